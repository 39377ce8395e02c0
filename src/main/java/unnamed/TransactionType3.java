/*
 * Transaction type codes with lookup by number. fromCode scans the constants and falls back to
 * Unknown, storing the unmatched code on that shared constant. getCode returns a constant's own
 * code.
 */
package unnamed;

enum TransactionType3 {
	tt01_Purchase(0x01),  // Płatność
	tt02_CashAdvance(0x02), // Wypłata gotówki
	tt03_Cashback(0x03), // Wypłata przy płatności
	tt04_Preauthorization(0x04), // Przedautoryzacja
	tt05_Completion(0x05), // dokończenie
	tt06_Refund(0x06), //Zwrot
	tt10_Reversal(0x0A),
	tt11_EVoucher(0x0B),
	tt31_EndOfDay(0x1F),
	tt33_NetworkDiagnose(0x21),
	tt40_ParameterUpdate(0x28),
	tt129_ResersalPurchase(0x81),
	tt131_ResersalCashBack(0x83),
	tt134_ResersalRefund(0x86),
	/**
	 * Unknown carries 0x63 as its own code, so fromCode(0x63) finds it in the loop and leaves
	 * unknownCode unchanged.
	 */
	Unknown(0x63);
	
	private TransactionType3( final int _code ) {
		code = _code;
		unknownCode = 0x00;
	}; 
	
	private final int code;
	private int unknownCode;
	
	
	static TransactionType3 fromCode( final int _code ) {
		for( TransactionType3 item : values() ) {
			if ( _code==item.code ) return item;
		}
		Unknown.unknownCode = _code;
		return Unknown;
	}

	

	int getCode() {
		return code;
	}
	
	

}
