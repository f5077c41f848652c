/*
 * Binds the save-to-list screen: it maps nine view slots and, on a full rebind, rounds the corners
 * of two buttons and installs debounced click handlers. Clicks are then routed to the fragment.
 * The fragment variable is only read when a click arrives, so clicks before setFragment do
 * nothing. Create sends a UTAnalytics control hit and opens SpacesCreateActivity, cancel passes
 * the fragment to FragmentUtils.withActivity, and done asks the fragment to save the file to the
 * selected space.
 */
package app.binding2;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import tracking.TrackingHelper;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.FragmentUtils;
import cn.pelrodor.ai.logging.TrackingEvent;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesCreateActivity;
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SaveToListFragmentBinding extends SpacesSaveToListFragmentBinding implements ClickListener.Listener {
  public static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Views found by id fill slots 4 to 8; slots 0 to 3 come from the layout's binding tags.
    viewIds.put(R.id.topBar, 4);
    viewIds.put(R.id.titleTv, 5);
    viewIds.put(R.id.createTv, 6);
    viewIds.put(R.id.recyclerView, 7);
    viewIds.put(cn.pelrodor.ai.common.util.R.id.pageStateContainer, 8);
  }

  /**
   * Bit 0x1 marks a new fragment and 0x2 a full rebind; only 0x2 drives view work in
   * executeBindings.
   */
  public long dirtyFlags = -1L;

  public final ClickListener doneListener;

  public final ClickListener createListener;

  public final ClickListener cancelListener;

  public SaveToListFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
  }

  private SaveToListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[6],
        (FrameLayout) bindings[8], (RecyclerView) bindings[7], (RoundCornerTextView) bindings[3],
        (TextView) bindings[5]);
    this.cancelView.setTag(null);
    this.createView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.doneView.setTag(null);
    this.setRootTag(root);
    // The ids 1, 2 and 3 pick the create, cancel and done cases of onClick.
    this.doneListener = new ClickListener(this, 3);
    this.createListener = new ClickListener(this, 1);
    this.cancelListener = new ClickListener(this, 2);
    this.invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void setFragment(SpacesSaveToListFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      // Bit 0x1 is not tested in executeBindings, so a new fragment changes click behaviour
      // without redoing the corner and listener setup.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Runs only on the first pass after construction or a later invalidateAll, not after
    // setFragment.
    if ((dirtyFlags & 0x2L) != 0L) {
      View cancelView = this.cancelView;
      // getDimension returns pixels, so the radius already matches the screen density.
      roundCorners(cancelView,
          cancelView.getResources().getDimension(cn.pelrodor.ai.common.util.R.dimen.T48));
      ClickHelper.setDebouncedClickListener(this.cancelView, this.cancelListener);
      ClickHelper.setDebouncedClickListener(this.createView, this.createListener);
      View createView = this.createView;
      roundCorners(createView,
          createView.getResources().getDimension(cn.pelrodor.ai.common.util.R.dimen.T48));
      ClickHelper.setDebouncedClickListener(this.doneView, this.doneListener);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      case 1: {
        Fragment fragment = this.fragment;
        if (fragment != null) {
          // Copying into a LinkedHashMap lets the loop below read the common parameters in
          // insertion order.
          LinkedHashMap params = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
          UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(params, "spaces", "create_click");
          for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            // Each key and value must be a String, or this cast throws ClassCastException.
            builder.setProperty((String) entry.getKey(), (String) entry.getValue());
          }
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
          // requireContext throws IllegalStateException if the fragment is not attached, so a
          // click after detach fails here.
          Context context = fragment.requireContext();
          if (context != null) {
            context.startActivity(new Intent(context, SpacesCreateActivity.class));
          }
        }
        break;
      }
      case 2: {
        SpacesSaveToListFragment fragment = this.fragment;
        if (fragment != null) {
          FragmentUtils.withActivity(fragment);
        }
        break;
      }
      case 3: {
        SpacesSaveToListFragment fragment = this.fragment;
        if (fragment != null) {
          fragment.saveFileToSelectedSpace();
        }
        break;
      }
    }
  }

  /**
   * Rounds the view's corners to radius (px) by clipping it to a rounded outline.
   */
  private static void roundCorners(View view, final float radius) {
    // getOutline reads the view's current width and height, so the rectangle matches the laid-out
    // size. For example, a 300 by 96 px view with radius 48 px gets semicircular ends.
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View v, Outline outline) {
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
      }
    });
    // Without clipping, the outline only shapes the shadow; setClipToOutline keeps drawing inside
    // the rounded rect.
    view.setClipToOutline(true);
  }
}
