/*
 * Handles a choice at position 0 for a CreateQuizFragment. Id 0 calls selectDifficulty(0), and any
 * other id calls selectCount(0), so one class serves both the difficulty and count option rows.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create;

import android.view.View;

public final class QuizOption0ClickListener implements View.OnClickListener {
    public final int id;
    public final CreateQuizFragment fragment;

    public QuizOption0ClickListener(CreateQuizFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                fragment.selectDifficulty(0);
                return;
            default:
                fragment.selectCount(0);
                return;
        }
    }
}
