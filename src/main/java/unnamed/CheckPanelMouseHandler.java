/*
 * Mouse handler for one open-receipt panel. Press and release set and clear the panel's pressed
 * flag and invalidate it, enter and exit set highlighted, and each release asks the list
 * referenced by the panel's item cell to thaw that item's receipt.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class CheckPanelMouseHandler extends MouseInputAdapter {

   final OpenReceiptPanel panel;

   CheckPanelMouseHandler(final OpenReceiptPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      double y = event.getPoint().getY();
      panel.pressed = false;
      panel.invalidate();
      // A release within the top 32 pixels thaws with details set to true, but only in the
      // PcPos7Gastronom edition and when the item's kitchen status is PARTIALDONE. Any other
      // release passes false, for example a release at y = 40 or any release outside that edition.
      if ((y < 32.0) && (MainApplication.getAppMode() == ProgramEdition.PcPos7Gastronom)
         && (panel.itemCell.item.getKitchenStatus() == SendStatus.PARTIALDONE)) {
         panel.itemCell.list.thawReceipt(panel.itemCell.item, true);
      } else {
         panel.itemCell.list.thawReceipt(panel.itemCell.item, false);
      }
   }

   @Override
   public void mousePressed(MouseEvent event) {
      panel.pressed = true;
      panel.invalidate();
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      panel.highlighted = true;
   }

   @Override
   public void mouseExited(MouseEvent event) {
      panel.highlighted = false;
   }
}
