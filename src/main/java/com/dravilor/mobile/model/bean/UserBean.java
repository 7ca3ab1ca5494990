/*
 * Holds one user's profile, verification state, wallet figures, third-party login handles and
 * current role as a plain serializable bean, with no behaviour beyond storing and returning
 * values. Most fields are public and also have matching getters and setters, so callers can read
 * or write either way and both touch the same storage. The private fields are reachable only
 * through their accessors. No accessor validates, converts or copies anything: each getter returns
 * the field as stored and each setter overwrites it. Several fields start at explicit defaults
 * that differ from the Java zero values.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

/**
 * 我的个人信息Bean
 */
public class UserBean implements Serializable {
    /**
     * Public fields and their accessors share one storage slot, so a value written directly to a
     * field is what the getter later returns, and the reverse. Code that reads through accessors
     * and code that reads fields directly therefore always agree.
     */
    public String username;
    public String partnerAuthentitation;//合作方授权（1为已授权，0为未授权）
    /**
     * depositStatus has no getter or setter, so it can only be read or written as a field. An
     * unset bean holds 0, which is not one of the states listed in the comment.
     */
    public int depositStatus;//保证金状态  4 退款中 5已退款
    public String id;
    public String regType;
    public String email;
    public String nick;
    public String header;
    public String introduction;
    public String homePic;
    public String phone;
    public String trade;
    public String job;
    public String education;
    public String area;
    public String sex;
    public String mobileHomePic;
    public String userLevel;
    public String nickWx;
    public String nickQq;
    public String nickWb;
    /**
     * This and useridentificationStatus are separate counters with different value sets, and
     * neither setter range-checks, so an out-of-range int such as 7 is stored and returned
     * unchanged.
     */
    public int identificationStatus;//用户身份验证状态 0:未验证 1:已验证
    public int useridentificationStatus;//实名验证状态，0:未验证 1:已验证 2:审核中 3: 验证失败
    public String identityType;
    public String identityNo;
    public String mobile;//身份证所用手机号
    public String realname;//真实姓名
    public String wechat;//微信号
    /**
     * The token fields are private, so getToken and setToken are the only way to reach them.
     * Writing null clears the stored value without any check.
     */
    private String token;
    private String yxToken;//网易云信token
    public String iscreator;
    public String ischeck;// 创始人试用权限 0没有权限，1展示+只读权限，2展示+查看+分享权限
    public boolean showNick;
    public int createProjectnum;//发起项目数量
    public int likeProjectnum;//关注项目数量
    public int supportProjectnum;//支持项目数量
    public int withDrawnum;//提现是否需要填写表单
    /**
     * setBank_card keeps the caller's object by reference, so later changes to that object show
     * through getBank_card. For Java serialization of this bean to succeed, a non-null bank card
     * must itself be serializable.
     */
    public BankcardBean bank_card;
    /**
     * The explicit 0 is the same as the int default, so an unset bean reports card level 0.
     */
    public int cardLevel = 0;
    private String status;
    private long tag;
    private String subscription;//订阅状态  0 未订阅 1已订阅
    private String platform;//第三方登陆注册用户绑定手机号时需要传合作伙伴对应key
    private String threeIdWx;// 第三方登陆（微信）标识
    private String threeIdQq;// 第三方登陆（qq）标识
    private String threeIdWb;// 第三方登陆（微博）标识
    private boolean hasMobile;//是否绑定手机号
    private boolean hasPassword;//是否设置密码（通过快捷登录时）
    /**
     * Because 0 means not set and ints start at 0, a freshly built bean reads as having no
     * nickname set until setShowSetNick stores another value.
     */
    private int showSetNick;//查看昵称       0 表示未设置
    private String ip;
    private boolean banWords;
    private String authRefuseReason;
    private String identityTypeValue;
    private String authNotice;
    /**
     * The -1 start value lies outside the 0 to 2 roles listed, so getRole on a new bean returns a
     * value matching none of them until setRole is called.
     */
    private int role = -1;//当前角色，0：众筹者、跟投者；1：发起人；2：助力者
    /**
     * The wallet amounts here are floats, while WalletBean carries its amounts as strings and
     * parses them to double. Values moved between the two change type and precision.
     */
    public float balance;//钱包账户余额
    public float frozen;//钱包账户被冻结余额
    public float giftMoney;//奖励金
    /**
     * Until set, this reads 0, which is neither of the two listed values -1 and 1. A check for
     * exactly -1 will treat an unset bean as already having a trade password.
     */
    public int setPaypass;//查看是否设置交易密码      -1: 未设置; 1: 已经设置
    private String platcust;//合作平台标识
    /**
     * The explicit false matches the boolean default, so a new bean is not marked as verified
     * through the registration phone check until setVerifyResult(true) is called.
     */
    private boolean verifyResult = false;//标记是否为通过注册手机号验证后用户

