// Stand-in for the Alibaba Agoo SDK's bindApp receiver (inside com.taobao.agoo.TaobaoRegister),
// under the name this tree uses: hands the bind result to the app's RegisterCallback.
package agoo;

import android.app.Application;
import android.content.Context;
import com.taobao.accs.IACCSManager;
import com.taobao.accs.IAppReceiver;

public class BindAppCallback implements IAppReceiver {
    private final RegisterCallback callback;

    public BindAppCallback(Context context, Application application, RegisterCallback callback, IACCSManager manager) {
        this.callback = callback;
    }

    @Override
    public void onBindApp(int errorCode, String deviceToken) {
        if (callback == null) {
            return;
        }
        if (errorCode == 200 && deviceToken != null) {
            callback.onRegisterSuccess(deviceToken);
        } else {
            callback.onFailure(String.valueOf(errorCode), "bindApp failed");
        }
    }
}
