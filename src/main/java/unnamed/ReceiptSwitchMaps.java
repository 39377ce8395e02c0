/*
 * Maps enum ordinals to case numbers for switch statements over invoice correction fields, refund
 * kinds and one document type. Each table is sized to its enum's constant count; listed constants
 * get 1, 2, 3 and so on in listing order and every other slot stays 0. Each assignment is guarded
 * on its own, so a constant missing at run time leaves only its slot at 0.
 */
package unnamed;

// Tablice indeksów wyliczeń dla instrukcji switch.
class ReceiptSwitchMaps {
	static final int[] $SwitchMap$unnamed$CashOperationType;
	static final int[] $SwitchMap$unnamed$CorrectionReason;
	/**
	 * Indexed by InvoiceFieldKind ordinals; seven kinds get 1 through 7.
	 */
	static final int[] $SwitchMap$unnamed$CorrectionField = new int[ InvoiceFieldKind.values().length ];

	static {
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkIloscZwrot.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkIloscNadwyzka.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkCena.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkCenaIIlosc.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkStawkaVAT.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkDaneKontrahenta.ordinal() ] = 6;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionField[ InvoiceFieldKind.ifkRabatSprzedaz.ordinal() ] = 7;
		} catch ( NoSuchFieldError e ) {
		}
		// Indexed by RefundKind ordinals; five refund kinds get 1 through 5.
		$SwitchMap$unnamed$CorrectionReason = new int[ RefundKind.values().length ];
		try {
			$SwitchMap$unnamed$CorrectionReason[ RefundKind.izwZwrotTowaru.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ RefundKind.izwUznaneReklamacje.ordinal() ] = 2;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ RefundKind.izwOczywistePomylki.ordinal() ] = 3;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ RefundKind.izwPotwierdzenieZwrotu.ordinal() ] = 4;
		} catch ( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$CorrectionReason[ RefundKind.izwParagonNip450zl.ordinal() ] = 5;
		} catch ( NoSuchFieldError e ) {
		}
		// Indexed by DocumentType7 ordinals; only RECEIPT gets a case number, 1, and every other
		// document type stays 0.
		$SwitchMap$unnamed$CashOperationType = new int[ DocumentType7.values().length ];
		try {
			$SwitchMap$unnamed$CashOperationType[ DocumentType7.RECEIPT.ordinal() ] = 1;
		} catch ( NoSuchFieldError e ) {
		}
	}
}
