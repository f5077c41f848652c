package app.bridge

import com.google.gson.annotations.SerializedName

/**
 * App预览参数体，分别对应Android / IOS / Web预览链接
 */
data class PreviewAppMethodParams(

    /**
     * Android预览链接
     */
    @SerializedName("androidBundleUrl")
    val androidBundleUrl: String,

    /**
     * IOS预览链接
     */
    @SerializedName("iosBundleUrl")
    val iosBundleUrl: String,

    /**
     * Web预览链接
     */
    @SerializedName("webBundleUrl")
    val webBundleUrl: String
)
