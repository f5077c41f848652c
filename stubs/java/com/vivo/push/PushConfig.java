// Stand-in for the vivo push SDK (com.vivo.push.PushConfig).
package com.vivo.push;

public class PushConfig {
    public static class Builder {
        public PushConfig build() {
            return new PushConfig();
        }
    }
}
