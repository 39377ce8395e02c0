/*
 * Maps transaction type numbers to constants. Unmatched numbers yield the shared Unknown constant,
 * with the number saved in rawCode.
 */
package unnamed;

enum TransactionType6 {
	tt01_Purchase(1),
	tt02_CashAdvance(2),
	tt03_Cashback(3),
	tt04_Preauthorization(4),
	tt05_Completion(5),
	tt06_Refund(6),
	tt10_Reversal(10),
	tt11_EVoucher(11),
	tt31_EndOfDay(31),
	tt33_NetworkDiagnose(33),
	tt40_ParameterUpdate(40),
	tt129_ResersalPurchase(129),
	tt134_ResersalRefund(134),
	Unknown(99);

	TransactionType6(int baseCode) {
		this.baseCode = baseCode;
		this.rawCode = 0;
	}

	static TransactionType6 fromCode(int code) {
		for (TransactionType6 t : values()) {
			if (code == t.baseCode) return t;
		}
		TransactionType6 result = Unknown;
		result.rawCode = code;
		return result;
	}

	/**
	 * Returns the base code, not rawCode, so Unknown always reports 99 whatever code fromCode
	 * received.
	 */
	int getCode() {
		return this.baseCode;
	}

	private final int baseCode;
	private int rawCode;
}
