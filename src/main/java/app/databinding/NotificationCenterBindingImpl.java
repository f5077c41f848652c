/*
 * Concrete notification center binding. It locates nineteen view slots, attaches six click
 * listeners once, and keeps the four tab icons' selected state in step with the view model's
 * selectedTab LiveData. The dirty bits are: 0x1 when the LiveData value changed, 0x2 for a new
 * view model, 0x4 for a new fragment, and 0x8 for a full invalidation. executeBindings recomputes
 * the tab selection on 0x1, 0x2 or 0x8 (mask 0xb) and wires the listeners only on 0x8. Clicks
 * resolve this.fragment at the moment they happen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.notification.NotificationTab;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterActivity;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;
import cn.pelrodor.ai.common.util.ClickHelper;

public final class NotificationCenterBindingImpl extends
    NotificationCenterBinding implements ClickListener.Listener {
	
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	
	static {
		// Slots 11 to 18 are located by view id. The constructor keeps 12 (title), 14 to 17 (red
		// dots) and 18 (the ViewPager2). Slots 11 and 13 are looked up but not stored.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.topBar, 11);
		sViewsWithIds.put(R.id.titleTv, 12);
		sViewsWithIds.put(R.id.tabsContainer, 13);
		sViewsWithIds.put(R.id.tabReviewRedDot, 14);
		sViewsWithIds.put(R.id.tabRemindRedDot, 15);
		sViewsWithIds.put(R.id.tabCommentRedDot, 16);
		sViewsWithIds.put(R.id.tabLikeRedDot, 17);
		sViewsWithIds.put(R.id.container, 18);
	}
	
	/**
	 * All bits are set at first. invalidateAll in the constructor resets this to 0x8.
	 */
	public long mDirtyFlags = -1L;
	// OnClickListener
	public final ClickListener backClickListener;
	public final ClickListener refreshClickListener;
	public final ClickListener commentTabClickListener;
	public final ClickListener likeTabClickListener;
	public final ClickListener systemTabClickListener;
	public final ClickListener auditTabClickListener;
	
	public NotificationCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// There are nineteen slots with 0 as the root, so indexes 0 to 18 below are in range.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
	private NotificationCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the parent constructor, not slot order. For example, slot 2 becomes
		// backButton and slot 1 refreshButton; the system tab takes slots 5 and 6, while the audit
		// tab takes 3 and 4.
		super(bindingComponent, root, ((ImageView) bindings[2])
            , ((ImageView) bindings[1])
            , ((ConstraintLayout) bindings[7])
            , ((ImageView) bindings[8])
            , ((ViewPager2) bindings[18])
            , ((ConstraintLayout) bindings[9])
            , ((ImageView) bindings[10])
            , ((ConstraintLayout) bindings[5])
            , ((ImageView) bindings[6])
            , ((ConstraintLayout) bindings[3])
            , ((ImageView) bindings[4])
            , ((RoundCornerTextView) bindings[16])
            , ((RoundCornerTextView) bindings[17])
            , ((RoundCornerTextView) bindings[15])
            , ((RoundCornerTextView) bindings[14])
            , ((TextView) bindings[12])
            );
		((ConstraintLayout) bindings[0]).setTag(null);
		backButton.setTag(null);
		refreshButton.setTag(null);
		commentTabLayout.setTag(null);
		commentTabIcon.setTag(null);
		likeTabLayout.setTag(null);
		likeTabIcon.setTag(null);
		systemTabLayout.setTag(null);
		systemTabIcon.setTag(null);
		auditTabLayout.setTag(null);
		auditTabIcon.setTag(null);
		setRootTag(root);
		//  listeners
		backClickListener = new ClickListener(this, 2);
		refreshClickListener = new ClickListener(this, 1);
		commentTabClickListener = new ClickListener(this, 5);
		likeTabClickListener = new ClickListener(this, 6);
		systemTabClickListener = new ClickListener(this, 4);
		auditTabClickListener = new ClickListener(this, 3);
		// Leaves only bit 0x8 set, so the first pass both wires the listeners and evaluates the
		// tab selection.
		invalidateAll();
    }
	
	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		// The flags are snapshotted and cleared under the lock. A LiveData change or setter
		// arriving during the pass sets a fresh bit and schedules another pass.
		synchronized(this) {
			// used dirtyFlags
			dirtyFlags = mDirtyFlags;
			// resets
			mDirtyFlags = 0;
		}

		// Read once into a local so that the whole pass uses a single view model.
		NotificationCenterFragment.NotificationViewModel viewModel = this.viewModel;

		NotificationTab viewModelSelectedTabValue = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeCommentFragmentNotificationTabCommentInt11 = false;
		LiveData<NotificationTab> selectedTab = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeLikeFragmentNotificationTabLikeInt12 = false;
		boolean androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeSystemFragmentNotificationTabSystemInt13 = false;
		boolean androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeAuditFragmentNotificationTabAuditInt14 = false;

		// 0xb is 0x1 | 0x2 | 0x8, so a new fragment alone (0x4) skips this block.
		if ((dirtyFlags & 0xbL) != 0) {

			if (viewModel != null) {
				// read viewModel.selectedTab
				selectedTab = viewModel.selectedTab;
            }
			// Called even with null. The observer at slot 0 moves to the current LiveData or is
			// dropped, so an earlier view model's LiveData stops driving this binding. LiveData
			// updates arrive only while the binding has a lifecycle owner.
			updateLiveDataRegistration(0, selectedTab);

			// A null view model, or a LiveData with no value, leaves the selected tab null, and
			// all four flags stay false. For example, a value of NotificationTab.Like sets only
			// the like flag, so only likeTabIcon becomes selected.
			if (selectedTab != null) {
				// read viewModel.selectedTab.getValue()
				viewModelSelectedTabValue = selectedTab.getValue();
            }
			// read viewModel.selectedTab.getValue() == NotificationTab.Comment
			androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeCommentFragmentNotificationTabCommentInt11 = (viewModelSelectedTabValue == NotificationTab.Comment);
			// read viewModel.selectedTab.getValue() == NotificationTab.Like
			androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeLikeFragmentNotificationTabLikeInt12 = (viewModelSelectedTabValue == NotificationTab.Like);
			// read viewModel.selectedTab.getValue() == NotificationTab.System
			androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeSystemFragmentNotificationTabSystemInt13 = (viewModelSelectedTabValue == NotificationTab.System);
			// read viewModel.selectedTab.getValue() == NotificationTab.Audit
			androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeAuditFragmentNotificationTabAuditInt14 = (viewModelSelectedTabValue == NotificationTab.Audit);
        }
		// Listeners are attached only after a full invalidation. Later setViewModel or setFragment
		// calls leave the same listeners in place.
		if ((dirtyFlags & 0x8L) != 0) {
			ClickHelper.setDebouncedClickListener(this.backButton, backClickListener);
			ClickHelper.setDebouncedClickListener(this.refreshButton, refreshClickListener);
			ClickHelper.setDebouncedClickListener(this.commentTabLayout, commentTabClickListener);
			ClickHelper.setDebouncedClickListener(this.likeTabLayout, likeTabClickListener);
			ClickHelper.setDebouncedClickListener(this.systemTabLayout, systemTabClickListener);
			ClickHelper.setDebouncedClickListener(this.auditTabLayout, auditTabClickListener);
        }
		// Uses the same mask as the read block, so the icons change only when the flags above were
		// computed. At most one icon ends up selected, because the value can equal only one
		// NotificationTab constant.
		if ((dirtyFlags & 0xbL) != 0) {
			this.commentTabIcon.setSelected(androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeCommentFragmentNotificationTabCommentInt11);
			this.likeTabIcon.setSelected(androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeLikeFragmentNotificationTabLikeInt12);
			this.systemTabIcon.setSelected(androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeSystemFragmentNotificationTabSystemInt13);
			this.auditTabIcon.setSelected(androidxDatabindingViewDataBindingSafeUnboxSelectedTabGetValueEnumNotificationTypeAuditFragmentNotificationTabAuditInt14);
        }
    }
	
	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
            }
        }
		return false;
    }
	
	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// Replaces the flags rather than ORing them, discarding any pending 0x1, 0x2 or 0x4.
			// Nothing is lost, because 0x8 passes both masks in executeBindings.
			mDirtyFlags = 0x8L;
        }
		requestRebind();
    }

	/**
	 * Marks the tab selection stale. Returning true makes the library schedule a rebind, after
	 * which executeBindings re-reads the LiveData's value.
	 */
	private boolean onChangeViewModelSelectedTab(androidx.lifecycle.MutableLiveData ViewModelSelectedTab, int fieldId) {
		// Only fieldId 0 counts as a change. Any other id is ignored and returns false.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
            }
			return true;
        }
		return false;
    }
	
	@Override
	public final void setViewModel(@Nullable NotificationCenterFragment.NotificationViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized(this) {
			// Bit 0x2 makes the next pass read selectedTab from the new view model and move the
			// LiveData registration to it.
			mDirtyFlags |= 0x2L;
        }
		notifyPropertyChanged(3);
		super.requestRebind();
    }
	
	@Override
	public final void setFragment(@Nullable NotificationCenterFragment fragment) {
		this.fragment = fragment;
		synchronized(this) {
			// Neither block of executeBindings tests bit 0x4. The new fragment matters only to
			// onClick, which reads this field at click time.
			mDirtyFlags |= 0x4L;
        }
		notifyPropertyChanged(4);
		super.requestRebind();
    }
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// local field 0 is the selected tab of the view model
		switch (localFieldId) {
			case 0 :
				// The cast requires the view model's selectedTab to be a MutableLiveData at run
				// time.
				return onChangeViewModelSelectedTab((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
		return false;
    }
	
	@Override
	public final void onClick(int viewId) {
		// Each case copies this.fragment into a local and does nothing if it is null. Clicks
		// before setFragment, or after the fragment is cleared, are therefore ignored.
		switch(viewId) {
			case 1: {
				NotificationCenterFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					// Refresh (id 1) calls clearAllUnreadCounts on the fragment.
					fragment.clearAllUnreadCounts();
                }
				break;
            }
			case 2: {
				// Back (id 2) acts through the fragment's host activity, not the fragment itself.
				Fragment androidxFragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				NotificationCenterActivity activity = null;
				// fragment != null
				isFragmentNotNull = androidxFragment != null;
				if (isFragmentNotNull) {
					FragmentActivity fragmentActivity = androidxFragment.getActivity();
					// The instanceof test also covers a detached fragment, whose getActivity
					// returns null. In that case, or with any other host type, the back click does
					// nothing.
					if (fragmentActivity instanceof NotificationCenterActivity) {
						activity = (NotificationCenterActivity) fragmentActivity;
					}
					boolean isActivityNotNull = false;
					// activity != null
					isActivityNotNull = activity != null;

					if (isActivityNotNull) {
						activity.onBackPressed();
                    }
                }
				break;
            }
			case 3: {
				NotificationCenterFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				// Tabs 3 to 6 each pass a fixed NotificationTab to selectTab. The icon highlight
				// changes through the selectedTab LiveData, not here.
				NotificationTab fragmentNotificationTabAudit = NotificationTab.Audit;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					fragment.selectTab(fragmentNotificationTabAudit);
                }
				break;
            }
			case 4: {
				NotificationCenterFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				NotificationTab fragmentNotificationTabSystem = NotificationTab.System;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					fragment.selectTab(fragmentNotificationTabSystem);
                }
				break;
            }
			case 5: {
				NotificationCenterFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				NotificationTab fragmentNotificationTabComment = NotificationTab.Comment;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					fragment.selectTab(fragmentNotificationTabComment);
                }
				break;
            }
			case 6: {
				NotificationCenterFragment fragment = this.fragment;
				// fragment != null
				boolean isFragmentNotNull = false;
				NotificationTab fragmentNotificationTabLike = NotificationTab.Like;
				// fragment != null
				isFragmentNotNull = fragment != null;
				if (isFragmentNotNull) {
					fragment.selectTab(fragmentNotificationTabLike);
                }
				break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: variables enter only through setViewModel and setFragment.
        return false;
    }
}
