/*
 * Window listener that, once the splash window opens, starts a timer whose action hides and
 * disposes the splash and then calls the starter.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SplashCloser extends WindowAdapter
{
   final SplashScreen splashScreen;
   final AppStarter starter;

   SplashCloser(SplashScreen splashScreen, AppStarter starter)
   {
      this.splashScreen = splashScreen;
      this.starter = starter;
   }

   @Override
   public void windowOpened(WindowEvent ev)
   {
      new ActionTimer(3000000000L, e -> {
         splashScreen.setVisible(false);
         splashScreen.dispose();
         starter.start();
      }
      , true).restart();

      // Removing itself stops a later open event from scheduling a second timer.
      splashScreen.removeWindowListener(this);
   }
}
