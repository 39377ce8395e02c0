/*
 * Sales-limit summary that LoyaltyContext.getSalesLimits returns when it has no limit reader.
 * Every amount getter and both keyed lookups return zero whatever argument they get.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AmountSummary3;
import unnamed.Value2;

class ZeroSalesLimits implements AmountSummary3 {
   final LoyaltyContext owner;
   ZeroSalesLimits(LoyaltyContext owner) {
      this.owner = owner;
   }

   @Override
   public INumber getNetAmount( ) {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getDiscountAmount() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getTaxAmount() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getPaidAmount() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getChangeAmount() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getTotalAmount() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber amountFor(Value2 id) {
      return TNumbersFactory.ZERO;
   }

   
   @Override
   public INumber amountForAlt( Value2 name) {
      return TNumbersFactory.ZERO;
   }
   
   
   @Override
   public boolean isZero() {
      // Reports false even though all the amounts above are zero.
      return false;
   }
   
}
