/*
 * Declares the operations a type checker needs over abstract type markers, with no implementation
 * given here. Many queries come in pairs, one over types and one over their constructors, such as
 * isNothing and isNothingConstructor. Conversions return g0_2, i1_2, v0_2 and similar types, while
 * wrapSimpleType takes a g0_2 back to a SimpleTypeMarker. Index-based accessors sit beside the
 * count methods argumentsCount, argumentListSize and parametersCount. Because the interface
 * extends TypeEqualityChecker, every implementation must also supply equalTypes.
 */
package typesystem

import capture.CapturedTypeSource
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.types.b1_2
import kotlin.reflect.jvm.internal.impl.types.checker.c_2
import kotlin.reflect.jvm.internal.impl.types.checker.i_2
import kotlin.reflect.jvm.internal.impl.types.g0_2
import kotlin.reflect.jvm.internal.impl.types.i1_2
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import kotlin.reflect.jvm.internal.impl.types.t_2
import kotlin.reflect.jvm.internal.impl.types.v0_2
import kotlin.reflect.jvm.internal.impl.types.z0_2

interface TypeSystemContext : TypeEqualityChecker {
    /**
     * The element type is left as Set<*>, so callers cannot read elements as a specific type
     * without a cast.
     */
    fun relatedTypes(type: KotlinTypeMarker): Set<*>

    fun isCapturedType(type: KotlinTypeMarker): Boolean

    fun isDynamic(type: KotlinTypeMarker): Boolean

    /**
     * Returns Unit, so any result has to come through a side effect or an exception.
     */
    fun checkTypeConstructor(type: KotlinTypeMarker, constructor: ConstructorMarker)

    fun isAllowedTypeVariable(type: TypeMarker): Boolean

    fun isClassType(type: TypeMarker): Boolean

    fun getParameterVariance(parameter: ConstructorParameterMarker): TypeVariance

    /**
     * Reads from an ArgumentListMarker obtained through asArgumentList; argumentListSize gives its
     * count.
     */
    fun getArgumentAt(arguments: ArgumentListMarker, index: Int): TypeArgumentMarker

    fun lowerBoundIfFlexible(type: TypeMarker): g0_2

    fun unwrapType(type: TypeMarker): i1_2

    fun asFlexibleType(type: KotlinTypeMarker): v0_2

    fun isError(type: KotlinTypeMarker): Boolean

    fun createCapturedType(source: CapturedTypeSource): z0_2

    fun isAnyConstructor(constructor: ConstructorMarker): Boolean

    fun isCapturedTypeConstructor(constructor: ConstructorMarker): Boolean

    /**
     * Takes only FlexibleTypeMarker, while lowerBoundIfFlexible and upperBoundIfFlexible accept
     * any TypeMarker.
     */
    fun lowerBound(type: FlexibleTypeMarker): g0_2

    fun isIntegerLiteralType(type: KotlinTypeMarker): Boolean

    fun upperBoundIfFlexible(type: TypeMarker): g0_2

    fun isPrimitiveType(type: TypeMarker): Boolean

    fun upperBound(type: FlexibleTypeMarker): g0_2

    /**
     * Takes the g0_2 that lowerBound, upperBound, asRigidType and others return, and gives it a
     * SimpleTypeMarker view.
     */
    fun wrapSimpleType(type: g0_2): SimpleTypeMarker

    fun isMarkedNullable(type: KotlinTypeMarker): Boolean

    fun asArgumentList(type: KotlinTypeMarker): ArgumentListMarker

    fun unwrapSimpleType(type: SimpleTypeMarker): i1_2

    fun isStarProjectionType(type: TypeMarker): Boolean

    fun dependsOn(parameter: ConstructorParameterMarker, constructor: ConstructorMarker): Boolean

    fun isClassTypeConstructor(constructor: ConstructorMarker): Boolean

    fun captureFromArguments(type: KotlinTypeMarker, captureStatus: CaptureStatus): g0_2

    fun flexibleBounds(type: TypeMarker): v0_2

    fun isStubTypeForBuilderInference(type: TypeMarker): Boolean

    fun isCommonFinalClassConstructor(constructor: ConstructorMarker): Boolean

    fun supertypes(constructor: ConstructorMarker): Collection<TypeMarker>

    fun argumentListSize(arguments: ArgumentListMarker): Int

    /**
     * Pairs with parametersCount on the same constructor; the returned parameter feeds
     * getParameterVariance and dependsOn.
     */
    fun getParameter(constructor: ConstructorMarker, index: Int): ConstructorParameterMarker

    fun isDenotable(constructor: ConstructorMarker): Boolean

    fun captureStatus(type: SimpleTypeMarker): CaptureStatus

    fun createTypeCheckerState(type: KotlinTypeMarker): c_2

    fun isIntersection(constructor: ConstructorMarker): Boolean

    fun refineType(type: TypeMarker): TypeMarker

    fun isNothing(type: KotlinTypeMarker): Boolean

    fun asTypeProjection(type: TypeMarker): b1_2

    fun isNullableType(type: KotlinTypeMarker): Boolean

    /**
     * Works on a type directly, unlike getArgumentAt, which needs an ArgumentListMarker first.
     */
    fun getArgument(type: KotlinTypeMarker, index: Int): TypeArgumentMarker

    fun isTypeVariableType(type: TypeMarker): Boolean

    fun isNothingConstructor(constructor: ConstructorMarker): Boolean

    fun toIntersectionType(type: TypeMarker): t_2

    fun getTypeArgument(type: TypeMarker, index: Int): TypeArgumentMarker

    fun isStubType(type: KotlinTypeMarker): Boolean

    fun parametersCount(constructor: ConstructorMarker): Int

    fun createClassTypeParameterCompatibilityChecker(type: SimpleTypeMarker): i_2

    fun isOldCapturedType(type: SimpleTypeMarker): Boolean

    fun isProjectionNotNull(type: SimpleTypeMarker): Boolean

    fun areEqualTypeConstructors(first: ConstructorMarker, second: ConstructorMarker): Boolean

    fun makeDefinitelyNotNullOrNotNull(type: KotlinTypeMarker): g0_2

    fun asSimpleType(type: KotlinTypeMarker): SimpleTypeMarker

    fun getParameterDescriptor(parameter: TypeParameterMarker): u0_2

    fun asRigidType(type: TypeMarker): g0_2

    fun argumentsCount(type: TypeMarker): Int

    /**
     * Takes a raw ArrayList<*>, so the element types are not checked at compile time.
     */
    fun intersectTypes(types: ArrayList<*>): i1_2

    fun getArgumentVariance(argument: TypeArgumentMarker): TypeVariance

    fun isStarProjection(argument: TypeArgumentMarker): Boolean

    fun getArgumentType(argument: TypeArgumentMarker): i1_2
}
