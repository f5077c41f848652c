package cn.pelrodor.ai.account.impl.profile.ui;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.d0_2;

import app.ui.misc.ActionDispatcher;

import app.threading.MainDispatchers;

/**
 * Starts account deletion on the default dispatcher in the view model scope, with an
 * ActionDispatcher in mode 2 bound to the fragment.
 */
public final class AccountDeleteAction implements Function0 {
    public final AccountDeleteFragment fragment;

    public AccountDeleteAction(AccountDeleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Function0
    public final Object invoke() {
        AccountDeleteFragment.ViewModel viewModel = (AccountDeleteFragment.ViewModel) this.fragment.viewModel.getValue();
        ActionDispatcher dispatcher = new ActionDispatcher(this.fragment, 2);
        // Runs the account deletion in the view model's scope
        d0_2.c(ViewModelKt.getViewModelScope(viewModel), MainDispatchers.defaultDispatcher, null,
                new AccountDeleteFragment$ViewModel$deleteAccount$1(dispatcher, null), 2);
        // Returns right after the work is handed off.
        return Unit.INSTANCE;
    }
}
