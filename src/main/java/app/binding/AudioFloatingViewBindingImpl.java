/*
 * Concrete floating-ball binding. Its two-argument constructor collects the layout's views into an
 * array of eight slots, casts each slot into the base constructor, clears the root's tag and
 * schedules a first pass. With no variables and no observed data, every binding pass only resets
 * dirtyFlags, so the class serves as a typed holder of view references.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.common.ui.view.ProgressView;
import cn.pelrodor.ai.home.impl.R;

import com.airbnb.lottie.LottieAnimationView;

public final class AudioFloatingViewBindingImpl extends AudioFloatingViewBinding {
    /**
     * Maps view ids to array slots 1 to 7 for mapBindings. Slot 0, the root ConstraintLayout, is
     * found by its tag instead.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.backgroundIv, 1);
        viewIdMap.put(R.id.progressView, 2);
        viewIdMap.put(R.id.playAudioIv, 3);
        viewIdMap.put(R.id.audioPlayingAnimView, 4);
        viewIdMap.put(R.id.progressTv, 5);
        viewIdMap.put(R.id.closeFloatingViewIv, 6);
        viewIdMap.put(R.id.closeFloatingViewLeftIv, 7);
    }

    public AudioFloatingViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, LottieAnimationView animationView, View backgroundView, ImageView playButton, ImageView closeButton, ImageView closeLeftButton, TextView progressText, ProgressView progressView) {
        super(bindingComponent, root, animationView, backgroundView, playButton, closeButton, closeLeftButton, progressText, progressView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 1 is the only bit used and means a full refresh is pending.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does; afterwards hasPendingBindings returns false.
            this.dirtyFlags = 0L;
        }

    }

    /**
     * Maps the inflated layout's views into the binding (slot numbers as in the layout's tags and
     * ids), clears the mapping tags and schedules the first binding pass.
     */
    public AudioFloatingViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private AudioFloatingViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order follows viewIdMap: animation 4, background 1, play 3, close 6, left close
        // 7, progress text 5, progress view 2.
        this(bindingComponent, root, (LottieAnimationView) bindings[4], (View) bindings[1], (ImageView) bindings[3], (ImageView) bindings[6], (ImageView) bindings[7], (TextView) bindings[5], (ProgressView) bindings[2]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
