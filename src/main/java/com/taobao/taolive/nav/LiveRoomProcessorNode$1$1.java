/*
 * Final class with no members; LiveRoomProcessorNode$1 places one instance in its list.
 */
package com.taobao.taolive.nav;

public final class LiveRoomProcessorNode$1$1 {}
