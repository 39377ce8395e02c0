/*
 * Enumerates document kinds. The number in each trailing comment equals the constant's ordinal,
 * from RESERVED at 0 to the last constant at 37. Inserting or reordering constants would shift
 * every later ordinal away from its noted number.
 */
package pl.com.galnolix.pos72db;

public enum DocumentType {
	/**
	 * Takes position 0, so the first real kind starts at ordinal 1.
	 */
	RESERVED,				//* 0	*/
	NON_CANCEL_RECEIPT,		//* 1	*/
	CANCEL_RECEIPT,			//* 2 	*/
	PAY_IN,					//* 3	*/
	PAY_OUT,				//* 4	*/
	DOCUMENT_ON_OPEN,		//* 5	*/
	DOCUMENT_ON_CLOSE,		//* 6	*/
	BILLS,					//* 7	*/
	RECEIPTREFUND,			//* 8	*/
	INVOICEFORRECEIPT,		/* 9	*/
	FORMULA,				//* 10	*/
	FORMULA_CORRECTION,		//* 11	*/
	RECEIPTREFUNDINVOICE,	/* 12	*/
	RECEIPTEXTERNALRELEASE,	/* 13	*/
	EXTERNALRELEASE,		/* 14	*/
	DOMESTIC_RELEASE, 	    /* 15	*/
	NOTAOBCIAZENIOWA, 	    /* 16   */
	WYDANIE_PREZENTU, 	    /* 17   */
	PRZYJECIE_ZUZYTYCH_OPAKOWAN,//* 18	*/
	PRZESUNIECIE_TOWARU,	/* 19	*/
	INTERNAL_ORDER,			//* 20	*/
	STAN_STACJI,							//* 21	*/
	FROZEN_RECEIPT,							//* 22   */
	/**
	 * SAFE_OPEN and SAFE_CLOSE have no number comment, but they sit at ordinals 23 and 24.
	 */
	SAFE_OPEN,
	SAFE_CLOSE,
	SAFE_PAY_IN,							//* 25   */
	SAFE_PAY_OUT,
	SAFE_ACCEPTATION,						/* 27   */
	SAFE_RELEASE,							/* 28   */
	SAFE_INVENTORY,							/* 29   */
	Faktura_Fiskalna,						/* 30   */
	Faktura_Fiskalna_Korekta,				/* 31   */
	FAKTURA_VAT,							/* 32   */
	KP,										/* 33   */
	RECEIPT_COPY_FOR_INVOICE,				/* 34   */
	ZAMROZENIE_REMANENTU,					// 35
	RECEIPT_ADVANCE,						/* 36   */
	/**
	 * Ordinal 37. New kinds appended after it leave every earlier ordinal unchanged.
	 */
	RECEIPT_REFUND_NIP_450zl				/* 37   */
}
