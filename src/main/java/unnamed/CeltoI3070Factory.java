/*
 * Builds the I3070 card reader, whose construction declares no checked exception.
 */
package unnamed;

public class CeltoI3070Factory {
   public static CardReader2 create(SectionParams params, Logger2 logger, FiscalPrinter2 context) {
      return new CeltoI3070Terminal(params, logger, context);
   }
}
