/*
 * Converts product query rows into product records. The caller splits a row stream with
 * startsNewGroup, so each group is a run of consecutive rows with the same ProductId. collectGroup
 * then folds each group into a 71-slot Object array, and mapColumns declares the order and types
 * of those slots. Most fields come from the first row of a group, but the barcode list is gathered
 * from every row. Promotion prices come from the PromotionBook. Categories and product sets come
 * from the shared caches or, when a cache is null, from per-product queries. Many flags and
 * numbers come from product texts, read from textOverrides under keys such as "42:10" or through
 * ProductDescriptionDao. The flags, caches, connection and id factory are fixed by the constructor
 * and shared by every collectGroup call.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.ProductArticle;
import pl.com.galnolix.pos72db.ProductDescriptionDao;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CloseableGroupingTransformer;
import unnamed.UdrIdFactory;

/**
 * Konstruktor rekordów produktu.
 *
 */
class ProductRecordBuilder implements CloseableGroupingTransformer {

	// czy ceny mają być zastępowane cenami z reguł promocyjnych
	private boolean useRulePrices = false;

	// obiekt wykorzystywany do tworzenia identyfikatorów w oparciu o
	// wartości całkowite
	//
	private UdrIdFactory idFactory = null;
	
	// czy do rekordu produktu należy dodawać ilość produktu
	//
	private boolean includeQuantity;

	// czy pominąć obsługę blokowania zmian cen
	//
	private boolean ignorePriceLevelRules;

	// mapa reguł cen na dane okresy czasu
	//
	private PromotionBook priceRules;
	
	// połączenie do bazy danych
	//
	private DbConnection connection = null;
	
	// pamięć podręczna przechowująca dane na temat przynależności towaru do kategorii
	// 
	private HashMap categoryCache = null;
	
	// pamięć podręczna zawierająca dane na temat zestawów produktów
	//
	private HashMap setCache = null;
	
	// czy wczytywać teksty produktu z bazy danych
	//
	private boolean readTextsFromDb = false;
	
	// pamięć podręczna tekstów produktów, klucz <id produktu>:<rodzaj tekstu>
	//
	private HashMap textOverrides = null;
	
	/**
	 * Wczytanie listy atrybutów przypisanych do towaru.
	 */
	private ValueList3 loadCategories(int productId) throws SqlParseException {
		
		// Collects one FieldStruct per category assignment of the product. The list comes back
		// empty when the product has no assignments, or holds only the rows read before a
		// DataException stopped the loop.
		StructValue result = new StructValue(DataType4.STRUCT);
		
		// Joins the assignment table with CategoryValue so that each row also carries the value's
		// ExternalId. The named parameter :dProductId is bound in the list built below.
		String sql = "select PCV.CategoryValueId as CategoryValueId, CategoryId," +
				" CV.ExternalId as ExternalId" +
				" from ProductCategoryValue PCV" +
				" join CategoryValue CV on (PCV.CategoryValueId = CV.CategoryValueId)" +
				" where ProductId = :dProductId";
						
		// SqlDbQueries builds the parameter list, and the name given to paramInt must match the
		// placeholder in the SQL text without its colon.
		ArrayList params = SqlDbQueries.newParamList();
		params.add(
			SqlDbQueries.paramInt("dProductId", productId));
		
		// A SqlParseException from opening the query is not caught here and reaches the caller,
		// which in collectGroup prints it and leaves the categories slot as an empty list.
		RefreshableView r = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, false);
		
		try {			
			
			// Each next() moves the view to the following result row, and getModel() exposes that
			// row's columns by name.
			while(r.next()) {
			
				FieldAccessor row = r.getModel();
				
				// Both ids are converted from whatever object type the driver returns using
				// DataUtils.toInt, so numeric columns of any width work.
				int CategoryValueId = DataUtils.toInt(row.getObject("CategoryValueId"));
				int CategoryId = DataUtils.toInt(row.getObject("CategoryId"));
				
				FieldStruct value = new FieldStruct();
				// The CatVal identifier is built from both numbers, the value id and its category
				// id, while Cat is built from the category id alone.
				value.setIdentifier("CatVal", idFactory.pairId(CategoryValueId, CategoryId));
				value.setIdentifier("Cat", idFactory.intId(CategoryId));
				value.setString("ExternalId", row.getString("ExternalId"));
				
				result.add(value);				
				
			}
			
		} catch(DataException e) {		
			// A read failure is printed and swallowed, so the method still returns whatever was
			// gathered up to that point.
			e.printStackTrace();			
		} finally {			
			// The view is closed in finally so that the database cursor is released on both the
			// normal path and the DataException path.
			r.close();							
		}
		
