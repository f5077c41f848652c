package analytics

import com.ut.mini.IUTApplication

/**
 * The app's settings handed to UTAnalytics.setAppApplicationInstance at start (startup.InitAction).
 */
class UTApplicationConfig : IUTApplication
