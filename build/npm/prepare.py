#!/usr/bin/env python3
"""The React Native / Expo npm packages (build/npm/package.json, installed by `npm ci` in .ci/run)
for the Maven build.

usage: prepare.py PROJECT_DIR TARGET_DIR [CLASSPATH]

 * copies each package's Android sources, with the source folders its build.gradle picks for the
   old architecture (the app starts React Native with a ReactInstanceManager) and RN 0.79, into
   TARGET/npm/src, and writes the BuildConfig class that Gradle would generate for each;
 * puts each package's res/ into TARGET/aar/main/npm-<namespace>/ as a small AAR (manifest and
   res/ only), so that build/resources.py gives it an R class, and the prebuilt AARs that some
   packages ship (expo-gl, expo-keep-awake, notifee's core) beside them, so they are exploded
   onto the class path like the Maven AARs;
 * lists in TARGET/npm/r.txt the R classes that these sources use (pom.xml copies them out of
   the generated R folder before the npm sources are compiled; a name without an R.java is skipped);
 * patches what android-all (the framework itself, where Gradle has the SDK's android.jar) refuses;
 * adds build/npm/stand-ins (Kotlin for a Maven artifact that the registry does not serve).
When the installed packages, these build files and the class path are the same as at the last compile that
went through (TARGET/npm/done, written by pom.xml's npm-done) and their classes are still there, it
does nothing and writes npm.uptodate=true into TARGET/npm.properties: pom.xml then skips npm-kotlin,
npm-java-compile and npm-done.
"""
import glob, hashlib, json, os, re, shutil, sys, zipfile

project, target = sys.argv[1], sys.argv[2]
nm = os.path.join(project, 'build', 'npm', 'node_modules')
if not os.path.isdir(nm):
    sys.exit('build/npm/node_modules is missing: run `npm ci` in build/npm (as .ci/run does)')
RN_MINOR = 79

here = os.path.join(project, 'build', 'npm')
h = hashlib.sha256()
for r, ds, fs in sorted(os.walk(os.path.join(here, 'stand-ins'))):
    ds.sort()
    for f in sorted(fs):
        h.update(open(os.path.join(r, f), 'rb').read())
for f in ('package.json', 'package-lock.json', 'prepare.py'):
    h.update(open(os.path.join(here, f), 'rb').read())
h.update(' '.join(sys.argv[3:]).encode())
stamp, props = os.path.join(target, 'npm', 'done'), os.path.join(target, 'npm.properties')
classes = os.path.join(target, 'classes')
if (os.path.isfile(stamp) and open(stamp).read() == h.hexdigest() and
        all(os.path.isfile(os.path.join(classes, c)) for c in ('expo/modules/ExpoModulesPackage.class', 'com/rnfs/RNFSPackage.class'))):
    open(props, 'w').write('npm.uptodate=true\n')
    print('npm: packages compiled already (up to date)')
    sys.exit(0)
def version(pkg):
    return json.load(open(os.path.join(nm, pkg, 'package.json')))['version']


