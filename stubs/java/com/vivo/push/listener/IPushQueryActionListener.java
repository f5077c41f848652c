// Stand-in for the vivo push SDK (com.vivo.push.listener.IPushQueryActionListener).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(int errorCode);
}
