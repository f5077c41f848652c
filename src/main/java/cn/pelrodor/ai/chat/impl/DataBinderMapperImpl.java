/*
 * Data binding mapper that knows one layout, chat_video_call_fragment, registered in layoutIds
 * under local id 1. getDataBinder checks the root view's tag and builds a VideoCallBindingImpl,
 * while getLayoutId maps the same tag string back to the resource id. collectDependencies lists
 * three other mappers, including the chat api one. The array overload of getDataBinder has no
 * cases, so a multi-root call for this layout returns null.
 */
package cn.pelrodor.ai.chat.impl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import videocall.ui.VideoCallBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.chat_video_call_fragment, 1);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
    result.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Layout ids from other modules miss the table and get 0, so the method returns null for them
    // instead of throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly. A non-null tag that differs, even only in its trailing
          // index, throws IllegalArgumentException rather than returning null.
          if ("layout/chat_video_call_fragment_0".equals(tag)) {
            return new VideoCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for chat_video_call_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/chat_video_call_fragment_0".equals(tag)) {
      return R.layout.chat_video_call_fragment;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
