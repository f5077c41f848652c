/*
 * Defines the hook for creating package view descriptors from a module, fqName and storage
 * manager. DefaultFactory is a stateless singleton that constructs a PackageViewDescriptorImpl
 * from exactly those three arguments.
 */
package packages

import com.google.common.base.h_2
import kotlin.reflect.jvm.internal.impl.name.c_2
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

interface PackageViewFactory {
    
    companion object {
        /**
         * Created once in the interface's companion, so every implementation sees the same
         * instance.
         */
        val TAG = h_2("PackageViewDescriptorFactory", 1)
    }
    
    fun createPackageView(
            module: ModuleDescriptorImpl,
            fqName: c_2,
            storageManager: LockBasedStorageManager): PackageViewDescriptorImpl
    
    object DefaultFactory : PackageViewFactory {
        override fun createPackageView(
                module: ModuleDescriptorImpl,
                fqName: c_2,
                storageManager: LockBasedStorageManager): PackageViewDescriptorImpl {
            return PackageViewDescriptorImpl(module, fqName, storageManager)
        }
    }
}
