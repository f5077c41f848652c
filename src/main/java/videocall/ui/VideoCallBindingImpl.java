/*
 * The concrete binding for the video call layout. The public constructor maps the inflated view
 * tree into a 24-slot array. The private constructor casts those slots into the base fields,
 * clears the binding tags and creates five control listeners. It then calls invalidateAll(), which
 * schedules the first executeBindings(). That pass snapshots and resets the flags under the lock
 * before touching any view. Variables and observed fields are not handled: setVariable and
 * onFieldChange always return false.
 */
package videocall.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.videocall.control.VideoCallControlListener;
import cn.pelrodor.ai.chat.impl.R;
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment;
import cn.pelrodor.ai.chat.impl.videocall.ui.AudioWaveView;
import cn.pelrodor.ai.common.ui.view.SoundWaveView;

/**
 * Rebinding is driven by dirtyFlags. Only bit 4 has an effect in executeBindings(), where it attaches the click
 * listeners.
 */
public final class VideoCallBindingImpl extends VideoCallBinding {
    /**
     * The pending-change bits, read and written only inside synchronized(this). setFragment ORs in
     * 2, and invalidateAll() overwrites the whole value with 4.
     */
    public long dirtyFlags;
    public final TextView labelText;
    public final VideoCallControlListener muteListener;
    public final VideoCallControlListener switchCameraListener;
    public final VideoCallControlListener hangupListener;
    public final VideoCallControlListener controlsListener;
    public final VideoCallControlListener titleListener;
    /**
     * Maps view ids to their slots for views found by id. Slots 0 to 5 are missing because
     * mapBindings finds those views by their binding tags, which are the tags the constructor
     * clears.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_audio_bg, 6);
        viewIdMap.put(R.id.topBar, 7);
        viewIdMap.put(R.id.tv_title, 8);
        viewIdMap.put(R.id.iv_logo_txt, 9);
        viewIdMap.put(R.id.iv_logo, 10);
        viewIdMap.put(R.id.iv_wave_speaking, 11);
        viewIdMap.put(R.id.space, 12);
        viewIdMap.put(R.id.ll_action, 13);
        viewIdMap.put(R.id.space_middle, 14);
        viewIdMap.put(R.id.ll_display_listening, 15);
        viewIdMap.put(R.id.iv_wave_listening, 16);
        viewIdMap.put(R.id.space_middle2, 17);
        viewIdMap.put(R.id.videoContainer, 18);
        viewIdMap.put(R.id.localSurfaceContainer, 19);
        viewIdMap.put(R.id.v_dark_bg, 20);
        viewIdMap.put(R.id.cameraActionsContainer, 21);
        viewIdMap.put(R.id.waveView, 22);
        viewIdMap.put(R.id.pb_loading, 23);
    }

    public VideoCallBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 is the slot count: the highest slot in viewIdMap is 23, so the slots run from 0
        // through 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, viewIdMap));
    }

    private VideoCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the slot numbering. For example, slot 21 becomes
        // cameraActionsContainer, slot 18 becomes videoContainer and slot 2 becomes
        // switchCameraButton. A changed layout must keep these view types at these slots.
        super(bindingComponent, root, (LinearLayout) bindings[21], (ImageView) bindings[6], (ImageView) bindings[10], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[5], (SoundWaveView) bindings[16], (SoundWaveView) bindings[11], (LinearLayout) bindings[13], (LinearLayout) bindings[15], (LinearLayout) bindings[3], (FrameLayout) bindings[19], (ProgressBar) bindings[23], (FrameLayout) bindings[7], (TextView) bindings[8], (View) bindings[20], (ConstraintLayout) bindings[18], (AudioWaveView) bindings[22]);
        // All bits are set until invalidateAll() replaces them with 4 below.
        this.dirtyFlags = -1L;
        this.brandView = (ImageView) bindings[9];
        Space space = (Space) bindings[12];
        Space space2 = (Space) bindings[14];
        Space space3 = (Space) bindings[17];
        // The tags on slots 0 to 5 were needed only so that mapBindings could locate these views,
        // so they are cleared once the views are found.
        this.switchCameraButton.setTag(null);
        this.muteButton.setTag(null);
        this.hangupButton.setTag(null);
        this.controlsLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding from that root
        // returns this instance.
        setRootTag(root);
        // Each listener's number equals the bindings slot of the view it is attached to. For
        // example, 4 goes to the mute button in slot 4, 2 to switch camera, 5 to hang-up, 3 to the
        // controls layout and 1 to the label.
        this.muteListener = new VideoCallControlListener(this, 4);
        this.switchCameraListener = new VideoCallControlListener(this, 2);
        this.hangupListener = new VideoCallControlListener(this, 5);
        this.controlsListener = new VideoCallControlListener(this, 3);
        this.titleListener = new VideoCallControlListener(this, 1);
        // This sets bit 4 and requests a rebind, so the first executeBindings() attaches the listeners.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any non-zero value counts as pending, including the -1 set before invalidateAll() runs.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under the lock, so a bit set while the views below are
        // updated is kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only invalidateAll() sets bit 4. The fragment bit 2 alone does not rebind any view.
        if ((dirtyFlags & 4) != 0) {
            this.switchCameraButton.setOnClickListener(this.switchCameraListener);
            this.muteButton.setOnClickListener(this.muteListener);
            this.hangupButton.setOnClickListener(this.hangupListener);
            this.controlsLayout.setOnClickListener(this.controlsListener);
            this.labelText.setOnClickListener(this.titleListener);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing discards a pending bit 2. Nothing depends on that bit,
            // because executeBindings() tests only bit 4.
            this.dirtyFlags = 4L;
        }
        // requestRebind() schedules a later executeBindings() pass instead of updating the views
        // here.
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int i2) {
        // The local field count is 0, so no observable field is registered and no change is ever
        // consumed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that the variable id is not handled by this binding.
        return false;
    }

    @Override // videocall.ui.VideoCallBinding
    public final void setFragment(VideoCallFragment fragment) {
        // The field is written before the flag, so any rebind triggered afterwards can already
        // read the new fragment.
        this.fragment = fragment;
        synchronized (this) {
            // Bit 2 marks a fragment change. executeBindings() does not test it.
            this.dirtyFlags |= 2L;
        }
        // Notifies property-change callbacks on this binding with id 4 before the rebind request.
        notifyPropertyChanged(4);
        requestRebind();
    }
}
