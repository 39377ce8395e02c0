/*
 * Holds one reward payment form: its payment type, the flag that isFree reports, an amount and a
 * set of label strings. The constructor sets all of these, there are no setters, and each getter
 * returns the stored value.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.PaymentFormType;
import unnamed.RewardInfo;

class PaymentType implements RewardInfo {
   private PaymentFormType type;
   private boolean deposit;
   private INumber amount;
   private String[] labels;
   final MainApplication owner;
   
   public PaymentType( MainApplication owner, PaymentFormType type, boolean isAvoid, INumber plasticMax, String[] promoInfo) {
      this.owner = owner;
      // These defaults are overwritten at once by the constructor arguments below.
      this.type = PaymentFormType.CASH;
      this.deposit = false;
      this.amount = TNumbersFactory.ZERO;
      this.labels = new String[0];

      
      this.type = type;
      // isAvoid is stored as the value isFree returns.
      this.deposit = isAvoid;
      this.amount = plasticMax;
      this.labels = promoInfo;
   }      
   
   
   @Override
   public PaymentFormType getTarget() {
      return type;
   }
   
   @Override
   public boolean isFree() {
      return deposit;
   }
   
   @Override
   public INumber getValue() {
      return amount;
   }
   
   @Override
   public String[] getLabels() {
      // Returns the stored array itself, not a copy.
      return labels;
   }
}
