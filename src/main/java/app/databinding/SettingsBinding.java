/*
 * Declares the binding base for the message-notification settings screen, tied to the
 * fragment_message_notification layout. It keeps eight clickable row layouts, seven SmoothSwitch
 * toggles, the labels around them and a MessageNotificationFragment variable set through an
 * abstract setter. Subclasses hand every view to the long positional constructor. bind and inflate
 * use the default DataBindingComponent and cast the library's result to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment;
import cn.pelrodor.ai.common.ui.view.SmoothSwitch;

public abstract class SettingsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final ConstraintLayout cliRow;
    public final TextView codeCompletedText;
    public final SmoothSwitch cliSwitch;
    public final ConstraintLayout commentRow;
    public final TextView commentText;
    public final TextView communicationText;
    public final ConstraintLayout emailRow;
    public final TextView emailNotificationText;
    public final SmoothSwitch emailSwitch;
    public final ConstraintLayout likeRow;
    public final TextView likeText;
    public final SmoothSwitch likeSwitch;
    public final ConstraintLayout manusRow;
    public final TextView manusText;
    public final SmoothSwitch manusSwitch;
    /**
     * SettingsBindingImpl reads this field each time a row or the back button is tapped. It stays
     * null until setProfileFragment is called, and while it is null those taps do nothing.
     */
    public MessageNotificationFragment profileFragment;
    public final ConstraintLayout reviewRow;
    public final TextView reviewText;
    public final SmoothSwitch reviewSwitch;
    public final ConstraintLayout shortRow;
    public final TextView shortNotificationText;
    public final SmoothSwitch shortCommentSwitch;
    public final SmoothSwitch shortNotificationSwitch;
    public final TextView sysText;
    public final TextView systemNotiText;
    public final ConstraintLayout systemRow;
    public final TextView systemSwitchText;
    public final TextView systemText;
    public final TextView titleText;

    /**
     * SettingsBindingImpl stores the fragment, marks bit 1 and schedules a rebind.
     */
    public abstract void setProfileFragment(MessageNotificationFragment profileFragment);

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * All 28 views are positional: the eight rows first, then codeCompletedText, the seven
     * switches and the twelve remaining TextViews. This order must match the casts in
     * SettingsBindingImpl's super call, because swapping two views of the same type still
     * compiles.
     */
    public SettingsBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout systemRow, ConstraintLayout shortRow, ConstraintLayout emailRow, ConstraintLayout manusRow, ConstraintLayout reviewRow, ConstraintLayout cliRow, ConstraintLayout likeRow, ConstraintLayout commentRow, TextView codeCompletedText, SmoothSwitch cliSwitch, SmoothSwitch emailSwitch, SmoothSwitch likeSwitch, SmoothSwitch manusSwitch, SmoothSwitch reviewSwitch, SmoothSwitch shortCommentSwitch, SmoothSwitch shortNotificationSwitch, TextView systemNotiText, TextView commentText, TextView communicationText, TextView emailNotificationText, TextView likeText, TextView manusText, TextView reviewText, TextView shortNotificationText, TextView sysText, TextView systemText, TextView systemSwitchText, TextView titleText) {
        // The 0 means ViewDataBinding registers no field listeners for this binding.
        super(_bindingComponent, _root, 0);
        this.systemRow = systemRow;
        this.shortRow = shortRow;
        this.emailRow = emailRow;
        this.manusRow = manusRow;
        this.reviewRow = reviewRow;
        this.cliRow = cliRow;
        this.likeRow = likeRow;
        this.commentRow = commentRow;
        this.codeCompletedText = codeCompletedText;
        this.cliSwitch = cliSwitch;
        this.emailSwitch = emailSwitch;
        this.likeSwitch = likeSwitch;
        this.manusSwitch = manusSwitch;
        this.reviewSwitch = reviewSwitch;
        this.shortCommentSwitch = shortCommentSwitch;
        this.shortNotificationSwitch = shortNotificationSwitch;
        this.systemNotiText = systemNotiText;
        this.commentText = commentText;
        this.communicationText = communicationText;
        this.emailNotificationText = emailNotificationText;
        this.likeText = likeText;
        this.manusText = manusText;
        this.reviewText = reviewText;
        this.shortNotificationText = shortNotificationText;
        this.sysText = sysText;
        this.systemText = systemText;
        this.systemSwitchText = systemSwitchText;
        this.titleText = titleText;
    }

    /**
     * Binds an already inflated view, and throws ClassCastException if that layout maps to another
     * binding class.
     */
    public static SettingsBinding bind(android.view.View view) {
        return (SettingsBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_message_notification);
    }

    /**
     * Inflates fragment_message_notification into parent, attaching it only when attachToParent is
     * true.
     */
    public static SettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (SettingsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_message_notification, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
