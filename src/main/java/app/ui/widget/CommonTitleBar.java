/*
 * Title bar built from the common layout with back and close icons, a title, two right-hand slots
 * and a bottom line. The TitleBar constructor runs inflateLayout, which looks up these views, so
 * every setter here relies on that having run. Titles go both to the Toolbar's own title and to
 * the layout's text view. bindActivity makes the back icon close the activity with result 0.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import cn.pelrodor.ai.common.util.R;

public final class CommonTitleBar extends TitleBar {

    public static final int layoutId2 = R.layout.title_bar_common;
    public ImageView backIcon;
    public ImageView closeIcon;
    public TextView titleText;
    public View bottomLine;
    /**
     * Index 0 holds the views with the _2 ids and index 1 those with the _1 ids, in all three
     * right-hand arrays.
     */
    public View[] rightContainers;
    public ImageView[] rightIcons;
    public TextView[] rightTexts;

    public CommonTitleBar(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void bindActivity(BaseActivity activity) {
        backIcon.setOnClickListener(new ActivityFinishListener(activity));
    }

    @Override
    public final void inflateLayout() {
        super.inflateLayout();
        this.backIcon = (ImageView) findViewById(R.id.iv_back);
        this.closeIcon = (ImageView) findViewById(R.id.iv_close);
        this.titleText = (TextView) findViewById(R.id.tv_nav_bar_title);
        this.rightIcons = new ImageView[2];
        this.rightTexts = new TextView[2];
        // The array's runtime type is ViewGroup[], so the views found for rl_right_2 and
        // rl_right_1 must be ViewGroups or the store throws ArrayStoreException.
        this.rightContainers = new ViewGroup[2];
        View[] viewArr = this.rightContainers;
        viewArr[0] = findViewById(R.id.rl_right_2);
        viewArr[1] = findViewById(R.id.rl_right_1);
        ImageView[] imageViewArr = this.rightIcons;
        imageViewArr[0] = (ImageView) findViewById(R.id.iv_right_2);
        imageViewArr[1] = (ImageView) findViewById(R.id.iv_right_1);
        TextView[] textViewArr = this.rightTexts;
        textViewArr[0] = (TextView) findViewById(R.id.tv_right_2);
        textViewArr[1] = (TextView) findViewById(R.id.tv_right_1);
        this.bottomLine = findViewById(R.id.v_line);
    }

    @Override
    public final void showBackButton(View.OnClickListener listener) {
        // Both this and setOnBackIconListener replace the back icon's listener, including the one
        // bindActivity set; only this one also makes the icon visible.
        this.backIcon.setVisibility(0);
        this.backIcon.setOnClickListener(listener);
    }

    @Override
    public final void setCloseVisible(boolean z) {
        if (z) {
            this.closeIcon.setVisibility(0);
        } else {
            this.closeIcon.setVisibility(8);
        }
    }

    @Override
    public int getMinimumHeight() {
        // TitleBarAttacher uses this value as the bar's layout height.
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public void setOnBackIconListener(OnClickListener onClickListener) {
        this.backIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnCloseListener(OnClickListener onClickListener) {
        this.closeIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        this.titleText.setText(charSequence);
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
        this.titleText.setText(i);
    }
}
