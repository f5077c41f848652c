/*
 * An empty list of strings that holds a fixed reference to the NavItem3 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren3 extends ArrayList<String> {
    final NavItem3 outer;

    public NavItemChildren3(NavItem3 navItem) {
        super();
        this.outer = navItem;
    }
}
