/*
 * A PromoSummary with nothing in it: every INumber getter returns zero, getRules a new empty array
 * and isUsed false. getPeriod builds a new FieldStruct on each call, so two calls never return the
 * same object.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

 class NullRebateSource implements PromoSummary {
   final TransactionContext2 owner;

   NullRebateSource(TransactionContext2 owner) {
      this.owner = owner;
   }

   @Override
   public INumber getBase() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public CardRule[] getRules() {
      return new CardRule[0];
   }

   @Override
   public INumber getTotalValue() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public FieldAccessor getPeriod() {
      return new FieldStruct();
   }

   @Override
   public boolean isUsed() {
      return false;
   }

   @Override
   public INumber getBalance() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getDiscountValue() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public INumber getRemaining() {
      return TNumbersFactory.ZERO;
   }
}
