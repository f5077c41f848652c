// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.IUTApplication): the app's settings
// handed to UTAnalytics.setAppApplicationInstance.
package com.ut.mini;

public interface IUTApplication {
}
