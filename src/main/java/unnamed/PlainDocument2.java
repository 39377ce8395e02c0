/*
 * Builds a sales document by overriding DocumentBuilder hooks, and always passes false as the last
 * base argument. After the base merge it sets the total to net plus tax. For each item it strips
 * VAT from the gross retail and purchase prices to fill a ValueSummary. It adds the DocNumber text
 * to the header and can emit a payload holding the header id and every attached line.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Rozbudowywalny parser dokumentu sklepu detalicznego.
 */
public class PlainDocument2 extends DocumentBuilder {

    /** Tworzy dokument sprzedaży. */
    public PlainDocument2(int pricingMode, FieldAccessor header, FieldAccessor parameters,
            HashMap prices, HashMap lookups, ReceiptState2 receiptState) {
        super(pricingMode, header, parameters, prices, lookups, receiptState, false);
    }

    /**
     * Tworzenie nagłówka dokumentu.
     */
    @Override
    public void initHeader() throws DataException {
        super.initHeader();
    }

    /**
     * Obliczenie wartości dokumentu.
     */
    @Override
    protected void mergeLines() throws SqlParseException, DataException {

        super.mergeLines();

        // suma całkowita dokumentu
        INumber total = primaryHeader.getNetto().add(primaryHeader.getPodatek());
        // Reads Netto and Podatek only after super.mergeLines, so the total uses the values that
        // call left in the header.
        primaryHeader.setRazem(total);

    }

    /** Algorytm obliczenia cen. */
    @Override
    protected ValueSummary computePrices(FieldAccessor item,
            FieldAccessor sellPrice,
            FieldAccessor stockPrice,
            int sequenceNumber,
            int kind) throws DataException {
        // The header price level becomes the summary index for every line.
        int lineNumber = primaryHeader.getPoziomCen();

        // cena magazynowa lub ewidencyjna
        BigDecimal purchasePrice = null;
        // The stock row's cenamag is used when a stock row exists; otherwise the sell row's cenaew
        // is used, and this value lands in vatValue.
        if (stockPrice != null)
            purchasePrice = stockPrice
                .getBigDecimal("cenamag");
        else
            purchasePrice = sellPrice
                .getBigDecimal("cenaew");

        INumber quantity = TNumbersFactory.createNumber(item
            .getBigDecimal("correcteddeliveryquantity"));
        // A gross price P becomes P × 100 / (rate + 100), so RetailPriceBrutto 123 at rate 23
        // gives 12300 / 123 = 100.0000 at four places.
        INumber vatDivisor = TNumbersFactory.createNumber(item.getBigDecimal("VatRateValue")).add(
            TNumbersFactory.HUNDRED);
        INumber sellPriceNet = TNumbersFactory.createNumber(
            item.getBigDecimal("RetailPriceBrutto")).multiply(TNumbersFactory.HUNDRED)
            .divideStd(vatDivisor, 4);
        // The purchase price is made net the same way but at two places, so 61.50 at rate 23 gives
        // 50.00.
        INumber purchasePriceBrutto = TNumbersFactory.createNumber(
            item.getBigDecimal("PurchasePriceBrutto")).multiply(
            TNumbersFactory.HUNDRED).divideStd(vatDivisor, 2);

        int calcType = 1;
        INumber grossValue = sellPriceNet;
        INumber netValue = purchasePriceBrutto;

        // The line value is the net purchase price times the corrected delivery quantity, rounded
        // to four places: 50.00 × 3 = 150.0000.
        INumber deposit = netValue.multiply(quantity).round(4);

        INumber dummyValue = TNumbersFactory.ZERO;
        INumber gross = TNumbersFactory.createNumber(netValue);
        INumber unitPrice = TNumbersFactory.createNumber(sellPrice.getBigDecimal("CenaEw"));

        // The slots are filled as they stand: quantity holds the net retail price, vatValue the
        // stock or record price, discount CenaEw, and total zero, while grossValue is a separate
        // copy of netValue.
        ValueSummary result = new ValueSummary();
        result.kind = calcType;
        result.index = lineNumber;
        result.total = dummyValue;
        result.grossValue = gross;
        result.netValue = netValue;
        result.deposit = deposit;
        result.quantity = grossValue;
        result.vatValue = TNumbersFactory.createNumber(purchasePrice);
        result.discount = (unitPrice);
        return result;
    }

    /**
     * DocId and ExtDokId both carry the header DokId, and TypDok carries the given code.
     */
    @Override
    public FieldStruct buildPayload(int code) throws DataException {
        FieldStruct struct = new FieldStruct();
        struct.setInteger("Aktywny", Integer.valueOf(primaryHeader.getAktywny()));
        struct.setString("DocId", String.valueOf(primaryHeader.getDokId()));
        struct.setString("ExtDokId", String.valueOf(primaryHeader.getDokId()));
        struct.setInteger("TypDok", Integer.valueOf(code));

        StructValue packs = new StructValue(DataType4.STRUCT);
        // Each attachment becomes one DocItems row keyed by its Kolejnosc; its parent id is
        // unboxed, so a line without one throws NullPointerException.
        for (Iterator it = attachments.iterator(); it.hasNext();) {
            DocumentWithLines doc = (DocumentWithLines) it.next();
            FieldStruct line = new FieldStruct();
            line.setString("ExtId", String.valueOf(doc.document.getKolejnosc()));
            line.setIdentifier("ReceiptItemId", UdrIdFactoryProvider.create().intId(
                doc.document.getParentId().intValue()));
            line.setInteger("Kolejnosc", Integer.valueOf(doc.document.getKolejnosc()));
            packs.add(line);
        }
        struct.setTable("DocItems", packs);

        return struct;
    }

    /**
     * Dopisanie uwag nagłówka wraz z numerem dokumentu.
     */
    @Override
    protected void addHeaderNotes() throws DataException {
        super.addHeaderNotes();

        String FIELD_DocNumber = "DocNumber";
        // The number text with meaning 28 is added after the base notes, and only when DocNumber
        // is present.
        if (config.hasField(FIELD_DocNumber)) {
            // numer
            DocumentText num = new DocumentText();
            num.setZnaczenie(28);
            num.setTekst(config.getString(FIELD_DocNumber));
            headerAttributes.add(num);
        }
    }
    
    /**
     * Dokument nie dopisuje danych wydruku.
     */
    @Override
    protected void addPrintData() {
    
    }

}
