/*
 * Runs an action chosen by kind: kind 0 invokes a kind-2 MainFragmentGuardedFunction and swallows
 * any Throwable from it, and any other kind restores the fragment's input controller.
 */
package cn.pelrodor.ai.home.impl.ui;

// Runs one of two MainFragment actions, selected by kind.
public final class MainFragmentTaskRunnable implements Runnable {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentTaskRunnable(MainFragment fragment, int _kindIn) { kind = _kindIn;
        this.fragment = fragment;}

    @Override
    public final void run() {
        switch (kind) {
            case 0: { MainFragmentGuardedFunction function = new MainFragmentGuardedFunction(fragment, 2);
                try {
                    // The return value is dropped, and a failure ends only this call without
                    // propagating out of run.
                    function.invoke();
                } catch (Throwable e) {
                    // failures are deliberately ignored
                }
                return;}
            default: { fragment.inputController.restore();
                return;}
        }
    }

}
