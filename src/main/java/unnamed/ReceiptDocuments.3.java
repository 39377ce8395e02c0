package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.ItemAttributeKey;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.Pos72DocItemExt;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptItemIndex;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.ReceiptItemRecord;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds and stores one receipt item row, its price extension row, its item index texts and, for
 * most document types, the lot (delivery) records, all on the given connection.
 */
public class ReceiptDocuments {

	private static PremiumController premiumService = null;

	/**
	 * Precondition: receiptFullKey must map to at least two ints (POS id, receipt id);
	 * coupledItems is read and written across calls, so lots split in one item can be reused by a
	 * later coupled item.
	 */
	static ReceiptItemRecord buildItemRecord(DataRecord itemRecord, KeyValue receiptFullKey, int documentType, DbConnection conn,
			String lotNrGLS, UdrIdFactory idFactory, Integer tag, Integer eti, HashMap coupledItems, boolean isReturn, Integer itemId) throws SqlParseException, DataException {
		
		ReceiptItemRecord item = new ReceiptItemRecord();
		int[] receiptShortKey = idFactory.getIntArray(receiptFullKey);
		item.setPosId(receiptShortKey[0]);
		item.setReceiptId(receiptShortKey[1]);
		// pozycja nie anulowana
		item.setIsStorno(0);
		
		if (itemId != null) {
			item.setReceiptItemId(itemId);
		}

		// ID towaru
		item.setProductId(idFactory.getIntValue(itemRecord.getKey("ProductId")));

		if (documentType == 1015) {
			if (itemRecord.hasField("PriceLEvel")) {
				if (itemRecord.getInteger("PriceLevel") != null) {
					item.setPriceLevel(itemRecord.getInteger("PriceLevel"));
				}
			}
		}

		if (itemRecord.hasField("ExternalId") && itemRecord.getString("ExternalId") != null) {
			item.setExternalId(itemRecord.getString("ExternalId"));
		} else if (itemRecord.hasField("externalpossition") && itemRecord.getString("externalpossition") != null) {
			item.setExternalId(itemRecord.getString("externalpossition"));
		}

		if (itemRecord.getInteger("Ordinal") != null)
			item.setOrdinal(itemRecord.getInteger("Ordinal"));

		if (itemRecord.hasField("ExtReceiptItemId")) {
			if (itemRecord.getValue("ExtReceiptItemId") != null) {
				if (!itemRecord.getKey("ExtReceiptItemId").isNull()) {
					item.setExtReceiptItemId(idFactory.getIntValue(itemRecord.getKey("ExtReceiptItemId")));;
				}
			}
		}

		INumber vatStukr = TNumbersFactory.ZERO;

		// Stawka VAT
		if (itemRecord.getInteger("VatRateTaxFree") == 1) {
			vatStukr = TNumbersFactory.createNumber("-1");
		} else {
			vatStukr = TNumbersFactory.createNumber(itemRecord.getDecimal("VatRateValue"));
		}

		item.setVatRate(vatStukr);

		// Typ towaru
		item.setProductType(itemRecord.getInteger("ProductType"));

		// Ilosc
		if (documentType == 1016 && itemRecord.hasField("Income")) {
			item.setQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("Income")));
		} else {
			item.setQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedDeliveryQuantity")));
		}

		// Barcod
		item.setBarcode(itemRecord.getString("Barcode"));

		// Upust
		INumber wartUp = TNumbersFactory.ZERO;
		INumber upust = TNumbersFactory.ZERO;
		int typup = 0;

		// Sprawdzam czy jest [%] rabatu na pozycji
		if (itemRecord.hasField("PercentDiscount")) {
			wartUp = TNumbersFactory.createNumber(itemRecord.getDecimal("PercentDiscount"));
			upust = TNumbersFactory.createNumber(itemRecord.getDecimal("PercentDiscount"));
			if (upust.isPositive())
				typup = 1;
		}

		// Sprawdzam czy jest [$] rabatu na pozycji - nadrzednym
		if (itemRecord.hasField("DiscountItemType")) {
			// Wartosc upustu
			wartUp = TNumbersFactory.createNumber(itemRecord.getDecimal("DiscountItemValue"));
			if (wartUp.isPositive()) {
				int dType = itemRecord.getInteger("DiscountItemType");

				// Przepisuje tylko dla typow 1, 3 i 4
				if (dType == 1 || dType == 3 || dType == 4) {
					upust = wartUp;
					typup = dType;
				}
				if (dType == 1) {
					INumber discountSummary = wartUp;
				}
			}
		}

		item.setDiscountValue(upust);
		
		
		if (itemRecord.hasField("IsReturn")) {
			if (itemRecord.getBoolean("IsReturn")) {
				item.setIsReturn(1);
			} else {
				item.setIsReturn(0);
			}
		} else {
			item.setIsReturn(0);
		}
		
		
		// Ilosc pozostala
		if (itemRecord.hasField("RemainingQuantity")) {
			item.setRemainingQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("RemainingQuantity")));
		} else {
			item.setRemainingQuantity(TNumbersFactory.ZERO);
		}

		// Cena sprzedazy
		
		if (itemRecord.hasField("SellPrice")
				&& itemRecord.getValue("SellPrice") != null
				&& itemRecord.getDecimal("SellPrice").compareTo(
						BigDecimal.ZERO) != 0) {
			item.setSellPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("SellPrice")));
		} else {
			item.setSellPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));
		}
		
		// Cena poczatkowa
		item.setBasePrice(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));

		// Cena koncowa
		item.setPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceBrutto")));

		// Data wygasniecia
		if (itemRecord.hasField("ExpireDate")) {
			if (itemRecord.getDate("ExpireDate") != null) {
				item.setExpireDate(DateFactory
						.fromDate(itemRecord.getDate("ExpireDate")));
			}
		}

		// Rodzaj pozycji
		if (itemRecord.hasField("CalcType")) {
			item.setCalcType(itemRecord.getInteger("CalcType"));
		} else {
			item.setCalcType(0);
		}
		

		// Suma netto
		item.setTotalNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailNetto")));

		// Suma brutto
		item.setTotalBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto")));

		// Type 33 always records zero total discount; other types use original minus corrected
		// gross total, e.g. 120.00 - 100.00 = 20.00.
		if (documentType == 33) {
			// no discount for document type 33
			item.setTotalDiscount(TNumbersFactory.ZERO);
		} else {
			item.setTotalDiscount(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailBrutto")).subtract(
					TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto"))));
		}

		// Wartosc rabatu i jego typ wyliczam wczesniej

		// Rodzaj rabatu nadrzednego
		item.setDiscountType(typup);
		
		if (itemRecord.hasField("PriceLevel")) {
			if (itemRecord.getInteger("PriceLEvel") != null) {
				item.setPriceLevel(itemRecord.getInteger("PriceLEvel"));
			}
		}

		INumber quantityBP = TNumbersFactory.ZERO;
		String baseKeyName = "QuantityInBullPack";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getDecimal(baseKeyName) != null) {
			quantityBP = TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName));
		}
		item.setQuantityInBullPack(quantityBP);
		
		// The item must be saved first: its returned id keys the extension row, the index texts
		// and the lot entries below.
		int productItemId = item.save(true, conn, false);

		// Info dodatkowe o cenach i wartosciach pozycji
		Pos72DocItemExt pos72DocItemExt = new Pos72DocItemExt();
		pos72DocItemExt.setPosId(receiptShortKey[0]);
		pos72DocItemExt.setReceiptId(receiptShortKey[1]);
		// Lokalne ID pozycji dokumentu
		pos72DocItemExt.setReceiptItemId(productItemId);
		
		// Stara cena detaliczna brutto pozycji
		pos72DocItemExt.setOldRetailPriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));

		// Stara cena detaliczna netto pozycji
		pos72DocItemExt.setOldRetailPriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceNetto")));

		// Nowa cena detaliczna brutto pozycji
		pos72DocItemExt.setRetailPriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceBrutto")));

		// Nowa cena detaliczna netto pozycji
		pos72DocItemExt.setRetailPriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceNetto")));

		// Skorygowana cena zakupu pozycji razem z kosztami brutto
		pos72DocItemExt.setCorrectedPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedPurchasePriceBrutto")));

		// Skorygowana cena zakupu pozycji razem z kosztami netto
		pos72DocItemExt.setCorrectedPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedPurchasePriceNetto")));

		// "takta cena zakupu" netto wpisana w Karcie Towarowej
		pos72DocItemExt.setDefaultPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceNetto")));

		// "takta cena zakupu" brutto wpisana w Karcie Towarowej
		pos72DocItemExt.setDefaultPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceBrutto")));

		// Aktualna cena zakupu netto towaru wg ceny zakupu podanej w Karcie Towarowej
		pos72DocItemExt.setPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("PurchasePriceNetto")));

		// Aktualna cena zakupu brutto towaru wg ceny zakupu podanej w Karcie Towarowej
		pos72DocItemExt.setPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("PurchasePriceBrutto")));

		// Pierwotna wartosc pozycji brutto
		pos72DocItemExt.setOriginalTotalRetailBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailBrutto")));

		// Pierwotna wartosc pozycji netto
		pos72DocItemExt.setOriginalTotalRetailNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailNetto")));

		// Pierwotna wartosc pozycjii na wg ceny hurtowej brutto
		pos72DocItemExt.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalPurchaseBrutto")));

		// Pierwotna wartosc pozycjii na wg ceny zakupu netto
		pos72DocItemExt.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalPurchaseNetto")));

		// Pierwotna ilosc pozycjii dokumentu
		if (documentType == 1016 && itemRecord.hasField("Outflow")) {
			pos72DocItemExt.setOriginalQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("Outflow")));
		} else {
			pos72DocItemExt.setOriginalQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalDeliveryQuantity")));
		}

		// Skorygowana wartosc pozycji brutto
		pos72DocItemExt.setCorrectedTotalRetailBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto")));

		// Skorygowana wartosc pozycji netto
		pos72DocItemExt.setCorrectedTotalRetailNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailNetto")));

		// Skorygowana wartosc pozycji na wg ceny hurtowej brutto
		pos72DocItemExt.setCorrectedTotalPurchaseBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalPurchaseBrutto")));

		// Skorygowana wartosc pozycji na wg ceny zakupu netto
		pos72DocItemExt.setCorrectedTotalPurchaseNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalPurchaseNetto")));

		// Status pozycji jako aktywna
		pos72DocItemExt.setIsActive(itemRecord.getInteger("IsActive"));

		// Zrodlo wartosci zakupu
		pos72DocItemExt.setIsSourcePurchaseValueBrutto(itemRecord.getBoolean("IsSourcePurchaseValueBrutto") ? 1 : 0);
		// Encodes two flags into one value: bit 0 for gross retail value as source, bit 1 for VAT
		// computed from value, giving 0 to 3.
		if (itemRecord.getBoolean("IsSourceRetailValueBrutto")) {
			if (itemRecord.hasField("isSourceRetailVatFromValue") && itemRecord.getBoolean("isSourceRetailVatFromValue")) {
				pos72DocItemExt.setIsSourceRetailValueBrutto(3);
			} else {
				pos72DocItemExt.setIsSourceRetailValueBrutto(1);
			}
		} else {
			if (itemRecord.hasField("isSourceRetailVatFromValue") && itemRecord.getBoolean("isSourceRetailVatFromValue")) {
				pos72DocItemExt.setIsSourceRetailValueBrutto(2);
			} else {
				pos72DocItemExt.setIsSourceRetailValueBrutto(0);
			}
		}

		// ktory typ cen pochodzi z pola Ilosc
		pos72DocItemExt.setIsSourcePriceValueQuantity(itemRecord.getInteger("IsSourcePriceValueQuantity"));

		// Czy cena zostala pobrana z RM czy z CZ
		pos72DocItemExt.setIsPriceRetailPurchase(itemRecord.getInteger("IsPriceRetailPurchase"));
		pos72DocItemExt.save(true, conn, false);
		
		// zapisuje opis towaru do item index, jezeli jest taka potrzeba
		if (itemRecord.hasField("Description")) {
			String description = itemRecord.getString("Description");
			// Description is checked only for length, so a null value here would throw.
			if (description.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(description,
						ItemAttributeKey.DESCRIPTION,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}
		
		// zapisuje nr seryjny towaru do item index, jezeli jest taka potrzeba
		if (itemRecord.hasField("SerialNumber")) {
			String serialNumber = itemRecord.getString("SerialNumber");
			if (serialNumber != null && serialNumber.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(serialNumber,
						ItemAttributeKey.SERIAL_NUMBER,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}
		
		// Indeks towaru bazowego
		String sourceBaseKeyName = "BaseItemIndex";
		if (itemRecord.hasField(sourceBaseKeyName)) {
			// Only non-null, non-empty text is written.
			String sindex = Integer.toString(itemRecord.getInteger(sourceBaseKeyName));
			if (sindex != null && sindex.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(sindex,
						ItemAttributeKey.BASE_ITEM_INDEX,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}

		// Komentarz 1 towaru
		baseKeyName = "Comment1";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					ItemAttributeKey.COMMENT1,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// Komentarz 2 towaru
		baseKeyName = "Comment2";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					ItemAttributeKey.COMMENT2,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// numer zamowienia jezeli pozycja z zamowienia
		baseKeyName = "LinkItemToOrderFromCustomer";
		if (documentType == 31 && itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null
				&& itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					22,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// ChangedPriceRetail
		baseKeyName = "ChangedPriceRetail";
		// An empty ChangedPriceRetail string is still written; only null is skipped.
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					20,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// related info
		baseKeyName = "ItemRelatedInfo";
		if (itemRecord.hasField(baseKeyName)) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					16,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// GroupGTU
		baseKeyName = "GroupGTU";
		if (itemRecord.hasValue(baseKeyName)) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					27,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}

		// Indeks ilosci towaru
		baseKeyName = "StockQuantity";
		// The stock quantity index is written only for types 1003, 1012, 1017 and 1018, formatted
		// to four decimals, e.g. 2.5 becomes "2.5000".
		if (itemRecord.hasField(baseKeyName) && (documentType == 1003 || documentType == 1012 || documentType == 1017 || documentType == 1018)) {
			INumber sindex = TNumbersFactory.ZERO;
			sindex = TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName));
			String sindexStr = sindex.toStringFormatted("0.0000");
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(23);
			index.setItemIndex(sindexStr);
			index.save(true, conn, false);
		}

		baseKeyName = "SplitPayment";
		// Split payment is marked with the fixed value "1", and only for document type 31.
		if (itemRecord.hasField(baseKeyName) && itemRecord.getBoolean(baseKeyName) &&
				documentType == 31) {
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(25);
			index.setItemIndex("1");
			index.save(true, conn, false);
		}
		
		// Indeks wielkosci opakowania zbiorczego
		baseKeyName = "QuantityBulkPack";
		if (itemRecord.hasField(baseKeyName)) {
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(26);
			// Bulk pack size keeps up to four decimals without trailing zeros, e.g. 12.5000
			// becomes "12.5".
			index.setItemIndex(TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName)).toStringFormattedNoTrailingZeros(4));
			index.save(true, conn, false);
		}
		
		// Indeks powiazanej pozycji
		baseKeyName = "connectedItemIndexExt";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && (documentType == 1010 || documentType == 1008)) {
			String[] connectedArr = itemRecord.getString("connectedItemIndexExt").split(";");
			// Only the form "receiptExternalId;itemId" is used; any other number of parts is
			// ignored.
			if (connectedArr.length == 2) {
				int posId = receiptShortKey[0];
				String connectedItemId = connectedArr[1];
				String connectedReceiptExternalId = connectedArr[0];
				int productId;
				productId = idFactory.getIntValue(itemRecord.getKey("ProductId"));
				try {
					RefreshableView refrPLOutput = ReceiptItem.queryByExternalReceipt(conn, posId, connectedReceiptExternalId, false);
					// Holds the zero-based row position of the matching item in the connected
					// receipt; -1 means no match was found and nothing is written.
					int ireceiptItem = -1;
					int counter = -1;
					while (refrPLOutput.isReady()) {
						counter++;
						DataRecord prec = refrPLOutput.getModel();
						String preceiptItemExternalId = prec.getString("receiptItemExternalId");
						BigDecimal bprcProductId = prec.getDecimal("productid");
						// A row matches only when both the external item id (case-insensitive) and
						// the product id agree.
						if (preceiptItemExternalId.equalsIgnoreCase(connectedItemId)) {
							if (bprcProductId.toBigInteger().intValue() == productId) {
								ireceiptItem = counter;
								break;
							}
						}
					}
					if (refrPLOutput != null) {
						refrPLOutput.refresh();
					}
					if (ireceiptItem > -1) {
						int iReceiptId = receiptShortKey[1];
						// The stored base item index is the position of the matching row, not its
						// id.
						ReceiptItemIndexDao.replaceItemIndexText(String.valueOf(ireceiptItem), ItemAttributeKey.BASE_ITEM_INDEX, posId, iReceiptId, productItemId, conn, false);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// kod potrzebny do wygenerowania dostaw
		if (documentType != 31 && itemRecord.hasField("LotTab")) {
			int[] arrReceiptItem = new int[3];
			arrReceiptItem[0] = receiptShortKey[0];
			arrReceiptItem[1] = receiptShortKey[1];
			arrReceiptItem[2] = productItemId;

			boolean isUpdateLotStore = false;
			String baseLocalKeyName = "IsUpdateLotStore";
			if (itemRecord.hasField(baseLocalKeyName)) {
				isUpdateLotStore = itemRecord.getBoolean(baseLocalKeyName);
			}

			KeyValue itemReciptKey = null;
			itemReciptKey = idFactory.arrayId(arrReceiptItem);
			
			RecordList lotArr = itemRecord.getList("LotTab");
			for (int i = 0; i < lotArr.size(); i++) {
				DataRecord rec = (DataRecord) lotArr.getItem(i);
				KeyValue lotId = rec.getKey("LotId");
				INumber quantity = TNumbersFactory.createNumber(rec.getDecimal("Quantity"));
				String lotTag = "";
				if (rec.hasField("Tag") && rec.getString("Tag") != null) {
					lotTag = rec.getString("Tag");
				} 
				Integer imTag = 0;
				if (itemRecord.hasField("Tag")) {
					imTag = itemRecord.getInteger("Tag").intValue();
				}
				try {
					// A null LotId means a new lot is created for this entry; otherwise the
					// existing lot gets a clearing entry for this item.
					if (lotId.isNull()) { // tworzenie dostawy
						String lotNr = "";
						String invoiceNr = "";
						if (itemRecord.hasField("DocNumber")) {
							invoiceNr = itemRecord.getString("DocNumber");
						} else if (itemRecord.hasField("DocNr")) {
							invoiceNr = itemRecord.getString("DocNr");
						}
						boolean isGenerateLotNr = false;
						boolean isDocIncome = true;
						INumber finalQuantity = TNumbersFactory.ZERO;
						INumber purchasePrice = TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceNetto"));
						KeyValue storeId = idFactory.intId(itemRecord.getInteger("StoreId"));
						CalendarDate docCreateDate = DateFactory.now();
						CalendarDate expireDate = null;
						// Income documents 1001/1002, or an entry tagged
						// INCOME_ORIGINAL_LOT_NOT_EXISTS, keep the quantity sign and take price,
						// expiry date and lot number from the lot entry; an empty lot number asks
						// createLot to generate one.
						if (documentType == 1001
								|| documentType == 1002
								|| lotTag.equalsIgnoreCase(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								) {
							finalQuantity = TNumbersFactory.createNumber(quantity);
							lotNr = rec.getString("lotNr");
							if (rec.hasField("PurchasePrice") && rec.getDecimal("PurchasePrice") != null && rec.getDecimal("PurchasePrice").signum() == 1) {
								purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
							}
							if (rec.hasField("ExpireDate") && rec.getDate("ExpireDate") != null) {
								expireDate = DateFactory.fromDate(rec.getDate("ExpireDate"));
							}
							if (lotNr.length() == 0) {
								isGenerateLotNr = true;
							}
						} else if (documentType == 1013) {
							isDocIncome = false;
							finalQuantity = TNumbersFactory.createNumber(quantity);
							// For incoming transfers in type 1013 the quantity is forced positive,
							// e.g. -5 becomes 5; outgoing entries keep their sign.
							if (imTag == PriceMarkdownTransferEditor.KIND_INCOMING && finalQuantity.isNegative()) {
								finalQuantity = finalQuantity.negate();
							}
							lotNr = rec.getString("lotNr");
							if (rec.hasField("PurchasePrice") && rec.getDecimal("PurchasePrice") != null && rec.getDecimal("PurchasePrice").signum() == 1) {
								purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
							} else {
								purchasePrice = TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceNetto"));
							}
							if (rec.hasField("ExpireDate") && rec.getDate("ExpireDate") != null) {
								expireDate = DateFactory.fromDate(rec.getDate("ExpireDate"));
							}
							if (lotNr.length() == 0) {
								isGenerateLotNr = true;
								if (imTag == PriceMarkdownTransferEditor.KIND_INCOMING) {
									// Looks up a lot number stored under "CoupledItemId;i" by an
									// earlier call (see the put after createLot), so both sides of
									// a transfer share one lot number and no new one is generated.
									String splittedLotNr = (String) coupledItems.get(itemRecord.getInteger("CoupledItemId") + ";" + String.valueOf(i));
									if (splittedLotNr != null &&  splittedLotNr.length() > 0) {
										lotNr = splittedLotNr;
										isGenerateLotNr = false;
									}
								}
							}
								
						} else if (documentType == 1010) {
							lotNr = itemRecord.getString("Barcode");
							// Type 1010 always yields a non-positive lot quantity: 3 becomes -3,
							// while -3 and 0 stay as they are.
							finalQuantity = TNumbersFactory.createNumber(quantity.isPositive() ? quantity.negate() : quantity);
						} else if ((documentType == 1008 || documentType == 1004)
								&& lotTag.equalsIgnoreCase(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								) {
							finalQuantity = TNumbersFactory.createNumber(quantity);
							purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
						} else {
							lotNr = itemRecord.getString("Barcode");
							// Default branch: the lot number is the barcode and the quantity is
							// negated, so 4 becomes -4 and -4 becomes 4.
							finalQuantity = TNumbersFactory.createNumber(quantity.negate());
						}

						// tworzenie dostaw lub update istniejacych
						String externalLotId = null;
						if (rec.hasField("DefaultBarcode")) {
							externalLotId = rec.getString("DefaultBarcode");
						}

						if (itemRecord.hasField("OperationDate")) {
							docCreateDate = DateFactory.fromDate(itemRecord.getDate("OperationDate"));
						}

						DataRecord orecLot = LotQueries.createLot(conn, idFactory.getIntValue(itemRecord.getKey("ProductId")),
								externalLotId, // zewnetrzny
							                   // identyfikator
							                   // dostawy
								purchasePrice, // Cena netto
								TNumbersFactory.createNumber(vatStukr), // VAT
								docCreateDate.copy(), // Data powstania
								lotNr, // Numer dostawy
								finalQuantity, // Ilosc dostawy
								invoiceNr, // Numer dokumentu
								itemReciptKey, // klucz pozycji paragonu
								true,
								isDocIncome,
								isGenerateLotNr,
								idFactory,
								storeId, // numer magazynu
								tag,
								eti,
								expireDate
						);

						// Key is "ItemId;i", matching the "CoupledItemId;i" lookup above, so entry
						// i of one item pairs with entry i of its coupled item.
						coupledItems.put(itemRecord.getInteger("ItemId") + ";" + String.valueOf(i), orecLot.getString("LotNr"));

						Integer lotIdnew = orecLot.getInteger("LotId");
						RecordList paramTab;
						// jezeli dostawa nie zostala utworzona pomijam tworzenie parametrow dla magazynu
						if (rec.hasField("LotStoreParam") && lotIdnew > 0) {
							paramTab = rec.getList("LotStoreParam");
							int ii = 0;
							while (ii < paramTab.size()) {
								DataRecord recParam = (DataRecord) paramTab.getItem(ii);
								Integer paramType = 0;
								paramType = recParam.getInteger("ParamType");
								String strValue = recParam.getString("ParamValue");

								LotQueries.createLotClear(conn, idFactory.intId(lotIdnew), paramType, strValue, idFactory, false);
								ii++;
							}
						}
						if (lotIdnew > 0 && (documentType == 1001
								|| documentType == 1002 || documentType == 1013
								|| documentType == 1010
								|| lotTag.equalsIgnoreCase(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								|| lotTag.equalsIgnoreCase(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								)) {
							// rozliczenie utworzonej dostawy
							DataRecord orecLotClear = null;

							// The created lot is cleared by the opposite of its quantity, e.g. a
							// lot of 10 gets a clearing entry of -10.
							INumber op = finalQuantity.negate();
							LotQueries.addLotClearEntry(conn, idFactory.intId(lotIdnew), itemReciptKey, op, DateFactory.now(), idFactory, true, false);
						}
					} else { // uzupelnianie dostawy
						// When IsUpdateLotStore is set, or for incoming 1013 transfers, the lot is
						// cleared and consumed in one call instead of using the difference logic
						// below.
						if (isUpdateLotStore) {
							LotQueries.recordLotClearAndConsume(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
						} else if (documentType == 1013 && imTag == PriceMarkdownTransferEditor.KIND_INCOMING) {
							LotQueries.recordLotClearAndConsume(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
						} else {
							// Without an existing clearing entry the full quantity is added; with
							// one, only the change is added, e.g. a new 7 against a stored 5 adds
							// 2.
							DataRecord orlecData = LotQueries.getLotClear(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
							if (orlecData == null) {
								LotQueries.addLotClearEntry(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false, false);
							} else if (orlecData.hasField("Quantity")) {
								INumber quantityDiff = quantity.subtract(TNumbersFactory.createNumber(orlecData.getDecimal("quantity"))); // nowa ilosc - stara ilosc = roznica miedzy starymi danymi a nowymi
								LotQueries.addLotClearEntry(conn, lotId, itemReciptKey, quantityDiff, DateFactory.now(), idFactory, true, false);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new SqlParseException(e.getLocalizedMessage(), e);
				}
			}
		}
		return item;
	}

}
