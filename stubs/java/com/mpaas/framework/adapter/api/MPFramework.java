// Stand-in for mPaaS's com.mpaas.framework.adapter.api.MPFramework: looks up the framework's
// external services by class name. Only the share service exists here (one instance); any other
// name gives null.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.service.ShareService;

public final class MPFramework {
    private static final ShareService SHARE_SERVICE = new ShareService();

    private MPFramework() {}

    @SuppressWarnings("unchecked")
    public static <T> T getExternalService(String name) {
        if (ShareService.class.getName().equals(name)) {
            return (T) SHARE_SERVICE;
        }
        return null;
    }
}
