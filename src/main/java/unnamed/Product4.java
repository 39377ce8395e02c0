/*
 * Holds one sale item's master data and moves it to and from FieldAccessor records. That data
 * covers names, a VAT rate, four net/gross price pairs, purchase and minimum price pairs,
 * barcodes, category assignments, kitchen printer numbers and gastronomy extras. The data
 * constructor reads a record key by key, and toRecord writes one back under largely the same keys.
 * Unit, product group, package and categories are held only as identifiers and are resolved on
 * demand through the ArticleLookup. Lookup failures are either logged as warnings through errorLog
 * or turned into CategoryException. Identifiers, the VAT rate, barcodes and numbers mostly pass
 * through copy() or TNumbersFactory.createNumber on the way in or out, and copy builds a full
 * duplicate the same way.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Product4 implements Receipt14 {
	
	/**
	 * Weight of the packaging, read from PackageWeight; it is set to zero when the record has no
	 * such key.
	 */
	protected INumber packageWeight = TNumbersFactory.ZERO;
	
	protected String description1 = "";
	protected String description2 = "";
	protected String description3 = "";
	protected String description4 = "";
	protected String description5 = "";

	/**
	 * Read from CustomerAge by the data constructor, zero when the key is absent, and written back
	 * by toRecord.
	 */
	protected int customerAge = 0;
	
	protected boolean deleted = false;
	protected String name = "";
	protected String groupGtu = "";
	protected String cnCode = "";
	protected boolean active = true;
	protected String abbrevName = "";
	/**
	 * Null only until a constructor runs, since both constructors assign it. Every price setter
	 * and the price blocks of the data constructor call toNet or toGross on it, so it must be set
	 * before any price.
	 */
	protected VatRate5 vatRate = null;
	protected Value2 unitNameId = null;
	protected Value2 productGroupId = null;
	protected Value2 catGroupId = null;
	/**
	 * Each price level is stored as a net/gross pair. One side comes from the input and the other
	 * is derived through vatRate at that moment. setVatRate does not recompute pairs that are
	 * already stored.
	 */
	protected INumber price1Netto = TNumbersFactory.createNumber(0);
	protected INumber price2Netto = TNumbersFactory.createNumber(0);
	protected INumber price3Netto = TNumbersFactory.createNumber(0);
	protected INumber price4Netto = TNumbersFactory.createNumber(0);
	protected INumber price1Brutto = TNumbersFactory.createNumber(0);
	protected INumber price2Brutto = TNumbersFactory.createNumber(0);
	protected INumber price3Brutto = TNumbersFactory.createNumber(0);
	protected INumber price4Brutto = TNumbersFactory.createNumber(0);
	protected INumber pricePurchase = TNumbersFactory.createNumber(0);
	protected INumber pricePurchaseBrutto = TNumbersFactory.createNumber(0);
	protected INumber priceMinNetto = TNumbersFactory.createNumber(0);
	protected INumber priceMinBrutto = TNumbersFactory.createNumber(0);
	/**
	 * Starts at one and is replaced only when the record has PriceForUnit with a non-null value.
	 */
	protected INumber priceForUnit = TNumbersFactory.ONE;
	/**
	 * Set from the numeric Type code in the data constructor, then replaced by FUEL when IsFuel is
	 * true.
	 */
	protected ItemType type = ItemType.ARTICLE;
	protected Value2 packageId = null;
	protected PrintCondition priceModifyLevel = PrintCondition.ALWAYS;
	protected String pkwiu = "";
	protected String indeks = "";
	protected boolean exisable = false;
	protected boolean quantityRequired = false;
	protected boolean weightRequired = false;
	protected boolean visualVerifyRequired = false;
	/**
	 * Kept as the integer read from RequiresSecurityBagging and written back unchanged; zero when
	 * the key is absent.
	 */
	protected int requiresSecurityBagging = 0;
	protected boolean separateFiscalPrinter = false;
	protected int lotControl = 0;
	protected boolean localProduct = false;
	protected boolean serialNumberRequired = false;
	protected String externalId = "";
	/**
	 * Raw list of ReceiptItem7 objects. Every lookup, removal and duplicate check in this class
	 * matches entries by comparing getCode() results.
	 */
	protected ArrayList barcodes = new ArrayList();
	/**
	 * categoryValues and categories are parallel lists: index i of both forms one assignment. add,
	 * set and remove always change both lists together, and copy and toRecord read them by the
	 * same index.
	 */
	protected ArrayList categoryValues = new ArrayList();
	protected ArrayList categories = new ArrayList();
	/**
	 * -1 means no default barcode; any other value is an index into barcodes. removeBarcode shifts
	 * or clears it when entries before it or at it are removed.
	 */
	protected int defaultBarcodeIndex = -1;
	/**
	 * Mirrors the first element of kitchenPrinterNumbers after setKitchenPrinterNumbers. When only
	 * KitchenPrinterNumber was read, both fields hold the same value.
	 */
	protected int kitchenPrinterNumber = 0;
	protected int kitchenPrinterNumbers[] = {};
	protected Value2 productId = null;
	/**
	 * Read from Quantity and written back by toRecord through createNumber.
	 */
	protected BigDecimal quantity = TNumbersFactory.ZERO.asBigDecimal();
	
	/**
	 * dataSource is passed to ComponentFactory4 when barcode components are built. resolver serves
	 * unit, group, package and category lookups, and errorLog receives the warnings from those
	 * lookups.
	 */
	protected BarcodeFormatStore dataSource = null;
	protected ArticleLookup resolver = null;
	protected Logger2 errorLog = null;
	private INumber additionalDiscount = TNumbersFactory.ZERO;
	private boolean splitPayment = false;
	private String[] gastroComments = new String[0];
	/**
	 * Package-private and null unless the record carried a GastroSet struct or setGastroSet was
	 * called; toRecord writes it only when it is non-null.
	 */
	CategoryList gastroSet = null;
	private boolean dishByWeight = false;
	/**
	 * Stays at zero unless QuantityInBullPack is present and non-null.
	 */
	private INumber quantityInBullPack = TNumbersFactory.ZERO;
	private int statusOrd = 0;
	/**
	 * Built only when the record's Article struct has ArticleId; it stays null otherwise.
	 */
	private IntStringPair article = null;
	

	/** Konstruktor pustego produktu z nowym identyfikatorem */
	protected Product4(BarcodeFormatStore src, ArticleLookup res, Logger2 errorLog) {
		// Generates new identifiers for both the product and its package, and a default VAT rate.
		// Because the rate is set here, the price setters can be called on an empty product
		// straight away.
		this.productId = DataUtils.newIdentifier();
		this.vatRate = VatRateFactory.createRate();
		this.deleted = false;
		this.packageId = DataUtils.newIdentifier();
		this.dataSource = src;
		this.resolver = res;
		this.errorLog = errorLog;
		this.kitchenPrinterNumbers = new int[] {};
	}

	/** Konstruktor z rekordu danych produktu */
	protected Product4(FieldAccessor data, BarcodeFormatStore src, ArticleLookup res, Logger2 errorLog) throws CategoryException {
		// Fields are read in a fixed order. If a DataException or DataException2 is raised, its
		// stack trace is printed and the object keeps the values assigned before the failing read,
		// plus the field initialisers for the rest.
		try {
			this.errorLog = errorLog;
			this.dataSource = src;
			this.resolver = res;
			productId = data.getValue("ProductId");
			deleted = data.getBoolean("IsDeleted");
			name = data.getString("Name");
			if (data.hasField("AbbrevName")) abbrevName = data.getString("AbbrevName");
			// The rate must be assigned before the price blocks below, because each of them
			// converts through it.
			vatRate = VatRateFactory.createRate(data.getStruct(data.hasField("VatRate") ? "VatRate" : "VateRate"));
			unitNameId = data.getValue("UnitNameId");
			productGroupId = data.getValue("ProductGroupId");
			catGroupId = data.getValue("CatGroupId");
			// For each price level the net key wins when both keys exist, and the gross side is
			// derived from it. With only Price1Brutto, the gross value is taken and price1Netto
			// becomes vatRate.toNet of it. With neither key, both sides stay at zero.
			if (data.hasField("Price1Netto")) {
				price1Netto = TNumbersFactory.createNumber(data.getBigDecimal("Price1Netto"));
				price1Brutto = vatRate.toGross(price1Netto);
			}
			else if (data.hasField("Price1Brutto")) {
				price1Brutto = TNumbersFactory.createNumber(data.getBigDecimal("Price1Brutto"));
				price1Netto = vatRate.toNet(price1Brutto);
			}
			if (data.hasField("Price2Netto")) {
				price2Netto = TNumbersFactory.createNumber(data.getBigDecimal("Price2Netto"));
				price2Brutto = vatRate.toGross(price2Netto);
			}
			else if (data.hasField("Price2Brutto")) {
				price2Brutto = TNumbersFactory.createNumber(data.getBigDecimal("Price2Brutto"));
				price2Netto = vatRate.toNet(price2Brutto);
			}
			if (data.hasField("Price3Netto")) {
				price3Netto = TNumbersFactory.createNumber(data.getBigDecimal("Price3Netto"));
				price3Brutto = vatRate.toGross(price3Netto);
			}
			else if (data.hasField("Price3Brutto")) {
				price3Brutto = TNumbersFactory.createNumber(data.getBigDecimal("Price3Brutto"));
				price3Netto = vatRate.toNet(price3Brutto);
			}
			if (data.hasField("Price4Netto")) {
				price4Netto = TNumbersFactory.createNumber(data.getBigDecimal("Price4Netto"));
				price4Brutto = vatRate.toGross(price4Netto);
			}
			else if (data.hasField("Price4Brutto")) {
				price4Brutto = TNumbersFactory.createNumber(data.getBigDecimal("Price4Brutto"));
				price4Netto = vatRate.toNet(price4Brutto);
			}
			if (data.hasField("PricePurchase")) {
				pricePurchase = TNumbersFactory.createNumber(data.getBigDecimal("PricePurchase"));
				pricePurchaseBrutto = vatRate.toGross(pricePurchase);
			}
			else if (data.hasField("PricePurchaseBrutto")) {
				pricePurchaseBrutto = TNumbersFactory.createNumber(data.getBigDecimal("PricePurchaseBrutto"));
				pricePurchase = vatRate.toNet(pricePurchaseBrutto);
			}
			// Reset here so the minimum price pair is zero unless one of the two keys below is
			// present.
			priceMinNetto = TNumbersFactory.ZERO;
			priceMinBrutto = TNumbersFactory.ZERO;
			if (data.hasField("PriceMinNetto")) {
				priceMinNetto = TNumbersFactory.createNumber(data.getBigDecimal("PriceMinNetto"));
				priceMinBrutto = vatRate.toGross(priceMinNetto);
			}
			else if (data.hasField("PriceMinBrutto")) {
				priceMinBrutto = TNumbersFactory.createNumber(data.getBigDecimal("PriceMinBrutto"));
				priceMinNetto = vatRate.toNet(priceMinBrutto);
			}
			// The code is turned into an ItemType by ComponentFactory4. This must run before the
			// IsFuel check further down, which may replace the result.
			type = ComponentFactory4.categoryFromCode(data.getInteger("Type").intValue());
			packageId = data.getValue("PackageId");
			priceModifyLevel = ComponentFactory4.modeFromCode(data.getInteger("PriceModifyLevel").intValue());
			// PKWIU and Indeks are read without hasField and are taken only when the stored object
			// is non-null; otherwise the empty-string defaults remain.
			if (data.getObject("PKWIU") != null) {
				pkwiu = data.getString("PKWIU");
			}
			if (data.getObject("Indeks") != null) {
				indeks = data.getString("Indeks");
			}
			// Both flags are stored as integers, and only exactly 1 counts as true. This matches
			// the 1/0 that toRecord writes.
			exisable = data.getInteger("IsExisable").intValue() == 1;
			separateFiscalPrinter = data.getInteger("IsSeparateFiscalPrinter").intValue() == 1;
			externalId = data.getString("ExternalId");
			quantity = data.getBigDecimal("Quantity");
			// Both presence and a non-null value are required; otherwise priceForUnit keeps its
			// initial one.
			if (data.hasField("PriceForUnit") && data.getObject("PriceForUnit") != null) {
				priceForUnit = TNumbersFactory.createNumber(data.getBigDecimal("PriceForUnit"));
			}
			if (data.hasField("PackageWeight"))
				this.packageWeight = TNumbersFactory.createNumber(data.getBigDecimal("PackageWeight"));
			else
				this.packageWeight = TNumbersFactory.ZERO;
			if (data.hasField("CustomerAge"))
				this.customerAge = data.getInteger("CustomerAge");
			else
				this.customerAge = 0;
			if (data.hasField("IsQuantityRequired"))
				this.quantityRequired = data.getBoolean("IsQuantityRequired");
			else
				this.quantityRequired = false;
			if (data.hasField("IsWeightRequired"))
				this.weightRequired = data.getBoolean("IsWeightRequired");
			else
				this.weightRequired = false;
			if (data.hasField("IsVisualVerifyRequired"))
				this.visualVerifyRequired = data.getBoolean("IsVisualVerifyRequired");
			else
				this.visualVerifyRequired = false;
			if (data.hasField("RequiresSecurityBagging"))
				this.requiresSecurityBagging = data.getInteger("RequiresSecurityBagging");
			else
				this.requiresSecurityBagging = 0;
			// KitchenPrinterNumber gives a one-element list. A KitchenPrinterNumberTab, when
			// present, replaces that list but leaves kitchenPrinterNumber as read. Example:
			// KitchenPrinterNumber 4 with a tab of [2, 5] gives kitchenPrinterNumber 4 and
			// kitchenPrinterNumbers {2, 5}.
			if (data.hasField("KitchenPrinterNumber")) {
				kitchenPrinterNumber = data.getInteger("KitchenPrinterNumber");
				kitchenPrinterNumbers = new int[1];
				kitchenPrinterNumbers[0] = kitchenPrinterNumber; 
			}
			else {
				kitchenPrinterNumber = 0;
				kitchenPrinterNumbers = new int[0]; 
			}

			if (data.hasField("KitchenPrinterNumberTab")) {
				kitchenPrinterNumbers = new int[data.getTable("KitchenPrinterNumberTab").size()];
				for (int i = 0; i < data.getTable("KitchenPrinterNumberTab").size(); i++)
					kitchenPrinterNumbers[i] = (Integer) data.getTable("KitchenPrinterNumberTab").getItem(i); 
			}

			// Globalna flaga jest IsFuel, ktora znaczy, ze towar jest paliwem...
			if (data.hasField("IsFuel")
				&& data.getBoolean("IsFuel"))
				type = ItemType.FUEL;
			
			// Czy towar ma dzielone partie...
			if (data.hasField("LotControl")) this.lotControl = data.getInteger("LotControl");

			// Czy zwykly (false) czy lokalny towar (true)
			if (data.hasField("IsLocalProduct"))
				this.localProduct = data.getBoolean("IsLocalProduct");
			else
				this.localProduct = false;

			// Dodatkowy rabat na towarze:
			if(data.hasField("AdditionalDiscount"))
				this.additionalDiscount = TNumbersFactory.createNumber(data.getBigDecimal("AdditionalDiscount"));
			else
				this.additionalDiscount = TNumbersFactory.ZERO;
			
			// Each description is overwritten only when its key exists, so missing keys leave the
			// empty-string initialisers.
			if (data.hasField("Description1"))
				description1 = data.getString("Description1");
			if (data.hasField("Description2"))
				description2 = data.getString("Description2");
			if (data.hasField("Description3"))
				description3 = data.getString("Description3");
			if (data.hasField("Description4"))
				description4 = data.getString("Description4");
			if (data.hasField("Description5"))
				description5 = data.getString("Description5");
			if (data.hasField("IsSerialNumberRequired"))
				serialNumberRequired = data.getBoolean("IsSerialNumberRequired");

			
			// Barcodes, DefaultBarcode and Categories are read without hasField, so the record has
			// to carry all three. Each barcode row becomes a component built with dataSource.
			ValueList3 table = data.getTable("Barcodes");
			for (int i = 0; i < table.size(); i++) {
				barcodes.add(ComponentFactory4.createComponent((FieldAccessor) table.getItem(i), dataSource));
			}

			// A non-empty default code is resolved to an index by comparing codes. The loop does
			// not stop at the first match, so if codes repeat, the last matching index is kept. If
			// no barcode matches, CategoryException is thrown with the code in its message.
			String defaultBarcode = data.getString("DefaultBarcode");
			if (defaultBarcode.compareTo("") == 0)
				this.defaultBarcodeIndex = -1;
			else {
				ReceiptItem7 defBarcode = ComponentFactory4.createComponentByName(defaultBarcode, dataSource);
				for (int i = 0; i < barcodes.size(); i++) {
					if (((ReceiptItem7) barcodes.get(i)).getCode().compareTo(defBarcode.getCode()) == 0)
						defaultBarcodeIndex = i;
				}
				if (defaultBarcodeIndex == -1)
					throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Nie_znaleziono_domyslnego_barkodu")+defaultBarcode
							+MessageBundle10.getInstance().getString("TProduct.Nie_znaleziono_na_liscie_barkodow"));
			}
			
			// Each row adds one CatVal and one Cat at the same position, which keeps the two lists
			// parallel.
			ValueList3 categoryTable = data.getTable("Categories");
			for (int i = 0; i < categoryTable.size(); i++) {
				categoryValues.add(((FieldAccessor) categoryTable.getItem(i)).getValue("CatVal"));
				categories.add(((FieldAccessor) categoryTable.getItem(i)).getValue("Cat"));
			}
			// zestawjakoreceptura is read from the outer record, not from the GastroSet struct,
			// and defaults to the empty string.
			if (data.hasField("GastroSet")) {
				FieldAccessor gastroSetData = data.getStruct("GastroSet");
				String zjr = "";
				if (data.hasField("zestawjakoreceptura")) zjr = data.getString("zestawjakoreceptura");
				gastroSet = new VersionedComponentGroup(gastroSetData, zjr);
			}
			
			// The array is sized to the table, and each item is cast to String.
			if (data.hasField("GastroComments")) {
				ValueList3 tab = data.getTable("GastroComments");
				gastroComments = new String[tab.size()];
				for (int i=0; i<gastroComments.length; i++) {
					gastroComments[i] = (String)tab.getItem(i);
				}
			}
			if (data.hasField("DanieNaWage")) {
				this.dishByWeight = data.getBoolean("DanieNaWage");
			}
			else
				this.dishByWeight = false;
			
			// Stays at zero when the key is missing or its value is null.
			String qtyInBullKey = "QuantityInBullPack";
			if(data.hasField(qtyInBullKey) && data.getBigDecimal(qtyInBullKey) !=null) {
				this.quantityInBullPack = TNumbersFactory.createNumber(data.getBigDecimal(qtyInBullKey));
			}
			
			// statusOrd stays at zero when the key is missing or its value is null.
			String statusOrdKey = "StatusOrd";
			if(data.hasField(statusOrdKey) && data.getInteger(statusOrdKey) !=null) {
				this.statusOrd = data.getInteger(statusOrdKey);
			}
			
			String articleKey = "Article";
			// The id and the name both come from the Article struct; without ArticleId, article
			// stays null.
			if(data.hasField(articleKey) && data.getStruct(articleKey).hasField("ArticleId")) {
				Integer id = data.getStruct(articleKey).getInteger("ArticleId");
				String name = data.getStruct(articleKey).getString("Name");
				this.article = new IntStringPair(id, name);
			}
			
			String splitPaymentKey = "SplitPayment";
			if(data.hasField(splitPaymentKey)) {
				this.splitPayment = data.getBoolean(splitPaymentKey);
			}
			// GrupaGTU and KodCN are taken only when present and non-null, leaving the empty
			// strings otherwise.
			if (data.hasField("GrupaGTU") && data.getObject("GrupaGTU") != null) {
				this.groupGtu = data.getString("GrupaGTU");
			}
			if (data.hasField("KodCN") && data.getObject("KodCN") != null) {
				this.cnCode = data.getString("KodCN");
			}
			
		}
		catch (DataException | DataException2 ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public Receipt14 copy(boolean keepProductId) {
		// The result starts from the empty-product constructor, so it holds freshly generated
		// product and package identifiers. packageId is overwritten below, but productId keeps the
		// fresh identifier unless keepProductId is true.
		Product4 result = new Product4(this.dataSource, this.resolver, this.errorLog);
		result.deleted = this.deleted;
		result.name = this.name;
		result.active = this.active;
		result.abbrevName = this.abbrevName;
		// The rate, identifiers and numbers go through copy() or createNumber rather than being
		// assigned directly. Optional identifiers stay null when they are null here.
		result.vatRate = this.vatRate.copy(true);
		if (this.unitNameId != null)
			result.unitNameId = this.unitNameId.copy();
		else
			result.unitNameId = null;
		if (this.productGroupId != null)
			result.productGroupId = this.productGroupId.copy();
		else
			result.productGroupId = null;
		if (this.catGroupId != null)
			result.catGroupId = this.catGroupId.copy();
		else
			result.catGroupId = null;
		result.price1Netto = TNumbersFactory.createNumber(this.price1Netto);
		result.price2Netto = TNumbersFactory.createNumber(this.price2Netto);
		result.price3Netto = TNumbersFactory.createNumber(this.price3Netto);
		result.price4Netto = TNumbersFactory.createNumber(this.price4Netto);
		result.price1Brutto = TNumbersFactory.createNumber(this.price1Brutto);
		result.price2Brutto = TNumbersFactory.createNumber(this.price2Brutto);
		result.price3Brutto = TNumbersFactory.createNumber(this.price3Brutto);
		result.price4Brutto = TNumbersFactory.createNumber(this.price4Brutto);
		result.pricePurchase = TNumbersFactory.createNumber(this.pricePurchase);
		result.pricePurchaseBrutto = TNumbersFactory.createNumber(this.pricePurchaseBrutto);
		result.priceMinNetto = TNumbersFactory.createNumber(this.priceMinNetto);
		result.priceMinBrutto = TNumbersFactory.createNumber(this.priceMinBrutto);
		result.priceForUnit = TNumbersFactory.createNumber(this.priceForUnit);
		result.type = this.type;
		if (this.packageId != null)
			result.packageId = this.packageId.copy();
		else
			result.packageId = null;
		result.priceModifyLevel = this.priceModifyLevel;
		result.indeks = this.indeks;
		result.pkwiu = this.pkwiu;
		result.exisable = this.exisable;
		result.quantityRequired = this.quantityRequired;
		result.weightRequired = this.weightRequired;
		result.visualVerifyRequired = this.visualVerifyRequired;
		result.requiresSecurityBagging = this.requiresSecurityBagging;
		result.kitchenPrinterNumber = this.kitchenPrinterNumber;

		// The array is copied element by element, so the copy does not share this product's array
		// object.
		result.kitchenPrinterNumbers = new int[this.kitchenPrinterNumbers.length];
		for (int i = 0; i < this.kitchenPrinterNumbers.length; i++)
			result.kitchenPrinterNumbers[i] = this.kitchenPrinterNumbers[i];

		result.separateFiscalPrinter = this.separateFiscalPrinter;
		result.externalId = this.externalId;
		result.lotControl = this.lotControl;
		result.localProduct = this.localProduct;
		result.additionalDiscount = TNumbersFactory.createNumber(this.additionalDiscount);
		result.description1 = this.description1;
		result.description2 = this.description2;
		result.description3 = this.description3;
		result.description4 = this.description4;
		result.description5 = this.description5;
		// Barcodes are copied in the same order, which keeps the defaultBarcodeIndex assigned
		// below pointing at the same code.
		for (int i = 0; i < barcodes.size(); i++)
			result.barcodes.add(((ReceiptItem7) this.barcodes.get(i)).copy(true));

		// The loop runs over categoryValues.size() and indexes categories by the same i, which
		// relies on the two lists having equal length.
		for (int i = 0; i < this.categoryValues.size(); i++) {
			result.categoryValues.add(((Value2) this.categoryValues.get(i)).copy());
			result.categories.add(((Value2) this.categories.get(i)).copy());
		}

		result.defaultBarcodeIndex = this.defaultBarcodeIndex;
		result.packageWeight = TNumbersFactory.createNumber(this.packageWeight);
		result.customerAge = this.customerAge;
		if (keepProductId) result.productId = this.productId.copy();
		if (this.gastroSet != null) result.gastroSet = this.gastroSet.copy();
		// setGastroComments copies each string once more into a fresh array.
		if (this.gastroComments != null) {
			String[] tmp = new String[this.gastroComments.length];
			for (int i=0; i<gastroComments.length; i++)
				tmp[i] = new String(this.gastroComments[i]);
			result.setGastroComments(tmp);
		}
		result.dishByWeight = this.dishByWeight;
		result.quantityInBullPack = TNumbersFactory.createNumber(quantityInBullPack);
		result.statusOrd = statusOrd;
		if (this.article != null)
			result.article = article.copy();
		result.splitPayment = this.splitPayment;
		result.groupGtu = this.groupGtu;
		result.cnCode = this.cnCode;
		return result;
	}

	@Override
	public String getName() {
		// The getter returns a new String, not the stored reference.
		return new String(this.name);
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String getAbbrevName() {
		return new String(abbrevName);
	}

	@Override
	public void setAbbrevName(String abbrevName) {
		this.abbrevName = abbrevName;
	}

	@Override
	public VatRate5 getVatRate() {
		// The rate is copied on the way out and on the way in, so callers never hold the stored
		// instance.
		return vatRate.copy(true);
	}

	@Override
	public void setVatRate(VatRate5 vatRate) {
		this.vatRate = vatRate.copy(true);
	}

	@Override
	public INumber getPricePurchase(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(pricePurchaseBrutto);
		else
			return TNumbersFactory.createNumber(pricePurchase);
	}

	@Override
	public void setPricePurchase(INumber price, boolean brutto) {
		// brutto says which side the given price belongs to, and the other side is derived through
		// the current vatRate. Example: with brutto false, pricePurchase is the argument and
		// pricePurchaseBrutto is vatRate.toGross of it.
		if (brutto) {
			this.pricePurchase = vatRate.toNet(price);
			this.pricePurchaseBrutto = price;
		}
		else {
			this.pricePurchase = price;
			this.pricePurchaseBrutto = vatRate.toGross(price);
		}
	}

	@Override
	public INumber getPriceMin(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(priceMinBrutto);
		else
			return TNumbersFactory.createNumber(priceMinNetto);
	}

	@Override
	public void setPriceMin(INumber price, boolean brutto) {
		if (brutto) {
			priceMinNetto = vatRate.toNet(price);
			priceMinBrutto = price;
		}
		else {
			priceMinNetto = price;
			priceMinBrutto = vatRate.toGross(price);
		}
	}

	@Override
	public INumber getPrice1(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(price1Brutto);
		else
			return TNumbersFactory.createNumber(price1Netto);
	}

	/**
	 * Follows the same rule as setPricePurchase for price level 1; levels 2 to 4 below repeat it.
	 */
	@Override
	public void setPrice1(INumber price, boolean brutto) {
		if (brutto) {
			price1Netto = vatRate.toNet(price);
			price1Brutto = price;
		}
		else {
			price1Netto = price;
			price1Brutto = vatRate.toGross(price);
		}
	}

	@Override
	public INumber getPrice2(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(price2Brutto);
		else
			return TNumbersFactory.createNumber(price2Netto);
	}

	@Override
	public void setPrice2(INumber price, boolean brutto) {
		if (brutto) {
			price2Netto = vatRate.toNet(price);
			price2Brutto = price;
		}
		else {
			price2Netto = price;
			price2Brutto = vatRate.toGross(price);
		}
	}

	@Override
	public INumber getPrice3(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(price3Brutto);
		else
			return TNumbersFactory.createNumber(price3Netto);
	}

	@Override
	public void setPrice3(INumber price, boolean brutto) {
		if (brutto) {
			price3Netto = vatRate.toNet(price);
			price3Brutto = price;
		}
		else {
			price3Netto = price;
			price3Brutto = vatRate.toGross(price);
		}
	}

	@Override
	public INumber getPrice4(boolean brutto) {
		if (brutto)
			return TNumbersFactory.createNumber(price4Brutto);
		else
			return TNumbersFactory.createNumber(price4Netto);
	}

	@Override
	public void setPrice4(INumber price, boolean brutto) {
		if (brutto) {
			price4Netto = vatRate.toNet(price);
			price4Brutto = price;
		}
		else {
			price4Netto = price;
			price4Brutto = vatRate.toGross(price);
		}
	}

	@Override
	public UnitName getUnit() {
		// Without a unit identifier, or when the lookup throws ProductQueryException (logged as a
		// warning), a default unit from UnitNameFactory.createUnit is returned instead.
		UnitName result = null;
		try {
			if (unitNameId != null)
				result = UnitNameFactory.createUnitFrom(resolver.findUnit(unitNameId));
		}
		catch (ProductQueryException ex) {
			errorLog.log(Level.WARNING, "", ex);
		}
		
		if (result == null) result = UnitNameFactory.createUnit();
		return result;
	}

	@Override
	public void setUnit(UnitName unit) {
		// Only the unit's identifier is kept; the unit itself is resolved again on each getUnit
		// call.
		this.unitNameId = unit.getUnitId().copy();
	}

	@Override
	public ItemType getType() {
		return type;
	}

	@Override
	public void setType(ItemType type) {
		this.type = type;
	}

	/**
	 * A missing group identifier or a failed lookup, which is logged, both lead to an empty
	 * container rather than null.
	 */
	@Override
	public SaleLine5 getProductGroup() throws DataException {
		SaleLine5 result = null;
		try {
			if (this.productGroupId != null)
				result = ComponentFactory4.createContainerFromData(resolver.findAssortment(productGroupId));
		}
		catch (CategoryException ex) {
			errorLog.log(Level.WARNING, "", ex);
		}
		catch (ProductQueryException ex) {
			errorLog.log(Level.WARNING, "", ex);
		}
		
		if (result == null) result = ComponentFactory4.createEmptyContainer();
		return result;
	}

	@Override
	public void setProductGroup(SaleLine5 gr) {
		this.productGroupId = gr.getProductGroupId().copy();
	}

	@Override
	public int getBarcodeCount() {
		return barcodes.size();
	}

	@Override
	public ReceiptItem7 getBarcode(int index) throws CategoryException {
		if (index < 0 || index >= barcodes.size())
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kodu_o_tym_identyfikatorze"), "");
		return ((ReceiptItem7) barcodes.get(index)).copy(true);
	}

	@Override
	public void setBarcode(int index, ReceiptItem7 barcode) throws CategoryException {
		if (index < 0 || index >= barcodes.size())
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kodu_o_tym_identyfikatorze"), "");
		else
			barcodes.set(index, barcode.copy(true));
	}

	@Override
	public void removeBarcode(ReceiptItem7 barcode) throws CategoryException {
		for (int i = 0; i < barcodes.size(); i++) {
			if (((ReceiptItem7) barcodes.get(i)).getCode().compareTo(barcode.getCode()) == 0) {
				barcodes.remove(i);
				if (i == defaultBarcodeIndex)
					defaultBarcodeIndex = -1;
				else if (i < defaultBarcodeIndex)
					defaultBarcodeIndex--;
				return;
			}
		}
		throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Nie_znaleziono_kodu_do_usuniecia_na_liscie"), "");
	}

	@Override
	public void addBarcode(ReceiptItem7 barcode, int type, String name) {
		for (int i = 0; i < barcodes.size(); i++) {
			if (((ReceiptItem7) barcodes.get(i)).getCode().compareTo(barcode.getCode()) == 0)
				return;
		}
		ReceiptItem7 b = barcode.copy(true);
		b.setName(name);
		b.setIndex(type);
		barcodes.add(b);
	}

	/**
	 * Unlike setBarcode, there is no range check here, so a bad index raises ArrayList's
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void setBarcodeType(int index, int type) {
		((ReceiptItem7) barcodes.get(index)).setIndex(type);
	}

	@Override
	public void setBarcodeName(int index, String name) {
		((ReceiptItem7) barcodes.get(index)).setName(name);
	}

	@Override
	public INumber findBarcodeQuantity(String code) throws CategoryException {
		for (int i = 0; i < barcodes.size(); i++) {
			try {
				if (((ReceiptItem7) barcodes.get(i)).getCode().compareTo(code) == 0) {
					return TNumbersFactory.createNumber(((ReceiptItem7) barcodes.get(i)).getQuantity());
				}
			}
			catch (Exception ex) {
				return TNumbersFactory.createNumber(0);
			}
		}
		throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Na_liscie_brak_barkodu") + code, "");

	}

	@Override
	public ReceiptItem7 getDefaultBarcode() throws CategoryException {
		if (this.defaultBarcodeIndex == -1)
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_domyslnego_barkodu"), "");
		if (defaultBarcodeIndex >= barcodes.size())
			throw new CategoryException("B\u0142\u0105d wewn\u0119trzny programu - nieprawid\u0142owa zmienna defaultBarcode", "");
		else
			return ((ReceiptItem7) barcodes.get(defaultBarcodeIndex)).copy(true);
	}

	@Override
	public void setDefaultBarcode(ReceiptItem7 barcode) {
		for (int i = 0; i < barcodes.size(); i++) {
			if (((ReceiptItem7) barcodes.get(i)).getCode().compareTo(barcode.getCode()) == 0) {
				this.defaultBarcodeIndex = i;
				return;
			}
		}
		addBarcode(barcode, 1, "");
		defaultBarcodeIndex = barcodes.size() - 1;
	}

	@Override
	public boolean hasPackage() {
		if (packageId == null)
			return false;
		else if (packageId.isNull())
			return false;
		else
			return true;
	}

	@Override
	public Receipt14 getPackage() throws CategoryException {
		Product4 packag = null;
		try {

			if (packageId != null && !packageId.isNull()) {
				packag = new Product4(resolver.findByKey(packageId), dataSource, resolver, errorLog);
			}
			
		}
		catch (ProductQueryException ex) {
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Blad_odczytu_opakowania_z_bazy"),
			 "", ex);
		}
		
		if (packag == null) packag = new Product4(dataSource, resolver, errorLog);

		return packag;
	}

	@Override
	public void setPackage(Receipt14 packag) {
		// Only the package's identifier is kept; getPackage reloads the package from the resolver.
		packageId = packag.getId().copy();
	}

	@Override
	public PrintCondition getPriceModifyLevel() {
		return priceModifyLevel;
	}

	@Override
	public void setPriceModifyLevel(PrintCondition priceModifyLevel) {
		this.priceModifyLevel = priceModifyLevel;
	}

	@Override
	public String getPkwiu() {
		return new String(pkwiu);
	}

	@Override
	public void setPkwiu(String pkwiu) {
		this.pkwiu = pkwiu;
	}

	@Override
	public boolean isExisable() {
		return exisable;
	}

	@Override
	public void setExisable(boolean exisable) {
		this.exisable = exisable;
	}

	@Override
	public Value2 getId() {
		// Returns a copy, so callers cannot change the stored identifier through the result.
		return productId.copy();
	}

	@Override
	public int getCategoryCount() {
		return categoryValues.size();
	}

	@Override
	public CurrencyItem getCategory(int index) throws CategoryException, DataException, ProductQueryException {
		if (index < 0 || index >= categoryValues.size())
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"));
		try {
			BarcodeFormatDefinition category = CategoryFactory.createCategory(resolver.findCategory((Value2) categories.get(index)));
			for (int j = 0; j < category.getIndex(); j++) {
				if (category.getItem(j).getRecord().compareTo((Value2) categoryValues.get(index)) == 0)
					return category.getItem(j);
			}
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"));
		}
		catch (DataException e) {
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"));
		}
		catch (BarcodeFormatException2 ex) {
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"), ex);
		}
		catch (ProductQueryException ex) {
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"), ex);
		}

	}

	@Override
	public void setCategory(int index, CurrencyItem item) throws CategoryException, DataException, ProductQueryException {
		if (index < 0 || index >= categoryValues.size())
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"));
		categoryValues.set(index, item.getRecord());
		categories.set(index, item.getFlags().getFormat());
	}

	@Override
	public void removeCategory(int index) throws CategoryException, DataException, ProductQueryException {
		if (index < 0 || index >= categoryValues.size())
			throw new CategoryException(MessageBundle10.getInstance().getString("TProduct.Brak_kategorii_pod_wskazanym_indeksem"));
		categoryValues.remove(index);
		categories.remove(index);
	}

	@Override
	public void addCategory(CurrencyItem item) {
		categoryValues.add(item.getRecord());
		categories.add(item.getFlags().getFormat());
	}

	@Override
	public FieldAccessor toRecord() throws DataException {
		// Builds a fresh FieldStruct from the current state. Numbers are written through
		// asBigDecimal, and identifiers and strings are copied.
		FieldStruct result = new FieldStruct();

		result.setBoolean("IsActive", this.active);
		result.setIdentifier("ProductId", this.productId.copy());
		result.setBoolean("IsDeleted", new Boolean(deleted));
		// IsReadOnly is always written as false.
		result.setBoolean("IsReadOnly", new Boolean(false));
		result.setString("Name", new String(name));
		result.setString("AbbrevName", new String(abbrevName));
		// The struct key here is VateRate; the constructor reads VatRate and falls back to VateRate
		// when VatRate is absent.
		result.setStruct("VateRate", vatRate.toData());
		result.setIdentifier("VatRateId", vatRate.getId().copy());
		result.setIdentifier("UnitNameId", (this.unitNameId != null) ? this.unitNameId.copy() : null);
		result.setIdentifier("ProductGroupId", (this.productGroupId != null) ? this.productGroupId.copy() : null);
		result.setIdentifier("CatGroupId", (this.catGroupId != null) ? this.catGroupId.copy() : null);
		result.setBigDecimal("Price1Netto", price1Netto.asBigDecimal());
		result.setBigDecimal("Price2Netto", price2Netto.asBigDecimal());
		result.setBigDecimal("Price3Netto", price3Netto.asBigDecimal());
		result.setBigDecimal("Price4Netto", price4Netto.asBigDecimal());
		result.setBigDecimal("Price1Brutto", price1Brutto.asBigDecimal());
		result.setBigDecimal("Price2Brutto", price2Brutto.asBigDecimal());
		result.setBigDecimal("Price3Brutto", price3Brutto.asBigDecimal());
		result.setBigDecimal("Price4Brutto", price4Brutto.asBigDecimal());
		result.setBigDecimal("PricePurchase", pricePurchase.asBigDecimal());
		// The purchase net price is written under both PricePurchase and PricePurchaseNetto; the
		// constructor reads PricePurchase.
		result.setBigDecimal("PricePurchaseNetto", pricePurchase.asBigDecimal());
		result.setBigDecimal("PriceMinNetto", priceMinNetto.asBigDecimal());
		result.setBigDecimal("PriceMinBrutto", priceMinBrutto.asBigDecimal());
		result.setBigDecimal("PriceForUnit", priceForUnit.asBigDecimal());
		result.setInteger("Type", Integer.valueOf(ComponentFactory4.toCategoryCode(type)));
		result.setBigDecimal("PackageWeight", this.packageWeight.asBigDecimal());
		result.setInteger("CustomerAge", new Integer(this.customerAge));
		result.setString("Description1", new String(description1));
		result.setString("Description2", new String(description2));
		result.setString("Description3", new String(description3));
		result.setString("Description4", new String(description4));
		result.setString("Description5", new String(description5));
		// A null package identifier is replaced by a newly generated identifier in the record, and
		// the field itself is left unchanged.
		result.setIdentifier("PackageId", (packageId == null) ? DataUtils.newIdentifier() : packageId.copy());
		result.setInteger("PriceModifyLevel", Integer.valueOf(ComponentFactory4.toModeCode(priceModifyLevel)));
		result.setString("PKWIU", new String(pkwiu));
		result.setString("Indeks", new String(indeks));
		result.setInteger("IsExisable", (exisable) ? new Integer(1) : new Integer(0));
		result.setBoolean("IsQuantityRequired", new Boolean(quantityRequired));
		result.setBoolean("IsWeightRequired", new Boolean(weightRequired));
		result.setBoolean("IsVisualVerifyRequired", new Boolean(visualVerifyRequired));
		result.setInteger("RequiresSecurityBagging", Integer.valueOf(requiresSecurityBagging));
		result.setInteger("KitchenPrinterNumber", Integer.valueOf(kitchenPrinterNumber));
		// Any Throwable while building this table is discarded, and KitchenPrinterNumberTab is
		// then left out of the record.
		try {
			StructValue kitchenNumbers = new StructValue(DataType4.INTEGER);
			for (int i = 0; i < kitchenPrinterNumbers.length; i++)
				kitchenNumbers.add(new Integer(kitchenPrinterNumbers[i]));
			result.setTable("KitchenPrinterNumberTab", kitchenNumbers);
		}
		catch (Throwable ex) {
		}

		result.setInteger("IsSeparateFiscalPrinter", (separateFiscalPrinter) ? new Integer(1) : new Integer(0));
		// IsFuel is derived from the type, which lets the constructor restore FUEL from it.
		result.setBoolean("IsFuel", new Boolean(this.type==ItemType.FUEL));
		result.setInteger("LotControl", Integer.valueOf(lotControl));
		result.setBoolean("IsLocalProduct", new Boolean(localProduct));
		result.setBigDecimal("AdditionalDiscount", this.additionalDiscount.asBigDecimal());
		result.setString("ExternalId", new String(externalId));
		result.setBigDecimal("Quantity", TNumbersFactory.createNumber(quantity).asBigDecimal());


		
		// A barcode whose record fails is printed and skipped, so the table can hold fewer rows
		// than the barcodes list.
		StructValue barcodeDefinitionTab = new StructValue(DataType4.STRUCT);

		for (int i = 0; i < barcodes.size(); i++) {
			try {

				barcodeDefinitionTab.add(((ReceiptItem7) barcodes.get(i)).getRecord());
			}
			catch (DataException ex1) {
				ex1.printStackTrace();
			}
		}

		result.setTable("Barcodes", barcodeDefinitionTab);
		// With no default barcode the exception is printed and DefaultBarcode is written empty.
		try {
			result.setString("DefaultBarcode", new String(this.getDefaultBarcode().getCode()));
		}
		catch (CategoryException ex2) {
			ex2.printStackTrace();
			result.setString("DefaultBarcode", "");
		}

		// Each row pairs CatVal and Cat from the same index of the two parallel lists.
		StructValue categoryDataTab = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < categoryValues.size(); i++) {
			FieldStruct categoryData = new FieldStruct();
			categoryData.setIdentifier("CatVal", ((Value2) categoryValues.get(i)).copy());
			categoryData.setIdentifier("Cat", ((Value2) categories.get(i)).copy());
			try {
				categoryDataTab.add(categoryData);
			}
			catch (DataException ex3) {
				ex3.printStackTrace();
			}
		}

		result.setTable("Categories", categoryDataTab);
		if (getGastroSet() != null) result.setStruct("GastroSet", getGastroSet().toData());
		StructValue gastroCommentsTab = new StructValue(DataType4.STRING);
		for (int i=0; i<this.gastroComments.length; i++) {
			try {
				gastroCommentsTab.add(gastroComments[i]);
			}
			catch (DataException ex) {
				ex.printStackTrace();
			}
		}
		result.setTable("GastroComments", gastroCommentsTab);
		result.setBoolean("DanieNaWage", this.dishByWeight);
		result.setBigDecimal("QuantityInBullPack", quantityInBullPack.asBigDecimal());
		result.setInteger("StatusOrd", statusOrd);
		// Only the article's code is written, as ArticleId at the top level of the record.
		if (this.article != null)
			result.setInteger("ArticleId", article.getCode());
		result.setBoolean("SplitPayment", splitPayment);
		result.setString("GrupaGTU", this.groupGtu);
		result.setString("KodCN", this.cnCode);
		return result;
	}

	@Override
	public void refreshFrom(FieldAccessor data) throws DataException {
		 // Only fills in the identifier when the current one is a null identifier, and always
		 // takes IsDeleted; no other field is touched.
		 if (productId.isNull()) productId = data.getValue("ProductId").copy();
		 deleted = data.getBoolean("IsDeleted");
	}

	@Override
	public String getExternalId() {
		return externalId;
	}

	@Override
	public void setExternalId(String externalId) {
		this.externalId = new String(externalId);
	}

	@Override
	public int[] getKitchenPrinterNumbers() {
		return kitchenPrinterNumbers;
	}

	@Override
	public void setKitchenPrinterNumbers(int[] kitchenPrinterNumbers) {
		// Also keeps kitchenPrinterNumber in step with the array. Example: {7, 9} sets it to 7,
		// and an empty array sets it to 0.
		this.kitchenPrinterNumbers = kitchenPrinterNumbers;
		if (this.kitchenPrinterNumbers.length == 0)
			this.kitchenPrinterNumber = 0;
		else
			this.kitchenPrinterNumber = this.kitchenPrinterNumbers[0];
	}

	@Override
	public INumber getAdditionalDiscount() {
		return this.additionalDiscount;
	}

	@Override
	public void setAdditionalDiscount(INumber b) {
		// Stores a new number built from the argument, while the getter returns the stored
		// instance itself.
		this.additionalDiscount = TNumbersFactory.createNumber(b);
	}

	@Override
	public String getDescription(int index) {
		// Indexes are 1-based, from 1 to 5; any other index returns the empty string.
		switch (index) {
		case 1:
			return this.description1;
		case 2:
			return this.description2;
		case 3:
			return this.description3;
		case 4:
			return this.description4;
		case 5:
			return this.description5;
		default:
			return "";
		}
	}

	@Override
	public void setDescription(int index, String b) {
		// Indexes outside 1 to 5 are ignored, and nothing is stored.
		switch (index) {
		case 1:
			this.description1 = b;
			break;
		case 2:
			this.description2 = b;
			break;
		case 3:
			this.description3 = b;
			break;
		case 4:
			this.description4 = b;
			break;
		case 5:
			this.description5 = b;
			break;
		}
	}

	@Override
	public void setGastroComments(String[] gastroComments) {
		this.gastroComments = new String[gastroComments.length];
		for (int i=0; i<this.gastroComments.length; i++)
			this.gastroComments[i] = new String(gastroComments[i]);
	}

	@Override
	public String[] getGastroComments() {
		return gastroComments;
	}
	
	@Override
	public void setLocalProduct(boolean localProduct) {
		this.localProduct = localProduct;
	}

	@Override
	public void setProductId(Value2 id) {
		this.productId = id.copy();
	}

	@Override
	public CategoryList getGastroSet() {
		return gastroSet;
	}

	@Override
	public void setGastroSet(CategoryList gastroSet) {
		this.gastroSet = gastroSet;
	}

	@Override
	public INumber getPriceForUnit() {
		return priceForUnit;
	}

	@Override
	public boolean isDishByWeight() {
		return dishByWeight;
	}

	@Override
	public void setDishByWeight(boolean dishByWeight) {
		this.dishByWeight = dishByWeight;
	}

	/**
	 * @return the catGroupId
	 */
	@Override
	public Value2 getCatGroupId() {
		return catGroupId;
	}

	/**
	 * @param catGroupId the catGroupId to set
	 */
	@Override
	public void setCatGroupId(Value2 catGroupId) {
		this.catGroupId = catGroupId;
	}

	@Override
	public int getStatusOrd() {
		return statusOrd;
	}

	@Override
	public IntStringPair getArticle() {
		return article;
	}

	@Override
	public boolean isSplitPayment() {
		return splitPayment;
	}

	@Override
	public String getGrupaGtu() {
		return new String(this.groupGtu);
	}

	@Override
	public void setGrupaGtu(String gtk) {
		this.groupGtu = gtk;
	}

	@Override
	public String getCnCode() {
		return this.cnCode;
	}

	@Override
	public void setCnCode(String cnCode) {
		this.cnCode = cnCode;
	}
}
