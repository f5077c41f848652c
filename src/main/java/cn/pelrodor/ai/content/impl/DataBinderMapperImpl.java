/*
 * Resolves four of this module's layouts to their generated binding classes. getDataBinder maps
 * the layout id to a case, requires the root view's tag to equal "layout/<name>_0", and then
 * either passes the view to a binding constructor or maps the view tree into slots, builds the
 * binding and stores it on the root. Ids that are not listed return null, and collectDependencies
 * names the mappers, the content api one included, that the framework can consult for them.
 */
package cn.pelrodor.ai.content.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import content.databinding.ContentContainerBindingImpl;
import content.databinding.ContentListBindingImpl;
import content.databinding.FilterTabBinding;
import app.databinding.layout.IconDescActionBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout resource ids to case numbers 1 to 4. get() returns 0 for an unlisted id, so 0
   * means the layout is not handled here. Case 4 is the empty view my_content_list_fragment
   * includes (ContentListBindingImpl's slot 3).
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(cn.pelrodor.ai.content.impl.R.layout.content_view_custom_tab_list, 1);
    layoutIds.put(cn.pelrodor.ai.content.impl.R.layout.content_view_custom_tab_list2, 2);
    layoutIds.put(cn.pelrodor.ai.content.impl.R.layout.my_content_list_fragment, 3);
    layoutIds.put(cn.pelrodor.ai.content.impl.R.layout.view_my_content_empty, 4);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added, and each call creates new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.content.api.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.my_content_list_fragment gives 3 and leads to ContentListBindingImpl,
    // while an unlisted id gives 0, skips the tag check and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The switch compares this tag, so a listed layout without one fails here with a
      // RuntimeException instead of an IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/content_view_custom_tab_list_0".equals(tag)) {
            return new ContentContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_view_custom_tab_list is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/content_view_custom_tab_list2_0".equals(tag)) {
            // Six slots are filled by walking the tree from view with FilterTabBinding.viewIdMap,
            // and only slot 4, the TextView, is passed to the constructor.
            Object[] bindings = binding.ViewMapping.map(bindingComponent, view, 6, null, FilterTabBinding.viewIdMap);
            // The casts check the types of the mapped views
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
            ImageView imageView = (ImageView) bindings[3];
            TabLayout tabLayout = (TabLayout) bindings[2];
            TextView textView = (TextView) bindings[4];
            ViewPager2 viewPager = (ViewPager2) bindings[5];
            FilterTabBinding binding = new FilterTabBinding(bindingComponent, view, textView);
            // -1L sets all 64 bits of dirtyFlags, marking every tracked value dirty before
            // invalidateAll runs.
            binding.dirtyFlags = -1L;
            ((CoordinatorLayout) bindings[0]).setTag(null);
            // By this point the layout tag has been read, so clearing it on bindings[0] is safe.
            // The binding is stored on the root under the dataBinding id.
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for content_view_custom_tab_list2 is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/my_content_list_fragment_0".equals(tag)) {
            return new ContentListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_content_list_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/view_my_content_empty_0".equals(tag)) {
            // Slots: 0 the root, 1 the icon, 2 the description, 3 the action text (the title).
            Object[] bindings = binding.ViewMapping.map(bindingComponent, view, 4, null, IconDescActionBindingImpl.viewIndexes);
            // The constructor takes slot 0, then slot 3, then slot 2, which is not slot order, so
            // reordering these arguments would change which TextView each parameter receives.
            IconDescActionBindingImpl binding = new IconDescActionBindingImpl(bindingComponent, view,
                (LinearLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
            binding.dirtyFlags = -1L;
            // Clearing the plain tag leaves the keyed dataBinding tag set next in place, since
            // View keeps keyed tags apart, and the layout string was already checked above.
            view.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for view_my_content_empty is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the table gives 0 or a value that no case handles, because every case above
    // either returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and no case builds a binding from several roots, so
      // even a listed, tagged layout returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

    /**
     * Both conversions return fixed values for any input: null for every id and 0 for every tag.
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
