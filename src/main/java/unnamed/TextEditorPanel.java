package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import solsavo.tool.OutputListener;

public abstract class TextEditorPanel extends JPanel implements EditorHost
{
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;

   protected EditorModel editor;
   private String title;

   private ActionMenuItem undoItem, redoItem;

   private static final String[] STRINGS;

   // Decodes the packed string table.
   static
   {
      String[] decoded = new String[64];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      outer:
      while (packedLength > 0)
      {
         int key = 56;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true)
         {
            String value = decode(key, toChars(chunk));
            switch (stage)
            {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength)
                  {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength)
                  {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = 'L';
                  pos = -1;
                  break;
            }
            key = 95;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      STRINGS = decoded;
   }

   public void setDocument(TextDocument document)
   {
      editor.setDocument(document);
   }

   public void insertChars(char[] cbuf, int off, int len)
   {
      editor.insertChars(cbuf, off, len);
   }

   public void insertText(String text, int pos)
   {
      char[] chars = text.toCharArray();
      editor.insertChars(chars, 0, chars.length);
   }

   public void initialize(
      String title, 
      boolean longName,
      boolean allowUp,
      boolean allowDown,
      boolean submit
   )
   {
      this.title = title;

      ActionListener listen = e -> {
         handleAction(e);
      };

      setLayout(new BorderLayout());
      add(createHeaderPanel(), STRINGS[14].isEmpty() ? null : STRINGS[14]);

      editor = new EditorModel(new FocusContext(this), longName, allowUp, allowDown, submit);
      add(editor, STRINGS[18].isEmpty() ? null : STRINGS[18]);

      PrefsModel.getInstance().addProgressListener(new RefreshListener(this));

      InputMap im = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      ActionMap am = getActionMap();
      KeyBinder.bind(im, KeyEvent.VK_C, SwingHelper.platformFlags, am, STRINGS[23], listen);
      KeyBinder.bind(im, KeyEvent.VK_C, SwingHelper.platformFlags | InputEvent.SHIFT_DOWN_MASK, am, STRINGS[52], listen);
      KeyBinder.bind(im, KeyEvent.VK_X, SwingHelper.platformFlags, am, STRINGS[19], listen);
      KeyBinder.bind(im, KeyEvent.VK_V, SwingHelper.platformFlags, am, STRINGS[11], listen);
      KeyBinder.bind(im, KeyEvent.VK_Z, SwingHelper.platformFlags, am, STRINGS[36], listen);
      KeyBinder.bind(im, KeyEvent.VK_Y, SwingHelper.platformFlags, am, STRINGS[63], listen);
      KeyBinder.bind(im, KeyEvent.VK_F3, 0, am, STRINGS[39], listen);
      KeyBinder.bind(im, KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK, am, STRINGS[6], listen);
      KeyBinder.bind(im, KeyEvent.VK_F4, 0, am, STRINGS[20], listen);
      KeyBinder.bind(im, KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK, am, STRINGS[1], listen);
      KeyBinder.bind(im, KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK, am, STRINGS[43], listen);
      KeyBinder.bind(im, KeyEvent.VK_P, SwingHelper.platformFlags, am, STRINGS[9], listen);
      KeyBinder.bind(im, KeyEvent.VK_F9, 0, am, STRINGS[42], listen);
      KeyBinder.bind(im, KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK, am, STRINGS[40], listen);
      KeyBinder.bind(im, KeyEvent.VK_E, SwingHelper.platformFlags, am, STRINGS[46], listen);
      KeyBinder.bind(im, KeyEvent.VK_I, SwingHelper.platformFlags, am, STRINGS[51], listen);
      KeyBinder.bind(im, KeyEvent.VK_A, SwingHelper.platformFlags, am, STRINGS[48], listen);
      KeyBinder.bind(im, KeyEvent.VK_F2, 0, am, STRINGS[17], listen);
      KeyBinder.bind(im, KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK, am, STRINGS[24], listen);

      ActionMenu editMenu = new ActionMenu(STRINGS[55]);
      if (Platform.isJava5Plus())
      {
         editMenu.addItem(STRINGS[30], listen);
      }
      editMenu.addItem(STRINGS[62], listen);

      undoItem = new ActionMenuItem(STRINGS[36]);
      redoItem = new ActionMenuItem(STRINGS[63]);

      ActionMenu viewAs = new ActionMenu(65535, 
         STRINGS[5], 'l', null, false, STRINGS[53], listen);

      ActionMenu2 menu = new ActionMenu2<Object>(
         new Object[] {
            "",
            STRINGS[25],
            STRINGS[50],
            null,
            STRINGS[35],
            viewAs,
            STRINGS[15],
            undoItem,
            redoItem
         },
         listen
      );

      undoItem.setEnabled(false);
      redoItem.setEnabled(false);
      undoItem.setActionCommand(STRINGS[36]);
      redoItem.setActionCommand(STRINGS[63]);

      List<JMenuItem> items = getExtraMenuItems();
      if (items != null && items.size() > 0)
      {
          for (JMenuItem item : items)
              menu.add(item);
      }

      ActionMenu.addItems(menu, new Object[] {

         STRINGS[16], new ActionMenu(65535, 
            STRINGS[6], '\0', null, false, STRINGS[56], listen),

         null,

         new ActionMenu(65535, 
               STRINGS[44], '\0', null, false, STRINGS[28], listen),

         editMenu,

         null,

         new ActionMenu(65535,
               STRINGS[21], '\0', null, false, STRINGS[26], listen)

      }, listen);

      List<JMenuItem> extras = getMenuItems();
      if (extras != null && extras.size() > 0)
      {
         menu.addSeparator();
         for (JMenuItem item : extras)
         {
            if (item == null)
               menu.addSeparator();
            else
               menu.add(item);
         }
      }

      editor.setPopupMenu(menu);
      editor.addStateListener(active -> {
         undoItem.setEnabled(active.canUndo());
         undoItem.setText(STRINGS[0] + active.undoLabel());
         redoItem.setEnabled(active.canRedo());
         redoItem.setText(STRINGS[57] + active.redoLabel());
      });

      editor.setHost(this);
   }

   public abstract JPanel createHeaderPanel();

   public boolean dismissLast()
   {
      int lineCount = editor.getLineCount();
      EditorTab tab = editor.getTab(lineCount - 1);
      if (tab != null)
      {
         ActiveEditorTracker.track(this);
         tab.close(false);
         return true;
      }

      return false;
   }

   public void dismissFirstVisible()
   {
      int lineCount = editor.getLineCount();
      int line = editor.getFirstVisible();
      while (line < lineCount)
      {
          if (editor.isVisible(line))
          {
              EditorTab tab = editor.getTab(line);
              if (tab != null)
              {
                  ActiveEditorTracker.track(this);
                  tab.close(false);
                  return;
              }
          }

          ++line;
      }
   }

   @Override
   public void clearAll()
   {
      editor.refreshView();
   }

   @Override
   public void pause()
   {
      editor.redo();
   }

   @Override
   public void resume()
   {
      editor.saveAll();
      editor.redo();
   }

   public void applyOptions(EnumSet<EditorOption> options)
   {
      editor.setOptions(options);
   }

   public void applySettings(int tabSize, boolean spaceToTabs, 
      boolean stripIndent, boolean useSoftTabs)
   {
      editor.applySettings(tabSize, spaceToTabs, stripIndent, useSoftTabs);
   }

   public void findMatches(String pattern)
   {
      int lineCount = editor.getLineCount();
      int firstVisible = editor.getFirstVisible();
      int start = -1;

      List<Integer> matches = new ArrayList<>();
      for (int line = firstVisible; line <= lineCount; ++line)
      {
         boolean isMatch = false;
         if (line < lineCount)
         {
             String current = editor.getLine(line);
             try
             {
                 isMatch = current.matches(pattern);
             }
             catch (StackOverflowError soe)
             {
             }
         }

         if (isMatch)
         {
            if (start == -1)
            {
               start = line;
            }
         }
         else if (start != -1)
         {
            if (line - 1 > start)
            {
                matches.add(start);
                matches.add(line - 1);
            }
            start = -1;
         }
      }

      editor.setHighlights(matches);
   }

   @Override
   public String getTitle()
   {
      return title;
   }

   @Override
   public EditorModel getEditor()
   {
      return editor;
   }

   public List<JMenuItem> getMenuItems() { return null; }
   public List<JMenuItem> getExtraMenuItems() { return null; }

   public void ensureSaved()
   {
      editor.saveIfModified();
   }

   public void setText(TextDocument doc)
   {
      editor.setSecondaryDocument(doc);
   }

   @Override
   public void requestFocus()
   {
      editor.focusEditor();
   }

   public void setText(String text)
   {
      editor.setText(text);
   }

   public void setEditable(boolean editable)
   {
      editor.setEditable(editable);
   }

   public void setCaretPosition(int pos)
   {
   }

   public void saveTo(OutputStream out, Charset enc)
   {
      editor.saveTo(out, enc);
   }

   public void reload()
   {
      editor.reload();
   }

   public void setWordWrap(boolean wrap)
   {
      editor.setWrapping(wrap);
   }

   public void setStyle(TokenStyle style)
   {
      editor.setStyle(style);
   }

   public void setReadOnly(boolean readOnly)
   {
      editor.setReadOnly(readOnly);
   }

   public void exportFile(File output, String lineSeparator, 
      SourceFile source,
      File dir,
      OutputListener outputListener)
   {
      editor.exportFile(output, lineSeparator, source, dir, outputListener);
   }

   protected boolean handleAction(ActionEvent event)
   {
      String cmd = event.getActionCommand();
      if (cmd.equals(STRINGS[12]))
      {
         pause();
      }
      else if (cmd.equals(STRINGS[60]))
      {
         applyOptions(EnumSet.of(EditorOption.CSD_TO_SPACE, EditorOption.STRIP_INDENT));
      }
      else if (cmd.equals(STRINGS[27]))
      {
         applyOptions(EnumSet.of(EditorOption.BLACK_TEXT));
      }
      else if (cmd.equals(STRINGS[22]))
      {
         applyOptions(EnumSet.of(EditorOption.CSD_TO_SPACE, 
            EditorOption.STRIP_INDENT, EditorOption.BLACK_TEXT));
      }
      else if (cmd.equals(STRINGS[58]))
      {
         editor.saveAll();
      }
      else if (cmd.equals(STRINGS[32]))
      {
         editor.insertKey(null, '\u0004', false);
      }
      else if (cmd.equals(STRINGS[61]))
      {
         editor.undo();
      }
      else if (cmd.equals(STRINGS[49]))
      {
         editor.trimLines();
      }
      else if (cmd.equals(STRINGS[3]))
      {
         editor.formatCode();
      }
      else if (cmd.equals(STRINGS[37]))
      {
         editor.sortLines();
      }
      else if (cmd.equals(STRINGS[31]))
      {
         editor.setAutoIndent(true);
      }
      else if (cmd.equals(STRINGS[2]))
      {
         editor.setAutoIndent(false);
      }
      else if (cmd.equals(STRINGS[29]))
      {
         editor.setLineNumbers(false);
      }
      else if (cmd.equals(STRINGS[54]))
      {
         editor.setLineNumbers(true);
      }
      else if (cmd.equals(STRINGS[33]))
      {
         editor.wrapLines();
      }
      else if (cmd.equals(STRINGS[8]))
      {
         clearAll();
      }
      else if (cmd.equals(STRINGS[4]))
      {
         MainFrame.getInstance().showPrintDialog();
      }
      else if (cmd.equals(STRINGS[38]))
      {
         resume();
      }
      else if (cmd.equals(STRINGS[47]))
      {
         MainFrame.getInstance().print(this, PrintMode.PRINT_PS_FILE);
      }
      else if (cmd.equals(STRINGS[7]))
      {
         MainFrame.getInstance().print(this, PrintMode.PRINT_POSTSCRIPT);
      }
      else if (cmd.equals(STRINGS[10]))
      {
         MainFrame.getInstance().print(this, PrintMode.PRINT_RTF);
      }
      else if (cmd.startsWith(STRINGS[41]) ||
         cmd.equals(STRINGS[13]))
      {
         MainFrame.getInstance().print(this, PrintMode.PRINT_NATIVE);
      }
      else if (cmd.equals(STRINGS[59]))
      {
         MainFrame.getInstance().print(this, PrintMode.PRINT_JAVA);
      }
      else if (cmd.equals(STRINGS[34]))
      {
         editor.setCompact(false);
      }
      else if (cmd.equals(STRINGS[45]))
      {
         editor.setCompact(true);
      }
      else
      {
         return false;
      }

      return true;
   }

   private static char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x38;
      }
      return chars;
   }

   private static String decode(int key, char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:
               mask = 81;
               break;
            case 1:
               mask = 121;
               break;
            case 2:
               mask = 108;
               break;
            case 3:
               mask = 58;
               break;
            case 4:
               mask = 15;
               break;
            case 5:
               mask = 112;
               break;
            default:
               mask = 56;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
