/*
 * Title bar built from the normal layout with left and right buttons, a title and a bottom line;
 * TitleBarAttacher creates it by default. inflateLayout looks up the views, and background and
 * title calls go to the inner layout and text view rather than the Toolbar itself. bindActivity
 * swaps the left text for a back icon that sets result 0 and goes back.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import cn.pelrodor.ai.common.util.R;

public final class NormalTitleBar extends TitleBar {

    public TextView leftText;
    public TextView titleText;
    public RelativeLayout titleBarLayout;

    public TextView rightText;
    public TextView rightText2;
    public ImageView backIcon;
    public View bottomLine;

    public NormalTitleBar(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void bindActivity(BaseActivity baseActivity) {
        this.leftText.setVisibility(8);
        this.backIcon.setVisibility(0);
        this.backIcon.setOnClickListener(new BackClickListener(baseActivity));
    }

    @Override
    public final void inflateLayout() {
        super.inflateLayout();
        this.titleBarLayout = (RelativeLayout) findViewById(R.id.rlTitleBar);
        this.backIcon = (ImageView) findViewById(R.id.ivLeftBtn);
        final ImageView ivRightBtn = (ImageView) findViewById(R.id.ivRightBtn);
        this.titleText = (TextView) findViewById(R.id.tvNavbarTitle);
        this.rightText = (TextView) findViewById(R.id.tvRightBtn);
        this.leftText = (TextView) findViewById(R.id.tvLeftBtn);
        this.rightText2 = (TextView) findViewById(R.id.tvRightBtn2);
        final ImageView ivRightBtn2 = (ImageView) findViewById(R.id.ivRightBtn2);
        this.bottomLine = findViewById(R.id.vBottomLine);
    }

    @Override
    public int getMinimumHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public void setBackgroundColor(int i) {
        // Goes to the inner RelativeLayout, which must already be found by inflateLayout; the
        // white background TitleBarInsetsListener sets on the bar therefore lands on this layout.
        this.titleBarLayout.setBackgroundColor(i);
    }

    @Override
    public void setBackgroundResource(int i) {
        this.titleBarLayout.setBackgroundResource(i);
    }

    /**
     * Unlike CommonTitleBar, super.setTitle is not called, so only the layout's text view shows
     * the title.
     */
    @Override
    public void setTitle(int i) {
        this.titleText.setText(i);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.titleText.setText(charSequence);
    }
}
