/*
 * Builds a sales document by overriding DocumentBuilder hooks, with simpler pricing than the
 * retail builders: each item is priced from its net purchase price, either per unit or per bulk
 * pack depending on calcType. After the base merge the total is set to net plus tax. The header
 * gets the DocNumber text and a pending status, and a payload holding the header ids and attached
 * lines can be built.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SimpleDocumentBuilder extends DocumentBuilder {

    /** Tworzy dokument sprzedaży. */
    public SimpleDocumentBuilder(int pricingMode, FieldAccessor header, FieldAccessor parameters, HashMap prices,
	    HashMap lookups, ReceiptState2 receiptState) {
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
	primaryHeader.setRazem(total);

    }

    /**
     * Algorytm obliczenia cen.
     */
    @Override
    protected ValueSummary computePrices(FieldAccessor item, FieldAccessor sellPrice, FieldAccessor stockPrice,
	    int sequenceNumber, int kind) throws DataException {
	int lineNumber = primaryHeader.getPoziomCen();

	// cena magazynowa lub ewidencyjna
	BigDecimal purchasePrice = null;
	// The stock row's cenamag is preferred; without a stock row the sell row's cenaew is used, and
	// it ends up in vatValue.
	if (stockPrice != null)
	    purchasePrice = stockPrice.getBigDecimal("cenamag");
	else
	    purchasePrice = sellPrice.getBigDecimal("cenaew");

	INumber quantity = TNumbersFactory
		.createNumber(item.getBigDecimal("correcteddeliveryquantity"));
	// A gross price P becomes P × 100 / (rate + 100), so 123 at rate 23 gives 100.
	INumber divisor = TNumbersFactory.createNumber(item.getBigDecimal("VatRateValue"))
		.add(TNumbersFactory.HUNDRED);
	INumber sellPriceNet = TNumbersFactory
		.createNumber(item.getBigDecimal("RetailPriceBrutto"))
		.multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 4);
	// CenaEw is passed through unchanged into the discount slot.
	INumber netPurchasePrice = (TNumbersFactory.createNumber(sellPrice.getBigDecimal("CenaEw")));

	int calcType = 1;
	INumber grossValue = TNumbersFactory.ZERO;
	INumber deposit = TNumbersFactory.ZERO;

	INumber dummyValue = TNumbersFactory.ZERO;
	// calcType 3 marks a bulk pack: PurchasePriceBrutto 123 at rate 23 gives a net pack price of
	// 100.00, which is the line value, and 12 per pack gives 8.3333 per unit.
	if (item.getInteger("calcType") == 3) {
	    calcType = 8;
	    // cena zakupu netto opakowania zbiorczego
	    deposit = TNumbersFactory.createNumber(item.getBigDecimal("PurchasePriceBrutto"))
		    .multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 2);

	    grossValue = deposit.divideStd(
		    TNumbersFactory.createNumber(item.getBigDecimal("quantityinbullpack")), 4);
	} else {
	    // cena zakupu netto
	    grossValue = TNumbersFactory.createNumber(item.getBigDecimal("PurchasePriceBrutto"))
		    .multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 2);
	    // Per-unit path: the line value is the net unit price times quantity at four places, for
	    // example 50.00 × 3 = 150.0000.
	    deposit = grossValue.multiply(quantity).round(4);
	}

	INumber gross = TNumbersFactory.createNumber(grossValue);

	// netValue and grossValue both carry the net purchase unit price, quantity holds the net
	// retail price, and vatValue holds the stock or record price.
	ValueSummary result = new ValueSummary();
	result.kind = calcType;
	result.index = lineNumber;
	result.total = dummyValue;
	result.grossValue = gross;
	result.netValue = grossValue;
	result.deposit = deposit;
	result.quantity = sellPriceNet;
	result.vatValue = TNumbersFactory.createNumber(purchasePrice);
	result.discount = (netPurchasePrice);
	return result;
    }

    /**
     * DocId and ExtDokId both take the header DokId; each attachment becomes a DocItems row with
     * its Kolejnosc as ExtId and its parent id turned into ReceiptItemId.
     */
    @Override
    public FieldStruct buildPayload(int code) throws DataException {
	FieldStruct struct = new FieldStruct();
	struct.setInteger("Aktywny", Integer.valueOf(primaryHeader.getAktywny()));
	struct.setString("DocId", String.valueOf(primaryHeader.getDokId()));
	struct.setString("ExtDokId", String.valueOf(primaryHeader.getDokId()));
	struct.setInteger("TypDok", Integer.valueOf(code));

	StructValue packs = new StructValue(DataType4.STRUCT);
	for (Iterator it = attachments.iterator(); it.hasNext();) {
	    DocumentWithLines doc = (DocumentWithLines) it.next();
	    FieldStruct line = new FieldStruct();
	    line.setString("ExtId", String.valueOf(doc.document.getKolejnosc()));
	    line.setIdentifier("ReceiptItemId",
		    UdrIdFactoryProvider.create().intId(doc.document.getParentId().intValue()));
	    line.setInteger("Kolejnosc", Integer.valueOf(doc.document.getKolejnosc()));
	    packs.add(line);
	}
	struct.setTable("DocItems", packs);

	return struct;
    }

    /** Implementacja fabrycznej metody budującej obiekt przetworzonej pozycji. */
    @Override
    protected DocumentWithLines createItem(FieldAccessor quantity, FieldAccessor price, FieldAccessor history,
	    int sequenceNumber, int objectCode) throws DataException {
	// The given object code is ignored; the base always receives 0.
	return super.createItem(quantity, price, history, sequenceNumber, 0);
    }

    /**
     * Dopisanie uwag nagłówka wraz z numerem dokumentu.
     */
    @Override
    protected void addHeaderNotes() throws DataException {
	super.addHeaderNotes();

	String FIELD_DocNumber = "DocNumber";
	// The number text with meaning 28 is added after the base notes, and only when DocNumber
	// exists.
	if (config.hasField(FIELD_DocNumber)) {
	    // numer
	    DocumentText num = new DocumentText();
	    num.setZnaczenie(28);
	    num.setTekst(config.getString(FIELD_DocNumber));
	    headerAttributes.add(num);
	}
    }

    /**
     * Dopisanie statusu wstrzymania dokumentu.
     */
    @Override
    protected void addStatusNote() throws DataException {
	String empty = "";
	int value = config.getInteger("IsPending");
	// IsPending 0, 2 or 4 gives status "1" and any other value gives "0", written as meaning 119;
	// the initial empty string is always overwritten.
	empty = (value == 0 || value == 2
		|| value == 4) ? "1" : "0";
	DocumentText status = new DocumentText();
	status.setZnaczenie(119);
	status.setTekst(empty);
	headerAttributes.add(status);
    }
}
