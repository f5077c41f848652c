/*
 * An object list left empty because its constructor adds nothing.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class RootNavProcessorNode$2 extends ArrayList<Object> {
    RootNavProcessorNode outer;

    public RootNavProcessorNode$2(RootNavProcessorNode node) {
    }
}
