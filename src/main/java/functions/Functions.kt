package functions

// The app's names for Kotlin's function types; in Java they are kotlin.jvm.functions.Function0/1/2.
typealias NoArgFunction<R> = () -> R
typealias Callback1<P, R> = (P) -> R
typealias TwoArgAction<A, B, R> = (A, B) -> R
