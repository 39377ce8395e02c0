/*
 * Handles one scanned code on its own thread. It calls setEnabled(true) on the application's
 * printer host before the work and setEnabled(false) after it, logging each step, and routes the
 * code by the owner's mode flags. Outside cashier mode the code is first tried as a cashier or
 * supervisor card. If it is not accepted, cashier mode logs the cashier in, force mode asks for
 * product info, a pending panel-info state attaches it as a customer, and otherwise it is added as
 * an article with quantity "1".
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class BarcodeNotifier
  implements Runnable
{
  BarcodeNotifier(ScannerWindow owner, String barcode)
  {
    this.owner = owner;
    this.barcode = barcode;
  }
  
  final String barcode;
  final ScannerWindow owner;
  
  @Override
  public void run()
  {
    this.owner.log.log(Level.INFO, "Blokowanie czytnika - notifyBarcode");
    MainApplication.getPrinterHost().setEnabled(true);
    
    // In cashier mode bool stays false, so the code goes straight to loginCashier without the
    // card-menu attempt.
    boolean bool = false;
    if (!this.owner.cashierMode) {
      bool = this.owner.authorizeCashierCard(this.barcode);
    }
    if (!bool) {
      if (this.owner.cashierMode)
      {
        this.owner.loginCashier(this.barcode);
      }
      else if (this.owner.forceMode)
      {
        this.owner.logWarning(this.barcode, "true");
      }
      else
      {
        if (this.owner.panelInfoPending) {
          this.owner.logPair("false", this.barcode);
        } else {
          this.owner.logInfo(this.barcode, "1");
        }
      }
    }
    this.owner.log.log(Level.INFO, "Odblokowanie czytnika - notifyBarcode");
    MainApplication.getPrinterHost().setEnabled(false);
  }
}
