// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its common-ability response (type 10).
package app.ability;

import app.base.BaseResponse;

public class CommonAbilityResponse extends BaseResponse {
}
