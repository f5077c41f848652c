// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.IAppReceiver): the result of bindApp.
package com.taobao.accs;

public interface IAppReceiver {
    /** errorCode 200 means bound. */
    void onBindApp(int errorCode, String deviceToken);
}
