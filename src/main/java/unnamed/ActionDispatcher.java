/*
 * Runs the search and replace commands chosen in an ArrayDialog against the owning tab's editor. A
 * few commands act directly on the editor's entry text or show help. All other commands first need
 * a non-empty path. For those, the dialog's format, fold mode, option box and content type are
 * folded into a bit-flag word, and the path becomes a set of pattern arrays that go to
 * findMatches, updateMatches, updateNextMatch or markMatches. The command strings are built once
 * in the static initializer and are then compared by index. isEnabled defers to the editor's
 * canSearch.
 */
package unnamed;

class ActionDispatcher implements SelectionCallback {
	final EditorTab tab;
	ActionDispatcher(EditorTab this_) {
tab = this_;
	}

	@Override
	public void onSelect(ArrayDialog dlg, String cmd)
	{
	  // These three commands are checked before the path test, so they still work when the path
	  // field is empty.
	  if (cmd.equals(commands[9])) {
	      MainFrame.showHelp(commands[0], tab.dialogParent);
	  }
	  else if (cmd.equals(commands[4])) {
	      char[] chars = dlg.getInputText().toCharArray();
	      tab.editor.setEntryText(chars, chars.length);
	  }
	  else if (cmd.equals(commands[12])) {
	      tab.editor.clearEntry();
	  }
	  else {
	      String path = dlg.getPathText();
	      // An empty path shows a warning and returns before any flags or patterns are built, so
	      // no editor call is made.
	      if (path.length() == 0) {
	        OptionDialog.showWarning(tab.dialogParent, commands[8]);
	        return;
	      }
	      DisplayFormat fmt = dlg.getDisplayFormat();
	      // Flags are built from separate bits: 32 for SKIP, 16 for UNFOLD, 8 when the option box
	      // is unchecked and 64 for REG_EXPR. For example, SKIP with the box unchecked and
	      // REG_EXPR gives 32 + 8 + 64 = 104.
	      int flags = 0;
	      FoldMode mode = dlg.getFoldMode();
	      if (mode == FoldMode.SKIP) {
	        flags |= 32;
	      } else if (mode == FoldMode.UNFOLD) {
	        flags |= 16;
	      }
	      flags += dlg.isOptionChecked() ? 0 : 8;
	      ContentType ct = dlg.getContentType();
	      if (ct == ContentType.REG_EXPR) {
	        flags += 64;
	      }
	      // lengths runs parallel to strs, holding each pattern row's length, and the editor calls
	      // take both together.
	      final char[][] strs = tab.buildPatterns(path, fmt, ct);
	      int[] lengths = new int[strs.length];
	      for (int i = 0; i < strs.length; i++) {
	        lengths[i] = strs[i].length;
	      }
	      if (cmd.equals(commands[3])) {
	        tab.editor.findMatches(strs, lengths, fmt, flags);
	      }
	      else if (cmd.equals(commands[1])) {
	        // Same call as commands[3] but with the low bit added, so the example flags of 104
	        // become 105.
	        tab.editor.findMatches(strs, lengths, fmt, flags + 1);
	      }
	      else if (cmd.startsWith(commands[6])) {
	        char[] entry = dlg.getInputText().toCharArray();
	        if (cmd.equals(commands[2])) {
	            tab.editor.updateMatches(strs, lengths, entry, entry.length, fmt, flags);
	        }
	        else if (cmd.equals(commands[5])) {
	            // The warning shows only when updateNextMatch reports false.
	            if (!tab.editor.updateNextMatch(strs, lengths,
	                entry, entry.length, fmt, flags)) {
	              OptionDialog.showWarning(tab.dialogParent,
	                                       commands[7]);
	            }
	        }
	        else if (cmd.equals(commands[10])) {
	            // The entry text is set before the search, so findMatches runs with the new entry
	            // already in place.
	            tab.editor.setEntryText(entry, entry.length);
	            tab.editor.findMatches(strs, lengths, fmt, flags);
	        }
	      }
	      else if (cmd.equals(commands[11])) {
	        tab.editor.markMatches(strs, lengths, fmt, flags);
	      }
	  }
	}


	@Override
	public boolean isEnabled()
	{
	  return (tab.editor.canSearch());
	}

	private static final String[] commands;

	// Decodes the command strings compared in onSelect.
	static {
	  // All 13 slots are prefilled with empty strings, so a slot the loop never assigns holds ""
	  // rather than null, and the startsWith call in onSelect gets a string.
	  String[] decoded = new String[13];
	  java.util.Arrays.fill(decoded, "");
	  int count = 0;
	  String data = "";
	  int dataLength = ""
	      .length();
	  char chunkLength = '\b';
	  int pos = -1;
	  // Each chunk starts one character after a length character and runs for that many
	  // characters. The character right after a chunk gives the next chunk's length. Decoded
	  // values fill the array in order.
	  outer: while (dataLength > 0) {
	    int key = 15;
	    pos++;
	    String chunk = data.substring(pos, pos + chunkLength);
	    int stage = -1;
	    while (true) {
	      String value = decodeString(key, decodeChars(chunk));
	      switch (stage) {
	        case 0:
	          decoded[count++] = value;
	          if ((pos += chunkLength) < dataLength) {
	            chunkLength = data.charAt(pos);
	            break;
	          }
	          break outer;
	        default:
	          decoded[count++] = value;
	          if ((pos += chunkLength) < dataLength) {
	            chunkLength = data.charAt(pos);
	            continue outer;
	          }
	          // When the first data string runs out, this switches to a second one with a starting
	          // chunk length of 17. The code after the switch then uses key 55 and stage 0.
	          data = "";
	          dataLength = ""
	              .length();
	          chunkLength = '\u0011';
	          pos = -1;
	          break;
	      }
	      key = 55;
	      pos++;
	      chunk = data.substring(pos, pos + chunkLength);
	      stage = 0;
	    }
	  }
	  commands = decoded;
	}

    /**
     * Only a one-character string is changed, by XOR with 0x4b. Longer strings are returned
     * unchanged.
     */
    private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0x4b;
      }
      return chars;
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles through seven constants by
     * index % 7. For example, at index 8 with key 15 the mask is 107, so the character is XORed
     * with 100. The result is interned.
     */
    private static String decodeString(int key, char[] chars)
    {
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 78;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 40;
            break;
          case 4:
            mask = 82;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 75;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
}
