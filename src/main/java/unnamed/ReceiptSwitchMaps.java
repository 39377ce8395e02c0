package unnamed;

// Tablice indeksów wyliczeń dla instrukcji switch.
class ReceiptSwitchMaps {
	/**
	 * Each array is indexed by an enum's ordinal() and holds a case number starting at 1. A value
	 * of 0 means there is no case for that constant.
	 */
	static final int[] $SwitchMap$unnamed$CashOperationType;
	static final int[] $SwitchMap$unnamed$CorrectionReason;
	/**
	 * Sized at class load from the enum's values() present at run time.
	 */
	static final int[] $SwitchMap$unnamed$CorrectionField = new int[ CorrectionField.values().length ];

	static {
		// Each assignment is guarded on its own. A constant missing at run time raises
		// NoSuchFieldError, which leaves only that entry at 0.
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkIloscZwrot.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkIloscNadwyzka.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkCena.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkCenaIIlosc.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkStawkaVAT.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkDaneKontrahenta.ordinal() ] = 6;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ CorrectionField.ifkRabatSprzedaz.ordinal() ] = 7;
		} catch ( NoSuchFieldError e ) {
		}
		// The CashOperationType table maps only RECEIPT. Every other operation type reads 0.
		$SwitchMap$unnamed$CorrectionReason = new int[ CorrectionReason.values().length ];
		try {
			$SwitchMap$unnamed$CorrectionReason[ CorrectionReason.izwZwrotTowaru.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ CorrectionReason.izwUznaneReklamacje.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ CorrectionReason.izwOczywistePomylki.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ CorrectionReason.izwPotwierdzenieZwrotu.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ CorrectionReason.izwParagonNip450zl.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		$SwitchMap$unnamed$CashOperationType = new int[ CashOperationType.values().length ];
		try {
			$SwitchMap$unnamed$CashOperationType[ CashOperationType.RECEIPT.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
	}
}
