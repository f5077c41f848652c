/*
 * Concrete subclass of b_2 that inherits all of its behavior unchanged.
 */
package talnelin

import com.alibaba.ut.abtest.internal.util.hash.b_2

class TraceHashBuilder : b_2()
