/*
 * Holds the app settings fetched from GET_APPSETTING and answers the SDK's feature and URL
 * questions from them. requestAppSetting replaces the held entity on success and then asks the
 * one-key login manager to refresh. Every getter goes through getConfigEntity, which creates an
 * empty entity on first need, so getters read defaults before the reply. Flags are mostly "== 1"
 * tests, login types come from the loginLogic list, and user-centre entries come from bits of one
 * integer.
 */
package com.q1.sdk.manager;

import android.text.TextUtils;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.SignedRequests;
import com.q1.sdk.network.UrlConfig;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The server's app settings (GET_APPSETTING): until they arrive the defaults of a new ConfigEntity apply.
 */
public class ConfigServiceImpl implements ConfigService {

    /**
     * Replaced whole on each successful fetch; a default created before the reply is then dropped.
     */
    private ConfigEntity entity;

    @Override
    public void requestAppSetting() {
        SignedRequests.sendGetWithHeaders(UrlConfig.buildUrl(UrlConfig.ApiPath.GET_APPSETTING), false,
                new HashMap<String, Object>(), new InnerCallback<ConfigEntity>() {
                    @Override
                    public void onSuccess(ConfigEntity result, String msg) {
                        // If the server result is null, entity becomes null and the next getter
                        // creates a default again.
                        entity = result;
                        // one-key sign-in is prepared once the settings say it is on (dispatchLogin checks it)
                        SdkManager.getOneKeyLoginManager().refreshSupport();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure keeps whatever entity was held: an earlier success, a default,
                        // or null.
                        Q1LogUtils.d("appsetting failed:" + code + "," + msg);
                    }
                });
    }

    @Override
    public ConfigEntity getConfigEntity() {
        // Lazy default, so every getter reads the values of an empty ConfigEntity until a reply
        // arrives.
        if (entity == null) {
            entity = new ConfigEntity();
        }
        return entity;
    }

    private boolean hasLoginType(int type) {
        List<Integer> types = getConfigEntity().getLoginLogic();
        // A null list counts as not containing the type.
        return types != null && types.contains(type);
    }

    private String path(String path) {
        return path == null ? "" : path;
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        // One-key has no fallback: an empty or missing list turns it off, unlike phone and account
        // login.
        return hasLoginType(3);
    }

    @Override
    public boolean isMobileLoginEnabled() {
        // An empty or missing loginLogic enables both phone and account login; e.g. [3] enables
        // only one-key, while [] enables phone and account but not one-key.
        return hasLoginType(1) || getConfigEntity().getLoginLogic() == null || getConfigEntity().getLoginLogic().isEmpty();
    }

    @Override
    public boolean isAccountLoginEnabled() {
        return hasLoginType(2) || getConfigEntity().getLoginLogic() == null || getConfigEntity().getLoginLogic().isEmpty();
    }

    @Override
    public boolean isFloatEnabled() {
        return getConfigEntity().getIsUserCenterFeature() == 1;
    }

    @Override
    public boolean isGoTextEnabled() {
        return getConfigEntity().getIsCustomerRegister() == 1;
    }

    @Override
    public boolean needShowAddiction() {
        return getConfigEntity().getPreventionAddiction() == 1;
    }

    @Override
    public boolean isVisitorAuthEnabled() {
        return getConfigEntity().getPayAuthenticate() == 1;
    }

    @Override
    public boolean needBindMobile() {
        return getConfigEntity().getCusRegisterBindMoblie() == 1;
    }

    @Override
    public boolean needRealNameAuth() {
        return getConfigEntity().getRealName() == 1;
    }

    @Override
    public int getFloatIcon() {
        return R.mipmap.float_icon;
    }

    /**
     * 1 phone, 2 account, 3 one-key: the first login type the server lists, else the main page setting.
     */
    @Override
    public int getDefaultLoginType() {
        // With loginLogic [2, 1] the result is 2; with a null or empty list it falls back to
        // loginMainPage.
        List<Integer> types = getConfigEntity().getLoginLogic();
        if (types != null && !types.isEmpty()) {
            return types.get(0);
        }
        return getConfigEntity().getLoginMainPage();
    }

    @Override
    public int getPasswordTipLevel() {
        return getConfigEntity().getLoginSecondPage();
    }

    @Override
    public String getUserAgreementUrl() {
        String url = getConfigEntity().getProtocalUrl();
        // An empty or null URL falls back to the Bc value; unlike the path() getters this can
        // return null when both are missing.
        return TextUtils.isEmpty(url) ? getConfigEntity().getBcUserProtocolUrl() : url;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        String url = getConfigEntity().getPrivacyPolicyprotocalUrl();
        // Same fallback as getUserAgreementUrl, and it can likewise return null.
        return TextUtils.isEmpty(url) ? getConfigEntity().getBcPrivacyPolicyUrl() : url;
    }

