/*
 * Links the sources list's pull-to-refresh to the app bar. On each offset change, it enables
 * sourceRefresher only when verticalOffset is 0.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources;

import com.google.android.material.appbar.AppBarLayout;

import app.databinding2.SourceListBinding;

public final class SourcesOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final SourcesTabFragment fragment;

    public SourcesOffsetListener(SourcesTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        SourceListBinding binding = (SourceListBinding) fragment.getBinding();
        // Enabled only while the app bar is fully expanded.
        boolean expanded = verticalOffset == 0;
        // For example, an offset of -40 while collapsing disables refresh, and the next call that
        // reports 0 enables it again.
        binding.sourceRefresher.setEnabled(expanded);
    }
}
