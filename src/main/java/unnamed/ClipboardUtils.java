package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.nio.BufferOverflowException;

public final class ClipboardUtils {

  public static Transferable getClipboardContents(final Clipboard clipboard,
      Object requestor, final boolean interactive, final Component parent) {
    try {
      return clipboard.getContents(requestor); }
    catch (IllegalStateException ex) {
      // clipboard may be busy: retry after a short pause
      ThreadUtil.sleep( 10 );
      try {
        return clipboard.getContents(requestor); }
      catch (IllegalStateException ex1) {
        ThreadUtil.sleep( 100 );
        try {
          return clipboard.getContents(requestor); }
        catch (IllegalStateException ex2) {
          if (interactive) {
            OptionDialog.showWarning(parent, STRINGS[ 9 ]); }
          return null; }}}
    catch (final ClassCastException cce) {
      if (interactive) {
        OptionDialog.showWarning(parent,
          STRINGS[ 15 ] +
          SessionInfo.resolve(STRINGS[ 7 ]) +
          STRINGS[ 11 ]); }}
    catch (IllegalArgumentException ex) {
      if (interactive) {
        OptionDialog.showWarning(parent,
            STRINGS[ 8 ] +
            SessionInfo.resolve(STRINGS[ 14 ])); }}
    return null;
  }

  public static String getTextFromFlavors(final DataFlavor[] flavors,
      final String[] mimeTypes, final Transferable data, boolean cancelInfo) {
    String[] allowedMimeTypes = mimeTypes;
    if (mimeTypes == null) {
      allowedMimeTypes = DEFAULT_MIME_TYPES; }
    for (final DataFlavor df : flavors) {
      String mimeType = df.getMimeType();
      int i = 0;
      for (i = 0; i < allowedMimeTypes.length &&
          !mimeType.startsWith(allowedMimeTypes[i]); i++) {
        // iterate...
      }
      if (i == allowedMimeTypes.length) {
        continue; }
      if (cancelInfo && data == null) {
        // no data given: only check the representation class
        String className = MiscUtils.className(df.getRepresentationClass());
        for (String clsName : ALLOWED_CLASSES) {
          if (clsName.equals(className)) {
            return ""; }}
        return null; }
      final Reader r = getReaderForFlavor(df, data);
      if (r == null) {
        return null; }
      if (cancelInfo) {
        FileUtils.closeQuietly(r);
        return ""; }
      final int[] len = new int[1];
      char[] ca = FileUtils.readChars(r, len);
      FileUtils.closeQuietly(r);
      return new String(ca, 0, len[0]); }
    return null;
  }

  public static Reader getReaderForFlavor(final DataFlavor f0,
      final Transferable t0) {
    try {
      return f0.getReaderForText(t0); }
    catch (final UnsupportedFlavorException ex) {
      /* ignore */ }
    catch (final IllegalArgumentException ex) {
      /* ignore */ }
    catch (final IOException ex) {
      /* ignore */ }
    return null;
  }

  public static Object getTransferDataOrNull(Transferable transfer,
      DataFlavor df) {
    try {
      return transfer.getTransferData(df); }
    catch (IOException ex) {
      // ignore
    }
    catch (UnsupportedFlavorException ex) {
      // ignore
    }
    return null;
  }

  public static void setClipboardContents(Clipboard clipboard,
      Transferable trans, ClipboardOwner clipboardOwner,
      boolean interactive, Component parent) {

    try {
      clipboard.setContents(trans, clipboardOwner); }
    catch (IllegalStateException ex) {
      // clipboard may be busy: retry after a short pause
      ThreadUtil.sleep( 10 );
      try {
        clipboard.setContents(trans, clipboardOwner); }
      catch (IllegalStateException ex1) {
        ThreadUtil.sleep( 100 );
        try {
          clipboard.setContents(trans, clipboardOwner); }
        catch (IllegalStateException ex2) {
          if (interactive) {
            OptionDialog.showWarning(parent, STRINGS[ 13 ]); }}}}
    catch (BufferOverflowException ex) {
      OptionDialog.showWarning(parent, STRINGS[ 12 ]); }
  }

  /** @return the text on the system clipboard, or null if it holds none */
  public static String readText(Toolkit toolkit) {
    Transferable t = getClipboardContents(toolkit.getSystemClipboard(), null, false, null);
    return t == null ? null : (String) getTransferDataOrNull(t, DataFlavor.stringFlavor);
  }

  private ClipboardUtils() { }

  private static String[] ALLOWED_CLASSES;
  private static String[] DEFAULT_MIME_TYPES;
  private static final String[] STRINGS;
  static {
    String[] decoded = new String[16];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int pos = -1;
    decoding: while (dataLength > 0) {
      int key = 79;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      boolean second = false;
      while (true) {
        decoded[ count++ ] = decode( key, prepareChars( chunk ) );
        pos += chunkLength;
        if ( pos < dataLength ) {
          chunkLength = data.charAt( pos );
          if ( !second ) {
            continue decoding; }}
        else if ( second ) {
          break decoding; }
        else {
          // switch to the second encoded block
          data = "";
          dataLength = "".length();
          chunkLength = '\u0010';
          pos = -1;
          second = true; }
        key = 117;
        pos++;
        chunk = data.substring(pos, pos + chunkLength); }}
    STRINGS = decoded;
    String[] tmp = STRINGS;
    ALLOWED_CLASSES = new String[] { tmp[  2 ], tmp[ 10 ], tmp[  4 ],
        tmp[   1 ], tmp[   5 ], tmp[   6 ], tmp[   3 ], };
    DEFAULT_MIME_TYPES = new String[] { tmp[ 0 ], }; }
  private static char[] prepareChars(String s) {
    char[] r = s.toCharArray();
    if ( r.length == 1 ) {
      r[ 0 ] ^= 0x7b; }
    return r;
  }
  private static String decode( int st, char[] arr ) {
    int l = arr.length;
    char[] result = arr;
    for ( int i = 0; l > i; ++i ) {
      int mask;
      switch ( i % 7 ) {
        case 0:  mask = 57; break;
        case 1:  mask = 85; break;
        case 2:  mask = 90; break;
        case 3:  mask = 57; break;
        case 4:  mask = 107; break;
        case 5:  mask = 124; break;
        default: mask = 123; break; }
      result[ i ] = ( char ) ( result[ i ] ^ ( st ^ mask ) ); }
    return new String( result ).intern();
  }
}
