/*
 * Runs as one callable that picks its work by kind, casting target and arg to whatever that branch
 * expects. Kind 0 sets up pull-to-refresh on a ListFragment's view and observes its load status.
 * Kind 1 builds a deprecation annotation from two method names. Kinds 2 through 8 evaluate
 * lookups, deserialization, supertype and type-erasure steps on target. Every other kind resumes
 * target as a coroutine continuation.
 */
package cn.pelrodor.ai.common.ui.list

import android.view.View

import androidx.camera.core.impl.p1_2
import androidx.lifecycle.LifecycleOwner

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import cn.pelrodor.ai.common.util.R

import annotations.AnnotationList
import annotations.AnnotationSet
import annotations.DeprecationAnnotations
import callbacks.SupertypeCallback
import erasure.ErasureAttributes
import typeutils.TypeParameterCollector
import utils.CollectionUtils

import java.io.ByteArrayInputStream

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.descriptors.o0_2
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.kotlin.w_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.g1_2
import kotlin.reflect.jvm.internal.impl.types.w0_2
import kotlin.reflect.jvm.internal.impl.types.y0_2
import kotlin.reflect.jvm.internal.impl.types.z0_2

/**
 * 按 kind 分派的回调，每个分支对应一处不同的调用
 */
class ListLambda(val target: Any?, val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // A target or arg of the wrong type for the chosen kind fails with ClassCastException. Any
        // kind outside 0 through 8, negative ones included, reaches the else branch.
        return when (kind) {
            0 -> {
                // The nullable cast lets a null owner through. In that case, and when the view or
                // the layout is missing, nothing is set up and the result is still Unit.
                val owner = arg as LifecycleOwner?
                if (owner != null) {
                    val fragment = target as ListFragment
                    val view = fragment.view
                    if (view != null) {
                        val layout = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
                        if (layout != null) {
                            // 设置刷新
                            layout.J = false
                            // The header view comes from the holder's lazy value, so the first
                            // access builds it. When that value is null, no header or status
                            // observer is installed.
                            val value = fragment.holder.viewModelLazy.value as View?
                            if (value != null) {
                                layout.setRefreshHeader(ListRefreshHeader(value), 0, 0)
                                layout.W = p1_2(fragment, 1)
                                layout.u()
                                // The observer is bound to the view's lifecycle owner rather than
                                // the fragment's. Each success or failure status it receives ends
                                // the refresh through RefreshStatusHandler.
                                fragment.getViewModel().loadStatus.observe(
                                    fragment.viewLifecycleOwner,
                                    ListFragmentHolder.ObserverAdapter(RefreshStatusHandler(layout))
                                )
                            } else {
                                layout.B = false
                            }
                            // Runs whether or not a header was installed.
                            layout.s(false)
                        }
                    }
                }
                Unit
            }
            1 -> {
                val pair = arg as Pair<*, *>
                // For a pair ("x", "y"), the message names 'x()' as redundant and points to 'y()'.
                // The replacement expression is "y()" and the level is "HIDDEN".
                val methodName = pair.component1() as String
                val stdlibName = pair.component2() as String
                val module = (target as JvmBuiltInsCustomizer).a
                val annotations = listOf(
                    DeprecationAnnotations.create(
                        module.builtIns,
                        "'$methodName()' member of List is redundant in Kotlin and might be removed soon. Please use '$stdlibName()' stdlib extension instead",
                        "$stdlibName()",
                        "HIDDEN",
                        false
                    )
                )
                if (annotations.isEmpty()) AnnotationSet.Companion.EMPTY else AnnotationList(annotations)
            }
            // Yields true only when the key computed from target is present in the map.
            2 -> SpecialGenericSignatures.i.containsKey(w_2.b(target as o0_2))
            3 -> (target as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.j_2)
                .O(arg as kotlin.reflect.jvm.internal.impl.name.f_2)
            4 -> {
                // The number from arg indexes into context.b to produce the class id. Its c flag
                // then chooses between the two lookups below.
                val index = (arg as Number).toInt()
                val context = (target as TypeDeserializer).a
                val classId = kotlin.reflect.jvm.internal.impl.serialization.deserialization.z_2.a(context.b, index)
                val components = context.a
                if (classId.c) components.b(classId) else FindClassInModuleKt.b(components.b, classId)
            }
            5 -> {
                val name = arg as kotlin.reflect.jvm.internal.impl.name.f_2
                val implementation =
                    target as kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.k_2.b_2
                val bytesByName = implementation.a
                val parser = ProtoBuf.Function.PARSER
                // A name with no stored bytes yields an empty collection, and so an empty result
                // after compaction.
                val bytes = bytesByName[name] as ByteArray?
                val scope = implementation.`this$0`
                // 从字节中逐个解析函数
                val collection: Collection<*> = if (bytes != null) {
                    // The stream is handed to nextFunction. The sequence built around it is
                    // collected, and an empty list is used when that gives null.
                    val stream = ByteArrayInputStream(bytes)
                    val nextFunction =
                        kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.k_2.b_2.a(parser, stream, scope)
                    kotlin.sequences.o_2.I(
                        kotlin.sequences.m_2.y(
                            kotlin.sequences.h_2(com.swmansion.rnscreens.a_2(nextFunction, 4), nextFunction)
                        )
                    ) ?: emptyList<Any?>()
                } else {
                    emptyList<Any?>()
                }
                val descriptors =
                    ArrayList<kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.n_2>(collection.size)
                // Each parsed function is deserialized. A descriptor is kept only when scope.r
                // accepts it, so rejected ones are dropped rather than added as null.
                for (function in collection as Iterable<ProtoBuf.Function>) {
                    val memberDeserializer = scope.b.i
                    var descriptor = memberDeserializer.e(function)
                    if (!scope.r(descriptor)) {
                        descriptor = null
                    }
                    if (descriptor != null) {
                        descriptors.add(descriptor)
                    }
                }
                // scope.j receives the mutable list before compaction, so whatever it changes
                // appears in the returned collection.
                scope.j(descriptors, name)
                CollectionUtils.compact(descriptors) as Collection<*>
            }
            6 -> {
                val supertypes = arg as kotlin.reflect.jvm.internal.impl.types.g_2.a_2
                val constructor = target as kotlin.reflect.jvm.internal.impl.types.g_2
                val loopChecker = constructor.k()
                val neighbours = kotlin.reflect.jvm.internal.impl.descriptors.z_2(constructor, 9)
                val reporter = SupertypeCallback(constructor, 7)
                var allSupertypes: Collection<a0_2> = supertypes.a
                // The loop check runs on the supertypes as collected. The empty case below is
                // handled after it.
                loopChecker.a(constructor, allSupertypes, neighbours, reporter)
                // With no supertypes, the single default type from h() is used. When h() also
                // returns null, the list stays empty.
                if (allSupertypes.isEmpty()) {
                    val defaultType = constructor.h()
                    val list = if (defaultType != null) listOf(defaultType) else null
                    allSupertypes = list ?: emptyList()
                }
                // A collection that is already a List is passed as it is; any other one is copied
                // with toList. The result of m is stored back into supertypes.b.
                val list = allSupertypes as? List<a0_2>
                supertypes.b = constructor.m(list ?: allSupertypes.toList())
                Unit
            }
            // Applies the target function to the type and returns its text form.
            7 -> (target as (a0_2) -> Any).invoke(arg as a0_2).toString()
            8 -> {
                val request = arg as y0_2.a_2
                val typeParameter = request.a
                val eraser = target as y0_2
                val typeAttr = request.b
                val visited = typeAttr.visitedTypeParameters()
                // A type parameter already in the visited set is not expanded again. The fallback
                // type from eraser.a is returned instead.
                if (visited != null && visited.contains(typeParameter.a())) {
                    eraser.a(typeAttr)
                } else {
                    val defaultType = typeParameter.m()
                    // The LinkedHashSet keeps first-seen order and drops repeated parameters.
                    val typeParameters = LinkedHashSet<u0_2>()
                    TypeParameterCollector.collect(defaultType, defaultType, typeParameters, visited)
                    // Visited parameters get a projection straight from g1_2.k. The rest are
                    // bounded with the visited set extended by the current parameter: when
                    // visitedSet is null, that set is just the current parameter.
                    val mapping = typeParameters.associate { parameter ->
                        val projection: z0_2 = if (visited != null && visited.contains(parameter)) {
                            g1_2.k(parameter, typeAttr)
                        } else {
                            val visitedSet = typeAttr.visited
                            val bound = eraser.b(
                                parameter,
                                ErasureAttributes.copy(
                                    typeAttr, null, false,
                                    if (visitedSet != null) visitedSet + typeParameter else setOf(typeParameter),
                                    null, 47
                                )
                            )
                            eraser.a.j(parameter, typeAttr, eraser, bound)
                        }
                        // Keys come from parameter.i(). If two parameters give the same key,
                        // associate keeps the later pair.
                        Pair(parameter.i(), projection)
                    }
                    val substitutor = TypeSubstitutor.e(w0_2(mapping, false))
                    val upperBounds = typeParameter.upperBounds
                    val erasedBounds = eraser.c(substitutor, upperBounds, typeAttr)
                    // An empty result falls back to eraser.a. Exactly one bound is returned as the
                    // erasure, and two or more throw IllegalArgumentException.
                    if (!erasedBounds.isEmpty()) {
                        if (erasedBounds.size != 1) {
                            throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                        }
                        erasedBounds.single()
                    } else {
                        eraser.a(typeAttr)
                    }
                }
            }
            else -> {
                (target as kotlinx.coroutines.j_2<Unit>).resumeWith(Result.success(Unit))
                // The default branch returns Unit after resuming target with a successful Unit
                // result.
                Unit
            }
        }
    }

}
