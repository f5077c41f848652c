/*
 * Abstract base that stores a LinearLayout, an ImageView and two TextViews for
 * IllustrationBinding, which passes its views straight to this constructor.
 */
package discover.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitledBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    public TitledBinding(DataBindingComponent component, View view, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2) {
        // Zero local fields means no observables are registered, which matches the subclass's
        // onFieldChange always returning false.
        super(component, view, 0);
        this.layout = linearLayout;
        this.image = imageView;
        this.primaryText = textView;
        this.secondaryText = textView2;
    }
}
