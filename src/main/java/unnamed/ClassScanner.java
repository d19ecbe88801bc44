package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Finds the class files of one package in class-path sources (directories and jars). */
public class ClassScanner {

    /**
     * Calls listener.onLoad(class file name, package (null for the default one), location text,
     * class loader of the source) for each class file directly in the package pkg of each source.
     * A source is a pair (path of a directory or jar, text naming it; null for the path). Sources
     * that do not exist are skipped; one that cannot be read is reported through handleArgs.
     */
    public static void scan(List<NamePair> sources, ClassLoadListener listener, String pkg) {
        String prefix = pkg == null || pkg.isEmpty() ? "" : pkg.replace('.', '/') + '/';
        for (NamePair source : sources) {
            File file = new File(NamePair.getFirst(source));
            String location = NamePair.getSecond(source) != null ? NamePair.getSecond(source) : file.getPath();
            if (!file.exists())
                continue;
            List<String> names = new ArrayList<>();
            try {
                if (file.isDirectory()) {
                    String[] list = new File(file, prefix).list();
                    if (list != null)
                        for (String name : list)
                            if (name.endsWith(".class"))
                                names.add(name);
                } else {
                    try (ZipFile zip = new ZipFile(file)) {
                        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                            String name = e.nextElement().getName();
                            if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('/', prefix.length()) < 0)
                                names.add(name.substring(prefix.length()));
                        }
                    }
                }
                if (names.isEmpty())
                    continue;
                Collections.sort(names);
                PluginClassLoader loader = new PluginClassLoader();
                loader.addClassPath(file.toURI().toURL());
                for (String name : names)
                    listener.onLoad(name, prefix.isEmpty() ? null : pkg, location, loader);
            } catch (IOException e) {
                listener.handleArgs(new String[] {"Cannot read the classes in " + location, String.valueOf(e.getMessage())});
            }
        }
    }
}
