/*
 * Holds the tag chip's text view for code that sets its text directly. Every binding hook is
 * empty, so nothing is ever rebound.
 */
package app.community.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an article tag chip (discover_article_tag_layout): one text view, no variables.
 */
public final class ArticleTagBinding extends ViewDataBinding {
    public final TextView tagTv;

    public ArticleTagBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // The root itself is the tag text, so the layout's root must be a TextView or this cast
        // fails.
        this.tagTv = (TextView) root;
        this.tagTv.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
