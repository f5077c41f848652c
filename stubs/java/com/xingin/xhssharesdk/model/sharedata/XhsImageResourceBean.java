// Stand-in for the Xiaohongshu open share SDK's image resource (one image, by content uri).
package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

public class XhsImageResourceBean {
    private final Uri uri;

    public XhsImageResourceBean(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }
}
