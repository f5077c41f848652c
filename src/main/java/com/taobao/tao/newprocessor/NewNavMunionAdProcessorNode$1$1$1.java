/*
 * A string list that starts holding sixteen key names, from "e" to "o2oclickid", and keeps a
 * reference to its owning entry.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewNavMunionAdProcessorNode$1$1$1 extends ArrayList<String> {
    final NewNavMunionAdProcessorNode$1$1 outer;

    public NewNavMunionAdProcessorNode$1$1$1(NewNavMunionAdProcessorNode$1$1 outer) {
        this.outer = outer;
        // The add order sets the list order; each name is added once, so size() is 16 with no
        // duplicates.
        add("e");
        add("type");
        add("tkFlag");
        add("tk_cps_ut");
        add("_cps9");
        add("eurl");
        add("etype");
        add("eadt");
        add("clickid");
        add("ali_trackid");
        add("acttype");
        add("o2o");
        add("epid");
        add("eads");
        add("tk_cps_param");
        add("o2oclickid");
    }
}
