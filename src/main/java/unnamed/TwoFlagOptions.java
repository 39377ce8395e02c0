/*
 * Flag set whose fiscal and closed answers come from the two constructor arguments.
 */
package unnamed;

class TwoFlagOptions extends FlagOptions {
   final boolean first;
   final boolean second;
   TwoFlagOptions(boolean first, boolean second) {
      this.first = first;
      this.second = second;
   }
   public boolean isFiscal() {
      return first;
   }
   public boolean isClosed() {
      return second;
   }
}
