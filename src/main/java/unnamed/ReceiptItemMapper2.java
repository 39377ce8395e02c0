/*
 * Converts incoming receipt records into document items and then pairs them with a caller-supplied
 * list of target items. fillItems prices each record, derives its VAT code, discount ratio and
 * optional correction amounts, builds a receipt linkage key, and appends a ReceiptEntry to
 * entries. setItems and setCorrectionItems must be called before buildMergedItems.
 * buildMergedItems first matches targets to entries by receipt identifiers; if the matched count
 * differs from the number of entries, it discards that result and rebuilds through
 * buildFallbackItems, which matches by product id. The fallback records used entries by their
 * kolejnosc in excludedIds, a set that persists across calls on the same instance.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItemMapper2 {

	/**
	 * Target items, each a ReceiptEntry whose item and receipt identifiers drive matching;
	 * setItems replaces the whole list.
	 */
	private List items = new ArrayList();
	/**
	 * One ReceiptEntry per processed record, appended in record order by fillItems and never
	 * cleared, so repeated fillItems calls accumulate.
	 */
	private List entries = new ArrayList();
	/**
	 * Kolejnosc values of entries already consumed by fallback matching; filled by markExcluded
	 * and never cleared, so it also affects later builds on this instance.
	 */
	private Set excludedIds = new HashSet();
	/**
	 * Correction ReceiptEntry list that findCorrectionMatch filters by product to pair entries by
	 * quantity.
	 */
	private List correctionItems = new ArrayList();

	List getItems() {
		return this.items;
	}

	/**
	 * Builds one ReceiptEntry per record. overrideValues is looked up by record index and
	 * corrections by product code, and either map may be null to skip that step.
	 */
	void fillItems(ValueList3 records, DocumentContext context,
			Map overrideValues, HashMap corrections,
			DbConnection session) throws DbException, DataException {

		for (int i = 0; i < records.size(); i++) {
			FieldAccessor record = (FieldAccessor) records.getItem(i);

			// Positions are 1-based, so record 0 becomes position 1; the same number becomes
			// kolejnosc, which later keys excludedIds.
			int invoicePosition = i + 1;

			int productCode = context.getConverter().parseGoodsExtId(record.getString("ProductExtId"));
			int productType = new TypeCodePair(record.getInteger("ProductType")).getPrimaryCode();

			ReceiptEntry entry = new ReceiptEntry();
			Category2 item = new Category2();
			item.setNrPozycji(invoicePosition);
			item.setNrPozycji(invoicePosition);
			item.setKolejnosc(invoicePosition);
			item.setMetoda(DocumentType5.metJakFaktura.getCode());
			item.setFlag(1);
			item.setCenaDet(TNumbersFactory.ZERO);
			item.setCenaMag(TNumbersFactory.ZERO);
			item.setTowId(productCode);
			item.setTypTowaru(productType);

			INumber basePrice = TNumbersFactory.createNumber(record.getBigDecimal("BasePrice"));
			INumber price = TNumbersFactory.createNumber(record.getBigDecimal("Price"));

			boolean priceOverride = false;

			INumber overrideValue = null;
			// The int index is boxed to Integer for the lookup, so the map must be keyed by record
			// index, not by position.
			if (overrideValues != null) {
				overrideValue = (INumber) overrideValues.get(i);
			}

			// An override replaces both prices, and the flag later makes the unit price come from
			// it instead of TotalBrutto.
			if (overrideValue != null) {
				basePrice = TNumbersFactory.createNumber(overrideValue);
				price = TNumbersFactory.createNumber(overrideValue);
				priceOverride = true;
			}

			INumber quantity = TNumbersFactory.createNumber(record.getBigDecimal("Quantity"));

			boolean isReturn = record.getBoolean("isReturn");

			// The quantity keeps its sign; only the field chosen marks the record as a return.
			if (isReturn) {
				item.setIloscMinus(quantity);
			} else {
				item.setIloscPlus(quantity);
			}

			boolean vatRateTaxFree = record.getBoolean("VatRateTaxFree");
			BigDecimal vatRateArg = record.getBigDecimal("VatRateValue");

			// The VAT type decides how DocumentSaver2.convert treats each price below and which
			// code setStawka receives.
			VatType vatType = PrintLineFactory.vatTypeFor(vatRateTaxFree, vatRateArg);

			item.setCenaDomyslna(TNumbersFactory.createNumber(DocumentSaver2.convert(vatType, vatRateArg, basePrice.asBigDecimal())));

			item.setCenaPrzedRab(TNumbersFactory.createNumber(DocumentSaver2.convert(vatType, vatRateArg, price.asBigDecimal())));

			// Tax-free rates are stored as -1 and `ssvZeroTechniczne` as -3. Any other rate has
			// its decimal point moved two places, so 23.00 becomes 2300.
			int vatRate;
			switch (vatType) {
			case ssvTaxFree:
				vatRate = -1;
				break;
			case ssvZeroTechniczne:
				vatRate = -3;
				break;
			default:
				vatRate = TNumbersFactory.createNumber(vatRateArg).moveDecimalPoint(2).asInt();
			}

			item.setStawka(vatRate);

			INumber discountRatio = TNumbersFactory.ZERO;

			// Type 1 holds a percentage, so 15 gives 0.15. Type 2 holds an amount, so a discount
			// of 10 on a TotalBrutto of 90 gives 10 / (90 + 10) = 0.1, and a zero total falls back
			// to treating the amount as a percentage. Any other type leaves the ratio zero.
			switch (record.getInteger("discounttype")) {
			case 1:
				discountRatio = TNumbersFactory.createNumber(record.getBigDecimal("DiscountValue")).divideStd(TNumbersFactory.HUNDRED, 4);
				break;
			case 2:
				INumber totalBrutto = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
				INumber discountValue = TNumbersFactory.createNumber(record.getBigDecimal("DiscountValue"));

				if (totalBrutto.isZero()) {
					discountRatio = discountValue.divideStd(TNumbersFactory.HUNDRED, 4);
				} else {
					discountRatio = discountValue.divideStd(totalBrutto.add(discountValue), 4);
				}

				break;
			}

			INumber unitPrice = TNumbersFactory.ZERO;
			INumber price2 = TNumbersFactory.ZERO;

			// With an override, the unit price is the converted price less the discount, e.g. 100
			// at ratio 0.1 gives 90, and the value is that times the quantity. Otherwise the
			// converted TotalBrutto is split by quantity, e.g. 30 over 3 gives 10, and a zero
			// quantity skips the division.
			if (priceOverride) {
				INumber priceConverted = TNumbersFactory.createNumber(DocumentSaver2.convert(vatType, vatRateArg, price.asBigDecimal()));

				unitPrice = priceConverted.subtract(discountRatio.multiply(priceConverted)).round(4);
				price2 = unitPrice.multiply(quantity).round(4);
			} else if (!quantity.isZero()) {
				INumber unitPriceTemp = TNumbersFactory.createNumber(DocumentSaver2.convert(
						vatType, vatRateArg, record.getBigDecimal("TotalBrutto")));

				unitPrice = unitPriceTemp.divideStd(quantity, 4);
				price2 = unitPriceTemp;
			}

			// fall back to the discounted base price when no unit price could be derived
			if (unitPrice.isZero()) {
				INumber basePriceTemp = TNumbersFactory.createNumber(record.getBigDecimal("BasePrice"));

				// For example a BasePrice of 50 at ratio 0.2 becomes 40.00 before conversion; the
				// value computed above is left unchanged.
				if (!discountRatio.isZero()) {
					basePriceTemp = basePriceTemp.multiply(TNumbersFactory.ONE.subtract(discountRatio)).round(2);
				}

				unitPrice = TNumbersFactory.createNumber(DocumentSaver2.convert(vatType, vatRateArg, basePriceTemp.asBigDecimal()));
			}

			// Only product type 1 returns get a negative value; the unit price stays positive.
			if (isReturn && productType == 1) {
				price2 = price2.negate();
			}

			item.setRabatProc(discountRatio);
			item.setCenaPoRab(unitPrice);
			item.setWartosc(price2);

			// Recomputed from the record's BasePrice, so an override never reaches BasePriceVat.
			basePrice = TNumbersFactory.createNumber(DocumentSaver2.convert(vatType,
					vatRateArg, record.getBigDecimal("BasePrice")));
			item.setBasePriceVat(basePrice);

			if (corrections != null) {
				// The map holds a per-unit net correction for the product, scaled by quantity and
				// rounded to 2 places, e.g. 0.50 times 4 gives 2.00; computeGross then derives the
				// gross amount from it.
				INumber correctionAmountNet = ((INumber) corrections.get(productCode)).multiply(quantity).round(2);
				INumber correctionAmountVat = PrintLineFactory.computeGross(vatType, TNumbersFactory.createNumber(vatRateArg), correctionAmountNet);
				item.setCorrectionNet(correctionAmountNet);
				item.setCorrectionVat(correctionAmountVat);
			}

			// Linkage data is filled only when a related-info struct exists, and the plain one
			// wins when both are present. The plain struct gets prefix D and may carry
			// ReceiptItemId, while the Ext form takes its prefix from the struct and leaves
			// receiptItemId at 0.
			if (record.hasField("ReceiptItemRelatedInfo") || record.hasField("ReceiptItemRelatedInfoExt")) {
				FieldAccessor relatedInfo = null;

				Integer receiptItemId = 0;
				Integer receiptSystemNumber;
				Integer receiptPrinterNumber;
				receiptSystemNumber = null;
				receiptPrinterNumber = null;

				String receiptTablePrefix = null;

				if (record.hasField("ReceiptItemRelatedInfo")) {
					relatedInfo = record.getStruct("ReceiptItemRelatedInfo");

					receiptTablePrefix = "D";

					if (relatedInfo.hasField("ReceiptItemId")) {
						receiptItemId = relatedInfo.getInteger("ReceiptItemId");
					}
				} else {
					relatedInfo = record.getStruct("ReceiptItemRelatedInfoExt");

					receiptTablePrefix = relatedInfo.getString("ReceiptExternalTablePrefix");
				}

				String receiptExternalId = relatedInfo.getString("ReceiptExternalId");
				String receiptItemExternalId = relatedInfo.getString("ReceiptItemExternalId");

				String receiptNumberStr = relatedInfo.getString("ReceiptNr");
				String otherDate = relatedInfo.getString("ReceiptDateStr");

				receiptSystemNumber = relatedInfo.getInteger("ReceiptSystemNumber");
				receiptPrinterNumber = relatedInfo.getInteger("ReceiptPrinterNumber");

				try {
					// When both ids start with P, the prefix becomes P, the leading letter is
					// dropped and the receipt number is read from the stored receipt with that
					// numeric id. Any exception is printed and swallowed, keeping whatever values
					// were already assigned.
					if (receiptExternalId.startsWith("P") && receiptItemExternalId.startsWith("P")) {
						receiptTablePrefix = "P";

						receiptExternalId = receiptExternalId.substring(1);
						receiptItemExternalId = receiptItemExternalId.substring(1);

						receiptNumberStr = Receipt10.findById(session,
								Integer.parseInt(receiptExternalId), false).getCechyPar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The serialized key holds all linkage parts and becomes the entry's relatedInfo,
				// which the build methods copy into their results.
				String relatedInfoKey = ParagonItemData.serialize(
						receiptTablePrefix, receiptExternalId, receiptItemExternalId,
						receiptNumberStr, otherDate, receiptSystemNumber,
						receiptPrinterNumber, receiptItemId);

				if (record.hasValue("GroupGTU")) {
					entry.groupGtu = record.getString("GroupGTU");
				}

				entry.relatedInfo = relatedInfoKey;

				// These two fields are what buildMergedItems compares when a target has no
				// external receipt id.
				entry.receiptSystemNumber = receiptSystemNumber;
				entry.receiptItemId = receiptItemId;

				// External ids are parsed only when both are non-empty; a non-numeric id throws
				// NumberFormatException out of fillItems.
				if (receiptExternalId.length() > 0 && receiptItemExternalId.length() > 0) {
					entry.receiptExternalId = Integer.parseInt(receiptExternalId);
					entry.receiptItemExternalId = Integer.parseInt(receiptItemExternalId);
				}
			}

			entry.item = item;
			this.entries.add(entry);
		}
	}

	/**
	 * Builds one result per target item, in target order. For each target it copies the first
	 * entry that matches and counts matched targets in i; an unmatched target is copied from its
	 * own item. Prices and discount always come from the target while quantities come from the
	 * copied item, so the value is recomputed. If the matched count differs from the number of
	 * entries, e.g. two of three entries matched, buildFallbackItems replaces the whole result.
	 */
	ArrayList buildMergedItems() throws DataException2, DataException {
		// This local list shadows the field; this.entries remains the list being searched.
		ArrayList entries = new ArrayList();
		int i = 0;
		for (int j = 0; j < this.items.size(); j++) {
			ReceiptEntry returnItem = new ReceiptEntry();
			ReceiptEntry receiptEntry;
			Category2 entry = null;

			Category2 ru_vt_faktspr_elem = ((ReceiptEntry)this.items.get(j)).item;
			for (int k = 0; k < this.entries.size(); k++) {
				receiptEntry = (ReceiptEntry)this.entries.get(k);

				// without an external receipt id, match by system number and receipt item id
				if (((ReceiptEntry)this.items.get(j)).receiptExternalId == 0) {
					// A target without an external id needs an equal system number and an equal
					// positive receiptItemId; when these fail, the loop moves on and never tries
					// the external-id comparison below.
					if (((ReceiptEntry)this.items.get(j)).receiptSystemNumber != receiptEntry.receiptSystemNumber ||
							((ReceiptEntry)this.items.get(j)).receiptItemId <= 0 ||
							((ReceiptEntry)this.items.get(j)).receiptItemId != receiptEntry.receiptItemId) {
						continue;
					}
					entry = receiptEntry.item.copy();
					if (receiptEntry.relatedInfo != null)
						returnItem.relatedInfo = new String(receiptEntry.relatedInfo);

					if (receiptEntry.groupGtu != null) {
						returnItem.groupGtu = new String(receiptEntry.groupGtu);
					}
					i++;
					break;
				}

				// Otherwise both the external receipt id and the external item id must match.
				if (((ReceiptEntry)this.items.get(j)).receiptExternalId != receiptEntry.receiptExternalId ||
						((ReceiptEntry)this.items.get(j)).receiptItemExternalId != receiptEntry.receiptItemExternalId) {
					continue;
				}
				entry = receiptEntry.item.copy();

				if (receiptEntry.relatedInfo != null) {
					returnItem.relatedInfo = new String(receiptEntry.relatedInfo);
				}

				if (receiptEntry.groupGtu != null) {
					returnItem.groupGtu = new String(receiptEntry.groupGtu);
				}
				i++;
				break;
			}

			// No entry matched, so the target's own item is copied along with its linkage key and
			// GTU group.
			if (entry == null) {
				entry = ru_vt_faktspr_elem.copy();

				if (((ReceiptEntry)this.items.get(j)).relatedInfo != null) {
					returnItem.relatedInfo = new String(((ReceiptEntry)this.items.get(j)).relatedInfo);
				}
				if (((ReceiptEntry)this.items.get(j)).groupGtu != null) {
					returnItem.groupGtu = new String(((ReceiptEntry)this.items.get(j)).groupGtu);
				}
			}

			entry.setCenaPrzedRab(ru_vt_faktspr_elem.getCenaPrzedRab());
			entry.setCenaPoRab(ru_vt_faktspr_elem.getCenaPoRab());
			entry.setRabatProc(ru_vt_faktspr_elem.getRabatProc());

			// For example a net quantity of 3 at a discounted price of 12.5 gives 37.5000.
			INumber price = entry.netQuantity().multiply(entry.getCenaPoRab()).round(4);
			entry.setWartosc(price);
			entry.setNrPozycji(j + 1);
			entry.setNrPozycji(j + 1);

			entry.setStatus(0);
			returnItem.item = entry;
			entries.add(returnItem);
		}

		// not every entry was matched, match by product instead
		if (i != this.entries.size()) {
			entries = buildFallbackItems();
		}

		return entries;
	}

	/**
	 * Matches each target by product id instead of receipt ids, counting entries of that product
	 * not yet in excludedIds. With none, the target's own item is copied and nothing is excluded.
	 * With exactly one, and exactly one target of that product, that entry is used; otherwise
	 * findCorrectionMatch pairs by quantity. When it returns null, the target is left out of the
	 * result, though later targets keep their index-based positions.
	 */
	private ArrayList buildFallbackItems()
			throws DataException2, DataException
			{
		ArrayList entries = new ArrayList();
		for (int i = 0; i < this.items.size(); i++) {
			boolean updateStatus = true;
			ReceiptEntry returnItem = new ReceiptEntry();
			Category2 entry = null;

			Category2 ru_vt_faktspr_elem = ((ReceiptEntry)this.items.get(i)).item;
			int towarId = ru_vt_faktspr_elem.getTowId();

			int matchCount = countActiveEntries(towarId);
			if (matchCount == 0) {
				entry = ru_vt_faktspr_elem.copy();
				if (((ReceiptEntry)this.items.get(i)).relatedInfo != null) {
					returnItem.relatedInfo = new String(((ReceiptEntry)this.items.get(i)).relatedInfo);
				}
				updateStatus = false;
			} else if (matchCount == 1) {
				// One free entry and one target for this product pair directly; the loop runs over
				// all entries but only one can pass the filter.
				if (countItemsByProduct(towarId) == 1) {
					Iterator iterator = this.entries.iterator();

					while (iterator.hasNext()) {
						ReceiptEntry entry3 = (ReceiptEntry)iterator.next();
						if (entry3.item.getTowId() != towarId || isExcluded(entry3.item.getKolejnosc())) {
							continue;
						}

						entry = entry3.item.copy();
						if (entry3.relatedInfo != null)
							returnItem.relatedInfo = new String(entry3.relatedInfo);

					}

				} else {
					ReceiptEntry returnItem2 = findCorrectionMatch(ru_vt_faktspr_elem);

					if (returnItem2 != null) {
						entry = returnItem2.item.copy();
						if (returnItem2.relatedInfo != null)
							returnItem.relatedInfo = new String(returnItem2.relatedInfo);

					}
					else
						entry = null;
				}
			}
			else {
				ReceiptEntry returnItem2 = findCorrectionMatch(ru_vt_faktspr_elem);

				if (returnItem2 != null) {
					entry = returnItem2.item.copy();
					if (returnItem2.relatedInfo != null)
						returnItem.relatedInfo = new String(returnItem2.relatedInfo);

				}
				else {
					entry = null;
				}
			}
			// Marking the copied entry's kolejnosc stops later targets of the same product from
			// taking it again; a self-copy is not marked.
			if (entry != null) {
				if (updateStatus) {
					markExcluded(entry.getKolejnosc());
				}
				entry.setCenaPrzedRab(ru_vt_faktspr_elem.getCenaPrzedRab());
				entry.setCenaPoRab(ru_vt_faktspr_elem.getCenaPoRab());
				entry.setRabatProc(ru_vt_faktspr_elem.getRabatProc());

				INumber price = entry.netQuantity().multiply(entry.getCenaPoRab()).round(4);
				entry.setWartosc(price);
				entry.setNrPozycji(i + 1);
				entry.setNrPozycji(i + 1);

				entry.setStatus(0);
				returnItem.item = entry;
				entries.add(returnItem);
			}
		}
		return entries;
			}

	void setItems(List items) {
		this.items = items;
	}

	/**
	 * Must be set before a fallback build reaches findCorrectionMatch, which throws when the
	 * product has no correction.
	 */
	void setCorrectionItems(List correctionItems2) {
		this.correctionItems = correctionItems2;
	}

	/**
	 * Counts target items with this product id, excluded or not.
	 */
	private int countItemsByProduct(int productCode) {
		int count = 0;
		for (ReceiptEntry entry : (List<ReceiptEntry>)this.items) {
			if (entry.item.getTowId() == productCode) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts entries with this product id whose kolejnosc is not yet in excludedIds.
	 */
	private int countActiveEntries(int prodcutCode) {
		int count = 0;
		for (ReceiptEntry ru_vt_paragonPozycjaData : (List<ReceiptEntry>)this.entries) {
			if (ru_vt_paragonPozycjaData.item.getTowId() == prodcutCode && !isExcluded(ru_vt_paragonPozycjaData.item.getKolejnosc())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the ReceiptEntry elements of items2 with the product id, in their original order.
	 */
	private List filterByProduct(int prodcutCode, List items2) {
		ArrayList list = new ArrayList();
		for (ReceiptEntry entry : (List<ReceiptEntry>)items2) {
			if (entry.item.getTowId() == prodcutCode) {
				list.add(entry);
			}
		}
		return list;
	}

	private void markExcluded(int seqNr) {
		this.excludedIds.add(seqNr);
	}

	private boolean isExcluded(int seqNr) {
		return this.excludedIds.contains(seqNr);
	}

	/**
	 * Finds the entry to use for a target when product counts alone cannot decide. It throws
	 * DataException2 when the product has no entries or no corrections, and returns the only entry
	 * directly when there is one, even if it is excluded. With several, each entry is paired with
	 * each correction of the product. An entry qualifies when its iloscPlus plus the correction's,
	 * rounded to 4 places, equals the target's, e.g. 3 + 2 for a target of 5.
	 */
	private ReceiptEntry findCorrectionMatch(Category2 ru_vt_faktspr_elem)
			throws DataException2 {
		List entries2 = filterByProduct(ru_vt_faktspr_elem.getTowId(), this.entries);
		List corrections = filterByProduct(ru_vt_faktspr_elem.getTowId(), this.correctionItems);

		if (entries2.size() == 0 || corrections.size() == 0) {
			throw new DataException2(String.format("Pozycje faktury koryguj\u0105cej. Ilo\u015b\u0107 pozycji korekty i zwrot\u00f3w dla towaru towid = %d jest r\u00f3wna 0.", new Object[] { Integer.valueOf(ru_vt_faktspr_elem.getTowId()) }));
		}

		if (entries2.size() == 1) {
			return (ReceiptEntry)entries2.get(0);
		}
		// pair entries whose quantity plus a correction quantity gives the item quantity
		List matches = new ArrayList();
		for (ReceiptEntry entry1 : (List<ReceiptEntry>)entries2)
			for (ReceiptEntry entry2 : (List<ReceiptEntry>)corrections) {
				INumber entryQuantity = entry1.item.getIloscPlus();
				INumber illCorr = entry2.item.getIloscPlus();
				INumber illQuantity = ru_vt_faktspr_elem.getIloscPlus();

				INumber quantitySum = entryQuantity.add(illCorr).round(4);
				if (quantitySum.compareTo(illQuantity.round(4)) == 0) {
					ReceiptEntry entry3 = new ReceiptEntry();
					// Only item and relatedInfo are carried over; groupGtu stays null.
					entry3.item = entry1.item;
					entry3.relatedInfo = entry1.relatedInfo;
					matches.add(entry3);
				}
			}
		// No pairing was found, so a message is printed and null makes the caller drop the target.
		if (matches.size() == 0) {
			System.out.println(String.format("Pozycje faktury koryguj\u0105cej. Brak powi\u0105zania po ilo\u015bci. Towar towid = %d, kolejno\u015b\u0107 = %d.", new Object[] { Integer.valueOf(ru_vt_faktspr_elem.getTowId()), Integer.valueOf(ru_vt_faktspr_elem.getKolejnosc()) }));
			return null;
		}
		// A single match is returned even if already excluded; an entry can appear more than once
		// here when several corrections fit it.
		if (matches.size() == 1) {
			return (ReceiptEntry)matches.get(0);
		}

		// With several matches the first one not yet excluded wins; if all are excluded the method
		// throws.
		for (ReceiptEntry entry1 : (ArrayList<ReceiptEntry>)matches) {
			if (!this.excludedIds.contains(entry1.item.getKolejnosc())) {
				return entry1;
			}
		}

		throw new DataException2(String.format("Pozycje faktury koryguj\u0105cej. Nie uda\u0142o si\u0119 powi\u0105za\u0107 po ilo\u015bci. Towar towid = %d, kolejno\u015b\u0107 = %d.", new Object[] { Integer.valueOf(ru_vt_faktspr_elem.getTowId()), Integer.valueOf(ru_vt_faktspr_elem.getKolejnosc()) }));
	}
}
