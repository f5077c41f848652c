package app.factory2

import app.image.EncodedImage
import app.image.ImageQuality
import app.image.ImageResult
import app.imageconfig.ImageOptions

/**
 * Builds an ImageResult from an encoded image, with the given quality and options.
 */
interface ComponentCreator {

    fun createComponent(encodedImage: EncodedImage, number: Int, parts: ImageQuality, image: ImageOptions): ImageResult
}
