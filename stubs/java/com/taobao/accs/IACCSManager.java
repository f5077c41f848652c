// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.IACCSManager).
package com.taobao.accs;

import android.content.Context;

public interface IACCSManager {
    void bindApp(Context context, String appKey, String appSecret, String ttid, IAppReceiver receiver);

    String getDeviceToken();
}
