/*
 * Static factory methods that hide the concrete report classes behind their interfaces.
 * ShiftSummary stands behind SaleDocument2, built from service objects, from a document service,
 * or from an operator and key. CashierClearingDoc stands behind ShiftTotals2, ReceiptSummaryImpl
 * behind DocumentState4, and ReceiptReportData behind DataSource6. Each method only calls one
 * constructor and passes on that constructor's checked exceptions.
 */
package unnamed;

/** Factory

 */
public class CashReportFactory {
  public static SaleDocument2
    createReport( FieldAccessor a,PosDataService cr,
                  LineItemRegistry bi,ReceiptEditor4 ri )
      throws ServiceException6, ShiftLoadException, ConfigException2
  { return new ShiftSummary(a,cr,bi,ri); }

  public static SaleDocument2
    createReportForDocument( FieldAccessor a,DocumentService5 de )
      throws ServiceException6, ShiftLoadException
  { return new ShiftSummary(a,de); }

  /**
   * Passes DateFactory.now() for both date arguments and declares no checked exception.
   */
  public static SaleDocument2
    createReportForEntity(Operator2 ast, Value2 kp)
  { return new ShiftSummary(ast,kp,DateFactory.now(),DateFactory.now());}

  public static ShiftTotals2 createItem( FieldAccessor a )
      throws ServiceException6
  { return new CashierClearingDoc(a);}

  public static DocumentState4 createRow( DocumentService5 de,Value2 ke,ShiftTotals2 ce ) throws ServiceException6
  { return new ReceiptSummaryImpl(ke,de,ce); }

  public static DocumentState4 createRowWithReport( DocumentService5 de,Value2 ke, SaleDocument2 rs )
      throws ServiceException6, ShiftException
  { return new ReceiptSummaryImpl(ke,de,rs);}

  public static DataSource6 createCell(DocumentState4 sdi,String string, String string0, Company company)
      throws PrintException, FormatException
  { return new ReceiptReportData(sdi,string,string0,company);}

}
