/*
 * A string list that keeps a final reference to the TaoBaoLifeProcessorNode$1$1 it was built for
 * and starts with no strings.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class TaoBaoLifeProcessorNode$1$1$1 extends ArrayList<String> {
    final TaoBaoLifeProcessorNode$1$1 owner;

    public TaoBaoLifeProcessorNode$1$1$1(TaoBaoLifeProcessorNode$1$1 owner) {
        this.owner = owner;
    }
}
