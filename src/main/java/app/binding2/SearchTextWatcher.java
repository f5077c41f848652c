/*
 * Inverse-binding listener that copies the search field's text into the selector view model's
 * keyword LiveData whenever the field reports a change. Together with SelectorBindingImpl, which
 * pushes the keyword into the field, it completes the two-way binding.
 */
package app.binding2;

import androidx.databinding.InverseBindingListener;

import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSelectorViewModel;

public final class SearchTextWatcher implements InverseBindingListener {
    public final SelectorBindingImpl binding;

    public SearchTextWatcher(SelectorBindingImpl binding) {
        this.binding = binding;
    }

    // Writes the search text back into the view model's keyword input.
    @Override
    public final void onChange() {
        androidx.lifecycle.MutableLiveData<String> keywordInput;
        SelectorBinding selectorBinding = this.binding;
        String searchEtGetTextToString = selectorBinding.searchEt.getText().toString();
        SpacesSelectorViewModel viewModel = selectorBinding.viewModel;
        // Skipped when no view model is set or when it has no keyword LiveData. setValue must run
        // on the main thread.
        if (!(viewModel == null || (keywordInput = viewModel.getKeywordInput()) == null)) {
            keywordInput.setValue(searchEtGetTextToString);
        }
    }
}
