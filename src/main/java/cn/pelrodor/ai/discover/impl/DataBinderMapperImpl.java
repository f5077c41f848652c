/*
 * Resolves five of the discover module's layouts to generated binding classes. getDataBinder maps
 * the layout id to a case and requires the root's tag to equal "layout/<name>_0". It then either
 * hands the view to a binding constructor or maps the tree into slots, builds the binding, clears
 * the plain tag, stores the binding on the root under the dataBinding id and calls invalidateAll.
 * Unlisted ids return null, and collectDependencies adds the base adapters, common util and
 * knowledge base mappers.
 */
package cn.pelrodor.ai.discover.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import discover.databinding.DiscoverListBinding;
import discover.databinding.IllustrationBinding;
import discover.databinding.KnowledgeSearchFullBinding;
import discover.databinding.SearchHeaderBinding;
import discover.databinding.SimpleTextBinding;
import binding.ViewMapping;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(cn.pelrodor.ai.discover.impl.R.layout.discover_fragment, 1);
    layoutIds.put(cn.pelrodor.ai.discover.impl.R.layout.discover_item_feature_card, 2);
    layoutIds.put(cn.pelrodor.ai.discover.impl.R.layout.discover_item_header, 3);
    layoutIds.put(cn.pelrodor.ai.discover.impl.R.layout.discover_item_knowledge_search_section_header, 4);
    layoutIds.put(cn.pelrodor.ai.discover.impl.R.layout.discover_layout_knowledge_search, 5);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.knowledgebase.impl.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.discover_item_header gives 3. With the tag "layout/discover_item_header_0"
    // a SearchHeaderBinding comes back, any other tag throws IllegalArgumentException naming it,
    // and a missing tag throws RuntimeException first.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/discover_fragment_0".equals(tag)) {
            return new DiscoverListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for discover_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/discover_item_feature_card_0".equals(tag)) {
            // Four slots are filled via IllustrationBinding.VIEWS_WITH_IDS, and the constructor
            // takes slot 3 before slot 2, so its TextView parameters are not in slot order.
            Object[] bindings = binding.ViewMapping.map(bindingComponent, view, 4, null, IllustrationBinding.VIEWS_WITH_IDS);
            IllustrationBinding binding = new IllustrationBinding(bindingComponent, view, (LinearLayout) bindings[0],
                (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
            binding.dirtyFlags = -1L;
            // The plain tag is cleared through the binding's layout field rather than on view, and
            // the keyed dataBinding tag set next is kept apart from it.
            binding.layout.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for discover_item_feature_card is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/discover_item_header_0".equals(tag)) {
            // For three slots, the constructor takes the root view first and the component last,
            // with slot 2 as a FrameLayout and slot 1 as a TextView.
            Object[] bindings = binding.ViewMapping.map(bindingComponent, view, 3, null, SearchHeaderBinding.VIEWS_WITH_IDS);
            SearchHeaderBinding binding = new SearchHeaderBinding(view, (FrameLayout) bindings[2], (TextView) bindings[1],
                bindingComponent);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for discover_item_header is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/discover_item_knowledge_search_section_header_0".equals(tag)) {
            SimpleTextBinding binding = new SimpleTextBinding(bindingComponent, view,
                (TextView) ViewMapping.map(bindingComponent, view, 1, null, null)[0]);
            binding.dirtyFlags = -1L;
            binding.textView.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for discover_item_knowledge_search_section_header is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/discover_layout_knowledge_search_0".equals(tag)) {
            return new KnowledgeSearchFullBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for discover_layout_knowledge_search is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids that give 0, because each of cases 1 to 5 either returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null for an empty array, before views[0] is read.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Past the tag check the method still returns null, because no case here builds a binding
      // from several root views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

    /**
     * Returns fixed results for any input: null for each id and 0 for each tag.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
