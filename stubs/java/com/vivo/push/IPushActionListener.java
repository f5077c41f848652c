// Stand-in for the vivo push SDK (com.vivo.push.IPushActionListener): state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
