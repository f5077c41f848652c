/*
 * Declares a lookup that reports whether it handles a Model and supplies that Model's Drawable.
 */
package drawables

import android.graphics.drawable.Drawable
import models.Model

interface DrawableLookup {
    
    /**
     * 返回该Model对应的Drawable
     */
    fun getDrawable(model: Model): Drawable?
    
    /**
     * Lookup是否处理该Model
     */
    fun canHandle(model: Model): Boolean
}
