/*
 * A list of objects built from a TMGNavProcessorNode argument; a new instance holds no elements.
 */
package com.taobao.android.tmgcontainer.router;

import java.util.ArrayList;

class TMGNavProcessorNode$2 extends ArrayList<Object> {
    public TMGNavProcessorNode$2(TMGNavProcessorNode owner) {
    }

     TMGNavProcessorNode owner;
}
