/*
 * Places an owning DialogWindow's window from its page and then repaints it; nothing happens when
 * no page is set.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

class LocationUpdater implements Runnable {
   final DialogWindow owner;

   LocationUpdater(DialogWindow owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(this.owner.window.page != null) {
         Point location = this.owner.window.page.getLocation();
         // With no explicit location, the window goes near the page's component, or is centred on
         // screen when there is no component.
         if(location == null) {
            Component component = this.owner.window.page.getComponent2();
            if(component != null) {
               this.owner.window.positionNear(component);
            } else {
               this.owner.window.centerOnScreen();
            }
         } else {
            this.owner.window.setLocation(location);
         }

         this.owner.window.repaint();
      }

   }
}
