package cn.pelrodor.ai.home.impl.ui;

// Hides the quick tool panel and resets the input; both kinds do the same.
        public final class MainFragmentRunnable implements Runnable {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentRunnable(MainFragment fragment, int _kindIn) { kind = _kindIn;
        this.fragment = fragment;}

    @Override
    public final void run() {
        // Both branches are identical, so kind has no effect; the panel is hidden before the input
        // is reset.
        switch (kind) {
            case 0: { fragment.hideQuickToolPanel();
                fragment.resetInputState();
                return;}
            default: { fragment.hideQuickToolPanel();
                fragment.resetInputState();
                return;}
        }
    }

}
