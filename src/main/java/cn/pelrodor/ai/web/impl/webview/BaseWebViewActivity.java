/*
 * Activity that hosts one SLWebViewFragment for a URL passed in the launching Intent. onCreate
 * reads url, title, hasTitle and extras, closes at once when the URL is empty, takes the fragment
 * returned for the tag "BaseWebViewActivity" or, when that is null, builds a new one from those
 * values, and adds it to the container unless it is already added. After that, activity results,
 * back presses and pause/resume are forwarded to the fragment or its web view.
 */
package cn.pelrodor.ai.web.impl.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.pelrodor.ai.common.ui.activity.BaseActivity;
import cn.pelrodor.ai.common.util.R;

/**
 * 承载 SLWebViewFragment 的网页 Activity
 */
public class BaseWebViewActivity extends BaseActivity {
    public SLWebViewFragment mFragment;
    public String mUrl;
    public String mTitle;
    /**
     * Boxed from getBooleanExtra, which gives true when the Intent has no hasTitle extra.
     */
    public Boolean mHasTitle;
    public Bundle extras;

    @Override
    public final void finish() {
        super.finish();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mFragment != null) {
            // The fragment also receives every result delivered to this Activity.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        if (mFragment != null) {
            if (!TextUtils.isEmpty(mUrl)) {
                // With a fragment and a non-empty URL, back is handed to the fragment and the
                // default back handling is skipped.
                mFragment.goBackOrExit();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mHasTitle = getIntent().getBooleanExtra("hasTitle", true);
        extras = getIntent().getBundleExtra("extras");
        // An empty or missing url ends the Activity before any layout or fragment is set up.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        titleBarHelper.visible = false;

        setContentView(R.layout.activity_webview);

        mFragment = (SLWebViewFragment) getSupportFragmentManager().C("BaseWebViewActivity");
        if (mFragment == null) {
            SLWebViewFragment fragment = new SLWebViewFragment();
            Bundle args = new Bundle();
            args.putString("title", mTitle);
            args.putString("url", mUrl);
            args.putBoolean("hasTitle", mHasTitle);
            args.putBundle("extras", extras);
            fragment.setArguments(args);
            mFragment = fragment;
        }

        // A fragment that is already added is not added a second time.
        if (mFragment.isAdded()) {
            return;
        }

        // 提交失败时换用另一种方式重新提交
        try {
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(getSupportFragmentManager());
            transaction.e(R.id.container, mFragment, "BaseWebViewActivity", 1);
            transaction.i(false);
        } catch (Exception e) {
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(getSupportFragmentManager());
            transaction.e(R.id.container, mFragment, "BaseWebViewActivity", 1);
            transaction.c();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Keeps the web view's pause state in step with the Activity, only when the fragment has a
        // web view.
        if (mFragment.getWebView() != null) {
            mFragment.getWebView().onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (mFragment.getWebView() != null) {
            mFragment.getWebView().onResume();
        }
    }
}
