/*
 * Removes one attached image from a CreateHappyHorseFragment, then calls renderImagePreviews to
 * redraw the previews. The frame image is cleared when isFrameImage is set; otherwise, the
 * reference image at the captured index is removed.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

public final class HappyHorseRemoveClickListener implements View.OnClickListener {
    public final boolean isFrameImage;
    public final CreateHappyHorseFragment fragment;
    public final int index;

    public HappyHorseRemoveClickListener(boolean isFrameImage, CreateHappyHorseFragment fragment, int index) {
        this.isFrameImage = isFrameImage;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CreateHappyHorseFragment fragment = this.fragment;
        if (isFrameImage) {
            fragment.frameImage = null;
        } else {
            // remove(int) removes by position and shifts later images down one, so index must
            // still match the list when the click arrives.
            fragment.referenceImages.remove(index);
        }
        fragment.renderImagePreviews();
    }
}
