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
				while (view.isReady()) {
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

	/** Without an executor nothing is loaded; a rejected submit is ignored, as in the other buffers. */
	private void submit(Runnable task) {
		try {
			if (executor != null)
				executor.submit(task);
		} catch (RuntimeException ex) {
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

	// Members of ProductRules that no caller in the project uses, or whose caller's meaning could not
	// be matched to them (ProductTableModel8); the buffer has no basis to answer them.

	private static UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException("Participant2." + member + ": brak wywołującego, z którego wynika znaczenie");
	}

	@Override public int getMinValue(int pos, int ict) { throw unsupported("getMinValue"); }
	@Override public int getMaxValue(int pos, int ict) { throw unsupported("getMaxValue"); }
	@Override public int getDefaultValue(int pos, int ict) { throw unsupported("getDefaultValue"); }
	@Override public int getStepValue(int pos, int ict) { throw unsupported("getStepValue"); }
	@Override public int getMinPriority(int pos, int ict) { throw unsupported("getMinPriority"); }
	@Override public int getMaxPriority(int pos, int ict) { throw unsupported("getMaxPriority"); }
	@Override public int getPriority(int pos, int ict) { throw unsupported("getPriority"); }
	@Override public int getRank(int pos, int ict) { throw unsupported("getRank"); }
	@Override public int getLevel(int pos, int ict) { throw unsupported("getLevel"); }
	@Override public int getGroupId(int pos, int ict) { throw unsupported("getGroupId"); }
	@Override public int getLimitId(int pos, int ict) { throw unsupported("getLimitId"); }
	@Override public int getCombined(int pos, int ict, int column, int i) { throw unsupported("getCombined"); }
	@Override public int getFlagCode(int pos, int ict) { throw unsupported("getFlagCode"); }
	@Override public int getSortKey(int pos, int ict) { throw unsupported("getSortKey"); }
	@Override public int getTypeCode(int pos, int ict) { throw unsupported("getTypeCode"); }
	@Override public int getStatusCode(int pos, int ict) { throw unsupported("getStatusCode"); }
	@Override public int getPrecisionDigits(int pos, int ict) { throw unsupported("getPrecisionDigits"); }
	@Override public int getRoundingMode(int pos, int ict) { throw unsupported("getRoundingMode"); }
	@Override public String getDescription(int pos) { throw unsupported("getDescription"); }
	@Override public boolean isLocked(int pos) { throw unsupported("isLocked"); }
	@Override public INumber getDiscountAmount(int pos, boolean isStatic) { throw unsupported("getDiscountAmount"); }
	@Override public int getCategoryId(int pos) { throw unsupported("getCategoryId"); }
	@Override public String getUnitCode(int pos) { throw unsupported("getUnitCode"); }
	@Override public String getPackName(int pos) { throw unsupported("getPackName"); }
	@Override public int getIndex(int id) { throw unsupported("getIndex"); }
	@Override public String getVatCode(int pos) { throw unsupported("getVatCode"); }
	@Override public String getExtra(int pos) { throw unsupported("getExtra"); }
	@Override public String getDetail(int pos) { throw unsupported("getDetail"); }
	@Override public String getNote(int pos) { throw unsupported("getNote"); }
	@Override public String getComment(int pos) { throw unsupported("getComment"); }
	@Override public int getOrder(int pos) { throw unsupported("getOrder"); }
	@Override public String getSuffix(int pos) { throw unsupported("getSuffix"); }
	@Override public int getWeight(int pos) { throw unsupported("getWeight"); }
	@Override public String getExtraLabel(int pos) { throw unsupported("getExtraLabel"); }
}
