/*
 * An Object list whose instance initializer adds one H5NavProcessNode$1$1 before the constructor
 * runs, giving every instance exactly one element.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class H5NavProcessNode$1 extends ArrayList<Object> {
    H5NavProcessNode outer$H5NavProcessNode;
    {
        {
            final H5NavProcessNode$1$1 s = new H5NavProcessNode$1$1();
            add(s);
            {
                new H5NavProcessNode$1$1$1(s);
            }
        }
    }
    public H5NavProcessNode$1(H5NavProcessNode outer$H5NavProcessNode) {
    }
}
