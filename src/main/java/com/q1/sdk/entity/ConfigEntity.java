/*
 * Holds one configuration as a mutable Serializable bean. Its fields start with built-in defaults
 * and are replaced one by one through setters or, for the public fields, by direct assignment. No
 * setter checks or converts its argument, so null, negative or out-of-range values are stored as
 * given and returned by the matching getter. Beyond constant defaults, construction makes one
 * call, the Q1MetaUtils lookup that fills domain. toString renders nearly every field for logging
 * and leaves out four, each noted where it is declared.
 */
package com.q1.sdk.entity;

import com.q1.sdk.utils.Q1MetaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no readObject or writeObject here, so default Java serialization writes every
 * non-static field; the object held in operator and the list held in loginLogic must themselves be
 * serializable, or writing throws NotSerializableException.
 */
public class ConfigEntity implements Serializable {
    /**
     * Java serialization checks this value on read, so changing it makes reading earlier streams
     * fail with InvalidClassException; a field missing from an older stream is left at 0, false or
     * null rather than its initializer, because deserialization does not run field initializers of
     * a Serializable class.
     */
    private static final long serialVersionUID = 6709023610341020272L;
    /**
     * Nine default URL strings in three prefix groups, bc, qy and tl, each with a
     * children-privacy, privacy-policy and user-protocol entry; a constructed instance keeps them
     * until the matching setter replaces them.
     */
    private String bcPrivacyChildrenUrl = "https://www.portal-a.example/PrivacyChildren.html";
    private String bcPrivacyPolicyUrl = "https://www.portal-a.example/PrivacyPolicy.html";
    private String bcUserProtocolUrl = "https://www.portal-a.example/UserProtocol.html";
    private String qyPrivacyChildrenUrl = "http://www.portal-b.example/PrivacyChildren.html";
    private String qyPrivacyPolicyUrl = "http://www.portal-b.example/PrivacyPolicy.html";
    private String qyUserProtocolUrl = "http://www.portal-b.example/UserProtocol.html";
    private String tlPrivacyChildrenUrl = "http://www.portal-c.example/PrivacyChildren.html";
    private String tlPrivacyPolicyUrl = "http://www.portal-c.example/PrivacyPolicy.html";
    private String tlUserProtocolUrl = "http://www.portal-c.example/UserProtocol.html";
    /**
     * No initializer, so id is null until setId runs, and toString then prints id='null'.
     */
    private String id;
    /**
     * name starts with a fixed non-empty default and isDefault with true, so a fresh instance
     * answers true from isIsDefault().
     */
    private String name = "移动端方案";
    private boolean isDefault = true;
    /**
     * Integer settings, each with a default of 1, 2 or 3; nothing here restricts their range, so
     * any int passed to a setter is kept, and whoever reads the getter decides what a value means.
     */
    private int isPrivacyPolicy = 1;
    private int realName = 2;
    private int visitorPay = 1;
    private int payAuthenticate = 1;
    private int logoDisplay = 2;
    private int isCustomerRegister = 1;
    private int cusRegisterBindMoblie = 2;
    private int mobileRegister = 2;
    private int loginMainPage = 1;
    private int isVisitorLogin = 1;
    private int isVisitorRegisterUpdate = 1;
    private int payPage = 3;
    private int recommendPay = 2;
    private int isRationalPay = 1;
    private int isCheckUpdate = 1;
    private int isChildPrivacyPolicy = 1;
    /**
     * relativePath, imagesPath and updateTime are plain strings with no parsing; updateTime stays
     * text, so any ordering or comparison of times is left to callers.
     */
    private String relativePath;
    private String imagesPath;
    private String updateTime;
    /**
     * Typed as Object, so it holds whatever is supplied; getOperator returns it uncast, and
     * toString prints it through its own toString, or as null.
     */
    private Object operator;
    /**
     * isBind has no initializer and starts false; its accessor is isIsBind.
     */
    private boolean isBind;
    /**
     * Starts as an empty ArrayList, so getLoginLogic returns a non-null list until
     * setLoginLogic(null) is called; that same list object is handed out, so adding to the
     * returned list changes this entity.
     */
    private List<Integer> loginLogic = new ArrayList<>();
    /**
     * These three URL strings have no default and stay null until set, separate from the nine
     * prefixed defaults above; their getters and setters keep the field spelling, protocal
     * included.
     */
    private String childPolicyprotocalUrl;
    private String privacyPolicyprotocalUrl;
    private String protocalUrl;
    /**
     * Public, like several fields below, yet also wrapped by a getter and setter that do nothing
     * else, so a direct write and a setter call have the same effect.
     */
    public String privacyPolicyprotocalText;
    /**
     * A long starting at 0; nothing here compares versions, so an incoming value is stored even
     * when it is lower than the current one.
     */
    private long protocolVersion = 0;
    /**
     * policyAgreementStatus and couponFlag have no initializer and start at 0.
     */
    private int policyAgreementStatus;
    private int couponFlag;
    /**
     * userCenter keeps this default URL string until setUserCenter replaces it; company also
     * starts with a fixed non-empty default.
     */
    private String userCenter = "https://passport.portal-a.example/Validate/LogOn";
    private String company = "示例";
    /**
     * isUserCenterFeature starts at 0, userCenterEntrance at 1023 and sdkLogLevel at 1; as with
     * the other int settings, any value is accepted.
     */
    private int isUserCenterFeature = 0;
    private int userCenterEntrance = 1023;
    private int sdkLogLevel = 1;
    /**
     * Both start at 0 because they have no initializer; setCustomerRegisterEntrance names its
     * parameter differently but writes this field.
     */
    private int customerRegisterEntrance;//客服注册入口位置
    private int fillRandomPassword;//是否填充随机密码
    /**
     * Public with a default of 1; reading the field and calling getLoginSecondPage give the same
     * value.
     */
    public int loginSecondPage = 1;//二次打开登录页面
    private String customerServiceContact;//客户联系方式
    /**
     * antiFraudPropaganda and preventionAddiction are set to 0 explicitly, the same value an int
     * field gets without an initializer.
     */
    private int antiFraudPropaganda = 0;//反诈宣传入口的配置
    private int preventionAddiction = 0;//防沉迷配置
    /**
     * Seven public path strings, each null until assigned directly or through its setter; none has
     * a default, unlike domain below.
     */
    public String changePwdPath;//修改密码
    public String realNamePath;//实名认证
    public String customerServicePath;//客服
    public String securityMobilePath;//安全中心绑定手机号
    public String findPwdPath;//忘记密码
    public String deviceManagerPath;//多设备管理
    public String destroyAccountPath;//注销账号
    public String realNameContent;//实名认证内容说明
    /**
     * Filled by calling Q1MetaUtils.hostProUrl() once per constructed instance, before the
     * constructor body runs; the returned value is kept, so what that call returns later does not
     * reach existing instances, and if the call throws, construction fails.
     */
    public String domain = Q1MetaUtils.hostProUrl();
    /**
     * Public ints with defaults 0 and 1; loginPageCanBeClose is not printed by toString, and its
     * setter takes a parameter named pageCanBeClose.
     */
    public int independentEntrance = 0;//独立入口是否开启
    public int loginPageCanBeClose = 1;//登录页面是否可关闭
    //年龄适当
    public int ageAppropriate = 0;//年龄适当是否启用
    public int ageAppropriatePosition = 3;//年龄适当图标显示位置
    public String ageAppropriateUrl;//年龄适当验证页面

