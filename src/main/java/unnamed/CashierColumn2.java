/*
 * Names the thirteen cashier settlement columns; CashierReportTable uses each constant's name() as
 * a column key.
 */
package unnamed;

//Kolumny tabeli wykazu rozliczeń kasjerów

enum CashierColumn2
{
  CashierId, 
  CcId, 
  Creation, 
  IsActive, 
  LastUpdate, 
  ShiftStart, 
  ShiftStop, 
  TotalCanceledReceiptCount, 
  TotalCashIn, 
  TotalCashOut, 
  TotalReceiptCount, 
  TotalStornoCount, 
  Type;
  
  private CashierColumn2() {}
}
