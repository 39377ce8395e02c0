/*
 * Maps enum ordinals to small case numbers for switch statements over DocumentType7 and DataType4.
 * Each table is sized to its enum's constant count, entries for listed constants get 1, 2, 3 and
 * so on in listing order, and every other slot stays 0. Each assignment sits in its own try, so a
 * constant missing at run time raises NoSuchFieldError, which is swallowed and leaves only that
 * slot at 0.
 */
package unnamed;

// Tablice indeksów wyliczeń dla instrukcji switch.
class PaymentSwitchMaps {
	static final int[] $SwitchMap$unnamed$DataType4;
	/**
	 * Filled with the cash and safe document types, PAY_IN as 1 through SAFE_RELEASE as 10.
	 */
	static final int[] $SwitchMap$unnamed$DocumentType7 = new int[ DocumentType7.values().length ];

	static {
		try {
			// Example: if PAY_IN has ordinal 3, slot 3 holds 1 and a switch taking case 1 handles
			// PAY_IN.
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.PAY_IN.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.PAY_OUT.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.PAY_OUT_REFUND.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_OPEN.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_CLOSE.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_PAY_IN.ordinal() ] = 6;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_PAY_OUT.ordinal() ] = 7;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_INVENTORY.ordinal() ] = 8;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_ACCEPTATION.ordinal() ] = 9;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.SAFE_RELEASE.ordinal() ] = 10;
		} catch ( NoSuchFieldError e ) {
		}
		// Filled after the DocumentType7 table. Order does not matter, since each table stands
		// alone.
		$SwitchMap$unnamed$DataType4 = new int[ DataType4.values().length ];
		try {
			// The DataType4 table lists eight kinds, BIGDECIMAL as 1 through TABLE as 8.
			$SwitchMap$unnamed$DataType4[ DataType4.BIGDECIMAL.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.BOOLEAN.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.DATE.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.IDENTIFIER.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.INTEGER.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.STRING.ordinal() ] = 6;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.STRUCT.ordinal() ] = 7;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DataType4[ DataType4.TABLE.ordinal() ] = 8;
		} catch ( NoSuchFieldError e ) {
		}
	}
}
