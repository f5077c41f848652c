/*
 * Acts as a two-argument function: kind 0 ignores both arguments, and other kinds work as a fold
 * step over an accumulator p0 and an element p1.
 */
package cn.pelrodor.ai.home.impl.viewmodel;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.v1_2;

// kind 0 always yields true; otherwise keeps the first matching context element while folding.
public final class PageModeCombiner implements Function2  {

    public final int kind;

    public PageModeCombiner(int _kindIn) { kind = _kindIn;}

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: { return Boolean.TRUE;
            }
            default: { v1_2 found = (v1_2) p0;
                kotlin.coroutines.f_2.a_2 element = (kotlin.coroutines.f_2.a_2) p1;
                // Once found holds a value it is returned unchanged; otherwise p1 is kept only if
                // it is a v1_2. Example: folding from null over A (not a v1_2), then B and C (both
                // v1_2) gives null, B, B.
                if (found == null) {
                    if (element instanceof v1_2) {
                        found = (v1_2) element;
                    } else {
                        found = null;
                    }
                }
                return found;
            }
        }
    }

}
