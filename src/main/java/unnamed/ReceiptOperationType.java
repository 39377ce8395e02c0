/*
 * Lists receipt operation kinds as plain constants with no fields or methods. ordinal(), values()
 * and compareTo all follow declaration order. Adding a constant anywhere but the end shifts the
 * ordinal of every constant after it, and any ordinal stored or compared elsewhere would change
 * with it. valueOf needs the exact constant name, so renaming a constant breaks any lookup made by
 * its name string.
 */
package unnamed;

public enum ReceiptOperationType {
	/**
	 * Several constants are declared on one line; the order within a line counts the same as the
	 * order across lines.
	 */
	RcptOperType_ItemQuantity, RcptOperType_ItemPrice, RcptOperType_ItemDeleteSelected, RcptOperType_ItemDiscountPerc,	RcptOperType_ReceiptSave, RcptOperType_ReceiptCancel, RcptOperType_ReceiptDiscountPerc, RcptOperType_PriceCheck, RcptOperType_LoyaltyCheck, 
	RcptOperType_ReadWeight, RcptOperType_ItemDeleteLast, RcptOperType_ItemDeleteByBarcode, RcptOperType_OpenDrawer, RcptOperType_PaperFeed, RcptOperType_AddCustomer, RcptOperType_SetLoyaltyCouponCode, RcptOperType_SetLoyaltyCouponCodes, RcptOperType_ShowLastReceipt,
	RcptOperType_CardSale, RcptOperType_CardRefund,
			
  RcptOperType_PackageReturn, RcptOperType_PackageReturnPerm, RcptOperType_BillbirdBill, RcptOperType_BillbirdlRemoveAllBills, RcptOperType_BillbirdRemoveSelectedBill, RcptOperType_PrintLabels,
  RcptOperType_DrawerStatus,
  RcptOperType_Inventory, RcptOperType_ImportInventory, RcptOperType_ReceiptRefund,        
  RcptOperType_Invoice, RcptOperType_RePrintInvoice, RcptOperType_RePrintRefund,
  RcptOperType_ReceiptDiscountValue,
  RcptOperType_KitchenPrinter,
  RcptOperType_SetPriceLevel,
  RcptOperType_PetrolPrices,

  /**
   * Line grouping has no effect on the type; only the sequence of names matters.
   */
  RcptOperType_PetrolExternalReleaseSave, RcptOperType_ReceiptExternalReleaseSave, RcptOperType_RePrintRefundInvoice, RcptOperType_RefundInvoice,
	
  RcptOperType_ReceiptRozchodWewnetrznySave, RcptOperType_ReceiptFreeze, RcptOperType_PrintLabelsForce, RcptOperType_ModeWydaniePrezentu, RcptOperType_ModePrzyjecieZuzOpak,
  RcptOperType_LoyaltyTransactionsList, RcptOperType_ZlecenieTransportu,
  
  RcptOperType_ItemValue, RcptOperType_StandardExternalReleaseSave, RcptOperType_LoyaltySrvPcflota, RcptOperType_LoyaltySrvUta, RcptOperType_LoyaltySrvDkv,
  RcptOperType_RePrintWZ, RcptOperType_PetrolDocumentSS, RcptOperType_MultiReceiptInvoice, RcptOperType_AirlineTicket, RcptOperType_PrintItemsInfo,
  
  RcptOperType_PreliminaryBill, RcptOperType_KitchenComment, 
  RcptOperType_ReceiptSplit, RcptOperType_PrintLabelsByReceiptItem, RcptOperType_AssignReceiptsToOtherCashier,
  RcptOperType_GastroComments, RcptOperType_GastroSet,	
  
  RcptOperType_ChangePaymentMethodForAnyReceipt, RcptOperType_SetLoyaltyDiscountCouponCodes, RcptOperType_DisableDiscountRules,
  
  RcptOperType_AddCustomerFromList, RcptOperType_PcLoyaltyCoupon, RcptOperType_CustomerNip,
  RcptOperType_TransactionHistory,
  RcptOperType_DispenserTransactions,
  RcptOperType_ExtOperator,
  RcptOperType_ImportExternalOrder,
  RcptOperType_ModeWydaniePrezentuFiskalnego,
  RcptOperType_ClearCustomer,
  RcptOperType_PrintCustomerData,
  RcptOperType_KitchenItemOrder,
  RcptOperType_KitchenCommentToPosition,
  RcptOperType_ItemMarkupPerc,
  RcptOperType_ReceiptMarkupPerc,
  
  RcptOperType_ReceiptMarkupValue, RcptOperType_RePrintPayInPayOut,
  RcptOperType_AddCardByPcLoyalty,
  RcptOperType_ZamrozJakoBon,
  RcptOperType_InvoiceVAT, RcptOperType_InvoiceVATSave, RcptOperType_InvoiceVATReprint,
  RcptOperType_ReceiptDiscountFromPcLoyaltyPoints, RcptOperType_ReceiptRoomSave, RcptOperType_LockSession,
  RcptOperType_ProfitCardAddCard,RcptOperType_ProfitCardCheckAwards,
  RcptOperType_ProfitCardAddCustomerByPhoneNo, RcptOperType_PCLAddCustomerByPhoneNo,
  RcptOperType_ReceiptDeliverySave, RcptOperType_ReceiptAddDeliveryDriver, 
  RcptOperType_MPlatformRuleList, RcptOperType_PCLoyaltyRuleList, RcptOperType_ReadWeightReceipt,
  RcptOperType_ShowLots,
  RcptOperType_DocumentList,
  RcptOperType_ItemAddByBarcode,
  RcptOperType_SCOServiceButtons,
  RcptOperType_ShiftClose,
  RcptOperType_FiscalDaily,
  RcptOperType_TurnOffWorkModeSelfService,
  RcptOperType_ReceiptComment,
  RcptOperType_PagerNumber,
	/**
	 * This constant uses the SpecBtn_ prefix, and SpecialButton2 declares a constant of the same
	 * name. They are distinct types, so one can't be passed or compared where the other is
	 * expected. Only their name strings match.
	 */
	SpecBtn_ExitProgram,
  RcptOperType_Fiskaltrust_PrintLastReceipt,			// wydruk ostatniego paragonu
  /**
   * The comma after the last constant is allowed by Java. No semicolon is needed because the enum
   * declares no other members.
   */
  RcptOperType_Fiskaltrust_PrintLastInvoice,
}
