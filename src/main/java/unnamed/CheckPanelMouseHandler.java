package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import pl.com.galnolix.pcpos7.application.main.ApplicationType;
import pl.com.galnolix.pcpos7.application.main.PosApplication;

/**
 * Clicks on an open receipt cell; a release reopens that receipt.
 */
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
      // Release in the top 32 pixels of a PARTIALDONE receipt in Gastronom mode opens details.
      if ((y < 32.0) && (PosApplication.getAppMode() == ApplicationType.PcPos7Gastronom)
         && (panel.cell.item.getStatus() == SendStatus.PARTIALDONE)) {
         panel.cell.list.thawReceipt(panel.cell.item, true);
      } else {
         panel.cell.list.thawReceipt(panel.cell.item, false);
      }
   }

   @Override
   public void mousePressed(MouseEvent event) {
      panel.pressed = true;
      panel.invalidate();
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      panel.hovered = true;
   }

   @Override
   public void mouseExited(MouseEvent event) {
      panel.hovered = false;
   }
}
