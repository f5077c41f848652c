// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its common-ability (share) request (type 9).
package app.ability;

import app.base.BaseRequest;

public class CommonAbilityRequest extends BaseRequest {
}
