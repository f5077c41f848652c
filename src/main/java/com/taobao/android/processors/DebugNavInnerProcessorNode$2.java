/*
 * An object list that stays empty because its constructor adds nothing.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class DebugNavInnerProcessorNode$2 extends ArrayList<Object> {
    DebugNavInnerProcessorNode outer;

    public DebugNavInnerProcessorNode$2(DebugNavInnerProcessorNode node) {
    }
}
