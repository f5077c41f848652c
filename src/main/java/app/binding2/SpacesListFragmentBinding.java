/*
 * Drives the spaces list screen's top bar: the add icon opens a create-folder input dialog, and
 * the back icon reports a cancelled switch, re-posts the selected space and closes the fragment.
 * Both icons get an enlarged touch area and a debounced listener once, when invalidateAll marks
 * the full-refresh bit. onClick then routes by source id and reads mFragment at click time. Each
 * action first sends a tracking hit, built from the common parameters, through the UT analytics
 * default tracker. setFragment only stores the fragment and flags a rebind; it changes no views.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import callback.ClickListener;

import cn.pelrodor.ai.common.ui.dialog.InputDialog;
import cn.pelrodor.ai.common.util.AppUtils;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.FragmentUtils;
import cn.pelrodor.ai.logging.TrackingEvent;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo;
import cn.pelrodor.ai.spaces.impl.ui.spacelist.CreateFolderCallback;
import cn.pelrodor.ai.spaces.impl.ui.spacelist.SpacesListFragment;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import app.event.SpaceSwitchEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import app.common.binding.ImageBindingAdapter;

import tracking.TrackingHelper;

public final class SpacesListFragmentBinding
extends BaseSpacesListFragmentBinding
implements ClickListener.Listener {
    /**
     * Maps untagged layout ids to binding slots 3 to 5, so that mapBindings places them after the
     * tagged views in slots 0 to 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new fragment and bit 2 a full refresh; only bit 2 changes views.
     */
    public long dirtyFlags = -1L;
    public final ImageView backIv;
    public final ClickListener backClickListener;
    public final ClickListener createClickListener;

    public SpacesListFragmentBinding(DataBindingComponent component, View view) {
        // Six slots: the root, backIv and addIv come from their tags, and the other three come
        // from the ids in sViewsWithIds.
        this(component, view, SpacesListFragmentBinding.mapBindings(component, view, 6, null, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private SpacesListFragmentBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (ImageView)bindings[2], (RecyclerView)bindings[5], (TextView)bindings[4]);
        ConstraintLayout constraintLayout = (ConstraintLayout)bindings[3];
        // Clears the data-binding tags now that the views have been mapped.
        this.addIv.setTag(null);
        ((ConstraintLayout)bindings[0]).setTag(null);
        this.backIv = (ImageView)bindings[1];
        this.backIv.setTag(null);
        setRootTag(view);
        // Source ids select onClick's branch: 2 is back, 1 is create.
        this.backClickListener = new ClickListener(this, 2);
        this.createClickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
        // If mFragment is null, either branch does nothing and sends no tracking.
        if (sourceId != 1) {
            if (sourceId == 2) {
                SpacesListFragment spacesListFragment = this.mFragment;
                if (spacesListFragment != null) {
                    // Copies the common tracking parameters into a new map; each entry is then set
                    // as a property on the control hit before the hit is sent.
                    LinkedHashMap params = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
                    UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(params, "spaces", "switch_cancel");
                    for (Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
                        builder.setProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    // If no space is selected, no switch event is posted, but the fragment still
                    // finishes.
                    SimpleSpaceInfo selectedSpace = ((SpacesListFragment.SpacesListViewModel) spacesListFragment.getViewModel()).getSelectedSpace();
                    if (selectedSpace != null) {
                        EventBus.getDefault().post(new SpaceSwitchEvent(selectedSpace, false));
                    }
                    // Runs last, after the hit is sent and any event is posted.
                    FragmentUtils.finish(spacesListFragment);
                }
            }
        } else {
            SpacesListFragment spacesListFragment = this.mFragment;
            if (spacesListFragment != null) {
                LinkedHashMap params = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
                UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(params, "spaces", "create_click");
                for (Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
                    builder.setProperty((String) entry.getKey(), (String) entry.getValue());
                }
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                // The tracking hit is sent even when the fragment has no activity; only the dialog
                // is skipped in that case.
                FragmentActivity activity = spacesListFragment.getActivity();
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        Pair[] pairs = new Pair[7];
                        String title = AppUtils.getString(cn.pelrodor.ai.common.util.R.string.spaces_create_new_folder);
                        String hint = AppUtils.getString(cn.pelrodor.ai.common.util.R.string.spaces_create_new_folder_hint);
                        // CreateFolderCallback is built with the fragment and registered as the
                        // dialog's submit listener before the dialog is shown.
                        CreateFolderCallback callback = new CreateFolderCallback(spacesListFragment);
                        String confirmText = AppUtils.getString(cn.pelrodor.ai.common.util.R.string.common_confirm);
                        String cancelText = AppUtils.getString(cn.pelrodor.ai.common.util.R.string.common_cancel);
                        InputDialog dialog = new InputDialog();
                        dialog.setSubmitListener(callback);
                        pairs[0] = new Pair<>("title_bundle_key", title);
                        pairs[1] = new Pair<>("edit_text_hint_bundle_key", hint);
                        pairs[2] = new Pair<>("confirm_text_bundle_key", confirmText);
                        pairs[3] = new Pair<>("tips_text_bundle_key", "");
                        Integer confirmBgResId = -1;
                        pairs[4] = new Pair<>("confirm_bg_res_id_bundle_key", confirmBgResId);
                        pairs[5] = new Pair<>("cancel_text_bundle_key", cancelText);
                        Boolean dismissOnClick = Boolean.FALSE;
                        pairs[6] = new Pair<>("dismiss_on_click_bundle_key", dismissOnClick);
                        // The seven key/value pairs become the dialog's arguments bundle through
                        // bundleOf, so they must be set before show.
                        dialog.setArguments(BundleKt.bundleOf(pairs));
                        // The dialog is shown on the activity's support fragment manager under the
                        // tag CommonInputDialog, not on this fragment's child manager.
                        dialog.show(supportFragmentManager, "CommonInputDialog");
                    }
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 2 is set only by invalidateAll, so a setFragment call (bit 1) runs nothing here. The
        // listeners still see the new fragment because onClick reads mFragment when clicked.
        if ((flags & 2L) != 0L) {
            View view = this.addIv;
            // Enlarges the icon's touch target by the T48 dimension from the common resources,
            // which getDimension returns in pixels.
            ImageBindingAdapter.expandTouchArea(view, view.getResources().getDimension(cn.pelrodor.ai.common.util.R.dimen.T48));
            // addIv (the new-space icon) runs source 1 (create-folder dialog), and backIv runs
            // source 2 (switch_cancel and finish).
            ClickHelper.setDebouncedClickListener(this.addIv, this.createClickListener);
            ClickHelper.setDebouncedClickListener(this.backIv, this.backClickListener);
            view = this.backIv;
            ImageBindingAdapter.expandTouchArea(view, view.getResources().getDimension(cn.pelrodor.ai.common.util.R.dimen.T48));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with just the full-refresh bit, which executeBindings
            // needs in order to attach the listeners.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    // The screen sets its variables through the typed setters, never by id.
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setFragment(SpacesListFragment spacesListFragment) {
        this.mFragment = spacesListFragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    static {
        // Filled when the class loads, before any instance exists, so the public constructor's
        // mapBindings always finds these entries.
        sViewsWithIds.put(R.id.topBar, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }
}
