/*
 * A String list that starts with no elements and keeps a final reference to the
 * MUSPagePreprocessorNode$1$1 given to its constructor.
 */
package com.taobao.search.musie;

import java.util.ArrayList;

class MUSPagePreprocessorNode$1$1$1 extends ArrayList<String> {
    final MUSPagePreprocessorNode$1$1 outer$1$1;
    public MUSPagePreprocessorNode$1$1$1(MUSPagePreprocessorNode$1$1 outer$1$1) {
        this.outer$1$1 = outer$1$1;
    }
}
