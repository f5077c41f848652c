/*
 * A one-element object list whose constructor creates a fresh entry, builds that entry's "hybrid"
 * key list, then appends the entry at index 0.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavHyBridProcessorNode$1 extends ArrayList<Object> {
    NewNavHyBridProcessorNode outer;

    public NewNavHyBridProcessorNode$1(NewNavHyBridProcessorNode outer) {
        NewNavHyBridProcessorNode$1$1 entry = new NewNavHyBridProcessorNode$1$1();
        // the key list is built but not kept
        new NewNavHyBridProcessorNode$1$1$1(entry);
        add(entry);
    }
}
