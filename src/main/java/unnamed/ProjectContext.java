package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

/**
 * Contains state information which tools can use.
 */
public class ProjectContext implements ActionContext, Conditions, ProjectContextApi {
    private FileData           activeFile;
    private List<FileData>     projectFiles;
    private List<FileData>     testFiles;
    private List<File>         activeClassFiles;
    private List<File>         projectClassAndJarFiles;
    private SourceFile         project;

    private int                tabSize;
    private Charset            charset;
    private Frame              dialogParent;

    public ProjectContext(FileData activeFile,
                          List<FileData> projectFiles, List<FileData> testFiles,
                          SourceFile project,
                          Frame dialogParent, int tabSize, Charset charset) {
        this.activeFile = activeFile;
        this.projectFiles = projectFiles == null ?
                       null : Collections.unmodifiableList(projectFiles);
        this.testFiles = testFiles == null ?
                       null : Collections.unmodifiableList(testFiles);
        this.project = project;
        this.dialogParent = dialogParent;
        this.tabSize = tabSize;
        this.charset = charset;
    }

    @Override
    public boolean checkDates(DateTestType sourcesOlderThanBinary,
                              String binaryFileRegexUseSourceOnMatch,
                              Collection<? extends File> sourceFiles,
                              Collection<? extends File> classFiles
                              ){
        return EditorTab.checkDates(
            null,
            "",
            false,
            sourceFiles,
            classFiles,
            project,
            false,
            false,
            sourcesOlderThanBinary == DateTestType.SOURCES,
            sourcesOlderThanBinary == DateTestType.STRICT
        );
    }

    @Override
    public boolean checkDates(String classPathArg){
        return ClassPathRegistry.checkDates(classPathArg, project);
    }

    @Override
    public boolean checkFutureDates(String compilerType, Collection<? extends File> sourceFiles, String binaryFileRegexUseSourceOnMatch){
        return EditorTab.checkFutureDates(sourceFiles, binaryFileRegexUseSourceOnMatch, null);
    }

    @Override
    public boolean compileProject(final PostExecAction action, String classPath) {

        if (project == null) return true;
        if(EditorTab.isCompiling() && !EditorTab.saveAll(false)) {
            OptionDialog.showWarning(dialogParent, _strings[4]);
            return false;
        }

        PostExecHandler handler = data -> action.execute(this, data);

        return EditorTab.compile(
            3, project, null, classPath, dialogParent, handler);
    }

    @Override
    public void executeCommand(String command,
                               ExecType type,
                               String mainClass,
                               String prependCmdLineArgs,
                               String cmdArgs,
                               String classpath,
                               Highlightable highlightable,
                               PostExecAction action,
                               OutputListener outputListener,
                               String tool,
                               DateTestType sourcesOlderThanBinary,
                               Collection<? extends File> selectedSourceFiles,
                               Collection<? extends File> selectedClassFiles){

        PostExecHandler handler = action == null ? null : data -> action.execute(this, data);
        String activePath = null;
        FileData activeFileData = getActiveFile();
        if(activeFileData != null) activePath = activeFileData.getFile().getAbsolutePath();

        ClassPathRegistry.execute(
            command, type, mainClass, cmdArgs, classpath, activePath,
            prependCmdLineArgs, (EventSink)highlightable, null, project, handler,
            outputListener, tool, sourcesOlderThanBinary, selectedSourceFiles, selectedClassFiles);
    }

    @Override
    public List<File> getActiveClassFiles(){
        if (activeClassFiles != null) return activeClassFiles;
        List<File> classFiles = new ArrayList<>();
        if(activeFile != null){
            SourceFile.collectClassFiles(activeFile.getFile(), false, false, classFiles, new Object[2], getProject());
        }
        activeClassFiles = Collections.unmodifiableList(classFiles);
        return activeClassFiles;
    }

    @Override
    public FileData getActiveFile() {
        return activeFile;
    }

