package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds an invoice tied to a Z report. The Z report reference may be null, and then the Z-report
 * header notes and extra attributes are skipped. The sequence number is the invoice's position
 * within that report.
 */
public class InvoiceWithZReport extends DocumentBuilder {

	private DepositDocument zReport = null;
	private int sequenceNumber = -1;

	/** Value settings of the document (built from the header in mergeLines, as in RetailDocument). */
	private DocumentSettings decimals = null;

	/**
	 * Konstruktor dokumentu.
	 * 
	 * @param pricingMode
	 *            - parametr PricingMode z WE.
	 * @param header
	 *            - rekord z danymi nagłówowymi.
	 * @param parameters
	 *            - parametry, ustawienia systemowe i inne.
	 * @param prices
	 *            - cache z ostatnimi cenami.
	 * @param lookups
	 *            - cache z mapowaniami kategorii, grup towarów etc. na
	 *            identyfikatory systemu
	 * @param receiptState
	 *            - stan transakcji sprzedaży (otwarta/zamknięta).
	 * @param zReport
	 *            - dokument dobowy do którego jest przypisana faktura
	 * @param sequenceNumber
	 *            - numer kolejny w raporcie Z
	 * @param isPending
	 *            - czy dokument jest wstrzymany.
	 */
	public InvoiceWithZReport(int pricingMode, FieldAccessor header,
			FieldAccessor parameters, HashMap prices, HashMap lookups,
			ReceiptState2 receiptState, DepositDocument zReport,
			int sequenceNumber, boolean isPending) {
		super(pricingMode, header, parameters, prices, lookups, receiptState,
				isPending);
		this.zReport = zReport;
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Tworzenie nagłówka dokumentu.
	 */
	@Override
	public void initHeader() throws DataException {
		super.initHeader();

		// These flags are read only when index is -1. Any other value leaves the invoice
		// kind and response code as the base class set them.
		if (index == -1) {
			String FIELD_InvoiceVatCreatedBySaveAsInvoiceVat = "InvoiceVatCreatedBySaveAsInvoiceVat";
			if (config.hasField(FIELD_InvoiceVatCreatedBySaveAsInvoiceVat)
					&& config.getBoolean(FIELD_InvoiceVatCreatedBySaveAsInvoiceVat))
				context.setInvoiceKind(1);

			if (config.hasField("ExtType")) {
				// Only the split-payment and fiscal-invoice ext types change the response code.
				// Any other ExtType value leaves it untouched.
				if (config.getInteger("ExtType") == InvoiceType.tdFakturaVatSplitPayment
						.getCode())
					context.setResponseCode(ResponseType.rspPodzielnaPlatnosc
							.getCode());
				else if (config.getInteger("ExtType") == InvoiceType.tdFakturaFiskalna
						.getCode())
					context.setResponseCode(ResponseType.rspFakturaFiskalna
							.getCode());
			}

		}

	}

	/**
	 * Obliczenie wartości dokumentu.
	 */
	@Override
	protected void mergeLines() throws SqlParseException, DataException {

		super.mergeLines();
		decimals = new DocumentSettings(primaryHeader, false);

		// suma całkowita dokumentu
		INumber total = primaryHeader.getNetto().add(primaryHeader.getPodatek());
		// Gross total is recomputed here as net plus VAT after the base merge. The paid total then
		// takes the same value, so the invoice counts as fully paid.
		primaryHeader.setRazem(total);

		// płatności
		primaryHeader.setDoZaplaty(total);

		String fieldName = "CurrencyInfo";
		if (config.hasField(fieldName)
				&& config.getTable(fieldName) != null) {
			ValueList3 currencyInfo = config.getTable(fieldName);
			// A payment type is derived only when there is exactly one currency and exactly one
			// payment form. With several, or none, the base-class payment settings stay as they
			// were.
			if (currencyInfo.size() == 1) {
				FieldAccessor ci = (FieldAccessor) currencyInfo.getItem(0);
				if (ci.getTable("paymentforms").size() == 1) {
					FieldAccessor pf = (FieldAccessor) ci
							.getTable("paymentforms").getItem(0);
					FieldAccessor pform = pf.getStruct("PaymentForm");
					// Form types 0, 1 and 2 set the change amount to the full total. Type 5 zeroes
					// it and takes the payment code from the header's Value1. Any other type
					// changes nothing.
					if (pform.getInteger("Type") == 0) {
						primaryHeader.setFormaPlat(0);
						primaryHeader.setTerminPlat(0);
						primaryHeader.setZaplacono(total);
					} else if (pform.getInteger("Type") == 2
							|| pform.getInteger("Type") == 1) {
						primaryHeader.setFormaPlat(3);
						primaryHeader.setTerminPlat(0);
						primaryHeader.setZaplacono(total);
					} else if (pform.getInteger("Type") == 5) {
						primaryHeader.setFormaPlat(1);
						// Value1 is truncated to int, so a value such as 3.7 becomes code 3.
						primaryHeader.setTerminPlat(config.getBigDecimal("Value1")
								.intValue());
						primaryHeader.setZaplacono(TNumbersFactory.ZERO);
					}
				}
			}

			// linie wydruku z informacji o walucie
			ArrayList currCodes = PrintLineFactory.buildLines(currencyInfo,
					decimals.getFormat(), false);

			// wciśnięcie tekstów do dokumentu
			for (Iterator it = currCodes.iterator(); it.hasNext();)
				remarks.add((DocumentText) it.next());
		}
	}

	@Override
	protected void prepareLines() throws DataException {
		linkedItems = new ArrayList();
		String FIELD_ConnectedDocumentTable = "ConnectedDocumentTable";
		if (config.hasField(FIELD_ConnectedDocumentTable)) {

			ValueList3 link = config.getTable(FIELD_ConnectedDocumentTable);
			for (int i = 0; i < link.size(); i++) {
				FieldAccessor fac = (FieldAccessor) link.getItem(i);
				// Linked documents of type 22 are skipped. Every other link becomes a settlement
				// record with zero amount and order 1.
				if (fac.getInteger("type") == 22)
					continue;
				RozliczaRecord record = new RozliczaRecord();
				record.setRozliczenie(TNumbersFactory.ZERO);
				// DocId must be a decimal integer string. Otherwise Integer.valueOf throws
				// NumberFormatException and aborts line preparation.
				int uid = Integer.valueOf(fac.getString("DocId")).intValue();
				record.setRozliczanyDokId(uid);
				record.setKolejnosc(1);
				linkedItems.add(record);
			}
		}
	}

	@Override
	protected DocumentWithLines createItem(FieldAccessor quantity,
			FieldAccessor price, FieldAccessor history, int sequenceNumber,
			int objectCode) throws DataException {
		// The object code passed in is ignored, and 0 is always forwarded to the base factory.
		DocumentWithLines elt = super.createItem(quantity, price, history,
				sequenceNumber, 0);

		if (quantity.hasField("SellPrice")) {
			// The rate is built from the line's scale shifted two places, e.g. scale 23 gives
			// 0.23. A scale of -1 is passed as the rate's flag. The gross SellPrice is then
			// reduced to net with that rate.
			VatRate5 vatRate = VatRateFactory.createRate(
					DataUtils.newIdentifier(), TNumbersFactory.createNumber(
							elt.document.getStawka()).moveDecimalPoint(-2),
					elt.document.getStawka() == -1);
			BigDecimal bd = quantity.getBigDecimal("SellPrice");
			INumber price1 = TNumbersFactory.createNumber(bd);
			price1 = vatRate.toNet(price1);
			elt.document.setCenaDet(price1);
		}
		return elt;
	}

	@Override
	protected void finishBuild() throws DataException {

		String fieldName = "TaxPayerExternalId";
		// TaxPayerExternalId must be present and numeric. A missing or non-numeric value makes the
		// contractor id parse fail.
		String id = config.getString(fieldName);

		shipment = new DocAdditionalContractor();
		shipment.setMeaning(1);
		shipment.setContractorId(Integer.valueOf(id).intValue());
	}

	/**
	 * Do faktury są drukowane uwagi, opisy towarów i data dostawy
	 */
	@Override
	protected void addHeaderNotes() throws DataException {
		DocumentText attr = new DocumentText();
		String fieldName = "Description";
		// The description note (meaning 71) is added before the base notes, so it precedes them in
		// headerAttributes.
		if (config.hasField(fieldName)
				&& config.getString(fieldName).length() > 0) {
			attr = new DocumentText();
			attr.setZnaczenie(71);
			attr.setTekst(config.getString(fieldName));
			headerAttributes.add(attr);
		}

		super.addHeaderNotes();

		// opisy towarów
		super.addDescriptionLines();

		// data dostawy
		attr = new DocumentText();
		attr.setZnaczenie(186);
		// Delivery date is the creation timestamp formatted to the second, e.g. 20240131153000.
		attr.setTekst(DateFactory
				.fromDate(config.getDate("CreationDateTime"))
				.format("yyyyMMddHHmmss"));
		headerAttributes.add(attr);

		// dane sprzedawcy (adres, nip...)
		Map dana = DocumentFactory4.toPrintMapForTransfers(config.getStruct("TaxPayerPrintData"));
		Iterator it = dana.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Print-map entries with null values are skipped, so only filled seller fields become
			// header texts. Keys must be Integer meanings.
			if (entry.getValue() == null)
				continue;
			DocumentText item = new DocumentText();
			item.setZnaczenie(((Integer) entry.getKey()).intValue());
			item.setTekst((String) entry.getValue());
			headerAttributes.add(item);
		}

		//
		// Informacje o powiązanym raporcie Z
		//
		if (zReport != null) {

			// Numer raportu
			DocumentText num = new DocumentText();
			num.setZnaczenie(137);
			num.setTekst(String.valueOf(zReport.getDokId()));
			headerAttributes.add(num);

			// Data raportu
			DocumentText date = new DocumentText();
			date.setZnaczenie(28);
			// Meaning 28 carries "<series> z <yyyy-MM-dd>" of the Z report, while meaning 137
			// carries the report number.
			date.setTekst(zReport.getNrDok() + " z "
					+ zReport.getData().format("yyyy-MM-dd"));
			headerAttributes.add(date);
		}
	}

