/*
 * Creates a ViewModelHelperImpl from an owner and its view model store; an owner that is not also
 * a k1_2 throws ClassCastException.
 */
package lifecycle.viewmodel;

import androidx.lifecycle.k1_2;
import androidx.lifecycle.y_2;

public abstract class ViewModelHelper {
    public static ViewModelHelperImpl createProvider(y_2 owner) {
        return new ViewModelHelperImpl(owner, ((k1_2)owner).getViewModelStore());
    }
}
