/*
 * Holds two static tables mapping the ordinals of ReceiptColumnKind and DocumentType7 constants to
 * case numbers from 1 upward, e.g. the DocumentType7.FORMULA slot holds 4; constants not listed
 * keep 0. Each store has its own NoSuchFieldError catch, so a constant absent at run time leaves
 * its slot at 0 instead of failing class initialisation.
 */
package unnamed;

class SwitchMapHolder3 {
	static final int[] $SwitchMap$unnamed$DocumentType7;

	static final int[] $SwitchMap$unnamed$ReceiptColumnKind = new int[ ReceiptColumnKind.values().length ];

	static {
		try {
			$SwitchMap$unnamed$ReceiptColumnKind[ ReceiptColumnKind.LP.ordinal() ] = 1;
		}
		catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$ReceiptColumnKind[ ReceiptColumnKind.DOC_NR.ordinal() ] = 2;
		}
		catch( NoSuchFieldError e ) {
		}
		$SwitchMap$unnamed$DocumentType7 = new int[ DocumentType7.values().length ];
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.RECEIPT.ordinal() ] = 1;
		}
		catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.DELETED_RECEIPT.ordinal() ] = 2;
		}
		catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.RECEIPT_REFUND.ordinal() ] = 3;
		}
		catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.FORMULA.ordinal() ] = 4;
		}
		catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$unnamed$DocumentType7[ DocumentType7.RECEIPT_REFUND_INVOICE.ordinal() ] = 5;
		}
		catch( NoSuchFieldError e ) {
		}
	}
}
