package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

/**
 * Kinds of receipt counter markers; ReceiptSalesDao.counterTypeCode gives their RelationType codes.
 */
enum CounterType {
	Read_Receipts,
	Clear_Receipts
}
