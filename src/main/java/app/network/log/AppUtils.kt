/*
 * Groups static helpers with a small instance API. restoreObject and persistObject move one
 * Serializable between a file and memory through Java object streams, recording paths, timings and
 * success flags into an optional StrategyStatObject; persistObject commits that record through
 * MonitorHolder, and both share the lazily filled cacheDir. Other helpers add a binder to a
 * Bundle, instantiate a ViewModel reflectively, compare paging extras, work on collections and
 * array ranges, search view trees for enabled EditText fields, and lazily create shared executor
 * objects. The instance methods send log calls to android.util.Log and look up an identifier
 * through IdClient.
 */
package app.network.log

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.camera.core.impl.utils.executor.b_2
import androidx.camera.core.impl.utils.executor.c_2
import androidx.camera.core.impl.utils.executor.d
import androidx.camera.core.impl.utils.executor.e_2
import androidx.camera.core.impl.utils.executor.f_2
import androidx.lifecycle.ViewModel
import anet.channel.statist.StrategyStatObject
import app.component.SharedComponent
import app.key.ContextStringProvider
import app.monitor.MonitorHolder
import app.alvinia.AppContext2
import com.google.android.exoplayer2.BundleListRetriever
import com.google.common.base.Predicate
import com.google.common.collect.Iterators
import com.xingin.xhssharesdk.log.IShareLogger
import javastructure.AnnotationOwner
import lazyjava.LazyAnnotations
import lazyjava.ResolverContext
import media.BuildInfo
import media.LogUtil
import oaid.IdClient
import oaid.IdObserver
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.UUID

/**
 * Instance members are the five log forwarders, resolveKey and accept; everything else is static
 * in the companion.
 */
class AppUtils : ContextStringProvider, com.google.android.gms.common.api.internal.k_2, IShareLogger {
    /**
     * Only calls c() on the storage manager; the resolver list is not read.
     */
    constructor(storageManager: kotlin.reflect.jvm.internal.impl.storage.k_2, samWithReceiverResolvers: List<*>) {
        storageManager.c()
    }

