/*
 * An object list whose constructor adds nothing, so each new instance starts with size zero.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavMunionAdProcessorNode$2 extends ArrayList<Object> {
    NewNavMunionAdProcessorNode outer;

    public NewNavMunionAdProcessorNode$2(NewNavMunionAdProcessorNode outer) {
    }
}