    @Override
    public Charset getCharset() {
        return charset;
    }

    @Override
    public Frame getDialogParent() { return dialogParent; }

    @Override
    public LocData getLocationData() {
        return new LocationHolder(project);
    }

    @Override
    public SourceFile getProject() {
        return project;
    }

    @Override
    public List<File> getProjectClassAndJarFiles() {
        if (projectClassAndJarFiles != null) return projectClassAndJarFiles;

        SourceFile proj = getProject();
        if (proj != null) {
            projectClassAndJarFiles = Collections.unmodifiableList(proj.getClassAndJarFiles());
        }
        if (projectClassAndJarFiles == null)  {
            projectClassAndJarFiles = Collections.unmodifiableList(new ArrayList<>());
        }
        return projectClassAndJarFiles;
    }

    @Override
    public File getProjectDir(DirType type, boolean findParent) {
        if (project != null) {
            File dir;
            int ordinal;
            switch (type) {
                case SRC:
                    ordinal = 94;
                    break;
                case CLASSES:
                    ordinal = 95;
                    break;
                case TMP:
                    ordinal = 96;
                    break;
                case DOC:
                    ordinal = 97;
                    break;
                case RES:
                    ordinal = 98;
                    break;
                case TEST:
                    ordinal = 99;
                    break;
                case BIN:
                    ordinal = 100;
                    break;
                case HELP:
                    ordinal = 101;
                    break;
                default:
                    throw new InternalError(_strings[2]);
            }
            if (findParent) {
                dir = project.resolveDir(ordinal);
            } else {
                dir = project.getDirectory(ordinal);
            }
            if (dir != null) return dir;
        }

        // fall back to the active file
        if (!findParent) return null;

        if (activeFile == null) return null;

        if (activeFile.hasLanguage(_strings[1])) {
            String topDir = RelativePaths.findPackageRoot(activeFile.getFile(), charset);
            if (topDir != null) {
                return new File(topDir);
            }
        }
        // otherwise use the directory of the active file
        return activeFile.getFile().getParentFile();
    }

    @Override
    public List<FileData> getProjectFiles() {
        return projectFiles;
    }

    @Override
    public List<FileData> getProjectTestFiles() {
        return testFiles;
    }

    @Override
    public int getTabSize() {
        return tabSize;
    }

    @Override
    public String getTitle() {
        if (project != null) {
            return _strings[3]+project.getName();
        }
        else if (activeFile != null) {
            return _strings[0]+activeFile.getFile().getName();
        }
        return "";
    }

    @Override
    public boolean isInProject() {
        return project != null;
    }

    @Override
    public boolean prepareExec(ExecType type, String classPath) {
        return ClassPathRegistry.prepare(type, classPath);
    }

    private static final String[] _strings;

    // Unpacks the encoded string table.
    static {
      String[] decoded = new String[5];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      char chunkLength = '\u0006';
      int pos = -1;
      outer:
      while (packedLength > 0) {
          int key = 82;
          pos++;
          String chunk = packed.substring(pos, pos + chunkLength);
          int pass = -1;
          while (true) {
              String value = decodeString(key, toChars(chunk));
              switch (pass) {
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
                      chunkLength = '\t';
                      pos = -1;
                      break;
              }
              key = 7;
              pos++;
              chunk = packed.substring(pos, pos + chunkLength);
              pass = 0;
          }
      }
      _strings = decoded;
    }

    private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) chars[0] ^= 65;
      return chars;
    }

    private static String decodeString(int key, char[] chars) {
      for(int j=0, len=chars.length; j<len; j++) {
          int mask;
          switch (j % 7) {
              case 0: mask = 72; break;
              case 1: mask = 126; break;
              case 2: mask = 35; break;
              case 3: mask = 116; break;
              case 4: mask = 10; break;
              case 5: mask = 78; break;
              default: mask = 65; break;
          }
          chars[j] = (char)(chars[j] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
}
