/*
 * An empty list of strings that holds a fixed reference, set once, to the NavItem4 it was built
 * for.
 */
package com.taobao.android.detail.wrapper.nav;

import java.util.ArrayList;

class NavItemChildren4 extends ArrayList<String> {
    final NavItem4 outer;

    public NavItemChildren4(NavItem4 navItem) {
        super();
        this.outer = navItem;
    }
}
