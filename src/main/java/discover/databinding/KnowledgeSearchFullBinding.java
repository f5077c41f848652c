/*
 * Binds the knowledge search layout to a KnowledgeSearchView. It shows or hides the history and
 * active sections from two ObservableBoolean values, hides the second icon while editing, and
 * attaches five click listeners. The constructor maps 17 view slots, builds the listeners and then
 * invalidates. setSearchView, invalidateAll and onFieldChange set dirtyFlags bits, which
 * executeBindings consumes. executeBindings also registers the current observables, so later
 * changes to them come back through onFieldChange and schedule another pass.
 */
package discover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import app.knowledgesearch.ui.KnowledgeSearchActionListener;
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout;
import cn.pelrodor.ai.discover.impl.R;
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView;

import com.google.android.flexbox.FlexboxLayout;

public final class KnowledgeSearchFullBinding extends KnowledgeSearchBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Bit 1 means hasHistory changed, bit 2 means edit mode changed, bit 4 means a new search
     * view, and bit 8 means a full invalidation, the only bit that attaches listeners. The
     * constructor's invalidateAll overwrites the -1 start value with 8.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout historySection;

    @NonNull
    public final LinearLayout activeSection;

    @NonNull
    public final TextView firstActionText;

    @NonNull
    public final TextView secondActionText;

    @Nullable
    public final KnowledgeSearchActionListener firstActionListener;

    @Nullable
    public final KnowledgeSearchActionListener actionTextListener;

    @Nullable
    public final KnowledgeSearchActionListener secondActionListener;

    @Nullable
    public final KnowledgeSearchActionListener secondIconListener;

    @Nullable
    public final KnowledgeSearchActionListener firstIconListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Slots 9 to 16 are found by id, and slots 10 and 12 are located without being kept in a
        // field. Slots 0 to 8 are the tagged views that the constructor reads by index.
        sparseIntArray.put(R.id.ll_empty, 9);
        sparseIntArray.put(R.id.ll_input, 10);
        sparseIntArray.put(R.id.cl_search_container, 11);
        sparseIntArray.put(R.id.iv_search, 12);
        sparseIntArray.put(R.id.et_search, 13);
        sparseIntArray.put(R.id.rv_result, 14);
        sparseIntArray.put(R.id.ll_history, 15);
        sparseIntArray.put(R.id.flowLayout, 16);
    }

    public KnowledgeSearchFullBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 17, null, VIEWS_WITH_IDS));
    }

    private KnowledgeSearchFullBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Index order matters: slots 11, 13, 3, 16, 1, 5, 9, 15, 14 and 2 feed the base
        // constructor's parameters in that sequence, and slot 9 goes through bindEmptyView instead
        // of a cast.
        super(component, view, (GradientBorderConstraintLayout) bindings[11], (EditText) bindings[13], (FrameLayout) bindings[3], (FlexboxLayout) bindings[16], (ImageView) bindings[1], (ImageView) bindings[5], bindEmptyView(bindings[9]), (LinearLayout) bindings[15], (RecyclerView) bindings[14], (TextView) bindings[2]);
        // Tags are cleared on the views read by index once they have been mapped, and setRootTag
        // then links this binding to the root view.
        this.frameLayout.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.historySection = (LinearLayout) bindings[4];
        this.historySection.setTag(null);
        this.activeSection = (LinearLayout) bindings[6];
        this.activeSection.setTag(null);
        this.firstActionText = (TextView) bindings[7];
        this.firstActionText.setTag(null);
        this.secondActionText = (TextView) bindings[8];
        this.secondActionText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(view);
        // Each listener gets this binding and its own id from 1 to 5. They are created before
        // invalidateAll because the binding pass that attaches them reads these final fields.
        this.firstActionListener = new KnowledgeSearchActionListener(this, 4);
        this.actionTextListener = new KnowledgeSearchActionListener(this, 2);
        this.secondActionListener = new KnowledgeSearchActionListener(this, 5);
        this.secondIconListener = new KnowledgeSearchActionListener(this, 3);
        this.firstIconListener = new KnowledgeSearchActionListener(this, 1);
        invalidateAll();
    }

    // Binds the included empty-state layout, if present.
    private static EmptyViewBinding bindEmptyView(Object emptyView) {
        // If slot 9 is empty, llEmpty is null. A view in that slot must contain tv_empty_text, or
        // a NullPointerException naming that resource is thrown, and it must be a LinearLayout for
        // the cast to succeed.
        if (emptyView == null) {
            return null;
        }
        View view = (View) emptyView;
        int tvEmptyTextId = R.id.tv_empty_text;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, tvEmptyTextId);
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(tvEmptyTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new EmptyViewBinding((LinearLayout) view, textView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        int historyVisibility;
        int activeVisibility;
        int secondIconVisibility = 0;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        KnowledgeSearchView knowledgeSearchView = this.searchView;
        // Mask 15 covers every bit that can change visibility. If none is set, both visibilities
        // stay at 0 and the masked checks below skip applying them.
        if ((flags & 15) != 0) {
            // Mask 13 is bits 1, 4 and 8: the history observable changed, a new search view
            // arrived, or everything was invalidated.
            long historyChanged = flags & 13;
            ObservableBoolean active = null;
            if (historyChanged != 0) {
                ObservableBoolean hasHistory;
                if (knowledgeSearchView != null) {
                    hasHistory = knowledgeSearchView.getHasHistory();
                } else {
                    hasHistory = null;
                }
                // Registers hasHistory as local field 0 so its changes reach onFieldChange;
                // passing null clears that registration.
                updateRegistration(0, hasHistory);
                boolean hasHistoryValue = hasHistory != null ? hasHistory.get() : false;
                if (historyChanged != 0) {
                    flags |= hasHistoryValue ? 32 : 16;
                }
                // In Android, 0 is VISIBLE and 8 is GONE, so a missing view or observable reads as
                // false and hides the history section.
                historyVisibility = hasHistoryValue ? 0 : 8;
            } else {
                historyVisibility = 0;
            }
            // Mask 14 is bits 2, 4 and 8, the edit-mode counterpart of mask 13.
            long activeChanged = flags & 14;
            if (activeChanged != 0) {
                if (knowledgeSearchView != null) {
                    active = knowledgeSearchView.getEditMode();
                }
                updateRegistration(1, active);
                boolean activeValue = active != null ? active.get() : false;
                if (activeChanged != 0) {
                    flags |= activeValue ? 640 : 320;
                }
                // With edit mode true, activeSection becomes VISIBLE and secondIcon becomes GONE.
                // With it false, activeSection is GONE and secondIcon keeps 0, which is VISIBLE.
                activeVisibility = activeValue ? 0 : 8;
                if (activeValue) {
                    secondIconVisibility = 8;
                }
            } else {
                activeVisibility = 0;
            }
        } else {
            historyVisibility = 0;
            activeVisibility = 0;
        }
        // Only bit 8 reattaches the listeners, so setSearchView and observable changes leave the
        // click handlers as they are.
        if ((flags & 8) != 0) {
            this.firstIcon.setOnClickListener(this.firstIconListener);
            this.secondIcon.setOnClickListener(this.secondIconListener);
            this.firstActionText.setOnClickListener(this.firstActionListener);
            this.secondActionText.setOnClickListener(this.secondActionListener);
            this.actionText.setOnClickListener(this.actionTextListener);
        }
        if ((flags & 14) != 0) {
            this.secondIcon.setVisibility(secondIconVisibility);
            this.activeSection.setVisibility(activeVisibility);
        }
        if ((flags & 13) != 0) {
            this.historySection.setVisibility(historyVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local field 0 is hasHistory and local field 1 is edit mode, as registered in
        // executeBindings. fieldId 0 is what an ObservableBoolean reports when its value is set,
        // and returning true makes the library schedule a rebind.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override // discover.databinding.KnowledgeSearchBinding
    public final void setSearchView(@Nullable KnowledgeSearchView knowledgeSearchView) {
        this.searchView = knowledgeSearchView;
        synchronized (this) {
            // Bit 4 makes the next pass reread both observables from the new view and move the
            // registrations to them.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable ids are accepted here; the search view is set only through setSearchView.
        return false;
    }
}
