package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.n_2;

/**
 * Twenty final view references named by ordinal, each set once in the constructor.
 */
public abstract class NoteEditorBinding extends n_2 {
    /**
     * Set in the static block, so not a compile-time constant.
     */
    public static final int ZERO;
    public final ImageView imageView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout firstLinearLayout;
    public final LinearLayout secondLinearLayout;
    public final LinearLayout thirdLinearLayout;
    public final TextView thirdTextView;
    public final EditText editText;
    public final LinearLayout fourthLinearLayout;
    public final FrameLayout frameLayout;
    public final LinearLayout fifthLinearLayout;
    public final LinearLayout sixthLinearLayout;
    public final LinearLayout seventhLinearLayout;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    public final TextView sixthTextView;
    public final TextView seventhTextView;
    public final TextView eighthTextView;
    public final TextView ninthTextView;
    public final TextView tenthTextView;

    static {
        ZERO = 0;
    }

    /**
     * Ordinals count in parameter order within each type. For example, thirdTextView is the third
     * TextView argument and tenthTextView the tenth, and the LinearLayouts run first to seventh
     * the same way. The parameters are not alphabetical, so read the order from this list. With
     * ten TextView and seven LinearLayout arguments, a swap within one type compiles without
     * error.
     */
    public NoteEditorBinding(f_2 component, View root, ImageView imageView, TextView firstTextView,
            TextView secondTextView, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout,
            LinearLayout thirdLinearLayout, TextView thirdTextView, EditText editText,
            LinearLayout fourthLinearLayout, FrameLayout frameLayout, LinearLayout fifthLinearLayout,
            LinearLayout sixthLinearLayout, LinearLayout seventhLinearLayout, TextView fourthTextView,
            TextView fifthTextView, TextView sixthTextView, TextView seventhTextView, TextView eighthTextView,
            TextView ninthTextView, TextView tenthTextView) {
        super(component, root, 0);
        this.imageView = imageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.thirdLinearLayout = thirdLinearLayout;
        this.thirdTextView = thirdTextView;
        this.editText = editText;
        this.fourthLinearLayout = fourthLinearLayout;
        this.frameLayout = frameLayout;
        this.fifthLinearLayout = fifthLinearLayout;
        this.sixthLinearLayout = sixthLinearLayout;
        this.seventhLinearLayout = seventhLinearLayout;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
    }

}