# package: (namespace, source folders under android/, res folders under android/, BuildConfig fields)
PACKAGES = {
    '@notifee/react-native': ('io.invertase.notifee', ['src/main/java'], [], {}),
    '@react-native-async-storage/async-storage': ('com.reactnativecommunity.asyncstorage',
        ['src/main/java', 'src/javaPackage/java', 'src/oldarch/java'], [],
        {'AsyncStorage_db_size': ('Long', '6L'), 'AsyncStorage_useDedicatedExecutor': ('boolean', 'false'),
         'AsyncStorage_useNextStorage': ('boolean', 'false')}),
    '@react-native-camera-roll/camera-roll': ('com.reactnativecommunity.cameraroll', ['src/main/java', 'src/paper/java'], [], {}),
    '@react-native-clipboard/clipboard': ('com.reactnativecommunity.clipboard', ['src/main/java', 'src/paper/java'], [], {}),
    '@react-native-documents/picker': ('com.reactnativedocumentpicker', ['src/main/java', 'src/paper/java'], [], {}),
    '@shopify/react-native-skia': ('com.shopify.reactnative.skia', ['src/main/java', 'src/paper/java', 'src/latest/java'], [], {}),
    'expo': ('expo.core', ['src/main/java', 'src/rn78/main'], [], {}),
    'expo-modules-core': ('expo.modules', ['src/main/java', 'src/rn77', 'src/withoutCompose'], [],
        {'EXPO_MODULES_CORE_VERSION': ('String', '"%s"' % version('expo-modules-core'))}),
    'lottie-react-native': ('com.airbnb.android.react.lottie', ['src/main/java', 'src/oldarch'], [], {}),
    'react-native-calendar-events': ('com.calendarevents', ['src/main/java'], [], {}),
    'react-native-fast-tflite': ('com.tflite', ['src/main/java'], [], {}),
    'react-native-fs': ('com.rnfs', ['src/main/java'], [], {}),
    'react-native-gesture-handler': ('com.swmansion.gesturehandler',
        ['src/main/java', 'reanimated/src/main/java', 'svg/src/main/java', 'paper/src/main/java'], [],
        {'REACT_NATIVE_MINOR_VERSION': ('int', str(RN_MINOR))}),
    'react-native-haptic-feedback': ('com.mkuczera', ['src/main/java', 'src/oldarch'], [], {}),
    'react-native-image-picker': ('com.imagepicker', ['src/main/java', 'src/oldarch/java'], ['src/main/res'], {}),
    'react-native-keyboard-controller': ('com.reactnativekeyboardcontroller', ['src/main/java', 'src/paper', 'src/base'],
        ['src/main/res'], {}),
    'react-native-permissions': ('com.zoontek.rnpermissions', ['src/main/java', 'src/oldarch'], [], {}),
    'react-native-reanimated': ('com.swmansion.reanimated',
        ['src/main/java', 'src/paper/java', 'src/reactNativeVersionPatch/BorderRadiiDrawableUtils/79',
         'src/reactNativeVersionPatch/ReanimatedNativeHierarchyManager/latest'], [],
        {'REANIMATED_VERSION_JAVA': ('String', '"%s"' % version('react-native-reanimated')), 'IS_INTERNAL_BUILD': ('boolean', 'false'),
         'EXOPACKAGE_FLAGS': ('int', '0'), 'REACT_NATIVE_MINOR_VERSION': ('int', str(RN_MINOR))}),
    'react-native-safe-area-context': ('com.th3rdwave.safeareacontext', ['src/main/java', 'src/paper/java'], [], {}),
    'react-native-screens': ('com.swmansion.rnscreens',
        ['src/main/java', 'src/paper/java', 'src/versioned/backgroundcolor/latest', 'src/versioned/pointerevents/latest'],
        ['src/main/res/base', 'src/main/res/v33'], {'RNS_DEBUG_LOGGING': ('boolean', 'false')}),
    'react-native-sensors': ('com.sensors', ['src/main/java'], [], {}),
    'react-native-share': ('cl.json', ['src/main/java', 'src/oldarch'], ['src/main/res'], {}),
    'react-native-svg': ('com.horcrux.svg',
        ['src/main/java', 'src/paper/java', 'src/SvgViewManager75/java', 'src/RenderableViewManager75/java',
         'src/SvgPackage74/java'], [], {}),
    'react-native-view-shot': ('fr.greweb.reactnativeviewshot', ['src/main/java', 'src/paper/java'], [], {}),
    'react-native-vision-camera': ('com.mrousavy.camera', ['src/main/java'], [], {}),
    'react-native-webview': ('com.reactnativecommunity.webview', ['src/main/java', 'src/oldarch'], ['src/main/res'], {}),
    'react-native-worklets-core': ('com.worklets', ['src/main/java', 'src/oldarch'], [], {}),
    'vision-camera-resize-plugin': ('com.visioncameraresizeplugin', ['src/main/java'], [], {}),
}
# prebuilt AARs, relative to node_modules (their own sources are not compiled)
AARS = [
    'expo-gl/local-maven-repo/host/exp/exponent/expo.modules.gl/*/expo.modules.gl-*.aar',
    'expo-keep-awake/local-maven-repo/host/exp/exponent/expo.modules.keepawake/*/expo.modules.keepawake-*.aar',
    '@notifee/react-native/android/libs/app/notifee/core/*/core-*.aar',
]

# one-word fixes where android-all (the framework itself) differs from the SDK's android.jar
PATCHES = [
    # WebChromeClient has a hidden public openFileChooser(ValueCallback, String, String): no weaker access
    ('com/reactnativecommunity/webview/RNCWebChromeClient.java',
     'protected void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture)',
     'public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture)'),
]

