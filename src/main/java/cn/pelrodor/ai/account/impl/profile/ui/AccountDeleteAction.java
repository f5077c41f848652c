package cn.pelrodor.ai.account.impl.profile.ui;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.ui.misc.ActionDispatcher;

import app.threading.MainDispatchers;

/**
 * Starts account deletion in the view model scope (the view model runs it on the IO dispatcher),
 * with an ActionDispatcher in mode 2 bound to the fragment.
 */
public final class AccountDeleteAction implements Function0 {
    public final AccountDeleteFragment fragment;

    public AccountDeleteAction(AccountDeleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Function0
    public final Object invoke() {
        AccountDeleteFragment.ViewModel viewModel = (AccountDeleteFragment.ViewModel) this.fragment.getSharedViewModel();
        ActionDispatcher dispatcher = new ActionDispatcher(this.fragment, 2);
        // Runs the account deletion in the view model's scope
        viewModel.deleteAccount(() -> { dispatcher.invoke(); return Unit.INSTANCE; });
        // Returns right after the work is handed off.
        return Unit.INSTANCE;
    }
}
