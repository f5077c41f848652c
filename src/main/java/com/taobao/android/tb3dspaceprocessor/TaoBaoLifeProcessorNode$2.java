/*
 * A list of objects built from a TaoBaoLifeProcessorNode argument; a new instance holds no
 * elements.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class TaoBaoLifeProcessorNode$2 extends ArrayList<Object> {
    public TaoBaoLifeProcessorNode$2(TaoBaoLifeProcessorNode owner) {
    }

     TaoBaoLifeProcessorNode owner;
}
