/*
 * A CardSession2 that never reports completion: close and setTimeout do nothing, isDone is false,
 * and getResult builds a new NullRebateSource for the same owner on each call.
 */
package unnamed;

 class NullTransactionListener implements CardSession2 {
   final TransactionContext2 owner;

   NullTransactionListener(TransactionContext2 owner) {
      this.owner = owner;
   }

   @Override
   public void close() {
   }

   @Override
   public PromoSummary getResult() {
      return new NullRebateSource(this.owner);
   }

   @Override
   public void setTimeout(long timeout) {
   }

   @Override
   public boolean isDone() {
      return false;
   }
}
