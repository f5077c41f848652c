/*
 * An object list whose constructor adds nothing, so it always starts empty.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class SubFragmentProcessorNode$2 extends ArrayList<Object> {
    SubFragmentProcessorNode outer;

    public SubFragmentProcessorNode$2(SubFragmentProcessorNode outer) {
    }
}
