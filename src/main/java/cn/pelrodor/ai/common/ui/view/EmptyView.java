/*
 * Placeholder view that, once XML inflation finishes, inflates view_empty into itself as a child
 * and keeps the title TextView for callers. If the view is built in code, onFinishInflate never
 * runs and titleView stays null.
 */
package cn.pelrodor.ai.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrodor.ai.common.util.R;

public class EmptyView extends FrameLayout {
    public TextView titleView;
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, true);
        titleView = findViewById(R.id.base_tv_empty_title);
        ImageView crashView = findViewById(R.id.base_iv_empty);
    }
}
