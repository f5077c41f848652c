/*
 * Holds a FrameLayout root and the KnowledgeSearchView inside it, both stored as given. getRoot
 * returns the root so callers can attach it, and they reach the search view through the field.
 */
package discover.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView;

public final class SearchViewBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final KnowledgeSearchView searchView;

    public SearchViewBinding(@NonNull FrameLayout frameLayout, @NonNull KnowledgeSearchView knowledgeSearchView) {
        this.rootView = frameLayout;
        this.searchView = knowledgeSearchView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
