/*
 * A two-element object list whose constructor creates two entries of distinct types, builds an
 * empty key list for each, and appends them in turn.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewSettingProcessorNode$1 extends ArrayList<Object> {
    NewSettingProcessorNode outer;

    public NewSettingProcessorNode$1(NewSettingProcessorNode outer) {
        NewSettingProcessorNode$1$1 entry = new NewSettingProcessorNode$1$1();
        // the key lists are built but not kept
        new NewSettingProcessorNode$1$1$1(entry);
        add(entry);
        NewSettingProcessorNode$1$2 nextEntry = new NewSettingProcessorNode$1$2();
        new NewSettingProcessorNode$1$2$1(nextEntry);
        // Appended after the first entry, so index 0 holds the $1$1 entry and index 1 this $1$2
        // entry.
        add(nextEntry);
    }
}
