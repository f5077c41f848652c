/*
 * Receives a success flag and the edited profile. On success it returns the profile to the host
 * activity as an OK result, then calls FragmentUtils.withActivity on the fragment. A false flag
 * does nothing.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import android.app.Activity;
import android.content.Intent;

import cn.pelrodor.ai.account.api.bean.UserProfileBean;
import cn.pelrodor.ai.common.util.FragmentUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class EditProfileResultHandler implements Function2 {
    public final EditProfileFragment fragment;

    public EditProfileResultHandler(EditProfileFragment component) {
        this.fragment = component;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is unboxed, so a null flag throws NullPointerException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        UserProfileBean bean = (UserProfileBean) obj2;
        if (booleanValue) {
            Activity activity = this.fragment.getActivity();
            // A fragment with no activity skips setting the result but still reaches the
            // withActivity call.
            if (activity != null) {
                Intent res = new Intent();
                res.getExtras();
                res.putExtra("user_info_bean_bundle_key", bean);
                // The bean travels under "user_info_bean_bundle_key".
                activity.setResult(Activity.RESULT_OK, res);
            }
            FragmentUtils.withActivity(this.fragment);
        }
        return Unit.INSTANCE;
    }
}
