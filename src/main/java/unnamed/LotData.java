/*
 * Copies one lot row from a FieldAccessor into fields, once, in the constructor, and serves them
 * through the Lot2 getters. AvailableQuantity, LotId, LotDate, DocNr and LotNr are read without a
 * presence check. The other columns are copied only when present and non-null, and otherwise keep
 * their defaults. Up to four description columns become DescriptionText entries keyed by LotField.
 * setField and setOriginStatus do nothing, getCost always returns ZERO and the origin status is
 * always NONE.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotData implements Lot2 {

	private CalendarDate lotDate = null;
	private CalendarDate expireDate = null;
	private CalendarDate productionDate = null;
	private Value2 lotId = null;
	private INumber availableQuantity = null;
	private INumber reserved = null;
	private INumber vatRate = null;
	/**
	 * Stays ZERO when SellPrice is absent or null, unlike the other optional numbers, which stay
	 * null.
	 */
	private INumber sellPrice = TNumbersFactory.ZERO;
	private INumber purchasePrice = null;
	private String docNr = "";
	private String lotNr = "";
	/**
	 * Stays empty when ProductionNr is absent or null, so getDescription then returns an empty
	 * string.
	 */
	private String productionNr = "";
	private INumber originalQuantity = null;
	/**
	 * Null, not an empty map, when no description column holds a value.
	 */
	private HashMap descriptions = null;

	final ThreadedLotService owner;

	LotData(ThreadedLotService owner, FieldAccessor row) throws DataException  {
		this.owner = owner;
		
		// A value is copied only when hasField reports true and getObject is non-null at the same
		// time; otherwise purchasePrice stays null.
		if ((row.hasField("PurchasePrice")) && (!(row.getObject("PurchasePrice") == null))) {
			this.purchasePrice = TNumbersFactory.createNumber(row.getBigDecimal("PurchasePrice"));
		}
		// Read without a hasField check, like LotId, LotDate, DocNr and LotNr below.
		this.availableQuantity = TNumbersFactory.createNumber(row.getBigDecimal("AvailableQuantity"));
		
		if ((row.hasField("SellPrice")) && (!(row.getObject("SellPrice") == null))) {
			this.sellPrice = TNumbersFactory.createNumber(row.getBigDecimal("SellPrice"));
		}
		
		this.lotId = row.getValue("LotId");
		
		this.lotDate = DateFactory.fromDate(row.getDate("LotDate"));
		
		if ((row.hasField("ExpireDate")) && (!(row.getObject("ExpireDate") == null))) {
			this.expireDate =  DateFactory.fromDate(row.getDate("ExpireDate"));
		}
		
		if ((row.hasField("ProductionDate")) && (!(row.getObject("ProductionDate") == null))) {
			this.productionDate = DateFactory.fromDate(row.getDate("ProductionDate"));
		}
		
		this.docNr = row.getString("DocNr");
		this.lotNr = row.getString("LotNr");
		
		if ((row.hasField("ProductionNr")) && (!(row.getObject("ProductionNr") == null))) {
			this.productionNr = row.getString("ProductionNr");
		}
		
		if ((row.hasField("VatRate")) && (!(row.getObject("VatRate") == null))) {
			this.vatRate = TNumbersFactory.createNumber(row.getBigDecimal("VatRate"));
		}
		
		if ((row.hasField("OriginalQuantity")) && (!(row.getObject("OriginalQuantity") == null))) {
			this.originalQuantity = TNumbersFactory.createNumber(row.getBigDecimal("OriginalQuantity"));
		}
		
		// Always ZERO for a lot built here; no column of the row feeds it.
		this.reserved = TNumbersFactory.ZERO;
		
		HashMap desc = new HashMap();
		// Descriptions test getString for null instead of getObject. A key is added for any
		// non-null string, so an empty string still counts.
		if ((row.hasField("Description1")) && (!(row.getString("Description1") == null))) {
			desc.put(LotField.DESCRIPTION1, new DescriptionText(this, row.getString("Description1")));
		}
		
		if ((row.hasField("Description2")) && (!(row.getString("Description2") == null))) {
			desc.put(LotField.DESCRIPTION2, new DescriptionText(this, row.getString("Description2")));
		}
		
		if ((row.hasField("Description3")) && (!(row.getString("Description3") == null))) {
			desc.put(LotField.DESCRIPTION3, new DescriptionText(this, row.getString("Description3")));
		}
		
		if ((row.hasField("Description4")) && (!(row.getString("Description4") == null))) {
			desc.put(LotField.DESCRIPTION4, new DescriptionText(this, row.getString("Description4")));
		}
		
		// For example, a row with only Description2 and Description4 set yields a two-entry map. A
		// row with none leaves descriptions null, which getDescriptions and getFields then return.
		if (desc.size() > 0)
			this.descriptions = desc;
	}

	@Override
	public INumber getQuantity() {
		return this.availableQuantity;
	}

	@Override
	public CalendarDate getDate() {
		return this.lotDate;
	}

	@Override
	public Value2 getProduct() {
		return this.lotId;
	}

	@Override
	public INumber getPrice() {
		return this.sellPrice;
	}

	@Override
	public CalendarDate getExpireDate() {
		return this.expireDate; 
	}

	@Override
	public CalendarDate getStartDate() {
		return this.productionDate; 
	}
	
	@Override
	public String getLotNumber() {
		// Backed by the DocNr column, while getCode below returns LotNr.
		return this.docNr; 
	}

	@Override
	public String getCode() {
		return this.lotNr; 
	}

	@Override
	public String getDescription() {
		return this.productionNr; 
	}

	@Override
	public INumber getCost() {
		return TNumbersFactory.ZERO; 
	}
	
	public HashMap getDescriptions() {
		return this.descriptions;
	}

	@Override
	public void setField(LotField f, Labeled3 v) {
		return;
	}

	@Override
	public INumber getInitial() {
		// Holds the PurchasePrice value, which is null when the row lacked it.
		return this.purchasePrice; 
	}

	@Override
	public void setQuantity(INumber v) {
		this.purchasePrice = v; 
		return;
	}
	
	@Override
	public INumber getReserved() {
		return this.availableQuantity;
	}

	@Override
	public INumber getRemaining() {
		return this.vatRate; 
	}

	@Override
	public INumber getUnitValue() {
		return this.originalQuantity; 
	}

	@Override
	public LotOriginStatus getOriginStatus() {
		return LotOriginStatus.NONE; 
	}

	@Override
	public void setOriginStatus(LotOriginStatus status) {
		return;
	}

	@Override
	public Map getFields() {
		return getDescriptions();
	}
}
