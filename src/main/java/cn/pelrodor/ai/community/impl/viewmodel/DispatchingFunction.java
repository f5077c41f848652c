/*
 * Acts as a two-argument Kotlin callback whose behaviour is picked by the mode set at
 * construction, and target is cast to a different type in each mode. Mode 0 turns a search query
 * and a list of community reports into adapter rows for the publish-task view model and returns
 * them. Mode 1 passes two integers to a source picker sheet to refresh its select-all state and
 * confirm button. Any other mode hands a Context and an AppContext to ViewDefinitionBuilder.a.
 */
package cn.pelrodor.ai.community.impl.viewmodel;

import app.community.list.EmptyTaskAdapter;
import app.community.list.SearchEmptyAdapter;
import app.community.list.TaskItemAdapter;

import android.content.Context;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.community.impl.bean.CommunityMyReportBean;
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet;

import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.views.ViewDefinitionBuilder;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.text.t_2;

import app.util.AppUtils;

public final class DispatchingFunction implements Function2 {
    public final int mode;
    public final Object target;

    public DispatchingFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // Function2
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0:
                String query = (String) first;
                List reports = (List) second;
                CommunityPublishTaskViewModel communityPublishTaskViewModel = (CommunityPublishTaskViewModel) this.target;
                // Clears the adapter first; the new rows are returned to the caller, not set here.
                communityPublishTaskViewModel.adapter.setItems(EmptyList.INSTANCE);
                // A null report list is treated as empty, so it falls through to the empty-task
                // row below.
                Iterable iterable = reports;
                if (iterable == null) {
                    iterable = EmptyList.INSTANCE;
                }
                ArrayList taskItems = new ArrayList();
                Iterator it = iterable.iterator();
                while (true) {
                    TaskItemAdapter.TaskItem taskItem = null;
                    if (!it.hasNext()) {
                        break;
                    }
                    CommunityMyReportBean communityMyReportBean = (CommunityMyReportBean) it.next();
                    // only reports with a title, a url and a non-blank session become items
                    if (communityMyReportBean.getTitle() != null && communityMyReportBean.getManusUrl() != null) {
                        String sessionId = communityMyReportBean.getSessionId();
                        if (sessionId != null && !t_2.O(sessionId)) {
                            taskItem = new TaskItemAdapter.TaskItem(communityMyReportBean.getSessionId(), communityMyReportBean.getTitle(), communityMyReportBean.getManusUrl(), communityMyReportBean, 16);
                        }
                    }
                    // Reports that fail any check leave taskItem null and are dropped.
                    if (taskItem != null) {
                        taskItems.add(taskItem);
                    }
                }
                // Removes items that share an id, then keeps only the TaskItem entries from that
                // result.
                ArrayList distinctById = ListViewModel.distinctById(taskItems);
                ArrayList uniqueItems = new ArrayList();
                Iterator uniqueIterator = distinctById.iterator();
                while (uniqueIterator.hasNext()) {
                    Object item = uniqueIterator.next();
                    if (item instanceof TaskItemAdapter.TaskItem) {
                        uniqueItems.add(item);
                    }
                }
                // With no query, every unique item is returned unfiltered.
                boolean queryBlank = query == null || t_2.O(query);
                List result = uniqueItems;
                if (!queryBlank) {
                    ArrayList matches = new ArrayList();
                    Iterator matchIterator = uniqueItems.iterator();
                    while (matchIterator.hasNext()) {
                        Object candidate = matchIterator.next();
                        // Each item is tested by its title against the query, with the third
                        // argument set to true.
                        if (t_2.E(((TaskItemAdapter.TaskItem) candidate).title, query, true)) {
                            matches.add(candidate);
                        }
                    }
                    result = matches;
                    // For example, if the query is "abc" and none of 3 items passes the test, a
                    // single search-empty item from loader replaces the list.
                    if (matches.isEmpty()) {
                        result = (List) AppUtils.singletonListOf((SearchEmptyAdapter.SearchEmptyItem) communityPublishTaskViewModel.loader.getValue());
                    }
                } else if (uniqueItems.isEmpty()) {
                    result = (List) AppUtils.singletonListOf((EmptyTaskAdapter.EmptyTaskItem) communityPublishTaskViewModel.emptyTaskItem.getValue());
                }
                return result;
            case 1:
                ((SourcePickerSheet) this.target).updateSelectAll((Integer) first, (Integer) second);
                ((SourcePickerSheet) this.target).updateConfirmButton();
                // Function2 must return a value, so this mode yields Unit after its side effects.
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                return ViewDefinitionBuilder.a((ViewDefinitionBuilder) this.target, (Context) first, (AppContext) second);
        }
    }
}
