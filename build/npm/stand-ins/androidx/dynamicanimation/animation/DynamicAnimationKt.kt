// Stand-in for androidx.dynamicanimation:dynamicanimation-ktx (its two functions that
// react-native-keyboard-controller uses): that artifact is not served by the Maven registry here,
// dynamicanimation itself is. Same signatures as the library's DynamicAnimation.kt.
package androidx.dynamicanimation.animation

fun springAnimationOf(setter: (Float) -> Unit, getter: () -> Float, finalPosition: Float = Float.NaN): SpringAnimation {
    // (dynamicanimation 1.0.0's FloatValueHolder is final: a property over a dummy object instead)
    val property = object : FloatPropertyCompat<Any>("springAnimationOf") {
        override fun getValue(target: Any): Float = getter()
        override fun setValue(target: Any, value: Float) = setter(value)
    }
    val target = Any()
    return if (finalPosition.isNaN()) SpringAnimation(target, property) else SpringAnimation(target, property, finalPosition)
}

inline fun SpringAnimation.withSpringForceProperties(func: SpringForce.() -> Unit): SpringAnimation {
    if (spring == null) spring = SpringForce()
    spring.func()
    return this
}
