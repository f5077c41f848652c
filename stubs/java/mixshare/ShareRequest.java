// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share (post) request (Share.Request).
package mixshare;

import com.bytedance.sdk.open.aweme.base.MediaContent;

import app.base.BaseRequest;

public class ShareRequest extends BaseRequest {
    public MediaContent mediaContent;
    public boolean optionEnabled;
    public int optionType;

    @Override
    public int getType() { return 3; }
}
