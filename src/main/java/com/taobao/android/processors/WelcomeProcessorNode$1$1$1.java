/*
 * An empty string list that keeps a fixed reference to its owning entry.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class WelcomeProcessorNode$1$1$1 extends ArrayList<String> {
    final WelcomeProcessorNode$1$1 outer;

    public WelcomeProcessorNode$1$1$1(WelcomeProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
