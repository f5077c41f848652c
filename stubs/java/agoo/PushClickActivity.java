// Stand-in for the Alibaba Agoo SDK's vendor-channel click activity
// (com.taobao.agoo.BaseNotifyClickActivity), under the name this tree uses: hands the starting
// intent (and each new one) to onMessage.
package agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public abstract void onMessage(Intent intent);
}
