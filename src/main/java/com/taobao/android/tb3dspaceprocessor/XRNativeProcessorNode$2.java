/*
 * A list of objects built from an XRNativeProcessorNode argument; a new instance holds no
 * elements.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class XRNativeProcessorNode$2 extends ArrayList<Object> {
    public XRNativeProcessorNode$2(XRNativeProcessorNode owner) {
    }

     XRNativeProcessorNode owner;
}
