// Stand-in for the Alibaba Cloud number-auth (one-key login) SDK's AuthUIConfig: the auth page's
// look, kept as the settings the app gives; the stand-in shows no auth page.
package com.mobile.auth.gatewayauth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the SDK's AuthUIConfig, which has a getter for each setting, this stub has no such
 * getters and keeps every setting in one map keyed by the setting's name.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The settings given to the builder, by name (e.g. "logBtnText"). */
    public Map<String, Object> getValues() {
        return values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setAppPrivacyColor(int a, int b) {
            values.put("appPrivacyColor", new int[]{a, b});
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            values.put("appPrivacyOne", new Object[]{a, b});
            return this;
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            values.put("appPrivacyTwo", new Object[]{a, b});
            return this;
        }

        public Builder setAuthPageActIn(String a, String b) {
            values.put("authPageActIn", new Object[]{a, b});
            return this;
        }

        public Builder setAuthPageActOut(String a, String b) {
            values.put("authPageActOut", new Object[]{a, b});
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            values.put("checkBoxHeight", v);
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            values.put("checkBoxWidth", v);
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("checkboxHidden", v);
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("checkedImgPath", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("lightColor", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("logBtnBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("logBtnHeight", v);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            values.put("logBtnMarginLeftAndRight", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("logBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("logBtnText", v);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("logBtnToastHidden", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("logoHidden", v);
            return this;
        }

        public Builder setLogoImgPath(String v) {
            values.put("logoImgPath", v);
            return this;
        }

        public Builder setNavColor(int v) {
            values.put("navColor", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("navHidden", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("numFieldOffsetY", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("numberColor", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("numberSizeDp", v);
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("pageBackgroundPath", v);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v) {
            values.put("privacyAlertAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            values.put("privacyAlertBackgroundColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            values.put("privacyAlertBtnTextColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColorPath(String v) {
            values.put("privacyAlertBtnTextColorPath", v);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            values.put("privacyAlertContentAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            values.put("privacyAlertContentBaseColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v) {
            values.put("privacyAlertContentColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            values.put("privacyAlertContentHorizontalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            values.put("privacyAlertContentTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            values.put("privacyAlertContentVerticalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            values.put("privacyAlertCornerRadiusArray", v);
            return this;
        }

        public Builder setPrivacyAlertEntryAnimation(String v) {
            values.put("privacyAlertEntryAnimation", v);
            return this;
        }

        public Builder setPrivacyAlertHeight(int v) {
            values.put("privacyAlertHeight", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            values.put("privacyAlertIsNeedAutoLogin", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            values.put("privacyAlertIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v) {
            values.put("privacyAlertMaskIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertOneColor(int v) {
            values.put("privacyAlertOneColor", v);
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int v) {
            values.put("privacyAlertOperatorColor", v);
            return this;
        }

        public Builder setPrivacyAlertThreeColor(int v) {
            values.put("privacyAlertThreeColor", v);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            values.put("privacyAlertTitleColor", v);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            values.put("privacyAlertTitleTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertTwoColor(int v) {
            values.put("privacyAlertTwoColor", v);
            return this;
        }

        public Builder setPrivacyAlertWidth(int v) {
            values.put("privacyAlertWidth", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("privacyMargin", v);
            return this;
        }

        public Builder setPrivacyOperatorIndex(int v) {
            values.put("privacyOperatorIndex", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("privacyState", v);
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            values.put("privacyTextSize", v);
            return this;
        }

        public Builder setProtocolGravity(int v) {
            values.put("protocolGravity", v);
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("screenOrientation", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("sloganHidden", v);
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            values.put("sloganOffsetY", v);
            return this;
        }

        public Builder setSloganText(String v) {
            values.put("sloganText", v);
            return this;
        }

        public Builder setSloganTextColor(int v) {
            values.put("sloganTextColor", v);
            return this;
        }

        public Builder setSloganTextSizeDp(int v) {
            values.put("sloganTextSizeDp", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("statusBarColor", v);
            return this;
        }

        public Builder setStatusBarHidden(boolean v) {
            values.put("statusBarHidden", v);
            return this;
        }

        public Builder setStatusBarUIFlag(int v) {
            values.put("statusBarUIFlag", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("switchAccHidden", v);
            return this;
        }

        public Builder setSwitchAccTextColor(int v) {
            values.put("switchAccTextColor", v);
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int v) {
            values.put("switchAccTextSizeDp", v);
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("uncheckedImgPath", v);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("vendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("vendorPrivacySuffix", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("webNavTextSizeDp", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("webViewStatusBarColor", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
