/*
 * Title bar built on the title_bar_common layout, with a back icon, a close icon, a title text,
 * two right-hand slots and a bottom divider. After the base class inflates the layout, initViews
 * looks up these views and keeps them in fields, and the title, click and visibility setters act
 * on them directly. Each title setter updates both the Toolbar title and the layout's own title
 * text.
 */
package cn.pelrodor.ai.common.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import cn.pelrodor.ai.account.impl.login.onekey.CloseClickListener;
import cn.pelrodor.ai.common.util.R;

public class CommonTitleBar extends BaseTitleBar {

    public static final int defaultLayout = R.layout.title_bar_common;

    public ImageView backIcon;

    public ImageView closeIcon;

    public TextView titleView;

    /**
     * Two slots per array: index 0 holds the views with the _right_2 ids and index 1 those with
     * the _right_1 ids, in the same order across all three arrays.
     */
    public ImageView[] rightIcons;

    public TextView[] rightTexts;

    public View[] rightContainers;

    public View bottomLine;

    public CommonTitleBar(@NonNull FragmentActivity activity) {
        super(activity, defaultLayout);
        // Runs initViews a second time after the base constructor's run; the layout is inflated
        // again and the fields end up on the newer views.
        initViews();
    }

    @Override
    public int getMinimumHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public final void initViews() {
        super.initViews();
        backIcon = findViewById(R.id.iv_back);
        closeIcon = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_nav_bar_title);
        rightIcons = new ImageView[2];
        rightTexts = new TextView[2];
        // The array's runtime type is ViewGroup[], so both container lookups must find ViewGroups
        // or storing them throws ArrayStoreException.
        rightContainers = new ViewGroup[2];

        rightContainers[0] = findViewById(R.id.rl_right_2);
        rightContainers[1] = findViewById(R.id.rl_right_1);

        rightIcons[0] = findViewById(R.id.iv_right_2);
        rightIcons[1] = findViewById(R.id.iv_right_1);

        rightTexts[0] = findViewById(R.id.tv_right_2);
        rightTexts[1] = findViewById(R.id.tv_right_1);

        bottomLine = findViewById(R.id.v_line);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        super.setTitle(resId);
        titleView.setText(resId);
    }

    @Override
    public final void setupBackButton(@NonNull Activity activity) {
        backIcon.setOnClickListener(new ActivityFinishListener(activity));
    }

    @Override
    public final void setBackIconListener(@Nullable CloseClickListener listener) {
        // Unlike setOnBackIconListener, this also forces the back icon visible.
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(listener);
    }

    @Override
    public final void setCloseVisible(boolean visible) {
        if (visible) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the icon's space in the layout, unlike INVISIBLE.
            closeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void setOnCloseListener(@Nullable OnClickListener listener) {
        closeIcon.setOnClickListener(listener);
    }

    @Override
    public void setOnBackIconListener(@Nullable OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }
}
