/*
 * Runs a no-argument action chosen by kind: kind 0 sets the query state to an empty string, kind 1
 * observes the first registered AccountInfoService config with a kind-1
 * MainFragmentConfigCallback, and any other kind returns whether the fragment is not hidden.
 */
package cn.pelrodor.ai.home.impl.ui;

import appconfig.AccountInfoService;
import cn.pelrodor.ai.configs.core.setting.IConfig;
import kotlin.jvm.functions.Function0;
import app.registry.ServiceRegistry;

// Runs one of several MainFragment actions, selected by kind.
            public final class MainFragmentFunction implements Function0 {

    public final int kind;
    public final MainFragment fragment;

    public MainFragmentFunction(MainFragment fragment, int _kindIn) { kind = _kindIn;
        this.fragment = fragment;}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { fragment.queryState.update("");
                return kotlin.Unit.INSTANCE;
            }
            case 1: { ((IConfig<AccountInfoService>) ServiceRegistry.firstOf(AccountInfoService.class)).observe(fragment, new MainFragmentConfigCallback(fragment, 1), true);
                return kotlin.Unit.INSTANCE;
            }
            // This branch returns a Boolean rather than Unit.
            default: { return !fragment.isHidden;
            }
        }
    }

}
