/*
 * A one-element object list whose constructor makes one entry, builds its sixteen-name key list,
 * and appends the entry at index 0.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavMunionAdProcessorNode$1 extends ArrayList<Object> {
    NewNavMunionAdProcessorNode outer;

    public NewNavMunionAdProcessorNode$1(NewNavMunionAdProcessorNode outer) {
        NewNavMunionAdProcessorNode$1$1 entry = new NewNavMunionAdProcessorNode$1$1();
        // the key list is built but not kept
        new NewNavMunionAdProcessorNode$1$1$1(entry);
        add(entry);
    }
}
