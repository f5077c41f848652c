package expo.modules;

import java.util.Arrays;
import java.util.List;
import expo.modules.core.interfaces.Package;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.ModulesProvider;

// The file that Expo's autolinking (expo-modules-autolinking, generatePackageListFileContentAsync)
// writes for the app's Expo packages (build/npm: expo, expo-modules-core, expo-gl, expo-keep-awake);
// ExpoModulesPackage, ApplicationLifecycleDispatcher and NativeModulesProxy load it by name.
public class ExpoModulesPackageList implements ModulesProvider {
  private static class LazyHolder {
    static final List<Package> packagesList = Arrays.<Package>asList(
      new expo.modules.adapters.react.ReactAdapterPackage(),
      new expo.modules.core.BasePackage(),
      new expo.modules.keepawake.KeepAwakePackage()
    );

    static final List<Class<? extends Module>> modulesList = Arrays.<Class<? extends Module>>asList(
      expo.modules.fetch.ExpoFetchModule.class,
      expo.modules.gl.GLViewModule.class,
      expo.modules.gl.GLObjectManagerModule.class,
      expo.modules.keepawake.KeepAwakeModule.class
    );
  }

  public static List<Package> getPackageList() {
    return LazyHolder.packagesList;
  }

  @Override
  public List<Class<? extends Module>> getModulesList() {
    return LazyHolder.modulesList;
  }
}
