/*
 * Shows a wait cursor on all frames and their owned windows during possibly nested work; a shared
 * depth counter means only the outermost push and the matching last pop change cursors, and reset
 * forces the default cursor and zeroes the counter.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.RootPaneContainer;

public final class WaitCursor {

  public static void pushWaitCursor() {
    // Post-increment: only the call that moves depth from 0 to 1 applies the cursor.
    if (depth++ > 0) {
      return; }
    applyCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ), true ); }

  public static Cursor getWaitCursor() {
    return depth > 0
        ? Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR )
        : null; }

  public static void popWaitCursor() {
    if (--depth > 0) {
      return; }
    applyCursor( Cursor.getDefaultCursor(), false ); }

  public static void reset() {
    applyCursor( Cursor.getDefaultCursor(), false );
    depth = 0; }

  private WaitCursor() {
    // prevent instantiation
  }

  /**
   * Sets the cursor and glass-pane visibility on each frame and owned window, then syncs each
   * distinct toolkit once so the change reaches the display.
   */
  private static void applyCursor( Cursor c, boolean v ) {
    Set<Toolkit> toolkits = new HashSet<Toolkit>();
    for ( Frame frame : Frame.getFrames() ) {
      if ( frame instanceof RootPaneContainer ) {
        Component glassPane = ( ( RootPaneContainer ) frame ).getGlassPane();
        glassPane.setCursor( c );
        glassPane.setVisible( v ); }
      frame.setCursor( c );
      toolkits.add( frame.getToolkit() );
      for ( Window window : frame.getOwnedWindows() ) {
        if ( window instanceof RootPaneContainer ) {
          Component glassPane =
            ( ( RootPaneContainer ) window ).getGlassPane();
          glassPane.setCursor( c );
          glassPane.setVisible( v ); }
        window.setCursor( c );
        toolkits.add( window.getToolkit() ); }}
    for ( Toolkit toolkit : toolkits ) {
      toolkit.sync(); }}

  private static int depth;
}
