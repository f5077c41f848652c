/*
 * A string list that starts with the single key "hybrid" and keeps its owning entry.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavHyBridProcessorNode$1$1$1 extends ArrayList<String> {
    final NewNavHyBridProcessorNode$1$1 outer;

    public NewNavHyBridProcessorNode$1$1$1(NewNavHyBridProcessorNode$1$1 outer) {
        this.outer = outer;
        add("hybrid");
    }
}
