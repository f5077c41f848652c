/*
 * Handles clicks by asking the first registered LinkHandler to open the service name captured at
 * construction, using the fragment's current activity.
 */
package cn.pelrodor.ai.home.impl.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import navigation.LinkHandler;
import app.registry.ServiceRegistry;

// Opens the given target from the fragment's activity when clicked.
public final class CodeFragmentClickListener implements View.OnClickListener {

    public final CodeFragment fragment;
    public final String serviceName;

    public CodeFragmentClickListener(CodeFragment fragment, String serviceName) {
        this.fragment = fragment;
        this.serviceName = serviceName;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null while the fragment has no host activity, and a click then does
        // nothing.
        if (activity != null) {
            ServiceRegistry.firstOf(LinkHandler.class).open(activity, serviceName);
        }
    }
}
