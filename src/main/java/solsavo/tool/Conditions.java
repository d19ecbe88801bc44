package solsavo.tool;

import java.util.List;

import solsavo.FileData;

/** The state a tool reads to show or hide its actions: the active file and the project's files. */
public interface Conditions extends ProjectState {
    FileData getActiveFile();

    List<FileData> getProjectFiles();

    List<FileData> getProjectTestFiles();

    /** The window title: the project's or the active file's name. */
    String getTitle();

    boolean isInProject();
}
