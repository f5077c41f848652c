package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import cn.pelrodor.ai.common.util.R;

import java.util.Objects;

public final class TitleBarInsetsListener implements OnApplyWindowInsetsListener {

    public final TitleBar titleBar;

    public TitleBarInsetsListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        TitleBar titleBar = this.titleBar;
        WindowInsetsCompat lastInsets = titleBar.lastInsets;
        // Repeated identical insets are skipped.
        if (lastInsets == null || !Objects.equals(lastInsets, insets)) {
            // lastInsets is stored only when the top inset is positive, so zero values are examined again
            // each time.
            if (insets.getSystemWindowInsetTop() > 0) {
                titleBar.lastInsets = insets;
                view.setBackgroundColor(-1);
                view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Height grows by the same amount as the top padding. For example, a
                // toolbar_height of 144 px with a top inset of 72 gives 216 px.
                layoutParams.height = titleBar.getResources().getDimensionPixelOffset(R.dimen.toolbar_height) + insets.getSystemWindowInsetTop();
            }
        }
        return insets.consumeSystemWindowInsets();
    }
}
