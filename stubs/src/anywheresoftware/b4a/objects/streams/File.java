// Replacement of the B4J runtime written for this program: File (DirAssets = the classpath folder "Files/") and the stream wrappers.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Only part of the B4J File is here: OpenInput, ReadList, WriteList and WriteMap are absent.
 */
public class File {
    /** Marker folder: files in it are read from the classpath folder "/Files/". */
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    /** A folder named appName under the user's home folder (created if missing). */
    public static String DirData(String appName) {
        // The home folder is used on every system, whereas the B4J DirData gives the roaming
        // AppData folder on Windows.
        java.io.File f = new java.io.File(System.getProperty("user.home"), appName);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    private static java.io.File file(String dir, String name) {
        return new java.io.File(dir, name);
    }

    private static URL asset(String name) {
        return File.class.getResource("/Files/" + name);
    }

    public static String Combine(String dir, String name) {
        return file(dir, name).getPath();
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir))
            return asset(name) != null;
        return file(dir, name).exists();
    }

    public static boolean IsDirectory(String dir, String name) {
        return file(dir, name).isDirectory();
    }

    public static long Size(String dir, String name) {
        return file(dir, name).length();
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    /** Names of the files in dir; an uninitialized list if dir is not a folder. */
    public static List ListFiles(String dir) {
        List l = new List();
        String[] names = new java.io.File(dir).list();
        if (names == null)
            return l;
        l.Initialize();
        for (String n : names)
            l.Add(n);
        return l;
    }

    public static String GetName(String path) {
        return new java.io.File(path).getName();
    }

    public static String GetFileParent(String path) {
        String p = new java.io.File(path).getParent();
        return p == null ? "" : p;
    }

    /** A URI string usable by JavaFX (stylesheets, images): the classpath URL for assets. */
    public static String GetUri(String dir, String name) throws FileNotFoundException {
        if (ASSETS.equals(dir)) {
            URL u = asset(name);
            if (u == null)
                throw new FileNotFoundException("Asset not found: " + name);
            return u.toExternalForm();
        }
        return file(dir, name).toURI().toString();
    }

    private static InputStream open(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            InputStream in = File.class.getResourceAsStream("/Files/" + name);
            if (in == null)
                throw new FileNotFoundException("Asset not found: " + name);
            return in;
        }
        return new FileInputStream(file(dir, name));
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream in = open(dir, name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.write(file(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a file of "key=value" lines ('#' starts a comment line) into an insertion-ordered Map. */
    public static Map ReadMap(String dir, String name) throws IOException {
        Map m = new Map();
        m.Initialize();
        // Lines are split here at the first '=' or ':' and kept in file order, with no backslash
        // escapes or continuation lines, whereas the B4X ReadMap reads the Java properties format
        // and does not promise the original order.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#") || t.startsWith("!"))
                    continue;
                int i = t.indexOf('=');
                if (i < 0)
                    i = t.indexOf(':');
                if (i < 0)
                    m.Put(t, "");
                else
                    m.Put(t.substring(0, i).trim(), t.substring(i + 1).trim());
            }
        }
        return m;
    }

    /** Copies everything from in to out, then closes both. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try {
            in.transferTo(out);
        } finally {
            in.close();
            out.close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }

    }
}
