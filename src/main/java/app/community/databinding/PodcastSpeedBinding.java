/*
 * Binds the podcast playback speed dialog: six speed labels and a close icon route their clicks to
 * the presenter fragment. Construction maps eleven views and passes the close icon, the control
 * container and a text view to the base. It then stores the six labels and creates seven
 * listeners, whose ids select the action in onClick. Setting the presenter stores it and requests
 * a rebind. The first executeBindings, driven by invalidateAll, attaches every listener, and each
 * click reads the fragment as it stands at that moment.
 */
package app.community.databinding;

import callback.ClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.widget.BaseDialogFragment2;
import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.PodcastSpeedDialogFragment;
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed;
import cn.pelrodor.ai.common.util.ClickHelper;

public final class PodcastSpeedBinding extends PodcastBaseBinding implements ClickListener.Listener {
    /**
     * Slots 8 to 10 come from plain ids: top bar, speed text and control container. Slots 0 to 7
     * hold the root, the close icon and the six labels, per the casts below.
     */
    public static final SparseIntArray speedIdMap = new SparseIntArray();
    public final TextView speed05View;
    public final ClickListener speed05Listener;
    public final TextView speed10View;
    public final ClickListener speed10Listener;
    public final TextView speed15View;
    public final ClickListener speed15Listener;
    public final TextView speed20View;
    public final ClickListener speed20Listener;
    public final TextView speed25View;
    public final ClickListener speed25Listener;
    public final TextView speed30View;
    public final ClickListener speed30Listener;
    public final ClickListener dismissListener;
    /**
     * Bit 1 records a presenter change and bit 2 the listener setup. The value -1 marks every bit
     * while constructing.
     */
    public long dirtyFlags;

    static {
        speedIdMap.put(R.id.topbar, 8);
        speedIdMap.put(R.id.changeSpeedTv, 9);
        speedIdMap.put(R.id.podcastControlContainer, 10);
    }

    public PodcastSpeedBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, null, speedIdMap));
    }

    private PodcastSpeedBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(root, (ImageView) bindings[1], (LinearLayout) bindings[10], (TextView) bindings[9], component);
        this.dirtyFlags = -1;
        this.closeIcon.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.speed05View = (TextView) bindings[2];
        this.speed05View.setTag((Object) null);
        this.speed10View = (TextView) bindings[3];
        this.speed10View.setTag((Object) null);
        this.speed15View = (TextView) bindings[4];
        this.speed15View.setTag((Object) null);
        this.speed20View = (TextView) bindings[5];
        this.speed20View.setTag((Object) null);
        this.speed25View = (TextView) bindings[6];
        this.speed25View.setTag((Object) null);
        this.speed30View = (TextView) bindings[7];
        this.speed30View.setTag((Object) null);
        setRootTag(root);
        // Ids 2 to 7 select 0.5x through 3.0x in selectSpeed, and id 1 dismisses. Creation order
        // does not matter because each listener carries its own id.
        this.speed30Listener = new ClickListener(this, 7);
        this.speed25Listener = new ClickListener(this, 6);
        this.speed15Listener = new ClickListener(this, 4);
        this.speed20Listener = new ClickListener(this, 5);
        this.speed05Listener = new ClickListener(this, 2);
        this.speed10Listener = new ClickListener(this, 3);
        this.dismissListener = new ClickListener(this, 1);
        // Replaces the -1 with the setup bit and schedules the pass that attaches the listeners.
        this.invalidateAll();
    }

    /**
     * Click 1 dismisses; clicks 2 to 7 pick a speed.
     */
    @Override
    public final void onClick(int clickType) {
        if (clickType == 1) handleAction(clickType);
        else selectSpeed(clickType);
    }

    /**
     * Treats the presenter as a generic dialog fragment and dismisses it, doing nothing when none
     * is set. The click id is not read.
     */
    public final void handleAction(int clickType) {
        BaseDialogFragment2 _fragment = this.fragment;
        if ((_fragment != null)) {
            _fragment.dismiss();
        }
    }

    /**
     * Each id from 2 to 7 picks one PlaybackSpeed; for example, id 4 from the 1.5x label calls
     * setPlaybackSpeed(SPEED_1_5). Other ids do nothing, and each case is skipped when no
     * presenter is set.
     */
    public final void selectSpeed(int clickType) {
        switch (clickType) {
            case 2:
                PodcastSpeedDialogFragment fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_0_5);
                }
                break;
            case 3:
                fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_1_0);
                }
                break;
            case 4:
                fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_1_5);
                }
                break;
            case 5:
                fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_2_0);
                }
                break;
            case 6:
                fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_2_5);
                }
                break;
            case 7:
                fragment = this.fragment;
                if ((fragment != null)) {
                    fragment.setPlaybackSpeed(PlaybackSpeed.SPEED_3_0);
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 2 is checked, so listeners are attached on the first pass and after each
        // invalidateAll. The close icon goes through the debounced helper, while the speed labels
        // get setOnClickListener directly.
        if (((dirtyFlags & 2L) != 0L)) {
            ClickHelper.setDebouncedClickListener(this.closeIcon, this.dismissListener);
            this.speed05View.setOnClickListener(this.speed05Listener);
            this.speed10View.setOnClickListener(this.speed10Listener);
            this.speed15View.setOnClickListener(this.speed15Listener);
            this.speed20View.setOnClickListener(this.speed20Listener);
            this.speed25View.setOnClickListener(this.speed25Listener);
            this.speed30View.setOnClickListener(this.speed30Listener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        {
            synchronized (this) {
                return (this.dirtyFlags != 0);
            }
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending presenter bit is dropped; executeBindings
            // never reads bit 1 anyway.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void setPresenter(PodcastSpeedDialogFragment newValue) {
        this.fragment = newValue;
        synchronized (this) {
            // Raises bit 1 only, and no view depends on it; the click handlers read the stored
            // fragment directly.
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id; the presenter must be set through setPresenter.
        return false;
    }
}
