/*
 * Implements the message-notification settings binding. Each of the eight rows and the back button
 * gets a ClickListener whose id matches a case in onClick, and each case triggers one action on
 * the bound MessageNotificationFragment. The constructor maps 37 slots, hands most views to the
 * parent, clears tags and creates the listeners before invalidateAll schedules the first pass. Bit
 * 2 of the dirty word means a full rebind and bit 1 a new fragment. executeBindings attaches the
 * listeners only on bit 2, and clicks read profileFragment when they happen, so a later
 * setProfileFragment needs no reattachment.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment;
import cn.pelrodor.ai.common.ui.view.SmoothSwitch;

import com.lihang.ShadowLayout;

public final class SettingsBindingImpl extends SettingsBinding implements ClickListener.Listener {
    /**
     * Maps ids to slots 10 to 36. Slots 0 to 9 have no entry; the constructor takes them as the
     * root, the back button and the eight rows.
     */
    public static final SparseIntArray viewIdIndices;
    /**
     * Bit 2 requests a full rebind and bit 1 marks a new fragment. The word is read and cleared
     * together under the binding's lock.
     */
    public long dirtyFlags;
    public final ImageView backButton;
    public final ClickListener cliRowListener;
    public final ClickListener commentRowListener;
    public final ClickListener emailRowListener;
    public final ClickListener manusRowListener;
    public final ClickListener likeRowListener;
    public final ClickListener reviewRowListener;
    public final ClickListener shortRowListener;
    public final ClickListener systemRowListener;
    public final ClickListener backClickListener;

    public SettingsBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // 37 slots, one past the highest index in viewIdIndices.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 37, null, viewIdIndices));
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and zeroing under the lock keeps a flag set during the pass for the next
            // one.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // For example, after construction the word is 2 and all nine listeners are attached. After
        // setProfileFragment alone it is 1, 1 & 2 is 0, and nothing changes.
        if ((flags & 2) != 0) {
            systemRow.setOnClickListener(systemRowListener);
            shortRow.setOnClickListener(shortRowListener);
            emailRow.setOnClickListener(emailRowListener);
            manusRow.setOnClickListener(manusRowListener);
            reviewRow.setOnClickListener(reviewRowListener);
            cliRow.setOnClickListener(cliRowListener);
            likeRow.setOnClickListener(likeRowListener);
            commentRow.setOnClickListener(commentRowListener);
            backButton.setOnClickListener(backClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including bit 1 from setProfileFragment.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public final void setProfileFragment(MessageNotificationFragment messageNotificationFragment) {
        // Stored before the rebind request, so the next tap already routes to this fragment.
        this.profileFragment = messageNotificationFragment;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 10);
        sparseIntArray.put(R.id.systemNotiTv, 11);
        sparseIntArray.put(R.id.sl_base, 12);
        sparseIntArray.put(R.id.settingContainer1, 13);
        sparseIntArray.put(R.id.tv_system, 14);
        sparseIntArray.put(R.id.tv_system_switch, 15);
        sparseIntArray.put(R.id.iv_arrow0, 16);
        sparseIntArray.put(R.id.tv_short_notification, 17);
        sparseIntArray.put(R.id.ss_short_notification, 18);
        sparseIntArray.put(R.id.tv_email_notification, 19);
        sparseIntArray.put(R.id.ss_email_notification, 20);
        sparseIntArray.put(R.id.tv_sys, 21);
        sparseIntArray.put(R.id.sl_sys, 22);
        sparseIntArray.put(R.id.settingContainer2, 23);
        sparseIntArray.put(R.id.tv_manus, 24);
        sparseIntArray.put(R.id.ss_manus, 25);
        sparseIntArray.put(R.id.tv_review, 26);
        sparseIntArray.put(R.id.ss_review, 27);
        sparseIntArray.put(R.id.codeCompletedTv, 28);
        sparseIntArray.put(R.id.ss_cli, 29);
        sparseIntArray.put(R.id.tv_communication, 30);
        sparseIntArray.put(R.id.sl_communication, 31);
        sparseIntArray.put(R.id.settingContainer3, 32);
        sparseIntArray.put(R.id.tv_like, 33);
        sparseIntArray.put(R.id.ss_like, 34);
        sparseIntArray.put(R.id.tv_comment, 35);
        sparseIntArray.put(R.id.ss_short_comment, 36);
    }

    private SettingsBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _views) {
        // The rows come from slots 9, 4, 8, 5, 2, 6, 3 and 7 and fill the parent's order
        // systemRow, shortRow, emailRow, manusRow, reviewRow, cliRow, likeRow, commentRow. The
        // remaining views follow the slots in the id table.
        super(_bindingComponent, _root, (ConstraintLayout) _views[9], (ConstraintLayout) _views[4], (ConstraintLayout) _views[8], (ConstraintLayout) _views[5], (ConstraintLayout) _views[2], (ConstraintLayout) _views[6], (ConstraintLayout) _views[3], (ConstraintLayout) _views[7], (TextView) _views[28], (SmoothSwitch) _views[29], (SmoothSwitch) _views[20], (SmoothSwitch) _views[34], (SmoothSwitch) _views[25], (SmoothSwitch) _views[27], (SmoothSwitch) _views[36], (SmoothSwitch) _views[18], (TextView) _views[11], (TextView) _views[35], (TextView) _views[30], (TextView) _views[19], (TextView) _views[33], (TextView) _views[24], (TextView) _views[26], (TextView) _views[17], (TextView) _views[21], (TextView) _views[14], (TextView) _views[15], (TextView) _views[10]);
        // Holds all bits only until invalidateAll sets the word to 2.
        dirtyFlags = -1;
        // Type-checks the mapped views that this binding does not keep
        ImageView systemArrow = (ImageView) _views[16];
        LinearLayout settingContainer1 = (LinearLayout) _views[13];
        LinearLayout settingContainer2 = (LinearLayout) _views[23];
        LinearLayout settingContainer3 = (LinearLayout) _views[32];
        ShadowLayout baseShadow = (ShadowLayout) _views[12];
        ShadowLayout communicationShadow = (ShadowLayout) _views[31];
        ShadowLayout sysShadow = (ShadowLayout) _views[22];
        // Clears the tags on every kept view, and setRootTag then ties the root view to this
        // binding.
        systemRow.setTag(null);
        shortRow.setTag(null);
        emailRow.setTag(null);
        manusRow.setTag(null);
        reviewRow.setTag(null);
        cliRow.setTag(null);
        likeRow.setTag(null);
        commentRow.setTag(null);
        ((ConstraintLayout) _views[0]).setTag(null);
        ImageView imageView = (ImageView) _views[1];
        backButton = imageView;
        imageView.setTag(null);
        setRootTag(_root);
        // Each row's listener id equals the slot it was mapped from: reviewRow 2, likeRow 3,
        // shortRow 4, manusRow 5, cliRow 6, commentRow 7, emailRow 8 and systemRow 9, with 1 for
        // the back button. onClick switches on these ids.
        emailRowListener = new ClickListener(this, 8);
        cliRowListener = new ClickListener(this, 6);
        shortRowListener = new ClickListener(this, 4);
        backClickListener = new ClickListener(this, 1);
        systemRowListener = new ClickListener(this, 9);
        commentRowListener = new ClickListener(this, 7);
        manusRowListener = new ClickListener(this, 5);
        likeRowListener = new ClickListener(this, 3);
        reviewRowListener = new ClickListener(this, 2);
        // Sets the word to 2 and schedules the first executeBindings, which attaches all nine
        // listeners.
        invalidateAll();
    }

    @Override
    public final void onClick(int i10) {
        Activity activity;
        // Every case does nothing when profileFragment is null. Id 1 finishes the activity, id 2
        // calls openNotificationSettings, and ids 3 to 9 call toggleSwitch with 0, 1, 2, 3, 6, 4
        // and 5 in turn. For example, a tap on commentRow sends id 7, which calls toggleSwitch(6).
        switch (i10) {
            case 1:
                Fragment fragment = this.profileFragment;
                // Needs the fragment to be attached to an activity; otherwise the tap is ignored.
                if (fragment != null && (activity = fragment.getActivity()) != null) {
                    activity.finish();
                    return;
                }
                return;
            case 2:
                MessageNotificationFragment messageNotificationFragment = this.profileFragment;
                if (messageNotificationFragment != null) {
                    messageNotificationFragment.openNotificationSettings();
                    return;
                }
                return;
            case 3:
                MessageNotificationFragment messageNotificationFragment2 = this.profileFragment;
                if (messageNotificationFragment2 != null) {
                    messageNotificationFragment2.toggleSwitch(0);
                    return;
                }
                return;
            case 4:
                MessageNotificationFragment messageNotificationFragment3 = this.profileFragment;
                if (messageNotificationFragment3 != null) {
                    messageNotificationFragment3.toggleSwitch(1);
                    return;
                }
                return;
            case 5:
                MessageNotificationFragment messageNotificationFragment4 = this.profileFragment;
                if (messageNotificationFragment4 != null) {
                    messageNotificationFragment4.toggleSwitch(2);
                    return;
                }
                return;
            case 6:
                MessageNotificationFragment messageNotificationFragment5 = this.profileFragment;
                if (messageNotificationFragment5 != null) {
                    messageNotificationFragment5.toggleSwitch(3);
                    return;
                }
                return;
            case 7:
                MessageNotificationFragment messageNotificationFragment6 = this.profileFragment;
                if (messageNotificationFragment6 != null) {
                    messageNotificationFragment6.toggleSwitch(6);
                    return;
                }
                return;
            case 8:
                MessageNotificationFragment messageNotificationFragment7 = this.profileFragment;
                if (messageNotificationFragment7 != null) {
                    messageNotificationFragment7.toggleSwitch(4);
                    return;
                }
                return;
            case 9:
                MessageNotificationFragment messageNotificationFragment8 = this.profileFragment;
                if (messageNotificationFragment8 != null) {
                    messageNotificationFragment8.toggleSwitch(5);
                    return;
                }
                return;
            // Ids outside 1 to 9 are ignored.
            default:
                return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the fragment is only set through setProfileFragment.
        return false;
    }
}
