/*
 * Lists document kinds, each with a numeric code, a label and three flags; only the code and label
 * can be read.
 */
package unnamed;

public enum DocumentType9
{
  /**
   * Codes repeat: None, CashierClearing and RcpEvent share 0, and Receipt and FiscalReport share
   * 1, so a lookup by code can match several constants.
   */
  None(0, "Inny"),
  Receipt(1, "Paragon"),
  Deleted_Receipt(2, "Anulowany Paragon"),
  PayIn(3, "Wpłata"),
  PayOut(4, "Wypłata"),
  ShiftStart(5, "Otwarcie zmiany kasjera"),
  ShiftStop(6, "Zamknięcie zmiany kasjera"),
  ReceiptBills(7, "Płatność za rachunki"),
  Refund(8, "Zwrot do paragonu"),
  RefundInvoice(12, "Faktura do zwrotu (korygująca)"),
  /**
   * Declaration order differs from code order (RefundInvoice 12 comes before Invoice 9), so
   * ordinal() is not the code.
   */
  Invoice(9, "Faktura do paragonu"),
  /**
   * Only these two use the five-argument form: both have requiresOpenShift false, CashierClearing
   * sets cashierClosing and FiscalReport sets fiscal.
   */
  CashierClearing(false, false, true, 0, "Rozliczenie zmiany kasjera"),
  FiscalReport(false, true, false, 1, "Raport fiskalny"),
  Formula(10, "Receptura"),
  Formula_Correction(11, "Receptura korygująca"),
  StoreDocuments(1000, "Dokumenty minimarket"),
  RecepitExternalRelease(13, "WZ Paragonowe"),
  ExternalRelease(14, "WZ - Wydanie Zewnętrzne"),
  DomesticRelease(15, "RW - Rozchód Wewnętrzny"),
  VignetteDocument(16, "Sprzedaż winiet"),
  StanStacji(1019, "Stan Stacji"),

  SafeOpen(21, "Otwarcie sejfu"),
  SafeClose(22, "Zamkniecie sejfu"),
  SafePayIn(23, "Wpłata do sejfu"),
  SafePayOut(24, "Wypłata do sejfu"),
  SafeAccpetation(25, "Przyjęcie z sejfu"),
  SafeRelease(26, "Wydanie do sejfu"),
  SafeInventory(27, "Rozliczenie sejfu"),

  RcpEvent(0, "Zdarzenie RCP");

  private DocumentType9( boolean requiresOpenShift, boolean fiscal, boolean cashierClosing, int backOfficeId,
      String name )
  {
    this.requiresOpenShift = requiresOpenShift;
    this.fiscal = fiscal;
    this.cashierClosing = cashierClosing;
    this.code = backOfficeId;
    this.label = name;
  }

  /**
   * Every other constant comes here and gets requiresOpenShift true, with fiscal and
   * cashierClosing false.
   */
  private DocumentType9( int backOfficeId, String name )
  {
    this( true, false, false, backOfficeId, name );
  }

  public int getCode()
  {
    return code;
  }

  public String getLabel()
  {
    return label;
  }

  private boolean requiresOpenShift;
  private boolean fiscal;
  private boolean cashierClosing;
  private int code;
  private String label;
}
