/*
 * Final class with no members; CommentDetailUpgradeNavProcessorNode$1 puts one instance at index 0
 * of its list.
 */
package com.taobao.vividsocial.upgrade;

public final class CommentDetailUpgradeNavProcessorNode$1$1 {}
