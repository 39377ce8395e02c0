/*
 * Mutable pair of a count and an INumber amount, starting at 0 and null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptSummary {

  int count;
  
  INumber amount;
    
  ReceiptSummary(NaprawaParagonow1 aOwner) {
    owner=aOwner;
  }

  final NaprawaParagonow1 owner;
}
