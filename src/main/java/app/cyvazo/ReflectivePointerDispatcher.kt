/*
 * Extends JSPointerDispatcher with dispatchEvent, which calls a Method taken once from
 * ProviderFactory(12) on this instance and picks the arguments by that method's parameter count.
 */
package app.cyvazo

import android.view.MotionEvent
import android.view.ViewGroup
import app.zenrovan.ProviderFactory
import com.facebook.react.uimanager.JSPointerDispatcher
import com.facebook.react.uimanager.events.EventDispatcher
import java.lang.reflect.Method

class ReflectivePointerDispatcher(listener: ViewGroup) : JSPointerDispatcher(listener) {

    private val dispatchMethod: Method? by lazy {
        ProviderFactory(12).invoke() as Method?
    }

    @Suppress("DiscouragedPrivateApi")
    fun dispatchEvent(event: MotionEvent, dispatcher: EventDispatcher, animate: Boolean) {
        // A null Method makes the call do nothing; with three parameters animate is passed,
        // otherwise only event and dispatcher.
        dispatchMethod?.let { m ->
            if (m.parameterTypes.size == 3) {
                m.invoke(this, event, dispatcher, animate)
            } else {
                m.invoke(this, event, dispatcher)
            }
        }
    }
}
