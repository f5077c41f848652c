/*
 * Abstract package fragment that passes its module and fqName, with empty annotations, to
 * ContainerLikeClickListener and returns that fqName from c(). toString returns a description
 * fixed at construction, and w hands visitors this fragment.
 */
package packages

import annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.k_2
import kotlin.reflect.jvm.internal.impl.descriptors.p0_2
import kotlin.reflect.jvm.internal.impl.name.c_2
import kotlin.reflect.jvm.internal.impl.name.d

abstract class PackageFragmentBase(
        module: ModuleDescriptor,
        fqName: c_2
) : ContainerLikeClickListener(module, Annotations.Companion.EMPTY,
        if (fqName.a.c()) d.e else fqName.a.f(),
        p0_2.m0), b0_2 {
    
    /**
     * Built once at construction, so toString never recomputes it.
     */
    @JvmField
    val description: String = "package " + fqName + " of " + module
    
    override fun g(): p0_2 {
        return p0_2.m0
    }
    
    @JvmField
    val fqName: c_2 = fqName
    
    final override fun c(): c_2 {
        return fqName
    }
    
    /**
     * Double dispatch: passes this fragment and data to the visitor's a method and returns its
     * result unchanged.
     */
    final override fun <R, D> w(visitor: k_2<R, D>, data: D): R {
        return visitor.a(this, data)
    }
    
    override fun toString(): String {
        return description
    }
    
    /**
     * Narrows the inherited result by cast, which throws ClassCastException if the superclass
     * returns anything other than a ModuleDescriptor.
     */
    final override fun d_4(): ModuleDescriptor {
        return super.d_4() as ModuleDescriptor
    }
}
