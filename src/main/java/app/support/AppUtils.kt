package app.support

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import functions.TwoArgAction
import app.bytes.ByteBufferHelper
import app.codec.StringDecoder
import app.common.callback.DocStoreKey
import app.components.DependencyContainer
import app.components.InstanceFactory
import app.content.ContentItem
import app.content.DrawableItem
import app.frames.AnimatedImage
import app.imageload.LoadOptions
import app.key.ProgressListener
import app.logging.LogUtil
import app.prefs.SdkPreferences
import app.registry.EntryRegistry
import app.resource.ByteArrayResource
import app.search.IntArraySearch
import app.sink.LogSink
import app.transcode.BytesTranscoder
import app.util.CallbackData
import app.util.DebugLog
import com.bumptech.glide.load.engine.Resource
import com.google.gson.internal.ObjectConstructor
import com.heytap.msp.push.encrypt.AESEncrypt
import drawables.DrawableLookup
import java.nio.Buffer
import java.nio.charset.Charset
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentSkipListMap
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

class AppUtils : FragmentCreateLongVideoReportBinding,
    DocStoreKey, com.facebook.imagepipeline.cache.s_2, ObjectConstructor<Any>, DrawableLookup, BytesTranscoder, InstanceFactory {
    override fun dispose(resource: CallbackData) {
        // Ignored.
    }

    override fun canHandle(value: ContentItem): Boolean {
        return value is DrawableItem
    }

    override fun getDrawable(value: ContentItem): Drawable? {
        return if (value is DrawableItem) value.loadDrawable() else null
    }

    override fun accept(destination: CallbackData?) {
        // Ignored.
    }

    override fun release(resource: CallbackData?) {
        // Ignored.
    }

    override fun createFromSet(resources: DependencyContainer): Any {
        val wrappers = resources.allOf(EntryRegistry.Entry::class.java)
        return EntryRegistry(wrappers)
    }

    override fun transformToBytes(
        resource: Resource<AnimatedImage>,
        options: LoadOptions
    ): Resource<ByteArray> {
        val bytes = resource.get().state.frameLoader.decoder.data.asReadOnlyBuffer()
        val bufferRef = ByteBufferHelper.bufferRef
        val slice = if (!bytes.isReadOnly && bytes.hasArray()) {
            ByteBufferHelper.ArraySlice(bytes.array(), bytes.arrayOffset(), bytes.limit())
        } else {
            null
        }
        val byteArray: ByteArray
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.size) {
            byteArray = bytes.array()
        } else {
            // copy the content when the backing array can't be used directly
            val copy = bytes.asReadOnlyBuffer()
            byteArray = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(byteArray)
        }
        return ByteArrayResource(byteArray)
    }

    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun parseHexColor(hex: String): Int {
            return when (hex.length) {
                4 -> {
                    // #RGB
                    val r = hex.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
                    val g = r.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$2$2$3$3$4$4")
                    Color.parseColor(g)
                }
                5 -> Color.parseColor(hex.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$2$2$3$3$4$4"))
                else -> Color.parseColor(hex)
            }
        }

        @JvmField
        var logger: LogSink = DebugLog(28)

        @JvmField
        var desKey: String? = ""
        @JvmField
        var decryptTag: String? = null

        val DESKEY: String
            @JvmStatic get() {
                if (TextUtils.isEmpty(desKey)) {
                    desKey = String(StringDecoder.decode("Y23yRe7pLDLwDM2dF0W="))
                }
                val bb = desKey?.toByteArray(charset("UTF-8")) ?: ByteArray(0)
                var i = 0
                val len = bb.size / 2 * 2
                while (i < len) {
                    val temp = bb[i]
                    bb[i] = bb[i + 1]
                    bb[i + 1] = temp
                    i += 2
                }
                return String(bb, Charset.forName("UTF-8"))
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): AppUtils? {
            if (instance == null) {
                instance = AppUtils()
            }
            return instance
        }

        /**
         * Formats [msg] with [args] and passes the result to [logger].
         */
        @JvmStatic
        fun logFormat(msg: String, vararg args: Any?) {
            logger.log(String.format(msg, *args))
        }

        /**
         * 像素转dp
         */
        @JvmStatic
        fun pxToDp(pxVal: Float): Double {
            val scale = Resources.getSystem().displayMetrics.density
            val dp = (pxVal / scale).toDouble()
            return dp
        }

        @JvmStatic
        fun allocateArrays(c: androidx.collection.b_2, size: Int) {
            c.a = IntArray(size)
            c.b = arrayOfNulls<Any>(size)
        }

        /**
         * Returns the index of [value] among the entries with the hash [insert],
         * or the bitwise inverse of the position after the last entry with that hash.
         */
        @JvmStatic
        fun findIndex(c: androidx.collection.b_2, value: Any?, insert: Int): Int {
            val start: Int = c.c
            if (start == 0) {
                return -1
            }
            val found = try {
                // finds an entry with the wanted hash
                IntArraySearch.binarySearch(
                    c.c,
                    insert,
                    c.a
                )
            } catch (e: IndexOutOfBoundsException) {
                // the arrays were changed while searching
                throw ConcurrentModificationException()
            }
            if (found < 0) {
                return found
            }
            if (value == c.b[found]) {
                return found
            }
            var i = found + 1
            while (i < start && c.a[i] == insert) {
                if (value == c.b[i]) {
                    return i
                }
                i++
            }
            var j = found - 1
            while (j >= 0 && c.a[j] == insert) {
                if (value == c.b[j]) {
                    return j
                }
                j--
            }
            return i.inv()
        }

        @JvmStatic
        fun erasureOfType(type: KType): KClass<*> {
            val klass = type.classifier ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $type")

            return erasureClass(klass)
        }

        @JvmStatic
        fun checkArgument(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun erasureClass(classifier: KClassifier): KClass<*> {
            return when (classifier) {
                is KClass<*> -> classifier
                is KTypeParameter -> {
                    val upperBounds = classifier.upperBounds
                    // prefer a bound that is a class, neither an interface nor an annotation
                    val bound = upperBounds.find {
                        val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor
                        descriptor is ClassDescriptor &&
                            descriptor.kind != ClassKind.INTERFACE &&
                            descriptor.kind != ClassKind.ANNOTATION_CLASS
                    } ?: upperBounds.firstOrNull()
                    bound?.let { erasureOfType(it) } ?: Any::class
                }
                else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
            }
        }

        @JvmStatic
        fun buildSequence(block: TwoArgAction): kotlin.sequences.j_2<Any?> {
            val iterator = kotlin.sequences.j_2<Any?>()
            iterator.d_3 = ProgressListener.createContinuation(block, iterator, iterator)
            return iterator
        }

        @JvmStatic
        fun lenientFormat(
            template: String?, vararg args: Any?
        ): String {
            var template = template
            template = template ?: "null"

            // turn every argument into its string form
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(
                template.length + 16 * args.size
            )
            var templateStart = 0
            var i = 0
            while (i < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < args.size) {
                builder.append(" [")
                builder.append(args[i++])
                while (i < args.size) {
                    builder.append(", ")
                    builder.append(args[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun checkNotNullWithMessage(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNotNull(reference: Any?) {
            checkNotNullWithMessage(reference, ("Argument must not be null"))
        }

        /**
         * @return server time in mills
         */
        @JvmStatic
        fun serverTimeMillis(): Long {
            return try {
                val clock = com.alibaba.analytics.core.logbuilder.h_2.c
                val now = System.currentTimeMillis()
                now + clock.a
            } catch (t: Throwable) {
                LogUtil.d("ServerClock.now", t)
                System.currentTimeMillis()
            }
        }

        @JvmStatic
        fun decrypt(data: String?): String? {
            DebugLog.log("sdkDecrypt start data $data")
            if (TextUtils.isEmpty(decryptTag)) {
                val sp = SdkPreferences.Holder.instance.getPreferences()
                decryptTag = if (sp != null) sp.getString(DECRYPT_TAG, DECRYPT_DES) else DECRYPT_DES
            }
            var result: String? = ""
            if (DECRYPT_DES == decryptTag) {
                DebugLog.log("sdkDecrypt start DES")
                var isSuccess = false
                if (!TextUtils.isEmpty(data)) {
                    try {
                        result = com.alibaba.ut.abtest.internal.util.hash.b_2.j(data, DESKEY)
                        DebugLog.log("sdkDecrypt desDecrypt des data")
                        isSuccess = !TextUtils.isEmpty(result)
                    } catch (e: Exception) {
                        DebugLog.log("sdkDecrypt DES excepiton $e")
                    }
                    if (!isSuccess) {
                        try {
                            result = AESEncrypt.decrypt("isvrbeT7qUywVEZ1Ia0/aUVA/TcFaeV0wC8qFLc8rg4=", data)
                            decryptTag = DECRYPT_AES
                            val sp = SdkPreferences.Holder.instance.getPreferences()
                            if (sp != null) {
                                sp.edit().putString(DECRYPT_TAG, decryptTag).commit()
                            }
                            DebugLog.log("sdkDecrypt desDecrypt aes data")
                        } catch (e: Exception) {
                            DebugLog.log("sdkDecrypt AES excepiton $e")
                        }
                    }
                }
            } else {
                DebugLog.log("sdkDecrypt start AES")
                var isSuccess = false
                if (!TextUtils.isEmpty(data)) {
                    try {
                        result = AESEncrypt.decrypt("isvrbeT7qUywVEZ1Ia0/aUVA/TcFaeV0wC8qFLc8rg4=", data)
                        DebugLog.log("sdkDecrypt aesDecrypt aes data")
                        isSuccess = !TextUtils.isEmpty(result)
                    } catch (e: Exception) {
                        DebugLog.log("sdkDecrypt AES excepiton $e")
                    }
                    if (!isSuccess) {
                        try {
                            result = com.alibaba.ut.abtest.internal.util.hash.b_2.j(data, DESKEY)
                            decryptTag = DECRYPT_DES
                            val sp = SdkPreferences.Holder.instance.getPreferences()
                            if (sp != null) {
                                sp.edit().putString(DECRYPT_TAG, decryptTag).commit()
                            }
                            DebugLog.log("sdkDecrypt aesDecrypt des data")
                        } catch (e: Exception) {
                            DebugLog.log("sdkDecrypt DES excepiton $e")
                        }
                    }
                }
            }
            return result
        }

        private const val DECRYPT_TAG = "decryptTag"
        private const val DECRYPT_DES = "DES"
        private const val DECRYPT_AES = "AES"
    }
}