    public int getLoginSecondPage() {
        return loginSecondPage;
    }

    public void setLoginSecondPage(int loginSecondPage) {
        this.loginSecondPage = loginSecondPage;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getRealNameContent() {
        return realNameContent;
    }

    public void setRealNameContent(String realNameContent) {
        this.realNameContent = realNameContent;
    }

    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    /**
     * No clamping: the level is stored exactly as given and replaces the default of 1.
     */
    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    public int getCustomerRegisterEntrance() {
        return customerRegisterEntrance;
    }

    /**
     * Stores the argument in customerRegisterEntrance despite the shorter parameter name; no value
     * is rejected.
     */
    public void setCustomerRegisterEntrance(int customRegisterEntrance) {
        this.customerRegisterEntrance = customRegisterEntrance;
    }

    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public void setFillRandomPassword(int fillRandomPassword) {
        this.fillRandomPassword = fillRandomPassword;
    }

    public String getChangePwdPath() {
        return changePwdPath;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }


    public String getFindPwdPath() {
        return findPwdPath;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public void setPayAuthenticate(int payAuthenticate) {
        this.payAuthenticate = payAuthenticate;
    }

    public String getUserCenter() {
        return userCenter;
    }

    /**
     * Accepts null, which replaces the default URL, and getUserCenter then returns null.
     */
    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the field's is-prefix in the accessor name, so java.beans introspection strips one
     * "is" and reports a boolean property named isDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    public int getPayPage() {
        return payPage;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the raw Object; callers must cast, and a wrong cast fails at their site with
     * ClassCastException.
     */
    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    /**
     * As with isIsDefault, introspection reports this accessor as a property named isBind.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by every holder of
     * this entity and by toString.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    /**
     * Keeps the caller's list reference as given, null included; later changes the caller makes to
     * that list show up here, and after a null argument getLoginLogic returns null.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    public String getBcPrivacyChildrenUrl() {
        return bcPrivacyChildrenUrl;
    }

    /**
     * Each prefixed URL setter replaces its default outright; passing null leaves the getter
     * returning null, not the initializer value.
     */
    public void setBcPrivacyChildrenUrl(String bcPrivacyChildrenUrl) {
        this.bcPrivacyChildrenUrl = bcPrivacyChildrenUrl;
    }

    public String getBcPrivacyPolicyUrl() {
        return bcPrivacyPolicyUrl;
    }

    public void setBcPrivacyPolicyUrl(String bcPrivacyPolicyUrl) {
        this.bcPrivacyPolicyUrl = bcPrivacyPolicyUrl;
    }

    public String getBcUserProtocolUrl() {
        return bcUserProtocolUrl;
    }

    public void setBcUserProtocolUrl(String bcUserProtocolUrl) {
        this.bcUserProtocolUrl = bcUserProtocolUrl;
    }

    public String getQyPrivacyChildrenUrl() {
        return qyPrivacyChildrenUrl;
    }

    public void setQyPrivacyChildrenUrl(String qyPrivacyChildrenUrl) {
        this.qyPrivacyChildrenUrl = qyPrivacyChildrenUrl;
    }

    public String getQyPrivacyPolicyUrl() {
        return qyPrivacyPolicyUrl;
    }

    public void setQyPrivacyPolicyUrl(String qyPrivacyPolicyUrl) {
        this.qyPrivacyPolicyUrl = qyPrivacyPolicyUrl;
    }

    public String getQyUserProtocolUrl() {
        return qyUserProtocolUrl;
    }

    public void setQyUserProtocolUrl(String qyUserProtocolUrl) {
        this.qyUserProtocolUrl = qyUserProtocolUrl;
    }

    public String getTlPrivacyChildrenUrl() {
        return tlPrivacyChildrenUrl;
    }

    public void setTlPrivacyChildrenUrl(String tlPrivacyChildrenUrl) {
        this.tlPrivacyChildrenUrl = tlPrivacyChildrenUrl;
    }

    public String getTlPrivacyPolicyUrl() {
        return tlPrivacyPolicyUrl;
    }

    public void setTlPrivacyPolicyUrl(String tlPrivacyPolicyUrl) {
        this.tlPrivacyPolicyUrl = tlPrivacyPolicyUrl;
    }

    public String getTlUserProtocolUrl() {
        return tlUserProtocolUrl;
    }

    public void setTlUserProtocolUrl(String tlUserProtocolUrl) {
        this.tlUserProtocolUrl = tlUserProtocolUrl;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }

    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public void setAntiFraudPropaganda(int antiFraudPropaganda) {
        this.antiFraudPropaganda = antiFraudPropaganda;
    }

    public long getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Stored without comparison to the current value, so the version can move backward.
     */
    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getPrivacyPolicyprotocalText() {
        return privacyPolicyprotocalText;
    }

    /**
     * Same effect as assigning the public field privacyPolicyprotocalText directly.
     */
    public void setPrivacyPolicyprotocalText(String privacyPolicyprotocalText) {
        this.privacyPolicyprotocalText = privacyPolicyprotocalText;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Replaces the value computed from Q1MetaUtils at construction; null is accepted.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getIndependentEntrance() {
        return independentEntrance;
    }

    public void setIndependentEntrance(int independentEntrance) {
        this.independentEntrance = independentEntrance;
    }

    public int getLoginPageCanBeClose() {
        return loginPageCanBeClose;
    }

    /**
     * The parameter name pageCanBeClose differs from the field, but the value lands in
     * loginPageCanBeClose as given.
     */
    public void setLoginPageCanBeClose(int pageCanBeClose) {
        this.loginPageCanBeClose = pageCanBeClose;
    }

    public int getAgeAppropriate() {
        return ageAppropriate;
    }

    public void setAgeAppropriate(int ageAppropriate) {
        this.ageAppropriate = ageAppropriate;
    }

    public int getAgeAppropriatePosition() {
        return ageAppropriatePosition;
    }

    public void setAgeAppropriatePosition(int ageAppropriatePosition) {
        this.ageAppropriatePosition = ageAppropriatePosition;
    }

    public String getAgeAppropriateUrl() {
        return ageAppropriateUrl;
    }

    public void setAgeAppropriateUrl(String ageAppropriateUrl) {
        this.ageAppropriateUrl = ageAppropriateUrl;
    }

    /**
     * Builds one line from the fields, with string values wrapped in single quotes, so a null
     * string shows as 'null' while numbers and booleans appear bare; loginLogic is rendered by the
     * list's own toString, for example [1, 2], and operator by its own toString.
     */
    @Override
    public String toString() {
        // For a fresh instance the output contains id='null', isDefault=true, payPage=3,
        // loginLogic=[] and protocolVersion=0, following the defaults declared above.
        return "ConfigEntity{" +
                "bcPrivacyChildrenUrl='" + bcPrivacyChildrenUrl + '\'' +
                ", bcPrivacyPolicyUrl='" + bcPrivacyPolicyUrl + '\'' +
                ", bcUserProtocolUrl='" + bcUserProtocolUrl + '\'' +
                ", qyPrivacyChildrenUrl='" + qyPrivacyChildrenUrl + '\'' +
                ", qyPrivacyPolicyUrl='" + qyPrivacyPolicyUrl + '\'' +
                ", qyUserProtocolUrl='" + qyUserProtocolUrl + '\'' +
                ", tlPrivacyChildrenUrl='" + tlPrivacyChildrenUrl + '\'' +
                ", tlPrivacyPolicyUrl='" + tlPrivacyPolicyUrl + '\'' +
                ", tlUserProtocolUrl='" + tlUserProtocolUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", protocolVersion=" + protocolVersion +
                ", policyAgreementStatus=" + policyAgreementStatus +
                ", couponFlag=" + couponFlag +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", customerRegisterEntrance=" + customerRegisterEntrance +
                ", fillRandomPassword=" + fillRandomPassword +
                ", customerServiceContact='" + customerServiceContact + '\'' +
                ", antiFraudPropaganda=" + antiFraudPropaganda +
                ", preventionAddiction=" + preventionAddiction +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                ", realNameContent='" + realNameContent + '\'' +
                ", domain='" + domain + '\'' +
                ", independentEntrance=" + independentEntrance +
                ", loginSecondPage=" + loginSecondPage +
                ", privacyPolicyprotocalText='" + privacyPolicyprotocalText + '\'' +
                '}';
    }
}
