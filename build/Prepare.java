// Build step run by maven-antrun-plugin in generate-sources: unpacks the AARs on the class path
// (classes.jar and libs/*.jar into the classes folder), jetifies those built on the old support
// library, runs Debian's aapt v1 for the app's R and the resource package that Robolectric loads,
// gives each library package a small R on top of the app's, and writes Robolectric's test config.
// Arguments: project dir, build dir, file with the AAR class path.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prepare {
    /**
     * Used as the path of the R.java that aapt writes, as the class that library Rs extend and as
     * the test custom package. An AAR whose manifest names it gets no library R.
     */
    static final String APP = "com.evnotro.technology";
    /**
     * Passed to aapt with -I, so android: references in the app and library resources resolve
     * against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Every AAR is processed first, so all res folders and packages are known. runAapt must then
     * finish before writeLibraryRs, which reads the R.java it produced.
     */
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath(), out = Paths.get(args[1]).toAbsolutePath();
        Path classes = out.resolve("classes"), work = out.resolve("aars"), gen = out.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(work);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // The file is trimmed and split on the platform path separator. Blank pieces, such as the
        // single empty piece of an empty file, are skipped.
        for (String aar : Files.readString(Paths.get(args[2])).trim().split(File.pathSeparator)) {
            if (aar.isBlank()) continue;
            Path src = Paths.get(aar);
            // For example, foo-1.2.aar unpacks to aars/foo-1.2, so two AARs with the same file
            // name would share one folder.
            Path dir = work.resolve(src.getFileName().toString().replaceAll("\\.aar$", ""));
            // The marker is written only after every step below succeeds, so an interrupted run
            // redoes this AAR next time. Finished AARs are skipped, but their res and package are
            // still collected below.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(src, dir);
                // Jetifier works on the original .aar and writes aars/<name>-jetified.aar. The
                // unpacked folder is then deleted and refilled from that output, so the classes
                // and res below come from the migrated copy.
                if (needsJetifier(dir.resolve("classes.jar"))) {
                    Path jetified = work.resolve(dir.getFileName() + "-jetified.aar");
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                            .transform2(Set.of(new FileMapping(src.toFile(), jetified.toFile())), true, false);
                    deleteTree(dir);
                    unzip(jetified, dir);
                }
                // classes.jar comes first, then each jar under libs. All of them go into the one
                // shared classes folder, where a later jar overwrites a file at the same path.
                List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
                if (Files.isDirectory(dir.resolve("libs"))) try (var s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
                for (Path jar : jars) if (Files.exists(jar)) extractClasses(jar, classes);
                // This runs once per AAR, before the marker, because it edits the unpacked files
                // in place.
                if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            // Folders are collected in class path order, which becomes the order of the extra -S
            // options.
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            // The first package attribute in the manifest is taken, and the set drops repeats.
            // readString throws if an AAR has no AndroidManifest.xml.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && !m.group(1).equals(APP)) packages.add(m.group(1));
        }
        runAapt(project, out, gen, resDirs);
        writeLibraryRs(gen, packages);
        writeTestConfig(project, out);
    }

    static void runAapt(Path project, Path out, Path gen, List<Path> resDirs) throws Exception {
        Files.createDirectories(gen);
        Path assets = out.resolve("assets");
        Files.createDirectories(assets);
        // -m with -J writes R.java under package folders in gen, -F writes the resource package
        // and -A names the assets folder, which may be empty. The app's own res is the first -S,
        // ahead of every library folder, and --auto-add-overlay lets later folders add resources
        // that the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any nonzero exit stops the build before R.java is touched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path r = gen.resolve(APP.replace('.', '/')).resolve("R.java");
        // Dropping final from the nested classes lets the library R classes extend them; "public
        // static final class string" becomes "public static class string".
        Files.writeString(r, Files.readString(r).replace("public static final class ", "public static class "));
    }

    /** Library code reads R.<type>.<name> of its own package; field lookup walks up to the app R. */
    static void writeLibraryRs(Path gen, Set<String> packages) throws IOException {
        Path appR = gen.resolve(APP.replace('.', '/')).resolve("R.java");
        // This matches the non-final form written by runAapt; without that rewrite nothing matches
        // and each library R is empty.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(Files.readString(appR));
        StringBuilder nested = new StringBuilder();
        // For the type string this emits "public static final class string extends
        // com.evnotro.technology.R.string {}".
        while (m.find()) nested.append("    public static final class ").append(m.group(1))
                .append(" extends ").append(APP).append(".R.").append(m.group(1)).append(" {}\n");
        for (String pkg : packages) {
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "package " + pkg + ";\n\npublic final class R {\n" + nested + "}\n");
        }
    }

    /**
     * The paths name the app's own manifest and res folder, plus the resources.ap_ and assets
     * folder from runAapt, so they must stay in step with it.
     */
    static void writeTestConfig(Path project, Path out) throws IOException {
        Path file = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_merged_resources=" + project.resolve("src/main/res")
                + "\nandroid_merged_assets=" + out.resolve("assets")
                + "\nandroid_resource_apk=" + out.resolve("resources.ap_")
                + "\nandroid_custom_package=" + APP + "\n");
    }

    /** True when the jar's classes refer to android.support classes that it does not define itself. */
    static boolean needsJetifier(Path jar) throws IOException {
        // A missing classes.jar never needs jetifying.
        if (!Files.exists(jar)) return false;
        Set<String> defined = new HashSet<>(), used = new HashSet<>();
        Pattern ref = Pattern.compile("android/support/[\\w/$]+");
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                // The entry android/support/v4/Foo.class records android/support/v4/Foo as
                // defined.
                defined.add(e.getName().replaceAll("\\.class$", ""));
                // ISO-8859-1 maps each byte to one char, so the binary class file can be searched
                // as text for names like android/support/v4/app/Fragment.
                String text = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1);
                Matcher m = ref.matcher(text);
                while (m.find()) used.add(m.group());
            }
        }
        // What is left are references to support classes defined elsewhere. A support library jar
        // that names only its own classes returns false.
        used.removeAll(defined);
        return !used.isEmpty();
    }

    static void rewriteRes(Path res) throws IOException {
        try (var s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f), fixed;
                // Folders starting with values, values-v21 included, get the values rewrite; every
                // other folder gets the @id rewrite.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // <id name="x">…</id> becomes <item type="id" name="x">…</item>.
                    fixed = text.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>")
                            ;
                    // This matches each <attr …> tag, up to its first >, that names an android:
                    // attribute, and drops its format. For example, <attr name="android:textColor"
                    // format="color"/> becomes <attr name="android:textColor"/>.
                    Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(fixed);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                    fixed = m.appendTail(sb).toString();
                } else {
                    // "@id/foo" becomes "@+id/foo", so the id is declared where it is used.
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                // A zip need not list directory entries, so parents are created for each file.
                // REPLACE_EXISTING lets a redo overwrite a half-unpacked folder.
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Every file outside META-INF, classes and plain resources alike, keeps its jar
                // path under classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path target = classes.resolve(e.getName()).normalize();
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            // Reverse order puts dir/a before dir, so files are deleted before their folders.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
