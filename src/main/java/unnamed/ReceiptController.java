package unnamed;

/**
 * Operations on the receipt being edited. Most mutators throw ReceiptHandledException, which
 * callers must handle to keep the receipt consistent.
 */
public interface ReceiptController
{
  void printInvoice( ReceiptView r, CustomerInfo2 newCustomer, CustomerInfo2 i, String productCode, Company c, boolean Value, boolean returnMode ) throws FormatException;
  PrintResult createDocument( InvoicePrintData i, Payment4[] p, boolean authorizedOperatorNeeded, boolean shiftOpeningNumberReturned, Company c, Operator2 authorizer ) throws FormatException;
  void setCards( VatRate5[] cards ) throws ReceiptHandledException;
  boolean canAccept( TreeNode2 node );
  DiscountMode3 getPrinterStatus( boolean showMessage );
  void replaceItem( Receipt5 r, ReceiptItem5 item, ReceiptItem5[] items ) throws ReceiptHandledException;
  void addItems( Receipt5 r, ReceiptItem5[] items ) throws ReceiptHandledException;
  void setItemValue( Receipt5 r, CardSession2 session ) throws ReceiptHandledException;
  void reset();
  void finish() throws PrinterException2;
  void bindListener( Cashier c, Numbered nr );
  void removeItem( Receipt5 r ) throws ReceiptHandledException;
  void printLine( Cashier c, String title, String line, CashMovement[] m ) throws ReceiptHandledException;
  void printFooter( Cashier c, String title, String line, CashMovement[] m ) throws ReceiptHandledException;
  void close();
  CalendarDate getHeader() throws ReceiptHandledException;
  void startDocument( Cashier c );
  void endDocument( Cashier c );
  /**
   * Whether a document is open on the printer; start opens one for the bound cashier.
   */
  boolean isStarted();
  void start();
  FiscalPrinter2 getOperator() throws FiscalException3;
  /**
   * The main fiscal printer that the receipt is printed on.
   */
  FiscalPrinter3 getFiscalPrinter() throws ReceiptException;
  /**
   * The item index is passed through as an int; its valid range comes from getItemCount.
   */
  PrinterStatusInfo getItemAt( int item, boolean advanced ) throws ReceiptHandledException, AccessException;
  boolean confirm( boolean b );
  int getItemCount();
  void addPayment( ShiftReport r ) throws ReceiptHandledException;
  void removePayment( ShiftReport r ) throws ReceiptHandledException;
  /**
   * The forRefund flag separates promotion handling for refunds from handling for sales.
   */
  void applyPromotions( boolean b, boolean forRefund, Totalizer[] totalizers ) throws ReceiptHandledException;
  void transferAmount( CalendarDate a, CalendarDate b, ReceiptLength c ) throws ReceiptHandledException;
  /**
   * The index is expected to lie within the range given by getItemCount.
   */
  void selectItem( int index ) throws ReceiptHandledException;
  boolean isEmpty2();
  boolean isClosed();
  boolean isPrinted();
  boolean isFiscal() throws ReceiptHandledException;
  /**
   * Throws when the printer cannot be reached.
   */
  void checkConnection() throws ReceiptHandledException;
  PaymentCallback getCustomer() throws ProcessException;
  CouponProcessor getDiscountInfo() throws ReceiptHandledException;
  DocumentHandler getLoyaltyCard() throws ReceiptHandledException;
  EntryHandler getCoupons() throws ReceiptHandledException;
  RecordHandler getCardService() throws ReceiptHandledException;
  ReceiptPrinter2 getTaxInfo() throws ReceiptHandledException;
  FiscalPrinterDriver getSummary() throws ReceiptHandledException;
  FiscalPrinterDriver getTotal() throws ReceiptHandledException;
  ShiftSummary getPrintout() throws ReceiptHandledException;
  void refreshView();
  boolean checkCard( String fieldA, String fieldB, VatRate5 rate );
  void setComment( BillData data ) throws ReceiptHandledException;
  void printMessages( String[] a, String b ) throws ReceiptHandledException;
  /** Line width for additional text printouts (printMessages); 0 when the printer has none. */
  int getAdditionalTextMode();
  int getReceiptNumber() throws ReceiptHandledException;
  /**
   * The register (ECR) number bound with bindListener; card payment requests and the terminal
   * properties carry it as the cash register id.
   */
  int getRegisterNumber();
  /**
   * Prints the last invoice again from the printer's buffer: 1 when printed, 0 when the buffer
   * holds nothing, any other value on a print error.
   */
  int printLastInvoice();
  /**
   * Prints the last receipt again from the printer's buffer, with the codes of printLastInvoice.
   */
  int printLastReceipt();
  void setRefund( boolean a );
  boolean isRefund();
  void setTraining( boolean a );
  boolean isTraining();
  /**
   * While locked, the receipt is presumably meant to reject editing.
   */
  void setLocked( boolean locked );
  PrintResult getDocument();
  int getSequence();
  /**
   * Counts an issued invoice toward the licence document counter (transfer invoices are not
   * counted by the caller).
   */
  void incrementDocumentCounter();
  /**
   * Number of the last document opened on the printer; null while none was opened.
   */
  Integer getDocumentNumber();
  /**
   * Ends the printout handed to the printer (a non-fiscal printout) and flushes the printer.
   */
  void finishPrint();
  int getStatus();
  void showMessage(
      String a,
      String b,
      String c,
      String d,
      String e );
  /**
   * Releases resources, so the controller should not be used after this call.
   */
  void dispose();
  void openDrawer();
  boolean isAdditionalDiscountLinesSupported();
  /**
   * Whether the receipt line of the node was already printed on the printer.
   */
  boolean isPrinted( TreeNode2 node );
  boolean isCorrectionAllowed();
  boolean isDiscountAllowed();

  // Operator sessions call the members above under these names: the cashier's login and logout
  // confirmations are the document started and ended for that cashier, cash in and out are
  // printLine and printFooter (as CashDocumentHandler prints pay-in and pay-out).
  default void printLogin( OperatorInfo operator )
  {
    startDocument( operator );
  }

  default void printLogout( OperatorInfo operator )
  {
    endDocument( operator );
  }

  default void printCashIn( OperatorInfo operator, String title, String line, CashMovement[] m ) throws ReceiptHandledException
  {
    printLine( operator, title, line, m );
  }

  default void printCashOut( OperatorInfo operator, String title, String line, CashMovement[] m ) throws ReceiptHandledException
  {
    printFooter( operator, title, line, m );
  }
}
