/*
 * An empty final type whose instances serve as entries in NavRelationDaifuUrlProcessorNode$1.
 */
package com.taobao.tao.relation;

public final class NavRelationDaifuUrlProcessorNode$1$1 {}
