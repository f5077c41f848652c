/*
 * Title bar built on the title_bar_normal layout, whose background and title go to views inside
 * that layout rather than to the Toolbar itself. initViews finds the inner layout, back icon,
 * title text and left text after the base class inflates; setupBackButton hides the left text,
 * shows the back icon and attaches a back listener for the Activity.
 */
package cn.pelrodor.ai.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.pelrodor.ai.common.util.R;

public class NormalTitleBar extends BaseTitleBar {

    public RelativeLayout titleBarLayout;
    public ImageView backIcon;
    public TextView titleView;
    public TextView leftText;

    public NormalTitleBar(@NonNull Context context) {
        super(context, R.layout.title_bar_normal);
        // Second initViews run after the base constructor's run; the fields end up on the views
        // from this latest inflation.
        initViews();
    }

    @Override
    public int getMinimumHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBarLayout = findViewById(R.id.rlTitleBar);
        backIcon = findViewById(R.id.ivLeftBtn);
        ImageView rightImg = findViewById(R.id.ivRightBtn);
        titleView = findViewById(R.id.tvNavbarTitle);
        TextView rightTextBtn = findViewById(R.id.tvRightBtn);
        leftText = findViewById(R.id.tvLeftBtn);
        TextView rightTextBtn2 = findViewById(R.id.tvRightBtn2);
        ImageView rightImgBtn2 = findViewById(R.id.ivRightBtn2);
        View bottomLine = findViewById(R.id.vBottomLine);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // Applied to the inner RelativeLayout, so the Toolbar view's own background stays as it
        // was.
        titleBarLayout.setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundColor(int color) {
        titleBarLayout.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int resId) {
        // Does not call super, so the Toolbar's built-in title stays unset and only the layout's
        // text view shows it.
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);

    }

    @Override
    public final void setupBackButton(@NonNull Activity activity) {
        leftText.setVisibility(View.GONE);
        backIcon.setVisibility(VISIBLE);
        backIcon.setOnClickListener(new ActivityBackListener(activity));
    }
}
