/*
 * Builds a one-element object list holding a new XRNativeProcessorNode$1$1. It then creates an
 * XRNativeProcessorNode$1$1$1 around that instance, which fills itself with two strings.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class XRNativeProcessorNode$1 extends ArrayList<Object> {
    public XRNativeProcessorNode$1(XRNativeProcessorNode owner) {
        XRNativeProcessorNode$1$1 t = new XRNativeProcessorNode$1$1();
        add(t);
        XRNativeProcessorNode$1$1$1 list = new XRNativeProcessorNode$1$1$1(t);
    }

     XRNativeProcessorNode owner;
}
