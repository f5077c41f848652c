/*
 * Starts the app: at construction it records itself in AppHolder and builds an ordered list of
 * init tasks, and in onCreate it runs them before adding the lifecycle observer, setting up native
 * loading and attaching a registry-provided AppBootstrap. The task list is stored in a
 * MetricCache, which is the only place onCreate reads it from. It also supplies the React Native
 * host and React host, and both are built lazily on first access.
 */
package cn.pelrodor.ai.application

import android.app.Application
import android.content.res.Configuration

import androidx.lifecycle.ProcessLifecycleOwner

import app.init.AppBootstrap
import monitor.MetricCache

import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.config.impl.ConfigTask
import cn.pelrodor.ai.init.NetworkInitTask

import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

import app.core.AppHolder
import app.core.LifecycleDispatcher

import expo.modules.ApplicationLifecycleDispatcher

import kotlin.Lazy

import app.registry.ServiceRegistry
import startup.LifecycleTask
import startup.MmkvInitTask
import startup.NotificationIconTask
import startup.PrivacyInitTask
import network.http.FileUtils

class FlowApplication : Application(), ReactApplication {

    companion object {
        const val initFlag = 0
        // The notification channel of the APK download progress (VersionChecker).
        const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "app_download"
        const val DOWNLOAD_NOTIFICATION_CHANNEL_NAME = "下载"
    }

    /**
     * Lazy, so the host is built on first access; AppHolder.application is assigned in the init
     * block, so it is already set by the time this runs.
     */
    private val reactNativeHostLazy: Lazy<ReactNativeHost> = lazy {
        MainReactNativeHost(AppHolder.application)
    }
    override val reactNativeHost: ReactNativeHost
        get() = this.reactNativeHostLazy.value

    /**
     * Reading reactNativeHost here forces that lazy value to be built first.
     */
    private val reactHostLazy: Lazy<ReactHost> = lazy {
        getDefaultReactHost(applicationContext, reactNativeHost)
    }
    override val reactHost: ReactHost
        get() = this.reactHostLazy.value

    @JvmField
    val dispatcher = LifecycleDispatcher()

    /**
     * Holds the init tasks in its metrics field; onCreate casts each entry back to IInitTask, so
     * only IInitTask instances may be put there.
     */
    @JvmField
    val initTaskRunner: MetricCache

    /**
     * Runs during construction, before the framework calls onCreate; the tasks are only created
     * here and their run methods are called later.
     */
    init {
        AppHolder.application = this
        AppHolder.getInstance()
        val tasks = arrayListOf<IInitTask>(
            MmkvInitTask(),
            NetworkInitTask(),
            ConfigTask(),
            LifecycleTask(0),
            NotificationIconTask(),
            PrivacyInitTask(0),
        )
        // Init tasks registered as services are appended after the built-in ones
        val services = ServiceRegistry.getInstances(IInitTask::class.java)
        // Discovered tasks go after the built-in ones, in the registry's slot order.
        tasks.addAll(services)
        initTaskRunner = MetricCache().apply { metrics = tasks }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
        // Tasks run one after another on the calling thread in list order, with built-in tasks
        // first and discovered ones after. All of this happens before the observer is added and
        // before SoLoader.init.
        initTaskRunner.metrics.forEach { (it as IInitTask).run(this) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(dispatcher)
        FileUtils.application = this
        SoLoader.init(this, OpenSourceMergedSoMapping)
        // The bootstrap is attached last, after every step above.
        val appBootstrap = ServiceRegistry.firstOf(AppBootstrap::class.java)
        appBootstrap.attachApplication(this)
    }
}
