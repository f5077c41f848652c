package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;

/**
 * Seven final view references, each set once in the constructor.
 */
public abstract class ChatFragmentBinding extends n_2 {
    public static final int ZERO;
    public final LinearLayout bottomContainer;
    public final NotebookChatInputView chatInput;
    public final LinearLayout emptyContainer;
    public final LinearLayout sourceChip;
    public final TextView sourceChipLabel;
    public final TextView tvVoiceHint;
    public final FrameLayout webviewContainer;

    static {
        ZERO = 0;
    }

    /**
     * Positional. bottomContainer, emptyContainer and sourceChip are all LinearLayout, and
     * sourceChipLabel and tvVoiceHint are both TextView, so same-type swaps compile without error.
     */
    public ChatFragmentBinding(f_2 component, View root, LinearLayout bottomContainer,
            NotebookChatInputView chatInput, LinearLayout emptyContainer, LinearLayout sourceChip,
            TextView sourceChipLabel, TextView tvVoiceHint, FrameLayout webviewContainer) {
        super(component, root, 0);
        this.bottomContainer = bottomContainer;
        this.chatInput = chatInput;
        this.emptyContainer = emptyContainer;
        this.sourceChip = sourceChip;
        this.sourceChipLabel = sourceChipLabel;
        this.tvVoiceHint = tvVoiceHint;
        this.webviewContainer = webviewContainer;
    }

}
