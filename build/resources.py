#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Lays target/src: links to every source file of src/main/java and stubs/ that the
   pom's one exclude list does not name, so that kotlinc and javac compile the same set.
2. Unpacks each AAR of the class path: classes.jar and libs/*.jar into target/classes
   (test-only AARs into target/test-classes), its res/ into target/aar-res, fixed for aapt 1.
3. Runs Debian's aapt on src/main/res with the AARs' res: com.miberen.mallorca.R, each
   library's R (from its own R.txt), target/resources.ap_ and Robolectric's test config.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(TOP, "target")
# a developer's own list of files not yet ready, comma separated (-Ddev.excludes=...)
DEV_EXCLUDES = set(x.strip() for x in (sys.argv[2] if len(sys.argv) > 2 else "").split(",") if x.strip())
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.miberen.mallorca"


def excludes():
    pom = open(os.path.join(TOP, "pom.xml"), encoding="utf-8").read()
    block = re.search(r"<excludes>(.*?)</excludes>", pom, re.S)
    return set(re.findall(r"<exclude>([^<]+)</exclude>", block.group(1) if block else "")) | DEV_EXCLUDES


def lay_sources():
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    skip = excludes()
    for root in ("src/main/java", "stubs"):
        base = os.path.join(TOP, root)
        for d, _, files in os.walk(base):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), base)
                if rel in skip:
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(os.path.join(d, f), dst)
    return out


def aar_paths(name):
    p = os.path.join(T, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]


def unpack(aar, classes_dir, stamp_dir):
    name = os.path.basename(aar)[:-4]
    res_dir = os.path.join(T, "aar-res", name)
    stamp = os.path.join(stamp_dir, name)
    info = {"name": name, "res": None, "rtxt": None, "package": None}
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        man = z.read("AndroidManifest.xml").decode("utf-8", "replace")
        m = re.search(r'package="([^"]+)"', man)
        info["package"] = m.group(1) if m else None
        if "R.txt" in names:
            info["rtxt"] = z.read("R.txt").decode("utf-8", "replace")
        if not os.path.exists(stamp):
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    extract_jar(z.read(n), classes_dir)
            shutil.rmtree(res_dir, ignore_errors=True)
            for n in names:
                if n.startswith("res/") and not n.endswith("/"):
                    dst = os.path.join(res_dir, n)
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    with open(dst, "wb") as f:
                        f.write(z.read(n))
            if os.path.isdir(res_dir):
                fix_res(res_dir)
            open(stamp, "w").close()
    if os.path.isdir(os.path.join(res_dir, "res")):
        info["res"] = os.path.join(res_dir, "res")
    return info


def extract_jar(data, classes_dir):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for n in j.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.endswith("module-info.class"):
                continue
            dst = os.path.join(classes_dir, n)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            with open(dst, "wb") as f:
                f.write(j.read(n))


def fix_res(res_dir):
    """Makes today's AAR resources readable by aapt 1."""
    macros = {}
    files = []
    for d, _, fs in os.walk(res_dir):
        for f in fs:
            if f.endswith(".xml"):
                files.append(os.path.join(d, f))
    for p in files:
        s = open(p, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[m.group(1)] = m.group(2).strip()
    for p in files:
        s = open(p, encoding="utf-8").read()
        o = s
        folder = os.path.basename(os.path.dirname(p))
        if folder.startswith("values"):
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
            s = re.sub(r'<attr\s+format="[^"]+"\s+(name="android:[^"]+")', r"<attr \1", s)
            s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]+"', r"\1", s)
        if folder.startswith("layout"):
            s = re.sub(r'"@id/', '"@+id/', s)
        s = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        if s != o:
            open(p, "w", encoding="utf-8").write(s)


def framework_extension(res_dirs):
    """aapt's framework-res is Android 10: newer android: resources get their real ids
    from android-all's R classes, in a tiny extension apk."""
    out = os.path.join(T, "framework-ext")
    apk = os.path.join(out, "ext.apk")
    if os.path.exists(apk):
        return apk
    have = set()
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+)", dump):
        have.add((m.group(1), m.group(2)))
    used = set()
    for rd in res_dirs:
        for d, _, fs in os.walk(rd):
            for f in fs:
                if not f.endswith(".xml"):
                    continue
                s = open(os.path.join(d, f), encoding="utf-8").read()
                for m in re.finditer(r"\bandroid:([A-Za-z_][A-Za-z0-9_]*)", s):
                    used.add(("attr", m.group(1)))
                for m in re.finditer(r"[@?]android:(?:(\w+)/)?([A-Za-z_][A-Za-z0-9_.]*)", s):
                    used.add((m.group(1) or "attr", m.group(2)))
    want = {(t, n) for t, n in used if (t, n) not in have}
    android_all = open(os.path.join(T, "android-all.txt")).read().strip()
    ids = {}
    for t in sorted({t for t, _ in want}):
        cls = "android.R$" + t
        r = subprocess.run(["javap", "-constants", "-classpath", android_all, cls], capture_output=True, text=True)
        for m in re.finditer(r"public static final int (\w+) = (-?\d+);", r.stdout):
            ids[(t, m.group(1))] = int(m.group(2)) & 0xFFFFFFFF
    os.makedirs(os.path.join(out, "res", "values"), exist_ok=True)
    lines = []
    for (t, n) in sorted(want):
        key = (t, n.replace(".", "_"))
        if key in ids:
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, ids[key]))
            if t == "attr":
                lines.append('  <attr name="%s"/>' % n)
            elif t == "color":
                lines.append('  <color name="%s">#ff000000</color>' % n)
            elif t == "dimen":
                lines.append('  <dimen name="%s">0dp</dimen>' % n)
            elif t == "style":
                lines.append('  <style name="%s" parent=""/>' % n)
            else:
                lines.append('  <item type="%s" name="%s">@null</item>' % (t, n) if t != "string" else '  <string name="%s"/>' % n)
    with open(os.path.join(out, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
                    "-S", os.path.join(out, "res"), "-F", apk], check=True)
    return apk


def write_library_r(rtxt_app, lib, gen):
    symbols = {}
    for line in rtxt_app.splitlines():
        p = line.split(" ", 3)
        if len(p) == 4:
            symbols[(p[1], p[2])] = (p[0], p[3])
    by_type = {}
    for line in (lib["rtxt"] or "").splitlines():
        p = line.split(" ", 3)
        if len(p) == 4 and (p[1], p[2]) in symbols:
            by_type.setdefault(p[1], []).append(p[2])
    pkg = lib["package"]
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    out = ["package %s;" % pkg, "public final class R {"]
    for t in sorted(by_type):
        out.append("  public static final class %s {" % t)
        for n in by_type[t]:
            jt, v = symbols[(t, n)]
            out.append("    public static %s %s = %s;" % (jt, n, v))
        out.append("  }")
    out.append("}")
    open(os.path.join(d, "R.java"), "w").write("\n".join(out) + "\n")


def main():
    os.makedirs(T, exist_ok=True)
    src = lay_sources()
    classes = os.path.join(T, "classes")
    tclasses = os.path.join(T, "test-classes")
    stamps = os.path.join(T, "aar-stamps")
    for d in (classes, tclasses, stamps):
        os.makedirs(d, exist_ok=True)
    libs = [unpack(a, classes, stamps) for a in aar_paths("aars-main.txt")]
    for a in aar_paths("aars-test.txt"):
        unpack(a, tclasses, stamps)
    # a library before those it depends on: the class path lists dependants first
    res_libs = [l for l in libs if l["res"]]
    app_res = os.path.join(TOP, "src", "main", "res")
    ext = framework_extension([app_res] + [l["res"] for l in res_libs])
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--min-sdk-version", "23",
           "--target-sdk-version", "34", "-M", os.path.join(TOP, "src", "main", "AndroidManifest.xml"),
           "-I", ext, "-I", FRAMEWORK]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for l in res_libs:
        cmd += ["-S", l["res"]]
    assets = os.path.join(TOP, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", gen, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    rtxt = open(os.path.join(gen, "R.txt")).read()
    done = {APP_PACKAGE}
    for l in libs:
        if l["package"] and l["package"] not in done and l["rtxt"]:
            done.add(l["package"])
            write_library_r(rtxt, l, gen)
    # R.java into the compiled tree
    for d, _, fs in os.walk(gen):
        for f in fs:
            if f == "R.java":
                rel = os.path.relpath(os.path.join(d, f), gen)
                dst = os.path.join(src, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if not os.path.exists(dst):
                    os.symlink(os.path.join(d, f), dst)
    cfg = os.path.join(tclasses, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(TOP, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
