/*
 * Final class with no members; NavItemList stores one instance at index 6.
 */
package com.taobao.allspark;

public final class NavItem7 {
}
