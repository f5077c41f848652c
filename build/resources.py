#!/usr/bin/env python3
"""Resources for the Maven build, with Debian's aapt (v1, API 29 framework).

usage: resources.py PROJECT_DIR TARGET_DIR

 * takes res/ and the package name out of every AAR under TARGET/aar/main and rewrites the
   aapt2-only syntax that aapt v1 refuses (<id/>, <macro>, -v30+ folders, framework attrs
   newer than API 29, <dimen>N%</dimen>, format= on android: attrs, forward @id/ references);
 * copies src/main/res and adds values/public.xml, which pins every resource that the first
   commit's R.java files list (attr and anim aside: aapt v1 numbers those itself) and that
   src/main/res defines, plus values/ids_pinned.xml, which defines each of those ids;
 * runs aapt: R.java for cn.pelrodor.ai, for each package that has an R.java in the tree and for
   every library package, into TARGET/generated-sources/r; the resource table into TARGET/res.ap_;
 * writes the test_config.properties that Robolectric reads, into TARGET/test-classes.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

project, target = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'cn.pelrodor.ai'
java_root = os.path.join(project, 'src', 'main', 'java')
app_res = os.path.join(project, 'src', 'main', 'res')
manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(project, 'src', 'main', 'assets')
work = os.path.join(target, 'res-work')
gen = os.path.join(target, 'generated-sources', 'r')
for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)

# framework attributes that API 29 knows
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
fwattr = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+):', dump))

# 1. AAR res/
aar_dirs, packages = [], []
aar_root = os.path.join(target, 'aar', 'main')
for name in sorted(os.listdir(aar_root)) if os.path.isdir(aar_root) else []:
    for f in os.listdir(os.path.join(aar_root, name)):
        if not f.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aar_root, name, f)) as z:
            m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8'))
            if m:
                packages.append(m.group(1))
            members = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            if members:
                out = os.path.join(work, 'aar', name)
                z.extractall(out, members)
                aar_dirs.append(os.path.join(out, 'res'))

macros = {}
for s in aar_dirs:
    for r, _, fs in os.walk(s):
        if os.path.basename(r).startswith('values'):
            for f in fs:
                t = open(os.path.join(r, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', t, re.S):
                    macros[m.group(1)] = m.group(2).strip()


def vlevel(d):
    m = re.search(r'-v(\d+)(?:$|-)', d)
    return int(m.group(1)) if m else 0


def known(m):
    return m.group(0) if m.group(1) in fwattr or m.group(1) in ('id', 'name') else ''


def dedupe(m):
    seen = set()

    def one(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        return a.group(0)
    return m.group(1) + re.sub(r'<attr\s+name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', one, m.group(2), flags=re.S) + m.group(3)


stripped = set()  # (styleable, attr) for framework attrs newer than API 29, taken out of a declare-styleable
for s in aar_dirs:
    for r, ds, fs in os.walk(s):
        rel = os.path.relpath(r, s)
        if rel != '.' and vlevel(rel.split('/')[0]) >= 30:
            shutil.rmtree(r)
            ds[:] = []
            continue
        for f in fs:
            p = os.path.join(r, f)
            if not f.endswith('.xml'):
                continue
            t = open(p, encoding='utf-8').read()
            for _ in range(5):
                t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            t = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', t, flags=re.S)
            t = re.sub(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
            t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
            if not os.path.basename(r).startswith('values'):
                t = t.replace('="@id/', '="@+id/')
            for sm in re.finditer(r'<declare-styleable\s+name="([^"]+)"[^>]*>(.*?)</declare-styleable>', t, re.S):
                stripped.update((sm.group(1).replace('.', '_'), a) for a in
                                re.findall(r'<attr\s+name="android:([A-Za-z0-9_]+)"', sm.group(2)) if a not in fwattr)
            t = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', known, t)
            t = re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>', known, t)
            t = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>.*?</item>', known, t, flags=re.S)
            t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, t, flags=re.S)
            open(p, 'w', encoding='utf-8').write(t)

# 2. the app's res/ with the pins of the first commit's R.java files
res = os.path.join(work, 'app')
if os.path.isdir(app_res):
    shutil.copytree(app_res, res)
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
# a value that two files of one folder both define keeps its first definition (aapt refuses the second)
for r, _, fs in os.walk(res):
    if not os.path.basename(r).startswith('values'):
        continue
    seen_values = set()
    for f in sorted(fs):
        p = os.path.join(r, f)
        tree = ET.parse(p)
        drop = []
        for e in tree.getroot():
            key = ('array' if e.tag.endswith('-array') else e.get('type') or e.tag, e.get('name'))
            if key in seen_values:
                drop.append(e)
                print('resources: %s defined twice, %s keeps the first' % (key, os.path.relpath(r, res)))
            seen_values.add(key)
        for e in drop:
            tree.getroot().remove(e)
        if drop:
            tree.write(p, encoding='utf-8', xml_declaration=True)
defined = {}
for r, _, fs in os.walk(res):
    kind = os.path.basename(r).split('-')[0]
    for f in fs:
        if kind == 'values':
            t = open(os.path.join(r, f), encoding='utf-8').read()
            for m in re.finditer(r'<(string|color|dimen|style|bool|integer|array|string-array|integer-array|plurals|drawable)\s+name="([^"]+)"', t):
                k = {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
                defined[(k, m.group(2).replace('.', '_'))] = m.group(2)
            for m in re.finditer(r'<item\s+(?:type="(\w+)"\s+name="([^"]+)"|name="([^"]+)"\s+type="(\w+)")', t):
                n = m.group(2) or m.group(3)
                defined[(m.group(1) or m.group(4), n.replace('.', '_'))] = n
        else:
            defined[(kind, f.split('.')[0])] = f.split('.')[0]
pins, tree_packages = {}, []
for r, _, fs in os.walk(java_root):
    if 'R.java' not in fs or not r.startswith(os.path.join(java_root, 'cn')):
        continue
    t = open(os.path.join(r, 'R.java'), encoding='utf-8').read()
    tree_packages.append(re.search(r'package\s+([\w.]+);', t).group(1))
    for m in re.finditer(r'public static final class (\w+)\s*\{(.*?)\n    \}', t, re.S):
        kind = 'id' if m.group(1).endswith('Ids') else m.group(1)
        if kind in ('attr', 'anim', 'styleable'):
            continue
        for n, v in re.findall(r'public static int (\w+) = (\d+);', m.group(2)):
            pins[(kind, n)] = int(v)
ids = sorted(n for k, n in pins if k == 'id' and ('id', n) not in defined)
with open(os.path.join(res, 'values', 'ids_pinned.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('    <item type="id" name="%s"/>\n' % n for n in ids)
    f.write('</resources>\n')
defined.update((('id', n), n) for n in ids)
with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    seen = set()
    for (k, n), v in sorted(pins.items(), key=lambda e: e[1]):
        if (k, n) in defined and v not in seen:
            seen.add(v)
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (k, defined[(k, n)], v))
    f.write('</resources>\n')

# 3. aapt
extra = sorted(set(p for p in tree_packages + packages if p != APP_PACKAGE))
cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', res]
for d in aar_dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '--auto-add-overlay', '--non-constant-id', '--extra-packages', ':'.join(extra),
        '-F', os.path.join(target, 'res.ap_')]
p = subprocess.run(cmd, capture_output=True, text=True)
if p.returncode:
    sys.stderr.write(p.stdout + p.stderr)
    sys.exit('aapt failed')

# the libraries' compiled code still reads S_android_X for a stripped framework attr X: it gets the index of
# the library's own attr X in S (e.g. ColorStateListItem_android_lStar -> ColorStateListItem_lStar)
for r, _, fs in os.walk(gen):
    if 'R.java' not in fs:
        continue
    p = os.path.join(r, 'R.java')
    t = open(p, encoding='utf-8').read()
    add = []
    for st, a in sorted(stripped):
        twin = re.search(r'public static (?:final )?int %s_%s\s*=\s*(\d+);' % (st, a), t)
        if twin and not re.search(r'int %s_android_%s\s*=' % (st, a), t):
            add.append('        public static int %s_android_%s = %s;\n' % (st, a, twin.group(1)))
    if add:
        t = re.sub(r'(public static final class styleable \{\n)', lambda m: m.group(1) + ''.join(add), t, count=1)
        open(p, 'w', encoding='utf-8').write(t)

# 4. Robolectric's test config
cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
            % (os.path.join(target, 'res.ap_'), manifest, APP_PACKAGE))
print('resources: %d pins, %d library res dirs, R for %d packages' % (len(seen), len(aar_dirs), len(extra) + 1))
