/*
 * Declares one conversion: an implementation turns an EncodedImage, an Int, quality info and
 * decode options into a CloseableImage, with the image types named here through import aliases.
 */
package app.factory2

import com.facebook.imagepipeline.common.ImageDecodeOptions as ImageOptions
import com.facebook.imagepipeline.image.CloseableImage as ImageResult
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo as ImageQuality

interface ComponentCreator {

    fun createComponent(encodedImage: EncodedImage, number: Int, parts: ImageQuality, image: ImageOptions): ImageResult
}
