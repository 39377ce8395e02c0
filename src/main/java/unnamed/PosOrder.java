/*
 * Holds one order as two item lists, items for the current lines and itemsDone for lines recorded
 * earlier, plus header values, built from constructor arguments or from a FieldAccessor record;
 * getPrintData writes the same state into a FieldStruct. Another Document2 is reconciled against
 * it through canAccept, addDocument and merge, which pair items by equal uuid or by an equal alias
 * that is neither null nor the text "null", and treat the run of items with isWeighed() true right
 * after an item as belonging to it. merge returns a new document holding only the differing items,
 * and canAccept accepts only when its own checks pass and that merge result is empty. addDocument
 * folds the other document's items into copies of this order's items, and refresh regroups and
 * reorders the list by position. Many Document2 accessors read fields whose names differ from the
 * method, so follow the field each one returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PosOrder implements Document2 {
	private int cashRegisterId;
	private Value2 docId;
	private boolean isError;
	private String docName = "";
	private CalendarDate time;
	/**
	 * Current lines as a raw list of OrderItem; addDocument, refresh and setItems replace the
	 * whole list rather than editing the old one in place.
	 */
	private ArrayList items;
	/**
	 * Lines recorded earlier; only the FieldAccessor constructor fills it (from the "ItemsDone"
	 * table), the other constructors start it empty, and getItems hands out new OrderItem wrappers
	 * of its entries.
	 */
	private ArrayList itemsDone;
	/**
	 * Null means no counter was set, in which case getSize reports -1 and getPrintData leaves
	 * "docDayCounter" out.
	 */
	private Integer docDayCounter;
	private INumber quantity = TNumbersFactory.ONE;
	private int printerNumber;
	private boolean isClose;
	private boolean isReturn;
	private boolean isDeleted;
	/**
	 * Set only by finish() and reported by isFinished(); merge calls finish() on the document it
	 * builds, and canAccept calls it on a document it rejects.
	 */
	private boolean isChanged = false;
	private DocumentState status;
	private boolean allowedReadByKitchenScreen;
	private boolean allowedOrderDisplay;
	private boolean leavePrintingIfNotChanged;
	private String fullPosOrderNo = "";
	private String orderNo = "";
	private String kitchenComment;
	/**
	 * Set by addDocument when the header changes, recomputed inside merge on every item pass, and
	 * also writable through setPaid; isPaid() returns it.
	 */
	private boolean commentChanged = false;
	private String userName = "";
	private String tableNo = "";
	private Integer receiptContainerId = null;
	private boolean orderDisplaySerialized = false;
	private boolean printed = false;
	private String deliveryDriverName = null;
	/**
	 * Defaults to true and is read through isCancelled(), which chooses between the document's
	 * price and the stored price in addDocument and merge.
	 */
	private boolean printChangesAfterWeightUpdate = true;
	private String pagerNumber = null;
	
	// characters kept when texts are compared
	private static char[] allowedChars = new String("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz !@#$%^&*()_-=+[{]};:',<.>/?\\|`~").toCharArray();
	
	
	
	@Override
	public String toString() {
		// Each item becomes one line "    (position) text", with the sku in brackets only for
		// discounted items; for example a discounted item at position 3 with sku Normal ends in
		// "[Normal]".
		StringBuilder item_str = new StringBuilder();
		StringBuilder item_done_str = new StringBuilder();
		for (OrderItem item: (ArrayList<OrderItem>)items)
			item_str.append("    ("+item.getPosition()+") "+item.toString()+(item.isDiscounted() ? "[" + item.getSku() + "]" : "") + "\n");
		for (OrderItem item: (ArrayList<OrderItem>)itemsDone)
			item_done_str.append("    ("+item.getPosition()+") "+item.toString()+(item.isDiscounted() ? "[" + item.getSku() + "]" : "") + "\n");
		// DocDayCounter is printed through getSize, so an unset counter shows as -1; time must be
		// non-null here or toString throws.
		return String.format(
				"PosPrinterId:   %d\nIsError:        %s\nIsChanged:      %s\nDocName:        %s\nDocDayCounter:  %d\nTime:           %s\nItems[]:\n%sItemsDone[]:\n%s",
				cashRegisterId, 
				String.valueOf(isError),
				String.valueOf(isChanged),
				docName,
				getSize(),
				time.toString(),
				item_str.toString(),
				item_done_str.toString());
	}

	
	/**
	 * Stamps the order with the current time and leaves docDayCounter null; the String arguments
	 * are copied with new String, so each must be non-null or a NullPointerException is thrown.
	 */
	PosOrder(int printerNumber, String fullPosOrderNo, String orderNo, String userName, String tableNo,
			 DocumentState status, INumber quantity, String orderName, int cashRegisterId, 
			 Value2 docId, ArrayList items, String kitchenComment, Integer receiptContainerId, boolean isOrderDisplaySerialized) throws DataException {

		this.userName = new String(userName);
		this.tableNo = new String(tableNo);
		this.fullPosOrderNo = new String(fullPosOrderNo);
		this.orderNo = new String(orderNo);
		this.printerNumber = printerNumber;
		time = DateFactory.now();
		docName = new String(orderName);
		this.cashRegisterId = cashRegisterId;
		this.docId = docId;
		isError = false;
		this.quantity = quantity;
		// Goes through setStatus so that isClose, isReturn and isDeleted are derived from the
		// state instead of left at false.
		setStatus(status);
		
		this.items = new ArrayList();
		
		// Every element of the given list must be an Item, since each is cast and wrapped in a new
		// OrderItem; the caller's list itself is not kept.
		for (int i = 0; i < items.size(); i++) {
			this.items.add(new OrderItem((Item)items.get(i)));
		}
		
		this.itemsDone = new ArrayList();
		this.kitchenComment = kitchenComment;
		this.receiptContainerId = receiptContainerId;
		orderDisplaySerialized = isOrderDisplaySerialized;
	}
	
	/**
	 * Keeps the given creationTime reference as is, maps a null docName to an empty string and
	 * always starts with quantity ONE.
	 */
	PosOrder(ArrayList items, int printerNumber, String fullPosOrderNo, String orderNo, String userName, String tableNo,
			 DocumentState status, CalendarDate creationTime, String docName, int cashRegisterId, Value2 docId,
			 String kitchenComment, Integer receiptContainerId, boolean isOrderDisplaySerialized) throws DataException {
		
		this.userName = new String(userName);
		this.tableNo = new String(tableNo);
		this.fullPosOrderNo = new String(fullPosOrderNo);
		this.orderNo = new String(orderNo);
		this.printerNumber = printerNumber;
		time = creationTime;
		this.docName = new String((docName == null ? "" : docName));
		this.cashRegisterId = cashRegisterId;
		this.docId = docId;
		isError = false;
		quantity = TNumbersFactory.ONE;
		setStatus(status);
		
		this.items = new ArrayList();
		
		for (int i = 0; i < items.size(); i++) {
			this.items.add(new OrderItem((Item)items.get(i)));
		}
		
		this.itemsDone = new ArrayList();
		this.kitchenComment = kitchenComment;
		this.receiptContainerId = receiptContainerId;
		orderDisplaySerialized = isOrderDisplaySerialized;
	}
	 
	/**
	 * Keys read without a hasField check are required, while the optional ones keep their declared
	 * defaults or get an explicit fallback when absent.
	 */
	PosOrder(FieldAccessor fields) throws DataException {
		userName = FieldGetter.getString(fields, "UserName");
		tableNo = FieldGetter.getString(fields, "GastroTableNo");
		// hasField is used as "has a value": the field is read only when hasField returns true, and
		// otherwise the default from the declaration stays. The same pattern repeats for every
		// optional field below.
		if (fields.hasField("fullPosOrderNo")) {
			fullPosOrderNo = fields.getString("fullPosOrderNo");
		}
		if (fields.hasField("orderNo")) {
			orderNo = fields.getString("orderNo");
		}
		// Copies the stored date so the order does not share it with the field record.
		time = DateFactory.copyOf(fields.getDate("creation"));
		docName = new String(fields.getString("name"));
		cashRegisterId = fields.getInteger("kasaid").intValue();
		docId = fields.getValue("dokid");
		printerNumber = fields.getInteger("printerNumber").intValue();
		isError = fields.getBoolean("SendError").booleanValue();
		isClose = fields.getBoolean("isClose").booleanValue();
		isReturn = fields.getBoolean("isReturn").booleanValue();
		isDeleted = fields.getBoolean("isDeleted").booleanValue();
		quantity = TNumbersFactory.createNumber(fields.getBigDecimal("quantity"));
		
		// status is assigned directly instead of through setStatus, so isClose, isReturn and
		// isDeleted keep the values read above; an unknown name makes valueOf throw
		// IllegalArgumentException.
		status = DocumentState.valueOf(fields.getString("status"));
		// A missing or null counter becomes -1, so after this constructor docDayCounter is never
		// null and getPrintData always writes it.
		if (fields.hasField("docDayCounter") && fields.getInteger("docDayCounter") != null) {
			docDayCounter = fields.getInteger("docDayCounter");
		} else {
			docDayCounter = -1;
		}
		
		
		items = new ArrayList();
		
		ValueList3 temp_items = fields.getTable("Items");
		for (int i = 0; i < temp_items.size(); i++) {
			OrderItem item = new OrderItem((FieldAccessor)temp_items.getItem(i));
			// When "printFormulaItem" is present, items with isWeighed() true are kept only if
			// that flag is true, while other items are always kept; for example a weighed item is
			// dropped when the flag is false, and with the key absent every item is kept.
			if (fields.hasField("printFormulaItem")) {
				if (!item.isWeighed() || fields.getBoolean("printFormulaItem"))
					items.add(item);
			} else {
				items.add(item);
			}	
		}
		
		// Saved lines are loaded without the weighed-item filter applied to "Items".
		itemsDone = new ArrayList();
		temp_items = fields.getTable("ItemsDone");
		for (int i = 0; i < temp_items.size(); i++) {
			itemsDone.add(new OrderItem((FieldAccessor)temp_items.getItem(i)));
		}


		// A missing, null or empty comment is stored as an empty string, so kitchenComment is
		// never null after this constructor.
		if (fields.hasField("KitchenComment") && fields.getString("KitchenComment") != null && fields.getString("KitchenComment").length() > 0) {
			kitchenComment = fields.getString("KitchenComment");
		} else {
			kitchenComment = "";
		}
		if (fields.hasField("IsAllowedReadByKitchenScreen")) {
			allowedReadByKitchenScreen = fields.getBoolean("IsAllowedReadByKitchenScreen").booleanValue();
		} else {
			allowedReadByKitchenScreen = false;
		}
		if (fields.hasField("locIsAllowedOrderDisplay")) {
			allowedOrderDisplay = fields.getBoolean("locIsAllowedOrderDisplay").booleanValue();
		} else {
			allowedOrderDisplay = false;
		}
		
		if (fields.hasField("LeavePrintingOrderIfNotChanged")) {
			leavePrintingIfNotChanged = fields.getBoolean("LeavePrintingOrderIfNotChanged").booleanValue();
		} else {
			leavePrintingIfNotChanged = false;
		}

		// Stays null when the key is absent, so getPrintCount can return null.
		if (fields.hasField("ReceiptContainerId")) {  
			receiptContainerId = fields.getInteger("ReceiptContainerId");
		}
		
		if (fields.hasField("isOrderDisplaySerialized")) {
			orderDisplaySerialized = fields.getBoolean("isOrderDisplaySerialized").booleanValue();
		} else {
			orderDisplaySerialized = false;
		}

		if (fields.hasField("DeliveryDriverName")) {
			deliveryDriverName = fields.getString("DeliveryDriverName");
		}
		
		// Without the key the declared default true remains.
		if (fields.hasField("PrintChangesAfterWeightUpdate")) {
			printChangesAfterWeightUpdate = fields.getBoolean("PrintChangesAfterWeightUpdate").booleanValue();
		}
		
		if (fields.hasField("PagerNumber")) {
			pagerNumber = fields.getString("PagerNumber");
		}
	}
	
	@Override
	public void finish() {
		// Only raises the flag; nothing in this class clears it again.
		isChanged = true;
	}
	
	@Override
	public boolean isFinished() {
		return isChanged;
	}
	
	@Override
	public String getTitle() {
		return docName;
	}

	@Override
	public INumber getAmount() {
		return quantity;
	}

	@Override
	public int getCount() {
		return cashRegisterId;
	}

	@Override
	public Value2 getCurrency() {
		return docId;
	}

	@Override
	public String getHeader() {
		return kitchenComment == null ? "" : kitchenComment;
	}

	@Override
	public CalendarDate getDate() {
		return time;
	}
	
	@Override
	public int getSize() {
		// Returns -1 when no counter was ever set, the same value the FieldAccessor constructor
		// stores for a missing one.
		return docDayCounter != null ? docDayCounter.intValue() : -1;
	}
	
	@Override
	public void setSize(int docDayCounter) {
		this.docDayCounter = docDayCounter;
	}

	/**
	 * Returns the stored element itself, so changes to it change this order; an index outside
	 * 0..getItemCount()-1 throws IndexOutOfBoundsException.
	 */
	public OrderItem getItem2(int i) {
		return (OrderItem)items.get(i);
	}

	@Override
	public Item getItem(int i) {
		return getItem2(i);
	}

	/**
	 * Stores the given list reference, so later changes the caller makes to that list show up in
	 * this order.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void reset() {
		// Raises isError, which isModified reports and getPrintData writes under "sendError".
		isError = true;
	}

	@Override
	public boolean isModified() {
		return isError;
	}

	@Override
	public int getIndex() {
		return printerNumber;
	}

	@Override
	public DocumentState getState() {
		return status;
	}

	@Override
	public boolean isClosed() {
		return isDeleted;
	}

	@Override
	public boolean isValid() {
		return isReturn;
	}

	@Override
	public void setDate(CalendarDate time) {
		// Builds a new date from the argument's millisecond value instead of keeping the argument
		// itself.
		this.time = DateFactory.fromMillis(time.toJavaDate().getTime());
	}

	public void setDeleted() {
		isDeleted = true;
	}

	@Override
	public FieldAccessor getPrintData() throws DataException {
		// Writes items and itemsDone as tables of item data objects followed by the header values;
		// optional values that are null (docDayCounter, ReceiptContainerId, DeliveryDriverName,
		// PagerNumber) are left out.
		FieldStruct fieldStruct = new FieldStruct();
		
		StructValue tempValue = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < items.size(); i++) {
			tempValue.add(((OrderItem)items.get(i)).toDataObject());
		}
		fieldStruct.setTable("Items", tempValue);

		tempValue = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < itemsDone.size(); i++) {
			tempValue.add(((OrderItem)itemsDone.get(i)).toDataObject());
		}
		fieldStruct.setTable("ItemsDone", tempValue);
		
		fieldStruct.setBigDecimal("Quantity", quantity.asBigDecimal());
		fieldStruct.setInteger("kasaid", Integer.valueOf(cashRegisterId));
		fieldStruct.setIdentifier("dokid", docId);
		fieldStruct.setString("fullPosOrderNo", fullPosOrderNo);
		fieldStruct.setString("orderNo", orderNo);
		fieldStruct.setInteger("printerNumber", Integer.valueOf(printerNumber));
		fieldStruct.setString("name", docName);
		fieldStruct.setString("status", status.name());
		fieldStruct.setDate("creation", time.toJavaDate());
		fieldStruct.setBoolean("sendError", Boolean.valueOf(isError));
		fieldStruct.setBoolean("isClose", Boolean.valueOf(isClose));
		fieldStruct.setBoolean("isDeleted", Boolean.valueOf(isDeleted));
		fieldStruct.setBoolean("isReturn", Boolean.valueOf(isReturn));
		fieldStruct.setBoolean("isChanged", Boolean.valueOf(isChanged));
		if (docDayCounter != null) fieldStruct.setInteger("docDayCounter", docDayCounter);
		
		fieldStruct.setString("UserName",userName);
		fieldStruct.setString("GastroTableNo",tableNo);
	
		fieldStruct.setString("KitchenComment", kitchenComment);

		fieldStruct.setBoolean("IsAllowedReadByKitchenScreen", allowedReadByKitchenScreen);
		
		fieldStruct.setBoolean("locIsAllowedOrderDisplay", allowedOrderDisplay);
		fieldStruct.setBoolean("LeavePrintingOrderIfNotChanged", leavePrintingIfNotChanged);
		if (receiptContainerId != null) fieldStruct.setInteger("ReceiptContainerId", receiptContainerId);
		fieldStruct.setBoolean("isOrderDisplaySerialized", orderDisplaySerialized);
		if (deliveryDriverName != null) fieldStruct.setString("DeliveryDriverName", deliveryDriverName);
		fieldStruct.setBoolean("PrintChangesAfterWeightUpdate", printChangesAfterWeightUpdate);
		if (pagerNumber != null) fieldStruct.setString("PagerNumber", pagerNumber);
		
		return fieldStruct;
	}
	
	/**
	 * Two nulls count as equal, one null against a non-null string as unequal, otherwise case is
	 * ignored.
	 */
	private static boolean equalsIgnoreCaseNullSafe(
		String s1,
		String s2
	  ) {
		if (s1 != null && s2 != null) {
			return s1.equalsIgnoreCase(s2);
		} else {
			if (s1 == null && s2 == null) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Adds to item1's price the price of every itemsDone entry whose uuid equals item2's, then
	 * compares that sum with item2's price; for example item1 at 2 plus a saved entry at 1 against
	 * item2 at 3 gives 0.
	 */
	private int compareQuantities(Item item1, Item item2) throws DataException {
		INumber sum = item1.getPrice();
		
		for (Item itemDone: (ArrayList<Item>)itemsDone) {
			// Saved entries without a uuid never count toward the sum.
			if (itemDone.getUuid() != null) {
				if (itemDone.getUuid().equals(item2.getUuid())) {
					sum = sum.add(itemDone.getPrice());
				}
			}				
		}
		
		return sum.compareTo(item2.getPrice());
	}
	
	@Override
	public boolean canAccept(Document2 doc) throws DataException {
		boolean canAccept = true;
		
		cycleItems:
		for (int i = 0; i < doc.getItemCount(); i++) {
			Item docItem = doc.getItem(i);

			if (!docItem.isWeighed()) {
				boolean isFound = false;
				int foundIndex = -1;
				OrderItem item;	
				for (int j = 0; j < items.size(); j++) {
					item = (OrderItem)items.get(j);
					// item.getUuid() must be non-null here or equals throws.
					if (!item.isWeighed() && (item.getUuid().equals(docItem.getUuid())
										|| (item.getAlias() != null && !item.getAlias().equals("null") && item.getAlias().equals(docItem.getAlias())))) {
						isFound = true;
						foundIndex = j;
						break;
					}
				}
				if (isFound) {
					item = (OrderItem)items.get(foundIndex);
					if (docItem.getPosition() == item.getPosition()) {				

						if (sameModifierSets(item, docItem)) {
							if (compareQuantities(item, docItem) == 0) {
								if (equalsIgnoreCaseNullSafe(filterAllowedChars(getHeader()), filterAllowedChars(doc.getHeader()))) {
									// A discounted item whose sku differs from the stored one is
									// rejected when its sku is "Normal" or when doc reports
									// isClosed().
									if (docItem.isDiscounted()) {
										if (!docItem.getSku().equals(item.getSku())) {
											if ("Normal".equals(docItem.getSku())) {
												doc.finish();
												canAccept = false;
												break cycleItems;
											}
											if (doc.isClosed()) {
												doc.finish();
												canAccept = false;
												break cycleItems;
											}
										}
									}
									// An item with no sku, or the text "null" as sku, is rejected
									// only when doc reports isClosed().
									if (docItem.getSku() == null || docItem.getSku().equals("null")) {
										if (doc.isClosed()) {
											doc.finish();
											canAccept = false;
											break cycleItems;
										}
									}
								} else {
									doc.finish();
									canAccept = false;
									break cycleItems;
								}
							} else {
								doc.finish();
								canAccept = false;
								break cycleItems;
							}
						} else {
							doc.finish();
							canAccept = false;
							break cycleItems;
						}
					} else {
						doc.finish();
						canAccept = false;
						break cycleItems;
					}
				} else {
					doc.finish();
					canAccept = false;
					break cycleItems;
				}
			}
		}
		
		
		if (canAccept) { //the merged result must not contain any changed item
			// merge also marks matched items changed and rewrites commentChanged on this order, so
			// acceptance checking leaves those side effects behind.
			Document2 mergedOrder = merge(doc);
			if (mergedOrder.getItemCount() != 0) {
				canAccept = false;
			} else {
				canAccept = true;
			}
		}
		
		return canAccept;
	}

	/**
	 * Compares the two modifier arrays as exact strings: both null counts as the same, one null as
	 * different, and otherwise retainAll reports a change whenever either side holds a string the
	 * other lacks. Order and repeats are not compared, so ["a","a"] against ["a"] counts as the
	 * same set.
	 */
	private boolean sameModifierSets(Item item1, Item item2) {
		if (item1.getLines() != null && item2.getLines() != null) {
			Collection set1 = new ArrayList(Arrays.asList(item1.getLines()));
			Collection set2 = new ArrayList(Arrays.asList(item2.getLines()));
			if (set1.retainAll(set2) || set2.retainAll(set1)) {
				return false;
			} else {
				return true;
			}
		} else {
			if (item1.getLines() == null && item2.getLines() == null) {
				return true;
			} else {
				return false;
			}
			
		}
	}
	

	@Override
	public void addDocument(Document2 doc) throws DataException {
		// Each stored item is copied first and the copies replace the list, so OrderItem objects
		// handed out earlier by getItem2 or getItem are not changed by the merge below.
		ArrayList tmpItems = new ArrayList(items.size());

		//clone objects
		for (OrderItem order_item: (ArrayList<OrderItem>)items) {
			tmpItems.add(new OrderItem(order_item));
		}
		
		items = tmpItems;
		
		for (int i = 0; i < doc.getItemCount(); i++) {
			boolean isItemNferw = true;
			int docItemIndex = -1;
			Item docItem = doc.getItem(i);
		
			// Items of doc without a uuid are skipped entirely.
			if (docItem.getUuid() != null) {
				OrderItem item;
				for (int j = 0; j < items.size(); j++) {
					item = (OrderItem)items.get(j);
					if (!item.isWeighed() && (item.getUuid().equals(docItem.getUuid())
										|| (item.getAlias() != null && !item.getAlias().equals("null") && item.getAlias().equals(docItem.getAlias())))) {
						// isItemNferw ends true when no non-weighed item here matches the doc
						// item, and docItemIndex then stays -1.
						docItemIndex = j;
						isItemNferw = false;
						//item already exist,
						break;
					}
				}

				boolean isNew = false;
				boolean isChanged = false;
				OrderItem itemDone = null;
				OrderItem cancelItem;
			  
				// isNew is set when the doc item matches a saved entry; isChanged and itemDone are
				// set only when that entry's price differs, so cancelItem stays null for an
				// unchanged price.
				for (int k = 0; k < itemsDone.size(); k++) {
					if(docItem.getUuid().equals(((OrderItem)itemsDone.get(k)).getUuid())
						|| (((OrderItem)itemsDone.get(k)).getAlias() != null && !((OrderItem)itemsDone.get(k)).getAlias().equals("null") && ((OrderItem)itemsDone.get(k)).getAlias().equals(docItem.getAlias()))) {
						isNew = true;
						if (docItem.getPrice().compareTo(((OrderItem)itemsDone.get(k)).getPrice()) != 0) {
							isChanged = true;
							itemDone = (OrderItem)itemsDone.get(k);
						}
						break;
					}
				}
				cancelItem = itemDone;
				
				// A closed doc reduces the matched item by the doc item's price, skipping
				// discounted doc items; for example 3 minus 1 leaves 2, while 3 minus 3 gives 0
				// and replaces the item with a discounted "Normal" copy at that price.
				if (doc.isClosed() && !isItemNferw) {
					if (docItem.isDiscounted()) {
						continue;
					}
					INumber newPrice = ((OrderItem)items.get(docItemIndex)).getPrice().subtract(docItem.getPrice());
					((OrderItem)items.get(docItemIndex)).setQuantity(newPrice);
					((OrderItem)items.get(docItemIndex)).markChanged();
					if (newPrice.compareTo(TNumbersFactory.ZERO) <= 0) {
						cancelItem = createAdjusted((OrderItem)items.get(docItemIndex), true, "Normal", newPrice);
						items.set(docItemIndex, cancelItem);
					}
				} else if (isItemNferw) {
					// A saved entry with a different price adds a copy carrying only the
					// difference, for example 5 against a saved 3 adds 2, unless the doc item is a
					// discounted "Normal" one.
					if (isNew && isChanged) {
						if (docItem.isDiscounted() && "Normal".equals(docItem.getSku())) {
						} else {
							OrderItem itemDone1 = new OrderItem(docItem);
							itemDone1.setQuantity(docItem.getPrice().subtract(itemDone.getPrice()));
							itemDone1.markChanged();
		
							items.add(itemDone1);
		
							// The weighed items following the doc item are reduced by the saved
							// child at the same offset, so itemsDone must hold at least as many
							// following weighed items as doc does or get(ic) throws.
							ArrayList itemChanged = collectFollowingItems(i, doc);
							ArrayList itemNew = collectChildItems(itemsDone.indexOf(itemDone), true);
		
							if (!itemChanged.isEmpty()) {
								for (int ic = 0; ic < itemChanged.size(); ic++) {
									OrderItem childItem = new OrderItem((Item)itemChanged.get(ic));
									childItem.setQuantity(childItem.getPrice().subtract(((Item)itemNew.get(ic)).getPrice()));
									childItem.markChanged();
									items.add(childItem);
								}
							}
						}
					} else if (!isNew) {
						// An item seen in neither list is added as a changed copy together with
						// the weighed items that follow it in doc, each of which must be an
						// OrderItem for the cast.
						ArrayList itemChanged = collectFollowingItems(i, doc);
						OrderItem itemDone1 = new OrderItem(docItem);
						itemDone1.markChanged();
						items.add(itemDone1);
						if (!itemChanged.isEmpty()) {
							Item itemChild;
							for (int ic2 = 0; ic2 < itemChanged.size(); ic2++) {
								itemChild = (Item)itemChanged.get(ic2);
								items.add((OrderItem)itemChild);
							}
						}
					}
				} else if (docItem.isGift() && docItemIndex != -1) {
					OrderItem existingItem = ((OrderItem)items.get(docItemIndex));
					if (existingItem.isDiscounted() && "Normal".equals(existingItem.getSku())) {
					} else {
						if (docItem.isDiscounted() && "Normal".equals(docItem.getSku())) {
							// The remaining amount subtracts the doc price and, when the saved
							// price differed, the saved price as well; at zero or below the item
							// and its following weighed items become zero-price "Normal" copies.
							INumber newPrice2 = existingItem.getPrice().subtract(docItem.getPrice());
							if (cancelItem != null) {
								newPrice2 = newPrice2.subtract(cancelItem.getPrice());
							}
							if (newPrice2.compareTo(TNumbersFactory.ZERO) <= 0) {
								OrderItem itemCancelled = createAdjusted(existingItem, true, "Normal", TNumbersFactory.ZERO);
								itemCancelled.markChanged();
								items.set(docItemIndex, itemCancelled);
								
								ArrayList itemsChanged2 = collectFollowingItems(i, doc);
								if (!itemsChanged2.isEmpty()) {
									// Following doc items overwrite the slots right after
									// docItemIndex one by one, so those slots must already exist
									// or set throws.
									int k = docItemIndex;
									for (Item itemChild2: (ArrayList<Item>)itemsChanged2) {
										k++;	        
										OrderItem itemCancelled2 = createAdjusted(itemChild2, true, "Normal", TNumbersFactory.ZERO);
										items.set(k, itemCancelled2);
										((OrderItem)items.get(k)).markChanged();
									}
								}
							} else {
								existingItem.setQuantity(newPrice2);
								existingItem.markChanged();
							}
						} else {
							if (compareQuantities(existingItem, docItem) != 0) {
								OrderItem itemChanged2 = new OrderItem(docItem);
								itemChanged2.markChanged();
								// The expression adds and removes the stored price, leaving the
								// doc price, from which a differing saved price is then
								// subtracted.
								itemChanged2.setQuantity(existingItem.getPrice().add(docItem.getPrice().subtract(existingItem.getPrice())));
								
								if (cancelItem != null) {
									itemChanged2.setQuantity(itemChanged2.getPrice().subtract(cancelItem.getPrice()));
								}
							
								items.set(docItemIndex, itemChanged2);
								
								ArrayList childItemsNew2 = null;
								if (isNew) {
									childItemsNew2 = collectChildItems(itemsDone.indexOf(cancelItem), true);
								}
								
								ArrayList itemsChanged3 = collectFollowingItems(i, doc);
								
								if (!itemsChanged3.isEmpty()) {
									int k = docItemIndex;
									for (int k2 = 0; k2 < itemsChanged3.size(); k2++) {
										k++;	        
										OrderItem itemChild2 = new OrderItem((Item)itemsChanged3.get(k2));
									
										if (isNew) {
											itemChild2.setQuantity(itemChild2.getPrice().subtract(((Item)childItemsNew2.get(k2)).getPrice()));
										}
									
										items.set(k, itemChild2);
										((OrderItem)items.get(k)).markChanged();
									}
								}
							} else {
								OrderItem itemChanged2 = new OrderItem(docItem);
								itemChanged2.markChanged();
								items.set(docItemIndex, itemChanged2);
							}
						}
					}
				} else {
					// Items matched but neither closed nor gift are replaced by an adjusted copy
					// of the doc item; a "ReceiptSplit" sku leaves the item untouched when the
					// stored sku is "Normal", otherwise drops the discount and sku.
					OrderItem cancelItemSplit = null;
					OrderItem itemChanged2 = ((OrderItem)items.get(docItemIndex));
				
					if ("ReceiptSplit".equals(docItem.getSku())) {
						if ("Normal".equals(itemChanged2.getSku())) {
							continue;
						}
					
						cancelItemSplit = createAdjusted(docItem, false, "", docItem.getPrice());
					} else {
						// The price comes from the doc item when isCancelled() is true or the doc
						// item is not taxable, and otherwise stays the stored price.
						cancelItemSplit = createAdjusted(docItem, docItem.isDiscounted(), docItem.getSku(), isCancelled() || !docItem.isTaxable() ? docItem.getPrice() : itemChanged2.getPrice());
					}

					if (cancelItem != null) {
						cancelItemSplit.setQuantity(cancelItemSplit.getPrice().subtract(cancelItem.getPrice()));
					}

					items.set(docItemIndex, cancelItemSplit);
				}
			}
		}
		
		// A differing header replaces the stored comment and raises commentChanged; a null doc
		// header is stored as null, which getHeader later reports as an empty string.
		if (!this.getHeader().equals(doc.getHeader())) {
			this.kitchenComment = doc.getHeader();
			commentChanged = true;
		}
		// Runs after all items are folded in, so the deleted flag reflects the final list.
		checkAllCancelled(doc.isClosed());
	}
	
	/**
	 * An item counts as cancelled when it is discounted with sku "Normal" or its price is zero or
	 * below; the order is marked deleted only when every item counts and isClose is true, which
	 * also holds for an empty list.
	 */
	private void checkAllCancelled(boolean isClose) {
		int counter = 0;

		for (OrderItem item: (ArrayList<OrderItem>)items) {
			if (item.isDiscounted() && "Normal".equals(item.getSku()) || (item.getPrice().compareTo(TNumbersFactory.ZERO) <= 0)) { 
				counter++;
			}
		}

		if (counter == items.size() && isClose) {
			setDeleted();
		}
	}
	
	/**
	 * Copies every attribute of item into a new OrderItem except the discount flag, sku and price,
	 * which come from the arguments.
	 */
	private OrderItem createAdjusted(Item item, boolean discounted, String sku, INumber price) throws DataException {
		return new OrderItem(item.getQuantity(), item.isWeighed(), item.isRefundable(), item.isVoid(), price, 
						item.getCode(), item.getDisplayName(), item.getLines(), discounted, sku, item.getTotal(), 
						item.getUnit(), item.getSerialNumber(), item.getBarcode(), item.getGroup(), item.getTaxCode(), 
						item.getCategory(), item.getUuid(), item.getAlias(), item.getPosition(), item.getNote(), item.getWriteMode(),
						item.isSplit(), item.getAbbreviation(), item.getKind(), item.isTaxable());
	}
	
	/**
	 * For each non-weighed item here, the first matching doc item decides whether it changed, must
	 * be cancelled or carries a price delta in deltaItems keyed by its index; doc's saved items
	 * then adjust that delta. Items that changed, or that are missing from an open doc, go into a
	 * new document along with their following weighed items, unless doc's saved items already hold
	 * the same price or a cancelled entry.
	 */
	@Override
	public Document2 merge(Document2 doc) throws DataException {
		ArrayList changedItems = new ArrayList();
		Item[] docItemsDone;
		HashMap deltaItems = new HashMap();
		
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item)items.get(i);
			boolean isFound = false;
			boolean isChanged = false;
			boolean isCancel = false;
			boolean isGastroChanged = false;
			
			if (!item.isWeighed()) {
				cycleDocItems: 
				for (int j = 0; j < doc.getItemCount(); j++) {
					Item docItem = doc.getItem(j);
					if (item.getUuid().equals(docItem.getUuid()) 
										|| (item.getAlias() != null && !item.getAlias().equals("null") && item.getAlias().equals(docItem.getAlias()))) { //old order and new order have same uuid or alias
						isFound = true;
						// Both sides cancelled, meaning discounted with sku "Normal", counts as
						// unchanged.
						if (item.isDiscounted() && "Normal".equals(item.getSku()) && docItem.isDiscounted() && "Normal".equals(docItem.getSku())) {
							isChanged = false;
							break cycleDocItems;
						} else if (doc.isClosed() && !docItem.isDiscounted()) {
							isChanged = true;
							INumber newPrice = item.getPrice().subtract(docItem.getPrice());
							if (newPrice.compareTo(TNumbersFactory.ZERO) <= 0) {
								isCancel = true;
							} else {
								deltaItems.put(i, newPrice);
							}
							break cycleDocItems;
						} else {
							if (docItem.isDiscounted() && "Normal".equals(docItem.getSku())) {
								if (!doc.isClosed()) {
									isChanged = false;
									isCancel = true;
									break cycleDocItems;
								}
							}
							
							// Past the earlier branches, a closed doc reaches here only for a
							// discounted doc item, and then skips the note comparison but still
							// compares modifiers and position.
							if (docItem.getPrice().compareTo(item.getPrice()) == 0  || doc.isClosed()) {
								if (!doc.isClosed() && item.isDiscounted() != docItem.isDiscounted() && "Normal".equals(item.getSku())) {
									isChanged = true;
									isCancel = (docItem.isDiscounted() | item.isDiscounted());
									break cycleDocItems;
								} else {
									if (!filterAllowedChars(docItem.getNote()).equals(filterAllowedChars(item.getNote())) && !doc.isClosed()) {
										if (!isChanged) {
											isGastroChanged = true;
										}
										isChanged=true;
									} else if (modifiersDiffer(docItem.getLines(), item.getLines())) {
										if (!isChanged) {
											isGastroChanged = true;
										}                                        
										isChanged=true;
									} else {
										if (docItem.getPosition() != item.getPosition()) {
											isChanged=true;
											isGastroChanged = true;
											break cycleDocItems;
										} else {
											isChanged=false;
										}
									}
								}
								break cycleDocItems;
							} else {
								// A differing price on a taxable doc item with isCancelled() false
								// records a zero delta, which later produces a zero-price "Normal"
								// copy; otherwise the difference is kept and the item counts as
								// changed.
								if (docItem.isTaxable() && !isCancelled()) {
									deltaItems.put(i, TNumbersFactory.ZERO);
								} else {
									isChanged = true;
									deltaItems.put(i, item.getPrice().subtract(docItem.getPrice()));
								}
								break cycleDocItems;
							}
						}
					}
				}
			}

			docItemsDone = doc.getItems();

			if (docItemsDone != null && docItemsDone.length > 0 && !item.isWeighed()) {
				cycleDocItemsDone:
				for (Item docItem: docItemsDone) {
					try {
						if (item.getUuid().equals(docItem.getUuid())
								|| (item.getAlias() != null && !item.getAlias().equals("null") && item.getAlias().equals(docItem.getAlias()))) {
							// The first matching saved item of doc settles the delta: an equal
							// delta on an item that is not cancelled clears both delta and change,
							// an unequal one is reduced by the saved price.
							if (deltaItems.containsKey(i)) {
								if (((INumber)deltaItems.get(i)).compareTo(docItem.getPrice()) == 0
										&& (!item.isDiscounted() || !"Normal".equals(item.getSku()))) {
									isChanged = false;
									deltaItems.remove(i);
									break cycleDocItemsDone;
								} else {
									deltaItems.put(i, ((INumber)deltaItems.get(i)).subtract(docItem.getPrice()));
									break cycleDocItemsDone;
								}
							} else {
								if (item.isDiscounted() && "Normal".equals(item.getSku())) {
									break cycleDocItemsDone;
								} else {
									// Without a delta the difference to doc's saved price is
									// recorded, but isChanged is left as it was.
									deltaItems.put(i, item.getPrice().subtract(docItem.getPrice()));
									break cycleDocItemsDone;
								}
							}
						}
					} catch (Exception de) {
						de.printStackTrace();
					}	
				}
			}
				
			// Evaluated on every item pass, so it ends up reflecting the last comparison.
			// doc.getHeader() must not be null, or trim throws.
			if (!filterAllowedChars(doc.getHeader()).equals(filterAllowedChars(getHeader()))) {
				commentChanged = true;
			} else {
				commentChanged = false;
			}

			// Reads as isChanged || (!doc.isClosed() && !isFound), so a stored item missing from
			// an open doc is reported too.
			if (!item.isWeighed() && (isChanged || !doc.isClosed() && !isFound)) {

				boolean exist = false;
				docItemsDone = doc.getItems();

				if (docItemsDone != null && docItemsDone.length > 0) {
					for(Item docItem: docItemsDone) {
						if (item.getUuid().equals(docItem.getUuid())
								|| (docItem.getAlias() != null && !docItem.getAlias().equals("null") && docItem.getAlias().equals(item.getAlias()))) {
							if (docItem.getPrice().compareTo(item.getPrice()) == 0 || (docItem.isDiscounted() && "Normal".equals(docItem.getSku()))) {
								exist = true;
							}
							break;
						}
					}
				}
				
				// When no saved entry of doc already covers the item, the stored item and its
				// following weighed items are marked changed here, and a clone of the item goes
				// into the result.
				if(!exist) {	
					( (OrderItem) items.get(i) ).markChanged();
					ArrayList itemsChanged = collectChildItems(i, false);
					OrderItem itemChanged = ((OrderItem)items.get(i)).cloneItem();
					if (isGastroChanged) {
						itemChanged.markChangedOnlyGastroComment();
					}
					INumber delta = (INumber)deltaItems.get(i);

					// A non-zero delta on a closed doc gives the negated remainder, for example
					// price 5 with delta 2 gives -3; an open doc gives the full price for taxable
					// items when isCancelled() is false and the delta otherwise.
					if (delta != null) {
						if (delta.compareTo(TNumbersFactory.ZERO) != 0) {
							INumber price = itemChanged.getPrice();
							if (doc.isClosed()) {
								itemChanged.setQuantity(price.subtract(delta).negate());
							} else if (itemChanged.isTaxable() && !isCancelled()) {
								itemChanged.setQuantity(price);
							} else {
								itemChanged.setQuantity(delta);            	
							}
						} else {
							itemChanged = createAdjusted(itemChanged, true, "Normal", delta);
						}

						changedItems.add(itemChanged);

						if (!itemsChanged.isEmpty()) {
							for (Item itemChild: (ArrayList<Item>)itemsChanged) {
								changedItems.add(itemChild);
							}
						}

					} else {
						// Without a delta a cancelled item carries its negated price, for example
						// 4 becomes -4.
						if (isCancel) {
							itemChanged.setQuantity(itemChanged.getPrice().negate());
						}

						changedItems.add(itemChanged);

						if(!itemsChanged.isEmpty()) {
							for (Item itemChild: (ArrayList<Item>)itemsChanged) {
								changedItems.add(itemChild);
							}
						}
					}
				}
			}
		}
	  
		// The result takes its header values from this order but its title from doc, and finish()
		// marks it before returning.
		Document2 mergedOrder = DocumentFactory.createDocumentFromList(
			changedItems, printerNumber, fullPosOrderNo, orderNo, userName, 
			tableNo, status, time, doc.getTitle(), cashRegisterId, 
			docId, kitchenComment, receiptContainerId, this.orderDisplaySerialized
		);

		mergedOrder.finish();
		return mergedOrder;
	}
	
	/**
	 * Gathers the run of weighed items right after index ind in itemsDone or items, marking each
	 * changed and returning the stored objects themselves; an index of -1 starts the scan at the
	 * first element.
	 */
	private ArrayList collectChildItems(int ind, boolean isSaved) {
		ArrayList itemsChild = isSaved ? itemsDone : items;  
		ArrayList childItems = new ArrayList();
		for (int j = ind + 1; j < itemsChild.size(); j++) {
			if (((OrderItem)itemsChild.get(j)).isWeighed()) {
				( (OrderItem)itemsChild.get(j) ).markChanged();
				childItems.add((Item)itemsChild.get(j));
			} else {
				break;
			}
		}
		return childItems;
	}
	
	/**
	 * Same run rule on doc's item list, without marking anything.
	 */
	private static ArrayList collectFollowingItems(int ind, Document2 doc) throws DataException {
		ArrayList itemsChanged = new ArrayList();
		for (int j = ind + 1; j < doc.getItemCount() && doc.getItem(j).isWeighed(); j++) {
			itemsChanged.add(doc.getItem(j));
		}
		return itemsChanged;
	}
	
	/**
	 * Reports a difference when only one array is null or the lengths differ; otherwise each entry
	 * of lines1 must equal some entry of lines2 after filterAllowedChars, and two nulls count as
	 * no difference.
	 */
	private boolean modifiersDiffer(String[] lines1, String[] lines2) {

		if ((lines1 != null && lines2 == null) || (lines1 == null && lines2 != null )) {
			return true;
		} else if (lines1 != null && lines2 != null) {
			if (lines1.length != lines2.length) {
				return true;
			}
			boolean found = false;
			
			for (int k = 0; k < lines1.length; k++) {
				found = false;
				for (int m = 0; m < lines2.length; m++) {
					if (filterAllowedChars(lines1[k]).equals(filterAllowedChars(lines2[m]))) {
						found = true;
						break;
					}  
				}
				if (!found) {
					return true;         
				}  
			}

			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean isPaidBy(Value2 paymentValue2) {
		try {
			return docId.compareTo(paymentValue2) == 0;
		} catch (DataException de) {
			de.printStackTrace();
		}
		return false;
	}

	
	/**
	 * Each listed state sets isClose true and fixes isReturn and isDeleted; any other state leaves
	 * the three flags as they were, and a null state makes the switch throw NullPointerException.
	 */
	public void setStatus(DocumentState docState) {
		this.status = docState;
		
		switch (docState) {
		case DOC_CANCELED:
			isClose = true;
			isReturn = false;
			isDeleted = true;
			break;
		case DOC_OPEN:
			isClose = true;
			isReturn = false;
			isDeleted = false;
			break;
		case DOC_WRITE_NORMAL:
			isClose = true;
			isReturn = false;
			isDeleted = false;
			break;
		case DOC_RETURN:
			isClose = true;
			isReturn = true;
			isDeleted = false;
			break;
		default:
			break;
		}
	}
	
	@Override
	public Item[] getItems() throws DataException {
		OrderItem[] orderItems = new OrderItem[itemsDone.size()];
		
		for (int i = 0; i < itemsDone.size(); i++) {
			orderItems[i] = new OrderItem((Item)itemsDone.get(i));
		}
		
		return orderItems;
	}

	@Override
	public String getComment() {
		return fullPosOrderNo;
	}

	/**
	 * The document's code is its full POS order number.
	 */
	@Override
	public String getCode() {
		return fullPosOrderNo;
	}

	@Override
	public String getCashier() {
		return orderNo;
	}
	
	@Override
	public String getCustomerName() {
		return tableNo;
	}

	/**
	 * Writes tableNo, the value getCustomerName returns.
	 */
	@Override
	public void setComment(String comment) {
		tableNo = comment;
	}

	@Override
	public String getFooter() {
		return userName;
	}

	@Override
	public boolean isTraining() {
		return allowedReadByKitchenScreen;
	}
	
	
	@Override
	public void setFinished(boolean finished) {
		allowedReadByKitchenScreen = finished;
	}
	
	@Override
	public boolean isRefund() {
		return allowedOrderDisplay;
	}
	
	@Override
	public boolean isSigned() {
		return leavePrintingIfNotChanged;
	}

	@Override
	public void setSigned(boolean b) {
		leavePrintingIfNotChanged = b;
	}
	
	@Override
	public boolean isPaid() {
		return commentChanged;
	}
	
	@Override
	public Integer getPrintCount() {
		return receiptContainerId;
	}


	//groups every item with the items following it and sorts the groups by position
	@Override
	public void refresh() throws DataException {
		ArrayList sortArray = new ArrayList();
		Item firstItem;
		Item followingItem = null;
		
		// Each item starts a group keyed by its position; following weighed items join that group,
		// or following refundable items join it and the key becomes their lowest position,
		// starting from 999. For example an item at 5 followed by refundable items at 7 and 3 gets
		// key 3.
		for (int i = 0; i < getItemCount(); i++) {
			firstItem = getItem2(i);
			
			if (i + 1 < getItemCount()) {
				followingItem = getItem2(i + 1);
			} else {
				followingItem = null;
			}

			SortEntry sortEntry = new SortEntry(this, firstItem.getPosition()); 
			sortEntry.items.add(firstItem);
			
			if (followingItem != null && followingItem.isWeighed()) {
				int cnt = 1;
				
				while (followingItem != null && followingItem.isWeighed()) {
					sortEntry.items.add(followingItem);
					cnt++;
					
					if (i + cnt < getItemCount()) {
						followingItem = getItem2(i + cnt);
					} else {
						followingItem = null;
					}
				}
				// Moves i past the consumed followers, since the loop's own increment then lands
				// on the next group start.
				i += cnt - 1;
			} else if (followingItem != null && followingItem.isRefundable()) {
				
				int cnt = 1;
				int pos = 999;

				while (followingItem != null && followingItem.isRefundable()) {
					if (followingItem.getPosition() < pos) {
						pos = followingItem.getPosition();
					}
					
					sortEntry.items.add(followingItem);
					cnt++;
					
					if (i + cnt < getItemCount()) {
						followingItem = getItem2(i + cnt);
					} else {
						followingItem = null;
					}
				}
				i += cnt - 1;
				sortEntry.key = pos;
			}
			
			sortArray.add(sortEntry);
		}

		// Ordering comes from EntryComparator; the flattened groups then replace the item list, so
		// group members stay together and in their original order.
		Collections.sort(sortArray, new EntryComparator(this));
	
		ArrayList tmpItems = new ArrayList(getItemCount());
		for (Iterator it = sortArray.iterator(); it.hasNext(); ) {
			SortEntry sortEntry = (SortEntry)it.next();
			for (Item item: (ArrayList<Item>)sortEntry.items) {
				tmpItems.add((OrderItem)item);
			}
		}

		setItems(tmpItems);
	}
	
	/**
	 * Trims the string and keeps only characters listed in allowedChars, so "  a\tb  " becomes
	 * "ab"; a null argument throws NullPointerException.
	 */
	private String filterAllowedChars(String str) {
		int i, j;

		char[] strChars = str.trim().toCharArray();

		StringBuilder builder = new StringBuilder();

		for (i = 0; i < strChars.length; i++) {
			for (j = 0; j < allowedChars.length; j++) {
				if (strChars[i] == allowedChars[j]) {
					builder.append(strChars[i]);
					break;
				}
			}
		}

		return builder.toString();
	}

	@Override
	public boolean isReturned() {
		return orderDisplaySerialized;
	}

	@Override
	public boolean isCancelled() {
		// Returns printChangesAfterWeightUpdate, which addDocument and merge use to choose between
		// document and stored prices.
		return printChangesAfterWeightUpdate;
	}

	@Override
	public void setReturned(boolean isReturned) {
		// Writes printed, which isOpen returns.
		printed = isReturned;
	}

	@Override
	public boolean isOpen() {
		return printed;
	}

	@Override
	public void setPaid(boolean isPaid) {
		commentChanged = isPaid;
	}

	@Override
	public void setTitle(String title) {
		// Writes deliveryDriverName, which getPrinterName returns.
		deliveryDriverName = title;
	}

	@Override
	public String getPrinterName() {
		return deliveryDriverName;
	}

	@Override
	public void setClosed(boolean isClosed) {
		// Writes printChangesAfterWeightUpdate, the value isCancelled returns.
		printChangesAfterWeightUpdate = isClosed;
	}

	@Override
	public void setFooter(String pagerNumber) {
		// Writes pagerNumber, which getSubtitle returns, while getFooter returns userName.
		this.pagerNumber = pagerNumber;
	}

	@Override
	public String getSubtitle() {
		return this.pagerNumber;
	}

}
