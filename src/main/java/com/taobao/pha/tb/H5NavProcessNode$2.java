/*
 * An Object list with a node field; the constructor is empty, so each instance starts with no
 * elements.
 */
package com.taobao.pha.tb;

import java.util.ArrayList;

class H5NavProcessNode$2 extends ArrayList<Object> {
    H5NavProcessNode outer$H5NavProcessNode;
    public H5NavProcessNode$2(H5NavProcessNode outer$H5NavProcessNode) {
    }
}
