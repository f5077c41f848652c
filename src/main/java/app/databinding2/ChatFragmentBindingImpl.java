package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;

import cn.pelrodor.ai.notebook.impl.R;
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView;

public final class ChatFragmentBindingImpl extends ChatFragmentBinding {

    /**
     * Indexes 1 to 7 keyed by R.id, one per ChatFragmentBinding field. A repeated id would
     * overwrite the earlier index.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webviewContainer, 1);
        sViewsWithIds.put(R.id.emptyContainer, 2);
        sViewsWithIds.put(R.id.bottomContainer, 3);
        sViewsWithIds.put(R.id.sourceChip, 4);
        sViewsWithIds.put(R.id.sourceChipLabel, 5);
        sViewsWithIds.put(R.id.tvVoiceHint, 6);
        sViewsWithIds.put(R.id.chatInput, 7);
    }

    /**
     * Only 0 or 1 is written, always under the lock on this.
     */
    public long mDirtyFlags;

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True when any bit is set; read under the same lock as the writes.
     */
    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the word with 1, then calls r() outside the synchronized block.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        r();
    }

    /**
     * Always false, whatever the arguments.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }

    public ChatFragmentBindingImpl(f_2 component, View root, LinearLayout bottomContainer,
            NotebookChatInputView chatInput, LinearLayout emptyContainer, LinearLayout sourceChip,
            TextView sourceChipLabel, TextView tvVoiceHint, FrameLayout webviewContainer) {
        super(component, root, bottomContainer, chatInput, emptyContainer, sourceChip, sourceChipLabel, tvVoiceHint,
                webviewContainer);
    }

}
