/*
 * Tests the scan-login flow under Robolectric, from the scan-login bundle the router hands to the
 * ScanLauncher service through to the confirm screen and the server's record of the code. Each
 * test resets the WebPages stack before it runs and closes every page after, so the intents read
 * with nextStarted belong to that test alone. The test server is the shared state: createQrCode
 * issues a code, and qrScannedBy and qrStatus read back what the app did with it. Started intents
 * are only recorded, so a test that needs the screen itself launches the intent with
 * WebPages.start.
 */
package cn.pelrodor.ai.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import cn.pelrodor.ai.scan.impl.ui.QRScanFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertTrue
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.registry.ServiceRegistry
import app.scan.launcher.ScanLauncher
import cn.pelrodor.ai.scan.impl.ui.QRScanActivity
import cn.pelrodor.ai.scan.impl.ui.ScanLoginEnsureActivity
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Scanning a QR code to sign in on another device, from the scan-login link the router hands over. */
@RunWith(RobolectricTestRunner::class)
class ScanLoginTest {
    @Before
    fun setUp() {
        WebPages.resetStack()
    }

    @After
    fun tearDown() {
        WebPages.closeAll()
    }

    /**
     * Replays the router's hand-off with the "scanlogin" type, the code id and percent-encoded
     * device and location values. It expects TempActivity to be started, then really launches that
     * recorded intent so the scan-login work runs.
     */
    private fun restore(qr: String) {
        ServiceRegistry.firstOf(ScanLauncher::class.java).onRestoreScan(
            WebPages.host(),
            bundleOf("tempType" to "scanlogin", "qrCodeId" to qr, "device" to "Mac%20Chrome", "location" to "%E6%9D%AD%E5%B7%9E")
        )
        // The !! fails the helper at once if the hand-off started nothing.
        val temp = WebPages.nextStarted()!!
        assertEquals(TempActivity::class.java.name, temp.component!!.className)
        WebPages.start(TempActivity::class.java, temp)
    }

    @Test
    fun scanningSendsTheCodeAndOpensTheConfirmScreen() {
        val uid = TestApp.login("13800000771")
        val qr = TestApp.SERVER.createQrCode()
        restore(qr)
        // The scan report is asynchronous, so the test waits until the server knows a scanner for
        // the code before comparing it with the logged-in uid.
        TestApp.waitUntil { TestApp.SERVER.qrScannedBy(qr) != null }
        assertEquals(uid, TestApp.SERVER.qrScannedBy(qr))
        var ensure: android.content.Intent? = null
        // The also block keeps the intent found inside the wait, so the same intent is examined
        // after the loop ends.
        TestApp.waitUntil { WebPages.nextStarted()?.also { ensure = it } != null }
        assertEquals(ScanLoginEnsureActivity::class.java.name, ensure!!.component!!.className)
        val args = ensure!!.getBundleExtra("key_arguments")!!
        // Values arrive decoded: "Mac%20Chrome" becomes "Mac Chrome", and the encoded location
        // becomes the two-character city name asserted on the next line.
        assertEquals("Mac Chrome", args.getString("device"))
        assertEquals("杭州", args.getString("location"))
        assertEquals(qr, args.getString("qrCodeId"))

        // The same code again is spent: the user is told to refresh it and no confirm screen opens.
        restore(qr)
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("二维码已失效，请刷新后重试", ShadowToast.getTextOfLatestToast())
        // The spent code ends at the toast: no further screen is started.
        assertNull(WebPages.nextStarted())
    }

    @Test
    fun confirmIsOnlyOfferedAfterTheCountdownAndLogsTheCodeIn() {
        TestApp.login("13800000772")
        val qr = TestApp.SERVER.createQrCode()
        restore(qr)
        var ensure: android.content.Intent? = null
        TestApp.waitUntil { WebPages.nextStarted()?.also { ensure = it } != null }
        val screen = WebPages.start(ScanLoginEnsureActivity::class.java, ensure!!).get()
        val device = screen.findViewById<TextView>(cn.pelrodor.ai.R.id.tv_device_type_value)
        assertEquals("Mac Chrome", device.text.toString())
        val confirm = screen.findViewById<View>(cn.pelrodor.ai.R.id.tv_ensure)
        // The confirm button starts half transparent and with no click listener, so a tap before
        // the countdown ends does nothing.
        assertEquals(0.5f, confirm.alpha)
        assertEquals(false, confirm.hasOnClickListeners())
        // Moving the main looper three seconds of fake time lets the countdown finish, which
        // brings the alpha to 1 and makes the button clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1f, confirm.alpha)
        confirm.performClick()
        // Confirming is asynchronous, and success appears as a CommonToastDialogFragment whose
        // arguments carry the success text, so the test polls for that fragment.
        TestApp.waitUntil {
            screen.supportFragmentManager.findFragmentByTag("CommonToastDialogFragment")?.arguments
                ?.getString("toast_content_bundle_key") == "登录成功"
        }
        // The server side has to agree: the code's status moves to CONFIRMED.
        assertEquals("CONFIRMED", TestApp.SERVER.qrStatus(qr))
    }

    @Test
    fun startingAScanNeedsTheCamera() {
        val host = WebPages.host()
        // With CAMERA already granted, dismissing the scan leads straight to QRScanActivity, with
        // no permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ServiceRegistry.firstOf(ScanLauncher::class.java).onDismissScan(host)
        WebPages.idle()
        val next = WebPages.nextStarted()!!
        assertEquals(QRScanActivity::class.java.name, next.component!!.className)
    }

    /** A PNG holding [text] as a QR code, as a photo in the gallery would. */
    private fun qrImage(text: String): File {
        // The matrix is 400 by 400, and the pixel array is filled row by row: index it maps to x =
        // it % size and y = it / size, so index 401 is (1, 1), the order Bitmap.createBitmap
        // expects.
        val size = 400
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "qr.png")
        file.outputStream().use { Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * NATIVE graphics mode makes the bitmap hold real pixels, which the scanner must decode from
     * the saved PNG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCodeInAGalleryImageIsRoutedAsAScannedOne() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.CAMERA)
        ServiceRegistry.firstOf(ScanLauncher::class.java).onDismissScan(WebPages.host())
        WebPages.idle()
        val scanIntent = WebPages.nextStarted()!!
        // No camera here: the scanner asks for it again and stays open with its gallery button.
        app.denyPermissions(Manifest.permission.CAMERA)
        val scanner = WebPages.start(QRScanActivity::class.java, scanIntent).get()
        // The button's click has to open a content picker, checked through the action of the
        // intent it started for a result.
        TestApp.fragment(scanner, QRScanFragment::class.java)!!.scanBinding.btnFirst.performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        val qr = TestApp.SERVER.createQrCode()
        // The encoded text is a server link with path /qrCodeLogin and the qrCodeId and device
        // query fields, the same fields the router's bundle carries.
        val image = qrImage(TestApp.SERVER.baseUrl() + "/qrCodeLogin?qrCodeId=$qr&device=iPad")
        // The file Uri is delivered as the picker's result to the scanner's own pending request.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        WebPages.idle()
        // A login code goes to the scan-login screen, and the scanner closes.
        val temp = WebPages.nextStarted()!!
        assertEquals(TempActivity::class.java.name, temp.component!!.className)
        val args = temp.getBundleExtra("key_arguments")!!
        assertEquals(qr, args.getString("qrCodeId"))
        assertEquals("iPad", args.getString("device"))
        // The scanner finishes after handing the decoded code on.
        assertTrue(scanner.isFinishing)
    }
}

