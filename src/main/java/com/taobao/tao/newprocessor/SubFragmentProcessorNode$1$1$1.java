/*
 * A string list that starts with the single key "useFragment" and keeps its owning entry.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class SubFragmentProcessorNode$1$1$1 extends ArrayList<String> {
    final SubFragmentProcessorNode$1$1 outer;

    public SubFragmentProcessorNode$1$1$1(SubFragmentProcessorNode$1$1 outer) {
        this.outer = outer;
        add("useFragment");
    }
}
