/*
 * Sorts PaymentForm5 registers by ascending number for the selection page; compare casts both
 * objects and delegates.
 */
package unnamed;

import java.util.Comparator;

class RegisterNumberComparator implements Comparator {

   final RegisterSelectionPage page;
   final RemoteTaskView        owner;

   RegisterNumberComparator(final RegisterSelectionPage page, final RemoteTaskView owner) {
      this.page = page;
      this.owner = owner;
   }

   /**
    * Returns -1, 0 or 1; for example numbers 2 and 5 give -1, 5 and 2 give 1.
    */
   public int compareByNumber(PaymentForm5 register1, PaymentForm5 register2) {
      if (register1.getNumber() < register2.getNumber())
         return -1;
      if (register1.getNumber() == register2.getNumber()) {
         return 0;
      }
      return 1;
   }

   @Override
   public int compare(Object reg1, Object reg2) {
      // An argument that is not a PaymentForm5 makes the cast throw ClassCastException.
      return compareByNumber((PaymentForm5) reg1, (PaymentForm5) reg2);
   }
}
