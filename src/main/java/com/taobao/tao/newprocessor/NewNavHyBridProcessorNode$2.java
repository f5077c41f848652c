/*
 * An object list whose constructor adds nothing, so it always starts empty.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavHyBridProcessorNode$2 extends ArrayList<Object> {
    NewNavHyBridProcessorNode outer;

    public NewNavHyBridProcessorNode$2(NewNavHyBridProcessorNode outer) {
    }
}
