/*
 * An object list that stays empty because its constructor adds nothing.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class ExtraReferrerProcessorNode$2 extends ArrayList<Object> {
    ExtraReferrerProcessorNode outer;

    public ExtraReferrerProcessorNode$2(ExtraReferrerProcessorNode node) {
    }
}
