/*
 * An empty final type with no members; MUSPagePreprocessorNode$1 keeps one instance as its single
 * element.
 */
package com.taobao.search.musie;

public final class MUSPagePreprocessorNode$1$1 {
}
