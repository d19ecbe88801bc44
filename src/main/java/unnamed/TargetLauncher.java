package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetLauncher {
    private static Comparator<SourceEntry> nameComparator;
    private static Map<File, String> overrideNames;
    private static LruCache<File, FileInfo> fileInfoCache;

    private static final String[] labels;

    static {
        String[] decoded = new String[14];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer:
        while (packedLength > 0) {
            int key = 97;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = 'E';
                        pos = -1;
                        break;
                }
                key = 4;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        labels = decoded;
        TargetLauncher.nameComparator = Comparator.comparing(sourceEntry -> SourceEntry.getName(sourceEntry));
        TargetLauncher.fileInfoCache = new LruCache<>(100, 10000);
    }

    public static void launch(final SourceFile source, final EditorTab tab, final File file, final Component component, final EventSink sink, final EnumSet<RunOption> options, final String classpath, final int runFlags) {
        final boolean debug = options.contains(RunOption.DEBUG);
        final boolean canvas = options.contains(RunOption.CANVAS);
        String actionName;
        if (debug) {
            if (canvas) {
                actionName = labels[13];
            } else {
                actionName = labels[0];
            }
        } else {
            actionName = labels[11];
        }
        PostExecHandler rerunHandler;
        if (!options.contains(RunOption.RERUN) && EditorTab.isCompileBeforeRun() && EditorTab.needsCompile()) {
            if (!EditorTab.startCompile(true)) {
                return;
            }
            // Runs again once the compile has finished.
            rerunHandler = data -> {
                final EnumSet<RunOption> rerunOptions = options.clone();
                rerunOptions.add(RunOption.RERUN);
                launch(source, tab, file, component, sink, rerunOptions, classpath, runFlags);
            };
        } else {
            rerunHandler = null;
        }
        if (!EditorTab.prepareRun(3, source, tab, actionName, component, rerunHandler)) {
            return;
        }
        final File rootFile;
        if (source == null) {
            rootFile = null;
        } else {
            rootFile = source.getRootFile();
        }
        final Set<File> classFiles = new HashSet<>();
        final Map<File, File> rootMap = new HashMap<>();
        File selectedRoot = null;
        if (rootFile != null) {
            SourceFile.collectClassFiles(rootFile, false, false, classFiles, new Object[2], source);
            for (File classFile : classFiles) {
                rootMap.put(classFile, rootFile);
            }
            if (rootFile.equals(file)) {
                selectedRoot = rootFile;
            }
        } else if (file != null) {
            SourceFile.collectClassFiles(file, false, false, classFiles, new Object[2], source);
            for (File classFile : classFiles) {
                rootMap.put(classFile, file);
            }
            selectedRoot = file;
        } else if (source != null) {
            collectFiles(source, classFiles, rootMap);
        }
        final Set<SourceEntry> applications = new HashSet<>();
        final Set<SourceEntry> otherApplications = new HashSet<>();
        final Set<SourceEntry> applets = new HashSet<>();
        final Set<SourceEntry> midlets = new HashSet<>();
        final boolean j2me = options.contains(RunOption.J2ME);
        classifyFiles(classFiles, rootMap, applications, otherApplications, applets, midlets, j2me);
        applications.addAll(otherApplications);
        int count = applications.size() + applets.size() + midlets.size();
        if (count == 0 && rootFile == null && file != null && source != null) {
            // Nothing found for the file alone, so fall back to the whole source.
            selectedRoot = null;
            classFiles.clear();
            rootMap.clear();
            collectFiles(source, classFiles, rootMap);
            classifyFiles(classFiles, rootMap, applications, otherApplications, applets, midlets, j2me);
            applications.addAll(otherApplications);
            count = applications.size() + applets.size() + midlets.size();
        }
        if (count == 0) {
            OptionDialog.showInfoDialog(component, labels[8] + (source == null ? labels[7] : labels[9]) + labels[12]);
            return;
        }
        File targetFile;
        String className;
        File entryRoot;
        TargetKind kind;
        if (count == 1) {
            final SourceEntry[] single = new SourceEntry[1];
            SourceEntry[] chosen;
            if (applications.size() == 1) {
                chosen = applications.toArray(single);
                kind = TargetKind.APPLICATION;
            } else if (applets.size() == 1) {
                chosen = applets.toArray(single);
                kind = TargetKind.APPLET;
            } else {
                chosen = midlets.toArray(single);
                kind = TargetKind.MIDLET;
            }
            targetFile = SourceEntry.getFile(chosen[0]);
            className = SourceEntry.getName(chosen[0]);
            entryRoot = SourceEntry.getParentFile(chosen[0]);
        } else {
            final List<SourceEntry> applicationList = new ArrayList<>(applications);
            applicationList.sort(TargetLauncher.nameComparator);
            final List<SourceEntry> appletList = new ArrayList<>(applets);
            appletList.sort(TargetLauncher.nameComparator);
            final List<SourceEntry> midletList = new ArrayList<>(midlets);
            midletList.sort(TargetLauncher.nameComparator);
            final TargetSelection selection = new TargetSelectionDialog(component, applicationList, appletList, midletList, (source == null) ? getCachedName(file) : source.getProperty(labels[10]), debug).showDialog();
            if (selection == null) {
                return;
            }
            targetFile = SourceEntry.getFile(TargetSelection.getEntry(selection));
            className = SourceEntry.getName(TargetSelection.getEntry(selection));
            entryRoot = SourceEntry.getParentFile(TargetSelection.getEntry(selection));
            kind = TargetSelection.getKind(selection);
            if (source != null) {
                source.setProperty(labels[2], TargetSelection.getKey(selection));
            } else {
                putCachedName(file, TargetSelection.getKey(selection));
            }
        }
        String resolveClasspath = classpath;
        if (resolveClasspath == null && entryRoot != null) {
            resolveClasspath = EditorTab.getClasspath(entryRoot);
        }
        final EnumSet<CompileFlag> compileFlags = EnumSet.of(CompileFlag.CHECKED);
        if (kind == TargetKind.APPLET || kind == TargetKind.MIDLET) {
            compileFlags.add(CompileFlag.APPLET);
        }
        final Charset charset = EditorTab.getCharset(entryRoot);
        if (debug) {
            if (canvas) {
                compileFlags.add(CompileFlag.CANVAS);
            }
            if (options.contains(RunOption.CANVAS_OPEN)) {
                compileFlags.add(CompileFlag.CANVAS_OPEN);
            }
            EditorTab.debug(targetFile.getAbsolutePath(), className, 3, runFlags, charset, source, selectedRoot, tab, resolveClasspath, component, sink, compileFlags);
            return;
        }
        EditorTab.run(targetFile.getAbsolutePath(), className, 3, runFlags, charset, source, selectedRoot, tab, resolveClasspath, component, sink, compileFlags);
    }

    // Kind bits: 1 = has main, 2 = applet, 4 = midlet, 8 = other application.
    private static void classifyFiles(final Set<File> files, final Map<File, File> rootMap, final Set<SourceEntry> mainClasses, final Set<SourceEntry> otherApplications, final Set<SourceEntry> applets, final Set<SourceEntry> midlets, final boolean j2me) {
        final boolean[] hasMain = new boolean[1];
        final String[] superName = new String[1];
        for (final File file : files) {
            FileInfo fileInfo = TargetLauncher.fileInfoCache.get(file);
            final long lastModified = file.lastModified();
            if (fileInfo != null && lastModified != FileInfo.getLastModified(fileInfo)) {
                fileInfo = null;
            }
            if (fileInfo == null) {
                final String className = ClassInfo.readClassName(file, hasMain, superName, null, true);
                if (className == null) {
                    continue;
                }
                final String dottedName = className.replace('/', '.');
                int kinds = hasMain[0] ? 1 : 0;
                if (superName[0] != null) {
                    superName[0] = superName[0].replace('/', '.');
                    if (superName[0].equals(TargetLauncher.labels[1]) || superName[0].equals(TargetLauncher.labels[3])) {
                        kinds |= 0x2;
                    }
                    if (superName[0].equals(TargetLauncher.labels[5])) {
                        kinds |= 0x4;
                    }
                    if (superName[0].equals(TargetLauncher.labels[6]) || superName[0].equals(TargetLauncher.labels[4])) {
                        kinds |= 0x8;
                    }
                }
                fileInfo = new FileInfo(lastModified, dottedName, kinds);
                TargetLauncher.fileInfoCache.put(file, fileInfo);
            }
            if (FileInfo.getClassName(fileInfo) == null || FileInfo.getClassName(fileInfo).indexOf(36) >= 0) {
                continue;
            }
            final File root = rootMap.get(file);
            if ((FileInfo.getFlags(fileInfo) & 0x1) != 0x0) {
                mainClasses.add(new SourceEntry(file, FileInfo.getClassName(fileInfo), root));
            }
            if (!j2me && (FileInfo.getFlags(fileInfo) & 0x2) != 0x0) {
                applets.add(new SourceEntry(file, FileInfo.getClassName(fileInfo), root));
            }
            if (!j2me && (FileInfo.getFlags(fileInfo) & 0x8) != 0x0) {
                otherApplications.add(new SourceEntry(file, FileInfo.getClassName(fileInfo), root));
            } else {
                if (!j2me || (FileInfo.getFlags(fileInfo) & 0x4) == 0x0) {
                    continue;
                }
                midlets.add(new SourceEntry(file, FileInfo.getClassName(fileInfo), root));
            }
        }
    }

    private static void collectFiles(final SourceFile sourceFile, final Collection<File> classFiles, final Map<File, File> rootMap) {
        final Set roots = sourceFile.getFiles(1);
        final Object[] state = new Object[2];
        for (final File root : (Set<File>) roots) {
            final List list = new ArrayList<File>();
            SourceFile.collectClassFiles(root, false, false, list, state, sourceFile);
            for (final File classFile : (List<File>) list) {
                rootMap.put(classFile, root);
                classFiles.add(classFile);
            }
        }
    }

    private static String getCachedName(final File file) {
        if (TargetLauncher.overrideNames == null) {
            return null;
        }
        return TargetLauncher.overrideNames.get(file);
    }

    private static void putCachedName(final File file, final String name) {
        if (TargetLauncher.overrideNames == null) {
            TargetLauncher.overrideNames = new HashMap<File, String>();
        }
        TargetLauncher.overrideNames.put(file, name);
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
