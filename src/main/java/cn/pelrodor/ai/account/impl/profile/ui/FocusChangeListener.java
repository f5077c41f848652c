/*
 * Handles focus changes for three kinds of view, chosen by mode. In the profile editor the
 * nickname container gets a background only while focused. The notebook chat input is asked to
 * refresh its focus state. The knowledge search container's border switches between a two-color
 * brand gradient when focused and one solid color when not.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import android.view.View;
import android.widget.EditText;

import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout;
import cn.pelrodor.ai.common.util.AppUtils;
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView;
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;


import app.databinding.EditProfileFragmentBinding;

/**
 * The type of target depends on the mode: 0 is an EditProfileFragment, 1 a NotebookChatInputView,
 * and any other mode a KnowledgeSearchView. A mismatched pair throws
 * ClassCastException.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    /**
     * The argument order is target first, then mode.
     */
    public FocusChangeListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z2) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                BaseFragment fragment = (EditProfileFragment) obj;
                // Focus draws the edit_nickname_container_bg background; losing focus passes
                // resource 0, which removes the background.
                if (z2) {
                    ((EditProfileFragmentBinding) fragment.getBinding()).nicknameContainer.setBackgroundResource(R.drawable.edit_nickname_container_bg);
                } else {
                    ((EditProfileFragmentBinding) fragment.getBinding()).nicknameContainer.setBackgroundResource(0);
                }
                return;
            // The focus flag is not passed on, since updateFocusState takes no arguments.
            case 1:
                ((NotebookChatInputView) obj).updateFocusState();
                return;
            default:
                KnowledgeSearchView searchView = (KnowledgeSearchView) obj;
                if (z2) {
                    GradientBorderConstraintLayout borderLayout = searchView.getBinding().clSearchContainer;
                    // The container from the binding can be null, and then a focus change leaves
                    // the border alone.
                    if (borderLayout != null) {
                        // The gradient's two ends come from the common brand_0 colors, start first
                        // and end second.
                        int startColor = AppUtils.getColor(cn.pelrodor.ai.common.util.R.color.brand_0_start);
                        int endColor = AppUtils.getColor(cn.pelrodor.ai.common.util.R.color.brand_0_end);
                        // Redraw only when the gradient colors change
                        borderLayout.setBorderColors(startColor, endColor);
                    }
                    return;
                }
                // Losing focus replaces the gradient with a single border color, light_dark4,
                // again only when the container exists.
                GradientBorderConstraintLayout borderLayout2 = searchView.getBinding().clSearchContainer;
                if (borderLayout2 != null) {
                    borderLayout2.setBorderColor(AppUtils.getColor(cn.pelrodor.ai.common.util.R.color.light_dark4));
                    return;
                }
                return;
        }
    }
}
