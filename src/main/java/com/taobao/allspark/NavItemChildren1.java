/*
 * An empty list of strings that holds a fixed reference to the NavItem1 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren1 extends ArrayList<String> {
    final NavItem1 outer;

    public NavItemChildren1(NavItem1 navItem) {
        super();
        this.outer = navItem;
    }
}
