package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Bufor danych bazy POS: jednostki miary, stawki VAT, grupy towarowe, grupy kategorii i towary.
 * The database controller hands each kind's records to it as a view (through the services'
 * FormatChangeListeners); every view is read on the executor, a record already held (same id) is
 * replaced in place and a new one is appended, so row indexes stay valid, deleted records stay as
 * rows flagged IsDeleted, and the kind's LongArrayListeners are told which rows changed. A
 * ProgressLogger given to canAccept (VAT rates) or load (products) is ended once the first view of
 * its kind has been read, like CurrencyHolder's listener.
 */
public class Participant2 implements ReceiptContext {

	private final ExecutorService executor;
	private final BarcodeFormatStore formats;
	private final Logger2 logger;

	/** UnitName, wiersze jednostek miary. */
	private final ArrayList units = new ArrayList();
	/** VatRate5, wiersze stawek VAT. */
	private final ArrayList rates = new ArrayList();
	private ProgressLogger ratesProgress = null;
	private boolean ratesLoaded = false;
	/** SaleLine5, wiersze grup towarowych. */
	private final ArrayList groups = new ArrayList();
	private final ArrayList groupListeners = new ArrayList();
	/** CategoryGroupRow, wiersze grup kategorii. */
	private final ArrayList categoryGroups = new ArrayList();
	private final ArrayList categoryGroupListeners = new ArrayList();
	/** ProductRow, wiersze towarow. */
	private final ArrayList products = new ArrayList();
	private final ArrayList productListeners = new ArrayList();
	private ProgressLogger productsProgress = null;
	private boolean productsLoaded = false;

	public Participant2(ExecutorService executor, BarcodeFormatStore formats, Logger2 logger) {
		this.executor = executor;
		this.formats = formats;
		this.logger = logger;
	}

	/** One category group and the IsDeleted flag of its record. */
	private static class CategoryGroupRow {
		final DiscountInfo3 group;
		final boolean deleted;

		CategoryGroupRow(DiscountInfo3 group, boolean deleted) {
			this.group = group;
			this.deleted = deleted;
		}
	}

	/** One product: the record it was built from, the product and its stock quantity. */
	private static class ProductRow {
		final FieldAccessor record;
		final Receipt14 product;
		INumber stock = TNumbersFactory.ZERO;

		ProductRow(FieldAccessor record, Receipt14 product) {
			this.record = record;
			this.product = product;
		}
	}

	/**
	 * Reads a view on the executor: store takes each record and returns the row it went to (-1 when
	 * it went to none); the view is closed even when reading fails, then the listeners get the
	 * changed rows and done runs with the error text (null when reading succeeded).
	 */
	private abstract class ViewLoader implements Runnable {
		final RefreshableView view;
		final ArrayList listeners;

		ViewLoader(RefreshableView view, ArrayList listeners) {
			this.view = view;
			this.listeners = listeners;
		}

		abstract int store(FieldAccessor record) throws Exception;

		void done(String error) {
		}

		@Override
		public void run() {
			ArrayList changed = new ArrayList();
			String error = null;
			try {
				while (view.next()) {
					FieldAccessor record = view.getModel();
					synchronized (Participant2.this) {
						int index = store(record);
						if (index >= 0)
							changed.add(Long.valueOf(index));
					}
				}
			} catch (Exception ex) {
				if (logger != null)
					logger.log(Level.INFO, "Błąd podczas wczytywania danych do bufora", ex);
				error = ex.getMessage();
			} finally {
				view.close();
			}
			Object[] targets = new Object[0];
			if (listeners != null) {
				synchronized (Participant2.this) {
					targets = listeners.toArray();
				}
			}
			long[] indexes = new long[changed.size()];
			for (int i = 0; i < indexes.length; i++)
				indexes[i] = ((Long) changed.get(i)).longValue();
			for (int i = 0; i < targets.length; i++)
				((LongArrayListener) targets[i]).notifyValues(indexes);
			done(error);
		}
	}

	/** Without an executor nothing is loaded; a rejected submit ends the load with its error. */
	private void submit(ViewLoader task) {
		try {
			if (executor != null)
				executor.submit(task);
		} catch (RuntimeException ex) {
			if (logger != null)
				logger.log(Level.WARNING, "Nie mozna uruchomic ladowania bufora", ex);
			task.done(ex.getMessage());
		}
	}

