package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Extracts zip entries into a directory and writes zip and jar archives from files. */
class ArchiveWriter {
    private ArchiveWriter() {
    }

    /**
     * Extracts the entries into the directory, keeping their paths below it. An existing file is replaced
     * if {@code overwrite}; else, if {@code confirm}, when the user agrees; else it is kept. An entry whose
     * path leads out of the directory is skipped.
     * @return a status message, or null if writing failed (then the parent, if any, is told why)
     */
    static String extractEntries(ZipFile zip, File dir, List<ZipEntry> entries, boolean confirm, Component parent,
            boolean overwrite) {
        Path base = dir.toPath().toAbsolutePath().normalize();
        int count = 0;
        for (ZipEntry entry : entries) {
            Path target = base.resolve(entry.getName()).normalize();
            if (!target.startsWith(base) || target.equals(base))
                continue;
            File file = target.toFile();
            try {
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                if (file.exists() && !overwrite && !(confirm && OptionDialog.confirmFileAction(parent, file)))
                    continue;
                Files.createDirectories(target.getParent());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
                if (entry.getTime() >= 0)
                    file.setLastModified(entry.getTime());
                count++;
            } catch (IOException | RuntimeException e) {
                if (parent != null)
                    OptionDialog.showWarning(parent, FileUtils.describeFailure(
                            e instanceof IOException ? (IOException) e : new IOException(e), file, "Cannot extract to"));
                return null;
            }
        }
        return count + (count == 1 ? " file" : " files") + " extracted to " + dir.getAbsolutePath();
    }

    /** Extracts all entries of the archive into the directory (see extractEntries). */
    static String copyEntries(ZipFile zip, File dir, boolean confirm, Component parent, boolean overwrite) {
        return extractEntries(zip, dir, new ArrayList<ZipEntry>(Collections.list(zip.entries())), confirm, parent, overwrite);
    }

    /**
     * Writes a jar holding each file under the entry name at the same index, with a manifest of the
     * properties as main attributes.
     * @return null, or the error message
     */
    static String writeJar(File archive, List<File> files, List<String> names, Map<String, String> properties) {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        try {
            if (properties != null)
                for (Map.Entry<String, String> property : properties.entrySet())
                    attributes.putValue(property.getKey(), property.getValue());
        } catch (IllegalArgumentException e) {
            return "Invalid manifest attribute: " + e.getMessage();
        }
        try (OutputStream out = new FileOutputStream(archive)) {
            return write(new JarOutputStream(out, manifest), files, names);
        } catch (IOException e) {
            return FileUtils.describeFailure(e, archive, "Cannot write");
        }
    }

    /**
     * Writes a zip archive holding each file under the entry name at the same index.
     * @return null, or the error message
     */
    static String writeZip(File archive, List<File> files, List<String> names) {
        try (OutputStream out = new FileOutputStream(archive)) {
            return write(new ZipOutputStream(out), files, names);
        } catch (IOException e) {
            return FileUtils.describeFailure(e, archive, "Cannot write");
        }
    }

    private static String write(ZipOutputStream zip, List<File> files, List<String> names)
            throws IOException {
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            ZipEntry entry = new ZipEntry(names.get(i));
            entry.setTime(file.lastModified());
            try {
                zip.putNextEntry(entry);
            } catch (java.util.zip.ZipException e) {
                continue; // the same name twice: the first file stays
            }
            try {
                Files.copy(file.toPath(), zip);
            } catch (IOException e) {
                zip.close();
                return FileUtils.describeFailure(e, file, "Cannot read");
            }
            zip.closeEntry();
        }
        zip.finish();
        return null;
    }
}
