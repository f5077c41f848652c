package cn.pelrodor.ai.community.impl.ui.community;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LifecycleOwnerKt;

import cn.pelrodor.ai.common.loginawarecontext.LoginData;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;

import app.threading.MainDispatchers;

import kotlinx.coroutines.d0_2;

/**
 * Runs after login and hands the item work to the fragment's lifecycle scope on the main
 * dispatcher, so it is bound to the fragment's lifecycle.
 */
public final class ContainerLoginCallback implements Function1 {

    public final CommunityContainerFragment fragment;
    public final app.community.list.CommunityListAdapter.CommunityReportItem item;
    public final LoadMoreAdapter listItem;

    public ContainerLoginCallback(CommunityContainerFragment fragment, app.community.list.CommunityListAdapter.CommunityReportItem item, LoadMoreAdapter listItem) {
        this.fragment = fragment;
        this.item = item;
        this.listItem = listItem;
    }

    @Override
    public Object invoke(Object value) {
        // The LoginData contents are never read; only the arrival of the callback matters.
        LoginData result = (LoginData) value;
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        CommunityContainerFragment fragment = this.fragment;
        d0_2.c(LifecycleOwnerKt.getLifecycleScope(fragment), MainDispatchers.mainDispatcher, null, new CommunityContainerFragment$registerBinder$2$1$2$4$1$1(item, fragment, listItem, null), 2);
        return kotlin.Unit.INSTANCE;
    }
}
