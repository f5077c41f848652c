/*
 * Takes the LoginData delivered after login and starts a coroutine that calls deleteReport for the
 * stored item and adapter. The coroutine runs in the container fragment's lifecycle scope on the
 * main dispatcher. The method returns at once, without waiting for the deletion.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LifecycleOwnerKt;

import cn.pelrodor.ai.common.loginawarecontext.LoginData;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;

import app.threading.MainDispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContainerLoginCallback implements Function1 {

    /**
     * Provides both the lifecycle scope that owns the coroutine and the suspend deleteReport
     * method it calls.
     */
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
        // The cast requires the caller to pass LoginData, and anything else throws
        // ClassCastException.
        LoginData result = (LoginData) value;
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        CommunityContainerFragment fragment = this.fragment;
        // The report is deleted, then dropped from the list.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), MainDispatchers.INSTANCE.getMainDispatcher(), CoroutineStart.DEFAULT,
                (scope, continuation) -> fragment.deleteReport(item, listItem, continuation));
        // Unit is returned immediately; if the fragment's lifecycle is destroyed first, the
        // lifecycle scope cancels the deletion.
        return kotlin.Unit.INSTANCE;
    }
}
