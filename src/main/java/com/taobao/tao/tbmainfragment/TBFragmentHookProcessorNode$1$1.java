/*
 * Final class with no members; TBFragmentHookProcessorNode$1 adds one instance to its list.
 */
package com.taobao.tao.tbmainfragment;

public final class TBFragmentHookProcessorNode$1$1 {}
