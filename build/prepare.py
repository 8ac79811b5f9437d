#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (exec-maven-plugin).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes reach target/classes.
2. Makes the libraries' res folders readable by Debian's aapt v1 (API 29 framework) under target/lib-res.
3. Links src/main/res with them into target/resources.ap_ and writes R for the app package and for each
   library package (the library's own names, the final ids).
4. Lays out target/sources: src/main/java less the files that README.md lists under "Left out of the build".
5. Writes the Robolectric test config (com/android/tools/test_config.properties).
6. Gives kotlin-maven-plugin (which runs the plain, unshaded kotlin-compiler) a kotlin-parcelize plugin jar
   whose references to the compiler's IntelliJ classes are unshaded as well.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import struct
import zipfile
from xml.dom import minidom

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
APP_PACKAGE = 'pro.lanrorio.shiftschedule'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
JAVA = os.path.join(ROOT, 'src/main/java')
ANDROID_REF = re.compile(r'(?:\?android:(?:attr/)?|@\+?android:(\w+)/)([A-Za-z_][\w.]*)')


def unpack_aars():
    out = os.path.join(TARGET, 'aar')
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(out, name)
        if not os.path.isdir(dest):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if not entry.endswith('/') and 'module-info' not in entry:
                                z.extract(entry, classes)
        libs.append(dest)
    return libs


def framework_names():
    cache = os.path.join(TARGET, 'framework-names.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+)', dump)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    with open(cache) as f:
        return set(f.read().split())


def too_new(folder):
    return any(int(m) >= 30 for m in re.findall(r'-v(\d+)', folder))


def missing_android_ref(text, known):
    """True when text names an android: resource that the API-29 framework lacks."""
    for m in ANDROID_REF.finditer(text):
        if f'{m.group(1) or "attr"}/{m.group(2)}' not in known:
            return True
    return False


def clean_element(el, known):
    """Drops attributes and child elements that name framework resources newer than API 29."""
    for attr in list(el.attributes.keys()) if el.attributes else []:
        value = el.getAttribute(attr)
        if (attr.startswith('android:') and f'attr/{attr[8:]}' not in known) or missing_android_ref(value, known):
            el.removeAttribute(attr)
    for child in list(el.childNodes):
        if child.nodeType == child.ELEMENT_NODE:
            name = child.getAttribute('name')
            text = ''.join(n.data for n in child.childNodes if n.nodeType == n.TEXT_NODE)
            if (name.startswith('android:') and f'attr/{name[8:]}' not in known) or missing_android_ref(text.strip(), known):
                el.removeChild(child)
            else:
                clean_element(child, known)


def fix_values(doc, macros, known):
    res = doc.documentElement
    for el in list(res.childNodes):
        if el.nodeType != el.ELEMENT_NODE:
            continue
        tag = el.tagName
        if tag in ('macro', 'overlayable', 'staging-public-group', 'staging-public-group-final', 'public', 'public-group'):
            res.removeChild(el)
        elif tag == 'id':
            item = doc.createElement('item')
            item.setAttribute('type', 'id')
            item.setAttribute('name', el.getAttribute('name'))
            res.replaceChild(item, el)
        elif tag == 'dimen' and el.firstChild is not None and el.firstChild.nodeValue.strip().endswith('%'):
            el.tagName = el.nodeName = 'item'
            el.setAttribute('type', 'dimen')
            el.setAttribute('format', 'fraction')
        elif tag == 'declare-styleable':
            seen = set()
            for attr in list(el.getElementsByTagName('attr')):
                name = attr.getAttribute('name')
                if attr.parentNode is not el:
                    continue
                if name in seen or (name.startswith('android:') and f'attr/{name[8:]}' not in known):
                    el.removeChild(attr)
                    continue
                seen.add(name)
                if name.startswith('android:') and attr.hasAttribute('format'):
                    attr.removeAttribute('format')
    clean_element(res, known)


def extract_inline(doc, res_dir, base):
    """aapt v1 has no <aapt:attr>: each inline resource becomes a file of its own."""
    made = 0
    for inline in list(doc.getElementsByTagName('aapt:attr')):
        child = next(n for n in inline.childNodes if n.nodeType == n.ELEMENT_NODE)
        kind = 'animator' if child.tagName in ('objectAnimator', 'set', 'animator', 'propertyValuesHolder') else 'drawable'
        name = f'{base}__{made}'
        made += 1
        child.setAttribute('xmlns:android', 'http://schemas.android.com/apk/res/android')
        os.makedirs(os.path.join(res_dir, kind), exist_ok=True)
        with open(os.path.join(res_dir, kind, name + '.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + child.toxml())
        inline.parentNode.setAttribute(inline.getAttribute('name'), f'@{kind}/{name}')
        inline.parentNode.removeChild(inline)


def prepare_lib_res(libs, known):
    out = os.path.join(TARGET, 'lib-res')
    stamp = os.path.join(out, '.done')
    dirs = [os.path.join(out, os.path.basename(lib)) for lib in libs if os.path.isdir(os.path.join(lib, 'res'))]
    if os.path.exists(stamp):
        return [d for d in dirs if os.path.isdir(d)]
    shutil.rmtree(out, ignore_errors=True)
    macros = {}
    for path in glob.glob(os.path.join(TARGET, 'aar', '*', 'res', 'values*', '*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for lib, dest in zip([l for l in libs if os.path.isdir(os.path.join(l, 'res'))], dirs):
        for folder in sorted(os.listdir(os.path.join(lib, 'res'))):
            if too_new(folder):
                continue
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            for file in os.listdir(os.path.join(lib, 'res', folder)):
                src = os.path.join(lib, 'res', folder, file)
                if not file.endswith('.xml'):
                    shutil.copy(src, os.path.join(dest, folder, file))
                    continue
                text = open(src, encoding='utf-8').read()
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                text = text.replace('@id/', '@+id/')
                doc = minidom.parseString(text.encode('utf-8'))
                if folder.startswith('values'):
                    fix_values(doc, macros, known)
                else:
                    extract_inline(doc, dest, file[:-4])
                    clean_element(doc.documentElement, known)
                with open(os.path.join(dest, folder, file), 'w', encoding='utf-8') as f:
                    f.write(doc.toxml())
    open(stamp, 'w').close()
    return [d for d in dirs if os.path.isdir(d)]


def link(lib_res):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    symbols = os.path.join(TARGET, 'r-symbols')
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', MANIFEST,
           '-S', APP_RES] + [a for d in lib_res for a in ('-S', d)] + \
          ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'), '--output-text-symbols', symbols]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.exit('aapt failed:\n' + result.stderr[-20000:])
    return gen, os.path.join(symbols, 'R.txt')


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>'."""
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(libs, final, gen):
    """Each library package's R: its own names (its R.txt), the app's final ids; styleables rebuilt by attr."""
    attr_ids = {name: int(value, 16) for (cls, name), (_, value) in final.items() if cls == 'attr'}
    for m in re.finditer(r'spec resource (0x\w+) android:attr/(\w+)', subprocess.run(
            ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout):
        attr_ids['android:' + m.group(2)] = int(m.group(1), 16)
    spare = iter(range(0x7fff0000, 0x7fffffff))
    done = {APP_PACKAGE}
    for lib in libs:
        rtxt, manifest = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if package in done or not os.path.getsize(rtxt):
            continue
        done.add(package)
        fields, styleables, current = {}, {}, None
        for line in open(rtxt):
            typ, cls, name = line.split(' ', 3)[:3]
            if cls == 'styleable':
                if typ == 'int[]':
                    current = styleables.setdefault(name, [])
                else:
                    current.append(name)
            else:
                fields.setdefault(cls, []).append(name)
        lines = [f'package {package};', '', 'public final class R {']
        for cls in sorted(fields):
            lines.append(f'  public static final class {cls} {{')
            for name in sorted(set(fields[cls])):
                value = final.get((cls, name), (None, hex(next(spare))))[1]
                lines.append(f'    public static int {name} = {value};')
            lines.append('  }')
        if styleables:
            lines.append('  public static final class styleable {')
            for name, members in sorted(styleables.items()):
                attrs = []
                for member in members:
                    attr = member[len(name) + 1:]
                    attr = 'android:' + attr[8:] if attr.startswith('android_') else attr
                    attrs.append((attr_ids.get(attr) or next(spare), member))
                attrs.sort()
                lines.append(f'    public static int[] {name} = {{ {", ".join(hex(i) for i, _ in attrs)} }};')
                lines += [f'    public static int {member} = {index};' for index, (_, member) in enumerate(attrs)]
            lines.append('  }')
        lines.append('}')
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('\n'.join(lines) + '\n')


def left_out():
    """The README's list under 'Left out of the build': lines '- `path` reason'."""
    text = open(os.path.join(ROOT, 'README.md'), encoding='utf-8').read()
    section = text.split('## Left out of the build', 1)[1].split('\n## ', 1)[0]
    return set(re.findall(r'^- `([^`]+)`', section, re.M))


def lay_out_sources():
    out = os.path.join(TARGET, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    unknown = [p for p in skip if not os.path.exists(os.path.join(JAVA, p))]
    if unknown:
        sys.exit('README lists files that do not exist: ' + ', '.join(sorted(unknown)[:10]))
    count = 0
    for base, _, files in os.walk(JAVA):
        for file in files:
            rel = os.path.relpath(os.path.join(base, file), JAVA)
            if rel in skip:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(base, file), dest)
            count += 1
    print(f'prepare: {count} source files in the build, {len(skip)} left out')


def robolectric_config():
    path = os.path.join(TARGET, 'robolectric', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def unshade(data, old=b'org/jetbrains/kotlin/com/intellij', new=b'com/intellij'):
    """Rewrites the class file's Utf8 constants; the rest of the file stays byte for byte."""
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, index = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + sizes[tag]])
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def parcelize_plugin():
    source = glob.glob(os.path.join(TARGET, 'plugins', 'kotlin-parcelize-compiler-*.jar'))[0]
    dest = os.path.join(TARGET, 'kotlin-parcelize-compiler.jar')
    if os.path.exists(dest):
        return
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item)
            zout.writestr(item, unshade(data) if item.filename.endswith('.class') else data)


if __name__ == '__main__':
    parcelize_plugin()
    libs = unpack_aars()
    known = framework_names()
    lib_res = prepare_lib_res(libs, known)
    gen, symbols = link(lib_res)
    write_library_r(libs, read_symbols(symbols), gen)
    lay_out_sources()
    robolectric_config()
