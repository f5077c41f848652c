/*
 * Runnable whose run only delegates to the static runPosted method of
 * AccountImpl$showMembershipCouponDialog$1$1.
 */
package cn.pelrodor.ai.account.impl;

public final class CouponDialogRunner implements Runnable {
    @Override
    public final void run() {
        AccountImpl$showMembershipCouponDialog$1$1.runPosted();
    }
}