		return result;		
		
	}
	
	/**
	 * Wczytanie definicji zestawów towarowych.
	 */
	private ValueList3 loadProductSets(int productId) throws SqlParseException {
		
		// Same pattern as loadCategories: one FieldStruct per ProductSet row whose MainProductId
		// equals the given product.
		StructValue result = new StructValue(DataType4.STRUCT);
		
		String sql = "select * from ProductSet" +
				" where MainProductId = :dProductId";
		
		ArrayList params = SqlDbQueries.newParamList();
		params.add(
			SqlDbQueries.paramInt("dProductId", productId));
		
		RefreshableView r = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, false);
		
		try {			
			
			while(r.next()) {
			
				FieldAccessor row = r.getModel();
				
				// MainProductId is taken from the argument rather than the row. The query filter
				// makes the two equal.
				int MainProductId = DataUtils.toInt(productId);
				// SetType and SetSubType are read as Integer objects and passed unchanged to
				// setInteger, without unboxing.
				Integer SetType = row.getInteger("SetType");
				Integer SetSubType = row.getInteger("SetSubType");
				// SetElementId is the id of the linked product, and idFactory turns it into an
				// identifier the same way as MainProductId.
				int SetElementId = DataUtils.toInt(row.getObject("SetElementId"));
				
				FieldStruct value = new FieldStruct();
				value.setIdentifier("MainProductId", idFactory.intId(MainProductId));
				value.setInteger("SetType", SetType);
				value.setInteger("SetSubType", SetSubType);
				value.setIdentifier("SetElementId", idFactory.intId(SetElementId));
				
				result.add(value);				
				
			}
			
		} catch(DataException e) {		
			// As in loadCategories, a DataException is printed and the partial list is returned.
			e.printStackTrace();			
		} finally {			
			// Closing in finally frees the cursor even when the loop fails.
			r.close();							
		}
		
		return result;		
		
	}

	
	
	/**
	 * Kontruktor.
	 * 
	 * @param factory obiekt tworzący identyfikatory UDR
	 * na podstawie wartości całkowitoliczbowych
	 */
	ProductRecordBuilder(UdrIdFactory factory, boolean includeQuantity, 
		PromotionBook rules,
		DbConnection connection,
		HashMap categoryCache,
		HashMap setCache,
		boolean ignorePriceLevelRules,
		boolean readTextsFromDb,
		boolean useRulePrices,
		HashMap textOverrides) {
		
		
		// None of these references is checked. A null rules book disables price-rule lookups, a
		// null cache makes collectGroup query the database once per product, and a non-null
		// textOverrides map replaces database text reads.
		this.connection = connection;
		this.categoryCache = categoryCache;
		this.setCache = setCache;
		
		// When includeQuantity is false, slot 21 is zero whatever the Quantity column holds.
		this.includeQuantity = includeQuantity;
		this.idFactory = factory;
		this.useRulePrices = useRulePrices;
		// useRulePrices decides whether a found rule's price overwrites the database price.
		// ignorePriceLevelRules decides whether an enabled rule forces the price level in slot 14
		// to 0.
		this.priceRules = rules;
		this.ignorePriceLevelRules = ignorePriceLevelRules;
		// readTextsFromDb only gates the five description slots and the gastro comment list. The
		// other text-based slots consult the database whenever textOverrides is null.
		this.readTextsFromDb = readTextsFromDb;
		this.textOverrides = textOverrides;
		
	}
	
	/**
	 * Wygenerowanie listy atrybutów produktu.
	 */
	@Override
	public Row mapColumns(Row r) {				
		
		// Builds the output schema and does not read its argument. The ordinals 0 to 70 must match
		// the indexes collectGroup writes into its 71-slot array, so adding a column means
		// changing the ordinal here, the write there and the array size together.
		Row b = DataUtils.newBuilder();
		  
		// IDENTIFIER columns carry values made by idFactory (intId, pairId, stringId or nullId),
		// never raw integers.
		b.putColumn("ProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));		 
		b.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
		b.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
		b.putColumn("Name", new ColumnDescriptor4(3, DataType4.STRING));
		b.putColumn("VatRateId", new ColumnDescriptor4(4, DataType4.IDENTIFIER));
		b.putColumn("UnitNameId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));
		b.putColumn("PackageId", new ColumnDescriptor4(6, DataType4.IDENTIFIER));
		b.putColumn("ProductGroupId", new ColumnDescriptor4(7, DataType4.IDENTIFIER));
		// The four sales prices share the same derivation in collectGroup: the database value, or
		// zero when null, optionally replaced by a promotion rule price for levels 1 to 4.
		b.putColumn("Price1Brutto", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
		b.putColumn("Price2Brutto", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
		b.putColumn("Price3Brutto", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
		b.putColumn("Price4Brutto", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
		b.putColumn("PricePurchase", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
		b.putColumn("Type", new ColumnDescriptor4(13, DataType4.INTEGER));
		b.putColumn("PriceModifyLevel", new ColumnDescriptor4(14, DataType4.INTEGER));
		b.putColumn("PKWIU", new ColumnDescriptor4(15, DataType4.STRING));
		b.putColumn("IsExisable", new ColumnDescriptor4(16, DataType4.INTEGER));
		b.putColumn("IsSeparateFiscalPrinter", new ColumnDescriptor4(17, DataType4.INTEGER));
		b.putColumn("KitchenPrinterNumber", new ColumnDescriptor4(18, DataType4.INTEGER));
		b.putColumn("AbbrevName", new ColumnDescriptor4(19, DataType4.STRING));
		b.putColumn("DefaultBarcode", new ColumnDescriptor4(20, DataType4.STRING));
		// ilość naliczona na podstawie wyników zapytania
		b.putColumn("Quantity", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
		// Barcodes holds a StructValue of FieldStructs, one per group row with a non-null BCode.
		b.putColumn("Barcodes", new ColumnDescriptor4(22, DataType4.TABLE));		
		// lista kategorii do których przydzielony 
		b.putColumn("Categories", new ColumnDescriptor4(23, DataType4.TABLE));
		// VatRate is a FieldStruct repeating the VAT id together with its value and flags, built
		// from the VR* columns of the first row.
		b.putColumn("VatRate", new ColumnDescriptor4(24, DataType4.STRUCT));
		b.putColumn("ExternalId", new ColumnDescriptor4(25, DataType4.STRING));
		b.putColumn("Creation", new ColumnDescriptor4(26, DataType4.DATE));
		b.putColumn("LastUpdate", new ColumnDescriptor4(27, DataType4.DATE));
		b.putColumn("PackageInTandem", new ColumnDescriptor4(28, DataType4.BOOLEAN));
		// ProductSet holds the list from setCache or loadProductSets, in the layout
		// loadProductSets produces.
		b.putColumn("ProductSet", new ColumnDescriptor4(29, DataType4.TABLE));
		b.putColumn("AdditionalDiscount", new ColumnDescriptor4(30, DataType4.BIGDECIMAL));
		b.putColumn("PriceForUnit", new ColumnDescriptor4(31, DataType4.BIGDECIMAL));
		b.putColumn("PricePurchaseNetto", new ColumnDescriptor4(32, DataType4.BIGDECIMAL));
		b.putColumn("ManufacturerId", new ColumnDescriptor4(33, DataType4.IDENTIFIER));
		// definicja opisów produktu jest ograniczona do 5 wierszy
		//
		b.putColumn("Description1", new ColumnDescriptor4(34, DataType4.STRING));
		b.putColumn("Description2", new ColumnDescriptor4(35, DataType4.STRING));
		b.putColumn("Description3", new ColumnDescriptor4(36, DataType4.STRING));
		b.putColumn("Description4", new ColumnDescriptor4(37, DataType4.STRING));
		b.putColumn("Description5", new ColumnDescriptor4(38, DataType4.STRING));
		b.putColumn("LotControl", new ColumnDescriptor4(39, DataType4.INTEGER));
		b.putColumn("IsSerialNumberRequired", new ColumnDescriptor4(40, DataType4.BOOLEAN));
		b.putColumn("IsPromotion", new ColumnDescriptor4(41, DataType4.BOOLEAN));
		b.putColumn("IsQuantityRequired", new ColumnDescriptor4(42, DataType4.BOOLEAN));
		b.putColumn("IsWeightRequired", new ColumnDescriptor4(43, DataType4.BOOLEAN));
		b.putColumn("IsFuel", new ColumnDescriptor4(44, DataType4.BOOLEAN));
		b.putColumn("PriceMinBrutto", new ColumnDescriptor4(45, DataType4.BIGDECIMAL));
		b.putColumn("IsPending", new ColumnDescriptor4(46, DataType4.BOOLEAN));
		b.putColumn("IsLocalProduct", new ColumnDescriptor4(47, DataType4.BOOLEAN));
		// GastroComments is a list of strings, one per line of text kind 7.
		b.putColumn("GastroComments", new ColumnDescriptor4(48, DataType4.TABLE));
		b.putColumn("Indeks", new ColumnDescriptor4(49, DataType4.STRING));
		b.putColumn("HideOnPos", new ColumnDescriptor4(50, DataType4.INTEGER));
		// stan magazynu centralnego
		//
		b.putColumn("StanMagCentr", new ColumnDescriptor4(51, DataType4.BIGDECIMAL));		
		// procent serwisowy dla produktów gastronomicznych
		//
		b.putColumn("GastroSerwisProc", new ColumnDescriptor4(52, DataType4.BIGDECIMAL));
		// lista drukarek kuchennych
		//
		b.putColumn("KitchenPrinterNumberTab", new ColumnDescriptor4(53, DataType4.TABLE));
		// ograniczenie wiekowe
		//
		b.putColumn("CustomerAge", new ColumnDescriptor4(54, DataType4.INTEGER));
		// DanieNaWage and PytacOWyslanieNaDrukarki are true only when their text is "1", compared
		// case-insensitively.
		b.putColumn("DanieNaWage", new ColumnDescriptor4(55, DataType4.BOOLEAN));
		b.putColumn("CatGroupId", new ColumnDescriptor4(56, DataType4.IDENTIFIER));
		b.putColumn("ZestawJakoReceptura", new ColumnDescriptor4(57, DataType4.STRING));
		b.putColumn("UslugaGastronomiczna", new ColumnDescriptor4(58, DataType4.INTEGER));
		b.putColumn("UslugaCateringowa", new ColumnDescriptor4(59, DataType4.INTEGER));
		b.putColumn("IsVisualVerifyRequired", new ColumnDescriptor4(60, DataType4.BOOLEAN));
		b.putColumn("QuantityInBullPack", new ColumnDescriptor4(61, DataType4.BIGDECIMAL));
		b.putColumn("StatusOrd", new ColumnDescriptor4(62, DataType4.INTEGER));
		// limity rabatowe
		//
		b.putColumn("DiscountLimits", new ColumnDescriptor4(63, DataType4.TABLE));
		// Article holds the record of the linked ProductArticle, or an empty FieldStruct when
		// there is none.
		b.putColumn("Article", new ColumnDescriptor4(64, DataType4.STRUCT));
		b.putColumn("LotStoreAvailableCount", new ColumnDescriptor4(65, DataType4.INTEGER));
		b.putColumn("SplitPayment", new ColumnDescriptor4(66, DataType4.BOOLEAN));
		b.putColumn("PytacOWyslanieNaDrukarki", new ColumnDescriptor4(67, DataType4.BOOLEAN));
		b.putColumn("GrupaGTU", new ColumnDescriptor4(68, DataType4.STRING));
		b.putColumn("KodCN", new ColumnDescriptor4(69, DataType4.STRING));
		// The last ordinal is 70, which is why collectGroup allocates 71 slots.
		b.putColumn("RequiresSecurityBagging", new ColumnDescriptor4(70, DataType4.INTEGER));
		// The caller uses this builder as the row description for the arrays collectGroup returns.
		return b;
		
	}
	
	/**
	 * group holds the raw Object[] rows of one product, and values are located by name through
	 * row.getColumn(...).getIndex(). Because group.get(0) is read at once, the group must not be
	 * empty. Columns read without a hasColumn guard, such as IsActive, Name, VatRateId, GroupId,
	 * ReadTime, Price1 to Price4 and ProductType, must exist in the source rows. The four rule
	 * lookups must run before slot 14, which becomes 0 when an enabled rule exists and
	 * ignorePriceLevelRules is false, and otherwise takes PriceModifyLevel.
	 */
	@Override
	public Object[] collectGroup(Row row, ArrayList group) throws DataException {

		// wartości kolumn rekordu produktu
		//
		Object[] result = new Object[71];	
		
		// określ identyfikator produktu
		//
		int productId = DataUtils.toInt(((Object[])group.get(0))[row.getColumn("ProductId").getIndex()]);
		// The identifier in slot 0 also serves as the key for every promotion lookup below, cast
		// to Value2.
		result[0] = idFactory.intId(productId);
		// Prices whose column is null fall back to this zero.
		INumber EMPTY_NUMBER = TNumbersFactory.ZERO;

		// określ wartość znacznika towaru <<usunięty>>
		// w oparciu o wartość pola <<IsActive>>
		// wartość 0 oznacza towar usunięty
		// wartości 1 oznacza towar obecny
		//
		if (((Object[])group.get(0))[row.getColumn("IsActive").getIndex()] != null) {
			// IsActive 0 maps to deleted, and any other integer maps to present. The cast requires
			// the driver to return an Integer.
			result[1] = 
				(((Integer)((Object[])group.get(0))[row.getColumn("IsActive").getIndex()]).intValue() == 0
					? new Boolean(true)
					:new Boolean(false));
		} else {
			// A missing IsActive value counts as deleted.
			result[1] = new Boolean(true);
		}
		
		// towar nigdy nie jest tylko do odczytu
		//
		result[2] = new Boolean(false);
		
		// określ nazwę produktu
		//
		String ExtendProductName = "";
		// A null name becomes an empty string. Any other object is turned into its toString form.
		result[3] = 
			(((Object[])group.get(0))[row.getColumn("Name").getIndex()] != null
				? ((Object[])group.get(0))[row.getColumn("Name").getIndex()].toString()
				: "");
		
		// określ id stawki VAT
		//
		result[4] = idFactory.intId(DataUtils.toInt(((Object[])group.get(0))[row.getColumn("VatRateId").getIndex()]));
		
		// określ id nazwy jednostki
		//
		result[5] = idFactory.intId(DataUtils.toInt(((Object[])group.get(0))[row.getColumn("UnitNameId").getIndex()]));
		
		// ustaw id opakowania
		//
		result[6] = 
			(((Object[])group.get(0))[row.getColumn("PackageId").getIndex()] != null
				? idFactory.intId(DataUtils.toInt(((Object[])group.get(0))[row.getColumn("PackageId").getIndex()]))
				: idFactory.nullId());
		
		// określ identyfikator grupy towaru
		//
		result[7] = idFactory.intId(DataUtils.toInt(((Object[])group.get(0))[row.getColumn("GroupId").getIndex()]));
		
		// pobierz datę wczytania informacji o cenie
		//
		Date selectedDate = (Date)((Object[])group.get(0))[row.getColumn("ReadTime").getIndex()];	

		// pobierz obiekt zawierający cenę z listy cen 1
		//
		INumber Price1Brutto = EMPTY_NUMBER;
		// The raw value goes through toString and TNumbersFactory, so numeric objects and numeric
		// strings are both accepted.
		if (((Object[])group.get(0))[row.getColumn("Price1").getIndex()] != null) {
			Price1Brutto = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("Price1").getIndex()].toString());
		}
		
		// pobierz reguły dotyczące ceny
		//
		boolean isPriceRule = false;
		// Level 1 lookup for the product at the ReadTime date. With useRulePrices, a found rule
		// replaces the price whether or not it is enabled. isEnabled only affects isPriceRule.
		if (priceRules != null) {						
				
			// wybierz informacje o cenie dla zadanego czasu
			//				
			PriceInfo pi = priceRules.lookupPrice((Value2)result[0], selectedDate, 1);
			// A null PriceInfo means no rule applies at that date, and the database price stays.
			if (pi != null) {
				
				// czy zastąpić cenę rekordu informacją
				// zawartą w regule
				//
				if (useRulePrices) {
					
					// zastap cenę rekordu informacją zawartą w regule
					//
					Price1Brutto = TNumbersFactory.createNumber(pi.getPrice());						
				}
				// czy reguła jest włączona?
				//
				if (pi.isEnabled()) {
					
					// isPriceRule is never reset, so one enabled rule on any of the four levels
					// marks the product as promoted in slot 41.
					isPriceRule = true;
				}
			}
		}
		
		// ustaw cenę sprzedaży 1
		//
		result[8] = Price1Brutto.asBigDecimal();
		
		// pobierz obiekt zawierający cenę
		//
		INumber Price2Brutto = EMPTY_NUMBER;
		// Price level 2 repeats the level 1 steps, with the same null-to-zero default.
		if (((Object[])group.get(0))[row.getColumn("Price2").getIndex()] != null) {
			Price2Brutto = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("Price2").getIndex()].toString());
		}		
		// określ, czy w grę wchodzi okazjonalna reguła promocyjna ?
		//
		if (priceRules != null) {
											
			// wybierz informacje o cenie dla zadanego czasu
			//				
			PriceInfo pi = priceRules.lookupPrice((Value2)result[0], selectedDate, 2);
			// The lookup now asks for level 2 at the same date and product identifier.
			if (pi != null) {
				
				// czy zastąpić cenę rekordu informacją
				// zawartą w regule
				//
				if (useRulePrices) {
					
					// zastap cenę rekordu informacją zawartą w regule
					//
					Price2Brutto = TNumbersFactory.createNumber(pi.getPrice());
				}
				// czy reguła jest włączona?
				//
				if (pi.isEnabled()) {
					
					// This is the same accumulating flag as level 1.
					isPriceRule = true;
				}
			}
		}			
		
		// ustaw cenę sprzedaży 2
		//
		result[9] = Price2Brutto.asBigDecimal();
		
		// pobierz obiekt zawierający cenę
		//
		INumber Price3Brutto = EMPTY_NUMBER;
		// Price level 3 follows the same steps.
		if (((Object[])group.get(0))[row.getColumn("Price3").getIndex()] != null) {
			Price3Brutto = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("Price3").getIndex()].toString());
		}		
		// określ, czy w grę wchodzi okazjonalna reguła promocyjna ?
		//
		if (priceRules != null) {
											
			// wybierz informacje o cenie dla zadanego czasu
			//				
			PriceInfo pi = priceRules.lookupPrice((Value2)result[0], selectedDate, 3);
			// Level 3 rule, with the same replace-then-flag order.
			if (pi != null) {
				
				// czy zastąpić cenę rekordu informacją
				// zawartą w regule
				//
				if (useRulePrices) {
					
					// zastap cenę rekordu informacją zawartą w regule
					//
					Price3Brutto = TNumbersFactory.createNumber(pi.getPrice());
				}
				// czy reguła jest włączona?
				//
				if (pi.isEnabled()) {
					
					// This also sets the shared promotion flag.
					isPriceRule = true;
				}
			}
		}			
		
		// ustaw cenę sprzedaży 3
		//
		result[10] = Price3Brutto.asBigDecimal();
		
		// pobierz obiekt zawierający cenę
		//
		INumber Price4Brutto = EMPTY_NUMBER;
		// Price level 4 follows the same steps.
		if (((Object[])group.get(0))[row.getColumn("Price4").getIndex()] != null) {
			Price4Brutto = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("Price4").getIndex()].toString());
		}				
		// określ, czy w grę wchodzi okazjonalna reguła promocyjna ?
		//
		if (priceRules != null) {
											
			// wybierz informacje o cenie dla zadanego czasu
			//				
			PriceInfo pi = priceRules.lookupPrice((Value2)result[0], selectedDate, 4);
			// Level 4 rule, the last lookup that can set isPriceRule before slot 14 uses it.
			if (pi != null) {
				
				// czy zastąpić cenę rekordu informacją
				// zawartą w regule
				//
				if (useRulePrices) {
					
					// zastap cenę rekordu informacją zawartą w regule
					//
					Price4Brutto = TNumbersFactory.createNumber(pi.getPrice());						
				}
				// czy reguła jest włączona?
				//
				if (pi.isEnabled()) {
					
					// After this point isPriceRule is final. Slots 14 and 41 both read it.
					isPriceRule = true;
				}
			}
		}			
		
		// ustaw cenę sprzedaży 4
		//
		result[11] = Price4Brutto.asBigDecimal();
		
		// określ cenę zakupu netto
		//
		INumber PricePurchase = EMPTY_NUMBER;
		// PricePurchaseNetto is read here without a hasColumn guard and becomes zero when null.
		// Slot 32 reads the same column later and becomes null instead.
		if (((Object[])group.get(0))[row.getColumn("PricePurchaseNetto").getIndex()] != null) {
			PricePurchase = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("PricePurchaseNetto").getIndex()].toString());
		}
		// The purchase price is stored as a BigDecimal like the sales prices.
		result[12] = PricePurchase.asBigDecimal();
		
		// określ typ produktu
		//
		result[13] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("ProductType").getIndex()].toString()).asInteger();
		
		// określ poziom blokady cen
		//
		if (!ignorePriceLevelRules && isPriceRule) {
			
			// niemodyfikowalność cen z powodu gdy jest uruchomiona
			// reguła promocyjna
			//
			result[14] = new Integer(0);
			
		} else {
			
			// niemodyfikowalność wskazana bazie
			//
			result[14] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("PriceModifyLevel").getIndex()].toString()).asInteger();
		}	
		
		// określ kod PKWIU
		//
		result[15] = ((Object[])group.get(0))[row.getColumn("Pkwiu").getIndex()];
		
		// ustaw znacznik <<IsExisable>>
		//
		result[16] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("IsExisable").getIndex()].toString()).asInteger();
		
		// towar ma być drukowany na fiskalnej drukarki dedykowanej
		//
		result[17] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("AdditionalFiscalPrinter").getIndex()].toString()).asInteger();
		
		// numer drukarki kuchennej, na której ma być wydrukowane zamówienie
		//
		result[18] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("KitchenPrinterNumber").getIndex()].toString()).asInteger();
		
		// abbreviated name
		//
		result[19] = ((Object[])group.get(0))[row.getColumn("AbbrevName").getIndex()];
		
		// kod kreskowy towaru
		//
		result[20] = "-";		
		// The barcode list is built from every row in the group, not only the first. Slot 20
		// starts as "-" and is overwritten by the trimmed code of each row whose BIsDefault is 1,
		// so the last such row wins.
		StructValue barCodes = new StructValue(DataType4.STRUCT);
		// Rows without a barcode are skipped entirely and add nothing to the list.
		for (int i = 0; i < group.size(); i++) {
			FieldStruct barCode = new FieldStruct();
			if (((Object[])group.get(i))[row.getColumn("BCode").getIndex()] != null) {
				// The barcode identifier is made from the code string through stringId, and
				// ProductId links it back to the record.
				barCode.setIdentifier("BarCodeId", idFactory.stringId((String)((Object[])group.get(i))[row.getColumn("BCode").getIndex()]));
				barCode.setIdentifier("ProductId", idFactory.intId(productId));
				barCode.setBoolean("IsDeleted", new Boolean(false));
				barCode.setBoolean("IsReadOnly", new Boolean(false));
				if (((Object[])group.get(i))[row.getColumn("BIsDefault").getIndex()] != null) {				
					// BIsDefault 1 makes the code default, and any other integer makes it
					// non-default. For example, rows "A" with 0 and "B" with 1 give slot 20 "B".
					boolean isDefault = (((Integer)((Object[])group.get(i))[row.getColumn("BIsDefault").getIndex()]).intValue() == 1
							? new Boolean(true)
							:new Boolean(false));
					barCode.setBoolean("IsDefault", isDefault);
					if (isDefault) {
						result[20] = (new String((String)((Object[])group.get(i))[row.getColumn("BCode").getIndex()])).trim();
					}
				} else {
					// A null BIsDefault marks the entry as default but does not change slot 20.
					barCode.setBoolean("IsDefault", new Boolean(true));
				}				
				// A null multiplier is stored as zero rather than left unset.
				if (((Object[])group.get(i))[row.getColumn("BMultiplier").getIndex()] != null) {
					barCode.setBigDecimal("Multiplier", 
							TNumbersFactory.createNumber(((Object[])group.get(i))[row.getColumn("BMultiplier").getIndex()].toString()).asBigDecimal());
				} else {
					barCode.setBigDecimal("Multiplier", TNumbersFactory.ZERO.asBigDecimal());
				}
				// Code stores a trimmed copy of BCode, so surrounding spaces from fixed-width
				// columns are removed.
				barCode.setString("Code", (new String((String)((Object[])group.get(i))[row.getColumn("BCode").getIndex()])).trim());
				String ProductName = "";
				if (((Object[])group.get(i))[row.getColumn("BProductName").getIndex()] != null) {
					ProductName = ((Object[])group.get(i))[row.getColumn("BProductName").getIndex()].toString();
				}
				barCode.setString("ProductName", ProductName);
				// PriceLevel defaults to 0. A negative value such as -1 leaves the field out of
				// the struct, while 0 and higher values are stored.
				Integer PriceLevel = 0;
				if (((Object[])group.get(i))[row.getColumn("BPriceLevel").getIndex()] != null) {
					PriceLevel = (Integer)((Object[])group.get(i))[row.getColumn("BPriceLevel").getIndex()];
				}				
				if (PriceLevel.intValue() >= 0) {
					barCode.setInteger("PriceLevel", PriceLevel);
				}
				barCodes.add(barCode);
			}
		}
		
		// ilość na podstawie wyników zapytania
		//
		INumber EMPTY_QUANTITY = TNumbersFactory.ZERO;
		// With includeQuantity set, slot 21 takes the Quantity column, or zero when it is null.
		if (includeQuantity) {
			
			if (((Object[])group.get(0))[row.getColumn("Quantity").getIndex()] != null) {
				
				result[21] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
				
			} else {
				
				result[21] = TNumbersFactory.ZERO.asBigDecimal();
			}
			
		} else {
			
			// nie dodawaj ilości produktu
			//
			result[21] = TNumbersFactory.ZERO.asBigDecimal();
		}
		
		
		// zapisz kody towarowe powiązane z produktem		
		//
		result[22] = barCodes;
		
		// przypisane kategorie
		//
		result[23] = new StructValue(DataType4.STRUCT);
		// With a cache, a product missing from it keeps an empty list and no query runs. Without a
		// cache, loadCategories queries once per product. Keys are the decimal product id, so
		// product 42 uses "42".
		try {
			
			// czy istnieje lokalne powiązanie z zawartością pamięci podręcznej?
			//
			if (categoryCache != null) {
				
				if (categoryCache.containsKey( Integer.toString(productId) )) {
					
					result[23] = categoryCache.get( Integer.toString(productId) );
				}
				
			} else {
				
				// nie ma pamięci podręcznej, wczytaj przypisane kategorie danego produktu
				// 
				result[23] = loadCategories(productId);
			}
			
		} catch(SqlParseException e) {			
			// A SqlParseException is printed, and the slot keeps the empty list assigned above.
			e.printStackTrace();			
		}
		
		// opisz powiązania towaru z innymi produktami
		// process ProductSet
		//
		result[29] = new StructValue(DataType4.STRUCT);
		// Product sets follow the same cache-or-query rule as categories, with the same string
		// keys.
		try {
			
			// czy istnieje lokalne powiązanie z zawartością pamięci podręcznej?
			//
			if (setCache != null) {
				
				if (setCache.containsKey( Integer.toString(productId) )) {
					
					result[29] = setCache.get( Integer.toString(productId) );
				}
				
			} else {
				
				// nie ma pamięci podręcznej, wczytaj zestawy danego produktu
				// 
				result[29] = loadProductSets(productId);
			}
			
		} catch(SqlParseException e) {			
			// As with categories, a failure leaves an empty set list.
			e.printStackTrace();			
		}
		
		// modyfikuj dane podstawowe na temat stawki VAT
		//
		FieldStruct vr = new FieldStruct();		
		// określ id stawki VAT
		//
		vr.setIdentifier("VatRateId", idFactory.intId(DataUtils.toInt(((Object[])group.get(0))[row.getColumn("VatRateId").getIndex()])));
		// VRValue is parsed twice: once as a BigDecimal for Value, and once as an int compared
		// with -1 for IsTaxFree. So a stored rate of -1 marks the rate as tax free, and any other
		// whole value does not.
		vr.setBigDecimal("Value", new BigDecimal( ((Object[])group.get(0))[row.getColumn("VRValue").getIndex()].toString() ));
		// ustaw wartość pola <<IsTaxFree>>
		//
		vr.setBoolean("IsTaxFree", TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("VRValue").getIndex()].toString()).asInt() == -1
			? new Boolean(true)
			: new Boolean(false) );
		EMPTY_NUMBER = TNumbersFactory.ZERO;
		// ustaw znacznik <<IsDeleted>>
		//
		if (((Object[])group.get(0))[row.getColumn("VRIsActive").getIndex()] != null) {
			// VRIsActive 0 marks the VAT rate deleted, and any other value marks it present.
			vr.setBoolean("IsDeleted", TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("VRIsActive").getIndex()].toString()).asInt() == 0
				? new Boolean(true)
				: new Boolean(false) );
		} else {
			// A null VRIsActive also counts as deleted, matching the IsActive rule for the
			// product.
			vr.setBoolean("IsDeleted", new Boolean(true));
		}
		vr.setBoolean("IsReadOnly", new Boolean(false));
		
		// The VAT struct goes to slot 24, next to the plain id in slot 4.
		result[24] = vr;
		
		// dodatkowe informacje na temat towaru, identyfikator produktu
		// w systemie zewnętrznym
		//
		if (((Object[])group.get(0))[row.getColumn("ExternalId").getIndex()] != null) {
			// ExternalId must be a String when present, and null becomes an empty string.
			result[25] = (String)((Object[])group.get(0))[row.getColumn("ExternalId").getIndex()];
		} else {
			result[25] = "";
		}
		
		// utworzenie produktu
		//
		result[26] = (Date)((Object[])group.get(0))[row.getColumn("Creation").getIndex()];
		
		// ostatnia modyfikacja produktu
		//
		result[27] = (Date)((Object[])group.get(0))[row.getColumn("LastUpdate").getIndex()];
		
		// produkt ma przypisane opakowanie
		//
		boolean isPackageInTandem = (((Object[])group.get(0))[row.getColumn("PackageId").getIndex()] != null
				? new Boolean(true)
				: new Boolean(false));
		// PackageInTandem is true exactly when PackageId is non-null, the same test that chose
		// intId or nullId for slot 6.
		result[28] = new Boolean(isPackageInTandem);
		
		// rabat dodatkowy
		//
		if (row.hasColumn("AdditionalDiscount")) {
			
			// Optional columns follow one pattern: when the column is absent from the row
			// description, or its value is null, a default is used. Here the default is zero.
			if (((Object[])group.get(0))[row.getColumn("AdditionalDiscount").getIndex()] != null) {
				
				result[30] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("AdditionalDiscount").getIndex()].toString()).asBigDecimal();
				
			} else {
			
				result[30] = TNumbersFactory.ZERO.asBigDecimal();
			}
			
		} else {
			
			result[30] = TNumbersFactory.ZERO.asBigDecimal();
		}
		
		// cena za jednostkę
		// 
		if (row.hasColumn("PriceForUnit")) {
			
			// PriceForUnit defaults to null rather than zero, so readers of slot 31 must handle
			// null.
			if (((Object[])group.get(0))[row.getColumn("PriceForUnit").getIndex()] != null) {
				
				result[31] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("PriceForUnit").getIndex()].toString()).asBigDecimal();
				
			} else {
				
				result[31] = null;
			}
			
		} else {
			
			result[31] = null;
		}
		
		// cena zakupu netto, o ile istnieje kolumna źródłowa
		//
		if (row.hasColumn("PricePurchaseNetto")) {
			
			// Unlike slot 12, this slot is null when the column is missing or empty.
			if (((Object[])group.get(0))[row.getColumn("PricePurchaseNetto").getIndex()] != null) {
				
				result[32] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("PricePurchaseNetto").getIndex()].toString()).asBigDecimal();
				
			} else {
				
				result[32] = null;
			}
			
		} else {
			
			result[32] = null;
		}
		
		// dane producenta
		//
		if (row.hasColumn("ManufacturerId")) {
			
			// A missing or null manufacturer yields idFactory.nullId(), keeping slot 33 an
			// identifier in all cases.
			if (((Object[])group.get(0))[row.getColumn("ManufacturerId").getIndex()] != null) {
				
				int dManufacturerId = DataUtils.toInt(((Object[])group.get(0))[row.getColumn("ManufacturerId").getIndex()]);
				result[33] = idFactory.intId(dManufacturerId);				
				
			} else {
				
				result[33] = idFactory.nullId();
			}
			
		} else {
			
			result[33] = idFactory.nullId();
		}
		
		// dText is reused by every text-based slot below, and each block resets or reassigns it
		// before use.
		String dText;
				
		// tekst opisu produktu
		//
		result[34] = "";
		// Text source rule for slots 34 to 38. When readTextsFromDb is set and there are no
		// overrides, the database is read. Any non-null overrides map takes precedence even when
		// readTextsFromDb is false: it is looked up under "<productId>:<kind>", for example
		// "42:0", and a missing key keeps "".
		try {
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb && textOverrides == null) {
				
				dText = ProductDescriptionDao.loadDescription(connection, productId, 0, false);
				result[34] = dText;
				
			} else if (textOverrides != null) {
				
				// Override keys join the product id and the text kind with a colon.
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(0) );
				if (dText != null) {
					result[34] = dText;
				}				
			}		
			
		} catch(SqlParseException e) {
		
		}
		// Slot 35 uses kind 2. Kind 1 is not read by any description slot.
		result[35] = "";		
		try {
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb && textOverrides == null) {
				
				dText = ProductDescriptionDao.loadDescription(connection, productId, 2, false);
				result[35] = dText;
				
			} else if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(2) );
				if (dText != null) {
					result[35] = dText;
				}				
			}		
			
		} catch(SqlParseException e) {
		
		}		
		// Slot 36 uses kind 3.
		result[36] = "";
		try {
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb && textOverrides == null) {
				
				dText = ProductDescriptionDao.loadDescription(connection, productId, 3, false);
				result[36] = dText;
				
			} else if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(3) );
				if (dText != null) {
					result[36] = dText;
				}				
			}		
			
		} catch(SqlParseException e) {
		
		}	
		// Slot 37 uses kind 4.
		result[37] = "";		
		try {
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb && textOverrides == null) {
				
				dText = ProductDescriptionDao.loadDescription(connection, productId, 4, false);
				result[37] = dText;
				
			} else if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(4) );
				if (dText != null) {
					result[37] = dText;
				}				
			}		
			
		} catch(SqlParseException e) {
		
		}		
		// Slot 38 uses kind 5. A SqlParseException in any of these blocks leaves the slot as "".
		result[38] = "";
		try {
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb && textOverrides == null) {
				
				dText = ProductDescriptionDao.loadDescription(connection, productId, 5, false);
				result[38] = dText;
				
			} else if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(5) );
				if (dText != null) {
					result[38] = dText;
				}				
			}		
			
		} catch(SqlParseException e) {
		
		}	
		
		// LotControl
		//
		result[39] = 0;
		// LotControl defaults to 0, and a present value must be an Integer.
		if (row.hasColumn("LotControl")) {
			
			if (((Object[])group.get(0))[row.getColumn("LotControl").getIndex()] != null) {
				
				result[39] = (Integer)((Object[])group.get(0))[row.getColumn("LotControl").getIndex()];	
			}			
		}
		
		// SerialNumberRequired
		//
		result[40] = new Boolean(false);
		if (row.hasColumn("SerialNumberRequired")) {
			
			if (((Object[])group.get(0))[row.getColumn("SerialNumberRequired").getIndex()] != null) {
				
				// Here any non-zero value means serial numbers are required.
				result[40] = ((Integer)((Object[])group.get(0))[row.getColumn("SerialNumberRequired").getIndex()]).intValue() == 0
					? new Boolean(false)
					: new Boolean(true);	
			}			
		}
		
		// towar jest objęty włączoną regułą promocyjną
		//
		result[41] = new Boolean(isPriceRule);
		
		// określ, czy dla produktu wymagają jest wprowadzenie
		// ilości towaru przed wykonaniem operacji na towarze na kasie
		//		
		int idx = 42;
		// From here, slots 42 to 70 are addressed through idx, which is incremented once before
		// each write. The sequence of these blocks must stay aligned with the mapColumns ordinals.
		if (row.hasColumn("QuantityRequired")) {
			
			if (((Object[])group.get(0))[row.getColumn("QuantityRequired").getIndex()] != null) {
				
				// Only the exact value 1 counts as true, so 2 gives false, unlike the non-zero
				// test used for SerialNumberRequired.
				if (TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("QuantityRequired").getIndex()].toString()).asInt() == 1) {
					result[idx] = new Boolean(true);
				} else {
					result[idx] = new Boolean(false);
				}
				
			} else {
				
				result[idx] = new Boolean(false);
			}
			
		} else {
			
			result[idx] = new Boolean(false);
		}
		
		// określ, czy dla produktu wymagają jest wprowadzenie
		// ilości wagi towaru przed wykonaniem operacji na towarze na kasie
		//
		idx++;
		// WeightRequired uses the same equals-1 rule for slot 43.
		if (row.hasColumn("WeightRequired")) {
			
			if (((Object[])group.get(0))[row.getColumn("WeightRequired").getIndex()] != null) {
				
				if (TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("WeightRequired").getIndex()].toString()).asInt() == 1) {
					result[idx] = new Boolean(true);
				} else {
					result[idx] = new Boolean(false);
				}
				
			} else {
				
				result[idx] = new Boolean(false);
			}
			
		} else {
			
			result[idx] = new Boolean(false);
		}		
		
		// czy produkt jest paliwem
		//
		idx++;
		// IsFuel, slot 44, uses the same rule.
		if (row.hasColumn("IsFuel")) {
			
			if (((Object[])group.get(0))[row.getColumn("IsFuel").getIndex()] != null) {
				
				if (TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("IsFuel").getIndex()].toString()).asInt() == 1) {
					result[idx] = new Boolean(true);
				} else {
					result[idx] = new Boolean(false);
				}
				
			} else {
				
				result[idx] = new Boolean(false);
			}
			
		} else {
			
			result[idx] = new Boolean(false);
		}
		
		// pobierz cenę minimalną
		//
		idx++;
		// PriceMin, slot 45, defaults to BigDecimal.ZERO when the column is absent or null.
		if (row.hasColumn("PriceMin")) {
			
			if (((Object[])group.get(0))[row.getColumn("PriceMin").getIndex()] != null) {
				
				result[idx] = TNumbersFactory.createNumber( ((Object[])group.get(0))[row.getColumn("PriceMin").getIndex()].toString() ).asBigDecimal();
				
			} else {
				
				result[idx] = BigDecimal.ZERO;
			}
			
		} else {
			
			result[idx] = BigDecimal.ZERO;
		}
		
		// IsPending
		//
		idx++;
		// IsPending, slot 46, uses the equals-1 rule.
		if (row.hasColumn("IsPending")) {
			
			if (((Object[])group.get(0))[row.getColumn("IsPending").getIndex()] != null) {
				
				if (TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("IsPending").getIndex()].toString()).asInt() == 1) {
					result[idx] = new Boolean(true);
				} else {
					result[idx] = new Boolean(false);
				}
				
			} else {
				
				result[idx] = new Boolean(false);
			}
			
		} else {
			
			result[idx] = new Boolean(false);
		}
		
		// IsLocalProduct
		//
		idx++;
		// IsLocalProduct, slot 47, uses the equals-1 rule.
		if (row.hasColumn("IsLocalProduct")) {
			
			if (((Object[])group.get(0))[row.getColumn("IsLocalProduct").getIndex()] != null) {
				
				if (TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn("IsLocalProduct").getIndex()].toString()).asInt() == 1) {
					result[idx] = new Boolean(true);
				} else {
					result[idx] = new Boolean(false);
				}
				
			} else {
				
				result[idx] = new Boolean(false);
			}
			
		} else {
			
			result[idx] = new Boolean(false);
		}	
		
		// komentarze gastronomiczne
		//
		StructValue descriptions = new StructValue(DataType4.STRING);
		
		// Gastro comments are read only when readTextsFromDb is set. Text kind 7 is split at
		// newline characters into one entry per line, so "a\nb" gives two entries. An empty text
		// yields a single empty entry, because String.split returns one element for an empty
		// string.
		try {
		
			// uzupełnij dodatkowe opisy
			//
			
			// czy wczytywać teksty?
			//
			if (readTextsFromDb) {
			
				// lista ciągów opisowych
				//					
				dText = "";
				if (textOverrides == null) {
					dText = ProductDescriptionDao.loadDescription(connection, productId, 7, false);
				} else	if (textOverrides != null) {
					
					dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(7) );
					// A missing override key is treated as empty text, so the split below never
					// sees null from the map.
					if (dText == null) dText = "";
				}			
				
				String[] t = dText.split("[\n]");
				for (int i = 0; i < t.length; i++) {
					
					descriptions.add(t[i]);						
				}
			}				
			
		} catch(SqlParseException e) {
			
		}	
		
		idx++;
		// Slot 48 receives the list. When readTextsFromDb is off, the list stays empty.
		result[idx] = descriptions;
		
		// zwróć symbol specjalnie nadany dla towarów
		//
		idx++;
		// A null Indeks value becomes an empty string in slot 49.
		if (row.getColumn("Indeks") != null) {
			
			if (((Object[])group.get(0))[row.getColumn("Indeks").getIndex()] != null) {
				result[idx] = (String)((Object[])group.get(0))[row.getColumn("Indeks").getIndex()];				
			} else {
				result[idx] = "";
			}	
		} else {
			result[idx] = "";
		}
		
		// HideOnPos
		//
		idx++;
		// HideOnPos, slot 50, is an Integer flag with default 0.
		if (row.getColumn("HideOnPos") != null) {
			
			if (((Object[])group.get(0))[row.getColumn("HideOnPos").getIndex()] != null) {
				result[idx] = (Integer)((Object[])group.get(0))[row.getColumn("HideOnPos").getIndex()];				
			} else {
				result[idx] = 0;
			}	
		} else {
			result[idx] = 0;
		}
		
		// stan magazynu centralnego
		//
		idx++;
		// Slot 51 is parsed from text kind 10. This text is read from the database whenever
		// textOverrides is null, regardless of readTextsFromDb. Any failure, including unparsable
		// text, leaves zero.
		result[idx] = BigDecimal.ZERO;
		try {
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 10, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(10) );
				if (dText == null) dText = "";
			}
			// Empty text keeps the zero default instead of being parsed.
			if (dText.length() > 0) {
				result[idx] = TNumbersFactory.createNumber(dText).asBigDecimal();
			}			
		} catch(Throwable t) {}
		
		// procent serwisowy dla produktów gastronomicznych
		//
		idx++;
		// Slot 52 follows the same rule with text kind 11.
		result[idx] = BigDecimal.ZERO;
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 11, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(11) );
				if (dText == null) dText = "";
			}
			if (dText.length() > 0) {
				result[idx] = TNumbersFactory.createNumber(dText).asBigDecimal();
			}			
			
		} catch(Throwable t) {}
		
		// zapisz listę numerów drukarek kuchennych
		//
		idx++;
		// Slot 53 is the list of integers from comma-separated text kind 12. For example, " 1,
		// 3,,4 " gives 1, 3, 4, with blanks skipped. A non-numeric item throws
		// NumberFormatException, which this handler does not catch.
		try {
			
			StructValue r = new StructValue(DataType4.INTEGER);
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 12, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(12) );
				if (dText == null) dText = "";
			}
			
			if (dText != null && !dText.isEmpty()) {
			
				// wczytaj listę drukarek
				//
				String[] ids = dText.split("[,]");
				
				r = new StructValue(DataType4.INTEGER);
				
				for (int i = 0; i < ids.length; i++) {
					String id = ids[i].trim();
					if (!id.isEmpty()) {
						// Each trimmed item is parsed as a decimal int before it is added.
						r.add(Integer.valueOf(Integer.parseInt(id)));
					}
				}
			}
			
			// Only a successful read reaches this assignment. When SqlParseException is caught,
			// slot 53 keeps its initial null.
			result[idx] = r;
			
		} catch(SqlParseException e) {}
		
		// ograniczenie wiekowe klienta
		//
		idx++;		
		result[idx] = 0;
		// CustomerAge, slot 54, defaults to 0 and otherwise takes the numeric value as an Integer.
		if (row.hasColumn("CustomerAge") && row.getColumn("CustomerAge") != null) {
	
			if (((Object[])group.get(0))[row.getColumn("CustomerAge").getIndex()] != null) {			
				result[idx] = TNumbersFactory.createNumber( ((Object[])group.get(0))[row.getColumn("CustomerAge").getIndex()].toString() ).asInteger();				
			}						
		}
		
		// DanieNaWage
		//
		idx++;
		result[idx] = Boolean.FALSE;
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 13, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(13) );
				if (dText == null) dText = "";
			}
			// Slot 55 is true only when text kind 13 is "1".
			if (dText.equalsIgnoreCase("1")) {
				result[idx] = Boolean.TRUE;
			}
	
		} catch(Throwable t) {}
		
		// CatGroupId
		//
		idx++;
		result[idx] = idFactory.nullId();
		try {
			
			// CatGroupId is read without a hasColumn guard. Any Throwable here, including from a
			// missing column, leaves nullId in slot 56.
			Object value = ((Object[])group.get(0))[row.getColumn("CatGroupId").getIndex()];
			if (value != null) {
				
				int dCatGroupId = DataUtils.toInt(value);
				result[idx] = idFactory.intId(dCatGroupId);				
			}			
					
	
		} catch(Throwable t) {}
		
		// ZestawJakoReceptura
		//
		idx++;
		// Slot 57 keeps the raw text of kind 14, or "" when it is absent.
		result[idx] = "";
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 14, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(14) );
				if (dText == null) dText = "";
			}
			if (dText != null) {
				result[idx] = dText;
			}
	
		} catch(Throwable t) {}
		
		// UslugaGastronomiczna
		//
		idx++;
		// Slots 58 and 59 store Integer 1 when text kinds 15 and 16 are "1", otherwise 0.
		result[idx] = 0;
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 15, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(15) );
				if (dText == null) dText = "";
			}
			if (dText != null && dText.equalsIgnoreCase("1")) {
				result[idx] = 1;
			}
	
		} catch(Throwable t) {}
		
		// UslugaCateringowa
		//
		idx++;
		result[idx] = 0;
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 16, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(16) );
				if (dText == null) dText = "";
			}
			if (dText != null && dText.equalsIgnoreCase("1")) {
				result[idx] = 1;
			}
	
		} catch(Throwable t) {}
		
		// IsVisualVerify
		//
		idx++;
		result[idx] = new Boolean(false);
		// IsVisualVerify, slot 60, treats any non-zero Integer as true.
		if (row.hasColumn("IsVisualVerify")) {
			
			if (((Object[])group.get(0))[row.getColumn("IsVisualVerify").getIndex()] != null) {
				
				result[idx] = ((Integer)((Object[])group.get(0))[row.getColumn("IsVisualVerify").getIndex()]).intValue() == 0
					? new Boolean(false)
					: new Boolean(true);	
			}			
		}	
		
		// QuantityInBullPack
		//
		idx++;
		// QuantityInBullPack, slot 61, defaults to zero.
		result[idx] = TNumbersFactory.ZERO.asBigDecimal();
		final String hQuantityInBullPack = "QuantityInBullPack";
		if (row.hasColumn(hQuantityInBullPack)) {
			
			if (((Object[])group.get(0))[row.getColumn(hQuantityInBullPack).getIndex()] != null) {
				
				result[idx] = TNumbersFactory.createNumber(((Object[])group.get(0))[row.getColumn(hQuantityInBullPack).getIndex()].toString()).asBigDecimal();	
			}			
		}	
		
		// StatusOrd
		//
		idx++;
		// StatusOrd, slot 62, is parsed from the value's text with Integer.valueOf. A non-integer
		// string throws NumberFormatException out of this method.
		result[idx] = 0;
		final String hStatusOrdColoumn = "StatusOrd";
		if (row.hasColumn(hStatusOrdColoumn)) {
			
			if (((Object[])group.get(0))[row.getColumn(hStatusOrdColoumn).getIndex()] != null) {

				result[idx] = Integer.valueOf( ((Object[])group.get(0))[row.getColumn(hStatusOrdColoumn).getIndex()].toString() );
			}			
		}
		
		// lista limitów rabatowych dla produktu
		//
		StructValue discountLimits = new StructValue(DataType4.BIGDECIMAL);
		idx++;
		// The list is put into slot 63 before it is filled, so the adds below show up in the
		// stored record through the same reference.
		result[idx] = discountLimits;
		
		try {
			String description = "";
			if (textOverrides == null) {
				description = ProductDescriptionDao.loadDescription(connection, productId, 6, false);
			} else	if (textOverrides != null) {
				
				description = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(6) );
				if (description == null) description = "";
			}
			
			// wyodrębnij zakres dla limitów rabatowych
			//
			BigDecimal[] limits = ProductDescriptionDao.parseRange(description);
			// Text kind 6 is parsed into a range, and only a result of exactly two bounds is
			// stored as lower and upper limit. Anything else leaves the list empty.
			if (limits.length == 2) {
				
				// zapisz w strukturze danych
				//
				discountLimits.add(limits[0]);
				discountLimits.add(limits[1]);
			}
		} catch(Throwable t) {
			
			// Any failure while reading or parsing is printed, and slot 63 keeps the empty list.
			t.printStackTrace();
		}
		
		// sprawdź, czy towarowi przypisano artykuł
		//
		FieldAccessor article = new FieldStruct();
		// When ArticleId is set, the article is loaded with one database call per product. A
		// missing article or any exception leaves an empty FieldStruct in slot 64.
		final String hArticleIdColumn = "ArticleId";
		if (row.hasColumn(hArticleIdColumn)) {
			
			if (((Object[])group.get(0))[row.getColumn(hArticleIdColumn).getIndex()] != null) {

				Integer ArticleId = Integer.valueOf(((Object[])group.get(0))[row.getColumn(hArticleIdColumn).getIndex()].toString());
				
				try {
					
					// wczytaj obiekt reprezentujący artykuł
					//
					ProductArticle foundArticle = ProductArticle.findById(connection, ArticleId.intValue());
					if (foundArticle != null) {
						article = foundArticle.toRecord();
					}
					
				} catch(Exception e) {
					
					e.printStackTrace();
				}	
			}			
		}
		
		// ustaw obiekt wskazujący na artykuł
		//
		idx++;
		result[idx] = article;
		
		// LotStoreAvailableCount
		//
		final String hLotStoreColumn = "LotStoreAvailableCount";
		// LotStoreAvailableCount, slot 65, is parsed from the value's text and defaults to 0.
		int _LotStoreAvailableCount = 0;
		if (row.hasColumn(hLotStoreColumn)) {
			
			if (((Object[])group.get(0))[row.getColumn(hLotStoreColumn).getIndex()] != null) {

				_LotStoreAvailableCount = Integer.valueOf(((Object[])group.get(0))[row.getColumn(hLotStoreColumn).getIndex()].toString());	
			}			
		}
		
		// zapisz LotStoreAvailableCount
		//
		idx++;
		result[idx] = _LotStoreAvailableCount;

		
		
		// split payment
		//
		boolean splitPaymentActive = false;
				
		// Slot 66 is true when text kind 18 is "1", and read failures leave it false.
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 18, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(18) );
				if (dText == null) dText = "";
			}
			if (dText != null && dText.equalsIgnoreCase("1")) {
				splitPaymentActive = true;
			}
	
		} catch(Throwable t) {}		
		idx++;
		result[idx] = splitPaymentActive;
		
		
		
		// PytacOWyslanieNaDrukarki
		//
		idx++;
		// Slot 67 is true when text kind 19 is "1".
		result[idx] = Boolean.FALSE;
		try {
			
			dText = "";
			if (textOverrides == null) {
				dText = ProductDescriptionDao.loadDescription(connection, productId, 19, false);
			} else	if (textOverrides != null) {
				
				dText = (String)textOverrides.get( Integer.toString(productId) + ":" + Integer.toString(19) );
				if (dText == null) dText = "";
			}
			if (dText.equalsIgnoreCase("1")) {
				result[idx] = Boolean.TRUE;
			}
	
		} catch(Throwable t) {}
		
		// grupa GTU
		//
		idx++;
		// GrupaGTU and KodCN, slots 68 and 69, pass the raw column object through, and default to
		// null.
		result[idx] = null; 		
		if (row.hasColumn("GrupaGTU")) {
			
			if (((Object[])group.get(0))[row.getColumn("GrupaGTU").getIndex()] != null) {
	
				result[idx] = ((Object[])group.get(0))[row.getColumn("GrupaGTU").getIndex()];			
			}			
		}
		
		// KodCN
		//
		idx++;
		result[idx] = null; 		
		if (row.hasColumn("KodCN")) {
			
			if (((Object[])group.get(0))[row.getColumn("KodCN").getIndex()] != null) {
	
				result[idx] = ((Object[])group.get(0))[row.getColumn("KodCN").getIndex()];			
			}			
		}		
		
		// This is the last slot, 70, so idx ends at the array's final index.
		idx++;
		result[idx] = 0; 		
		if (row.hasColumn("RequiresSecurityBagging")) {
			
			if (((Object[])group.get(0))[row.getColumn("RequiresSecurityBagging").getIndex()] != null) {
	
				// A present value must be an Integer, since it is cast directly.
				result[idx] = ((Integer)((Object[])group.get(0))[row.getColumn("RequiresSecurityBagging").getIndex()]);			
			}			
		}					
		
		// The array's order is the contract with mapColumns. A caller reading by ordinal gets the
		// slot declared there.
		return result;
		
	}


	/**
	 * Holds no resources, because loadCategories and loadProductSets close their views themselves.
	 */
	@Override
	public void close() {
		
	
	}


	
	/**
	 * Funkcja pomocnicza wskazująca, czy rekordy dotyczą różnych
	 * produktów.
	 * 
	 * @param r reprezentacja wiersza danych
	 * @param rowA pierwszy wiersz (uporządkowana tablica obiektów)
	 * @param rowB drugi wiersz (uporządkowana tablica obiektów)
	 *  
	 */
	@Override
	public boolean startsNewGroup(Row r, Object[] rowA, Object[] rowB) {
		
		// Returns true when the two rows carry different ProductId values, so the
		// result means "start a new group"; callers rely on this to split the
		// sorted row stream into one group per product.
		ColumnInfo3 c = r.getColumn("ProductId");
		
		// Both ProductId values go through DataUtils.toInt, so equal ids of different numeric
		// types still count as the same product.
		int aValue = DataUtils.toInt(rowA[c.getIndex()]);
		int bValue = DataUtils.toInt(rowB[c.getIndex()]);		
		
		if (aValue != bValue) return true;
		
		// oba rekordy dotyczą tego samego produktu
		//		
		return false;
		
	}
}
