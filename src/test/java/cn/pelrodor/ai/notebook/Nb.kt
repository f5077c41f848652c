package cn.pelrodor.ai.notebook

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.registry.ServiceRegistry
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.NotebookActivity
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.testing.TestApp
import com.google.gson.JsonObject
import java.io.File
import java.time.Duration
import notebook.nav.NotebookNavigator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the notebook tests share: the navigator, server-side set-up through the app's repository, waiting. */
object Nb {
    val nav: NotebookNavigator get() = ServiceRegistry.firstOf(NotebookNavigator::class.java)

    /**
     * Runs the main looper with its clock moving 500 ms a round (the notebook polls wait with
     * delay()), until the condition holds; 20 s of real time at most.
     */
    fun pump(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in 20 s")
            Thread.sleep(20)
        }
    }

    /** The next activity the program asked for, without taking it. */
    fun peekStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    fun newNotebook(name: String): String =
        NotebookRepository.saveCollection(name, "", null, "PUBLISH")!!.data!!

    /** Uploads a text file and attaches it to the notebook, as the add-source flows do; returns its contentId. */
    fun addText(collectionId: String, fileName: String, text: String): String {
        val f = File.createTempFile("nbsrc", ".txt")
        f.writeText(text)
        val part = MultipartBody.Part.createFormData("file", fileName, f.asRequestBody("text/plain".toMediaType()))
        val up = NotebookRepository.uploadFile(part, "TXT", collectionId, null)!!.data!!
        val extra = JsonObject().apply {
            addProperty("fileName", fileName)
            addProperty("fileType", "TXT")
            addProperty("ossPath", up.ossPath ?: "")
        }
        NotebookRepository.updateContentToCollection(collectionId, "UPLOADV2", up.contentId!!, false, extra)
        return up.contentId!!
    }

    /** Raw JSON of one backend call made with the app's own HTTP service. */
    fun post(path: String, body: JsonObject = JsonObject()): String =
        NetworkManager.getHttpRequest().post(path, emptyMap(), body, emptyMap()).execute().body() as String

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** The activity the program started last, created and resumed (kept, so closeAll destroys it). */
    fun startNext(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
    }

    /** A plain screen to host sheets, as home does (kept, so closeAll destroys it). */
    fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup().get()

    /** Destroys every activity a test opened, newest first (call it from @After). */
    fun closeAll() {
        for (c in opened.asReversed()) {
            if (!c.get().isDestroyed) c.pause().stop().destroy()
        }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the notebook through the navigator and returns the screen the program started. */
    fun open(params: NotebookParams): Pair<NotebookActivity, NotebookFragment> {
        nav.openNotebook(RuntimeEnvironment.getApplication(), params)
        return started()
    }

    /** Creates the NotebookActivity the program started last and returns it with its fragment. */
    fun started(): Pair<NotebookActivity, NotebookFragment> {
        val a = startNext() as NotebookActivity
        shadowOf(Looper.getMainLooper()).idle()
        val f = TestApp.fragment(a, NotebookFragment::class.java)!!
        pump { tab<SourcesTabFragment>(f) != null && tab<ChatTabFragment>(f) != null && tab<StudioTabFragment>(f) != null }
        return a to f
    }

    inline fun <reified T : Fragment> tab(nb: NotebookFragment): T? =
        nb.childFragmentManager.fragments.firstOrNull { it is T } as T?
}
