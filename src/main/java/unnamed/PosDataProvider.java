/*
 * Serves lookup data to the POS from a local file instead of a live server. Each lookup getter
 * passes a record type to fetch, which opens a fresh FileDocumentSource reader on dataPath;
 * TransmittedDataReader then hands back each record's TransmittedData struct. Document comments
 * are read once, from two record types, into a static map on the first readDocumentType call, and
 * are served from that map afterward. connect reports a fixed capability set, and isConnected
 * always answers true. The sending, querying and handling operations return null or empty
 * structures, or do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

public class PosDataProvider implements PcmExchange{

	/**
	 * Path handed to every FileDocumentSource that fetch creates. No method here keeps a reader,
	 * so each lookup opens the file again and sees its current contents.
	 */
	private String dataPath;

	@Override
	public void sendVignetteTurnover(FieldAccessor inValues) {
		return;
	}
	
	/**
	 * Static, so one map is shared by every instance and is filled at most once for the life of
	 * the class. Keys are Integer codes from DocumentType8 and values are the records read for
	 * them; because the HashMap is raw, each get needs a cast.
	 */
	private static HashMap commentsCache = null;
	
	
	@Override
	public void initialize() {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void beginExchange() {
		
	}

	/**
	 * Like most request methods below, this ignores its input and returns null, so callers get no
	 * response structure to read.
	 */
	@Override
	public FieldAccessor handleRequest(FieldAccessor inValues) {
		return null;
	}

	@Override
	public boolean isConnected() {
		// Always reported as connected. The service export loop that polls this method therefore
		// leaves on its first check without sleeping.
		return true;
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public int getLocalPosNumber() {
		// No local POS number is known here, so 0 is returned.
		return  0;
	}

	@Override
	public VersionInfo2 getApplicationVersion() {
		// The version comes from the running application rather than from the data file.
		return MainApplication.getVersionInfo();
	}

	@Override
	public boolean getDocumentFlag() {
		return false;
	}

	@Override
	public void voidRecord(FieldAccessor inValues) {
	}

	@Override
	public FieldAccessor handleQuery(FieldAccessor inValues) {
		return null;
	}

	@Override
	public RowPair execute(RowPair inValues) {
		return null;
	}

	@Override
	public FieldAccessor handleUpdate(FieldAccessor inValues) {
		return null;
	}
	
	@Override
	public FieldAccessor handleCommand(FieldAccessor inValues) {
		return null;
	}

	@Override
	public RefreshableView getPlaces(PlaceType place, CalendarDate fromDate,
			boolean forSales) throws DataExchangeException {
		// Only AIRLINE and AIRPORT have a record type here. Any other place yields null instead of
		// an empty cursor, so callers must check for null.
		switch(place) {
		case AIRLINE:
			return fetch(ExtendedDocumentType.SendAirline);
		case AIRPORT:
			return fetch(ExtendedDocumentType.SendAirport);
		default:
			return null;
		}
	}

	@Override
	public RefreshableView getBarcodeFormats() throws DataExchangeException {
		// As with the other fetch-based getters, the caller receives an open reader positioned
		// before its first record.
		return fetch(ExtendedDocumentType.SendBarcodeFormat);
	}

	@Override
	public FieldAccessor handleNotice(FieldAccessor inValues) {
		// Not implemented
		return null;
	}

	@Override
	public FieldAccessor readDocumentType(int docType, int docSubType,
			boolean getLines) throws DataExchangeException {
		// The lookup below runs on every call, but the map is built only on the first.
		// SendComments records fill the sale and cash document types, then SendMmComments records
		// fill the rest, and each reader is closed after its block.
		if (commentsCache == null ) {
			// The map is assigned before any reading. If a fetch below throws, the partly filled
			// map stays, later calls do not read again, and they throw for the missing types
			// instead.
			commentsCache = new HashMap();
			// Each next/getModel pair takes the next record, so the listed types receive
			// records in file order. With three records, PayIn, PayOut and InvoiceForReceipt get
			// one each and the rest are skipped.
			RefreshableView comments = fetch(ExtendedDocumentType.SendComments);
			try {
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.PayIn.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.PayOut.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.InvoiceForReceipt.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.ReceiptRefund.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.Domestic_Release.getCode()), comments.getModel());
			} catch (DataException e) {
				e.printStackTrace();
			}
			// Close runs after the try block, so it also follows a DataException that was only
			// printed.
			comments.close();

			// The same pairing applies to the second file. With five records,
			// InternalDeliveryCorrection, Inventory, Waste, InternalDelivery and ExternalDelivery
			// get one each, and the seven types after them stay absent.
			comments = fetch(ExtendedDocumentType.SendMmComments);
			try {
				// Wyjątki rzucone przez comments.next() albo comments.getModel()
				// są tylko wypisywane; zostają dane, które już odczytano
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.InternalDeliveryCorrection.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.Inventory.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.Waste.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.InternalDelivery.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.ExternalDelivery.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.InternalOrder.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.ExternalOrder.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.InternalIssue.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.ExternalIssue.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.GiveBackToProvider.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.Complaint.getCode()), comments.getModel());
				if (comments.next()) commentsCache.put(new Integer(DocumentType8.ProductToProductShiftDiscount.getCode()), comments.getModel());
			} catch (DataException e) {
				e.printStackTrace();
			}
			comments.close();
		}
		// The lookup is keyed by docType alone; docSubType and getLines do not change the result.
		// The same cached FieldAccessor instance is handed to every caller asking for that type.
		FieldAccessor result = (FieldAccessor)commentsCache.get(new Integer(docType));
		// A type that got no record ends here, whether it is not listed above or was left out
		// because the file was short. For example, a SendComments file with two records makes a
		// request for InvoiceForReceipt's code throw.
		if (result == null) {
			throw new DataExchangeException("Komentarze dla tego typu dokumentu nie s\u0105 obs\u0142ugiwane: "+docType);
		}
		return result;
	}

	@Override
	public FieldAccessor getDocumentDefaults(DocumentType8 docType) {
		// A new empty struct is made on each call, so callers may fill it without affecting later
		// calls.
		return new FieldStruct();
	}

	@Override
	public FieldAccessor readGastroSet(int currencyId) {
		return new FieldStruct();
	}

	@Override
	public RefreshableView getChangedItems(CalendarDate fromDate) {
		// Unlike the null returned by several methods, this gives an empty cursor, so callers can
		// iterate without a null check.
		return emptyResult();
	}

	@Override
	public RefreshableView getCurrencyRates(CalendarDate from_date) throws DataExchangeException {
		// from_date is not passed on; the whole SendCurrencyRates record set from the file is
		// returned.
		return fetch(ExtendedDocumentType.SendCurrencyRates);
	}

	@Override
	public RefreshableView getCurrencies() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendCurrency);
	}

	@Override
	public RefreshableView openProducts(int kodWaluty) {
		// Products are not opened from the file source; the result is null whatever the currency
		// code.
		return null;
	}

	@Override
	public RefreshableView getRemovedItems(CalendarDate dataDo) {
		return emptyResult();
	}
	
	@Override
	public ValueList3 getCustomerCardFormats() throws DataExchangeException {
		try {
			// A STRUCT-typed list that receives each record's TransmittedData struct in file
			// order. A reader with no records gives an empty list rather than an exception.
			StructValue result = new StructValue(DataType4.STRUCT);
			RefreshableView data = fetch(ExtendedDocumentType.SendCustomerCardFormat);
			// Collects every remaining record; next moves the reader forward, and any failure
			// becomes a DataExchangeException.
			while (data.next()) {
				result.add(data.getModel());
			}
			return result;
		} catch (Throwable e) {
			throw new DataExchangeException(e.getMessage(), e);
		}
	}

	@Override
	public FieldAccessor readCustomers(CalendarDate dataOd, int IdKlienta, boolean getLines) {
		return null;
	}
	
	@Override
	public FieldAccessor readCustomerAccounts(CalendarDate dataOd, int IdKlienta, boolean getLines) {
		return null;
	}
	
	@Override
	public FieldAccessor readProducts(CalendarDate dataOd, int IdKlienta, boolean getLines) {
		return null;
	}

	@Override
	public RefreshableView getDiscountLevels() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendDiscountLevels);
	}

	@Override
	public RefreshableView getDocNumberFormats() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendDocNumberFormat);
	}

	@Override
	public RefreshableView getFormulaPatterns() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendFormulaPattern);
	}

	@Override
	public RefreshableView getCashiers(boolean sales) throws DataExchangeException {
		// The sales flag does not change the record type; every call reads SendKasjerzy.
		return fetch(ExtendedDocumentType.SendKasjerzy);
	}

	@Override
	public RefreshableView openLastDocument(CalendarDate dataOd, int kodKasy, int typDokumentu)
			throws DataExchangeException {
		// Reads SendPartieTowaru records whatever the date, POS code and document type arguments
		// are.
		return fetch(ExtendedDocumentType.SendPartieTowaru);
	}

	@Override
	public RefreshableView getPaymentForms() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendPaymentForm);
	}

	@Override
	public RefreshableView getPointsRules() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendPointsRuleLoyaltySystem);
	}

	@Override
	public RefreshableView getPosList() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendPos);
	}

	@Override
	public FieldAccessor readPricePlans(int kodKasy, CalendarDate dataOd, boolean getLines) {
		// Returns an empty struct rather than null, so callers see no price plans.
		return new FieldStruct();
	}

	@Override
	public RefreshableView getProductGroups() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendProductGroup);
	}
	
	@Override
	public RefreshableView getLotProfiles() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendLotProfiles);
	}
	
	@Override
	public RefreshableView getOperatorProfiles() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendOperatorProfiles);
	}


	@Override
	public RefreshableView getDiscountRules() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendRulesDiscountLoyaltySystem);
	}

	@Override
	public FieldAccessor getShopInfo(Integer shopNumber) throws DataExchangeException {
		FieldAccessor result=null;
		// shopNumber does not select among records; the first SendShopInfo record is the shop.
		RefreshableView data = fetch(ExtendedDocumentType.SendShopInfo);
		try {
			// Only the first record is used. The reader is closed even when reading fails.
			if (data.next()) {
				result = data.getModel();
			}
		} catch (DataException e) {
			throw new DataExchangeException(e.getMessage(),e);
		} finally {
			data.close();
		}
		// A reader with no records leaves result null and ends in this exception, so callers never
		// receive null from this method.
		if (result == null) {
			throw new DataExchangeException("Brak danych sklepu");
		}
		return result;
	}

	@Override
	public FieldAccessor getExtraData() {
		return null;
	}

	@Override
	public RefreshableView getUnitNames() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendUnitName);
	}

	@Override
	public RefreshableView getVatRates() throws DataExchangeException {
		return fetch(ExtendedDocumentType.SendVatRate);
	}



	@Override
	public RefreshableView getWebDiscountRules(CalendarDate from_date,
		String[]			sparams,
		boolean 			forShifts,
		boolean 			closed)
	throws DataExchangeException {
		// The date, the parameter array and both flags do not reach fetch; the full record set is
		// returned.
		return fetch(ExtendedDocumentType.SendWebRulesDiscountLoyaltySystem);
	}

	@Override
	public CalendarDate adjustDate(CalendarDate dataOd) {
		// Returns the given date unchanged.
		return dataOd;
	}

	@Override
	public FieldAccessor sendFormulaPayment(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor sendPayment(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryItemPrice(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor sendRw(FieldAccessor inValues) {
		return null;
	}

	@Override
	public void reportErrors(ErrorEntry2[] errorEntryArray) {
		
	}

	@Override
	public FieldAccessor sendWz(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendDocument(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendInvoice(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendInvoiceHeader(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendInvoiceDetailed(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendInvoiceItems(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryRounding(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor suspendDocument(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryCardLinked(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryDeposit(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryWithdrawal(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryExchange(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryTip(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryFee(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryVoucher(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryCredit(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryCashback(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor querySurcharge(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryLoyaltyPoints(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor queryCouponValue(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}


	@Override
	public FieldAccessor sendIssueDocument(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}


	@Override
	public FieldAccessor saveRecord(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor updateQuantity(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor validateRecord(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleItem(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleData(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handlePacket(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}


	@Override
	public FieldAccessor handleBatch(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}
	
	@Override
	public FieldAccessor handleOperation(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}


	@Override
	public FieldAccessor handleTransaction(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendPartialPickup(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor sendReceipt(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public void sendBillPayment(FieldAccessor inValues) {

	}

	@Override
	public FieldAccessor getPaymentTotal(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public void resume(FieldAccessor inValues) {

	}

	@Override
	public FieldAccessor sendReceiptReturn(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleJob(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleStep(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleSignal(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor handleReport(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public FieldAccessor saveCashierClearing(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public void sendStationState(FieldAccessor inValues) {

	}

	@Override
	public FieldAccessor calculateLoyalty(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}

	@Override
	public void setErrorListener(ErrorListener errorListener) {

	}

	@Override
	public void endExchange() {

	}



	@Override
	public FieldAccessor commit(boolean getErrors) {
		return null;
	}



	@Override
	public FieldAccessor connect() {
		// A new struct is made on every call. Each listed capability flag is set false and the
		// loyalty resources entry is set to an empty string, so a caller reading these options
		// sees all of them off.
		FieldStruct result = new FieldStruct();
		result.setBoolean("IsLotControlSupported", false);
		result.setBoolean("IsPriceFifoInThePriceStore", false);
		result.setBoolean("CzyJestObslugaWieluKontKlienta",false);
		result.setBoolean("RegulyRabatowe", false);
		result.setString("PcLoyaltyResourcesUrl", "");
		return result;
	}

	@Override
	public void disconnect() {

	}

	@Override
	public void release() {

	}

	@Override
	public FieldAccessor calculateRecord(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}


	@Override
	public FieldAccessor deleteRecordItem(FieldAccessor inValues) {
		// Not Implemented
		return null;
	}
	/**
	 * Creates a new FileDocumentSource on every call, so each returned view is an independent
	 * reader owned by the caller; readDocumentType and getShopInfo close theirs. The record type
	 * is converted to a name by RecordTypeNames before the reader is opened. Any Throwable,
	 * including a failure to open the file, reaches the caller as a DataExchangeException with the
	 * same message.
	 */
	private RefreshableView fetch(ExtendedDocumentType recordType) throws DataExchangeException {
		try {
			return new FileDocumentSource(this, dataPath).openReader(RecordTypeNames.recordTypeName(recordType));
		} catch (Throwable e) {
			throw new DataExchangeException(e.getMessage(), e);
		}
	}
	private RefreshableView emptyResult() {
		// A cursor over a zero-length array, used where an empty result is wanted instead of null.
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public int getFiscalNumber(DocumentType documentType, int main_systemid) {
		// Fiscal and document numbers are not kept here. Both getters return 0, and setFiscalData
		// stores nothing.
		return 0;
	}

	@Override
	public int getDocumentNumber(DocumentType documentType, int main_systemid) {
		return 0;
	}

	@Override
	public void setFiscalData(DocumentType documentType, int main_systemid, CalendarDate fiscaldate, int fiscalid) {
	}

	@Override
	public boolean isEnabled() {
		// Reported as disabled. The amount methods below do not track amounts either: checkAmount
		// answers false and getAmount returns null.
		return false;
	}

	@Override
	public boolean checkAmount(int kodKasy, INumber wartosc, boolean isPayedInCash) {
		return false;
	}

	@Override
	public INumber getAmount(int format) {
		return null;
	}

	@Override
	public void registerPayment(int code, INumber amount, boolean b, INumber number_to_give_back) {
	}
	
	@Override
	public void storeAmount(int code,INumber amount) {
	}
	
	@Override
	public void addAmount(int code,INumber amount) {
	}

	@Override
	public FieldAccessor addRecordWithCallback(FieldAccessor inValues) {
		// Not implemented
		return new FieldStruct();
	}

	@Override
	public FieldAccessor printRecord(FieldAccessor inValues) {
		// Not implemented
		return new FieldStruct();
	}
	
	@Override
	public FieldAccessor queueRecord(FieldAccessor inValues) {
		// Not implemented
		return new FieldStruct();
	}

	@Override
	public RefreshableView getTableList() throws DataExchangeException {
		return fetch(null);
	}

	@Override
	public FieldAccessor sendItemList(ArrayList list) {
		return null;
	}

	@Override
	public FieldAccessor fetchReceipt(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor search(Integer id, FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor fetchDocument(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor saveDocument(FieldAccessor inValues) {
		return null;
	}

	@Override
	public void registerIds(String name, int[] ids) {
	}
	
	@Override
	public ValueList3 getDocumentsToMove(CalendarDate fromDate, CalendarDate toDate,
			int fromTime, int toTime, int fromCashier, boolean tmpToMove) {
		return null;
	}

	@Override
	public FieldAccessor closeRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public RefreshableView openFirstDocument() {
		return null;
	}

	@Override
	public ValueList3 readTableByRange(int docType, int docSubType, boolean isNegative) {
		return null;
	}

	@Override
	public FieldAccessor flagRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor groupRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor hideRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor initRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor joinRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor markRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor lockRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public ValueList3 readTableByDate(CalendarDate fromDate, CalendarDate dataDo,
			int kodKasy, int typeDoc, int main_system_id, boolean getLines) {
		return null;
	}

	@Override
	public ValueList3 readTableByDateFlag(CalendarDate fromDate, CalendarDate dataDo,
			int kodKasy, int typeDoc, int main_system_id, boolean getLines) {
		return null;
	}

	@Override
	public String[] getOptionNames() {
		// Returns an empty array rather than null, so callers can loop over no option names.
		return new String[0];
	}
	
	
	@Override
	public ValueList3 getPosStations() {
		// This method, readMeasures and getPosDayRecords return empty STRUCT-typed lists, so
		// callers get no rows rather than null.
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public ValueList3 readMeasures(CalendarDate date) {
		return new StructValue(DataType4.STRUCT);
	}
	
	@Override
	public void recordStationStates(ValueList3 list) {
		
	}

	
	@Override
	public FieldAccessor mergeRecord(FieldAccessor inValues) {
		return null;
	}

	@Override
	public FieldAccessor findRecord(FieldAccessor inValues) {
		return null;
	}

 	@Override
	public FieldAccessor notifyRecord(FieldAccessor inValues) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor getDaySummary(CalendarDate inDate) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor getDayTotals(CalendarDate inDate) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor readTotals(CalendarDate dataOd, int kodKasy, int typDoc) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor readAmount(CalendarDate dataOd, String authKey) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor getServerInfo() {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor readDue(CalendarDate dataOd) {
		return null;  //Not implemented
	}

	@Override
	public FieldAccessor readBanks(CalendarDate dataOd) {		
			return null;  //Not implemented
	}

	@Override
	public ValueList3 getPosDayRecords(int kodKasy, CalendarDate date) {
		return new StructValue(DataType4.STRUCT);
	}


    @Override
    public FieldAccessor checkDocuments(FieldAccessor params) {
        return null;
    }

    @Override
    public FieldAccessor readCategories(CalendarDate dataOd, int kodKasy, int typ_zestawienia)
    {
        return null;
    }

    @Override
    public void sendDataTable(ValueList3 data) {

    }
}
