// Stand-in for the Alibaba NUI speech SDK helpers (com.alibaba.idst.nui.CommonUtils): the model
// workspace is a folder in the app's files dir. The real SDK copies its model assets there; this
// stand-in has no assets, so copying only makes sure the folder exists.
package com.alibaba.idst.nui;

import android.content.Context;
import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
