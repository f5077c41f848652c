/*
 * Base binding for the full recent-tasks list. It exposes the list and its refresh layout as final
 * fields and carries a RecentTasksViewModel whose adapter the concrete binding sets on the list.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.pelrodor.ai.knowledgebase.impl.ui.recent.RecentTasksViewModel;

public abstract class RecentListBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  /**
   * Set only through setViewModel. Null is allowed and yields a null adapter.
   */
  public RecentTasksViewModel viewModel;

  public RecentListBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implementations must record the model and schedule a rebind.
   */
  public abstract void setViewModel(RecentTasksViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted here.
        return false;
    }

    public static RecentListBinding bind(View view) {
        // Binds an existing view tree against the kb_fragment_all_recent_tasks layout using the
        // default component.
        return (RecentListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.knowledgebase.impl.R.layout.kb_fragment_all_recent_tasks);
    }
}
