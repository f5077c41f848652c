/*
 * A String list whose instance initializer adds four fixed names in a set order, so each new
 * instance has size four before its constructor stores the final link to its
 * PHANavProcessorNode$1$1.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class PHANavProcessorNode$1$1$1 extends ArrayList<String> {
    final PHANavProcessorNode$1$1 outer$1$1;
    {
        add("pha");
        add("wh_hckj");
        add("__pha_container__");
        add("pha_manifest");
    }
    public PHANavProcessorNode$1$1$1(PHANavProcessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
