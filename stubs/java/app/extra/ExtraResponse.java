// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share-to-contact response (type 6).
package app.extra;

import app.base.BaseResponse;

public class ExtraResponse extends BaseResponse {
}