    @Override
    public String getChildPrivacyUrl() {
        String url = getConfigEntity().getChildPolicyprotocalUrl();
        // Same fallback pattern, using the children's privacy field.
        return TextUtils.isEmpty(url) ? getConfigEntity().getBcPrivacyChildrenUrl() : url;
    }

    @Override
    public String getThirdPartyUrl() {
        // path() turns null into "", so the getters that use it never return null.
        return path(getConfigEntity().getPrivacyPolicyprotocalText());
    }

    @Override
    public String getAuthTip() {
        return path(getConfigEntity().getRealNameContent());
    }

    @Override
    public String getBoundMobile() {
        UserInfo user = SdkManager.getUserSession().getUserInfo();
        // Empty when there is no user info; otherwise the stored mobile, which may itself be null.
        return user == null ? "" : user.getMobileNumber();
    }

    @Override
    public String getChannelName() {
        return ResUtils.getString(R.string.q1_bc_name);
    }

    @Override
    public String getCompany() {
        return getConfigEntity().getCompany();
    }

    @Override
    public String getDeviceManagerUrl() {
        return path(getConfigEntity().getDeviceManagerPath());
    }

    @Override
    public String getForgetPasswordUrl() {
        return path(getConfigEntity().getFindPwdPath());
    }

    @Override
    public int getPayMode() {
        return getConfigEntity().getVisitorPay();
    }

    @Override
    public String getPhoneUrl() {
        return path(getConfigEntity().getSecurityMobilePath());
    }

    @Override
    public String getRealNameUrl() {
        return path(getConfigEntity().getRealNamePath());
    }

    @Override
    public String getServiceCenterUrl() {
        return path(getConfigEntity().getCustomerServicePath());
    }

    @Override
    public int getShadowStyle() {
        return getConfigEntity().getLogoDisplay();
    }

    @Override
    public String getUpdatePasswordUrl() {
        return path(getConfigEntity().getChangePwdPath());
    }

    @Override
    public int getUpgradeType() {
        // Returns the raw value; isAccountUpgradeEnabled and isVisitorUpgradeEnabled both test
        // this same field for 1.
        return getConfigEntity().getIsVisitorRegisterUpdate();
    }

    @Override
    public String getUrlSuffix() {
        // Always empty, whatever the settings.
        return "";
    }

    @Override
    public boolean isAccountUpgradeEnabled() {
        return getConfigEntity().getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean isBindPhonePreferred() {
        return getConfigEntity().getMobileRegister() == 1;
    }

    @Override
    public boolean isNeedFillRandomPassword() {
        return getConfigEntity().getFillRandomPassword() == 1;
    }

    @Override
    public boolean isRegisterPreferred() {
        // Same field and test as isGoTextEnabled.
        return getConfigEntity().getIsCustomerRegister() == 1;
    }

    @Override
    public boolean isShowCloseButton() {
        return getConfigEntity().getLoginPageCanBeClose() == 1;
    }

    @Override
    public boolean isShowProtocol() {
        return getConfigEntity().getIsPrivacyPolicy() == 1;
    }

    private boolean entrance(int bit) {
        // userCenterEntrance is a bit mask; e.g. 5 has bits 1 and 4 set, so the device manager and
        // guest upgrade show while the other entries stay hidden.
        return (getConfigEntity().getUserCenterEntrance() & bit) != 0;
    }

    @Override
    public boolean isShowDeviceManager() {
        return entrance(1);
    }

    @Override
    public boolean isShowForgetPassword() {
        return entrance(2);
    }

    @Override
    public boolean isShowGuestUpgrade() {
        return entrance(4);
    }

    @Override
    public boolean isShowPassword() {
        return entrance(8);
    }

    @Override
    public boolean isShowPhone() {
        return entrance(16);
    }

    @Override
    public boolean isShowRealName() {
        return entrance(32);
    }

    @Override
    public boolean isShowRedPacketTab() {
        // Bit 64; a mask of 0 hides this entry along with every other one.
        return entrance(64);
    }

    @Override
    public boolean isShowServiceCenter() {
        return entrance(128);
    }

    @Override
    public boolean isShowSetting() {
        return entrance(256);
    }

    @Override
    public boolean isShowSwitchAccount() {
        // Bit 512 is the highest bit tested here; higher bits in the mask are ignored.
        return entrance(512);
    }

    @Override
    public boolean isShowTermsService() {
        return getConfigEntity().getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public boolean isVisitorUpgradeEnabled() {
        return getConfigEntity().getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean shouldForceAuth() {
        // Same field and test as needRealNameAuth, so the two always agree.
        return getConfigEntity().getRealName() == 1;
    }
}
