package cn.pelrodor.ai.home

import androidx.core.content.FileProvider
import android.webkit.MimeTypeMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(HomeRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebugTmpTest {
    @Test
    fun dbg() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val host = org.robolectric.Robolectric.buildActivity(HomeKit.PageHostActivity::class.java).setup().get()
        val f = java.io.File(HomeKit.app().cacheDir, "p.png"); f.writeBytes(ByteArray(100) { 1 })
        val uri = FileProvider.getUriForFile(HomeKit.app(), "cn.pelrodor.ai.fileprovider", f)
        println("DBG type=" + host.contentResolver.getType(uri) + " uri=" + uri)
        println("DBG detect=" + app.mime.FileTypeDetector.detect(host, uri, cn.pelrodor.ai.common.util.mime.MimeMainType.Image, listOf("image/*")))
        try { host.contentResolver.openInputStream(uri).use { println("DBG read=" + it?.read(ByteArray(0))) } } catch (e: Exception) { println("DBG ex=$e") }
        println("DBG types=" + app.mime.ImageTypes.imageTypes.map { it.javaClass.simpleName + ":" + it.extensions.toList() + it.mimeTypes.toList() })
    }
}
