/*
 * Binds the community publish-task screen to a CommunityPublishTaskViewModel and a
 * CommunityPublishTaskFragment. The view model's keyword and items2 LiveData are observed as field
 * ids 0 and 1. Their changes, like setViewModel and setFragment, set bits in mDirtyFlags and
 * request a rebind. executeBindings then updates only the views those bits touch: addImage
 * visibility from the keyword, and the media list's adapter and items from the view model. The two
 * click callbacks act through the fragment: id 1 presses back on the host activity, and id 2
 * clears the fragment binding's contentEt.
 */
package app.community.databinding;

import callback.ClickListener;

import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.common.binding.ImageBindingAdapter;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskActivity;
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment;
import cn.pelrodor.ai.community.impl.viewmodel.CommunityPublishTaskViewModel;

import java.util.List;

public final class CommunityPublishTaskBinding extends PublishTaskBaseBinding implements ClickListener.Listener {
    /**
     * Slots 4 to 7 are found by id; slots 0 to 3 come from layout tags.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 keyword changed, 2 items changed, 4 view model set, 8 fragment set, 16 full rebind.
     * It stays -1 until invalidateAll in the constructor sets 16.
     */
    public long mDirtyFlags = -1L;
    public final ClickListener mCallback3;
    public final ClickListener mCallback2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.pelrodor.ai.community.impl.R.id.topbar, 4);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.searchContainer, 5);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.searchInputEt, 6);
        sViewsWithIds.put(cn.pelrodor.ai.community.impl.R.id.searchIconIv, 7);
    }

    public CommunityPublishTaskBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private CommunityPublishTaskBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot 1 is coverImage, 2 addImage, 3 mediaList, and 6 the search input EditText handed to
        // the base.
        super(bindingComponent, view, (ImageView) objArr[1], (ImageView) objArr[2], (RecyclerView) objArr[3], (EditText) objArr[6]);
        this.coverImage.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.addImage.setTag(null);
        this.mediaList.setTag(null);
        setRootTag(view);
        // mCallback3 carries id 2 and mCallback2 id 1; onClick switches on these ids, not on the
        // field names.
        this.mCallback3 = new ClickListener(this, 2);
        this.mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i1) {
        // Field id 0 is keyword and 1 is items2, matching the registrations in executeBindings;
        // any other id is ignored.
        if (i == 0) {
            return onChangeViewModelKeyword((androidx.lifecycle.MutableLiveData) o, i1);
        }
        if (i != 1) {
            return false;
        }
        return onChangeViewModelItems2((androidx.lifecycle.MediatorLiveData) o, i1);
    }

    private boolean onChangeViewModelKeyword(androidx.lifecycle.MutableLiveData keyword, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelItems2(androidx.lifecycle.MediatorLiveData items, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final void setViewModel(CommunityPublishTaskViewModel communityPublishTaskViewModel) {
        this.viewModel = communityPublishTaskViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setFragment(CommunityPublishTaskFragment communityPublishTaskFragment) {
        // The fragment is not bound into any view, so bit 8 is in no mask below; onClick reads
        // this field when a tap arrives.
        this.fragment = communityPublishTaskFragment;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CommunityPublishTaskViewModel communityPublishTaskViewModel = this.viewModel;
        int i = 0;
        List list = null;
        LoadMoreAdapter loadMoreAdapter = null;

        // Each mask includes the full-rebind bit 16 and the view-model bit 4: 21 adds keyword, 22
        // adds items, and 20 covers the adapter. A keyword change alone (j = 1) updates only
        // addImage visibility.
        if ((23 & j) != 0) {
            if ((j & 21) != 0) {
                LiveData keyword = communityPublishTaskViewModel != null ? communityPublishTaskViewModel.keyword : null;
                updateLiveDataRegistration(0, keyword);
                // A null view model, null keyword LiveData, null value and "" all count as empty.
                // For example, keyword "" gives i = 8 and hides addImage, while "cat" leaves i = 0
                // and shows it.
                boolean isEmpty = TextUtils.isEmpty(keyword != null ? (String) keyword.getValue() : null);
                if ((j & 21) != 0) {
                    j |= isEmpty ? 64 : 32;
                }
                if (isEmpty) {
                    i = 8;
                }
            }
            if ((j & 22) != 0) {
                LiveData items = communityPublishTaskViewModel != null ? communityPublishTaskViewModel.items2 : null;
                updateLiveDataRegistration(1, items);
                list = items != null ? (List) items.getValue() : null;
            }
            // The adapter is a plain field, read only on a full pass or when the view model is
            // set, so reassigning it later is not seen until one of those happens.
            if ((j & 20) != 0 && communityPublishTaskViewModel != null) {
                loadMoreAdapter = communityPublishTaskViewModel.adapter;
            }
        }
        if ((j & 16) != 0) {
            // Both listeners are installed through ClickHelper, only on a full rebind such as the
            // one the constructor schedules.
            ClickHelper.setDebouncedClickListener(this.coverImage, this.mCallback2);
            ClickHelper.setDebouncedClickListener(this.addImage, this.mCallback3);
        }
        if ((j & 21) != 0) {
            this.addImage.setVisibility(i);
        }
        if ((j & 20) != 0) {
            // This runs before setItems below, so on a full pass the items reach the list after
            // its adapter is set.
            this.mediaList.setAdapter(loadMoreAdapter);
        }
        if ((j & 22) != 0) {
            ImageBindingAdapter.setItems(this.mediaList, list);
        }
    }

    @Override
    public final void onClick(int i) {
        if (i == 1) {
            BaseFragment baseFragment = this.fragment;
            if (baseFragment != null) {
                FragmentActivity activity = baseFragment.getActivity();
                // A missing fragment, or a host activity of another type, makes the tap do
                // nothing.
                CommunityPublishTaskActivity communityPublishTaskActivity = activity instanceof CommunityPublishTaskActivity ? (CommunityPublishTaskActivity) activity : null;
                if (communityPublishTaskActivity != null) {
                    communityPublishTaskActivity.onBackPressed();
                }
            }
        } else if (i == 2) {
            BaseFragment baseFragment = this.fragment;
            if (baseFragment != null) {
                // Reads contentEt from the fragment's binding, cast to PublishTaskBaseBinding, not
                // from this binding; a null text is left alone.
                Editable text = ((PublishTaskBaseBinding) baseFragment.getBinding()).contentEt.getText();
                if (text != null) {
                    text.clear();
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
