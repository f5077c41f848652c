/*
 * A string list that begins empty and keeps a fixed reference to its owning entry.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class ExtraReferrerProcessorNode$1$1$1 extends ArrayList<String> {
    final ExtraReferrerProcessorNode$1$1 outer;

    public ExtraReferrerProcessorNode$1$1$1(ExtraReferrerProcessorNode$1$1 outer) {
        super();
        this.outer = outer;
    }
}