    constructor()
    companion object {
        @JvmStatic
		@Synchronized fun restoreObject(file: File, obj: StrategyStatObject?): Any? {
			var result: Any? = null
			if (obj != null) {
				obj.readStrategyFilePath = file.toString()
			}
			var inputStream: FileInputStream? = null
			try {
				if (!file.exists()) {
					if (AwcnLog.logger.isEnabled(3)) {
						AwcnLog.warn("awcn.SerializeHelper", "file not exist.", null, "file", file.name)
					}
					return null
				}
				if (obj != null) {
					obj.isFileExists = 1
				}
				// The timer starts after the existence check, so readCostTime covers only opening
				// and deserializing.
				val startTime = System.currentTimeMillis()
				inputStream = FileInputStream(file)
				var bis = ObjectInputStream(BufferedInputStream(inputStream))
				result = bis.readObject()
				bis.close()
				val cost = System.currentTimeMillis() - startTime
				if (obj != null) {
					obj.isReadObjectSucceed = 1
					obj.readCostTime = cost
				}
				AwcnLog.info("awcn.SerializeHelper", "restore end.", null, "file", file.absoluteFile, "size", file.length(), "cost", cost)
			} catch (e: Throwable) {
				if (AwcnLog.logger.isEnabled(3)) {
					AwcnLog.warnWithCause("awcn.SerializeHelper", "restore file fail.", null, e)
				}
				obj?.appendErrorTrace("SerializeHelper.restore()", e)
			} finally {
				// Closes the raw stream again here because an exception from readObject skips the
				// close of the object stream above.
				try {
					inputStream?.close()
				} catch (e: IOException) {
				}
			}
			return result
		}

		// Filled from AppContext2.context on the first persist that finds it null; if the context
		// is also null it stays null, and File(null, name) then names a path relative to the
		// working directory.
		@JvmField
		var cacheDir: File? = null

		@JvmField
		var sharedComponent: SharedComponent? = null

		// Writes to a temporary file in the cache directory first, then renames it onto the target file.
		@JvmStatic
		@Synchronized fun persistObject(serializable: Serializable?, file: File, obj: StrategyStatObject?) {
			// A null object is rejected before any stat field is written or committed.
			if (serializable == null) {
				AwcnLog.error("awcn.SerializeHelper", "persist fail. Invalid parameter", null)
				return
			}
			var outputStream: FileOutputStream? = null
			val startTime = System.currentTimeMillis()
			var success = false
			var tmpFile: File? = null
			try {
				// A random UUID with hyphens removed, 32 hex characters, gives each temporary file
				// its own name.
				val tmpPath = UUID.randomUUID().toString().replace("-", "")
				if (cacheDir == null) {
					val context = AppContext2.context
					if (context != null) {
						cacheDir = context.cacheDir
					}
				}
				tmpFile = File(cacheDir, tmpPath)
				tmpFile.createNewFile()
				tmpFile.setReadable(true)
				outputStream = FileOutputStream(tmpFile)
				val stream = ObjectOutputStream(BufferedOutputStream(outputStream))
				stream.writeObject(serializable)
				stream.flush()
				stream.close()
				success = true
			} catch (e: Exception) {
				AwcnLog.errorWithCause("awcn.SerializeHelper", "persist fail. ", null, e, "file", file.name)
				obj?.appendErrorTrace("SerializeHelper.persist()", e)
			} finally {
				outputStream?.let {
					try {
						it.close()
					} catch (e: IOException) {
					}
				}
			}
			// The cost covers only the temporary write, not the rename, and these fields are
			// filled even when the write failed.
			val cost = System.currentTimeMillis() - startTime
			if (obj != null) {
				obj.writeTempFilePath = tmpFile.toString()
				obj.writeStrategyFilePath = file.toString()
				obj.isTempWriteSucceed = if (success) 1 else 0
				obj.writeCostTime = cost
			}
			// commitStat is reached only after a successful temporary write, so a failed write
			// leaves obj uncommitted here.
			var rename = false
			if (success) {
				rename = tmpFile!!.renameTo(file)
				if (rename) {
					AwcnLog.info("awcn.SerializeHelper", "persist end.", null, "file", file.absoluteFile, "size", file.length(), "cost", cost)
				} else {
					AwcnLog.error("awcn.SerializeHelper", "rename failed.", null)
				}
				if (obj != null) {
					obj.isRenameSucceed = if (rename) 1 else 0
					obj.isSucceed = if (rename) 1 else 0
					MonitorHolder.monitor.commitStat(obj)
				}
			}
			// Whenever the write or the rename fails the temporary file is removed, so the cache
			// directory is not left holding it.
			if (!success || !rename) {
				try {
					tmpFile!!.delete()
				} catch (e: Exception) {
					AwcnLog.error("awcn.SerializeHelper", "delete failed.", null)
				}
			}
		}
		// Cached handle to the hidden putIBinder method, looked up once and reused on later calls.
		@JvmField
		var putIBinderMethod: Method? = null

		@JvmStatic
		fun putBinderCompat(bundle: Bundle, key: String, binder: BundleListRetriever?) {
			// API 18 and above use the public putBinder. Older versions go through reflection; if
			// the lookup fails the field stays null, the bundle is left unchanged, and the next
			// call tries the lookup again. Invocation errors are only logged.
			if (BuildInfo.sdkInt >= 18) {
				bundle.putBinder(key, binder)
			} else {
				if (putIBinderMethod == null) {
					try {
						var method = Bundle::class.java.getMethod("putIBinder", String::class.java, IBinder::class.java)
						putIBinderMethod = method
						method.isAccessible = true
					} catch (e: NoSuchMethodException) {
						Log.i("BundleUtil", LogUtil.appendThrowable("Failed to retrieve putIBinder method", e))
						return
					}
				}
				try {
					putIBinderMethod?.invoke(bundle, key, binder)
				} catch (e: InvocationTargetException) {
					Log.i("BundleUtil", LogUtil.appendThrowable("Failed to invoke putIBinder via reflection", e))
				} catch (e: IllegalAccessException) {
					Log.i("BundleUtil", LogUtil.appendThrowable("Failed to invoke putIBinder via reflection", e))
				} catch (e: IllegalArgumentException) {
					Log.i("BundleUtil", LogUtil.appendThrowable("Failed to invoke putIBinder via reflection", e))
				}
			}
		}

		@JvmStatic
		fun createViewModel(modelClass: Class<*>): ViewModel {
			return try {
				modelClass.getDeclaredConstructor().newInstance() as ViewModel
			} catch (e: NoSuchMethodException) {
				throw RuntimeException(android.support.v4.media.StringConverter.prefixClass(modelClass, "Cannot create an instance of "), e)
			} catch (e: InstantiationException) {
				throw RuntimeException(android.support.v4.media.StringConverter.prefixClass(modelClass, "Cannot create an instance of "), e)
			} catch (e: IllegalAccessException) {
				throw RuntimeException(android.support.v4.media.StringConverter.prefixClass(modelClass, "Cannot create an instance of "), e)
			}
		}
		@JvmStatic
		fun pageExtrasEqual(bundle: Bundle?, bundle2: Bundle?): Boolean {
			var bundle = bundle
			var bundle2 = bundle2
			if (bundle === bundle2) {
				return true
			} else if (bundle == null) {
				return !(bundle2!!.getInt("android.media.browse.extra.PAGE", -1) != -1 || bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
			} else if (bundle2 == null) {
				return !(bundle.getInt("android.media.browse.extra.PAGE", -1) != -1 || bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
			}
			return (bundle.getInt("android.media.browse.extra.PAGE", -1) == bundle2.getInt("android.media.browse.extra.PAGE", -1) &&
				bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1))
		}
		@JvmStatic
		fun getOnlyElement(c: Collection<*>): Any? {
			val it = c.iterator()
			val first = it.next()
			if (!it.hasNext()) {
				return first
			}
			val sb = StringBuilder()
			sb.append("expected one element but was: <$first")
			for (i in 0..3) {
				if (!it.hasNext()) {
					break
				}
				sb.append(", ${it.next()}")
			}
			if (it.hasNext()) {
				sb.append(", ...")
			}
			sb.append('>')
			throw IllegalArgumentException(sb.toString())
		}

		@JvmStatic
		fun clamp(value: Int, lowerLimit: Int, upperLimit: Int): Int = when {
			value < lowerLimit -> lowerLimit
			value > upperLimit -> upperLimit
			else -> value
		}

		@JvmStatic
		fun loadClassOrNull(loader: ClassLoader?, name: String): Class<*>? {
			return try {
				Class.forName(name, false, loader)
			} catch (ex: ClassNotFoundException) {
				null
			}
		}

		@JvmStatic
		fun toTopEventName(eventName: String): String {
			return if (eventName.startsWith("on")) "top" + eventName.substring(2) else eventName
		}
		@JvmStatic
		fun toBracketString(values: Iterable<*>): String {
			val iterator = values.iterator()
			val sb = StringBuilder()
			sb.append('[')
			var isFirst = true
			while (iterator.hasNext()) {
				if (!isFirst) {
					sb.append(", ")
				}
				isFirst = false
				sb.append(iterator.next())
			}
			sb.append(']')
			return sb.toString()
		}

		@JvmStatic
		fun createAnnotationContext(resolverContext: ResolverContext, annotationsOwner: AnnotationOwner): LazyAnnotations {
			return LazyAnnotations(resolverContext, annotationsOwner, false)
		}
		@JvmStatic
		fun <T> getLastElement(iterable: Iterable<T>): T {
			if (iterable is List<T>) {
				if (iterable.isEmpty()) {
					throw NoSuchElementException()
				}
				@Suppress("UNCHECKED_CAST")
				return android.support.v4.media.StringMapHelpers.fromEnd(1, iterable) as T
			}
			val iterator = iterable.iterator()
			var last: T
			do {
				last = iterator.next()
			} while (iterator.hasNext())
			return last
		}

		@JvmStatic
		fun findEditText(wantDirection: Int, v: View): EditText? {
			var foundView: EditText?
			if (v is EditText && v.isEnabled) {
				return v
			}
			if (v is ViewGroup) {
				val range = if (wantDirection > 0) {
					0 until v.childCount
				} else {
					v.childCount - 1 downTo 0
				}
				var i = range.first
				val last = range.last
				val direction = range.step
				// Guards against an empty group, where the range is 0..-1 forward or -1 downTo 0
				// backward and the loop body must not run.
				if ((direction > 0 && i <= last) || (direction < 0 && last <= i)) {
					do {
						val child = v.getChildAt(i)!!
						foundView = findEditText(wantDirection, child)
						if (foundView != null) {
							return foundView
						}
						if (i == last) {
							break
						}
						i += direction
					} while (true)
				}
			}
			return null
		}

		@JvmStatic
		fun addAllFrom(collection: MutableCollection<Any?>, iterable: Iterable<Any?>): Boolean {
			return if (iterable is Collection<*>) {
				collection.addAll(iterable as Collection<Any?>)
			} else {
				Iterators.addAll(collection, iterable.iterator())
			}
		}

		@JvmStatic
		fun findNextEditText(direction: Int, view: View): EditText? {
			val parentView = view.parent
			val parent = if (parentView is ViewGroup) parentView else null ?: return null
			val indexOfChild = parent.indexOfChild(view)
			var i: Int = indexOfChild + if (direction > 0) 1 else -1
			val last = if (direction > 0) parent.childCount else -1
			while (i != last) {
				val child = parent.getChildAt(i)!!
				val foundView = findEditText(direction, child)
				if (foundView != null) {
					return foundView
				}
				i += direction
			}
			return findNextEditText(direction, parent)
		}

		@JvmStatic
		fun collectEditTexts(v: View, out: ArrayList<EditText>) {
			when {
				v is EditText && v.isEnabled -> out.add(v)
				v is ViewGroup -> {
					val lastChild = v.childCount - 1
					for (i in 0..lastChild) {
						collectEditTexts(v.getChildAt(i), out)
					}
				}
				else -> {}
			}
		}

		@JvmStatic
		fun arrayRangeToString(array: Array<Any?>, offset: Int, length: Int, container: kotlin.collections.e_2<*>): String {
			val maxLengthEstimate = (2 + length * 3)
			return StringBuilder(maxLengthEstimate).apply {
				append("[")
				for (i in 0 until length) {
					if (i > 0) {
						append(", ")
					}
					val elem = array[offset + i]
					if (elem === container) {
						append("(this Collection)")
					} else {
						append(elem)
					}
				}
				append("]")
			}.toString()
		}
		@JvmStatic
		fun arrayRangeEquals(array: Array<Any?>, offset: Int, length: Int, expected: List<*>): Boolean {
			if (length == expected.size) {
				for (i in 0 until length) {
					if (array[offset + i] != expected[i]) {
						return false
					}
				}
				return true
			}
			return false
		}

		@JvmStatic
		fun clearRange(array: Array<Any?>, start: Int, end: Int) {
			for (i in start until end) {
				array[i] = null
			}
		}

		// Removes matching elements after `to`, then every element in [from, to).
		@JvmStatic
		fun removeIfInRange(list: MutableList<Any?>, predicate: Predicate<Any?>, from: Int, to: Int) {
			// Both loops run backward, so removing an element never shifts an index still to be
			// visited. The tail is filtered first, so positions in [from, to) stay valid, and the
			// element at index to is left alone. Example: [a, b, c, d, e] with from 1, to 3 and a
			// predicate matching e gives [a, d].
			for (i in list.size - 1 downTo to + 1) {
				if (predicate.apply(list[i])) {
					list.removeAt(i)
				}
			}
			for (i in to - 1 downTo from) {
				list.removeAt(i)
			}
		}
		@JvmStatic
		fun getSharedExecutor(): b_2 {
			if (b_2.a == null) {
				synchronized(b_2::class.java) {
					if (b_2.a == null) {
						b_2.a = b_2()
					}
				}
			}
			return b_2.a
		}

		@JvmStatic
		fun getSharedTaskRunner(): d {
			if (d.b == null) {
				synchronized(d::class.java) {
					if (d.b == null) {
						d.b = d()
					}
				}
			}
			return d.b
		}

		@JvmStatic
		fun getSharedDispatcher(): e_2 {
			if (e_2.b == null) {
				synchronized(e_2::class.java) {
					if (e_2.b == null) {
						e_2.b = e_2()
					}
				}
			}
			return e_2.b
		}

		@JvmStatic
		fun getMainThreadExecutor(): c_2 {
			// The cached value lives in f_2.a and is a c_2 built with a Handler on the main
			// looper.
			if (f_2.a == null) {
				synchronized(f_2::class.java) {
					if (f_2.a == null) {
						f_2.a = c_2(Handler(Looper.getMainLooper()))
					}
				}
			}
			return f_2.a
		}

	}

	override fun d(tag: String, msg: String) {
		Log.d(tag, msg)
	}

	/**
	 * Error calls are logged at warning level, the same as w().
	 */
	override fun e(tag: String, msg: String, thr: Throwable) {
		Log.w(tag, msg, thr)
	}

	override fun i(tag: String, msg: String) {
		Log.i(tag, msg)
	}

	override fun v(tag: String, msg: String) {
		Log.v(tag, msg)
	}

	override fun w(tag: String, msg: String, thr: Throwable) {
		Log.w(tag, msg, thr)
	}

	/**
	 * Returns null for a null context, when IdClient has no instance, or when it reports no
	 * support. A cached oaid is recorded and returned right away. Otherwise a query starts and
	 * this thread waits up to 2000 ms on IdClient.lock. A content observer is then registered
	 * once, and whatever oaid now holds, possibly null, is recorded and returned.
	 */
	override fun resolveKey(ctx: Context?): String? {
		var result: String? = null
		if (ctx == null) {
			return null
		}
		if (IdClient.getInstance(ctx) == null || !IdClient.isSupported()) {
			return null
		}
		if (IdClient.getInstance(ctx) != null) {
			val cached = IdClient.oaid
			if (cached != null) {
				IdClient.recordQuery(0, cached)
				result = IdClient.oaid
			} else {
				val lock = IdClient.lock
				synchronized(lock) {
					IdClient.startQuery(0)
					val startTime = SystemClock.uptimeMillis()
					// wait must run while holding the lock's monitor, hence inside synchronized;
					// the cast exposes Object.wait, which Kotlin's Any lacks.
					try {
						(lock as java.lang.Object).wait(2000L)
					} catch (e: InterruptedException) {
						Log.e("VMS_SDK_Client", "queryId: lock error")
					}
					// wait can return early on notify or spuriously, so elapsed time tells whether
					// the full 2000 ms ran out; an interrupt is only logged.
					if (SystemClock.uptimeMillis() - startTime >= 2000L) {
						Log.d("VMS_SDK_Client", "query timeout")
					}
				}
				if (IdClient.oaidObserver == null) {
					val context = IdClient.appContext
					synchronized(IdClient::class.java) {
						// Rechecked under the class lock so only one observer is created and
						// registered.
						if (IdClient.oaidObserver == null) {
							var client = IdClient.instance;
							var observer = IdObserver(null);
							observer.client = client;
							observer.idType = 0;
							IdClient.oaidObserver = observer;
							context.contentResolver.registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, IdClient.oaidObserver)
						}
					}
				}
				IdClient.recordQuery(0, IdClient.oaid)
				result = IdClient.oaid
			}
		}
		return result
	}

	/**
	 * Throws NullPointerException for every pair of arguments.
	 */
	override fun accept(first: Any?, second: Any?) {
		throw NullPointerException()
	}

}
