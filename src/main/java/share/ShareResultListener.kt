/*
 * Callback that receives either the produced image bytes or an error message.
 */
package share

interface ShareResultListener {
    fun onImageData(imageData: ByteArray)

    fun onFailure(error: String)
}
