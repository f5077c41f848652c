/*
 * An empty final type; TaoBaoLifeProcessorNode$1 adds one instance to itself and passes it to a
 * string list.
 */
package com.taobao.android.tb3dspaceprocessor;

public final class TaoBaoLifeProcessorNode$1$1 {
}
