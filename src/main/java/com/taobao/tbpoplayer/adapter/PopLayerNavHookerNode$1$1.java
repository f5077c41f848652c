/*
 * Final class with no members; PopLayerNavHookerNode$1 adds one instance to its list.
 */
package com.taobao.tbpoplayer.adapter;

public final class PopLayerNavHookerNode$1$1 {}
