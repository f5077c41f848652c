/*
 * Casts each incoming value to a JsCallResult and returns whatever the other nested registerBinder
 * handler's onResult gives back.
 */
package cn.pelrodor.ai.community.impl.ui.community;

public final class BinderMappingAdapterAlt implements Function1 {

    @Override
    public Object invoke(Object value) {
        return CommunityContainerFragment$registerBinder$2$1$2$4$1$1$1$1.onResult((app.web.bridge.JsCallResult) value);
    }
}
