/*
 * Runs a list of files one after another: each time a run finishes, onPostExec starts
 * EditorTab.runOnFile on the next file and passes this same object as the handler, so the chain
 * keeps itself going. The index starts at 0, so the first onPostExec call runs files.get(0). The
 * chain ends when the list is used up, a run is aborted, or, with stopOnFailure set, a run fails.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class CommandFinishListener implements PostExecHandler
{
  private List<File> files;
  private boolean stopOnFailure;
  /**
   * Position of the next file to run; it only grows, by one per started run.
   */
  private int index;
  /**
   * Computed once at class load through toDecodeChars and decode, then passed as the target of
   * every run.
   */
  private static final String targetName = decode(51, toDecodeChars(""));
  final FileSearchChooser fileSearchChooser;

  CommandFinishListener(FileSearchChooser fileSearchChooser,
                        boolean stopOnFailure, List<File> files)
  {
    this.fileSearchChooser = fileSearchChooser;
    this.stopOnFailure = stopOnFailure;
    this.files = files;
  }
  // ------------------------ PUBLIC INSTANCE METHODS FROM PostExecHandler ---------------

  /**
   * Runs the next file once the previous run has finished; stops when the
   * run was aborted or, if asked to, when it failed.
   *
   * @param data info regarding the execution
   */
  @Override
  public void onPostExec(PostExecData data)
  {
    // A run counts as successful only with no errors and exit value 0; without stopOnFailure any
    // run that was not aborted moves on. Example: exit value 1 with stopOnFailure true ends the
    // chain.
    if (index < files.size() && !data.wasAborted()
      && ((!data.hasErrors() && data.getExitValue() == 0)
      || !stopOnFailure))
    {
      EditorTab.runOnFile(files.get(
        index++).getAbsolutePath(),
        targetName, 10, fileSearchChooser,
        this, null, null, null, true);
    }
    else
    {
      // Releasing the list marks the chain as finished; onPostExec must not be called again
      // afterwards, since files.size() needs the list.
      this.files = null;
    }
  }

  private static char[] toDecodeChars(String text)
  {
    char[] c = text.toCharArray();
    // A one-character input gets an extra XOR with 43 before decode runs.
    if (c.length == 1)
    {
      c[0] ^= 43;
    }
    return c;
  }

  /**
   * XORs each character with key XOR a mask that cycles through seven values by position, then
   * interns the result.
   */
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 70;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 11;
          break;
        case 4:
          mask = 91;
          break;
        case 5:
          mask = 34;
          break;
        default:
          mask = 43;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
