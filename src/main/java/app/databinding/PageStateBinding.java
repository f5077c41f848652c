/*
 * Holds two views of a page state layout, a FrameLayout container and a TextView, with no
 * variables and no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PageStateBinding extends ViewDataBinding {
	
	public final TextView emptySpaceText;
	public final FrameLayout pageStateContainer;
	
	/**
	 * Arguments come in root, container, text, component order, unlike the component-first
	 * constructors of the other bindings here.
	 */
	public PageStateBinding(View _root, FrameLayout pageStateContainer,
	    TextView emptySpaceText, DataBindingComponent _bindingComponent) {
		super(_bindingComponent, _root, 0);
		this.emptySpaceText = emptySpaceText;
		this.pageStateContainer = pageStateContainer;
	}
}
