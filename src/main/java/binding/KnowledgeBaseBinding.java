/*
 * Base binding for the knowledge base screen. It exposes the app bar, the search and create
 * buttons, the recent-tasks list and the tab layout as final fields. It also holds a
 * KnowledgeBaseViewModel whose adapter the concrete binding pushes into the list.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class KnowledgeBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final AppBarLayout appBar;

  public final ImageView searchButton;

  public final ImageView createButton;

  public final RecyclerView recentTasks;

  public final TabLayout tabLayout;

  /**
   * Written by setViewModel. It may be null, in which case the list is given a null adapter.
   */
  public KnowledgeBaseViewModel viewModel;

  public KnowledgeBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AppBarLayout appBar, ImageView searchButton, ImageView createButton,
      RecyclerView recentTasks, TabLayout tabLayout) {
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.searchButton = searchButton;
    this.createButton = createButton;
    this.recentTasks = recentTasks;
    this.tabLayout = tabLayout;
  }

  /**
   * Subclasses must store the model and flag a rebind so the list adapter follows it.
   */
  public abstract void setViewModel(KnowledgeBaseViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Generic setVariable accepts no id, so the view model must be supplied through
        // setViewModel.
        return false;
    }

    public static KnowledgeBaseBinding bind(View view) {
        // Binds an existing view tree against the kb_fragment layout with the default component.
        return (KnowledgeBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.knowledgebase.impl.R.layout.kb_fragment);
    }
}
