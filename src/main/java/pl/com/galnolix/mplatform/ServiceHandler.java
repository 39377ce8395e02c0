package pl.com.galnolix.mplatform;

import java.util.logging.Level;

/**
 * Odbiorca stanu pracy serwisu M/platform (okno programu albo dziennik w trybie usługi).
 * Serwis i monitor konfiguracji wołają go nazwami z dolnej części interfejsu; te przekazują do
 * metod odbiorcy.
 */
public interface ServiceHandler
{
  void setStatus(String status);

  void logStatus(String status, Level level);

  void resetOkIndicator();

  /** połączenie z bazą działa: zdejmuje błąd bazy */
  void onDatabaseDown();

  void onDatabaseConnectionLost();

  void onMissingRegulaTable();

  void onMissingSerialKey();

  void setReceiptAndInvoiceCounts(int receiptCount, int invoiceCount);

  void setPromoCount(int promoCount);

  void setRuleCount(int count);

  /** połączenie z serwisem działa: zdejmuje błąd serwisu */
  void onServiceDown();

  void onServiceConnectionLost();

  void setMcuIdProblem(String mcuIdProblem);

  default void setTitle(String title) {
    setStatus(title);
  }

  default void log(String message) {
    logStatus(message, Level.INFO);
  }

  default void log(String message, Level level) {
    logStatus(message, level);
  }

  default void setCounters(int receiptCount, int invoiceCount) {
    setReceiptAndInvoiceCounts(receiptCount, invoiceCount);
  }

  default void setCount(int promoCount) {
    setPromoCount(promoCount);
  }

  default void setProgressValue(int ruleCount) {
    setRuleCount(ruleCount);
  }

  default void clear() {
    resetOkIndicator();
  }

  /** kolejny pakiet wymieniony z serwisem: połączenie z serwisem działa */
  default void step() {
    onServiceDown();
  }

  default void onConnected() {
    onDatabaseDown();
  }

  default void onConnectionFailed() {
    onDatabaseConnectionLost();
  }

  default void onSerializationMissing() {
    onMissingSerialKey();
  }

  default void onRegulaKodTableMissing() {
    onMissingRegulaTable();
  }
}
