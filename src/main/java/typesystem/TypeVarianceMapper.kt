/*
 * Converts each Variance to its matching TypeVariance; the when has no else branch, so it must
 * name every Variance value.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

object TypeVarianceMapper {

    @JvmStatic
    fun toTypeVariance(variance: Variance): TypeVariance = when (variance) {
        Variance.INVARIANT -> TypeVariance.INV
        Variance.IN_VARIANCE -> TypeVariance.IN
        Variance.OUT_VARIANCE -> TypeVariance.OUT
    }

}
