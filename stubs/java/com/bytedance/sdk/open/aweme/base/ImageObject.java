// Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.base.ImageObject: image paths to share.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
