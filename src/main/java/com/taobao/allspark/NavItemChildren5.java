/*
 * An empty list of strings that holds a fixed reference to the NavItem5 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren5 extends ArrayList<String> {
    final NavItem5 outer;

    public NavItemChildren5(NavItem5 navItem) {
        super();
        this.outer = navItem;
    }
}
