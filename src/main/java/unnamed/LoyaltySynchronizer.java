/*
 * Static helpers that reset loyalty rule state. Each clears discount totals, rewinds the stored
 * rule modification time and clears the imported-rule entry in the configuration. The two sync
 * methods first reset rules on a chosen terminal and change nothing when no suitable terminal is
 * found. resetLoyaltySync does the configuration part alone, without touching any terminal.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Synchronizowanie loyalty rule
 *
 */
public class LoyaltySynchronizer {
  public static void syncPcLoyalty() throws ShiftException {
    // The terminal from getSettings is used first; only when it is null are the registered
    // terminals scanned for the first LoyaltyPointHandler.
    PaymentTerminal terminal = MainApplication.getDialogFactory().getSettings();

    if (terminal == null) {
      for (PaymentTerminal candidate : MainApplication.getDialogFactory().getTerminals()) {
        if (candidate instanceof LoyaltyPointHandler) {
          terminal = (LoyaltyPointHandler)candidate;
          break;
        }
      }
    }

    if (terminal != null) {
      terminal.resetRules();

      MainApplication.getDatabase().getDiscounts().clearTotals();

      // cofam czas ostatniej modyfikacji reguł
      MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.ruleModTimeKey, DateFactory.fromMillis(1L).format("yyyy-MM-dd HH:mm:ss.SSS"), false);
      MainApplication.getDatabase().getConfig().writeValue("DataExchangeProperties", "czasModWebRule", DateFactory.fromMillis(1L).format( "yyyy-MM-dd HH:mm:ss.SSS"), false);
      MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.importedRuleKey, "", false);
    }
  }

  /**
   * Same configuration reset as syncPcLoyalty, but with no terminal lookup or rule reset, and it
   * leaves the czasModWebRule entry in DataExchangeProperties untouched.
   */
  public static void resetLoyaltySync() throws ShiftException {
    MainApplication.getDatabase().getDiscounts().clearTotals();

    // cofam czas ostatniej modyfikacji reguł
    MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.ruleModTimeKey, DateFactory.fromMillis(1L).format("yyyy-MM-dd HH:mm:ss.SSS"), false);
    MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.importedRuleKey, "", false);
  }

  /**
   * Synchronizowanie loyalty rule
   *
   */
  public static void syncOtherLoyalty() throws ShiftException {
    // Unlike syncPcLoyalty, this ignores getSettings, takes the first registered PcLoyaltyTerminal
    // and does not write the DataExchangeProperties timestamp.
    PcLoyaltyTerminal service = null;

    for (PaymentTerminal candidate : MainApplication.getDialogFactory().getTerminals()) {
      if (candidate instanceof PcLoyaltyTerminal) {
        service = (PcLoyaltyTerminal)candidate;
        break;
      }
    }

    if (service != null) {
      service.resetRules();

      MainApplication.getDatabase().getDiscounts().clearTotals();

      // cofam czas ostatniej modyfikacji reguł
      MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.ruleModTimeKey, DateFactory.fromMillis(1L).format("yyyy-MM-dd HH:mm:ss.SSS"), false);
      MainApplication.getDatabase().getConfig().writeValue(ServiceConstants.serviceName, LoyaltyKeys.importedRuleKey, "", false);
    }
  }
}
