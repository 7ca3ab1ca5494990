/*
 * Carries an order's payment record as a Serializable data object with getters and setters only.
 * Its fields form two parallel groups, a first set and a matching set prefixed left, plus three
 * signing fields. Each setter replaces one field and touches nothing else, so the two groups are
 * never kept in step by this class. Amounts are BigDecimal, while times, types and statuses are
 * strings stored as given.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderPayInfoBean implements Serializable {
    private String title;
    private String paytype;
    private String paytypename;
    /**
     * status and statusname are set separately; changing one does not update the other, so the
     * pair can disagree.
     */
    private String status;
    private String statusname;
    private String payno;
    /**
     * BigDecimal, so 2.0 and 2.00 differ under equals but match under compareTo; null until set.
     */
    private BigDecimal cost;
    private String paytime;

    /**
     * The left group mirrors the fields above one for one. Its amount is named payleftcost rather
     * than leftcost, and its accessors follow that name.
     */
    private String lefttitle;
    private String leftpaytype;
    private String leftpaytypename;
    private String leftstatus;
    private String leftstatusname;
    private String leftpayno;
    /**
     * Independent of cost: nothing here keeps cost and payleftcost in any relation, such as a sum.
     */
    private BigDecimal payleftcost;
    private String leftpaytime;
    private String signStatus;  //签名状态
    private String signTitle;   //签名标题
    private String signStatusName; //签名状态名称


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getPayno() {
        return payno;
    }

    public void setPayno(String payno) {
        this.payno = payno;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getLefttitle() {
        return lefttitle;
    }

    public void setLefttitle(String lefttitle) {
        this.lefttitle = lefttitle;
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

    public String getLeftstatus() {
        return leftstatus;
    }

    public void setLeftstatus(String leftstatus) {
        this.leftstatus = leftstatus;
    }

    public String getLeftstatusname() {
        return leftstatusname;
    }

    public void setLeftstatusname(String leftstatusname) {
        this.leftstatusname = leftstatusname;
    }

    public String getLeftpayno() {
        return leftpayno;
    }

    public void setLeftpayno(String leftpayno) {
        this.leftpayno = leftpayno;
    }

    public BigDecimal getPayleftcost() {
        return payleftcost;
    }

    public void setPayleftcost(BigDecimal payleftcost) {
        this.payleftcost = payleftcost;
    }

    public String getLeftpaytime() {
        return leftpaytime;
    }

    public void setLeftpaytime(String leftpaytime) {
        this.leftpaytime = leftpaytime;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTitle() {
        return signTitle;
    }

    public void setSignTitle(String signTitle) {
        this.signTitle = signTitle;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        this.signStatusName = signStatusName;
    }
}
