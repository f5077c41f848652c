/*
 * An empty list of strings that holds a fixed reference to the NavItem6 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren6 extends ArrayList<String> {
    final NavItem6 outer;

    public NavItemChildren6(NavItem6 navItem) {
        super();
        this.outer = navItem;
    }
}
