/*
 * Places a content layout and a title bar into the RelativeLayout with id rlParent inside the
 * given view, creating a NormalTitleBar first if no bar was set.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pelrodor.ai.common.util.R;

public final class TitleBarAttacher {

    public static final int baseLayoutId = R.layout.layout_base_titlebar;

    public TitleBar titleBar;

    public View contentView;

    public boolean enabled = true;

    public TitleBarAttacher() {
    }

    public final void attach(Context context, View view, int i) {
        if (this.titleBar == null) {
            NormalTitleBar bar = new NormalTitleBar(context, R.layout.title_bar_normal);
            bar.inflateLayout();
            this.titleBar = bar;
        }
        RelativeLayout rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        // MATCH_PARENT both ways, placed BELOW (rule 3) the view with id titlebar, which the bar
        // receives before it is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(3, R.id.titlebar);
        this.contentView = LayoutInflater.from(context).inflate(i, null);
        rlParent.addView(this.contentView, layoutParams);
        this.titleBar.setId(R.id.titlebar);
        // Added last, so it draws over the content; its height is the toolbar_height dimension for
        // both subclasses.
        rlParent.addView(this.titleBar, new RelativeLayout.LayoutParams(-1, this.titleBar.getMinimumHeight()));
    }
}
