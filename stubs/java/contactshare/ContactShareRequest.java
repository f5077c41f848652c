// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share-to-contact request (ShareToContact.Request).
package contactshare;

import com.bytedance.sdk.open.aweme.base.MediaContent;

import app.base.BaseRequest;

public class ContactShareRequest extends BaseRequest {
    public MediaContent mediaContent;

    @Override
    public int getType() { return 5; }
}
