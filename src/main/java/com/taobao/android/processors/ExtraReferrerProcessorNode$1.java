/*
 * An object list that receives one freshly created entry while it is constructed.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class ExtraReferrerProcessorNode$1 extends ArrayList<Object> {
    ExtraReferrerProcessorNode outer;

    /**
     * The entry is added last, so a new list always holds exactly one element.
     */
    public ExtraReferrerProcessorNode$1(ExtraReferrerProcessorNode node) {
        ExtraReferrerProcessorNode$1$1 entry = new ExtraReferrerProcessorNode$1$1();
        // the list built here is not kept
        new ExtraReferrerProcessorNode$1$1$1(entry);
        add(entry);
    }
}
