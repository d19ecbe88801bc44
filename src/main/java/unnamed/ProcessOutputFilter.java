package unnamed;

import solsavo.tool.OutputListener;

class ProcessOutputFilter implements LineListener {

	
	/**
	 * Set once an output line matches the prompt pattern.
	 */
	private boolean prompted;
	private String promptPattern;
	/**
	 * Listener for output lines.
	 */
	private OutputListener listener;
	
	ProcessOutputFilter(String promptPattern, OutputListener listener)
	{
	  this.promptPattern = promptPattern;
	  this.listener = listener;
	}
	
	
	private static final String[] labels;

	static {
      String[] decoded = new String[2];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;
      while (dataLength > 0) {
        pos++;
        String value = decodeString(1, decodeChars(data.substring(pos, pos + chunkLength)));
        decoded[count++] = value;
        if ((pos += chunkLength) >= dataLength) {
          break;
        }
        chunkLength = data.charAt(pos);
      }
      labels = decoded;
    }

    private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0x5f;
      }
      return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 30;
            break;
          case 2:
            mask = 79;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 95;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }

	/**
	 * Until a line has matched, checks lines that start with neither of the
	 * two prefixes against the prompt pattern. Every line is then passed on
	 * to the listener.
	 */
	@Override
	public void lineAdded(String line)
	{
	  if (!prompted && promptPattern != null
	      && !line.startsWith(labels[0]) && !line.startsWith(labels[1])) {
	    try {
	      if (line.matches(promptPattern)) {
	        prompted = true;
	      }
	    }
	    catch (StackOverflowError e) {
	      // The regex overflowed on the whole line; retry on its first 99 chars.
	      try {
	        if (line.length() > 99
	            && line.substring(0, 99).matches(promptPattern)) {
	          prompted = true;
	        }
	      }
	      catch (StackOverflowError e2) {
	        // Give up on this line.
	      }
	    }
	  }
	  if (listener != null) {
	    listener.processLine(line);
	  }
	}


}
