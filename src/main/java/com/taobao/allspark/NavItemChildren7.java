/*
 * An empty list of strings that holds a fixed reference to the NavItem7 it was built for.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemChildren7 extends ArrayList<String> {
    final NavItem7 outer;

    public NavItemChildren7(NavItem7 navItem) {
        super();
        this.outer = navItem;
    }
}
