package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class SubFragmentProcessorNode$1 extends ArrayList<Object> {
    SubFragmentProcessorNode outer;

    /**
     * The argument is ignored, so the list always ends up holding exactly one new entry.
     */
    public SubFragmentProcessorNode$1(SubFragmentProcessorNode outer) {
        SubFragmentProcessorNode$1$1 entry = new SubFragmentProcessorNode$1$1();
        // the key list is built but not kept
        new SubFragmentProcessorNode$1$1$1(entry);
        add(entry);
    }
}
