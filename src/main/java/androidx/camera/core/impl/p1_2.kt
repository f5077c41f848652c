/*
 * Puts many unrelated callback interfaces behind one class: each instance plays one role, chosen
 * by the constructor, which sets the tag a and stores the object that role works on in b. Every
 * method casts b to the type its own role expects, so a method must only be called on an instance
 * built for that role; a different payload fails the cast. The companion functions build an
 * instance with an ANR directory, delete config files, and join the class names of a quirk list.
 * toString is the one method that branches on a, and only tag 11 changes its output.
 */
package androidx.camera.core.impl

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import anr.AnrContext
import barcode.BarcodeSource
import boundary.BoundaryInterfaces

import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel

import com.google.android.gms.internal.mlkit_vision_barcode.zzu
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.hihonor.push.sdk.HonorMessageService
import com.reactnativecommunity.webview.RNCWebView
import com.taobao.orange.ConfigCenter
import com.taobao.orange.model.ConfigDO
import com.taobao.orange.model.CustomConfigDO
import com.taobao.orange.model.NameSpaceDO
import com.taobao.orange.util.OLog
import com.uc.dalnotix.export.CrashApi
import com.xingin.xhssharesdk.core.XhsShareSdk

import configstore.ConfigFiles
import configstore.Versions
import crashheader.HeaderInfoWriter
import descriptormodel.ConstructorDescriptor
import descriptormodel.ModuleDescriptor
import descriptormodel.PackageFragmentDescriptor
import descriptormodel.PackageViewDescriptor
import descriptormodel.PropertyDescriptor
import descriptormodel.PropertyGetterDescriptor
import descriptormodel.PropertySetterDescriptor
import descriptormodel.ReceiverParameterDescriptor
import descriptormodel.ScriptDescriptor
import descriptormodel.TypeAliasDescriptor
import descriptormodel.TypeParameterDescriptor
import descriptormodel.ValueParameterDescriptor
import eventstore.EventStore
import fileprovider.FileUriProvider
import functions.Mapper
import futures.AsyncFunction
import futures.Futures
import graph.Dfs

import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

import javamodel.JavaClass
import javapackages.PackageFragmentProvider

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

import lazyvalues.LazyValues
import listeners.OnRefreshListener
import loadoptions.LoadOptions

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException

import push.PushMessage
import push.Task
import refreshlayout.RefreshLayout
import registry.Registry
import transcode.ResourceTranscoder
import webkitcompat.WebViewProviderFactory

/**
 * Shared implementation of several callbacks; [a] selects the role of an instance and
 * [b] holds the object that role works on.
 */
