/*
 * Turns each status callback into a record in the service's logger: lost connections, missing
 * table or key and MCU problems go out as SEVERE, counters as FINE, the rest as INFO or the
 * caller's level, and resetOkIndicator writes nothing.
 */
package pl.com.galnolix.mplatform;

import java.util.logging.Level;

/**
 * Odbiorca stanu bez okna (tryb usługi): wszystko trafia do dziennika serwisu.
 */
class DefaultHandler2 implements ServiceHandler
{
  final PlatformService owner;

  DefaultHandler2(PlatformService owner) {
    this.owner = owner;
  }

  private void write(Level level, String message) {
    // The logger is fetched on every write and may be null; then the message is dropped.
    if (owner.getLog() != null) {
      owner.getLog().log(level, message);
    }
  }

  @Override
  public void setStatus(String status) {
    write(Level.INFO, status);
  }

  @Override
  public void logStatus(String status, Level level) {
    write(level, status);
  }

  @Override
  public void resetOkIndicator() {
  }

  @Override
  public void onDatabaseDown() {
    write(Level.INFO, "Połączenie z bazą PC-Market");
  }

  @Override
  public void onDatabaseConnectionLost() {
    write(Level.SEVERE, "Brak połączenia z bazą PC-Market");
  }

  @Override
  public void onMissingRegulaTable() {
    write(Level.SEVERE, "Brak tabeli RegulaKod");
  }

  @Override
  public void onMissingSerialKey() {
    write(Level.SEVERE, "Brak w kluczu serializacji na M/platform");
  }

  @Override
  public void setReceiptAndInvoiceCounts(int receiptCount, int invoiceCount) {
    // At FINE these counters stay out of a logger left at the default INFO level.
    write(Level.FINE, "Paragony: " + receiptCount + ", faktury: " + invoiceCount);
  }

  @Override
  public void setPromoCount(int promoCount) {
    write(Level.FINE, "Użycia promocji: " + promoCount);
  }

  @Override
  public void setRuleCount(int count) {
    write(Level.FINE, "Reguły: " + count);
  }

  @Override
  public void onServiceDown() {
    write(Level.INFO, "Połączenie z serwisem M/platform");
  }

  @Override
  public void onServiceConnectionLost() {
    write(Level.SEVERE, "Brak połączenia z serwisem M/platform");
  }

  @Override
  public void setMcuIdProblem(String mcuIdProblem) {
    // An empty text means no problem and is not logged; the text must not be null, as its length
    // is read.
    if (mcuIdProblem.length() > 0) {
      write(Level.SEVERE, mcuIdProblem);
    }
  }
}
