/*
 * Builds five static lookup tables that translate an enum constant's ordinal into a small positive
 * case number, counted 1, 2, 3 and so on in listing order. Each table is indexed by ordinal(), so
 * a lookup for constant X reads table[X.ordinal()]. Any constant that is not listed keeps the
 * array default of 0, a value no listed constant uses. The tables are filled once, when the class
 * is initialised, and the static references are final, so every reader shares the same arrays
 * afterwards.
 */
package unnamed;

class ReceiptTypeSwitchMaps {

    /**
     * Four of the tables are declared without an initialiser and are created inside the static
     * block. The DocumentType table is created at its declaration, so it already exists when the
     * block starts filling it.
     */
    static final int[] $SwitchMap$unnamed$PlaceType;
    static final int[] $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignMode;
    static final int[] $SwitchMap$unnamed$MarkdownMode;
    static final int[] $SwitchMap$unnamed$AmountType;
    /**
     * Sized from DocumentType.values().length, so there is one slot per constant of that enum as
     * loaded at run time; 23 of those slots receive case numbers below.
     */
    static final int[] $SwitchMap$pl$com$galnolix$pos72db$DocumentType = new int[pl.com.galnolix.pos72db.DocumentType.values().length];

    static {
        // Each assignment sits in its own try block that catches NoSuchFieldError, which the JVM
        // throws when the named constant is absent from the enum class loaded at run time.
        // Catching it per constant lets the remaining entries still be filled. The absent constant
        // simply has no slot set, and later entries keep their fixed numbers rather than shifting
        // down.
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.BILLS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.CANCEL_RECEIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.DOMESTIC_RELEASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.EXTERNALRELEASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.FORMULA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.FORMULA_CORRECTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.RESERVED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.INVOICEFORRECEIPT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.NOTAOBCIAZENIOWA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.PAY_IN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.PAY_OUT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.RECEIPTREFUND.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.PRZESUNIECIE_TOWARU.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.NON_CANCEL_RECEIPT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.RECEIPTEXTERNALRELEASE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.RECEIPTREFUNDINVOICE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.DOCUMENT_ON_CLOSE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.DOCUMENT_ON_OPEN.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.WYDANIE_PREZENTU.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.FROZEN_RECEIPT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.FAKTURA_VAT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last DocumentType entry, so case numbers for this table run from 1 to 23
            // with no gaps.
            $SwitchMap$pl$com$galnolix$pos72db$DocumentType[pl.com.galnolix.pos72db.DocumentType.RECEIPT_REFUND_NIP_450zl.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        // Like the DocumentType table, this array is sized from values() of the enum loaded at run
        // time rather than from a fixed count. A constant present in AmountType but not listed
        // here therefore gets a zero slot instead of causing an index error. The twelve listed
        // constants map to 1 through 12.
        $SwitchMap$unnamed$AmountType = new int[AmountType.values().length];
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplata.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWyplata.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWyplataDoBanku.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWyplataZwroty.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyOtwarcie.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplataMojeRachunki.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWyplatyCashBack.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplatyBonCard.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplatyNrb.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKowtyWplataPaySafe.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplatDoladEnerg.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AmountType[AmountType.typKwotyWplatyGiftCard.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // Only two MarkdownMode constants are listed: Zamrozenia maps to 1 and Dokumenty to 2, and
        // any other constant reads 0.
        $SwitchMap$unnamed$MarkdownMode = new int[MarkdownMode.values().length];
        try {
            $SwitchMap$unnamed$MarkdownMode[MarkdownMode.Zamrozenia.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MarkdownMode[MarkdownMode.Dokumenty.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The SignMode table covers three constants, Nieujemne, TylkoDodatnie and Wszystkie,
        // numbered 1, 2 and 3 in that order.
        $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignMode = new int[pl.com.galnolix.pcm72.pcmrepl.SignMode.values().length];
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignMode[pl.com.galnolix.pcm72.pcmrepl.SignMode.Nieujemne.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignMode[pl.com.galnolix.pcm72.pcmrepl.SignMode.TylkoDodatnie.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$com$galnolix$pcm72$pcmrepl$SignMode[pl.com.galnolix.pcm72.pcmrepl.SignMode.Wszystkie.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // PlaceType is filled last. For example, a lookup for RESERVED reads
        // table[PlaceType.RESERVED.ordinal()] and yields 3, whatever that ordinal actually is.
        $SwitchMap$unnamed$PlaceType = new int[PlaceType.values().length];
        try {
            $SwitchMap$unnamed$PlaceType[PlaceType.AIRLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PlaceType[PlaceType.AIRPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PlaceType[PlaceType.RESERVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
