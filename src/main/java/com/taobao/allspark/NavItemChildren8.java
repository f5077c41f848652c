/*
 * An empty list of strings that holds a fixed reference to the NavItem8 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren8 extends ArrayList<String> {
    final NavItem8 outer;

    public NavItemChildren8(NavItem8 navItem) {
        super();
        this.outer = navItem;
    }
}
