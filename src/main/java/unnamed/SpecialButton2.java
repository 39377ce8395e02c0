/*
 * Lists special buttons as plain constants with no fields or methods. Order matters through
 * ordinal(), values() and compareTo. Inserting a constant before the end shifts the ordinal of
 * every constant after it. valueOf needs the exact name string, so renaming a constant breaks any
 * lookup by name.
 */
package unnamed;

public enum SpecialButton2 {
  /**
   * SpecBtn_ExitProgram is also declared in ReceiptOperationType. The two are separate constants
   * of different types that share only a name.
   */
  SpecBtn_NewReceipt, SpecBtn_ExitProgram, SpecBtn_LockSession, SpecBtn_ChangeOperator, SpecBtn_CashIn, SpecBtn_CashOut, 
  SpecBtn_ShiftOpen, SpecBtn_ShiftClose, SpecBtn_FiscalDaily, SpecBtn_FiscalPeriod, SpecBtn_CashDrawer, SpecBtn_PaperFeed, SpecBtn_ProgramTesting, SpecBtn_DrawerStatus,
  SpecBtn_DatabaseReports, SpecBtn_PrintInvoice, SpecBtn_PrintReceiptRefund, 
  SpecBtn_RePrintInvoice, SpecBtn_RePrintReceiptRefund, SpecBtn_WebBrowser, SpecBtn_ExtOperator,
  SpecBtn_ReprintShiftReport, SpecBtn_AddCashiersReport, SpecBtn_PricePlan, SpecBtn_RePrintRefundInvoice, SpecBtn_RefundInvoice, SpecBtn_Rcp_Start, SpecBtn_Rcp_Stop,
  
  SpecBtn_AssignReceiptsToOtherCashier, SpecBtn_ChangePaymentMethodForAnyReceipt,  
  
  SpecBtn_InvoiceForReceiptList, SpecBtn_ReceiptRefundInvoiceList, SpecBtn_ReceiptList, SpecBtn_ExternalReleaseList, SpecBtn_ReceiptExternalReleaseList, SpecBtn_Domestic_ReleaseList, SpecBtn_RECEIPTREFUNDList,
  SpecBtn_ForceReloadInventories,
  SpecBtn_PonownyWydrukWZ,
	
  SpecBtn_FindReceipt,
  SpecBtn_CardPaymentDayReport,
  SpecBtn_MoveReceiptsToOtherTable,
  
  SpecBtn_GiftCardsActivate, SpecBtn_GiftCardsTopUp, SpecBtn_GiftCardsCheck,
  SpecBtn_CardPaymentLastTransaction, 
  SpecBtn_ReceiptsMerge,
  
  SpecBtn_ReprintPayInPayOut,
  SpecBtn_PayInPayOutList,	
	SpecBtn_FiscalReportList,
	SpecBtn_InvoiceVATList, SpecBtn_InvoiceVATReprint,
	SpecBtn_OrderFromCustomerList,
	SpecBtn_OrderFromCustomerListNew,
	SpecBtn_FormulaList,
	SpecBtn_Delivery,
	SpecBtn_OrderFromCustomerNew,
	SpecBtn_OrderFromCustomerProcessing,
	SpecBtn_AllDocumentList,
	SpecBtn_TurnOnWorkModeSelfService,
	SpecBtn_TurnOffWorkModeSelfService,
	SpecBtn_OrderFromCustomerWebList,
	
  /**
   * These two names match constants in ReceiptOperationType. A name read from one enum can be
   * passed to the other's valueOf, but the constants themselves differ.
   */
  RcptOperType_Fiskaltrust_PrintLastReceipt,
  RcptOperType_Fiskaltrust_PrintLastInvoice,
  /**
   * The trailing comma is legal Java, and the enum has no body after it.
   */
  SpecBtn_RAD3Menu,
}
