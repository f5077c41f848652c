/*
 * Captures ResponseData<UploadSyncFileBean> so Gson can rebuild the sync reply despite type
 * erasure.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.UploadSyncFileBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class SyncFileToScholarTypeToken : TypeToken<ResponseData<UploadSyncFileBean>>() {
}
