/*
 * Builds a fixed list of eight navigation items, one of each NavItem type in numbered order, and
 * creates a children list for each item as it goes.
 */
package com.taobao.allspark;

import java.util.ArrayList;

class NavItemList extends ArrayList<Object> {
    GuangGuangNavProcessorNode outer;

    public NavItemList(GuangGuangNavProcessorNode node) {
        // Each block creates an item, builds a children list that refers to it, then appends the
        // item, so list position follows block order.
        NavItem1 navItem1 = new NavItem1();
        new NavItemChildren1(navItem1);
        add(navItem1);

        NavItem2 navItem2 = new NavItem2();
        new NavItemChildren2(navItem2);
        add(navItem2);

        NavItem3 navItem3 = new NavItem3();
        new NavItemChildren3(navItem3);
        add(navItem3);

        NavItem4 navItem4 = new NavItem4();
        new NavItemChildren4(navItem4);
        add(navItem4);

        NavItem5 navItem5 = new NavItem5();
        new NavItemChildren5(navItem5);
        add(navItem5);

        NavItem6 navItem6 = new NavItem6();
        new NavItemChildren6(navItem6);
        add(navItem6);

        NavItem7 navItem7 = new NavItem7();
        new NavItemChildren7(navItem7);
        add(navItem7);

        // This is the final append, so the list ends with size 8: NavItem1 at index 0 and NavItem8
        // at index 7.
        NavItem8 navItem8 = new NavItem8();
        new NavItemChildren8(navItem8);
        add(navItem8);
    }
}
