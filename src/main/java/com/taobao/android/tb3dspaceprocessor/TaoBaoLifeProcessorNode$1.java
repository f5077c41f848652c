/*
 * Builds a one-element object list by adding a new TaoBaoLifeProcessorNode$1$1. It then creates a
 * TaoBaoLifeProcessorNode$1$1$1 around that same instance, and that list holds no strings.
 */
package com.taobao.android.tb3dspaceprocessor;

import java.util.ArrayList;

class TaoBaoLifeProcessorNode$1 extends ArrayList<Object> {
    public TaoBaoLifeProcessorNode$1(TaoBaoLifeProcessorNode owner) {
        TaoBaoLifeProcessorNode$1$1 t= new TaoBaoLifeProcessorNode$1$1();
        add(t);
        TaoBaoLifeProcessorNode$1$1$1 list = new TaoBaoLifeProcessorNode$1$1$1(t);
    }

     TaoBaoLifeProcessorNode owner;
}
