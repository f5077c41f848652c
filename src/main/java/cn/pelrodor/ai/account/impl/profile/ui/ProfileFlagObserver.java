/*
 * Observes a Boolean value for one of two fragments, chosen by mode. In mode 0 a true value
 * refreshes the user profile, but only if the account registry also reports a login. In any other
 * mode a true value makes a WebFragment that has not yet loaded online update its network state
 * and reload.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import accountstate.AccountStateRegistry;

import androidx.lifecycle.Observer;

import browser.WebFragment;

import cn.pelrodor.ai.common.ui.fragment.BaseFragment;

public final class ProfileFlagObserver implements Observer {
    public final int mode;
    public final BaseFragment fragment;

    public ProfileFlagObserver(BaseFragment baseFragment, int i) {
        this.mode = i;
        this.fragment = baseFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.mode;
        // A null value throws NullPointerException on unboxing, in either mode.
        Boolean bool = (Boolean) obj;
        switch (i) {
            case 0:
                boolean loggedIn = bool.booleanValue() && AccountStateRegistry.isLoggedIn();
                BaseFragment baseFragment = this.fragment;
                if (loggedIn) {
                    ((UserProfileFragment) baseFragment).getSharedViewModel().refreshProfile();
                    return;
                }
                return;
            default:
                boolean booleanValue = bool.booleanValue();
                BaseFragment baseFragment2 = this.fragment;
                if (booleanValue) {
                    WebFragment webFragment = (WebFragment) baseFragment2;
                    if (!webFragment.pageLoadedOnline) {
                        webFragment.updateNetworkState();
                        webFragment.reloadPage();
                        // Setting the flag after the reload makes later true values do nothing, so
                        // the page reloads at most once unless pageLoadedOnline is reset
                        // elsewhere.
                        webFragment.pageLoadedOnline = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
