/*
 * An object list whose constructor adds nothing, so it always starts empty.
 */
package com.taobao.tao.newprocessor;

import java.util.ArrayList;

class NewSettingProcessorNode$2 extends ArrayList<Object> {
    NewSettingProcessorNode outer;

    public NewSettingProcessorNode$2(NewSettingProcessorNode outer) {
    }
}
