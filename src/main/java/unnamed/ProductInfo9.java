/*
 * Holds one product's sale data, built from a FieldAccessor record: name, VAT rate, four price
 * levels, purchase and minimum prices, barcodes, type, descriptions, category names and article
 * reference. The constructor resolves each level to a gross price and picks the active price from
 * the given level. Each barcode is stored with its own price level and label, so setBarcode can
 * switch the active price and name when a specific barcode is scanned. The other methods read
 * fields back; the no-argument constructor leaves all defaults in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductInfo9 implements ReceiptSummary5{
	private boolean taxIncluded = false;
	private INumber basePrice = TNumbersFactory.ZERO;
	private String name = "";
	private String pkwiu = "";
	private String index = "";
	private String description1="";
	private String description2="";
	private String description3="";
	private String description4="";
	private String description5="";
	/**
	 * The product's own price level, used by the constructor and again by setBarcode when a
	 * barcode resolves to level 1.
	 */
	private int priceLevel = 1;

	private INumber minPrice = TNumbersFactory.ZERO;
	/**
	 * The active price, always set to one of price1 to price4.
	 */
	private INumber price = TNumbersFactory.ZERO;
	private INumber price1 = TNumbersFactory.ZERO;
	private INumber price2 = TNumbersFactory.ZERO;
	private INumber price3 = TNumbersFactory.ZERO;
	private INumber price4 = TNumbersFactory.ZERO;
	private INumber purchasePrice = TNumbersFactory.ZERO;

	/**
	 * Raw list of LabeledItem entries, each pairing a barcode component with its price level and
	 * label.
	 */
	private ArrayList barcodes = new ArrayList();
	private UnitName category = null;
	private VatRate5 vatRate = null;
	private ItemType productType;
	private Captioned[] categoryNames = new Captioned[0];
	private String defaultBarcode = "";

	private Integer articleId = null;
	private String articleName = "";
	private Value2 article = null;

  @Override
  public Value2 getArticle() {
    return article;
  }

  public void setArticle(Value2 article) {
    this.article = article;
  }
	@Override
	public INumber getMinPrice() {
		return minPrice;
	}

	@Override
	public INumber getPrice() {
		return price;
	}
	
	@Override
	public void setPrice(INumber avalue) {
	  price = avalue;
	}

	@Override
	public INumber getPrice1() {
		return price1;
	}

	@Override
	public INumber getPrice2() {
		return price2;
	}

	@Override
	public INumber getPrice3() {
		return price3;
	}

	@Override
	public INumber getPrice4() {
		return price4;
	}

	@Override
	public INumber getPurchasePrice() {
		return purchasePrice;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDefaultBarcode() {
		return defaultBarcode;
	}

	/**
	 * Builds a new list each call, holding only the barcode components unwrapped from their
	 * entries.
	 */
	@Override
	public List getBarcodes() {
		List list = new ArrayList();
		for (LabeledItem labeledItem : (ArrayList<LabeledItem>) barcodes) {
			list.add(labeledItem.getItem());
		}
		return list;
	}

	@Override
	public VatRate5 getVatRate() {
		return vatRate;
	}

	/**
	 * productType is null after the no-argument constructor, so this and the other type tests then
	 * return false.
	 */
	@Override
	public boolean isPackage() {
		if ( productType == ItemType.PACKAGE)
			return true;
		else
			return false;
	}

	@Override
	public boolean isPrepaid() {
		if ( productType == ItemType.PREPAID)
			return true;
		else
			return false;
	}

	@Override
	public boolean isService() {
		if ( productType == ItemType.SERVICE)
			return true;
		else
			return false;
	}

	@Override
	public boolean isFuel() {
	  if ( productType == ItemType.FUEL)
	  	return true;
	  else
	  	return false;
	}

	@Override
	public UnitName getCategory() {
		return category;
	}

	@Override
	public String getPkwiu() {
		return pkwiu;
	}
	
	@Override
	public String getIndex() {
		return index;
	}

  @Override
  public INumber getBasePrice() {
    return basePrice;
  }

  @Override
  public boolean isTaxIncluded() {
    return taxIncluded;
  }

	@Override
	public Captioned[] getCategoryNames() {
		return categoryNames;
	}

	@Override
	public Integer getArticleId() {
		  return articleId;
	}
	
	@Override
	public String getArticleName() {
		  return articleName;
	}
	
	public void setDefaultBarcode(String defaultBarcode) {
	  this.defaultBarcode = defaultBarcode;
	}
	public void setName(String name) {
	  this.name = name;
	}

	/**
	 * Example: with priceLevel 2, an unknown barcode resolves to level 1, so the switch restores
	 * price2 and the empty name leaves the name unchanged; a barcode stored with level 3 sets
	 * price3 and its label as name. Levels above 4 leave the price as it was, while defaultBarcode
	 * is always replaced unless a CategoryException is thrown.
	 */
	@Override
	public void setBarcode(String defaultBarcode) {
		int newPriceLevel;
		try {
			newPriceLevel = findPriceLevel(defaultBarcode);
			String newName = findBarcodeName(defaultBarcode);
			if (newPriceLevel == 1) {
				switch (this.priceLevel) {
					case 1 : {
						this.price = this.price1;
						break;
					}
					case 2 : {
						this.price = this.price2;
						break;
					}
					case 3 : {
						this.price = this.price3;
						break;
					}
					case 4 : {
						this.price = this.price4;
						break;
					}
					default : this.price = this.price1;
				}
			} else if (newPriceLevel == 2) {
				this.price = this.price2;
			} else if (newPriceLevel == 3) {
				this.price = this.price3;
			} else if (newPriceLevel == 4) {
				this.price = this.price4;
			}
			if (newName.trim().length() > 0)
				this.name = newName;
			this.defaultBarcode = defaultBarcode;
		} catch (CategoryException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only numbers 1 to 5 map to a description; any other number yields an empty string.
	 */
	@Override
	public String getDescription(int nr) {
		switch (nr) {
			case 1: return description1;
			case 2: return description2;
			case 3: return description3;
			case 4: return description4;
			case 5: return description5;
			default: return "";	
		}
	}

	/**
	 * Matches the first entry whose component name equals the barcode exactly and returns that
	 * entry's getIndex value; the constructor passes each barcode's price level in that slot. No
	 * match yields 1.
	 */
	private int findPriceLevel(String defaultBarcode) {
		for (int i = 0; i < barcodes.size(); i++) {
			if (((LabeledItem) barcodes.get(i)).getItem().getName().compareTo(defaultBarcode) == 0)
				return ((LabeledItem) barcodes.get(i)).getIndex();
		}
		return 1;
	}

	/**
	 * Same exact-name match as findPriceLevel, returning the entry's label, or an empty string,
	 * which setBarcode treats as keep the current name.
	 */
	private String findBarcodeName(String defaultBarcode) throws CategoryException {
		for (int i = 0; i < barcodes.size(); i++) {
			if (((LabeledItem) barcodes.get(i)).getItem().getName().compareTo(defaultBarcode) == 0)
				return ((LabeledItem) barcodes.get(i)).getLabel();
		}
		return "";
	}

	ProductInfo9(
			FieldAccessor fieldList,
			boolean taxIncluded,
			INumber basePrice,
			UnitName category,
			ArrayList categoryNames,
			BarcodeFormatStore documentManager,
			int priceLevel)
			throws Exception {
		try {
			this.priceLevel = priceLevel;
			this.basePrice = basePrice;
			this.taxIncluded = taxIncluded;
			this.name = fieldList.getString("Name");
			this.defaultBarcode = fieldList.getString("DefaultBarcode");
			// The VAT rate must be read before the prices, because net prices are converted with
			// it below.
			vatRate = VatRateFactory.createRate(fieldList.getStruct("VatRate"));
			if (fieldList.hasField("productid")) {
				article = fieldList.getValue("productid");
			}
			// Here hasField is used as the presence test: when it is true the gross price is taken
			// as is, otherwise the net price is converted to gross and rounded to 4 places.
			if (fieldList.hasField("Price1Brutto"))
				this.price1 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price1Brutto"));
			else {
				this.price1 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price1Netto"));
				this.price1 = vatRate.toGross(this.price1).round(4);
			}
			if (fieldList.hasField("Price2Brutto"))
				this.price2 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price2Brutto"));
			else {
				this.price2 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price2Netto"));
				this.price2 = vatRate.toGross(this.price2).round(4);
			}
			if (fieldList.hasField("Price3Brutto"))
				this.price3 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price3Brutto"));
			else {
				this.price3 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price3Netto"));
				this.price3 = vatRate.toGross(this.price3).round(4);
			}
			if (fieldList.hasField("Price4Brutto"))
				this.price4 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price4Brutto"));
			else {
				this.price4 = TNumbersFactory.createNumber(fieldList.getBigDecimal("Price4Netto"));
				this.price4 = vatRate.toGross(this.price4).round(4);
			}
			// Purchase and minimum prices stay zero when their fields are absent.
			if (fieldList.hasField("PricePurchaseNetto"))
				this.purchasePrice =
					TNumbersFactory.createNumber(fieldList.getBigDecimal("PricePurchaseNetto"));
			if (fieldList.hasField("PriceMinBrutto"))
				this.minPrice = TNumbersFactory.createNumber(fieldList.getBigDecimal("PriceMinBrutto"));
			// Any level outside 1–4, such as 0, falls back to price1.
			switch (this.priceLevel) {
				case 1 : {
					this.price = this.price1;
					break;
				}
				case 2 : {
					this.price = this.price2;
					break;
				}
				case 3 : {
					this.price = this.price3;
					break;
				}
				case 4 : {
					this.price = this.price4;
					break;
				}
				default : this.price = this.price1;
			}

			// This local list shadows the barcodes field; entries are added to the field through
			// this.barcodes.
			ValueList3 barcodes = fieldList.getTable("Barcodes");
      LabeledItem barcodeRecord;
			for (int b = 0; b < barcodes.size(); b++) {
	      FieldAccessor barcodeField = (FieldAccessor) barcodes.getItem(b);
				ReceiptItem7 barcode = ComponentFactory4.createComponent(barcodeField, documentManager);
				int barcodePriceLevel = 1;
				// The label starts as the product name, is replaced by a ProductName field when
				// present, and an empty ProductName falls back to the product name again.
				String barcodeName = fieldList.getString("Name");
				if ( barcodeField.hasField("PriceLevel"))
					barcodePriceLevel = barcodeField.getInteger("PriceLevel");
				if ( barcodeField.hasField("ProductName"))
					barcodeName = new String(barcodeField.getString("ProductName"));
        if ( barcodeName.length() == 0 )
          barcodeName = new String(name);
				barcodeRecord = new LabeledItem(this, barcode, barcodePriceLevel, barcodeName);
				this.barcodes.add(barcodeRecord);
			}

			// The numeric Type code decides which of the isPackage, isPrepaid, isService and
			// isFuel tests returns true.
			productType = ComponentFactory4.categoryFromCode(fieldList.getInteger("Type").intValue());
			pkwiu = fieldList.getString("PKWIU");
			if (fieldList.hasField("Indeks"))
			  index = fieldList.getString("Indeks");
			if (fieldList.hasField("Description1"))
				description1 = fieldList.getString("Description1");
			if (fieldList.hasField("Description2"))
				description2 = fieldList.getString("Description2");
			if (fieldList.hasField("Description3"))
				description3 = fieldList.getString("Description3");
			if (fieldList.hasField("Description4"))
				description4 = fieldList.getString("Description4");
			if (fieldList.hasField("Description5"))
				description5 = fieldList.getString("Description5");

			this.category = category;
			// Each element must be a two-string array holding key and value; any other length
			// aborts construction with a localized message.
			this.categoryNames = new Captioned[categoryNames.size()];
			for (int c = 0; c < categoryNames.size(); c++) {
				if (((String[]) categoryNames.get(c)).length != 2)
					throw new Exception(
						MessageBundle10.getInstance().getString(
							"TProductInfo.Nieprawidlowy_rozmiar_tablicy_nazw_kategorii"));
				this.categoryNames[c] =
					new KeyValuePair(this, ((String[]) categoryNames.get(c))[0], ((String[]) categoryNames.get(c))[1]);
			}

      String field = "article";
			// Article id and name are read only when the article struct exists and passes the same
			// hasField check.
			if (fieldList.hasField(field) && fieldList.getStruct(field) != null && fieldList.getStruct(field).hasField("ArticleId")) {
					articleId = fieldList.getStruct(field).getInteger("ArticleId");
			    articleName = fieldList.getStruct(field).getString("Name");
			}


		} catch (DataException e ) {
			// DataException is rethrown as a plain Exception with the same message and the
			// original as cause; other exceptions propagate unchanged.
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Leaves zero prices, empty strings and null category, VAT rate, article and type.
	 */
	public ProductInfo9() {
		
	}
}
