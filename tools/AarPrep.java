// Puts Android AAR libraries to work in a plain Maven build. Run by the pom (exec-maven-plugin) as
//   java -cp <jetifier-processor> tools/AarPrep.java key=value ...     (JDK 11+ single-file source launch)
// It
//  0. copies src/main/java into srcOut, less the files the README lists under "Left out of the build", and
//     jetifies the AARs named in jetify= (support-library builds) to androidx;
//  1. unpacks classes.jar (and libs/*.jar) of every compile/runtime AAR into target/classes and of every
//     test-only AAR into target/test-classes, so javac, kotlinc and surefire see them;
//  2. copies res/ of the app and of every AAR into target/aar/, rewriting the few aapt2-only forms that
//     Debian's aapt (v1) rejects: <id>, <macro>/@macro/, percent <dimen>, format= on android: attrs in
//     declare-styleable, and forward @id/ references in layouts;
//  3. builds a small "android" package holding the public framework resources that the runtime SDK
//     (android-all, read through android.R$*) has and Debian's framework-res.apk (API 29) lacks,
//     with their real ids (e.g. attr/lStar, color/system_accent1_0 of API 31), to link against;
//  4. runs aapt once over the app and all AAR res dirs (app first: it wins) -> resources.ap_, the app's R.java,
//     and R.txt; then writes each AAR's R.java (its own R.txt names, final ids) so library code finds its R;
//  5. writes com/android/tools/test_config.properties for Robolectric (binary resources), and
//     robolectric-deps.properties, which points Robolectric at the android-all jar Maven resolved;
//  6. writes stand-ins for kotlinx.android.synthetic.main.<layout>.* for the layouts the sources import,
//     and R classes of the packages in extraR= (project libraries whose resources live in the app's res/).
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AarPrep {
    static final Map<String, String> opt = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = path("work");
        Path classes = path("classes");
        Path testClasses = path("testClasses");
        Path manifest = path("manifest");
        Path appRes = path("res");
        Path assets = path("assets");
        Path rOut = path("rOut");
        Path apk = path("apk");
        Path framework = path("framework");
        Path androidAll = path("androidAll");
        String aapt = opt.getOrDefault("aapt", "aapt");
        gatherSources(path("src"), path("srcOut"), path("readme"));
        List<Path> mainAars = readList(path("mainAars"));
        List<Path> allAars = readList(path("allAars"));
        List<Path> testAars = new ArrayList<>(allAars);
        testAars.removeAll(mainAars);

        // Up to date? (inputs unchanged and outputs still there)
        List<Path> inputs = new ArrayList<>(allAars);
        inputs.addAll(List.of(manifest, framework, androidAll, path("self")));
        inputs.addAll(tree(appRes));
        inputs.addAll(tree(assets));
        inputs.add(path("readme"));
        if (!Files.isRegularFile(framework)) {
            throw new IllegalStateException(framework + " is missing: apt-get install aapt android-framework-res");
        }
        StringBuilder sb = new StringBuilder();
        for (Path p : inputs) {
            sb.append(p).append('|').append(Files.size(p)).append('|').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        }
        sb.append(opt.getOrDefault("jetify", "")).append('|').append(opt.getOrDefault("extraR", "")).append('|')
                .append(opt.get("androidAllCoordinates")).append('\n');
        String stamp = sb.toString();
        Path stampFile = work.resolve("stamp.txt");
        Path classesMark = classes.resolve(".aar-classes");
        Path testClassesMark = testClasses.resolve(".aar-classes");
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Path deps = testClasses.resolve("robolectric-deps.properties");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.exists(classesMark) && Files.exists(testClassesMark) && Files.exists(cfg) && Files.exists(deps)
                && Files.isDirectory(rOut)) {
            log("AARs and resources up to date");
            writeSynthetics(rOut, appRes, manifestPackage(manifest), path("srcOut"));
            return;
        }
        long t0 = System.currentTimeMillis();
        deleteTree(work);
        deleteTree(rOut);
        Files.createDirectories(work);
        Files.createDirectories(rOut);

        // 0. jetify
        Set<String> jetify = new HashSet<>(Arrays.asList(opt.getOrDefault("jetify", "").split(",")));
        for (int i = 0; i < mainAars.size(); i++) {
            Path aar = mainAars.get(i);
            if (!jetify.contains(aar.getFileName().toString())) continue;
            Path to = work.resolve("jetified").resolve(aar.getFileName());
            Files.createDirectories(to.getParent());
            com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                    com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null)
                    .transform2(Set.of(new com.android.tools.build.jetifier.processor.FileMapping(aar.toFile(), to.toFile())),
                            true, false);
            mainAars.set(i, to);
        }

        // 1. + 2. unpack
        List<Path> libDirs = new ArrayList<>();
        int n = 0;
        for (Path aar : mainAars) {
            Path dir = work.resolve(String.format("lib%02d-%s", n++, aar.getFileName().toString().replaceAll("\\.aar$", "")));
            unpackAar(aar, dir, classes);
            libDirs.add(dir);
        }
        for (Path aar : testAars) {
            unpackAar(aar, null, testClasses);
        }
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.writeString(classesMark, "");
        Files.writeString(testClassesMark, "");
        Path appDir = work.resolve("app");
        copyTree(appRes, appDir.resolve("res"));

        List<Path> resDirs = new ArrayList<>();
        resDirs.add(appDir.resolve("res"));
        for (Path d : libDirs) {
            if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
        }
        rewriteResources(resDirs);

        // 3. framework resources newer than framework-res.apk
        Path extraApk = buildFrameworkExtra(work.resolve("framework-extra"), framework, androidAll, aapt);

        // 4. aapt
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString()));
        if (extraApk != null) cmd.addAll(List.of("-I", extraApk.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path d : libDirs) {
            if (Files.isDirectory(d.resolve("assets"))) cmd.addAll(List.of("-A", d.resolve("assets").toString()));
        }
        cmd.addAll(List.of("-J", rOut.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
        Files.createDirectories(apk.getParent());
        Files.writeString(work.resolve("aapt.cmd"), String.join(" ", cmd) + "\n");
        run(cmd, work.resolve("aapt.log"));

        String appPackage = manifestPackage(manifest);
        Map<String, String[]> symbols = readSymbols(work.resolve("R.txt"));
        Map<String, Set<String>> libPackages = new TreeMap<>();
        for (Path d : libDirs) {
            Path rtxt = d.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
            if (pkg.equals(appPackage)) continue;
            libPackages.computeIfAbsent(pkg, k -> new TreeSet<>()).addAll(readSymbols(rtxt).keySet());
        }
        for (Map.Entry<String, Set<String>> e : libPackages.entrySet()) {
            writeR(rOut, e.getKey(), e.getValue(), symbols);
        }
        for (String pkg : opt.getOrDefault("extraR", "").split(",")) {
            if (!pkg.isEmpty()) writeR(rOut, pkg, symbols.keySet(), symbols);
        }
        writeSynthetics(rOut, appRes, appPackage, path("srcOut"));

        // 5. Robolectric's build-system hook
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        if (Files.isDirectory(assets)) props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        Files.createDirectories(cfg.getParent());
        try (Writer w = Files.newBufferedWriter(cfg)) {
            props.store(w, "written by tools/AarPrep.java");
        }
        // Robolectric takes android-all from this file (the jar Maven resolved) instead of fetching it itself
        Properties dep = new Properties();
        dep.setProperty(opt.get("androidAllCoordinates"), androidAll.toAbsolutePath().toString());
        try (Writer w = Files.newBufferedWriter(deps)) {
            dep.store(w, "written by tools/AarPrep.java");
        }
        Files.writeString(stampFile, stamp);
        log(String.format("%d AARs (%d test-only), %d res dirs, R for %s and %d library packages, in %d ms",
                allAars.size(), testAars.size(), resDirs.size(), appPackage, libPackages.size(),
                System.currentTimeMillis() - t0));
    }

    // ---------------------------------------------------------------- AARs

    static void unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) {
                        unjar(in, classesOut);
                    }
                } else if (dir != null && (name.startsWith("res/") || name.startsWith("assets/")
                        || name.equals("AndroidManifest.xml") || name.equals("R.txt"))) {
                    Path t = safe(dir, name);
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.endsWith("module-info.class") || name.equals("META-INF/MANIFEST.MF")
                    || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path t = safe(out, name);
            Files.createDirectories(t.getParent());
            Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- aapt2-only forms -> aapt v1

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    static void rewriteResources(List<Path> resDirs) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path r : resDirs) {
            for (Path f : tree(r)) if (f.toString().endsWith(".xml")) xmls.add(f);
        }
        for (Path f : xmls) {
            if (!isValues(f)) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String t = s;
            if (isValues(f)) {
                t = MACRO.matcher(t).replaceAll("");
                t = t.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            } else {
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (t.contains("@macro/")) {
                for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
                    t = MACRO_REF.matcher(t).replaceAll(m -> Matcher.quoteReplacement(
                            macros.getOrDefault(m.group(1), m.group(0))));
                }
            }
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    static boolean isValues(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    // ---------------------------------------------------------------- framework resources newer than API 29

    static final List<String> EXTRA_TYPES = List.of("attr", "color", "dimen", "string", "style", "id", "integer",
            "bool", "drawable", "array", "plurals", "fraction");

    static Path buildFrameworkExtra(Path dir, Path framework, Path androidAll, String aapt) throws Exception {
        Set<String> have = new HashSet<>();
        Path dump = dir.resolve("framework-res.dump");
        Files.createDirectories(dir);
        run(List.of(aapt, "dump", "resources", framework.toString()), dump);
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-fA-F]+ android:([a-z]+)/([^:\\s]+):");
        try (Stream<String> lines = Files.lines(dump)) {
            lines.forEach(l -> {
                Matcher m = spec.matcher(l);
                if (m.find()) have.add(m.group(1) + "/" + m.group(2));
            });
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder val = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String type : EXTRA_TYPES) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                List<Field> fields = new ArrayList<>();
                Map<Integer, Integer> typeCodes = new HashMap<>();
                for (Field f : c.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    fields.add(f);
                    typeCodes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                }
                // newer SDKs give some ids of a type another type code (staged, e.g. attr 0x01b7....): aapt v1
                // allows one code per type, so keep the usual one
                int typeCode = typeCodes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Field f : fields) {
                    if (((f.getInt(null) >> 16) & 0xff) != typeCode) continue;
                    String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    if (have.contains(type + "/" + name)) continue;
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, f.getInt(null)));
                    val.append("  ").append(placeholder(type, name)).append('\n');
                    count++;
                }
            }
        }
        if (count == 0) return null;
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(dir.resolve("res/values/values.xml"), val.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path out = dir.resolve("framework-extra.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()), dir.resolve("aapt.log"));
        return out;
    }

    static String placeholder(String type, String name) {
        switch (type) {
            case "attr": return "<attr name=\"" + name + "\"/>";
            case "color": return "<color name=\"" + name + "\">#ff000000</color>";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
            case "string": return "<string name=\"" + name + "\">" + name + "</string>";
            case "style": return "<style name=\"" + name + "\" parent=\"\"/>";
            case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
            case "integer": return "<integer name=\"" + name + "\">0</integer>";
            case "bool": return "<bool name=\"" + name + "\">false</bool>";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
            case "array": return "<array name=\"" + name + "\"/>";
            case "plurals": return "<plurals name=\"" + name + "\"><item quantity=\"other\">" + name + "</item></plurals>";
            case "fraction": return "<item type=\"fraction\" name=\"" + name + "\">0%</item>";
            default: throw new IllegalArgumentException(type);
        }
    }

    // ---------------------------------------------------------------- R classes of the libraries

    /** "type name" -> {javaType, value} from an R.txt ("int attr foo 0x7f010000", "int[] styleable Bar { ... }"). */
    static Map<String, String[]> readSymbols(Path rtxt) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.trim().split("\\s+", 4);
            if (p.length < 4) continue;
            m.put(p[1] + " " + p[2], new String[] {p[0], p[3]});
        }
        return m;
    }

    static void writeR(Path rOut, String pkg, Set<String> names, Map<String, String[]> symbols) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        int missing = 0;
        for (String key : names) {
            String[] v = symbols.get(key);
            if (v == null) {
                missing++;
                continue;
            }
            String[] tn = key.split(" ");
            byType.computeIfAbsent(tn[0], k -> new StringBuilder())
                    .append("        public static final ").append(v[0]).append(' ').append(tn[1]).append(" = ")
                    .append(v[1]).append(";\n");
        }
        if (missing > 0) log(pkg + ".R: " + missing + " names of its R.txt are not in the app's resources");
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\n// Written by tools/AarPrep.java\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            java.append("    public static final class ").append(e.getKey()).append(" {\n        private ")
                    .append(e.getKey()).append("() {}\n").append(e.getValue()).append("    }\n");
        }
        java.append("}\n");
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, java);
    }

    // ---------------------------------------------------------------- stand-ins for kotlinx.android.synthetic

    /**
     * For each res/layout/NAME.xml that a source imports as kotlinx.android.synthetic.main.NAME writes that
     * package with one property per android:id on Activity, Dialog and androidx Fragment, and NAME.view with
     * one on View, as the removed kotlin-android-extensions plugin did.
     */
    static void writeSynthetics(Path out, Path appRes, String appPackage, Path sources) throws Exception {
        Set<String> used = new TreeSet<>();
        Pattern imp = Pattern.compile("import kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");
        for (Path f : tree(sources)) {
            if (!f.toString().endsWith(".kt")) continue;
            Matcher m = imp.matcher(Files.readString(f));
            while (m.find()) used.add(m.group(1));
        }
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        for (String layout : used) {
            Path f = appRes.resolve("layout").resolve(layout + ".xml");
            if (!Files.exists(f)) continue;
            Map<String, String> ids = new TreeMap<>();
            org.w3c.dom.NodeList all = dbf.newDocumentBuilder().parse(f.toFile()).getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) all.item(i);
                String id = e.getAttributeNS("http://schemas.android.com/apk/res/android", "id");
                if (!id.startsWith("@+id/") && !id.startsWith("@id/")) continue;
                String type = viewClass(e.getTagName(), e.getAttribute("class"));
                if (type == null) continue;
                ids.merge(id.substring(id.indexOf('/') + 1), type, (a, b) -> a.equals(b) ? a : "android.view.View");
            }
            String pkg = "kotlinx.android.synthetic.main." + layout;
            StringBuilder kt = new StringBuilder(), view = new StringBuilder();
            for (Map.Entry<String, String> v : ids.entrySet()) {
                String id = v.getKey(), t = v.getValue(), find = "findViewById<" + t + ">(R.id." + id + ")!!";
                kt.append("val android.app.Activity.").append(id).append(": ").append(t).append(" get() = ").append(find).append('\n');
                kt.append("val android.app.Dialog.").append(id).append(": ").append(t).append(" get() = ").append(find).append('\n');
                kt.append("val androidx.fragment.app.Fragment.").append(id).append(": ").append(t)
                        .append(" get() = requireView().").append(find).append('\n');
                view.append("val android.view.View.").append(id).append(": ").append(t).append(" get() = ").append(find).append('\n');
            }
            writeKt(out, pkg, layout, appPackage, kt);
            writeKt(out, pkg + ".view", layout, appPackage, view);
        }
        log("synthetic view properties for " + used.size() + " layouts");
    }

    static void writeKt(Path out, String pkg, String layout, String appPackage, StringBuilder body) throws IOException {
        Path f = out.resolve(pkg.replace('.', '/')).resolve("Synthetics.kt");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "// Written by tools/AarPrep.java from res/layout/" + layout + ".xml\n@file:Suppress(\"unused\")\n\npackage "
                + pkg + "\n\nimport " + appPackage + ".R\n\n" + body);
    }

    /** Copies src into out, less the files README's "Left out of the build" section lists (lines "- `path` ..."). */
    static void gatherSources(Path src, Path out, Path readme) throws IOException {
        Set<String> leftOut = new HashSet<>();
        boolean in = false;
        for (String line : Files.readAllLines(readme)) {
            if (line.startsWith("## ")) in = line.startsWith("## Left out of the build");
            Matcher m = Pattern.compile("^- `(src/main/java/[^`]+)`").matcher(line);
            if (in && m.find()) leftOut.add(m.group(1));
        }
        Set<Path> keep = new HashSet<>();
        int n = 0;
        for (Path f : tree(src)) {
            String rel = src.relativize(f).toString();
            if (leftOut.contains("src/main/java/" + rel)) continue;
            Path t = out.resolve(rel);
            keep.add(t);
            n++;
            if (Files.exists(t) && Files.mismatch(f, t) == -1) continue;
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
        for (Path t : tree(out)) if (!keep.contains(t)) Files.delete(t);
        log(n + " source files to build, " + leftOut.size() + " left out");
    }

    static String viewClass(String tag, String classAttr) {
        switch (tag) {
            case "merge": case "fragment": case "requestFocus": case "tag": case "data": case "layout":
                return null;
            case "include":
                return "android.view.View";
            case "view":
                return classAttr.isEmpty() ? "android.view.View" : classAttr.replace('$', '.');
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return tag.contains(".") ? tag.replace('$', '.') : "android.widget." + tag;
        }
    }

    // ---------------------------------------------------------------- helpers

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void run(List<String> cmd, Path logFile) throws IOException, InterruptedException {
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + cmd.get(0) + " (apt-get install aapt android-framework-res)", e);
        }
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(Files.readString(logFile));
            throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
        }
    }

    static List<Path> readList(Path file) throws IOException {
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(Paths::get).collect(Collectors.toList());
    }

    static Path path(String key) {
        String v = opt.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key + "=...");
        return Paths.get(v);
    }

    static Path safe(Path dir, String name) {
        Path t = dir.resolve(name).normalize();
        if (!t.startsWith(dir.normalize())) throw new IllegalStateException("bad entry " + name);
        return t;
    }

    static List<Path> tree(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        for (Path f : tree(from)) {
            Path t = to.resolve(from.relativize(f).toString());
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void log(String s) {
        System.out.println("[AarPrep] " + s);
    }
}
