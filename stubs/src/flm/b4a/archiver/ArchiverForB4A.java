// Replacement of the B4J runtime written for this program: ArchiverForB4A (unzip on a worker thread, java.util.zip).
package flm.b4a.archiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {
    /**
     * Unzips dir/zipFile into destDir on a worker thread, then raises
     * eventName_UnZipDone(completedWithoutError, numberOfFiles) on the FX thread.
     */
    public void AsyncUnZip(final BA ba, final String dir, final String zipFile, final String destDir, String eventName) {
        final String event = eventName.toLowerCase() + "_unzipdone";
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean ok = true;
                int files = 0;
                try {
                    files = unzip(new File(dir, zipFile), new File(destDir));
                } catch (IOException e) {
                    ba.setLastException(e);
                    ok = false;
                }
                ba.raiseEventFromDifferentThread(ArchiverForB4A.this, null, 0, event, false, new Object[] { ok, files });
            }
        }, "UnZip");
        t.setDaemon(true);
        t.start();
    }

    private static int unzip(File zip, File dest) throws IOException {
        int count = 0;
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File f = new File(dest, e.getName().replace('\\', '/'));
                if (!(f.getCanonicalPath() + (e.isDirectory() ? File.separator : "")).startsWith(root))
                    throw new IOException("Zip entry outside the destination: " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(e); OutputStream out = new FileOutputStream(f)) {
                    in.transferTo(out);
                }
                // a zip keeps no Unix modes; an .exe is a program, as it is where the archive comes from
                if (f.getName().toLowerCase().endsWith(".exe"))
                    f.setExecutable(true);
                count++;
            }
        }
        return count;
    }
}
