/*
 * A string list that keeps a final reference to its XRNativeProcessorNode$1$1. On construction it
 * fills itself with the two fixed strings below, in that order.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class XRNativeProcessorNode$1$1$1 extends ArrayList<String> {
    final XRNativeProcessorNode$1$1 owner;

    public XRNativeProcessorNode$1$1$1(XRNativeProcessorNode$1$1 owner) {
        this.owner = owner;
        add("forceinstallt3d");
        add("installt3d");
    }
}
