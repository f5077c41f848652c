// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share-to-contact launcher. The stand-in cannot hand the request to Douyin: a
// launch logs and returns false.
package app.tracking;

import android.app.Activity;
import android.util.Log;

import contactshare.ContactShareRequest;

public class Tracker {
    public boolean shareToContact(Activity activity, String packageName, ContactShareRequest request) {
        Log.d("DouYinOpenSDK", "share to contact in " + packageName + " is not available");
        return false;
    }
}
