/*
 * A string list that keeps a final reference to its TMGNavProcessorNode$1$1; construction adds one
 * fixed string, so its size starts at 1.
 */
package com.taobao.android.tmgcontainer.router;

import java.util.ArrayList;

class TMGNavProcessorNode$1$1$1 extends ArrayList<String> {
    final TMGNavProcessorNode$1$1 owner;

    public TMGNavProcessorNode$1$1$1(TMGNavProcessorNode$1$1 owner) {
        this.owner = owner;
        add("tmg_container");
    }
}
