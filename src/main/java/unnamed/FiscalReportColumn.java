/*
 * Names the eleven fiscal report columns, each name() serving as a table column key.
 */
package unnamed;

//Kolumny raportu fiskalnego

enum FiscalReportColumn
{
  Creation, 
  ReceiptCount, 
  FiscalReportNumber, 
  IsActive, 
  LastUpdate, 
  OperatorId, 
  PosId, 
  FiscalReportId, 
  TotalBrutto, 
  TotalVat, 
  Type;
  
  private FiscalReportColumn() {}
}
