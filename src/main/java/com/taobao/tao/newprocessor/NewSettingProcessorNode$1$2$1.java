/*
 * A string list that starts empty and only records its owning entry.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewSettingProcessorNode$1$2$1 extends ArrayList<String> {
    final NewSettingProcessorNode$1$2 outer;

    public NewSettingProcessorNode$1$2$1(NewSettingProcessorNode$1$2 outer) {
        this.outer = outer;
    }
}
