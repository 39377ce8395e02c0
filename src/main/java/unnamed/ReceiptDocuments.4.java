package unnamed;

import java.util.ArrayList;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.LotStore;
import pl.com.galnolix.pos72db.LotStoreParam;
import pl.com.galnolix.pos72db.Pos72DocExt;
import pl.com.galnolix.pos72db.ReceiptItem2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Lot creation and lot clear updates for receipt items, receipt header writes,
// receipt record deletion and receipt lookups.
public class ReceiptDocuments {

	private static PremiumController premiumService = null;

	/**
	 * Does nothing when the struct has no "LotCreateInfo" list. Each lot is handled in its own try
	 * block, so one failing lot is printed and skipped while the rest are still processed.
	 * Document types other than 1017, 1023, 1001 and 1002 write nothing.
	 */
	public static void processLotCreateInfo(FieldAccessor lotStructValue,
			Value2 docId, int docType, int docSubtype, ReceiptItem2 item,
			DbConnection conn, UdrIdFactory idFactory) {

		if (!lotStructValue.hasField("LotCreateInfo")) {
			return;
		}

		ValueList3 lots = lotStructValue.getList("LotCreateInfo");
		Integer storeId = lotStructValue.getInteger("StoreId");
		String docNumber = lotStructValue.getString("DocNr");

		int posId = item.getPosId();
		int receiptId = item.getReceiptId();
		int receiptItemId = item.getReceiptItemId();

		INumber itemVat = item.getVat();
		int productId = item.getProductId();

		if (docType == 1017) {
			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.get(i);

				INumber lotClearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				INumber towId = TNumbersFactory.createNumber(lot.getNumber("TowId"));
				INumber pmId = TNumbersFactory.createNumber(lot.getNumber("PmId"));
				// The external id joins the TowId and PmId integer parts with a colon, e.g. TowId
				// 15 and PmId 3 give "15:3". A lot found under this key is reused instead of
				// creating a second one.
				String externalId = towId.asInt() + ":" + pmId.asInt();

				try {
					int clearDocType = LotClear.TYPE_NEGATIVE_TWO;

					// If a lot already exists under this key, it is reused as it is. Its receipt
					// linkage is not touched here, unlike in the 1001/1002 branch.
					LotStore existingLot = LotStore.findByExternalId(conn, externalId, false);
					if (existingLot == null) {
						int statusLotCreate = LotStore.DISABLED;
						existingLot = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(),
								productId, itemVat, docNumber, statusLotCreate, externalId);
					}
					Value2 lotid = idFactory.intId(existingLot.getId());
					saveLotMovement(lotid, Integer.valueOf(receiptItemId), docId, lotClearQty, clearDocType, conn, idFactory);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (docType == 1023) {
			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.get(i);

				String lotNumber = lot.getString("NrPartii");
				INumber purchasePrice = TNumbersFactory.createNumber(lot.getNumber("CenaZak"));
				INumber clearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				try {
					// For this document type, lots are matched on product, VAT, store, lot number
					// and purchase price instead of on an external id. A lot created here
					// therefore has a null external id.
					FieldAccessor existingLot = LotQueries.findMatchingLot(idFactory.intId(productId), itemVat,
							idFactory.intId(storeId.intValue()), lotNumber, purchasePrice, idFactory, conn, false);
					Value2 finalLotId = null;
					if (existingLot == null) {
						int statusLotCreate = LotStore.DISABLED;
						LotStore createdLot = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(),
								productId, itemVat, docNumber, statusLotCreate, null);
						// The id is built through a fresh factory from the provider rather than
						// through the idFactory parameter used everywhere else.
						finalLotId = UdrIdFactoryProvider.create().intId(createdLot.getId());
					} else {
						// A matched lot row gives its id under the "lotid" field.
						finalLotId = existingLot.getId("lotid");
					}

					saveLotMovement(finalLotId, Integer.valueOf(receiptItemId), docId, clearQty, LotClear.TYPE_TWO, conn, idFactory);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else if (docType == 1001 || docType == 1002) {

			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.get(i);

				INumber clearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				INumber towId = TNumbersFactory.createNumber(lot.getNumber("TowId"));
				INumber pmId = TNumbersFactory.createNumber(lot.getNumber("PmId"));

				String externalId = towId.asInt() + ":" + pmId.asInt();

				try {
					int statusLotCreate = LotStore.DISABLED;
					// The subtype picks the movement type and the status of a new lot. Subtype 0
					// writes TYPE_TWO movements with a disabled lot. Subtype 1 writes TYPE_ZERO
					// movements with an enabled lot. Any other subtype writes TYPE_ZERO with a
					// disabled lot.
					int clearDocType = LotClear.TYPE_ZERO;

					if (docSubtype == 0) {
						clearDocType = LotClear.TYPE_TWO;
					} else if (docSubtype == 1) {
						statusLotCreate = LotStore.ENABLED;
					}

					LotStore lotCreateInfo = LotStore.findByExternalId(conn, externalId, false);

					if (lotCreateInfo == null) {
						lotCreateInfo = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(), productId, itemVat,
								docNumber, statusLotCreate, externalId);
					} else {
						// an existing lot without receipt linkage gets linked to this item
						if (lotCreateInfo.getReceiptId() == null || lotCreateInfo.getReceiptItemId() == null) {
							lotCreateInfo.setReceiptId(Integer.valueOf(receiptId));
							lotCreateInfo.setReceiptItemId(Integer.valueOf(receiptItemId));
							lotCreateInfo.update(conn, false);
						}
					}

					Value2 lotid = idFactory.intId(lotCreateInfo.getId());
					saveLotMovement(lotid, Integer.valueOf(receiptItemId), docId, clearQty, clearDocType, conn, idFactory);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns at once for an empty list. Any failure inside the loop is rethrown as
	 * SqlParseException, so one bad entry stops the remaining entries. Entries already saved stay
	 * written unless the caller's connection rolls them back.
	 */
	public static void updateLotClearQuantities(FieldAccessor docValue,
			ValueList3 clearInfos, Value2 docId, int docType, ReceiptItem2 item,
			DbConnection conn, UdrIdFactory udrUtils, Integer objectVersionNb) throws SqlParseException {

		if (clearInfos.size() == 0) {
			return;
		}

		String docNumber = docValue.getString("DocNumber");
		int receiptId = item.getReceiptId();
		int receiptItemId = item.getReceiptItemId();

		try {
			for (int i = 0; i < clearInfos.size(); i++) {

				FieldAccessor lotClearInfo = (FieldAccessor) clearInfos.get(i);

				Integer createdLotIdInt = lotClearInfo.getInteger("lotId");

				Value2 lotId = udrUtils.intId(createdLotIdInt.intValue());
				// The quantity is read as an Integer, so any fractional part in the source value
				// cannot reach the movement.
				INumber newQty = TNumbersFactory.createNumber(lotClearInfo.getInteger("LotClearQuantity").intValue());
				// A lot is relinked to this receipt item only when its stored document number
				// matches this document's number, ignoring case. A movement is saved for every
				// entry either way.
				LotStore lot = LotStore.findById(conn, createdLotIdInt.intValue(), false);

				if (lot.getDocNumber().equalsIgnoreCase(docNumber)) {
					lot.setReceiptId(Integer.valueOf(receiptId));
					lot.setReceiptItemId(Integer.valueOf(receiptItemId));
					lot.update(conn, false);
				}

				saveLotMovement(lotId, Integer.valueOf(receiptItemId), docId, newQty, LotClear.TYPE_ZERO,
						conn, udrUtils);
			}
		} catch (Exception ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	/**
	 * Saves a new lot whose remaining quantity starts equal to its quantity and whose cleared
	 * quantity starts at zero. The lot must be saved before its parameters, because each parameter
	 * row takes the id that save assigned. A save failure is rethrown as SqlParseException, and no
	 * parameters are written in that case.
	 */
	private static LotStore createLot(DbConnection conn, UdrIdFactory udrUtils,
			int posId, int receiptId, int receiptItemId, FieldAccessor lotInfo,
			int storeId, int productId, INumber vat, String docNumber,
			int status, String externalId) throws SqlParseException {

		LotStore lotCreateInfo = new LotStore();

		lotCreateInfo.setCreateDate(DateFactory.now());
		lotCreateInfo.setDocNumber(docNumber);

		if (lotInfo.hasField("DataWazn")) {
			// Optional dates are read from compact date fields. When a field is absent, the
			// corresponding lot value is left unset.
			lotCreateInfo.setExpiryDate(DateFactory.fromCompact(lotInfo.getDate("DataWazn")));
		}
		lotCreateInfo.setLotNumber(lotInfo.getString("NrPartii"));

		if (lotInfo.hasField("DataProd")) {
			lotCreateInfo.setProductionDate(DateFactory.fromCompact(lotInfo.getDate("DataProd")));
		}
		if (lotInfo.hasField("SeriaProd")) {
			lotCreateInfo.setProductionSeries(lotInfo.getString("SeriaProd"));
		}
		if (lotInfo.hasField("CenaZak")
				&& lotInfo.getValue("CenaZak") != null) {
			lotCreateInfo.setPurchasePrice(TNumbersFactory.createNumber(lotInfo.getNumber("CenaZak")));
		}

		lotCreateInfo.setPosId(Integer.valueOf(posId));
		lotCreateInfo.setReceiptId(Integer.valueOf(receiptId));
		lotCreateInfo.setReceiptItemId(Integer.valueOf(receiptItemId));

		lotCreateInfo.setProductId(productId);
		lotCreateInfo.setQuantity(TNumbersFactory.createNumber(lotInfo.getNumber("Ilosc")));
		// Both quantities share the same INumber instance.
		lotCreateInfo.setRemainingQuantity(lotCreateInfo.getQuantity());
		lotCreateInfo.setClearedQuantity(TNumbersFactory.ZERO);

		lotCreateInfo.setStatus(status);
		lotCreateInfo.setVat(vat);
		lotCreateInfo.setStoreId(storeId);

		lotCreateInfo.setExternalId(externalId);

		try {
			lotCreateInfo.save(false, conn, false);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SqlParseException(ex.getLocalizedMessage(), ex);
		}

		// lot descriptions are stored as lot parameters 101 to 104
		if (lotInfo.hasField("Describe1")
				&& lotInfo.getString("Describe1") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getId()), Integer.valueOf(101), lotInfo.getString("Describe1"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe2")
				&& lotInfo.getString("Describe2") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getId()), Integer.valueOf(102), lotInfo.getString("Describe2"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe3")
				&& lotInfo.getString("Describe3") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getId()), Integer.valueOf(103), lotInfo.getString("Describe3"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe4")
				&& lotInfo.getString("Describe4") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getId()), Integer.valueOf(104), lotInfo.getString("Describe4"))
					.save(true, conn, false);
		}

		return lotCreateInfo;
	}

	/**
	 * docId is a composite id. splitId yields the POS id at index 0 and the receipt id at index 1.
	 * The movement is keyed by that receipt pair plus the item id, and its create and modify dates
	 * are set to the same instant.
	 */
	private static void saveLotMovement(Value2 lotId, Integer receiptItemId,
			Value2 docId, INumber qty, int type, DbConnection conn,
			UdrIdFactory utils) throws SqlParseException, DataException {

		LotClear lc = new LotClear();

		int[] objectIntId = utils.splitId(docId);

		lc.setLotId(utils.toInt(lotId));

		lc.setPosId(objectIntId[0]);
		lc.setReceiptId(Integer.valueOf(objectIntId[1]));

		lc.setReceiptItemId(receiptItemId);

		lc.setType(type);
		lc.setQuantity(qty);

		CalendarDate dateNow = DateFactory.now();

		lc.setCreateDate(dateNow);
		lc.setModifyDate(dateNow);

		lc.save(true, conn, false);

	}

	/**
	 * Writes the extended header row for the receipt identified by docId. Value1 and Value2
	 * default to zero when absent, while Value3 to Value5 default to null.
	 */
	private static void saveReceiptHeader(FieldAccessor valueStruct,
			Value2 docId, DbConnection conn, String docNumber,
			UdrIdFactory utils, FieldAccessor lotOrIssueStruct)
			throws SqlParseException, DataException {

		Pos72DocExt document = new Pos72DocExt();

		int[] docIdInt = utils.splitId(docId);
		document.setPosId(Integer.valueOf(docIdInt[0]));
		document.setReceiptId(Integer.valueOf(docIdInt[1]));

		document.setIssueDate(DateFactory.fromCompact(valueStruct.getDate("IssueDateTime")));
		document.setDeliveryDate(DateFactory.fromCompact(valueStruct.getDate("DeliveryDateTime")));

		document.setTotalRetailVat(TNumbersFactory.createNumber(valueStruct.getNumber("TotalRetailVat")));

		if (valueStruct.hasField("Status") && valueStruct.getInteger("Status") != null) {
			document.setStatus(valueStruct.getInteger("Status"));
		}

		if (valueStruct.hasField("Value1") && valueStruct.getNumber("Value1") != null) {
			document.setValue1(TNumbersFactory.createNumber(valueStruct.getNumber("Value1")));
		} else {
			document.setValue1(TNumbersFactory.ZERO);
		}

		if (valueStruct.hasField("Value2") && valueStruct.getNumber("Value2") != null) {
			document.setValue2(TNumbersFactory.createNumber(valueStruct.getNumber("Value2")));
		} else {
			document.setValue2(TNumbersFactory.ZERO);
		}

		if (valueStruct.hasField("Value3") && valueStruct.getBoolean("Value3") != null) {
			// The boolean is stored inverted as a number: true is written as ZERO and false as
			// ONE.
			document.setValue3(valueStruct.getBoolean("Value3").booleanValue() ? TNumbersFactory.ZERO : TNumbersFactory.ONE);
		} else {
			document.setValue3(null);
		}

		if (valueStruct.hasField("Value4") && valueStruct.getNumber("Value4") != null) {
			document.setValue4(TNumbersFactory.createNumber(valueStruct.getNumber("Value4")));
		} else {
			document.setValue4(null);
		}

		if (valueStruct.hasField("Value5") && valueStruct.getNumber("Value5") != null) {
			document.setValue5(TNumbersFactory.createNumber(valueStruct.getNumber("Value5")));
		} else {
			document.setValue5(null);
		}

		if (valueStruct.hasField("ExternalDocNumber")
				&& valueStruct.getString("ExternalDocNumber") != null) {
			document.setRelatedDocNumber(valueStruct.getString("ExternalDocNumber"));
		}

		// The related document number is assigned in order, and later assignments win. For type
		// 1006 it is replaced by the "DocNumber" of lotOrIssueStruct, so that struct must not be
		// null for this type. For type 1004 it is replaced by the cleared document number when one
		// is present.
		if (valueStruct.getInteger("DocumentType").intValue() == 1006) {
			document.setRelatedDocNumber(lotOrIssueStruct.getString("DocNumber"));
		}

		if ((valueStruct.getInteger("DocumentType").intValue() == 1004)
				&& (valueStruct
						.hasField("EdiOrginalClearedDocumentNumber"))
				&& (valueStruct.getString("EdiOrginalClearedDocumentNumber") != null)) {
			document.setRelatedDocNumber(valueStruct.getString("EdiOrginalClearedDocumentNumber"));
		}

		document.save(true, conn, false);

	}

	/**
	 * Every delete is scoped by the POS id and receipt id taken from docId. Lot parameters and lot
	 * clears are deleted before lots, and item extensions and item indexes before items, so
	 * dependent rows go first. The extra store-scoped lot clear delete runs only when status
	 * equals 1017.
	 */
	static void deleteReceiptRecords(Value2 docId, int status, DbConnection conn,
			UdrIdFactory utils) throws SqlParseException, DataException {

		// Each block builds a fresh parameter list, so no bindings carry over from one statement
		// to the next.
		ArrayList params = new ArrayList<>();

		int[] idintvalue = utils.splitId(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotStoreParamSql(), params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearSql(), params, "", false);
		}

		if (status == 1017) {
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearByStoreSql(), params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotStoreSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptToReceiptSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptToReceiptBySecondIdSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptVatSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptPaymentSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptCurrencySql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocStatusChangeSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptDescriptionSql(), params, "", false);
		}

	}

	/**
	 * Deletes by item id only, without a POS or receipt filter. Item extensions and the item index
	 * are removed before the item row.
	 */
	static void deleteReceiptItemRecords(int receiptItemId, DbConnection conn)
			throws SqlParseException {
		ArrayList paramsItem = new ArrayList<>();

		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteDocItemExtByItemIdSql(), paramsItem, "", false);

		paramsItem = new ArrayList<>();
		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexByIdSql(), paramsItem, "", false);

		paramsItem = new ArrayList<>();
		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteReceiptItemByIdSql(), paramsItem, "", false);

	}

	/**
	 * Removes lot clears and all item rows for the receipt but keeps the lots, the header and the
	 * payment, VAT and link rows.
	 */
	static void deleteReceiptDetails(Value2 docId, DbConnection conn, UdrIdFactory utils)
			throws SqlParseException, DataException {

		ArrayList params = new ArrayList<>();

		int[] docIdInt = utils.splitId(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql(), params, "", false);
		}

	}

	/**
	 * Removes only the items whose ReceiptItemId is greater than rowNumber. Items up to and
	 * including rowNumber are kept, e.g. rowNumber 3 keeps items 1 to 3. Each base statement must
	 * end in a WHERE clause so that the appended AND condition is valid.
	 */
	static void deleteReceiptItemsAfter(Value2 docId, int rowNumber,
			DbConnection conn, UdrIdFactory utils) throws SqlParseException,
			DataException {

		ArrayList params = new ArrayList<>();

		int[] docIdInt = utils.splitId(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));

			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}

	}

	/**
	 * Returns null when no receipt carries this document number or the lookup yields a null id.
	 * Otherwise it builds the full document. closeConn is passed on to buildDocument and is not
	 * acted on here.
	 */
	static FieldAccessor findDocumentByNumber(String number, DbConnection conn,
			UdrIdFactory utils, boolean closeConn, boolean calculateReceiptValues) throws DetailedException, SqlParseException, DataException {

		Value2 docId = utils.nullId();

		ArrayList params = new ArrayList<>();
		params.add(SqlDbQueries.paramString("DocNr", number));
		FieldAccessor docExtIds = SqlDbQueries.readStructOrNull(conn, selectReceiptByDocNrSql(), params, new ReceiptStatusMapper(utils), false);

		if (docExtIds != null) {
			docId = docExtIds.getId("DocId");
		}

		if (!docId.isNull()) {
			return buildDocument(docId, conn, utils, closeConn, calculateReceiptValues, null);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when no row matches. With closeConn set, the connection is closed even if the
	 * read throws.
	 */
	public static FieldAccessor findReceiptByPosAndId(DbConnection conn, int posId,
			int receiptId, boolean closeConn) throws SqlParseException {
		try {
			ArrayList params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("posId", posId));
			params.add(SqlDbQueries.paramInt("receiptId", receiptId));
			return SqlDbQueries.readStructOrNull(conn, selectReceiptByReceiptIdSql(), params, (RecordMapper) null, false);
		} finally {
			if (closeConn) {
				conn.close();
			}

		}
	}

	static RefreshableView findPendingReceipts(DbConnection conn, int docType,
			boolean closeConn) {

		try {
			// Only receipts of the given type with isPending = 1 are selected. The result carries
			// just the posId and receiptId columns.
			String sqlSelect = "Select posId, receiptId from Receipt where type = :type and isPending = 1";

			ArrayList params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("type", docType));

			RefreshableView pendingReceipts = SqlDbQueries.openRowIterator(conn, sqlSelect,
					params, (RecordMapper) null, false);

			return pendingReceipts;
		} finally {
			if (closeConn) {
				conn.close();
			}
		}

	}

}