open class p1_2 : OnRefreshListener, FileUriProvider, ObjectConstructor<Any>, BarcodeSource, Dfs.Neighbors,
    kotlin.reflect.jvm.internal.impl.descriptors.k_2, kotlin.reflect.jvm.internal.impl.descriptors.p0_2,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2, WebViewProviderFactory, HeaderInfoWriter,
    EventStore.CursorFunction, ResourceTranscoder, AsyncFunction {

    companion object {
        /**
         * Builds the role-21 instance for the process: getDir returns the private directory "anr_"
         * plus the process name (mode 0) and creates it when missing, and mkdir runs only if it
         * still does not exist. Any exception is reported through t, and an instance with a null
         * file is returned instead, so its b is null.
         */
        @JvmStatic
        fun D(anrContext: AnrContext): p1_2 {
            val s = anrContext.getProcessName()
            return try {
                val dir = anrContext.context.getDir("anr_$s", 0)
                if (!dir.exists()) {
                    dir.mkdir()
                }
                p1_2(dir)
            } catch (e: Exception) {
                com.facebook.imagepipeline.cache.k_2.t(e)
                p1_2(null as File?)
            }
        }

        /**
         * Deletes the config file named s from ConfigFiles.configDir; a null or empty name is
         * skipped because TextUtils.isEmpty is true for both, and a missing file is left alone.
         * The delete result is logged only when level-1 logging is on.
         */
        @JvmStatic
        fun I(s: String?) {
            if (!TextUtils.isEmpty(s)) {
                val configDir = ConfigFiles.configDir
                val configFile = File(ConfigFiles.configDir, s)
                if (configFile.exists()) {
                    val result = configFile.delete()
                    if (OLog.isPrintLog(1)) {
                        OLog.d("FileUtil", "deleteConfigFile", "filename", s, "result", result)
                    }
                }
            }
        }

        /**
         * Joins the simple class names of the items in holder.b with " | ", so items of classes A
         * and B give "A | B" and an empty list gives "". holder.b must be an ArrayList, as the
         * List constructor (tag 0) stores.
         */
        @JvmStatic
        fun K(holder: p1_2): String {
            val strings: MutableList<String> = ArrayList()
            for (item in holder.b as ArrayList<m1_2>) {
                strings.add(item.javaClass.simpleName)
            }
            val stringBuilder = StringBuilder()
            val iterator = strings.iterator()
            if (iterator.hasNext()) {
                // The separator is appended only when another element follows, so there is never a
                // trailing " | ".
                while (true) {
                    stringBuilder.append(iterator.next())
                    if (!iterator.hasNext()) {
                        break
                    }
                    stringBuilder.append(" | ")
                }
            }
            return stringBuilder.toString()
        }
    }

    /**
     * General constructor: takes the tag and the payload as given, with no check that they match.
     */
    constructor(o: Any?, i: Int) {
        a = i
        b = o
    }

    /**
     * Handles the finished parse task of a push message, reading every task field under task.lock.
     * It counts as succeeded only when the task is complete and has no exception. A success hands
     * a non-null PushMessage to the service held in b. Otherwise it logs the exception, which is
     * null when the task is not complete, and whether it is a JSONException.
     */
    fun A(task: Task) {
        val succeeded = synchronized(task.lock) {
            if (task.complete) {
                synchronized(task.lock) {}
                task.exception == null
            } else {
                false
            }
        }
        if (succeeded) {
            val result = synchronized(task.lock) {
                // Guards the read of the result: if an exception is set by this point, it is
                // rethrown wrapped in RuntimeException instead of returning a result.
                if (task.exception != null) {
                    throw RuntimeException(task.exception)
                }
                task.result
            }
            val message = result as PushMessage?
            if (message != null) {
                Log.i("HonorMessageService", "onMessageReceived. msgId is " + message.msgId)
                (b as HonorMessageService).b(message)
            } else {
                Log.i("HonorMessageService", "parse remote data failed.")
            }
        } else {
            val exception = synchronized(task.lock) { task.exception }
            val isJsonError = exception is JSONException
            Log.e("HonorMessageService", "parse remote data failed. isJsonError is $isJsonError", exception)
        }
    }

    /**
     * Adds a key/value header to the crash API in b; any Throwable is caught and reported through
     * t, so writing a header never throws to the caller.
     */
    override fun B(key: String?, value: String?) {
        try {
            (b as CrashApi).addHeaderInfo(key, value)
        } catch (t: Throwable) {
            com.facebook.imagepipeline.cache.k_2.t(t)
        }
    }

    /**
     * True if any item in the list is of quirkClass or one of its subclasses, because
     * isAssignableFrom accepts subtypes.
     */
    fun C(quirkClass: Class<*>): Boolean {
        for (item in b as ArrayList<m1_2>) {
            if (quirkClass.isAssignableFrom(item.javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first item whose class is exactly quirkClass; unlike C and F, subclasses do not
     * match. Returns null if none does.
     */
    fun E(quirkClass: Class<*>): m1_2? {
        for (item in b as ArrayList<m1_2>) {
            if (item.javaClass == quirkClass) {
                return item
            }
        }
        return null
    }

    /**
     * Collects every item of quirkClass or a subclass into a new list, which is empty when none
     * match; b itself is not changed.
     */
    fun F(quirkClass: Class<*>): ArrayList<m1_2> {
        val list = ArrayList<m1_2>()
        for (item in b as ArrayList<m1_2>) {
            if (quirkClass.isAssignableFrom(item.javaClass)) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * Looks the config up by name in the concurrent map in b. A STANDARD config returns content,
     * and a CUSTOM one is cast to CustomConfigDO and returns stringContent. Any other type is
     * logged and gives null, as does a missing name.
     */
    fun G(s: String): Any? {
        val config = (b as ConcurrentHashMap<String, ConfigDO>)[s]
        if (config != null) {
            if ("STANDARD" == config.type) {
                return config.content
            }
            if ("CUSTOM" == config.type) {
                return (config as CustomConfigDO).stringContent
            }
            OLog.e("ConfigCache", "getConfigs fail unsupport type")
        }
        return null
    }

    /**
     * Restores each namespace's config from disk into the cache in b. It returns the namespaces
     * that still need loading, or null for an empty input set, which callers see as different from
     * an empty result.
     */
    fun H(set: HashSet<NameSpaceDO>): HashSet<NameSpaceDO>? {
        val notLoaded = HashSet<NameSpaceDO>()
        if (set.isEmpty()) {
            OLog.w("ConfigCache", "load config cache empty")
            return null
        }
        for (nameSpace in set) {
            val config = ConfigFiles.restoreObject(nameSpace.name) as ConfigDO?
            if (config != null) {
                if (OLog.isPrintLog(1)) {
                    if (config.candidate == null) {
                        OLog.d("ConfigCache", "restoreConfig", config)
                    } else {
                        OLog.d("ConfigCache", "restoreAbConfig", config)
                    }
                }
                (b as ConcurrentHashMap<String, ConfigDO>)[config.name] = config
                ConfigCenter.getInstance().removeFail(config.name)
                ConfigCenter.getInstance().notifyListeners(config.name, config.getCurVersion(), true)
                // Only a config with no candidate is checked: when Versions.parse of the
                // namespace's version is greater than that of the stored config, the namespace is
                // also returned for a reload.
                if (config.candidate == null && Versions.parse(nameSpace.version) > Versions.parse(config.version)) {
                    notLoaded.add(nameSpace)
                    OLog.d("ConfigCache", "load not match as version", "name", nameSpace.name)
                }
                continue
            }
            // A namespace with no stored config is returned only when its load level is HIGH; the
            // others are left out of the result.
            if ("HIGH" == nameSpace.loadLevel) {
                notLoaded.add(nameSpace)
            }
        }
        return notLoaded
    }

    /**
     * Resolves a Java class to a class descriptor. A nested class first resolves its outer class
     * by recursion, then looks up its own simple name in the outer descriptor's scope. Any result
     * that is not a d gives null.
     */
    fun J(javaClass: JavaClass): kotlin.reflect.jvm.internal.impl.descriptors.d? {
        val fqName = javaClass.getFqName()
        var descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d? = null
        if (fqName != null && LightClassOriginKind.SOURCE == null) {
            return null
        }
        val outerClass = javaClass.getOuterClass()
        if (outerClass != null) {
            val outerDescriptor = J(outerClass)
            val scope = outerDescriptor?.U()
            val classifier = scope?.findClassifier(javaClass.getName(), NoLookupLocation.FROM_JAVA_LOADER)
            return if (classifier is kotlin.reflect.jvm.internal.impl.descriptors.d) classifier else descriptor
        }
        if (fqName == null) {
            return null
        }
        // A top-level class takes a fragment from those the provider in b holds for the parent
        // package of its name, then looks the class up in that fragment's scope. It gives null
        // when there is no fragment.
        val parentName = fqName.b()
        val fragment: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k_2? =
            kotlin.collections.s_2.m0((b as PackageFragmentProvider).getPackageFragments(parentName))
        if (fragment != null) {
            val scope = fragment.l.d
            descriptor = scope.v(javaClass.getName(), javaClass)
        }
        return descriptor
    }

    override fun a(descriptor: PackageFragmentDescriptor?, o: Any?): Any? {
        return null
    }

    override fun b(): Int {
        return (b as zzu).zza
    }

    override fun c(view: RNCWebView?): WebViewProviderBoundaryInterface {
        return BoundaryInterfaces.cast(
            WebViewProviderBoundaryInterface::class.java,
            (b as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        )
    }

    /**
     * Gson constructor for EnumMap fields; b holds the declared type. EnumMap<Color, String> gives
     * an empty EnumMap keyed by Color.class. A raw EnumMap, or a key that is a type variable or
     * wildcard rather than a Class, throws JsonIOException.
     */
    override fun construct(): Any {
        val type = b as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    override fun d(descriptor: PackageViewDescriptor?, o: Any?): Any? {
        return null
    }

    override fun e(descriptor: ModuleDescriptor?, o: Any?): Any? {
        return null
    }

    /**
     * Pull-to-refresh callback: the fragment reference in b may no longer hold a fragment, or the
     * fragment may have no view model, and then the refresh is skipped.
     */
    override fun f(it: RefreshLayout) {
        val fragment: ListFragment? = (b as ListFragment).fragmentRef.fragment
        if (fragment != null) {
            val listViewModel: ListViewModel? = fragment.getViewModel()
            if (listViewModel != null) {
                listViewModel.refresh(false)
            }
        }
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryInterfaces.cast(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (b as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        )
    }

    override fun h(descriptor: TypeAliasDescriptor?, o: Any?): Any? {
        return null
    }

    /**
     * Searches the package fragments that e0_2.c returns for the class's package, using the object
     * in b. It returns the class data from the first fragment of type n_2 that knows classId, or
     * null if none does.
     */
    override fun i(classId: kotlin.reflect.jvm.internal.impl.name.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.g_2? {
        for (fragment in kotlin.reflect.jvm.internal.impl.descriptors.e0_2.c(
            b as kotlin.reflect.jvm.internal.impl.descriptors.f0_2,
            classId.a
        ) as ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.b0_2>) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.n_2) {
                val classData = fragment.R0().i(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Constructors, getters and setters all take the same path as n.
     */
    override fun j(descriptor: ConstructorDescriptor, o: Any?): Any? {
        return n(descriptor, o)
    }

    override fun k(descriptor: PropertyGetterDescriptor, o: Any?): Any? {
        return n(descriptor, o)
    }

    override fun l(): Array<String> {
        return (b as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Picks a property wrapper by mutability and receiver count, which is always 0, 1 or 2. A var
     * declared in a class has only a dispatch receiver, so the count is 1 and d0_2 is chosen. An
     * extension val declared inside a class has both receivers, so the count is 2 and j0_2 is
     * chosen.
     */
    override fun m(descriptor: PropertyDescriptor, o: Any?): Any? {
        o as kotlin.n_2
        val receiverCount: Int =
            (if (descriptor.dispatchReceiver != null) 1 else 0) + (if (descriptor.extensionReceiver != null) 1 else 0)
        val isVar = descriptor.isVar
        val container = b as KDeclarationContainerImpl
        if (isVar) {
            when (receiverCount) {
                0 -> return kotlin.reflect.jvm.internal.c0_2<Any?>(container, descriptor)
                1 -> return kotlin.reflect.jvm.internal.d0_2<Any?, Any?>(container, descriptor)
                2 -> return kotlin.reflect.jvm.internal.e0_2<Any?, Any?, Any?>(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return kotlin.reflect.jvm.internal.h0_2<Any?>(container, descriptor)
                1 -> return kotlin.reflect.jvm.internal.i0_2<Any?, Any?>(container, descriptor)
                2 -> return kotlin.reflect.jvm.internal.j0_2<Any?, Any?, Any?>(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    /**
     * Wraps any other callable descriptor with the declaration container held in b. The cast of o
     * throws if o is not of that type.
     */
    override fun n(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.s_2, o: Any?): Any? {
        o as kotlin.n_2
        return kotlin.reflect.jvm.internal.b0_2(b as KDeclarationContainerImpl, descriptor)
    }

    /**
     * Supplies graph neighbours for Dfs by calling the function in b on the node; the result must
     * be an Iterable or the cast throws.
     */
    override fun o(o: Any?): Iterable<*> {
        val node = o as kotlin.reflect.d?
        return (b as kotlin.reflect.n_2).invoke(node) as Iterable<*>
    }

    override fun p(descriptor: ValueParameterDescriptor?, o: Any?): Any? {
        return null
    }

    /**
     * Returns the smallest rectangle that holds every corner point, or null when there are no
     * points. Points (2,5) and (7,1) give Rect(2,1,7,5). An empty array keeps the starting values,
     * giving Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE).
     */
    override fun q(): Rect? {
        if ((b as zzu).zze != null) {
            var left: Int = Int.MAX_VALUE
            var right: Int = Int.MIN_VALUE
            var top: Int = Int.MAX_VALUE
            var bottom: Int = Int.MIN_VALUE
            var index = 0
            while (index < (b as zzu).zze.size) {
                val point = (b as zzu).zze[index]
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
                ++index
            }
            return Rect(left, top, right, bottom)
        }
        return null
    }

    override fun r(): String? {
        return (b as zzu).zzb
    }

    override fun s(): Int {
        return (b as zzu).zzd
    }

    /**
     * Calls the static method held in b with the context, the string s and the file, in that
     * order, to get a content Uri. It returns null when no method is held, or when the call
     * throws, after logging the error.
     */
    override fun t(context: Context?, file: File?, s: String?): Uri? {
        return if ((b as Method?) != null) {
            try {
                (b as Method?)!!.invoke(null, context, s, file) as Uri?
            } catch (e: Throwable) {
                XhsShareSdk.c("XhsShare_AndroidSupportFileProvider", "getUriForFile error.", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * For tag 11, appends the keys of the fragment's lazily computed map to the fragment's own
     * text; this reads the lazy value and may compute it.
     */
    override fun toString(): String {
        return when (a) {
            11 -> {
                val fragment = b as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k_2
                val s = fragment.toString()
                val property: kotlin.reflect.l_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k_2.o[0]
                s + ": " + (LazyValues.getValue(fragment.k, property) as Map<*, *>).keys
            }
            else -> super.toString()
        }
    }

    /**
     * Transcodes with the Resources held in b; a null resource gives null rather than a wrapper.
     */
    override fun u(
        resource: com.bumptech.glide.load.engine.q_2?,
        options: LoadOptions?
    ): com.bumptech.glide.load.engine.q_2? {
        return if (resource == null) null else com.bumptech.glide.load.resource.bitmap.t_2(b as Resources, resource)
    }

    override fun v(descriptor: PropertySetterDescriptor, o: Any?): Any? {
        return n(descriptor, o)
    }

    override fun w(): Array<Point>? {
        return (b as zzu).zze
    }

    override fun x(descriptor: TypeParameterDescriptor?, o: Any?): Any? {
        return null
    }

    override fun y(descriptor: ScriptDescriptor?, o: Any?): Any? {
        return null
    }

    override fun z(descriptor: ReceiverParameterDescriptor?, o: Any?): Any? {
        return null
    }

    /**
     * Runs the mapper in b at once on the calling thread and returns an already-completed future.
     * A mapper exception is thrown from apply itself and is not stored in the future.
     */
    override fun apply(o: Any?): com.google.common.util.concurrent.v_2 {
        return Futures.immediateFuture((b as Mapper).apply(o))
    }

    /**
     * Groups metadata rows by event id into the map held in b, using column 0 as the id and
     * columns 1 and 2 as key and value. Rows (7,"a","1") and (7,"b","2") both end up in the set
     * for id 7. The return value is always null; the result is the filled map.
     */
    override fun applyCursor(o: Any?): Any? {
        val cursor = o as Cursor
        val encoding = EventStore.encoding
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            val metadataById = b as HashMap<Long, MutableSet<Any>>
            var entries = metadataById[id]
            // The set for an id is created the first time that id appears.
            if (entries == null) {
                entries = HashSet()
                metadataById[id] = entries
            }
            entries.add(EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    /**
     * Role tag set once by the constructor; only toString reads it, and only value 11 changes the
     * result.
     */
    @JvmField
    val a: Int

    /**
     * The role's payload; every method casts it to its own expected type, and only some
     * constructors set it.
     */
    @JvmField
    var b: Any? = null

    /**
     * Tag 18 with an empty Registry as the payload.
     */
    constructor() {
        a = 18
        b = Registry<Any?>()
    }

    /**
     * Sets only the tag, so b stays null until a caller assigns it.
     */
    constructor(i: Int) {
        a = i
    }

    constructor(container: KDeclarationContainerImpl) {
        a = 10
        b = container
    }

    constructor(packageFragment: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k_2) {
        a = 11
        b = packageFragment
    }

    /**
     * Tag 0 with a copy of the list, so later changes to the caller's list do not reach the quirk
     * lookups C, E, F and K.
     */
    constructor(list: List<*>) {
        a = 0
        b = ArrayList<Any?>(list)
    }

    /**
     * Tag 21: b becomes the file "anr.idle" inside the given directory. It stays null for a null
     * directory, or when creating the File throws, in which case the error is reported through t.
     */
    constructor(file: File?) {
        a = 21
        try {
            b = if (file != null) File(file, "anr.idle") else null
        } catch (e: Exception) {
            com.facebook.imagepipeline.cache.k_2.t(e)
        }
    }
}
