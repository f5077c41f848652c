/*
 * An empty list of strings that holds a fixed reference to the NavItem2 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren2 extends ArrayList<String> {
    final NavItem2 outer;

    public NavItemChildren2(NavItem2 navItem) {
        super();
        this.outer = navItem;
    }
}
