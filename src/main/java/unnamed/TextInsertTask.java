/*
 * Queues one text insertion into a file for the main frame's insert handler, holding every
 * argument until the task runs.
 */
package unnamed;

import java.io.File;

/**
 * Passes the stored arguments to the frame's insert handler, then releases
 * the file and text.
 */
class TextInsertTask implements Runnable {
  
  private int line;
  private String text;
  private String tag;
  private int column;
  private int flags;
  private int length;
  private File file;
  final MainFrame frame;
  
  TextInsertTask(MainFrame this_, File doc, 
      int lineNum, String pasted, String tag, 
      int column, int flags, int length) {
    frame = this_;
    this.file = doc;
    this.line = lineNum;
    this.text = pasted;
    this.tag = tag;
    this.column = column;
    this.flags = flags;
    this.length = length;
  }
  
  @Override
  public void run() {
    // insertTarget is read from the frame when the task runs, not when it is created.
    frame.insertHandler.insert(file, frame.insertTarget, line,
        text, tag, column, flags, length);
    // After the first run, file and text are null, so running the task again passes nulls.
    file = null;
    text = null;
  }
}
