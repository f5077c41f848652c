/*
 * Binds the account settings screen's views and turns taps on the back button and the logoff
 * container into actions on the bound fragment. The constructor maps the inflated layout into a
 * fixed-size slot array, keeps two of the views and creates two ClickListener objects whose ids, 1
 * and 2, match the cases onClick switches on. A dirty-flag word, guarded by synchronizing on the
 * binding, records what must be reapplied: bit 2 means everything and bit 1 means the fragment
 * changed. executeBindings attaches the listeners only on bit 2. Clicks read the fragment when
 * they happen, so setting it later needs no reattachment.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.registry.ServiceRegistry;
import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.AccountSettingFragment;
import web.bridge.WebNavigator;

public final class AccountSettingBinding extends AccountSettingFragmentBinding implements ClickListener.Listener {
    /**
     * Maps layout view ids to slots 3 to 13 of the array built by mapBindings. Slots 0 to 2 have
     * no entry here; the constructor takes them as the root, the back button and the logoff
     * container.
     */
    public static final SparseIntArray idToIndex;
    /**
     * Bit 2 requests a full rebind and bit 1 marks a new fragment. The word is read and cleared
     * together under the binding's lock.
     */
    public long dirtyFlags;
    public final ImageView backButton;
    public final FrameLayout logoffContainer;
    public final ClickListener backClickListener;
    public final ClickListener logoffClickListener;

    public AccountSettingBinding(DataBindingComponent databindingComponent, View view) {
        // The 14 passed to mapBindings is the slot count, one past the highest index in idToIndex.
        this(databindingComponent, view, ViewDataBinding.mapBindings(databindingComponent, view, 14, null, idToIndex));
    }

    private AccountSettingBinding(DataBindingComponent databindingComponent, View view, Object[] objects) {
        // Hands slots 11, 12, 8, 7 and 3 to the parent in its constructor's positional order, so a
        // change to the id table must be matched here.
        super(databindingComponent, view, (TextView) objects[11], (TextView) objects[12], (TextView) objects[8], (TextView) objects[7], (TextView) objects[3]);
        // Holds all bits only until invalidateAll sets the word to 2.
        this.dirtyFlags = -1;
        // Type-checks the mapped views that this binding does not keep
        ConstraintLayout nickRow = (ConstraintLayout) objects[10];
        ConstraintLayout phoneRow = (ConstraintLayout) objects[6];
        CardView infoCard = (CardView) objects[4];
        ImageView phoneArrow = (ImageView) objects[9];
        ImageView mailArrow = (ImageView) objects[13];
        LinearLayout settingContainer = (LinearLayout) objects[5];
        ((ConstraintLayout) objects[0]).setTag(null);
        ImageView imageView = (ImageView) objects[1];
        this.backButton = imageView;
        imageView.setTag(null);
        FrameLayout frameLayout = (FrameLayout) objects[2];
        this.logoffContainer = frameLayout;
        frameLayout.setTag(null);
        setRootTag(view);
        // The ids given here are the values onClick switches on: 1 for back and 2 for logoff.
        this.backClickListener = new ClickListener(this, 1);
        this.logoffClickListener = new ClickListener(this, 2);
        // Sets the word to 2 and schedules the first executeBindings, which attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j10;
        synchronized (this) {
            // Copying and zeroing under the lock keeps a flag set after this point for the next
            // pass. For example, after construction the word is 2, so 2 & 2 attaches the
            // listeners. After setFragment alone it is 1, 1 & 2 is 0, and nothing is touched.
            j10 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((j10 & 2) != 0) {
            this.backButton.setOnClickListener(this.backClickListener);
            this.logoffContainer.setOnClickListener(this.logoffClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including bit 1 from setFragment, even though
            // executeBindings acts only on bit 2.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        // No observable fields are tracked, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public final void setFragment(AccountSettingFragment accountSettingFragment) {
        // Stores the fragment before notifying and rebinding, so a tap handled after this line
        // already sees it.
        this.fragment = accountSettingFragment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idToIndex = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 3);
        sparseIntArray.put(R.id.cv_info, 4);
        sparseIntArray.put(R.id.settingContainer, 5);
        sparseIntArray.put(R.id.cl_phone, 6);
        sparseIntArray.put(R.id.tv_phone_desc, 7);
        sparseIntArray.put(R.id.tv_phone, 8);
        sparseIntArray.put(R.id.iv_arrow1, 9);
        sparseIntArray.put(R.id.cl_nick, 10);
        sparseIntArray.put(R.id.tv_desc_mail, 11);
        sparseIntArray.put(R.id.tv_mail, 12);
        sparseIntArray.put(R.id.iv_arrow2, 13);
    }

    @Override
    public final void onClick(int i10) {
        // Id 2 opens the logoff page, id 1 finishes the host activity, and any other id is
        // ignored.
        if (i10 != 1) {
            if (i10 != 2) {
                return;
            }
            Fragment fragment = this.fragment;
            // A null fragment, or a fragment not attached to an activity, makes the tap do
            // nothing.
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // Looks up the WebNavigator from ServiceRegistry twice: once to get the user
                    // id that concatTwo joins with "/logoff", and once to open that page in the
                    // fragment's activity.
                    ServiceRegistry.firstOf(WebNavigator.class).openWebPage(activity,
                            android.support.v4.media.StringMapHelpers.concatTwo(ServiceRegistry.firstOf(WebNavigator.class).getUserId(), "/logoff"), "", false, null,
                            true, false, null);
                    return;
                }
                return;
            }
            return;
        }
        // Back button: finishes the activity only when a fragment is set and attached.
        Fragment fragment2 = this.fragment;
        if (fragment2 != null) {
            Activity activity2 = fragment2.getActivity();
            if (activity2 != null) {
                activity2.finish();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the fragment can only be supplied through setFragment.
        return false;
    }
}
