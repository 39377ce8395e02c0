/*
 * Builds column descriptors for product reports and wraps them into a ReportColumns2 together with
 * the report type and the skip-header flag. Each descriptor has the form "<column enum
 * name>/150/<localized header>/2". Sale and quantity reports get the same five columns in the same
 * order, and the safe report gets none.
 */
package unnamed;

import java.util.ArrayList;

public class ReportColumns
{
  public static String[] getColumnNames(ReportType2 reportType)
  {
    // widthPart and tailPart go into every descriptor; for example the name column becomes
    // "ProductName/150/" plus the Nazwa header text plus "/2".
    String widthPart = "/150";
    String tailPart = "/2";
    String str3 = null;
    ArrayList columns = null;
    // Switching on a null reportType throws NullPointerException; all three enum values have a
    // case, so columns is never null after the switch.
    switch (reportType)
    {
    // ReportSafe defines no columns of its own, so it gets an empty list.
    case ReportSafe: 
      columns = new ArrayList();
      break;
    case ReportSale: 
      columns = new ArrayList();
      columns.add(ProductReportColumn.ProductName.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Nazwa") + tailPart);
      
      columns.add(ProductReportColumn.Barcode.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Kod") + tailPart);
      
      columns.add(ProductReportColumn.ProductGroupName.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Asortyment") + tailPart);
      
      columns.add(ProductReportColumn.QuantitySold.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Ilosc") + tailPart);
      
      columns.add(ProductReportColumn.ValueSold.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Wartosc") + tailPart);
      
      break;
    case ReportQuantity: 
      columns = new ArrayList();
      columns.add(ProductReportColumn.ProductName.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Nazwa") + tailPart);
      
      columns.add(ProductReportColumn.Barcode.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Kod") + tailPart);
      
      columns.add(ProductReportColumn.ProductGroupName.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Asortyment") + tailPart);
      
      columns.add(ProductReportColumn.QuantitySold.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Ilosc") + tailPart);
      
      columns.add(ProductReportColumn.ValueSold.toString() + widthPart + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Wartosc") + tailPart);
    }
    // toArray into an array of exactly the list's size fills that array in add order, so the
    // column order is the order of the add calls above.
    String[] columnNames = new String[columns.size()];
    columns.toArray(columnNames);
    return columnNames;
  }
  
  public static NodeTree createReport(ReportType2 reportType, boolean skipHeader)
  {
    // The column list is rebuilt and the bundle reloaded on every call; skipHeader is passed
    // through unchanged.
    return new ReportColumns2(reportType, getColumnNames(reportType), skipHeader);
  }
}
