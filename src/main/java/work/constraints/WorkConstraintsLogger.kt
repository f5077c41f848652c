/*
 * Defines a top-level TAG, computed once from the passed literal by e_2.f.
 */
package work.constraints

import n2.e_2

val TAG: String = e_2.f("WorkConstraintsTracker")
