/*
 * Exercises SourceFile projects in a JUnit temporary folder: creating one with numbered directory
 * items, adding and removing members, saving and reopening after the folder moves, reloading a
 * file changed on disk, finding a source's class files, storing tool state per project and file,
 * and swapping an output folder for a new one. Open projects are kept in a shared list (getAll,
 * forFile), so every project still open is closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ProjectState;
import solsavo.tool.StateStorage;
import solsavo.tool.ToolState;

class SourceFileTest {
    @TempDir
    Path dir;

    /**
     * Without this, projects opened by one test would remain in SourceFile.getAll for the next.
     */
    @AfterEach
    void closeProjects() {
        for (SourceFile project : SourceFile.getAll()) {
            project.close();
        }
    }

    /**
     * Creates the parent folders and writes a one-class Java file for .java paths and an empty
     * file for any other.
     */
    private File file(String path) throws Exception {
        File f = dir.resolve(path).toFile();
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), path.endsWith(".java") ? "package a;\nclass X {}\n" : "");
        return f;
    }

    @Test
    void createAddSaveAndReadAgainInAMovedFolder() throws Exception {
        File projectFile = dir.resolve("p/demo" + SourceFile.getExtension()).toFile();
        // Each item gives a number and a folder name relative to the project file's folder: 95
        // gives p/classes, while 97 is not given, so getDirectory(97) is null and resolveDir falls
        // back to the root.
        List<Item> items = List.of(new Item(95, "classes"), new Item(99, "test"));
        assertTrue(SourceFile.create(projectFile, null, true, items));
        SourceFile project = SourceFile.forFile(projectFile);
        assertNotNull(project);
        assertEquals("demo", project.getName());
        assertEquals(dir.resolve("p/classes").toFile(), project.getDirectory(95));
        assertNull(project.getDirectory(97));
        assertEquals(project.getRoot(), project.resolveDir(97));

        File main = file("p/src/a/Main.java");
        File lib = file("libs/x.jar");
        // The second argument chooses source (true) or library (false); the third marks the
        // project modified, as membershipRules shows.
        assertTrue(project.add(main, true, true));
        assertTrue(project.add(lib, false, true));
        project.setProperty("target", "a.Main");
        assertTrue(SourceFile.isModified(projectFile));
        assertTrue(project.save());
        assertFalse(SourceFile.isModified(projectFile));
        project.close();
        // forFile finds only open projects, so a closed one gives null.
        assertNull(SourceFile.forFile(projectFile));

        // the project folder moves: paths inside it follow, the one outside stays
        Path moved = dir.resolve("q");
        // Main.java lies inside the moved folder and is read at its new place; x.jar lies outside
        // and keeps its old path.
        Files.move(dir.resolve("p"), moved);
        SourceFile again = SourceFile.open(moved.resolve(projectFile.getName()).toFile());
        // Opening an already open file returns the same instance.
        assertSame(again, SourceFile.open(again.getFile()));
        assertEquals(List.of(again), SourceFile.getAll());
        assertEquals(List.of(moved.resolve("src/a/Main.java").toFile()), new ArrayList<>(again.getFiles(SourceFile.SOURCES)));
        assertEquals(List.of(lib), again.getLibraryFiles());
        assertEquals(moved.resolve("classes").toFile(), again.getDirectory(95));
        assertEquals("a.Main", again.getProperty("target"));
    }

    @Test
    void membershipRules() throws Exception {
        File projectFile = dir.resolve("m" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of(new Item(99, "test"))));
        SourceFile project = SourceFile.forFile(projectFile);
        File a = file("src/A.java");
        File t = file("test/ATest.java");

        assertTrue(project.add(a, true, false));
        assertFalse(SourceFile.isModified(projectFile), "adding without marking leaves the project unchanged");
        // The path with src/.. names the same file as a, so it is refused as already listed.
        assertFalse(project.add(new File(dir.toFile(), "src/../src/A.java"), true, true), "listed once");
        assertFalse(project.add(a, false, true), "a source is not also a library");
        assertFalse(project.add(projectFile, true, true), "a project file is no member");
        // Another project's file is refused like this project's own file.
        assertFalse(project.add(file("other" + SourceFile.getExtension()), true, true));
        assertTrue(project.add(t, true, true));

        assertTrue(project.contains(a));
        assertEquals(List.of(project), SourceFile.sourcesOf(a));
        assertTrue(SourceFile.isTestFile(t, project));
        assertFalse(SourceFile.isTestFile(a, project));
        assertFalse(SourceFile.isTestFile(t, null));
        assertTrue(SourceFile.isSpecial(projectFile));
        assertFalse(SourceFile.isSpecial(a));

        // After the save, removing a member marks the project modified again; B.java was never a
        // member and is passed along with a.
        project.save();
        project.removeFiles(List.of(a, file("src/B.java")));
        assertFalse(project.contains(a));
        assertTrue(SourceFile.isModified(projectFile));
        project.close();
        // sourcesOf consults only open projects, so nothing is found once the project is closed.
        assertEquals(List.of(), SourceFile.sourcesOf(t), "a closed project holds no file");
        assertTrue(SourceFile.isProjectFile(projectFile));
        // A file named only by the extension does not count as a project file.
        assertFalse(SourceFile.isProjectFile(new File(SourceFile.getExtension())));
        assertNull(SourceFile.wrap(a), "a source is no project");
    }

    @Test
    void refreshReadsAChangedFileButKeepsOwnChanges() throws Exception {
        File projectFile = dir.resolve("r" + SourceFile.getExtension()).toFile();
        File outsideFile = dir.resolve("s" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of()));
        assertTrue(SourceFile.create(outsideFile, null, false, List.of()));
        // The path through x/.. names the open project's file, and wrap returns that open
        // instance.
        SourceFile open = SourceFile.wrap(dir.resolve("x/../r" + SourceFile.getExtension()).toFile());
        assertSame(SourceFile.forFile(projectFile), open, "wrap takes the open project");

        // another program writes the project file
        SourceFile outside = SourceFile.wrap(outsideFile);
        assertFalse(SourceFile.exists(outside));
        File a = file("A.java");
        outside.add(a, true, true);
        assertTrue(outside.save());
        Files.copy(outsideFile.toPath(), projectFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Moving the modification time 10 s ahead makes refresh see the file as newer than what it
        // read.
        projectFile.setLastModified(System.currentTimeMillis() + 10000);
        open.refresh();
        assertTrue(open.contains(a));

        File b = file("B.java");
        open.add(b, true, true);
        // A newer timestamp again, but b was added without saving; refresh keeps that change.
        projectFile.setLastModified(System.currentTimeMillis() + 20000);
        open.refresh();
        assertTrue(open.contains(b), "own changes are kept");
    }

    @Test
    void classFilesOfASource() throws Exception {
        File src = file("src/a/X.java");
        // X, X$1 and X$In belong to X.java; XY and Y only share its folder or prefix.
        for (String name : new String[] {"X", "X$1", "X$In", "XY", "Y"}) {
            file("src/a/" + name + ".class");
            file("out/a/" + name + ".class");
        }
        List<File> beside = new ArrayList<>();
        // Without a project and with both flags false, the class files next to the source are
        // collected, nested and anonymous ones included.
        SourceFile.collectClassFiles(src, false, false, beside, new Object[2], null);
        beside.sort(null);
        assertEquals(List.of(dir.resolve("src/a/X$1.class").toFile(), dir.resolve("src/a/X$In.class").toFile(),
                dir.resolve("src/a/X.class").toFile()), beside);

        File projectFile = dir.resolve("c" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of(new Item(95, "out"))));
        SourceFile project = SourceFile.forFile(projectFile);
        project.add(src, true, false);
        List<File> top = new ArrayList<>();
        // With the first flag set and a project whose item 95 is out, only the top-level X.class
        // in that output folder is returned.
        SourceFile.collectClassFiles(src, true, false, top, new Object[2], project);
        assertEquals(List.of(dir.resolve("out/a/X.class").toFile()), top);
        // Three files, one for each class file that belongs to X.
        assertEquals(3, project.getClassAndJarFiles().size());
    }

    @Test
    void toolStateIsKeptPerProjectAndFile() throws Exception {
        File projectFile = dir.resolve("t" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of()));
        SourceFile project = SourceFile.forFile(projectFile);
        // Local class implementing both interfaces so the storage can reach the project through
        // getProject.
        class Context implements ProjectState, ProjectContextApi {
            public SourceFile getProject() {
                return project;
            }
        }
        ToolState state = new ToolState() {};
        File a = file("A.java");
        StateStorage storage = StateStorage.getInstance();
        // State is stored under the project, the tool id and the file; a different file or id
        // finds nothing.
        storage.storeData(new Context(), "tool", a, state);
        assertSame(state, storage.retrieveData(new Context(), "tool", a));
        assertNull(storage.retrieveData(new Context(), "tool", file("B.java")));
        assertNull(storage.retrieveData(new Context(), "other", a));
    }

    @Test
    void outputReplacesTheOldOneWhichIsKeptAsBackup() throws Exception {
        // out is the doc folder holding index.html; temp holds index.html and new.html.
        File out = file("doc/index.html").getParentFile();
        File backup = dir.resolve("doc.old").toFile();
        File temp = file("tmp/index.html").getParentFile();
        Files.writeString(dir.resolve("tmp/new.html"), "");
        // The old output goes to the backup folder and temp's contents take its place, so temp is
        // gone afterwards.
        assertTrue(SourceFile.replaceOutput(out, backup, temp));
        assertTrue(new File(out, "new.html").exists());
        assertTrue(new File(backup, "index.html").exists());
        assertFalse(temp.exists());
        // With temp gone there is nothing new, so the second call returns false.
        assertFalse(SourceFile.replaceOutput(out, backup, temp), "nothing new");
    }
}
