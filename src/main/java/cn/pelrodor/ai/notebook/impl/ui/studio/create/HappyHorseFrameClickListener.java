/*
 * Routes two clicks on a CreateHappyHorseFragment by id. Id 0 calls the fragment's pickImage with
 * "first_frame", and any other id calls selectOptionValue with "5".
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

import java.util.List;

public final class HappyHorseFrameClickListener implements View.OnClickListener {
    public final int id;
    public final CreateHappyHorseFragment fragment;

    public HappyHorseFrameClickListener(CreateHappyHorseFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CreateHappyHorseFragment fragment = this.fragment;
        switch (this.id) {
            case 0: {
                List<String> list = CreateHappyHorseFragment.MODEL_OPTIONS;
                fragment.pickImage("first_frame");
                return;
            }
            default: {
                List<String> list = CreateHappyHorseFragment.MODEL_OPTIONS;
                // The value is fixed in this listener, so every click routed to this branch
                // selects "5", whatever view was tapped.
                fragment.selectOptionValue("5");
                return;
            }
        }
    }
}
