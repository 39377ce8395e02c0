/*
 * Builds a retail sales document by overriding DocumentBuilder hooks. mergeLines sets the total to
 * net plus tax and stores the header decimal settings, which appendDiscounts reads, so mergeLines
 * has to run first. computePrices chooses one of four pricing paths for each item, using the
 * useRetailPrices flag and the item's calcType. The document links to the first connected
 * document, tags connected documents of type 1024 with a pending status, and adds its own number
 * and pending status to the header.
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
public class RetailDocument extends DocumentBuilder {
	/**
	 * When true, every item takes the retail-price path in computePrices, whatever its calcType.
	 */
	private boolean useRetailPrices = false;

	/** Value settings of the document (as mergeLines builds them from the header); set by mergeLines. */
	private DocumentSettings decimals = null;

	/** Tworzy dokument sprzedaży. */
	public RetailDocument(int pricingMode, FieldAccessor header,
			FieldAccessor parameters, HashMap prices, HashMap lookups,
			ReceiptState2 receiptState, boolean useRetailPrices) {
		super(pricingMode, header, parameters, prices, lookups, receiptState,
				false);
		this.useRetailPrices = useRetailPrices;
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
		// Built from the header only after the base merge; appendDiscounts dereferences this
		// field, so calling it earlier would throw NullPointerException.
		decimals = new DocumentSettings(primaryHeader, false);

		// suma całkowita dokumentu
		INumber total = primaryHeader.getNetto().add(primaryHeader.getPodatek());
		primaryHeader.setRazem(total);

	}

	/**
	 * Uzupełnienie zależności dokumentów.
	 */
	@Override
	protected void appendExtras() throws DataException {
		String FIELD_ConnectedDocumentTable = "ConnectedDocumentTable";
		if (!config.hasField(FIELD_ConnectedDocumentTable)
				|| config.getTable(FIELD_ConnectedDocumentTable).size() == 0)
			return;

		// Only the first row of ConnectedDocumentTable is linked, as the previous document; a
		// non-numeric DocId throws NumberFormatException.
		FieldAccessor item = (FieldAccessor) config.getTable(
				FIELD_ConnectedDocumentTable).getItem(0);
		DocumentDependency payment = new DocumentDependency();
		int lid = Integer.valueOf(item.getString("DocId")).intValue();
		payment.setPoprzedniDokId(lid);
		payments2.add(payment);
	}

	/**
	 * Algorytm obliczenia cen.
	 */
	@Override
	protected ValueSummary computePrices(FieldAccessor item,
			FieldAccessor sellPrice, FieldAccessor stockPrice,
			int sequenceNumber, int kind) throws DataException {
		int lineNumber = primaryHeader.getPoziomCen();

		// cena magazynowa lub ewidencyjna
		BigDecimal purchasePrice = null;
		if (stockPrice != null)
			purchasePrice = stockPrice.getBigDecimal("cenamag");
		else
			purchasePrice = sellPrice.getBigDecimal("cenaew");

		INumber quantity = TNumbersFactory.createNumber(item
				.getBigDecimal("correcteddeliveryquantity"));
		// The VAT rate plus 100 is the divisor used to strip VAT from gross prices, so 123 × 100 /
		// 123 = 100.0000 at rate 23.
		INumber divisor = TNumbersFactory.createNumber(
				item.getBigDecimal("VatRateValue")).add(
				TNumbersFactory.HUNDRED);
		INumber retailPriceNet = TNumbersFactory.createNumber(
				item.getBigDecimal("RetailPriceBrutto")).multiply(
				TNumbersFactory.HUNDRED).divideStd(divisor, 4);
		INumber sellPriceNet = TNumbersFactory.createNumber(sellPrice
				.getBigDecimal("CenaEw"));

		int calcType = 1;
		INumber grossValue = retailPriceNet;
		INumber netValue = TNumbersFactory.ZERO;
		INumber deposit = TNumbersFactory.ZERO;

		INumber dummyValue = TNumbersFactory.ZERO;
		// Retail-price path, kind 3: the old retail price made net fills the quantity slot, CenaEw
		// becomes the net value, and the line value is CenaEw times quantity at four places.
		if (useRetailPrices) {
			calcType = 3;
			grossValue = TNumbersFactory
					.createNumber(item.getBigDecimal("Oldretailpricebrutto"))
					.multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 4);
			netValue = TNumbersFactory.createNumber(sellPrice
					.getBigDecimal("CenaEw"));
			deposit = netValue.multiply(quantity).round(4);

		} else if (item.getInteger("calcType") == 3) {
			// Bulk-pack path, kind 8: PurchasePriceBrutto 123 at rate 23 gives a net pack price of
			// 100.00, and 12 per pack gives 8.3333 per unit; the line value is the whole pack
			// price, not multiplied by quantity.
			calcType = 8;
			// cena zakupu netto opakowania zbiorczego
			INumber bulkPackNet = TNumbersFactory
					.createNumber(item.getBigDecimal("PurchasePriceBrutto"))
					.multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 2);
			netValue = bulkPackNet.divideStd(TNumbersFactory.createNumber(item
					.getBigDecimal("quantityinbullpack")), 4);
			deposit = bulkPackNet;
		} else if (item.getInteger("calcType") == 1) {
			calcType = 2;
			// With payment form 1 the corrected gross total is the source; otherwise the corrected
			// net total becomes the line value. In each case a zero quantity leaves netValue at
			// zero.
			if (primaryHeader.getFormaPlat() == 1) {

				INumber requestedGross = TNumbersFactory.createNumber(item
						.getBigDecimal("correctedtotalpurchasebrutto"));
				INumber vatRate = TNumbersFactory.createNumber(item
						.getBigDecimal("vatratevalue"));
				// A positive rate strips VAT from the total: 246 at rate 23 gives 246 / 1.23 =
				// 200.0000, and 4 units give 50.0000 each.
				if (vatRate.isPositive()) {
					INumber vatScale = vatRate.multiply(TNumbersFactory
							.createNumber(0.01));
					INumber vatAddon = vatScale.add(TNumbersFactory.ONE);

					deposit = TNumbersFactory.createNumber(requestedGross)
							.divideStd(vatAddon, 4);
					// As in the other branch, quantity is checked for zero here.
					if (!quantity.isZero())
						netValue = deposit.divideStd(quantity, 4);
				} else {
					// With a zero or negative rate the gross total is split per unit unchanged,
					// and the line value keeps its initial zero.
					if (!quantity.isZero())
						netValue = requestedGross.divideStd(quantity, 4);
				}
			} else {
				deposit = TNumbersFactory.createNumber(item
						.getBigDecimal("CorrectedTotalPurchaseNetto"));
				// nie dzielimy przez zero !!!
				if (!quantity.isZero())
					netValue = deposit.divideStd(quantity, 4);
			}
		} else {
			// cena zakupu netto
			netValue = TNumbersFactory
					.createNumber(
							item.getBigDecimal("PurchasePriceBrutto"))
					.multiply(TNumbersFactory.HUNDRED).divideStd(divisor, 2);
			// Default path: the net purchase price at two places times quantity, rounded to four
			// places.
			deposit = netValue.multiply(quantity).round(4);
		}

		INumber gross = TNumbersFactory.createNumber(netValue);

		// The slots are filled as they stand: quantity holds the net retail price from the chosen
		// path, grossValue a copy of netValue, vatValue the stock or record price, discount
		// CenaEw, and total zero.
		ValueSummary result = new ValueSummary();
		result.kind = calcType;
		result.index = lineNumber;
		result.total = dummyValue;
		result.grossValue = gross;
		result.netValue = netValue;
		result.deposit = deposit;
		result.quantity = grossValue;
		result.vatValue = TNumbersFactory.createNumber(purchasePrice);
		result.discount = sellPriceNet;
		return result;
	}

	/**
	 * Same payload shape as in PlainDocument2: the header id in DocId and ExtDokId, the code in
	 * TypDok, and one DocItems row per attachment.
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
			line.setIdentifier("ReceiptItemId", UdrIdFactoryProvider.create()
					.intId(doc.document.getParentId().intValue()));
			line.setInteger("Kolejnosc",
					Integer.valueOf(doc.document.getKolejnosc()));
			packs.add(line);
		}
		struct.setTable("DocItems", packs);

		return struct;
	}

	/** Implementacja fabrycznej metody budującej obiekt przetworzonej pozycji. */
	@Override
	protected DocumentWithLines createItem(FieldAccessor quantity,
			FieldAccessor price, FieldAccessor history, int sequenceNumber,
			int objectCode) throws DataException {
		// The object code argument is ignored; the base always receives 1.
		return super.createItem(quantity, price, history, sequenceNumber,
				1);
	}

	/**
	 * Dopisanie uwag nagłówka wraz z numerem dokumentu.
	 */
	@Override
	protected void addHeaderNotes() throws DataException {
		super.addHeaderNotes();

		String FIELD_DocNumber = "DocNumber";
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
	protected void addPrintData() {}
	
	/**
	 * Adds this document's pending status to the header as meaning 119.
	 */
	@Override
	protected void addStatusNote() throws DataException {
		DocumentText status = new DocumentText();
		status.setZnaczenie(119);
		status.setTekst(pendingFlag());
		headerAttributes.add(status);
	}

	/**
	 * Dopisz wpis z informacją z jakich paragonów korzystała spłata.
	 */
	@Override
	protected void appendDiscounts() throws DataException {

		// Connected statuses are written only when the header decimal settings report precision 1.
		if (decimals.getPrecision() != 1)
			return;

		String FIELD_ConnectedDocumentTable = "ConnectedDocumentTable";
		if (config.hasField(FIELD_ConnectedDocumentTable)) {

			ValueList3 link = config.getTable(FIELD_ConnectedDocumentTable);
			for (int i = 0; i < link.size(); i++) {
				FieldAccessor fac = (FieldAccessor) link.getItem(i);
				// Only rows with DocumentType 1024 get a status, and each text is bound to that
				// connected document's id.
				if (fac.getInteger("DocumentType") != 1024)
					continue;
				int id = Integer.valueOf(fac.getString("DocId")).intValue();

				// Status z paragonu
				DocumentText status = new DocumentText();
				status.setDokId(id);
				status.setZnaczenie(119);
				status.setTekst(pendingFlag());
				extraAttributes.add(status);
			}
		}
	}
	
	/**
	 * IsPending values 0, 2 and 4 map to "1" and every other value maps to "0"; both status
	 * writers share this mapping.
	 */
	private String pendingFlag() throws DataException {
		int value = config.getInteger("IsPending");
		return (value == 0
				|| value == 2
				|| value == 4) ? "1"
				: "0";
	}
}
