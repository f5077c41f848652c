/*
 * A React Native view group whose background comes only from BackgroundColors.resolve for its
 * themed context. The color is recomputed when the view is attached, when window insets are
 * applied and after a configuration change.
 */
package app.reactnative.view

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.WindowInsets
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.ReactViewGroup

@SuppressLint("ViewConstructor")
class BackgroundAwareViewGroup(val reactContext: ThemedReactContext) : ReactViewGroup(reactContext) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // These calls go to super because this class's own setBackgroundColor discards every
        // value.
        super.setBackgroundColor(BackgroundColors.resolve(reactContext))
        return super.onApplyWindowInsets(insets)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        super.setBackgroundColor(BackgroundColors.resolve(reactContext))
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        super.setBackgroundColor(BackgroundColors.resolve(reactContext))
    }

    // The background is driven by the theme only; colors set from outside are ignored
    override fun setBackgroundColor(color: Int) = Unit
}
