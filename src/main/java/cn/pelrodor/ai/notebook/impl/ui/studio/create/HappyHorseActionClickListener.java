/*
 * Handles two buttons of a CreateHappyHorseFragment by id. Id 0 finishes the host activity, and
 * any other id calls startCreation on the fragment.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

import java.util.List;

public final class HappyHorseActionClickListener implements View.OnClickListener {
    public final int id;
    public final CreateHappyHorseFragment fragment;

    public HappyHorseActionClickListener(CreateHappyHorseFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CreateHappyHorseFragment fragment = this.fragment;
        switch (this.id) {
            case 0: {
                List<String> list = CreateHappyHorseFragment.MODEL_OPTIONS;
                // requireActivity throws IllegalStateException when the fragment has no host
                // activity, so this branch must only run while the fragment is attached.
                fragment.requireActivity().finish();
                return;
            }
            default: {
                List<String> list = CreateHappyHorseFragment.MODEL_OPTIONS;
                fragment.startCreation();
                return;
            }
        }
    }
}
