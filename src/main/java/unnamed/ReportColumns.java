package unnamed;

import java.util.ArrayList;

public class ReportColumns
{
  public static String[] getColumnNames(ReportType2 reportType)
  {
    // Each column spec has the form name/150/label/2, for example "ProductName/150/Nazwa/2".
    String str1 = "/150";
    String str2 = "/2";
    String str3 = null;
    ArrayList columns = null;
    switch (reportType)
    {
    // ReportSafe defines no columns of its own, so it gets an empty list.
    case ReportSafe: 
      columns = new ArrayList();
      break;
    case ReportSale: 
      columns = new ArrayList();
      columns.add(ProductReportColumn.ProductName.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Nazwa") + str2);
      
      columns.add(ProductReportColumn.Barcode.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Kod") + str2);
      
      columns.add(ProductReportColumn.ProductGroupName.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Asortyment") + str2);
      
      columns.add(ProductReportColumn.QuantitySold.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Ilosc") + str2);
      
      columns.add(ProductReportColumn.ValueSold.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Wartosc") + str2);
      
      break;
    case ReportQuantity: 
      columns = new ArrayList();
      columns.add(ProductReportColumn.ProductName.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Nazwa") + str2);
      
      columns.add(ProductReportColumn.Barcode.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Kod") + str2);
      
      columns.add(ProductReportColumn.ProductGroupName.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Asortyment") + str2);
      
      columns.add(ProductReportColumn.QuantitySold.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Ilosc") + str2);
      
      // Quantity and sale reports currently share the same five columns.
      columns.add(ProductReportColumn.ValueSold.toString() + str1 + "/" + ReportMessages2.getInstance().getString("TReportsFactory.Wartosc") + str2);
    }
    String[] arrayOfString = new String[columns.size()];
    columns.toArray(arrayOfString);
    return arrayOfString;
  }
  
  public static NodeTree createReport(ReportType2 reportType, boolean skipHeader)
  {
    return new ReportColumns2(reportType, getColumnNames(reportType), skipHeader);
  }
}