src = os.path.join(target, 'npm', 'src')
aar_main = os.path.join(target, 'aar', 'main')
shutil.rmtree(os.path.join(target, 'npm'), ignore_errors=True)
for d in os.listdir(aar_main) if os.path.isdir(aar_main) else []:
    if d.startswith('npm-'):
        shutil.rmtree(os.path.join(aar_main, d))
os.makedirs(src)
nfiles = 0
for pkg, (ns, dirs, res, fields) in PACKAGES.items():
    android = os.path.join(nm, pkg, 'android')
    for d in dirs:
        root = os.path.join(android, d)
        if not os.path.isdir(root):
            sys.exit('npm: %s has no android/%s (version changed?)' % (pkg, d))
        for r, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    out = os.path.join(src, os.path.relpath(r, root))
                    os.makedirs(out, exist_ok=True)
                    shutil.copy2(os.path.join(r, f), out)
                    nfiles += 1
    fields = dict({'IS_NEW_ARCHITECTURE_ENABLED': ('boolean', 'false')}, **fields)
    bc = os.path.join(src, *ns.split('.'))
    os.makedirs(bc, exist_ok=True)
    with open(os.path.join(bc, 'BuildConfig.java'), 'w') as f:
        f.write('package %s;\n\n/** What Gradle would generate for %s (release, old architecture, RN 0.%d). */\n'
                'public final class BuildConfig {\n  public static final boolean DEBUG = false;\n'
                '  public static final String LIBRARY_PACKAGE_NAME = "%s";\n  public static final String BUILD_TYPE = "release";\n'
                % (ns, pkg, RN_MINOR, ns))
        f.writelines('  public static final %s %s = %s;\n' % (t, k, v) for k, (t, v) in fields.items())
        f.write('}\n')
    if res:
        out = os.path.join(aar_main, 'npm-' + ns)
        os.makedirs(out, exist_ok=True)
        with zipfile.ZipFile(os.path.join(out, ns + '.aar'), 'w') as z:
            z.writestr('AndroidManifest.xml', '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' % ns)
            for d in res:
                for r, _, fs in os.walk(os.path.join(android, d)):
                    for f in fs:
                        p = os.path.join(r, f)
                        z.write(p, 'res/' + os.path.relpath(p, os.path.join(android, d)))
for f, a, b in PATCHES:
    p = os.path.join(src, f)
    t = open(p, encoding='utf-8').read()
    if a not in t:
        sys.exit('npm: patch no longer applies to ' + f)
    open(p, 'w', encoding='utf-8').write(t.replace(a, b))
# stand-ins for the Maven artifacts that the packages need and the registry does not serve
shutil.copytree(os.path.join(project, 'build', 'npm', 'stand-ins'), src, dirs_exist_ok=True)
for a in AARS:
    found = glob.glob(os.path.join(nm, a))
    if len(found) != 1:
        sys.exit('npm: not one AAR matches ' + a)
    out = os.path.join(aar_main, 'npm-' + os.path.basename(found[0])[:-4])
    os.makedirs(out, exist_ok=True)
    shutil.copy2(found[0], out)

# R classes the sources use: R of their own package, or an imported one
rs = set()
for r, _, fs in os.walk(src):
    for f in fs:
        t = open(os.path.join(r, f), encoding='utf-8', errors='replace').read()
        pk = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
        imp = re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$', t, re.M)
        rs.update(imp)
        for q in re.findall(r'(?<![\w])((?:[a-z]\w*\.)*)R\.(?:id|string|style|anim|drawable|layout|attr|styleable|color|dimen|xml|raw)\b', t):
            if q and q != 'android.':
                rs.add(q[:-1])
            elif not q and pk and not imp:
                rs.add(pk.group(1))
open(os.path.join(target, 'npm', 'todo'), 'w').write(h.hexdigest())
open(props, 'w').write('npm.uptodate=false\n')
with open(os.path.join(target, 'npm', 'r.txt'), 'w') as f:
    f.writelines(p.replace('.', '/') + '/R.java\n' for p in sorted(rs))
print('npm: %d source files of %d packages, %d prebuilt AARs, R of %s' % (nfiles, len(PACKAGES), len(AARS), ', '.join(sorted(rs))))
