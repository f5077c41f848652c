/*
 * Adds a suppressed exception via reflection. A holder object, initialised on first use, scans
 * Throwable's public methods once. addSuppressed then calls the found method on cause and skips
 * the call when no method was found.
 */
package util.exception

import java.lang.reflect.Method

open class SuppressedExceptions {
    private object AddSuppressedMethodHolder {
        val addSuppressedMethod: Method?
        private val getSuppressedMethod: Method?

        init {
            val all = Throwable::class.java.methods
            var addSuppressedMethod: Method? = null
            var getSuppressedMethod: Method? = null
            for (method in all) {
                if (method.name == "addSuppressed") {
                    // Only the overload taking exactly one Throwable is accepted.
                    if (method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                        addSuppressedMethod = method
                    }
                }
                if (method.name == "getSuppressed") {
                    getSuppressedMethod = method
                }
                // Stops scanning once both methods are found.
                if (addSuppressedMethod != null && getSuppressedMethod != null) {
                    break
                }
            }
            this.addSuppressedMethod = addSuppressedMethod
            this.getSuppressedMethod = getSuppressedMethod
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressed = AddSuppressedMethodHolder.addSuppressedMethod
        if (addSuppressed != null) {
            // Errors thrown inside the target method reach the caller wrapped in
            // InvocationTargetException.
            addSuppressed.invoke(cause, exception)
        }
    }
}
