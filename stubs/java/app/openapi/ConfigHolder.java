// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its holder of the SDK's optional settings, shared by the config and the lite checker.
package app.openapi;

public class ConfigHolder {
    public Object b;
}
