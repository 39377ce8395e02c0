/*
 * Builds two lookup tables that turn the ordinal of an enum constant into a small case number. The
 * first covers DocumentType with numbers 1 to 32, and the second covers DocumentType7 with numbers
 * 1 to 33. In each table the numbers follow the order of the assignments here, not the enum's
 * declaration order. Both tables are filled once, when the class is initialized. A slot whose
 * constant is not listed, or cannot be found at run time, keeps the default 0.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DocumentType;
import unnamed.DocumentType7;

/**
 * Has no instance state; everything lives in the two static arrays, whose references are final but
 * whose contents stay writable by any class in this package.
 */
class EnumSwitchMaps
{
    /**
     * Indexed by DocumentType7 ordinals despite its name; it has no initializer and is assigned
     * exactly once, inside the static block, after the DocumentType table has been filled.
     */
    static final int[] $SwitchMap$unnamed$OperationType;

    /**
     * One slot per DocumentType constant; static initializers run in textual order, so this array
     * already exists when the static block below writes into it.
     */
    static final int[] $SwitchMap$pl$com$galnolix$pos72db$DocumentType = new int[DocumentType.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for a constant missing from the
        // enum loaded at run time skips only that slot; the other slots are still numbered and the
        // missing one reads 0.
        try {
            // The stored number is the entry's position in this list, so NON_CANCEL_RECEIPT gets 1
            // wherever its ordinal falls.
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.NON_CANCEL_RECEIPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.CANCEL_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.PAY_IN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.PAY_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.RESERVED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.FORMULA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.FORMULA_CORRECTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.BILLS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.RECEIPTREFUND.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.INVOICEFORRECEIPT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.EXTERNALRELEASE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.RECEIPTEXTERNALRELEASE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.DOMESTIC_RELEASE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.NOTAOBCIAZENIOWA.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.WYDANIE_PREZENTU.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.RECEIPTREFUNDINVOICE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.PRZESUNIECIE_TOWARU.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DOCUMENT_ON_OPEN and DOCUMENT_ON_CLOSE take 19 and 20 here, while the second table
            // has three entries in that position.
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.DOCUMENT_ON_OPEN.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.DOCUMENT_ON_CLOSE.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            // SAFE_ACCEPTATION is 21 here but 22 in the DocumentType7 table, so from this point on
            // the two tables give different numbers for the same name.
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_ACCEPTATION.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_CLOSE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_INVENTORY.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_OPEN.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_PAY_IN.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_PAY_OUT.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.SAFE_RELEASE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.FROZEN_RECEIPT.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.Faktura_Fiskalna.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.Faktura_Fiskalna_Korekta.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.FAKTURA_VAT.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            // 32 is the highest number in this table; if DocumentType declares more constants than
            // are listed, the extra slots stay 0.
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[DocumentType.RECEIPT_REFUND_NIP_450zl.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        // values() gives one element per DocumentType7 constant, so each ordinal has a slot; every
        // slot is 0 until it is assigned below.
        $SwitchMap$unnamed$OperationType = new int[DocumentType7.values().length];
        try {
            // Numbering restarts at 1 for this table; positions 1 to 18 line up with the first
            // table, for example RECEIPT 1 against NON_CANCEL_RECEIPT 1.
            $SwitchMap$unnamed$OperationType[DocumentType7.RECEIPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.DELETED_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.PAY_IN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.PAY_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.INACTIVE_RECEIPT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.FORMULA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.FORMULA_CORRECTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.BILLS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.RECEIPT_REFUND.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Shares the number 10 with INVOICEFORRECEIPT in the first table, because both lists
            // still have equal length at this point.
            $SwitchMap$unnamed$OperationType[DocumentType7.INVOICE_FOR_CUSTUMER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.EXTERNAL_RELEASE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.RECEIPT_EXTERNAL_RELEASE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.DOMESTIC_RELEASE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.NOTAOBCIAZENIOWA.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.WYDANIE_PREZENTU.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.RECEIPT_REFUND_INVOICE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            // STAN_STACJI, SHIFT_START and SHIFT_CLOSE take 19 to 21, one entry more than the
            // first table's 19 and 20. From here on each shared name is numbered one higher:
            // FROZEN_RECEIPT is 28 there and 29 here.
            $SwitchMap$unnamed$OperationType[DocumentType7.STAN_STACJI.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SHIFT_START.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SHIFT_CLOSE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_ACCEPTATION.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_CLOSE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_INVENTORY.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_OPEN.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_PAY_IN.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_PAY_OUT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.SAFE_RELEASE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.FROZEN_RECEIPT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.Faktura_Fiskalna.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.Faktura_Fiskalna_Korekta.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[DocumentType7.INVOICE_VAT.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            // 33 is the highest number here; any DocumentType7 constant outside this list keeps 0,
            // which matches no listed number.
            $SwitchMap$unnamed$OperationType[DocumentType7.RECEIPT_REFUND_450zl.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
    }
}
