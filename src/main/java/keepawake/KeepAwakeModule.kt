/*
 * Keeps the current activity's screen on for as long as at least one tag holds a keep-awake
 * request. activate sets FLAG_KEEP_SCREEN_ON when the first tag arrives, and deactivate clears it
 * when the last tag leaves, both on the UI thread. onCreate must run first, so that the registry
 * is available.
 */
package keepawake

import android.app.Activity
import android.view.WindowManager
import expo.modules.core.ModuleRegistry
import expo.modules.core.errors.CurrentActivityNotFoundException
import expo.modules.core.interfaces.ActivityProvider
import expo.modules.core.interfaces.InternalModule
import expo.modules.core.interfaces.services.KeepAwakeManager
import java.util.HashSet

class KeepAwakeModule : KeepAwakeManager, InternalModule {
  val activeTags = HashSet<String>()
  lateinit var moduleRegistry: ModuleRegistry

  @Throws(CurrentActivityNotFoundException::class)
  fun getCurrentActivity(): Activity {
    return moduleRegistry
      .getModule(ActivityProvider::class.java)
      ?.currentActivity
      ?: throw CurrentActivityNotFoundException()
  }

  override fun onCreate(moduleRegistry: ModuleRegistry) {
    this.moduleRegistry = moduleRegistry
  }

  override fun getExportedInterfaces(): List<Class<*>> = listOf(KeepAwakeManager::class.java)

  override fun isActivated(): Boolean {
    return !activeTags.isEmpty()
  }

  @Throws(CurrentActivityNotFoundException::class)
  override fun activate(tag: String, done: Runnable) {
    val activity = getCurrentActivity()

    // Activating a tag that is already held leaves the set unchanged, so a single deactivate for
    // that tag still clears the flag.
    if (!isActivated) {
      activity.runOnUiThread {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
    }

    activeTags.add(tag)

    done.run()
  }

  @Throws(CurrentActivityNotFoundException::class)
  override fun deactivate(tag: String, done: Runnable) {
    val activity = getCurrentActivity()
    activeTags.let {
      // Example: with tags {a, b}, deactivating a leaves the flag set, and only the later
      // deactivate of b clears it.
      if (it.size == 1 && it.contains(tag)) {
        activity.runOnUiThread {
          activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
      }
      it.remove(tag)
    }

    done.run()
  }
}
