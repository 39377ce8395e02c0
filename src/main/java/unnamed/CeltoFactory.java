/*
 * Builds the card reader backed by the native Celto driver; a driver load failure reaches the
 * caller as ServiceException7.
 */
package unnamed;

public class CeltoFactory {
   public static CardReader2 create(SectionParams params, Logger2 logger, FiscalPrinter2 context) throws ServiceException7 {
      return new CeltoTerminal(params, logger, context);
   }
}