	/**
	 * Dopisz wpis z informacją Z jakiego raportu pochodzi faktura.
	 */
	@Override
	protected void appendDiscounts() {

		if (zReport == null)
			return;

		// Data z Faktury
		DocumentText date = new DocumentText();
		// Both entries are keyed by the Z report number. Their text is left empty here and filled
		// in later by assignDocumentId, once the document number and date are known.
		date.setDokId(zReport.getDokId().intValue());
		date.setZnaczenie(28);
		extraAttributes.add(date);

		// Numer z Faktury
		DocumentText num = new DocumentText();
		num.setDokId(zReport.getDokId().intValue());
		num.setZnaczenie(29);
		extraAttributes.add(num);
	}

	/**
	 * Dopisz wpis o numerze pozycji w raporcie Z.
	 */
	@Override
	protected void appendPayments() {
		// The Z-report position is written onto the quantity record instead of adding payments.
		summary.setCashRegisterId(sequenceNumber);
	}

	@Override
	protected void assignDocumentId() {
		// Runs after the base assigns ids, so index is used as the owning id for every
		// currency text line.
		super.assignDocumentId();

		for (Iterator it = remarks.iterator(); it.hasNext();) {
			DocumentText before = (DocumentText) it.next();
			before.setDokId(index);
		}

		for (Iterator it = extraAttributes.iterator(); it.hasNext();) {
			DocumentText before = (DocumentText) it.next();
			switch (before.getZnaczenie()) {
			case 28:
				// Fills the placeholders from appendDiscounts. Meaning 28 gets "<number> z <date>"
				// of this invoice, and meaning 29 gets the index value.
				String number = primaryHeader.getNrDok() + " z "
						+ primaryHeader.getData().format("yyyy-MM-dd");
				before.setTekst(number);
				break;

			case 29:
				before.setTekst(String.valueOf(index));
				break;
			}
		}
	}

	/** returns document number */
	public String getDocumentNumber() {
		return primaryHeader.getNrDok();
	}
}
