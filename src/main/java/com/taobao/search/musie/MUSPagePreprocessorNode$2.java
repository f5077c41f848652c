/*
 * An Object list with a node field; the constructor body is empty, so each new instance starts
 * with no elements.
 */
package com.taobao.search.musie;

import java.util.ArrayList;

class MUSPagePreprocessorNode$2 extends ArrayList<Object> {
    MUSPagePreprocessorNode outer$MUSPagePreprocessorNode;
    public MUSPagePreprocessorNode$2(MUSPagePreprocessorNode outer$MUSPagePreprocessorNode) {
    }
}
