/*
 * Holds one order record as private fields: identifiers, project and item names, status, amounts
 * and the remaining balance payment, payment method, refund and withdrawal records, delivery
 * details and lottery state. Each instance field has a getter and setter that only read or replace
 * it, with no checks. Every String or object property is therefore null, and every number 0, until
 * it is set. Several yes/no flags are Strings compared by text rather than booleans. The fixed
 * serialVersionUID keeps the stream identity when fields change.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    /**
     * Fixed by hand, so Java serialization keeps accepting streams written when the class had
     * other fields. Changing the number makes those streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 123434238842343242L;

    private String id;              //订单号
    private String projectId;       //项目标识
    private String projectUserId; // 发起人id
    private String projectUserName; // 发起人
    private String supportItemId;

    private String ordername;       //项目名称
    private String mobilePic;       //项目图标
    private String itemname;        //支持项名称
    private String createtime;      //创建日期
    private String status;          //状态
    private String statusname;      //状态名称
    /**
     * Amounts are float, with roughly seven significant digits, so sums like amount plus leftcost
     * can round.
     */
    private float amount;            //支持金额
    /**
     * leftcost and payleftcost are stored independently, and no setter here subtracts a payment
     * from the remaining balance.
     */
    private float leftcost;          //剩余尾款(部分付款存在此数据)
    private int num;                //数量
    private float payleftcost;       //本次支付金额
    private String payleftcosttime; //付尾款时间
    private String areaId;           //区域标识
    private String paytype;         //支付方式
    private String paytypename;     //支付方式名称
    /**
     * refundable and leftpayable are Strings, so callers compare text, and a value that was never
     * set is null.
     */
    private String refundable;     //可否退款
    private String leftpayable;    //可否付尾款
    /**
     * tag is an int here but a long in the two display-control beans, so copying a long tag into
     * this field needs a narrowing cast.
     */
    private int tag;

    private String projectProgress;//0 项目中 1 项目结束
    
    /**
     * 充值相关
     */
    private String bankcardId;      //绑定的银行卡id
    private String wechat;          //绑定的微信帐号
    private String leftpayno ;
    private String leftpaytype ; //剩余支付金额 修改支付状态
    private String leftpaytypename;
    /**
     * Holds a LotteryStatusBean reference as given, and it stays null when no lottery data was
     * set.
     */
    private LotteryStatusBean lottery; //支持列表-物品支持-我的众筹中 可摇号或不可摇号


    /**
     * Both flags are Strings, so compare them with equals on the literal, never with ==, which
     * tests identity.
     */
    private String delete ;	/**是否可删除：1 可删除 0:不可删除*/
    private String modifyable; /**是否可修改：1 可修改 0:不可修改*/

    
    /**
     * Primitive int, so an unset type reads 0 and cannot be told apart from an explicit 0.
     */
    private int type;//订单类型  0 一般订单 1 系统订单

    private String projectProgressName;	//项目状态
    
    private String refundChecktime;//	退款审核时间
    private String refundCreatetime;//	退款申请时间
    private String refundtime;//	退款到帐时间
    private String remark ;	//退款审核人填写的退款备注理由信息
    private String returnRemark;			
    private String defaultRemark;
    
    /**
     * enddate and the other date and time fields are Strings kept verbatim, with no parsing or
     * format check in this class.
     */
    private String enddate;//支持结束时间
    /**
     * 交易id
     */
    private String transactionid; 
    
    /**
     * 收货人
     */
    private String receiver;
    
    /**
     * 收货人电话
     */
    private String receivemobile;
    
    /**
     * 收货地址
     */
    private String receiveaddr;
    
    
    /**
     * 交收时间
     */
    private String deliveryTime;
    
    /**
     * 快递单号
     */
    private String trackingNumber;
    
    /**
     * 是否参与退款接口：0不参与
     */
    private String ispartner;
    
    /**
     * The refund fields (check, create and arrival times, and the remark texts) are plain Strings
     * with no link between them, so setting one does not clear or update another.
     */
    public String getRefundChecktime() {
		return refundChecktime;
	}

	public void setRefundChecktime(String refundChecktime) {
		this.refundChecktime = refundChecktime;
	}

	public String getModifyable() {
		return modifyable;
	}

	public void setModifyable(String modifyable) {
		this.modifyable = modifyable;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

    /**
     * The no-argument constructor leaves every field at its default, so callers fill the bean
     * through setters.
     */
    public OrderBean(){
    	
    }
    
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectUserName() {
		return projectUserName;
	}

	public void setProjectUserName(String projectUserName) {
		this.projectUserName = projectUserName;
	}

	public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectUserId() {
        return projectUserId;
    }

    public void setProjectUserId(String projectUserId) {
    	this.projectUserId = projectUserId;
    }
    
    public String getSupportItemId() {
        return supportItemId;
    }

    public void setSupportItemId(String supportItemId) {
        this.supportItemId = supportItemId;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getMobilePic() {
        return mobilePic;
    }

    public void setMobilePic(String mobilePic) {
        this.mobilePic = mobilePic;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * status and statusname are set separately, so nothing keeps the display name in step with the
     * status code.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getLeftcost() {
        return leftcost;
    }

    public void setLeftcost(float leftcost) {
        this.leftcost = leftcost;
    }

    public float getPayleftcost() {
        return payleftcost;
    }

    public void setPayleftcost(float payleftcost) {
        this.payleftcost = payleftcost;
    }

    /**
     * num is a primitive count that defaults to 0, and nothing checks it against amount.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPayleftcosttime() {
        return payleftcosttime;
    }

    public void setPayleftcosttime(String payleftcosttime) {
        this.payleftcosttime = payleftcosttime;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * paytype and paytypename, like leftpaytype and leftpaytypename, are independent pairs, so
     * updating the code leaves the name as it was.
     */
    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public String getLeftpayable() {
        return leftpayable;
    }

    public void setLeftpayable(String leftpayable) {
        this.leftpayable = leftpayable;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    /**
     * Receiver fields are stored verbatim, with no phone or address validation.
     */
    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceivemobile() {
        return receivemobile;
    }

    public void setReceivemobile(String receivemobile) {
        this.receivemobile = receivemobile;
    }

    public String getReceiveaddr() {
        return receiveaddr;
    }

    public void setReceiveaddr(String receiveaddr) {
        this.receiveaddr = receiveaddr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturnRemark() {
        return returnRemark;
    }

    public void setReturnRemark(String returnRemark) {
        this.returnRemark = returnRemark;
    }

    public String getDefaultRemark() {
        return defaultRemark;
    }

    public void setDefaultRemark(String defaultRemark) {
        this.defaultRemark = defaultRemark;
    }

    public String getRefundCreatetime() {
        return refundCreatetime;
    }

    public void setRefundCreatetime(String refundCreatetime) {
        this.refundCreatetime = refundCreatetime;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    /**
     * withdrawBank and withdrawTime are declared further down, after these accessors; Java
     * resolves fields across the whole class body, so this order is legal.
     */
    public String getWithdrawBank() {
        return withdrawBank;
    }

    public void setWithdrawBank(String withdrawBank) {
        this.withdrawBank = withdrawBank;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public String getProjectProgressName() {
		return projectProgressName;
	}

	public void setProjectProgressName(String projectProgressName) {
		this.projectProgressName = projectProgressName;
	}

	/**
     * 提现银行
     */
    private String withdrawBank;
    
    /**
     * 提现时间
     */
    private String withdrawTime;

	public String getBankcardId() {
		return bankcardId;
	}

	public void setBankcardId(String bankcardId) {
		this.bankcardId = bankcardId;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	

	public String getLeftpayno() {
		return leftpayno;
	}
	public void setLeftpayno(String leftpayno) {
		this.leftpayno = leftpayno;
	}

	public String getLeftpaytype() {
		return leftpaytype;
	}

	public void setLeftpaytype(String leftpaytype) {
		this.leftpaytype = leftpaytype;
	}

	public String getLeftpaytypename() {
		return leftpaytypename;
	}

	public void setLeftpaytypename(String leftpaytypename) {
		this.leftpaytypename = leftpaytypename;
	}

    /**
     * Returns the stored LotteryStatusBean itself, so edits made through the result change this
     * order's lottery state.
     */
    public LotteryStatusBean getLottery() {
        return lottery;
    }

    public void setLottery(LotteryStatusBean lottery) {
        this.lottery = lottery;
    }

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
	/**
	 * Returns the raw text, so the caller must handle null (never set) before comparing.
	 */
	public String getIspartner() {
		return ispartner;
	}
	public void setIspartner(String ispartner) {
		this.ispartner = ispartner;
	}

    /**
     * projectProgress holds the code and projectProgressName the text, and each has its own
     * independent setter.
     */
    public String getProjectProgress() {
        return projectProgress;
    }

    public void setProjectProgress(String projectProgress) {
        this.projectProgress = projectProgress;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Static accessor for the serialVersionUID constant; it is not an instance property and
     * touches no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
