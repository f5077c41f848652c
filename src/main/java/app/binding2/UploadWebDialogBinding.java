/*
 * Concrete binding for the clipboard-URL confirm dialog. It maps the layout's views, attaches
 * debounced click listeners on its first pass and dispatches clicks by callback number. The view
 * held as titleView closes the dialog. The subtitleView reads the URL from the fragment's
 * arguments and normalizes it. It then either reports the URL through the fragment's callback and
 * closes, or shows an invalid-URL toast and stays open. Clicks do nothing until setItem supplies
 * the fragment.
 */
package app.binding2;

import android.os.BaseBundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import callback.ClickListener;

import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.ToastUtils;
import cn.pelrodor.ai.spaces.impl.R;
import cn.pelrodor.ai.spaces.impl.ui.uploadweb.SpacesClipboardUrlConfirmDialogFragment;

import app.quanetor.UrlNormalizer;

public final class UploadWebDialogBinding extends UploadWebBinding implements ClickListener.Listener {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ClickListener cancelListener;
    public final FrameLayout rootLayout;
    public final ClickListener submitListener;
    /**
     * Replaced by exactly 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
    // Returns false for every id, so the fragment can only be supplied through setItem.
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // titleTv and urlTv are found by id at slots 3 and 4; slots 0 to 2 come from the layout's
        // binding tags.
        sViewsWithIds.put(R.id.titleTv, 3);
        sViewsWithIds.put(R.id.urlTv, 4);
    }

    public UploadWebDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private UploadWebDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        titleView.setTag(null);
        subtitleView.setTag(null);
        // Slot 0 is the root FrameLayout; its tag is cleared, like the others, once mapBindings
        // has used it.
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the rebind it requests can attach them.
        this.submitListener = new ClickListener(this, 2);
        this.cancelListener = new ClickListener(this, 1);
        invalidateAll();
    }

    // 1: close the dialog, 2: submit the url from the arguments
    @Override
    public final void onClick(int _internalCallbackNumber) {
        if (_internalCallbackNumber != 1) {
            if (_internalCallbackNumber == 2) {
                SpacesClipboardUrlConfirmDialogFragment fragment = this.item;
                if (fragment != null) {
                    BaseBundle arguments = fragment.getArguments();
                    String url;
                    if (arguments != null) {
                        url = arguments.getString("url_bundle_key");
                    } else {
                        url = null;
                    }
                    // Missing arguments or a missing "url_bundle_key" entry become "" before
                    // normalizing.
                    String normalizeUrl = UrlNormalizer.normalizeUrl(url == null ? "" : url);
                    // A null result from normalizeUrl shows the invalid-URL toast and leaves the
                    // dialog open. Otherwise the normalized string, not the raw argument, goes to
                    // the callback.
                    if (normalizeUrl == null) {
                        ToastUtils.showToast(R.string.spaces_invalid_web_url);
                    } else {
                        // The callback may be null; once the URL is valid, the dialog closes
                        // either way.
                        kotlin.jvm.functions.Function1 activityCallback = fragment.getCallback();
                        if (activityCallback != null) {
                            activityCallback.invoke(normalizeUrl);
                        }
                        fragment.dismiss();
                    }
                }
            }
        } else {
            DialogFragment fragment = this.item;
            if (fragment != null) {
                fragment.dismiss();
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
            // titleView cancels (callback 1) and subtitleView submits (callback 2).
            ClickHelper.setDebouncedClickListener(titleView, this.cancelListener);
            ClickHelper.setDebouncedClickListener(subtitleView, this.submitListener);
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
    public final void setItem(SpacesClipboardUrlConfirmDialogFragment item) {
        // executeBindings does not read bit 1; onClick reads item on each click, so the new
        // fragment takes effect at once.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }
}
