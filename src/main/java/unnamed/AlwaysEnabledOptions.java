/*
 * Flag set that always reports fiscal and never reports closed.
 */
package unnamed;

class AlwaysEnabledOptions extends FlagOptions {
   public boolean isFiscal() {
      return true;
   }

   public boolean isClosed() {
      return false;
   }
}
