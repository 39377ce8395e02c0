/*
 * Builds a lookup table from each ReceiptType2 constant to a fixed case number, 1 to 14 in the
 * order listed here. Because each number is tied to a constant's name, not its position, the
 * numbers stay the same if the constants are reordered. The static initializer fills the table
 * once, when the class is first used. Each assignment has its own try, so a constant missing at
 * run time leaves only its own slot at the array default of 0 and does not stop the others.
 */
package unnamed;

class CutSwitchMap3 {
	/**
	 * Sized by values().length, so every constant has a slot. For example, if PAY_IN has ordinal
	 * 0, slot 0 ends up holding 1.
	 */
	static final int[] $SwitchMap$unnamed$ReceiptType2 = new int[ReceiptType2.values().length];

	static {
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.PAY_IN.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.PAY_OUT.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INVOICE_FOR_CUSTUMER.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.RECEIPT_REFUND.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INTERNAL_DELIVERY_CORRECTION.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.DOMESTIC_RELEASE.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INVENTORY.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.WASTE.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INTERNAL_DELIVERY.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.EXTERNAL_DELIVERY.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INTERNAL_ORDER.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.EXTERNAL_ORDER.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.INTERNAL_ISSUE.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$ReceiptType2[ReceiptType2.EXTERNAL_ISSUE.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
