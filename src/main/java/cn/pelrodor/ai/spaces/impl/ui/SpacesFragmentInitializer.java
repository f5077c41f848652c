/*
 * Supplies lazily computed values for the spaces fragment, with the variant choosing what is
 * produced. Variant 0 builds a vertical LinearLayoutManager bound to the fragment's context. Every
 * other variant asks the shared view model to switch to the repository's last selected space, or
 * to its default space when none was saved.
 */
package cn.pelrodor.ai.spaces.impl.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrodor.ai.spaces.impl.SpacesRepository;
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SpacesFragmentInitializer implements Function0 {
    /**
     * Read on every invoke, so the same instance always yields the same kind of result.
     */
    public final int variant;
    public final SpacesFragment fragment;

    public SpacesFragmentInitializer(SpacesFragment spacesFragment, int i10) {
        this.variant = i10;
        this.fragment = spacesFragment;
    }

    @Override // Function0
    public final Object invoke() {
        int i10 = this.variant;
        SpacesFragment this$0 = this.fragment;
        // 0: create the layout manager, otherwise switch to the last selected or default space
        switch (i10) {
            case 0:
                int i11 = SpacesFragment.PANEL_HEIGHT;
                // Uses the fragment's context, so it should be invoked while the fragment is
                // attached.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this$0.getContext());
                // Vertical orientation makes the list scroll top to bottom.
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return linearLayoutManager;
            case 1:
                int i12 = SpacesFragment.PANEL_HEIGHT;
                SpacesViewModel spacesViewModel = this$0.getSharedViewModel();
                SpacesRepository spacesRepository = SpacesRepository.INSTANCE;
                SimpleSpaceInfo lastSelectedSpace2 = spacesRepository.getLastSelectedSpace();
                // With no saved selection, the repository's default space is used instead.
                if (lastSelectedSpace2 == null) {
                    lastSelectedSpace2 = spacesRepository.getDefaultSpace();
                }
                // Returns Unit, since callers only need the switch to happen.
                spacesViewModel.switchSpace(lastSelectedSpace2);
                return Unit.INSTANCE;
            // Any variant other than 0 or 1 lands here and runs exactly the same switch as case 1.
            default:
                SpacesViewModel spacesViewModel2 = this$0.getSharedViewModel();
                SpacesRepository spacesRepository2 = SpacesRepository.INSTANCE;
                SimpleSpaceInfo lastSelectedSpace22 = spacesRepository2.getLastSelectedSpace();
                if (lastSelectedSpace22 == null) {
                    lastSelectedSpace22 = spacesRepository2.getDefaultSpace();
                }
                spacesViewModel2.switchSpace(lastSelectedSpace22);
                return Unit.INSTANCE;
        }
    }
}
