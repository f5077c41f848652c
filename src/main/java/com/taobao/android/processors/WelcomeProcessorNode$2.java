/*
 * An object list left empty because its constructor adds nothing.
 */
package com.taobao.android.processors;

import java.util.ArrayList;

class WelcomeProcessorNode$2 extends ArrayList<Object> {
    WelcomeProcessorNode outer;

    public WelcomeProcessorNode$2(WelcomeProcessorNode node) {
    }
}
