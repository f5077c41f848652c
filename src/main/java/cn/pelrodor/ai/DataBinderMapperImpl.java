/*
 * Root data-binding mapper of the app: it binds no layouts itself and hands lookups to the module
 * mappers returned by collectDependencies. Each getDataBinder overload looks the layout id up in
 * layoutIds, which stays empty, so both overloads return null.
 */
package cn.pelrodor.ai;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Never filled, so get falls back to 0 for every id, and the tag checks below are not entered.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Twenty mappers are added, matching the initial capacity: the library base adapters plus one
    // mapper per module package listed below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(20);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.account.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.chat.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.community.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.content.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.content.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.discover.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.home.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.knowledgebase.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.notebook.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.router.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.router.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.scan.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.scan.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.share.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.spaces.impl.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.web.impl.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means the id is not one of this mapper's layouts; with the empty map that holds for every
    // id, giving null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the root view's tag is required; a null tag is an error rather than a
      // missing binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, which would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * No layouts of its own: every tag is unknown here (0), and the merged mapper asks the
   * dependencies next.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * No binding variables of its own; the dependencies' BR lookups answer instead.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
