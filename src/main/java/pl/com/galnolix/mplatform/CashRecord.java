package pl.com.galnolix.mplatform;

/**
 * Kasa magazynu: numer kasy i jej identyfikator (KasaId).
 */
public class CashRecord
{
  private final int cashNumber;
  private final int cashId;

  public CashRecord(int cashNumber, int cashId) {
    this.cashNumber = cashNumber;
    this.cashId = cashId;
  }

  public int getCashNumber() {
    return cashNumber;
  }

  public int getCashId() {
    return cashId;
  }
}
