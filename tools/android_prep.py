#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources).

1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (runtime AARs) or
   target/test-classes (test-only AARs), so kotlinc, javac and surefire see them.
2. Compiles src/main/res with the runtime AARs' res through Debian's aapt into
   target/resources.ap_, keeping the ids of the checked-in R.java through a generated public.xml,
   and writes the library R classes to target/generated-sources/aapt.
3. Writes Robolectric's test_config.properties, and clears javac pass 2's output so Dagger reruns.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_JAVA = os.path.join(ROOT, "src/main/java/com/jaltarix/portal/R.java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")


def aars(scope):
    return sorted(os.path.basename(p) for p in glob.glob(os.path.join(T, "aars", scope, "*.aar")))


def unpack_jars(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as inner:
                    for entry in inner.namelist():
                        if not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", entry):
                            inner.extract(entry, dest)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def patch_res(src, dest, known):
    """Rewrites what aapt 10 can't read: <id name=".."/> tags and android: attributes newer than it."""
    shutil.copytree(src, dest)
    for path in glob.glob(os.path.join(dest, "**", "*.xml"), recursive=True):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id name=", '<item type="id" name=', text)
        unknown = lambda n: n not in known
        new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                     lambda m: "" if unknown(m.group(1)) else m.group(0), new)
        new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                     lambda m: "" if unknown(m.group(1)) else m.group(0), new)
        new = re.sub(r'\s+android:(\w+)="[^"]*"',
                     lambda m: "" if unknown(m.group(1)) else m.group(0), new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def public_xml(dest):
    """public.xml entries for every id in the checked-in R.java, so aapt gives the same ids."""
    rows, kind = [], None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"int (\w+) = (0x[0-9a-f]+);", line)
        if m and kind:
            name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)
            rows.append(f'  <public type="{kind}" name="{name}" id="{m.group(2)}"/>')
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(rows) + "\n</resources>\n")


def main():
    main_aars, all_aars = aars("main"), aars("all")
    stamp = os.path.join(T, "android-prep.stamp")
    key = "\n".join(main_aars + ["--"] + all_aars)
    if not os.path.exists(stamp) or open(stamp).read() != key:
        for name in main_aars:
            unpack_jars(os.path.join(T, "aars/main", name), os.path.join(T, "classes"))
        for name in all_aars:
            if name not in main_aars:
                unpack_jars(os.path.join(T, "aars/all", name), os.path.join(T, "test-classes"))
        open(stamp, "w").write(key)
    # javac's stale check looks only at pass 2's own sources, so Dagger would be skipped on rebuilds.
    shutil.rmtree(os.path.join(T, "generated-sources/annotations"), ignore_errors=True)
    for pattern in ("MyHRApplication_HiltComponents*", "Hilt_MyHRApplication*", "DaggerMyHRApplication*"):
        for path in glob.glob(os.path.join(T, "classes/com/jaltarix/portal", pattern + ".class")):
            os.remove(path)
    work = os.path.join(T, "aar-res")
    shutil.rmtree(work, ignore_errors=True)
    known, res_dirs, packages = framework_attrs(), [], []
    for name in main_aars:
        with zipfile.ZipFile(os.path.join(T, "aars/main", name)) as z:
            names = z.namelist()
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            if "R.txt" in names and z.read("R.txt").strip():
                packages.append(pkg)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res:
                raw = os.path.join(work, "raw", name)
                z.extractall(raw, res)
                patch_res(os.path.join(raw, "res"), os.path.join(work, name), known)
                res_dirs.append(os.path.join(work, name))
    public_xml(os.path.join(work, "public"))
    gen = os.path.join(T, "generated-sources/aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", os.path.join(work, "public"), "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "--min-sdk-version", "26", "--target-sdk-version", "29",
            "--extra-packages", ":".join(sorted(set(packages))), "-J", gen,
            "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, "com/jaltarix/portal/R.java"))
    config = os.path.join(T, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
                "android_custom_package=com.jaltarix.portal\n")


if __name__ == "__main__":
    main()
