package unnamed;

/**
 * Each table maps an enum constant's ordinal to a fixed case number from 1 upward; a slot left at
 * 0 matches no case. Tables are sized from values() at load time, so they follow the enum as it
 * exists at run time.
 */
class ReceiptTypeSwitchMaps {

    static final int[] $SwitchMap$unnamed$AviationEntityType;
    static final int[] $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignFilter;
    static final int[] $SwitchMap$unnamed$MarkdownMode;
    static final int[] $SwitchMap$unnamed$CashAmountType;
    static final int[] $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType = new int[pl.com.galnolix.pos72db.PosDocumentType.values().length];

    static {
        // NoSuchFieldError is ignored so that this class still loads when a constant is missing at
        // run time. That constant's slot then simply stays 0.
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.BILLS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.CANCEL_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.DOMESTIC_RELEASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.EXTERNALRELEASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.FORMULA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.FORMULA_CORRECTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.RESERVED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.INVOICEFORRECEIPT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.NOTAOBCIAZENIOWA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.PAY_IN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.PAY_OUT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.RECEIPTREFUND.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.PRZESUNIECIE_TOWARU.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.NON_CANCEL_RECEIPT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.RECEIPTEXTERNALRELEASE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.RECEIPTREFUNDINVOICE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.DOCUMENT_ON_CLOSE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.DOCUMENT_ON_OPEN.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.WYDANIE_PREZENTU.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.FROZEN_RECEIPT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.FAKTURA_VAT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$PosDocumentType[pl.com.galnolix.pos72db.PosDocumentType.RECEIPT_REFUND_NIP_450zl.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        // The remaining tables are built here in the static block, not in their declarations, so
        // all four stay final.
        $SwitchMap$unnamed$CashAmountType = new int[CashAmountType.values().length];
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplata.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWyplata.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWyplataDoBanku.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWyplataZwroty.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyOtwarcie.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplataMojeRachunki.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWyplatyCashBack.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplatyBonCard.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplatyNrb.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKowtyWplataPaySafe.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplatDoladEnerg.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CashAmountType[CashAmountType.typKwotyWplatyGiftCard.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$MarkdownMode = new int[MarkdownMode.values().length];
        try {
            $SwitchMap$unnamed$MarkdownMode[MarkdownMode.Zamrozenia.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkdownMode[MarkdownMode.Dokumenty.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignFilter = new int[pl.com.galnolix.pcm72.pcmrepl.SignFilter.values().length];
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignFilter[pl.com.galnolix.pcm72.pcmrepl.SignFilter.Nieujemne.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignFilter[pl.com.galnolix.pcm72.pcmrepl.SignFilter.TylkoDodatnie.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignFilter[pl.com.galnolix.pcm72.pcmrepl.SignFilter.Wszystkie.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$AviationEntityType = new int[AviationEntityType.values().length];
        try {
            $SwitchMap$unnamed$AviationEntityType[AviationEntityType.AIRLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AviationEntityType[AviationEntityType.AIRPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AviationEntityType[AviationEntityType.RESERVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