    public boolean isShowNick() {
        return showNick;
    }

    public void setShowNick(boolean showNick) {
        this.showNick = showNick;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    /**
     * The accessor keeps the underscore of the field name, so the bean property is named bank_card
     * rather than bankCard.
     */
    public BankcardBean getBank_card() {
        return bank_card;
    }

    public void setBank_card(BankcardBean bank_card) {
        this.bank_card = bank_card;
    }

    public int getWithDrawnum() {
        return withDrawnum;
    }

    public void setWithDrawnum(int withDrawnum) {
        this.withDrawnum = withDrawnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHomePic() {
        return homePic;
    }

    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobileHomePic() {
        return mobileHomePic;
    }

    public void setMobileHomePic(String mobileHomePic) {
        this.mobileHomePic = mobileHomePic;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getNickWx() {
        return nickWx;
    }

    public void setNickWx(String nickWx) {
        this.nickWx = nickWx;
    }

    public String getNickQq() {
        return nickQq;
    }

    public void setNickQq(String nickQq) {
        this.nickQq = nickQq;
    }

    public String getNickWb() {
        return nickWb;
    }

    public void setNickWb(String nickWb) {
        this.nickWb = nickWb;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getFrozen() {
        return frozen;
    }

    public void setFrozen(float frozen) {
        this.frozen = frozen;
    }

    public float getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(float giftMoney) {
        this.giftMoney = giftMoney;
    }

    public int getSetPaypass() {
        return setPaypass;
    }

    /**
     * The field itself is named setPaypass, so standard setter naming produces setSetPaypass and
     * the getter getSetPaypass.
     */
    public void setSetPaypass(int setPaypass) {
        this.setPaypass = setPaypass;
    }

    public int getLikeProjectnum() {
        return likeProjectnum;
    }

    public void setLikeProjectnum(int likeProjectnum) {
        this.likeProjectnum = likeProjectnum;
    }

    public int getSupportProjectnum() {
        return supportProjectnum;
    }

    public void setSupportProjectnum(int supportProjectnum) {
        this.supportProjectnum = supportProjectnum;
    }

    public int getCreateProjectnum() {
        return createProjectnum;
    }

    public void setCreateProjectnum(int createProjectnum) {
        this.createProjectnum = createProjectnum;
    }

    public int getIdentificationStatus() {
        return identificationStatus;
    }

    public void setIdentificationStatus(int identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public int getUseridentificationStatus() {
        return useridentificationStatus;
    }

    public void setUseridentificationStatus(int useridentificationStatus) {
        this.useridentificationStatus = useridentificationStatus;
    }

    public String getIscreator() {
        return iscreator;
    }

    public void setIscreator(String iscreator) {
        this.iscreator = iscreator;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getPartnerAuthentitation() {
        return partnerAuthentitation;
    }

    public void setPartnerAuthentitation(String partnerAuthentitation) {
        this.partnerAuthentitation = partnerAuthentitation;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }

    /**
     * The field already starts with has, so the boolean getter becomes isHasMobile. The same
     * pattern gives isHasPassword below.
     */
    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getShowSetNick() {
        return showSetNick;
    }

    public void setShowSetNick(int showSetNick) {
        this.showSetNick = showSetNick;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * tag is a long, unlike the other numeric fields here, and starts at 0 when never set.
     */
    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getThreeIdWx() {
        return threeIdWx;
    }

    public void setThreeIdWx(String threeIdWx) {
        this.threeIdWx = threeIdWx;
    }

    public String getThreeIdQq() {
        return threeIdQq;
    }

    public void setThreeIdQq(String threeIdQq) {
        this.threeIdQq = threeIdQq;
    }

    public String getThreeIdWb() {
        return threeIdWb;
    }

    public void setThreeIdWb(String threeIdWb) {
        this.threeIdWb = threeIdWb;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * banWords defaults to false, so a bean that has never had it set reports the flag as off.
     */
    public boolean isBanWords() {
        return banWords;
    }

    public void setBanWords(boolean banWords) {
        this.banWords = banWords;
    }

    public String getAuthRefuseReason() {
        return authRefuseReason;
    }

    public void setAuthRefuseReason(String authRefuseReason) {
        this.authRefuseReason = authRefuseReason;
    }

    public String getIdentityTypeValue() {
        return identityTypeValue;
    }

    public void setIdentityTypeValue(String identityTypeValue) {
        this.identityTypeValue = identityTypeValue;
    }

    public String getAuthNotice() {
        return authNotice;
    }

    public void setAuthNotice(String authNotice) {
        this.authNotice = authNotice;
    }

    public String getPlatcust() {
        return platcust;
    }

    public void setPlatcust(String platcust) {
        this.platcust = platcust;
    }

    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }
}
