/*
 * An Object list whose instance initializer runs before the constructor body and adds one
 * MUSPagePreprocessorNode$1$1, so every new instance starts with size one.
 */
package com.taobao.search.musie;

import java.util.ArrayList;

class MUSPagePreprocessorNode$1 extends ArrayList<Object> {
    MUSPagePreprocessorNode outer$MUSPagePreprocessorNode;
    {
        {
            final MUSPagePreprocessorNode$1$1 s = new MUSPagePreprocessorNode$1$1();
            add(s);
            {
                new MUSPagePreprocessorNode$1$1$1(s);
            }
        }
    }
    public MUSPagePreprocessorNode$1(MUSPagePreprocessorNode outer$MUSPagePreprocessorNode) {
    }
}
