/*
 * Error placeholder that fills itself from view_error when XML inflation finishes, exposing title,
 * content and retry button fields. setOnRetryBtnClickListener forwards button clicks to a
 * RetryListener.
 */
package cn.pelrodor.ai.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrodor.ai.common.util.R;
import cn.pelrodor.ai.common.util.RetryListener;

public class ErrorView extends FrameLayout {
    public TextView titleView;
    public TextView contentView;
    public Button errorBtn;
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getErrorBtn() {
        return errorBtn;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_error, this, true);
        errorBtn = findViewById(R.id.base_btn_retry);
        titleView = findViewById(R.id.base_tv_error_title);
        contentView = findViewById(R.id.base_tv_error_content);
        ImageView crashView = findViewById(R.id.base_iv_error);
    }

    /**
     * Call this only after onFinishInflate, since errorBtn is null before then. Each call replaces
     * the button's previous click listener, so only the latest RetryListener is notified.
     */
    public void setOnRetryBtnClickListener(RetryListener retryListener) {
        errorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.onRetry();
            }
        });
    }
}
