/*
 * Mutable bundle of receipt counts and INumber totals held in package-private fields, which start
 * as 0 and null. It is tied to its owner.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptAmounts {
  
  int itemCount;
    
  INumber grossTotal,netTotal,taxTotal,discountTotal;
  
  INumber cashTotal,cardTotal,changeTotal;
  
  int lineCount;
  
  INumber refundTotal,voidTotal,depositTotal;
  
  ReceiptAmounts(NaprawaParagonow1 aOwner) {
    owner=aOwner;
  }

  final NaprawaParagonow1 owner;
  
}
