/*
 * Loads an H5 upload page in WebNavigator's page fragment and plays its file input end to end.
 * choose calls the WebView chrome client's onShowFileChooser, catches the activity it starts for
 * result, answers with a FileProvider uri and waits for the page's ValueCallback, where null means
 * the file was refused. setUp clears FileProvider's path cache and maps MIME types so picked files
 * resolve. Each test writes a PNG or text file into the cache directory first. Two tests skip the
 * page: one checks that a camera attachment keeps its type through a parcelled intent, one that
 * compression keeps a small photo's width.
 */
package cn.pelrodor.ai.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import app.registry.ServiceRegistry
import chat.attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import cn.pelrodor.ai.common.util.ImageUtils
import cn.pelrodor.ai.home.HomeKit.app
import cn.pelrodor.ai.home.HomeKit.idle
import cn.pelrodor.ai.testing.TestApp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import web.bridge.WebNavigator
import java.io.File

/**
 * Files picked for an H5 page's file input: the pickers AttachmentActions registers for every web
 * page, and the photo and document checks behind them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttachmentPickTest {
    /**
     * Set in setUp: the activity that starts the pickers and receives their results, and the
     * page's WebView found inside the fragment.
     */
    private lateinit var host: Activity
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        HomeKit.resetStack()
        // FileProvider keeps each authority's folders for the process; every test app has new ones.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // Maps png and txt so the pickers' type checks can resolve the picked files' MIME types
        // from their extensions.
        val mimes = shadowOf(MimeTypeMap.getSingleton())
        mimes.addExtensionMimeTypeMapping("png", "image/png")
        mimes.addExtensionMimeTypeMapping("txt", "text/plain")
        // A web page as the app opens one: WebNavigator's page fragment.
        val controller = HomeKit.track(Robolectric.buildActivity(HomeKit.PageHostActivity::class.java)).setup()
        host = controller.get()
        // createFragment builds the page fragment for the test server's upload page; commitNow
        // attaches it at once, so its view exists before the WebView search.
        val page = ServiceRegistry.firstOf(WebNavigator::class.java).createFragment(TestApp.SERVER.baseUrl() + "/h5/upload")
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        webView = findWebView(page.requireView())!!
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when the
     * tree has none, which setUp turns into an exception through !!.
     */
    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Chooser parameters for a plain single-file open with the given accept types and capture off,
     * so the code under test sees an ordinary file input.
     */
    private class Params(private val accept: Array<String>) : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = accept
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT)
    }

    /** The page's file input opens; the user picks the file; returns what the page receives. */
    private fun choose(accept: String, file: File): Array<Uri>? {
        // answered tells a null result (refused) apart from no answer yet; waitUntil polls it
        // because the callback may come only after background checks.
        var answered = false
        var picked: Array<Uri>? = null
        val callback = ValueCallback<Array<Uri>?> { picked = it; answered = true }
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, callback, Params(arrayOf(accept)))
        // The chooser must have started an activity for result; receiveResult matches its intent
        // to deliver the picked uri back to the handler.
        val started = shadowOf(host).nextStartedActivityForResult!!
        val uri = FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", file)
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        TestApp.waitUntil { answered }
        return picked
    }

    /**
     * Writes a side-by-side PNG filled with one opaque colour into the cache directory, the folder
     * the FileProvider uris in these tests point into.
     */
    private fun png(name: String, side: Int): File {
        val file = File(app().cacheDir, name)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFF3366CC.toInt())
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Each 字 takes 3 bytes in UTF-8, so bytes / 3 characters give a file of about bytes bytes: for
     * 300 * 1024, 102400 characters and 307200 bytes.
     */
    private fun text(name: String, bytes: Int): File {
        val file = File(app().cacheDir, name)
        file.writeText("字".repeat(bytes / 3))
        return file
    }

    @Test
    fun imageInputGetsThePickedPhoto() {
        val file = png("photo.png", 64)
        val picked = choose("image/*", file)
        assertEquals(1, picked!!.size)
        assertEquals(FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", file), picked[0])
    }

    @Test
    fun photoPickerRefusesImagesUnderFivePixels() {
        // A 3 by 3 PNG goes through the same chooser path as the 64-pixel photo, but the page's
        // callback gets null.
        assertNull(choose("image/*", png("dot.png", 3)))
    }

    // a photo taken with the camera, handed to the save-to-space page, still arrives as a photo
    @Test
    fun cameraPhotoStaysAPhotoThroughTheIntent() {
        // removeAttachment with a camera attachment starts an activity on the application; its
        // intent is written to a Parcel and read back, so the extras are really serialised instead
        // of handed over as live objects.
        val uri = FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", png("shot.png", 64))
        ServiceRegistry.firstOf(AttachmentActions::class.java).removeAttachment(CameraAttachment(uri, getFileInfo(uri)))
        val parcel = Parcel.obtain()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The Attachment class loader is set on the extras so the parcelled attachment can be
        // unmarshalled when getParcelableExtra reads it.
        val sent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(Attachment::class.java.classLoader) }
        parcel.recycle()
        assertEquals(AttachmentType.PHOTO, sent.getParcelableExtra<Attachment>("attachment_bundle_key")!!.attachmentType)
    }

    @Test
    fun documentInputKeepsTheTextLimit() {
        // Text files may be 200 KB at most (no remote limit set).
        assertNull(choose(".txt", text("big.txt", 300 * 1024)))
        // At 10 KB the file is under the limit and reaches the page as the same uri, where the 300
        // KB one gave null.
        val small = text("small.txt", 10 * 1024)
        assertArrayEquals(arrayOf(FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", small)), choose(".txt", small))
    }

    @Test
    fun documentInputTakesAWordDocument() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        // The file holds only four bytes; with the docx mapping added it is still accepted and
        // passed to the page unchanged.
        val file = File(app().cacheDir, "report.docx").apply { writeBytes(byteArrayOf(0x50, 0x4B, 0x03, 0x04)) }
        assertArrayEquals(arrayOf(FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", file)), choose(".docx", file))
    }

    @Test
    fun compressingKeepsTheSizeOfASmallPhoto() {
        // saveCompressedImage returns a file; decoding with inJustDecodeBounds reads only its
        // header, and a 64-pixel-wide input must come back 64 wide, not scaled.
        val compressed = ImageUtils.saveCompressedImage(Uri.fromFile(png("small.png", 64)))!!
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(compressed.path, bounds)
        assertEquals(64, bounds.outWidth)
    }
}
