/*
 * Concrete binding for the file selector dialog. It maps the layout's views, attaches debounced
 * click listeners on its first pass and dispatches clicks by callback number. The title text
 * closes the dialog. The subtitle text turns the view model's selected files into
 * SpaceFileAttachment objects, hands that list to the dialog's callback and closes. Both actions
 * do nothing until setDialog supplies the fragment.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import callback.ClickListener;

import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean;
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListDialogFragment;

import java.util.ArrayList;
import java.util.List;


public final class SelectorDialogBindingImpl extends SelectorDialogBinding implements ClickListener.Listener {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ClickListener confirmListener;
    public final ClickListener dismissListener;
    /**
     * The field initializer runs first; the constructor's invalidateAll then sets exactly 2 before
     * the first pass.
     */
    public long mDirtyFlags = -1L;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit executeBindings acts on, and it attaches the click listeners.
            mDirtyFlags = 2L;
        }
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

    static {
        sViewsWithIds.put(R.id.topBar, 3);
        sViewsWithIds.put(R.id.spacesListLyt, 4);
    }

    public SelectorDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: topBar and spacesListLyt are found by id at slots 3 and 4, and the rest come
        // from the layout's binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SelectorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the title, slot 1 the subtitle and slot 4 the list container.
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[1], (FrameLayout) bindings[4]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[3];
        titleTv.setTag(null);
        subtitleTv.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the rebind it requests can hand them to the views.
        this.confirmListener = new ClickListener(this, 1);
        this.dismissListener = new ClickListener(this, 2);
        invalidateAll();
    }

    // 1: hand the selected files to the callback and close, 2: close
    @Override
    public final void onClick(int _internalCallbackNumber) {
        if (_internalCallbackNumber != 1) {
            if (_internalCallbackNumber == 2) {
                DialogFragment dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else {
            SpacesSelectorListDialogFragment dialog = this.dialog;
            if (dialog != null) {
                List<SpaceFileBean> selectedFiles = dialog.getViewModelProvider().getSelectedFiles().getValue();
                // A null selection becomes an empty list; the callback then receives an empty
                // list, and the dialog still closes.
                Iterable selected = (Iterable) (selectedFiles == null ? java.util.Collections.emptyList() : selectedFiles);
                ArrayList<SpaceFileAttachment> files = new ArrayList<>();
                for (SpaceFileBean spaceFileBean : (Iterable<SpaceFileBean>) selected) {
                    String collectionId = spaceFileBean.getCollectionId();
                    // getExtra() must be non-null for every selected file, or this throws a
                    // NullPointerException.
                    String fileId = spaceFileBean.getExtra().getFileId();
                    String fileName = "";
                    // A null file id or file name becomes "", while collection id, file type and
                    // OSS path pass through unchanged, null included. Example: a file whose name
                    // is null and whose id is "f1" yields an attachment with name "" and id "f1".
                    String safeFileId = fileId == null ? "" : fileId;
                    String rawFileName = spaceFileBean.getFileName();
                    if (rawFileName != null) {
                        fileName = rawFileName;
                    }
                    String fileType = spaceFileBean.getExtra().getFileType();
                    String ossPath = spaceFileBean.getExtra().getOssPath();
                    files.add(new SpaceFileAttachment(collectionId, fileName, fileType, ossPath, safeFileId));
                }
                // The callback is optional; when it is null the attachments are dropped, but the
                // dialog still closes.
                kotlin.jvm.functions.Function1<List<SpaceFileAttachment>, kotlin.Unit> callbackDispatcher = dialog.getAccountManager();
                if (callbackDispatcher != null) {
                    callbackDispatcher.invoke(files);
                }
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 2L) != 0L) {
            // titleTv closes the dialog (callback 2) and subtitleTv confirms the selection
            // (callback 1).
            ClickHelper.setDebouncedClickListener(titleTv, this.dismissListener);
            ClickHelper.setDebouncedClickListener(subtitleTv, this.confirmListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setDialog(SpacesSelectorListDialogFragment dialog) {
        // executeBindings does not read bit 1; the new dialog takes effect because onClick reads
        // this field on each click.
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }
}
