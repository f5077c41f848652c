// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.ACCSClient): keeps the chosen environment
// (0 online, 1 pre, 2 test).
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    private static int environment;

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }
}
