/*
 * An object list left empty because its constructor adds nothing.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class NavLogProcessorNode$2 extends ArrayList<Object> {
    NavLogProcessorNode outer;

    public NavLogProcessorNode$2(NavLogProcessorNode node) {
    }
}