	private static void addTo(ArrayList list, Object listener) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == listener)
				return;
		list.add(listener);
	}

	private static void removeFrom(ArrayList list, Object listener) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == listener) {
				list.remove(i);
				return;
			}
	}

	/** Sets the row of an id, or appends a new row; returns the row index. */
	private static int put(ArrayList rows, int index, Object row) {
		if (index >= 0) {
			rows.set(index, row);
			return index;
		}
		rows.add(row);
		return rows.size() - 1;
	}

	private static void endProgress(ProgressLogger progress, String error) {
		if (progress == null)
			return;
		if (error != null)
			progress.endWithError(error);
		else
			progress.end();
	}

	// ---------------------------------------------------------------- jednostki miary (PriceListView)

	private int indexOfUnit(Value2 id) throws DataException {
		for (int i = 0; i < units.size(); i++)
			if (((UnitName) units.get(i)).getUnitId().compareTo(id) == 0)
				return i;
		return -1;
	}

	@Override
	public synchronized UnitName getRow(int index) {
		return ((UnitName) units.get(index)).copy(true);
	}

	@Override
	public synchronized int getRowCount() {
		return units.size();
	}

	@Override
	public void setRowListener(RefreshableView view) {
		submit(new ViewLoader(view, null) {
			@Override
			int store(FieldAccessor record) throws Exception {
				UnitName unit = UnitNameFactory.createUnitFrom(record);
				return put(units, indexOfUnit(unit.getUnitId()), unit);
			}
		});
	}

	@Override
	public synchronized boolean isRowVisible(int index) {
		return !((UnitName) units.get(index)).isDeleted();
	}

	// ---------------------------------------------------------------- stawki VAT (PriceLineView)

	private int indexOfRate(Value2 id) throws DataException {
		for (int i = 0; i < rates.size(); i++)
			if (((VatRate5) rates.get(i)).getId().compareTo(id) == 0)
				return i;
		return -1;
	}

	@Override
	public synchronized VatRate5 getRowData(int rowIndex) {
		return ((VatRate5) rates.get(rowIndex)).copy(true);
	}

	@Override
	public synchronized int getColumnCount() {
		return rates.size();
	}

	/**
	 * Once the rates are read, a new logger is ended at once and not kept; returns false then.
	 */
	@Override
	public synchronized boolean canAccept(ProgressLogger logger) {
		if (ratesLoaded && logger != null)
			logger.end();
		else
			ratesProgress = logger;
		return !ratesLoaded;
	}

	@Override
	public synchronized boolean isRowEditable(int rowIndex) {
		return !((VatRate5) rates.get(rowIndex)).isReadOnly();
	}

	@Override
	public void setDataListener(RefreshableView view) {
		submit(new ViewLoader(view, null) {
			@Override
			int store(FieldAccessor record) throws Exception {
				VatRate5 rate = VatRateFactory.createRate(record);
				return put(rates, indexOfRate(rate.getId()), rate);
			}

			@Override
			void done(String error) {
				ProgressLogger progress;
				synchronized (Participant2.this) {
					ratesLoaded = true;
					progress = ratesProgress;
					ratesProgress = null;
				}
				endProgress(progress, error);
			}
		});
	}

	// ---------------------------------------------------------------- grupy towarowe (ItemSource6)

	private int indexOfGroup(Value2 id) throws DataException {
		for (int i = 0; i < groups.size(); i++)
			if (((SaleLine5) groups.get(i)).getProductGroupId().compareTo(id) == 0)
				return i;
		return -1;
	}

	@Override
	public synchronized boolean isDeleted(int recordIndex) {
		return ((SaleLine5) groups.get(recordIndex)).isDeleted();
	}

	@Override
	public synchronized int getSaleLineCount() {
		return groups.size();
	}

	@Override
	public synchronized SaleLine5 getSaleLine(int recordIndex) {
		return ((SaleLine5) groups.get(recordIndex)).copy(true);
	}

	@Override
	public void setSaleLineListener(RefreshableView view) {
		submit(new ViewLoader(view, groupListeners) {
			@Override
			int store(FieldAccessor record) throws Exception {
				SaleLine5 group = ComponentFactory4.createContainerFromData(record);
				return put(groups, indexOfGroup(group.getProductGroupId()), group);
			}
		});
	}

	@Override
	public synchronized void addSaleLineListener(LongArrayListener listener) {
		addTo(groupListeners, listener);
	}

	@Override
	public synchronized void removeSaleLineListener(LongArrayListener listener) {
		removeFrom(groupListeners, listener);
	}

	@Override
	public Value2[] findAll(Value2 code) {
		// AssortmentService.getRelatedStations: the groups under a parent group. No record or
		// class here holds a group's parent, so the buffer cannot answer it.
		throw new UnsupportedOperationException("Participant2.findAll: brak powiązania grup nadrzędnych w danych bufora");
	}

	@Override
	public Value2 find(Value2 code) {
		// AssortmentService.getParentStation: see findAll.
		throw new UnsupportedOperationException("Participant2.find: brak powiązania grup nadrzędnych w danych bufora");
	}

	@Override
	public List getItems() {
		// AssortmentService.getAllItems: a group tree (SaleLine5.getChildren) whose parent link is
		// not in the group records; see findAll.
		throw new UnsupportedOperationException("Participant2.getItems: brak powiązania grup nadrzędnych w danych bufora");
	}

	// ---------------------------------------------------------------- grupy kategorii (ReceiptModel2)

	private int indexOfCategoryGroup(Value2 id) throws DataException {
		for (int i = 0; i < categoryGroups.size(); i++)
			if (((CategoryGroupRow) categoryGroups.get(i)).group.getValue().compareTo(id) == 0)
				return i;
		return -1;
	}

	@Override
	public synchronized boolean isVisible(int index) {
		return !((CategoryGroupRow) categoryGroups.get(index)).deleted;
	}

	@Override
	public synchronized int getCount() {
		return categoryGroups.size();
	}

	@Override
	public synchronized DiscountInfo3 getDiscountInfo(int index) {
		return ((CategoryGroupRow) categoryGroups.get(index)).group;
	}

	@Override
	public void setListener(RefreshableView view) {
		submit(new ViewLoader(view, categoryGroupListeners) {
			@Override
			int store(FieldAccessor record) throws Exception {
				DiscountInfo3 group = new CategoryGroup(record);
				return put(categoryGroups, indexOfCategoryGroup(group.getValue()),
						new CategoryGroupRow(group, record.getBoolean("IsDeleted").booleanValue()));
			}
		});
	}

	@Override
	public synchronized void addListener(LongArrayListener listener) {
		addTo(categoryGroupListeners, listener);
	}

	@Override
	public synchronized void removeListener(LongArrayListener listener) {
		removeFrom(categoryGroupListeners, listener);
	}

	// ---------------------------------------------------------------- towary (ProductRules)

	private ProductRow product(int pos) {
		return (ProductRow) products.get(pos);
	}

	private int indexOfProduct(Value2 id) throws DataException {
		for (int i = 0; i < products.size(); i++)
			if (product(i).product.getId().compareTo(id) == 0)
				return i;
		return -1;
	}

	/** Reads the product records of a view (ProductChangeListener); ends the load progress. */
	@Override
	public void reloadProducts(RefreshableView view) {
		submit(new ViewLoader(view, productListeners) {
			@Override
			int store(FieldAccessor record) throws Exception {
				ProductRow row = new ProductRow(record,
						ComponentFactory4.createRunnerFromData(record, formats, null, logger));
				int index = indexOfProduct(row.product.getId());
				if (index >= 0)
					row.stock = product(index).stock;
				return put(products, index, row);
			}

			@Override
			void done(String error) {
				ProgressLogger progress;
				synchronized (Participant2.this) {
					productsLoaded = true;
					progress = productsProgress;
					productsProgress = null;
				}
				endProgress(progress, error);
			}
		});
	}

	/**
	 * Reads stock records (ProdId, quantity), as the controller sends them for PRODUCT_STOCK
	 * (ProductStockChangeListener), into the held products.
	 */
	@Override
	public void reloadStock(RefreshableView view) {
		submit(new ViewLoader(view, productListeners) {
			@Override
			int store(FieldAccessor record) throws Exception {
				int index = indexOfProduct(record.getValue("ProdId"));
				if (index >= 0)
					product(index).stock = TNumbersFactory.createNumber(record.getBigDecimal("quantity"));
				return index;
			}
		});
	}

	/**
	 * Once the products are read, a new logger is ended at once and not kept; returns false then.
	 */
	@Override
	public synchronized boolean load(ProgressLogger m) {
		if (productsLoaded && m != null)
			m.end();
		else
			productsProgress = m;
		return !productsLoaded;
	}

	@Override
	public synchronized void addValueListener(LongArrayListener m) {
		addTo(productListeners, m);
	}

	@Override
	public synchronized void removeValueListener(LongArrayListener m) {
		removeFrom(productListeners, m);
	}

	@Override
	public synchronized int size() {
		return products.size();
	}

	@Override
	public synchronized Value2 getRecord(int pos) {
		return product(pos).product.getId();
	}

	@Override
	public synchronized ItemType getItemType(int pos) {
		return product(pos).product.getType();
	}

	@Override
	public synchronized String getFullName(int pos) {
		return product(pos).product.getName();
	}

	@Override
	public synchronized String getShortName(int pos) {
		return product(pos).product.getAbbrevName();
	}

	@Override
	public synchronized String getUnitName(int pos) {
		try {
			int index = indexOfUnit(product(pos).record.getValue("UnitNameId"));
			return index >= 0 ? ((UnitName) units.get(index)).getName() : "";
		} catch (DataException ex) {
			return "";
		}
	}

	/** Nazwa stawki VAT towaru: tekst stawki, który VatRateImpl zapisuje jako Name. */
	@Override
	public synchronized String getVatLabel(int pos) {
		return product(pos).product.getVatRate().getText();
	}

	/** Kod domyślnego kodu kreskowego; "" gdy towar go nie ma. */
	@Override
	public synchronized String getBarcode(int pos) {
		try {
			ReceiptItem7 barcode = product(pos).product.getDefaultBarcode();
			return barcode != null ? barcode.getCode() : "";
		} catch (CategoryException ex) {
			return "";
		}
	}

	/** Kod kreskowy o indeksie id towaru pos. */
	@Override
	public synchronized String getSymbol(int pos, int Id) {
		try {
			return product(pos).product.getBarcode(Id).getCode();
		} catch (CategoryException ex) {
			return "";
		}
	}

	/** Wartość kategorii (CatVal) o indeksie id towaru pos. */
	@Override
	public synchronized Value2 getRecordOf(int pos, int id) {
		try {
			return ((FieldAccessor) product(pos).record.getTable("Categories").getItem(id)).getValue("CatVal");
		} catch (DataException ex) {
			return null;
		}
	}

	/** Grupa kategorii towaru (CatGroupId); null gdy towar nie ma grupy albo nie ma jej w buforze. */
	@Override
	public synchronized DiscountInfo3 getDiscount(int pos) {
		Value2 id = product(pos).product.getCatGroupId();
		if (id == null)
			return null;
		try {
			int index = indexOfCategoryGroup(id);
			return index >= 0 ? ((CategoryGroupRow) categoryGroups.get(index)).group : null;
		} catch (DataException ex) {
			return null;
		}
	}

	/** Stan magazynowy towaru. */
	@Override
	public synchronized INumber getValue(int pos) {
		return product(pos).stock;
	}

	/** IsActive rekordu; towar bez tego pola jest aktywny, jak w Product4. */
	@Override
	public synchronized boolean isActive(int Pos) {
		try {
			FieldAccessor record = product(Pos).record;
			return !record.hasField("IsActive") || record.getBoolean("IsActive").booleanValue();
		} catch (DataException ex) {
			return true;
		}
	}

	/** Towar nieusunięty (IsDeleted). */
	@Override
	public synchronized boolean isEnabled(int pos) {
		try {
			return !product(pos).record.getBoolean("IsDeleted").booleanValue();
		} catch (DataException ex) {
			return true;
		}
	}

	/** Cena 1 towaru, brutto gdy isStatic (ProductTableModel8: z VAT). */
	@Override
	public synchronized INumber getAmount(int pos, boolean isStatic) {
		return product(pos).product.getPrice1(isStatic);
	}

	/** Cena 2 towaru, brutto gdy isStatic. */
	@Override
	public synchronized INumber getNetAmount(int pos, boolean isStatic) {
		return product(pos).product.getPrice2(isStatic);
	}

	/** Cena 3 towaru, brutto gdy isStatic. */
	@Override
	public synchronized INumber getGrossAmount(int pos, boolean isStatic) {
		return product(pos).product.getPrice3(isStatic);
	}

	/** Cena 4 towaru, brutto gdy isStatic. */
	@Override
	public synchronized INumber getVatAmount(int pos, boolean isStatic) {
		return product(pos).product.getPrice4(isStatic);
	}

	/** Cena 1 jako tekst, jak ją pokazują inne widoki ("0.00"). */
	@Override
	public synchronized String getCode(int pos, boolean isStatic) {
		return getAmount(pos, isStatic).toStringFormatted("0.00");
	}

	@Override
	public synchronized String getLabel(int pos, boolean isStatic) {
		return getNetAmount(pos, isStatic).toStringFormatted("0.00");
	}

	@Override
	public synchronized String getText(int pos, boolean isStatic) {
		return getGrossAmount(pos, isStatic).toStringFormatted("0.00");
	}

	@Override
	public synchronized String getTitle(int pos, boolean isStatic) {
		return getVatAmount(pos, isStatic).toStringFormatted("0.00");
	}

	/**
	 * Kody towarów, których kod kreskowy jest równy text; CategoryException, gdy w buforze nie ma
	 * takiego towaru (ProductManager szuka wtedy w bazie).
	 */
	@Override
	public synchronized Value2[] findByName(String text) throws CategoryException {
		ArrayList found = new ArrayList();
		for (int i = 0; i < products.size(); i++) {
			if (!isEnabled(i))
				continue;
			Receipt14 p = product(i).product;
			for (int b = 0; b < p.getBarcodeCount(); b++) {
				if (p.getBarcode(b).getCode().equals(text)) {
					found.add(p.getId());
					break;
				}
			}
		}
		if (found.isEmpty())
			throw new CategoryException("Nie ma w buforze produktu o kodzie: " + text, "");
		return (Value2[]) found.toArray(new Value2[found.size()]);
	}

	/**
	 * Kody towarów o numerze artykułu id; CategoryException, gdy w buforze nie ma takiego towaru.
	 */
	@Override
	public synchronized Value2[] findByCategory(int id) throws CategoryException {
		ArrayList found = new ArrayList();
		for (int i = 0; i < products.size(); i++) {
			IntStringPair article = product(i).product.getArticle();
			if (isEnabled(i) && article != null && article.getCode() == id)
				found.add(product(i).product.getId());
		}
		if (found.isEmpty())
			throw new CategoryException("Nie ma w buforze produktów o artykule: " + id, "");
		return (Value2[]) found.toArray(new Value2[found.size()]);
	}

	/** Nazwa grupy towarowej towaru (ProductGroupId); "" gdy jej nie ma w buforze. */
	@Override
	public synchronized String getProductGroupName(int pos) {
		try {
			int index = indexOfGroup(product(pos).record.getValue("ProductGroupId"));
			return index >= 0 ? ((SaleLine5) groups.get(index)).getName() : "";
		} catch (DataException ex) {
			return "";
		}
	}

	@Override
	public synchronized int getBarcodeCount(int pos) {
		return product(pos).product.getBarcodeCount();
	}

	@Override
	public synchronized int getCategoryCount(int pos) {
		return product(pos).product.getCategoryCount();
	}

	/** Stan magazynowy jako tekst. */
	@Override
	public synchronized String getStock(int pos) {
		return product(pos).stock.toStringFormatted("0.000");
	}

	/** Stan magazynu centralnego (StanMagCentr); "" gdy rekord go nie ma. */
	@Override
	public synchronized String getStockCentral(int pos) {
		try {
			FieldAccessor record = product(pos).record;
			if (!record.hasField("StanMagCentr") || record.getBigDecimal("StanMagCentr") == null)
				return "";
			return TNumbersFactory.createNumber(record.getBigDecimal("StanMagCentr")).toStringFormatted("0.000");
		} catch (DataException ex) {
			return "";
		}
	}

	@Override
	public synchronized String getIndeks(int pos) {
		try {
			FieldAccessor record = product(pos).record;
			return record.hasField("Indeks") && record.getString("Indeks") != null ? record.getString("Indeks") : "";
		} catch (DataException ex) {
			return "";
		}
	}

	@Override
	public synchronized String getProductDescription1(int pos) {
		return product(pos).product.getDescription(1);
	}

	@Override
	public synchronized String getProductDescription2(int pos) {
		return product(pos).product.getDescription(2);
	}

	@Override
	public synchronized String getProductDescription3(int pos) {
		return product(pos).product.getDescription(3);
	}

	@Override
	public synchronized String getProductDescription4(int pos) {
		return product(pos).product.getDescription(4);
	}

	/**
	 * Rodzaj towaru w numeracji listy typów (ProductTypeFilterSelection: 1 artykuł, 2 pakiet, 3 usługa,
	 * ...): zapisywany kod Type (ComponentFactory4.toCategoryCode, usługa = 2) plus jeden.
	 */
	@Override
	public synchronized int getServiceType(int pos) {
		return ComponentFactory4.toCategoryCode(product(pos).product.getType()) + 1;
	}

	/** StatusOrd towaru. */
	@Override
	public synchronized int getStatus(int pos) {
		return product(pos).product.getStatusOrd();
	}

	// ---------------------------------------------------------------- porównania do sortowania (ProductTableModel8)

	private static int compareTexts(String a, String b) {
		return (a == null ? "" : a).compareTo(b == null ? "" : b);
	}

	@Override public synchronized int compareName(int pos1, int pos2) { return compareTexts(getFullName(pos1), getFullName(pos2)); }
	@Override public synchronized int compareAbbrevName(int pos1, int pos2) { return compareTexts(getShortName(pos1), getShortName(pos2)); }
	@Override public synchronized int compareVatRateName(int pos1, int pos2) { return compareTexts(getVatLabel(pos1), getVatLabel(pos2)); }
	@Override public synchronized int compareUnitName(int pos1, int pos2) { return compareTexts(getUnitName(pos1), getUnitName(pos2)); }
	@Override public synchronized int compareProductGroup(int pos1, int pos2) { return compareTexts(getProductGroupName(pos1), getProductGroupName(pos2)); }
	@Override public synchronized int compareIndeks(int pos1, int pos2) { return compareTexts(getIndeks(pos1), getIndeks(pos2)); }
	@Override public synchronized int compareProductDescription1(int pos1, int pos2) { return compareTexts(getProductDescription1(pos1), getProductDescription1(pos2)); }
	@Override public synchronized int compareProductDescription2(int pos1, int pos2) { return compareTexts(getProductDescription2(pos1), getProductDescription2(pos2)); }
	@Override public synchronized int compareProductDescription3(int pos1, int pos2) { return compareTexts(getProductDescription3(pos1), getProductDescription3(pos2)); }
	@Override public synchronized int compareProductDescription4(int pos1, int pos2) { return compareTexts(getProductDescription4(pos1), getProductDescription4(pos2)); }

	/** Ceny brutto, jak je pokazuje ProductTableModel8. */
	@Override public synchronized int comparePrice1(int pos1, int pos2) { return getAmount(pos1, true).compareTo(getAmount(pos2, true)); }
	@Override public synchronized int comparePrice2(int pos1, int pos2) { return getNetAmount(pos1, true).compareTo(getNetAmount(pos2, true)); }
	@Override public synchronized int comparePrice3(int pos1, int pos2) { return getGrossAmount(pos1, true).compareTo(getGrossAmount(pos2, true)); }
	@Override public synchronized int comparePrice4(int pos1, int pos2) { return getVatAmount(pos1, true).compareTo(getVatAmount(pos2, true)); }

	@Override public synchronized int compareStock(int pos1, int pos2) { return product(pos1).stock.compareTo(product(pos2).stock); }
	@Override public synchronized int compareStatusOrd(int pos1, int pos2) { return Integer.compare(getStatus(pos1), getStatus(pos2)); }

	/** LotStoreAvailableCount rekordu; 0 gdy go nie ma. */
	@Override
	public synchronized int compareLotStoreCount(int pos1, int pos2) {
		return Integer.compare(lotStoreCount(pos1), lotStoreCount(pos2));
	}

	private int lotStoreCount(int pos) {
		try {
			FieldAccessor record = product(pos).record;
			Integer count = record.hasField("LotStoreAvailableCount") ? record.getInteger("LotStoreAvailableCount") : null;
			return count != null ? count.intValue() : 0;
		} catch (DataException ex) {
			return 0;
		}
	}

	/** Kod kreskowy ict towaru pos wobec kodu i towaru column. */
	@Override
	public synchronized int getCombined(int pos, int ict, int column, int i) {
		return compareTexts(getSymbol(pos, ict), getSymbol(column, i));
	}

	// Members of ProductRules that ProductTableModel8 calls (opis, wartość stanu, uwaga)
	// but for which the buffered product records hold no field; the buffer has no basis to answer them.

	private static UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException("Participant2." + member + ": rekordy towarów w buforze nie mają danych, z których wynika wartość");
	}

	@Override public String getDescription(int pos) { throw unsupported("getDescription"); }
	/** Towar niedostępny do sprzedaży: nieaktywny (IsActive). */
	@Override public boolean isLocked(int pos) { return !isActive(pos); }
	@Override public INumber getDiscountAmount(int pos, boolean isStatic) { throw unsupported("getDiscountAmount"); }
	@Override public String getNote(int pos) { throw unsupported("getNote"); }
}
