/*
 * Handles clicks on the service toggles: it finds the configured service whose description equals
 * the clicked toggle's action command, which is its text, makes it the panel's service, and
 * activates the scanner only if that service is connected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ServiceSelectListener
  implements ActionListener
{
  ServiceSelectListener(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    // Cleared first, so when no description matches, no service stays selected; a failed lookup
    // shows an error and the search moves on.
    this.panel.service = null;
    for (Service2 el : MainApplication.getAuxFiscalPrinter().getServices()) {
      try {
        CardTerminal2 service = (CardTerminal2)MainApplication.getAuxFiscalPrinter().getService(el.getName());
        if (service.getDescription().equals(evt.getActionCommand())) {
          this.panel.service = service;
          this.panel.barcodeScanner.setActive(this.panel.service.isConnected());
          break;
        }
      } catch (Exception e) {
        this.panel.dialogFactory.showInfo(NonFoodMessages.getInstance().getString("TVEGiftCards.Blad_podczas_wybierania_serwisu"), e.toString());
      }
    }
  }
  
  final GiftCardPanel panel;
}
