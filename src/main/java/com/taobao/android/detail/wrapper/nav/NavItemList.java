/*
 * Builds a fixed list of four navigation items, one of each NavItem type in numbered order, and
 * creates a children list for each item.
 */
package com.taobao.android.detail.wrapper.nav;

import java.util.ArrayList;

class NavItemList extends ArrayList<Object> {
    DetailNavProcessorNode outer;

    public NavItemList(DetailNavProcessorNode node) {
        // Each block creates an item, builds its children list, then appends the item, so index 0
        // holds NavItem1.
        NavItem1 navItem1 = new NavItem1();
        new NavItemChildren1(navItem1);
        add(navItem1);

        NavItem2 navItem2 = new NavItem2();
        new NavItemChildren2(navItem2);
        add(navItem2);

        NavItem3 navItem3 = new NavItem3();
        new NavItemChildren3(navItem3);
        add(navItem3);

        // This is the final append, so the list ends with size 4 and NavItem4 at index 3.
        NavItem4 navItem4 = new NavItem4();
        new NavItemChildren4(navItem4);
        add(navItem4);
    }
}
