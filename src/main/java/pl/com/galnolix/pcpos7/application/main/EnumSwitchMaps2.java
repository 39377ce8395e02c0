/*
 * Fills two lookup tables once, when the class is loaded: the position of each enum constant is
 * mapped to a case number, 1 to 3 for card read modes and 1 to 10 for cash document types.
 * Unassigned slots stay 0. Each assignment has its own try, so a constant missing from the enum at
 * run time raises a NoSuchFieldError that is ignored, leaving that slot 0 while the rest are still
 * filled.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.DocumentType7;
import unnamed.CardReadMode;

class EnumSwitchMaps2 {
	static final int[] $SwitchMap$unnamed$CashDocumentType;
	static final int[] $SwitchMap$unnamed$DataReadMode = new int[CardReadMode.values().length];

	static {
		try {
			$SwitchMap$unnamed$DataReadMode[CardReadMode.DoNotRead.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$DataReadMode[CardReadMode.ReadFromPcm.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$DataReadMode[CardReadMode.ReadFromPosOrPosAdmin.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// Sized here from the document type enum; being final, the field is assigned exactly once.
		$SwitchMap$unnamed$CashDocumentType = new int[DocumentType7.values().length];
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.PAY_IN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.RECEIPT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.PAY_OUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_OPEN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_CLOSE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_PAY_IN.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_PAY_OUT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_RELEASE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_ACCEPTATION.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$CashDocumentType[DocumentType7.SAFE_INVENTORY.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
	}
}
