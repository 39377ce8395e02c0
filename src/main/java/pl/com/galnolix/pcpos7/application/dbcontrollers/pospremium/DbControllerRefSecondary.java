/*
 * Marks a PosPremiumDbController3 as a ReceiptMarker. It stores the owner and declares no methods.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.ReceiptMarker;

class DbControllerRefSecondary implements ReceiptMarker {
   final PosPremiumDbController3 owner;

   DbControllerRefSecondary(PosPremiumDbController3 controller) {
      this.owner = controller;
   }
}
