/*
 * An empty final type; TBBuyNavProcessorNode$2 places one instance of it in its list.
 */
package com.taobao.android.purchase;

public final class TBBuyNavProcessorNode$2$Entry {
}
