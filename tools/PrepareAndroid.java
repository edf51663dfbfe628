/*
 * Prepares the Android inputs for Maven in one pass: main reads the AAR list, and if the SHA-256
 * fingerprint of the inputs matches the stored stamp it stops early. Otherwise it loops over the
 * AARs in order, optionally jetifying each, then unzipping it, copying its classes, rewriting its
 * resources and collecting its package name. The collected resource dirs and package names then
 * feed a single aapt call. The test config and the two fingerprint copies are written last, so
 * only a complete run can make the next run skip.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (single-file java launcher, jetifier on its class path).
 * Maven puts no AAR on a class path and has no Android resource compiler, so this step:
 * unpacks every AAR (aars.txt, dependency order), jetifies those built on the old support library,
 * copies their classes into target/classes, rewrites what Debian's aapt v1 rejects in their res/,
 * runs one aapt call that writes R for the app and every library package plus the resource package,
 * and writes the test_config.properties that hands manifest and resources to Robolectric.
 * Args: project dir, android work dir, classes dir.
 */
public class PrepareAndroid {
    /**
     * Given to aapt as -I so that android: attributes and framework resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Left out of --extra-packages, because aapt already writes R for the manifest's own package.
     */
    static final String PACKAGE = "com.nortatra.foretee";
    /** AARs built on com.android.support that jetifier rewrites to AndroidX. */
    static final List<String> JETIFY = List.of("album-", "picasso-", "ucrop-");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), work = Path.of(args[1]), classes = Path.of(args[2]);
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        List<Path> aars = new ArrayList<>();
        // The file holds one line of paths joined by the platform path separator; a trailing
        // separator gives a blank piece, which is skipped.
        for (String p : Files.readString(work.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) aars.add(Path.of(p));
        }
        // AAR paths and sizes, plus the full contents of manifest, res, assets and the tools dir,
        // so editing this tool also forces a rerun.
        String fingerprint = fingerprint(aars, List.of(manifest, res, assets, base.resolve("tools")));
        Path stamp = work.resolve("fingerprint"), marker = classes.resolve(".aar-classes");
        // The marker lives in the classes dir, so wiping that dir forces a full rerun even if the
        // stamp in the work dir survives.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint) && Files.exists(marker)) {
            System.out.println("Android resources up to date");
            return;
        }
        Path unpacked = work.resolve("aars");
        deleteTree(unpacked);
        Files.createDirectories(classes);
        // The app's res comes first; aapt v1 lets the leftmost -S win, so app resources override
        // library ones.
        List<String> resDirs = new ArrayList<>(List.of(res.toString()));
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // The jetified copy is written under work/jetified and replaces the original AAR for
            // the rest of this pass.
            if (JETIFY.stream().anyMatch(name::startsWith)) aar = jetify(aar, work.resolve("jetified/" + name + ".aar"));
            Path dir = unpacked.resolve(name);
            unzip(aar, dir);
            // AARs are copied in list order with REPLACE_EXISTING, so a class at the same path in
            // a later AAR overwrites the earlier one.
            copyClasses(dir.resolve("classes.jar"), classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    // The Iterable cast lets a for loop drain the stream, so IOException from
                    // copyClasses propagates without wrapping.
                    for (Path jar : (Iterable<Path>) jars.filter(j -> j.toString().endsWith(".jar"))::iterator) copyClasses(jar, classes);
                }
            }
            Path aarRes = dir.resolve("res");
            if (Files.isDirectory(aarRes)) {
                fixResources(aarRes);
                resDirs.add(aarRes.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // A non-empty R.txt means the library needs its own R class. Its package comes from
            // the manifest; duplicates and the app's package are skipped.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1)) && !m.group(1).equals(PACKAGE)) packages.add(m.group(1));
            }
        }
        Path gen = work.resolve("gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m creates package dirs under -J, and --auto-add-overlay accepts library resources the
        // app never declares.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Colon-joined, for example "androidx.core:androidx.appcompat"; aapt writes the same R
        // class into each listed package.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", work.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit throws before the stamp and marker are written, so the next build
        // retries.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = work.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
        Files.writeString(marker, fingerprint);
        Files.writeString(stamp, fingerprint);
    }

    /**
     * Rewrites one AAR into out and returns out, so the caller can simply substitute the path.
     */
    static Path jetify(Path aar, Path out) {
        out.getParent().toFile().mkdirs();
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    /** The rewrites that let aapt v1 read newer AndroidX resources (see shared/android-build.md). */
    static void fixResources(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.toList(); }
        // Takes the API qualifier of a directory name: "layout-v30" gives 30, while
        // "drawable-v21-night" gives 21.
        Pattern version = Pattern.compile("-v(\\d+)(-|$)");
        for (Path dir : dirs) {
            Matcher m = version.matcher(dir.getFileName().toString());
            // Directories qualified for API levels above 29 are deleted outright rather than
            // rewritten.
            if (m.find() && Integer.parseInt(m.group(1)) > 29) { deleteTree(dir); continue; }
            boolean values = dir.getFileName().toString().startsWith("values");
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) { files = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
            for (Path f : files) {
                String xml = Files.readString(f, StandardCharsets.UTF_8), fixed = xml;
                if (values) {
                    // Turns <id> tags into <item type="id">, drops format from android: attr
                    // redeclarations, and turns percent dimens into fraction items, so <dimen
                    // name="w">50%</dimen> becomes a fraction item holding 50%.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    // Outside values, each "@id/x" becomes "@+id/x", so an id is declared where it
                    // is referenced instead of having to exist already.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // Files are written back only when changed, and only the unpacked copy is touched,
                // never the AAR.
                if (!fixed.equals(xml)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * An AAR without classes.jar is skipped silently. META-INF entries are skipped so that the
     * manifests of different jars do not overwrite one another.
     */
    static void copyClasses(Path jar, Path classes) throws IOException {
        if (!Files.exists(jar)) return;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path to = classes.resolve(e.getName());
                Files.createDirectories(to.getParent());
                Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzip(Path zipFile, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries such as "../x" that normalize to a path outside dir are dropped.
                Path to = dir.resolve(e.getName()).normalize();
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * AARs count only by path and size, not content. Other inputs are hashed by path and bytes in
     * sorted order, so walk order cannot change the digest, and a missing input such as assets is
     * skipped.
     */
    static String fingerprint(List<Path> aars, List<Path> inputs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path aar : aars) md.update((aar + "|" + Files.size(aar) + "\n").getBytes(StandardCharsets.UTF_8));
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream is = Files.newInputStream(f)) { md.update(is.readAllBytes()); }
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts "a/b" before "a", so children are deleted before their parents.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
