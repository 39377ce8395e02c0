/*
 * Holds a sales receipt: its lines, customer and card data, loyalty coupons and rules, bill lines,
 * currency payments and totals, and converts it to and from a FieldAccessor record. The record
 * constructor reads the header fields, builds each line through getCurrentItem and addItem, then
 * links parent groups and gastro sets; getRecord writes the same keys back. Every change to lines,
 * discounts or bill lines ends in finish(), which spreads the receipt value discount or markup
 * over the lines, settles cent residues and rebuilds the VAT summary and every total. Group
 * membership lives in three structures, itemGroups, itemGroupMap and itemGroupMapUUID, which
 * addItems, linkItemGroups, getPath and the record code read and update together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Document model describing a sales receipt.
 */
class Receipt7 extends BaseDocument
	implements Receipt5
{

	/**
	 * Set by the constructor from the stored fiscal flag; while true the constructor copies
	 * TotalLoyaltyPoints onto the first loaded line, and isFiscalized reports it.
	 */
	private boolean fiscalPresent = false;

	/** Total loyalty points collected in this receipt. */
	private INumber loyaltyPoints = TNumbersFactory.ZERO;

	/** Amount payable for this receipt. */
	private INumber totalToPay = TNumbersFactory.createNumber(0);

	/** Total discount of the receipt items. */
	private INumber totalDiscount = TNumbersFactory.ZERO;

	/** Gross total amount. */
	private INumber totalBrutto = TNumbersFactory.createNumber(0);

	/** Loyalty web rules. */
	private ArrayList loyaltyWebRules = new ArrayList();

	/** Ids of loyalty rules which are marked as read when the record is written. */
	private HashSet notifiedRuleIds = new HashSet();

	/** Documents connected to this receipt, mapped to their type. */
	private Map connectedDocuments = new HashMap();

	/** Net total amount. */
	private INumber totalNetto = TNumbersFactory.createNumber(0);

	/** Total VAT value. */
	private INumber totalVat = TNumbersFactory.createNumber(0);

	/** Deposits sold. */
	private INumber depositSold = TNumbersFactory.createNumber(0);

	/** Deposits returned. */
	private INumber depositReturned = TNumbersFactory.createNumber(0);
	
	/** Value discount (or markup) distributed over the items. */
	private INumber valueDiscount = TNumbersFactory.ZERO;
	
	/** Discount mode applied to whole receipt. */
	private DiscountMode discountType = DiscountMode.NONE;

	/** Selected price level. */
	private Integer priceLevel = 1;
	
	/** Entered customer card code. */
	private String customerCardCode = "";
	
	/**
	 * Rounding method handed to each new line by getCurrentItem and to existing lines by setMode;
	 * stored as 1, 2 or 3 in DiscountRoundupMethod, and read back by the constructor, where any
	 * other code keeps this default.
	 */
	private DiscountType3 discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_1;
	/**
	 * Chooses how finish() divides a line's share of the value discount by its quantity: always
	 * down, always up, or divideStd for the two standard modes; any other mode gives the line no
	 * share.
	 */
	private VdprMode vatRoundingMode = VdprMode.VDPR_STANDARD;
	/**
	 * Rebuilt by every finish(). The constructor fills it from VatRateInfo, but each addItem
	 * during loading runs finish() and replaces those entries with ones computed from the lines.
	 */
	private VatRateCalculator vatSummary = VatRateFactory.createRoundingCalculator();
	private ColumnInfo2 customerCard = null;
	/**
	 * Customer and tax payer are held as copy(true) copies made by setCustomer, setBuyer and
	 * mergeFrom; the print data objects are snapshots read from the record or taken from the
	 * source receipt in mergeFrom.
	 */
	private Customer2 customer = null;
	private CustomerInfo2 customerPrintData = null;
	private Customer2 taxPayer = null;
	private CustomerInfo2 taxPayerPrintData = null;
	private String postalCode = "";
	private String answersOnFinish = "";
	/**
	 * NIP as typed or taken from the customer; getRecord writes it only when not empty, and
	 * setCustomer fills it only while it is still empty.
	 */
	String customerNip = "";
	/**
	 * Null until known, then 1 or 0 from isPodmiotPowiazany; getRecord writes it only together
	 * with a non-empty customerNip.
	 */
	private Integer customerIsAffiliated = null;
	
	/**
	 * Set together with rabatKdr through addPayment; a non-empty code makes isTaxable true, and
	 * getRecord writes rabatKdr only when it is positive.
	 */
	private String kodKdr = "";
	private INumber rabatKdr = TNumbersFactory.ZERO;

	/**
	 * One kind shared by all coupons in loyaltyCoupons; setVoucher and setCoupons refuse to mix
	 * kinds, and setCoupons with an empty set returns it to None.
	 */
	private CouponKind loyaltyCouponType = CouponKind.None;
	private ArrayList loyaltyCoupons = new ArrayList();
	/**
	 * Coupon limit: setVoucher adds a coupon only while fewer than this many are held, and
	 * setCoupons rejects a set of this size or more.
	 */
	private static int maxLoyaltyCoupons = 18;

	/**
	 * Each element is a TreeNode2 array for one group of lines, with the parent line first; the
	 * positions in this list are the values stored in itemGroupMap.
	 */
	private ArrayList itemGroups = new ArrayList();
	/**
	 * Maps a line's node index (as Integer) to the position of its group in itemGroups; every
	 * member of a group, the parent included, has an entry.
	 */
	private HashMap itemGroupMap = new HashMap();
	/**
	 * Maps each child line's UUID to its parent line's UUID; containsNode uses it to find the
	 * gastro set a line belongs to.
	 */
	private HashMap itemGroupMapUUID = new HashMap();
	
	/**
	 * Next value handed to a new ReceiptItem6 by getCurrentItem; each call advances it, whether or
	 * not the line is then added.
	 */
	private int itemCounter = 0;
	/**
	 * Summary of the last add or cancel, built by addItem, addItems and setLineFlag; getAdjustment
	 * throws while it is null.
	 */
	private ReceiptAdjustment lastItemInfo = null;
	/**
	 * Totals snapshots stored through setTotals and setTotalsCopy as ItemDetails built by this
	 * receipt.
	 */
	private ReceiptTotals primaryInfo = null;
	private ReceiptTotals secondaryInfo = null;
	/**
	 * Null until setStatus or the record gives a number; getSequence throws SYSTEM_NUMBER_NOT_SET
	 * while it is null.
	 */
	private Integer systemNumber = null;
	private Value2 parentFrozenDocId = null;
	/**
	 * Payments per currency; addComponent keeps one entry per currency id, and splitPayments
	 * divides them between two receipts.
	 */
	private ArrayList currencyInfos = new ArrayList();
	private ArrayList paymentList = new ArrayList();
	/**
	 * Gross of all active prepaid lines, recomputed by finish() and returned by getGrossTotal.
	 */
	private INumber totalPrepaid = TNumbersFactory.ZERO;
	/**
	 * Sum over the bill lines of gross, net and tax, set by recalcBillTotal inside finish() and
	 * added to totalToPay.
	 */
	private INumber totalBill = TNumbersFactory.ZERO;
	/**
	 * Bill lines held as ItemData; setLines, removeLine, normalize and mergeFrom change the list
	 * and then run finish() so totalBill follows.
	 */
	private ArrayList billInfos = new ArrayList();
	private String kitchenOrderNumber = null;
	private String roomReservationId = null;
	
	/**
	 * Set from the record when DeliveryDriverId is present and not null; setFinal can also set it
	 * on its own, without an id.
	 */
	private boolean hasDeliveryDriver = false;
	private Value2 deliveryDriverId = null;
	
	/** Application type of the document, PcPos by default. */
	private SourceSystem applicationType = SourceSystem.PcPos;
	private DiscountContext receiptAttributes = new DocumentModel();
	/**
	 * Read from the printernumber key; getFiscalNumber treats values of zero or below as no fiscal
	 * number.
	 */
	private Integer printerNumber = null;
	/** Header of the print on an external fiscal printer (ExtPrinterNumber); null without one. */
	private FiscalHeader fiscalHeader = null;
	/**
	 * While true, finish() returns at once; setB controls it and runs finish() when it is cleared.
	 */
	private boolean suspendRecalc = false;
	String[] customerTags = new String[0];
	/**
	 * Weights held as INumber values; getRecord writes only their sum, as ReceiptWeightTotal, and
	 * only when the list is not empty.
	 */
	private List weights = new ArrayList();
	private String pluginData = null;
	private String cashRegisterNumber = "";
	/**
	 * Value discount in force before the last addDiscount call; finish() still runs the
	 * distribution while it is positive, so lowering the discount to zero resets every line's
	 * share.
	 */
	private INumber previousTotal = TNumbersFactory.ZERO;
	/**
	 * When true, finish() adds each line to the VAT calculator with its own net, VAT and gross
	 * instead of gross alone.
	 */
	private boolean calculateByNetto = false;
	/**
	 * Id of the external operator, looked up by getOperator and written as ExtOperatorId when set.
	 */
	private Value2 extOperatorId = null;
	
	/**
	 * Starts as the session user id in both constructors and is replaced by FrozenDocId from the
	 * record; getRecord, getCodeValue2 and mergeFrom call copy() on it, so it must not be null
	 * there. setCodeValue replaces it only while it holds no value.
	 */
	private Value2 frozenDocId = null;
	
	/** GTU goods groups. */
	private String groupsGtu = "";
	
	/** Vehicle data. */
	private String carType = null;
	private String petrolComment = null;
	private String mileage = null;
	private String carDriverName = null;
	private String carLicensePlate = null;
	private String description = null;
	private String commentOnReceipt = null;
	private String kitchenComment = null;
	private String roomReservationName = "";
	private String roomReservationSymbol = "";
	private CalendarDate roomReservationDate = null;
	private Integer gastroTableNumber = null;

	private String airlineCode = null;
	private PassengerType airlineCustomerStatus = null;
	private String flightNumber = null;
	private String boardingCardNumber = null;
	private String targetAirport = null;
	
	/**
	 * Marks a receipt loaded with external ids; each loaded line gets it through setExternalIdSet,
	 * and isPrintable returns it.
	 */
	private boolean isExternal = false;
	private String externalId = "";
	
	/** POS number. */
	private Integer posNumber = 0;
	
	/** Service request identifier. */
	private String serviceRequestId = null;
	
	/** Identifier received from loyalty service. */
	private String loyaltyTransactionId = "";

	/** Identifier of order document created by customer. */
	private Value2 orderFromCustomerDocId = null;
	
	private boolean externalReceiptFlag = false;
	
	/** Identifier of external receipt issue document (if known). */
	private Value2 externalReceiptIssueDocId = null;
	
	/** Flag marking to exclude document lines from stock changes during PCM synchronization. */
	private boolean customerCannotBeChangedPlaceholderUnused;
	
	/** Flag indicating if customer assignment can not be changed. */
	private boolean customerCannotBeChanged = false;
		
	/**
	 * Document type read from the doctype key and returned by getFlags.
	 */
	private int docType = 0;
	private String cashierText = "";
	/**
	 * When true, getRecord writes IsNotChangeStockOnPcmSynchronization; set through setSplit and
	 * copied by mergeFrom.
	 */
	private boolean doNotChangeStock = false;
		
	/**
	 * Builds an empty receipt, as copy() does before mergeFrom fills it; frozenDocId starts as the
	 * session user id.
	 */
	Receipt7()
	{
		super(DocumentType7.RECEIPT);
		this.frozenDocId = ReceiptRefundFactory.getSession().getUserId();
	}
	
	/**
	 * Rebuilds a stored receipt from a record. Optional keys are read only when present, so absent
	 * keys leave the field defaults; lines are built and added one by one, then grouped. A
	 * customer, product or lot request that cannot be read fails the whole load with
	 * ERROR_ON_READING_FROM_DATABASE.
	 */
	Receipt7(FieldAccessor row, FieldGroup fields, ProductCatalog4 cat) throws ReceiptException2, VatRateException, DataException
	{
		super(DocumentType7.RECEIPT);
		this.overwriteDocNumber(row.getString("DocNumber"));
		this.setDocId(row.getId("DocId"));
		this.setRate(DateFactory.fromDate(row.getDate("DateTime")));
		this.setIndex(row.getInteger("DocCounter").intValue());
		this.setSecondaryCode(row.getId("OperatorId"));
		
		if (row.has("IsExternal"))
		{
			this.isExternal = row.getBoolean("IsExternal").booleanValue();
		}
		
		if (row.has("ExternalId"))
		{
			this.externalId = row.getString("ExternalId");
		}

		if (row.has("PosNumber"))
		{
			this.posNumber = row.getInteger("PosNumber");
		}
		
		if (row.has("ExtOperatorId"))
		{
			this.extOperatorId = row.getId("ExtOperatorId").copy();
		}
		
		this.frozenDocId = ReceiptRefundFactory.getSession().getUserId();
		if (row.has("FrozenDocId"))
		{
			this.frozenDocId = row.getId("FrozenDocId").copy();
		}
		
		if (row.has("IsActive"))
		{
			this.closed = (row.getInteger("IsActive").intValue() == 0);
		}
		
		if (row.has("GastroTableNumber"))
		{
			this.gastroTableNumber = row.getInteger("GastroTableNumber");
		}
		
		if (row.has("TransactionUUID"))
		{
			this.setTransactionUuid(UUID.fromString(row.getString("TransactionUUID")));
		}
		
		// The customer must be found before CustomerPrintData is read, since the snapshot is built
		// from it; a null id leaves no customer.
		String key = "CustomerId";
		if (row.has(key) && !row.getId(key).isNull())
		{
			Value2 eid = row.getId(key);
			try
			{
				customer = cat.findCustomer(eid);
			}
			catch (CustomerException e)
			{
				throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
			}
		}

		key = "TaxPayerId";
		if (row.has(key) && !row.getId(key).isNull())
		{
			Value2 eid = row.getId(key);
			try
			{
				taxPayer = cat.findCustomer(eid);
			}
			catch (CustomerException e)
			{
				throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
			}
		}
		
		// Print data snapshots pair the stored struct with the customer or tax payer found above,
		// which may be null.
		String ppkey = "CustomerPrintData";
		if (row.has(ppkey))
		{
			customerPrintData = DocumentFactory4.snapshotContractor(customer, row.getStruct(ppkey));
		}
		
		ppkey = "TaxPayerPrintData";
		if (row.has(ppkey))
		{
			taxPayerPrintData = DocumentFactory4.snapshotContractor(taxPayer, row.getStruct(ppkey));
		}
		
		if (row.has("CustomerNip"))
		{
			customerNip = row.getString("CustomerNip");
		}
		else if (customer != null)
		{
			// A record that keeps the customer but no NIP of its own (PC Market: DokKontr) gives the
			// customer's NIP, as setCustomer does.
			customerNip = customer.getNip();
		}

		if (row.has("CustomerCardCode"))
		{
			customerCardCode = row.getString("CustomerCardCode");
		}
		
		// A card object is built only for a non-empty code, with its valid date and the two
		// account ids when the record has them; the code string itself was kept above even when
		// empty.
		if (row.has("CustomerCardCode"))
		{
			CalendarDate cardValidDate = null;
			Value2 orgCustomerAccountId = null;
			Value2 orgCustomerAccountMotherId = null;
			String code = row.getString("CustomerCardCode");
			if (row.has("CustomerCardValidDate"))
			{
				cardValidDate = DateFactory.fromDate(row.getDate("CustomerCardValidDate"));
			}
			if (row.has("OrgCustomerAccountId") && row.getId("OrgCustomerAccountId") != null)
			{
				orgCustomerAccountId = row.getId("OrgCustomerAccountId");
			}
			if (row.has("OrgCustomerAccountMotherId") && row.getId("OrgCustomerAccountMotherId") != null)
			{
				orgCustomerAccountMotherId = row.getId("OrgCustomerAccountMotherId");
			}
			if (code.length() > 0)
			{
				customerCard = DocumentFactory4.createWidget(code, fields, cat, cardValidDate, orgCustomerAccountId, orgCustomerAccountMotherId);
			}
		}
		// The coupon kind is read by enum name; an unknown name makes valueOf throw and stops the
		// load.
		if (row.has("AdditionalLoyaltyCouponType"))
		{
			loyaltyCouponType = CouponKind.valueOf(CouponKind.class, row.getString("AdditionalLoyaltyCouponType"));
		}
		
		// Each coupon is stored as code or code=price, the form getRecord writes; without '=' the
		// price is 0. For example ABC=5.00 gives code ABC with price 5.00.
		if (row.has("AdditionalLoyaltyCoupon"))
		{
			ValueList3 inf = row.getList("AdditionalLoyaltyCoupon");
			for (int i = 0; i < inf.size(); ++i)
			{
				String tmp = (String)inf.getItem(i);
				String[] tab;
				tab = new String[2];
				if (!tmp.contains("="))
				{
				  tab[0] = tmp;
				  tab[1]= "0";
				}
				else
				{
				  tab = tmp.split("[=]");
				}
				INumber price = TNumbersFactory.createNumber(tab[1]);
				loyaltyCoupons.add(ReceiptRefundFactory.createAmount(tab[0], price));
			}
		}

		// Web rules are parsed one record at a time; a present key replaces any rules already
		// held.
		key = "LoyaltyWebRules";
		if (row.has(key))
		{
			loyaltyWebRules.clear();
			ValueList3 rules = row.getList(key);
			for (int i = 0; i < rules.size(); ++i)
			{
				loyaltyWebRules.add(RuleFactory2.parseRule((FieldAccessor)rules.getItem(i)));
			}
		}
		if (row.hasValue("PostalCode"))
		{
			postalCode = row.getString("PostalCode");
		}
		if (row.has("Description"))
		{
			description = row.getString("Description");
		}
		if (row.has("KitchenComment"))
		{
			kitchenComment = row.getString("KitchenComment");
		}
		if (row.has("IsfiscalPresent") && row.getBoolean("IsFiscalPresent").booleanValue())
		{
			fiscalPresent = true;
		}

		// These stored totals only seed the fields: once any line is loaded below, addItem runs
		// finish(), which recomputes loyalty points, gross, net, VAT, deposits, prepaid and bill
		// totals from the lines.
		if (row.has("TotalLoyaltyPoints"))
		{
			loyaltyPoints = TNumbersFactory.createNumber(row.getDecimal("TotalLoyaltyPoints"));
		}
		
		if (row.has("TotalBrutto"))
		{
			totalBrutto = TNumbersFactory.createNumber(row.getDecimal("TotalBrutto"));
		}
		
		if (row.has("TotalNetto"))
		{
			totalNetto = TNumbersFactory.createNumber(row.getDecimal("TotalNetto"));
		}
		
		if (row.has("TotalVat"))
		{
			totalVat = TNumbersFactory.createNumber(row.getDecimal("TotalVat"));
		}
		
		if (row.has("DepositSold"))
		{
			depositSold = TNumbersFactory.createNumber(row.getDecimal("DepositSold"));
		}
		
		if (row.has("DepositReturned"))
		{
			depositReturned = TNumbersFactory.createNumber(row.getDecimal("DepositReturned"));
		}
		
		if (row.has("TotalToPay"))
			this.totalToPay = TNumbersFactory.createNumber(row.getDecimal("TotalToPay"));

		if (row.has("TotalBill"))
		{
			this.totalBill = TNumbersFactory.createNumber(row.getDecimal("TotalBill"));
		}
		
		if (row.has("TotalPrepaid"))
		{
			this.totalPrepaid = TNumbersFactory.createNumber(row.getDecimal("TotalPrepaid"));
		}

		// Stored codes 1, 2 and 3 select the rounding method; any other code keeps
		// DISCOUNT_IN_VALUE_1.
		if (row.has("DiscountRoundupMethod"))
		{
			switch (row.getInteger("DiscountRoundupMethod").intValue())
			{
			case 1:
				discountRoundupMethod = DiscountType3.DISCOUNT_IN_PRICE;
				break;
			case 2:
				discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_1;
				break;
			case 3:
				discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_2;
				break;
			default:
				break;
			}
		}
		
		if (row.has("CalculateByNetto"))
			calculateByNetto = row.getBoolean("CalculateByNetto");
		
		// Each stored VAT entry is added to vatSummary with its rate and gross.
		if (row.has("VatRateInfo"))
		{
			ValueList3 infos = row.getList("VatRateInfo");
			VatRate5 vatr = null;
			INumber brutto = null;
			for (int i = 0; i < infos.size(); ++i)
			{
				vatr = VatRateFactory.createRate(((FieldAccessor)infos.getItem(i)).getStruct("VatRate"));
				brutto = TNumbersFactory.createNumber(((FieldAccessor)infos.getItem(i)).getDecimal("Brutto"));
				vatSummary.addRate(vatr, brutto);
			}
		}
		
		// Bill lines take Value, Interest and Fee as their three amounts; recalcBillTotal later
		// adds all three into totalBill.
		if (row.has("BillInfo"))
		{
			ValueList3 infos = row.getList("BillInfo");
			for (int i = 0; i < infos.size(); ++i)
			{
				INumber value = TNumbersFactory.createNumber(((FieldAccessor)infos.getItem(i)).getDecimal("Value"));
				INumber interest = TNumbersFactory.createNumber(((FieldAccessor)infos.getItem(i)).getDecimal("Interest"));
				INumber fee = TNumbersFactory.createNumber(((FieldAccessor)infos.getItem(i)).getDecimal("Fee"));
				String reason = ((FieldAccessor)infos.getItem(i)).getString("Reason");
				String issuer = ((FieldAccessor)infos.getItem(i)).getString("Issuer");
				String barcode = ((FieldAccessor)infos.getItem(i)).getString("Barcode");
				String service = ((FieldAccessor)infos.getItem(i)).getString("Service");
				billInfos.add(new ItemData(value, interest, fee, issuer, reason, barcode, service));
			}
		}
		if (row.has("CurrencyInfo"))
		{
			ValueList3 infos = row.getList("CurrencyInfo");
			for (int i = 0; i < infos.size(); ++i)
			{
				CurrencyPayment curinf = new CurrencyPayment((FieldAccessor)infos.getItem(i));
				currencyInfos.add(curinf);
			}
		}
		// SystemNumber may be stored as text or as a number, so it is parsed from its string form,
		// with 0 when that fails.
		if (row.has("SystemNumber"))
		{
			String sysNr = row.getObject("SystemNumber").toString();
			systemNumber = StringUtils.parseInt(sysNr, 0);
		}
		if (row.has("ParentFrozenDocId"))
		{
			parentFrozenDocId = row.getId("ParentFrozenDocId");
		}
		
		if (row.has("printernumber") && (row.getInteger("printernumber") != null))
		{
			printerNumber = row.getInteger("printernumber");
		}
		
		if (row.hasValue("ExtPrinterNumber"))
		{
			fiscalHeader = FiscalHeader.parse(row.getString("ExtPrinterNumber"));
		}
		
		if (row.hasValue("GroupsGTU"))
			groupsGtu = row.getString("GroupsGTU");

		// The numbering mode decides below whether each line gets a lot request record and whether
		// that request is multi-level.
		NumberingMode mode = MainApplication.getSessionManager().getWriteDocumentFormula();
		
		if (row.has("DocItems"))
		{
			// Holds the UUIDs of set headers seen so far; a later line naming one of them as its
			// set is marked non-stock, so a component is matched only when its header was listed
			// before it.
			HashSet skladniki = new HashSet();
			ValueList3 items = row.getList("DocItems");
			for (int i = 0; i < items.size(); ++i)
			{
				// Each line starts as a fresh ReceiptItem6 with recalculation suspended while its
				// fields are set, and resumed just before addItem, which appends it without
				// merging.
				ReceiptItem6 item = (ReceiptItem6)getCurrentItem();
				item.setRecalcSuspended(true);
				item.setExternalIdSet(isExternal);
				FieldAccessor tmp = (FieldAccessor)items.getItem(i);
				
				if (tmp.has("ExternalId"))
				{
					item.setExternalId(tmp.getString("ExternalId"));
				}
				
				if (tmp.has("AlreadyRefundedQuantity"))
				{
					item.setAlreadyRefundedQuantity(TNumbersFactory.createNumber(tmp.getDecimal("AlreadyRefundedQuantity")));
				}
				
				INumber value = TNumbersFactory.createNumber(tmp.getDecimal("DiscountValue"));
				// Discount codes: 1 rate, 3 markup rate, 4 markup value; every other code, 2
				// included, means a value discount. Editing warnings from setDiscount are ignored
				// so loading continues.
				int type = tmp.getInteger("DiscountType").intValue();
				DiscountMode dtype;
				if (type == 1)
				{
					dtype = DiscountMode.RATE;
				}
				else if (type == 3)
				{
					dtype = DiscountMode.MARKUP_RATE;
				}
				else if (type == 4)
				{
					dtype = DiscountMode.MARKUP_VALUE;
				}
				else
				{
					dtype = DiscountMode.VALUE;
				}
				try
				{
					item.setDiscount(dtype, value);
				}
				catch (ReceiptEditingWarning hv)
				{
				}
				
				// The product is read from the device by ProductId and wrapped in a sale editor,
				// together with the barcode when one was stored.
				Value2 id = tmp.getId("ProductId");
				try
				{
					FieldAccessor rq = ReceiptRefundFactory.getSession().getDevice().requireRecord(id);
					if (tmp.has("Barcode"))
					{
						String barcode = tmp.getString("Barcode");
						item.setProduct(ReceiptRefundFactory.createSaleEditor(rq), barcode);
					}
					else
					{
						item.setProduct(ReceiptRefundFactory.createSaleEditor(rq));
					}
				}
				catch (ShiftException e)
				{
					throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
				}
				Product2 product = item.getProduct();
				boolean setLot = false;
				boolean multi = false;
				// ONELEVEL and MULTILEVEL give every line a lot request, MULTILEVEL marking it
				// multi; ONELEVEL_WITH_PRINTER_NUMBER does so only for products with a kitchen
				// printer number of 1 or more; other modes give none.
				if (mode == NumberingMode.ONELEVEL)
				{
					setLot = true;
				}
				else if (mode == NumberingMode.MULTILEVEL)
				{
					setLot = true;
					multi = true;
				}
				else if (mode == NumberingMode.ONELEVEL_WITH_PRINTER_NUMBER)
				{
					if (product.getKitchenPrinterNumber() >= 1)
					{
						setLot = true;
					}
				}
				if (setLot)
				{
					try
					{
						LotAmount temp = new LotAmount(product.getCode(), TNumbersFactory.ZERO);
						item.setRecord(ReceiptRefundFactory.getSession().getDevice().createRequest(temp, multi));
					}
					catch (ShiftException e)
					{
						throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
					}
				}
				
				// The VAT rate is rebuilt from its id, value and tax-free flag, where only 1 means
				// tax free.
				boolean vatrateTaxFree = false;
				if (tmp.getInteger("VatRateTaxFree").intValue() == 1)
					vatrateTaxFree = true;
				INumber vatrateValue = TNumbersFactory.createNumber(tmp.getDecimal("VatRateValue"));
				item.setVat(VatRateFactory.createRate(tmp.getId("VatRateId"), vatrateValue, vatrateTaxFree));
				
				item.setQuantity(TNumbersFactory.createNumber(tmp.getDecimal("Quantity")));
				item.setNetAmount(TNumbersFactory.createNumber(tmp.getDecimal("BasePrice")));
				// Without a stored SellPrice the gross amount falls back to the net amount set
				// just above.
				if (tmp.has("SellPrice") && tmp.getObject("SellPrice") != null)
					item.setGrossAmount(TNumbersFactory.createNumber(tmp.getDecimal("SellPrice")));
				else
					item.setGrossAmount(item.getNetAmount());
				
				if (tmp.has("RabatBazowyPrzedKwotowym"))
					item.setRabatBase(TNumbersFactory.createNumber(tmp.getDecimal("RabatBazowyPrzedKwotowym")));
				
				// The value discount is added back onto the stored Price before setPrice and then
				// recorded apart. For example Price 9.50 with ValueDiscountInPrice 0.50 sets a
				// price of 10.00 and a value discount of 0.50; a zero discount is not recorded.
				INumber discVal = TNumbersFactory.ZERO;
				if (tmp.has("ValueDiscountInPrice"))
					discVal = TNumbersFactory.createNumber(tmp.getDecimal("ValueDiscountInPrice"));
				try
				{
					value = TNumbersFactory.createNumber(tmp.getDecimal("Price"));
					item.setPrice(value.add(discVal));
					if (!discVal.isZero())
						item.setValueDiscountInPrice(discVal);
				}catch (ReceiptEditingWarning hv) {}	
				// Only Storno 1 cancels the line; any other value leaves it active.
				if (tmp.getInteger("Storno").intValue() == 1)
				{
					item.setStorno(true);
				}
				else
				{
					item.setStorno(false);
				}
				if (tmp.has("PriceMin"))
				{
					try
					{
						value = TNumbersFactory.createNumber(tmp.getDecimal("PriceMin"));
						item.setMinPrice(value);
					} catch (ReceiptEditingWarning hv) {}
				}
				
				if (tmp.has("isReturn"))
				{
					if (tmp.getInteger("isReturn").intValue() == 1)
					{
						item.setReturnable(true);
					}
					else
					{
						item.setReturnable(false);
					}
				}
				if (tmp.has("LoyaltyPointsPrice"))
				{
					try
					{
						value = TNumbersFactory.createNumber(tmp.getDecimal("LoyaltyPointsPrice"));
						item.setLoyaltyPointsPrice(value);
					} catch (ReceiptEditingWarning hv) {}
				}
				
				// On a fiscalized receipt the first line's loyalty points price is overwritten
				// with the receipt's TotalLoyaltyPoints.
				if (fiscalPresent && (i==0))
				{
					try
					{
						value = TNumbersFactory.createNumber(row.getDecimal("TotalLoyaltyPoints"));
						item.setLoyaltyPointsPrice(value);
					}
					catch (ReceiptEditingWarning hv) 
					{
						hv.printStackTrace();
					}
				}

				if (tmp.has("GastroComments"))
				{
					ValueList3 gcoms = tmp.getList("GastroComments");
					String[] items2 = new String[gcoms.size()];
					for (int j = 0; j< items2.length; ++j )
					{
						items2[j] = (String)gcoms.getItem(j);
					}
					item.setTexts(items2);
				}
				// ReceiptItemId may be stored as an integer or a decimal, which is cut to its int
				// value; when frozenDocId holds a value, the same id is also kept as the frozen
				// line id.
				if (tmp.has("ReceiptItemId"))
				{
					int itemId = -1;
					if (tmp.getType("ReceiptItemId") == DataType4.INTEGER)
					{
						itemId = tmp.getInteger("ReceiptItemId").intValue();
					}
					else
					{
						itemId = tmp.getDecimal("ReceiptItemId").intValue();
					}
					item.setReceiptItemId(itemId);
					
					if ((this.frozenDocId != null) && !this.frozenDocId.isNull())
					{
						item.setFrozenReceiptItemId(itemId);
					}
				}
				if (tmp.has("ParentReceiptItemId") && tmp.getInteger("ParentReceiptItemId") != null)
				{
					item.setParentReceiptItemId(tmp.getInteger("ParentReceiptItemId").intValue());
				}
				if (tmp.has("ParentUUID"))
				{
					item.setParentUuid(tmp.getString("ParentUUID"));
				}
				if (tmp.has("UUID"))
				{
					item.setUuid(UUID.fromString(tmp.getString("UUID")));
				}
				
				// Kitchen state is restored as stored; an unknown StornoTypeForKitchen name leaves
				// the mode null instead of failing the load.
				if (tmp.has("ModifiedForKitchen"))
				{
					item.setModifiedForKitchen(tmp.getBoolean("ModifiedForKitchen").booleanValue());
				}
				if (tmp.has("SentToKitchen"))
				{
					item.setPrinted(tmp.getBoolean("SentToKitchen").booleanValue());
				}
				if (tmp.has("StornoTypeForKitchen"))
				{
					try
					{
						item.setMode(ReceiptMode.valueOf(tmp.getString("StornoTypeForKitchen")));
					}
					catch (IllegalArgumentException e)
					{
						item.setMode(null);
					}
				}
				if (tmp.has("ItemOrderForKitchen"))
				{
					item.setLevel(tmp.getInteger("ItemOrderForKitchen").intValue());
				}
				if (tmp.has("CommentsToItem"))
				{
					item.setNote(tmp.getString("CommentsToItem"));
				}
				if (tmp.has("SkladnikZestawuProduktUUID"))
				{
					String gastroSetUuid = tmp.getString("SkladnikZestawuProduktUUID");
					if (gastroSetUuid != null && gastroSetUuid.length() > 0)
					{
						item.setSkladnikUuid(gastroSetUuid);
						if (skladniki.contains(gastroSetUuid))
						{
							item.setNonStock(true);
						}
					}
				}
				// Only gastro set headers whose flags report isFirstFlag are recorded, by the UUID
				// the line holds at this point.
				if (product.getType() == ItemType.GASTROSET && product.getGastroFlags() != null
					&& product.getGastroFlags().isFirstFlag())
				{
					skladniki.add(item.getUuid().toString());
				}
				if (tmp.has("LotTab") && tmp.getObject("LotTab") != null)
				{
					ValueList3 lotTab = tmp.getList("LotTab");
					Lot2[] lots = new Lot2[lotTab.size()];
					for (int j = 0; j < lotTab.size(); ++j)
					{
						lots[j] = new LotItem((FieldAccessor)lotTab.getItem(j));
					}
					item.setLots(lots);
				}
				// Recalculation resumes before addItem so the line's values are current when
				// finish() sums the receipt.
				item.setRecalcSuspended(false);
				this.addItem(item, false);
			}
		}

		// Deleted lines are rebuilt with fewer fields: no lots, lot requests, sell price, minimum
		// price, return flag or set data, and Price is set without adding back a value discount.
		if (row.has("DeletedDocItems"))
		{
			ValueList3 items = row.getList("DeletedDocItems");
			for (int i = 0; i < items.size(); ++i)
			{
				ReceiptItem6 item = (ReceiptItem6)getCurrentItem();
				FieldAccessor tmp = (FieldAccessor)items.getItem(i);
				
				INumber value = TNumbersFactory.createNumber(tmp.getDecimal("DiscountValue"));
				int type = tmp.getInteger("DiscountType").intValue();
				DiscountMode dtype;
				if (type == 1)
				{
					dtype = DiscountMode.RATE;
				}
				else if (type == 3)
				{
					dtype = DiscountMode.MARKUP_RATE;
				}
				else if (type == 4)
				{
					dtype = DiscountMode.MARKUP_VALUE;
				}
				else
				{
					dtype = DiscountMode.VALUE;
				}
				try
				{
					item.setDiscount(dtype, value);
				}
				catch (ReceiptEditingWarning hv)
				{
				}

				Value2 id = tmp.getId("ProductId");
				try
				{
					FieldAccessor rq = ReceiptRefundFactory.getSession().getDevice().requireRecord(id);
					if (tmp.has("Barcode"))
					{
						String barcode = tmp.getString("Barcode");
						item.setProduct(ReceiptRefundFactory.createSaleEditor(rq), barcode);
					}
					else
					{
						item.setProduct(ReceiptRefundFactory.createSaleEditor(rq));
					}
				}
				catch (ShiftException e)
				{
					throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
				}

				boolean vatrateTaxFree = false;
				if (tmp.getInteger("VatRateTaxFree").intValue() == 1)
					vatrateTaxFree = true;
				INumber vatrateValue = TNumbersFactory.createNumber(tmp.getDecimal("VatRateValue"));
				item.setVat(VatRateFactory.createRate(tmp.getId("VatRateId"), vatrateValue, vatrateTaxFree));
				item.setQuantity(TNumbersFactory.createNumber(tmp.getDecimal("Quantity")));
				item.setNetAmount(TNumbersFactory.createNumber(tmp.getDecimal("BasePrice")));
				try
				{
					value = TNumbersFactory.createNumber(tmp.getDecimal("Price"));
					item.setPrice(value);
				} catch (ReceiptEditingWarning hv) {}

				if (tmp.getInteger("Storno").intValue() == 1)
				{
					item.setStorno(true);
				}
				else
				{
					item.setStorno(false);
				}
				
				if (tmp.has("ReceiptItemId"))
				{
					int itemId = -1;
					if (tmp.getType("ReceiptItemId") == DataType4.INTEGER)
					{
						itemId = tmp.getInteger("ReceiptItemId").intValue();
					}
					else
					{
						itemId = tmp.getDecimal("ReceiptItemId").intValue();
					}
					item.setReceiptItemId(itemId);
				}
				
				if (tmp.has("ParentReceiptItemId") && tmp.getInteger("ParentReceiptItemId") != null)
				{
					item.setParentReceiptItemId(tmp.getInteger("ParentReceiptItemId").intValue());
				}
				if (tmp.has("ParentUUID"))
				{
					item.setParentUuid(tmp.getString("ParentUUID"));
				}
				if (tmp.has("UUID"))
				{
					item.setUuid(UUID.fromString(tmp.getString("UUID")));
				}
				
				if (tmp.has("ModifiedForKitchen"))
				{
					item.setModifiedForKitchen(tmp.getBoolean("ModifiedForKitchen").booleanValue());
				}
				if (tmp.has("SentToKitchen"))
				{
					item.setPrinted(tmp.getBoolean("SentToKitchen").booleanValue());
				}
				if (tmp.has("StornoTypeForKitchen"))
				{
					try
					{
						item.setMode(ReceiptMode.valueOf(tmp.getString("StornoTypeForKitchen")));
					}
					catch (IllegalArgumentException e)
					{
						item.setMode(null);
					}
				}
				
				this.addItem(item, false);
				
				if(tmp.has("GastroComments"))
				{
					ValueList3 gcoms = tmp.getList("GastroComments");
					String[] gcomtab = new String[gcoms.size()];
					for(int j = 0; j< gcomtab.length; ++j)
					{
						gcomtab[j] = (String)gcoms.getItem(j);
					}
					item.setTexts(gcomtab);
				}
			}
		}
		
		// Parent links are resolved only after every line exists, because a child may be listed
		// before its parent; gastro sets are linked next.
		linkItemGroups();
		
		linkGastroSets();
		
		// Stored groups are used only when the lines' parent ids produced none; a malformed entry
		// clears the whole structure and is logged as severe.
		if (itemGroups.isEmpty() && row.has("ItemGroups"))
		{
			try
			{
				ValueList3 gitems = row.getList("ItemGroups");
				for (int i = 0; i < gitems.size(); ++i)
				{
					ValueList3 gitem = (ValueList3)gitems.getItem(i);
					TreeNode2[] group = new TreeNode2[gitem.size()];
					for (int j = 0; j < gitem.size(); ++j)
					{
						Object tmp = gitem.getItem(j);
						// Stored node indexes become IndexValue nodes; a null entry stays null.
						group[j] = (tmp == null ? null : IndexValue.of(((Integer)tmp).intValue()));
					}
					itemGroups.add(group);
				}
			}
			catch (Throwable e)
			{
				itemGroups.clear();
				ReceiptRefundFactory.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		if (itemGroupMap.isEmpty() && row.has("ItemGroupMap"))
		{
			try
			{
				ValueList3 maptab = row.getList("ItemGroupMap");
				for (int i = 0; i < maptab.size(); ++i)
				{
					FieldAccessor tmp = (FieldAccessor)maptab.getItem(i);
					itemGroupMap.put(tmp.getInteger("Key"), tmp.getInteger("Value"));
				}
			}
			catch (Throwable e)
			{
				itemGroupMap.clear();
				ReceiptRefundFactory.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		if (itemGroupMapUUID.isEmpty() && row.has("ItemGroupMapUUID"))
		{
			try
			{
				ValueList3 maptab = row.getList("ItemGroupMapUUID");
				for (int i = 0; i < maptab.size(); ++i)
				{
					FieldAccessor tmp = (FieldAccessor)maptab.getItem(i);
					UUID parUUID = UUID.fromString(tmp.getString("ParentUUID"));
					UUID chUUID = UUID.fromString(tmp.getString("ChildUUID"));
					itemGroupMapUUID.put(chUUID, parUUID);
				}
			}
			catch (Throwable e)
			{
				itemGroupMapUUID.clear();
				ReceiptRefundFactory.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		// ValueDiscount is read after the lines, so the addItem calls during loading run finish()
		// with no receipt value discount and no distribution; the lines keep their stored shares.
		if (row.has("ValueDiscount"))
		{
			valueDiscount = TNumbersFactory.createNumber(row.getDecimal("ValueDiscount"));
		}

		// The invoice reference comes from InvoiceInfo, the struct getRecord writes, and only
		// without it from ExternalInvoiceInfo; missing external ids become empty strings.
		if (row.has("InvoiceInfo"))
		{
			FieldAccessor record = row.getStruct("InvoiceInfo");
			CalendarDate dt = DateFactory.fromDate(record.getDate("DateTime"));
			String dn = record.getString("DocNumber");
			Integer extDocId = null;
			if (record.has("ExtDokId"))
			{
				extDocId = record.getInteger("ExtDokId");
			}
			Integer customerExtId = null;
			Integer taxPayerExtId = null;
			if (record.has("CustomerExtId"))
			{
				customerExtId = record.getInteger("CustomerExtId");
			}
			if (record.has("TaxPayerExtId"))
			{
				taxPayerExtId = record.getInteger("TaxPayerExtId");
			}
			
			Value2 did = record.getId("DocId");
			primaryAux = new PaymentEntry(dt, dn, did,
				(extDocId == null ? "" : extDocId.toString()),
				(customerExtId == null ? "" : customerExtId.toString()),
				(taxPayerExtId == null ? "" : taxPayerExtId.toString()));
		}
		else if (row.has("ExternalInvoiceInfo"))
		{
			// ExternalInvoiceInfo is text split at ';': the first part is the document number and
			// the second a date in yyyy.MM.dd form. The reference is marked printed; any failure
			// is logged and leaves no invoice reference.
			try
			{
				String[] tmp = row.getString("ExternalInvoiceInfo").split("[;]");
				CalendarDate date = DateFactory.parse("yyyy.MM.dd", tmp[1]);
				PaymentEntry documentReference = new PaymentEntry(date, tmp[0], ReceiptRefundFactory.getSession().getUserId());
				documentReference.markPrinted();
				primaryAux = documentReference;
			}
			catch (Throwable e)
			{
				ReceiptRefundFactory.getLogger().log(Level.INFO, 
					"Blad tworzenia informacji o zewnetrznej fakturze", e);
			}
		}
		
		if (row.has("ReclamationInfo"))
		{
			FieldAccessor record = row.getStruct("ReclamationInfo");
			CalendarDate dt = DateFactory.fromDate(record.getDate("DateTime"));
			String dn = record.getString("DocNumber");
			Value2 did = record.getId("DocId");
			secondaryAux = new PaymentEntry(dt, dn, did);
		}
		
		// Refund references replace auxiliaries as an array in stored order.
		if (row.has("RefundInfo"))
		{
			ValueList3 refunds = row.getList("RefundInfo");
			ArrayList refundList = new ArrayList();
			for (int i = 0; i < refunds.size(); ++i)
			{
				FieldAccessor record = (FieldAccessor)refunds.getItem(i);
				CalendarDate dt = DateFactory.fromDate(record.getDate("DateTime"));
				String dn = record.getString("DocNumber");
				Value2 did = record.getId("DocId");
				refundList.add(new PaymentEntry(dt, dn, did));
			}
			this.auxiliaries = new PaymentInfo[refundList.size()];
			this.auxiliaries = (PaymentInfo[])refundList.toArray(this.auxiliaries);
		}
		
		if (row.has("KitchenOrderNumber"))
		{
			kitchenOrderNumber = row.getString("KitchenOrderNumber");
		}
		
		if (row.has("CarType") && row.getString("CarType") != null)
			carType = row.getString("CarType");
		if (row.has("PetrolComment") && row.getString("PetrolComment") != null)
			petrolComment = row.getString("PetrolComment");
		if (row.has("Mileage") && row.getString("Mileage") != null)
			mileage = row.getString("Mileage");
		if (row.has("CarDriverName") && row.getString("CarDriverName") != null)
			carDriverName = row.getString("CarDriverName");
		if (row.has("CarLicensePlate") && row.getString("CarLicensePlate") != null)
			carLicensePlate = row.getString("CarLicensePlate");
		
		if (row.has("Description") && row.getString("Description") != null)
			description = row.getString("Description");
		if (row.has("KitchenComment") && row.getString("KitchenComment") != null)
			kitchenComment = row.getString("KitchenComment");
		
		if (row.has("AirlineCode"))
			airlineCode = row.getString("AirlineCode");
		if (row.has("AirlineCustomerStatus"))
		{
			int value = row.getInteger("AirlineCustomerStatus").intValue();
			airlineCustomerStatus = AirlineCustomerStatusUtils.fromCode(value);
		}
		if (row.has("FlightNumber"))
			flightNumber = row.getString("FlightNumber");
		if (row.has("TargetAirport"))
			targetAirport = row.getString("TargetAirport");
		if (row.has("BoardingCardNumber"))
			boardingCardNumber = row.getString("BoardingCardNumber");
		
		// OperatorId was already given to setSecondaryCode above; it is also kept in operatorId.
		if (row.has("OperatorId"))
			this.operatorId = row.getId("OperatorId");
		
		// An unknown ApplicationType name keeps the default source instead of failing.
		applicationType = SourceSystem.PcPos;
		if (row.has("ApplicationType"))
		{
			try
			{
				applicationType = SourceSystem.valueOf(row.getString("ApplicationType"));
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		
		if (row.has("CustomerCannotBeChanged"))
			customerCannotBeChanged = row.getBoolean("CustomerCannotBeChanged").booleanValue();
		
		if (row.has("LoyaltyTransactionId"))
			this.loyaltyTransactionId = row.getString("LoyaltyTransactionId");
		
		if (row.has("DeliveryDriverId"))
		{
			this.deliveryDriverId = row.getId("DeliveryDriverId");
			this.hasDeliveryDriver = (this.deliveryDriverId != null);
		}
		if (row.has("doctype"))
		{
			this.docType = row.getInteger("doctype").intValue();
		}
		
		if (row.has("RoomReservationName"))
			this.roomReservationName = row.getString("RoomReservationName");
		
		if (row.has("RoomReservationSymbol"))
			this.roomReservationSymbol = row.getString("RoomReservationSymbol");
		
		if (row.has("RoomReservationDate"))
			this.roomReservationDate = DateFactory.fromDate(row.getDate("RoomReservationDate"));

		if (row.has("RoomReservationId"))
			this.roomReservationId = row.getString("RoomReservationId");
		
		if (row.hasValue("NrUnikatowyKasy"))
		{
			this.cashRegisterNumber = row.getString("NrUnikatowyKasy");
		}
	}

	/**
	 * Gastro sets priced as a whole take their ingredients from their components: each component's
	 * own ingredients are cleared, and the set computes the ingredients for all components
	 * together. This must run after every item is loaded, because components are matched to the
	 * set by UUID across the whole list. Any failure is reported as a ReceiptException2 with
	 * GASTRO_TABLE_NUMBER_NOT_SET.
	 */
	private void linkGastroSets() throws ReceiptException2
	{
		try
		{
			if (getItemCount() > 0)
			{
				// MULTILEVEL numbering makes each set's combined request multi-level.
				NumberingMode numSettings = MainApplication.getSessionManager().getWriteDocumentFormula();
				boolean multi = false;
				if (numSettings == NumberingMode.MULTILEVEL)
				{
					multi = true;
				}

				// Components are matched to a header by comparing the header's UUID with each
				// line's component UUID, over all lines for every header; a header with no
				// matching component keeps its own request. Each changed line is written back
				// through setItem.
				for (int i = 0; i < getItemCount(); ++i)
				{
					ReceiptItem6 fItem = (ReceiptItem6)super.getDocumentItem(i);
					if (fItem.getProduct().getType() == ItemType.GASTROSET && fItem.getProduct().getGastroFlags().isFirstFlag())
					{
						ArrayList skladniki = new ArrayList();
						for (int j = 0; j < getItemCount(); ++j)
						{
							ReceiptItem6 sItem = (ReceiptItem6)super.getDocumentItem(j);
							if (fItem.getUuid().toString().equals(sItem.getSkladnikUuid()))
							{  
								sItem.setRecord(null);
								setItem(j, sItem);
								skladniki.add(new LotAmount(sItem.getProduct().getCode(), sItem.getQuantity()));
							}
						}
						if (skladniki.size() > 0)
						{
							LotAmount item = new LotAmount(fItem.getProduct().getCode(), fItem.getQuantity());
							fItem.setRecord(ReceiptRefundFactory.getSession().getDevice().createRequestWithItems(item, skladniki, multi));
						}
						setItem(i, fItem);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new ReceiptException2(SaleErrorCode.GASTRO_TABLE_NUMBER_NOT_SET);
		}
	}
	
	/**
	 * Copies another receipt's state into this one; the argument must be a Receipt7, since it is
	 * cast. Base fields come through copyFrom. Some fields change only when the source value is
	 * not null, so this receipt's own values survive there, while others are always overwritten.
	 */
	@Override
	public void mergeFrom(Receipt5 refReceipt, boolean onlyIfEditable)
	{
		Receipt7 lReceipt = (Receipt7)refReceipt;
		copyFrom((BaseDocument)refReceipt, onlyIfEditable);
		// The card object is shared with the source, not copied.
		if (lReceipt.customerCard != null)
			customerCard = lReceipt.customerCard;
		else 
			customerCard = null;
		
		isExternal = lReceipt.isExternal;
		externalId = lReceipt.externalId;
		posNumber = lReceipt.posNumber;
		doNotChangeStock = lReceipt.doNotChangeStock;
		
		if (lReceipt.customer != null)
		{
			customer = lReceipt.customer.copy(true);
		}
		
		if (lReceipt.customerPrintData != null)
		{
			customerPrintData = lReceipt.customerPrintData;
		}
		
		if (lReceipt.taxPayer != null)
		{
			taxPayer = lReceipt.taxPayer.copy(true);
		}
		
		if (lReceipt.taxPayerPrintData != null)
		{
			taxPayerPrintData = lReceipt.taxPayerPrintData;
		}

		if (lReceipt.systemNumber != null)
		{
			systemNumber = new Integer(lReceipt.systemNumber.intValue());
		}
		else
		{
			systemNumber = null;
		}
		
		if (lReceipt.parentFrozenDocId != null)
		{
			parentFrozenDocId = lReceipt.parentFrozenDocId.copy();
		}
		else
		{
			parentFrozenDocId = null;
		}

		if (lReceipt.extOperatorId != null)
		{
			extOperatorId = lReceipt.extOperatorId.copy();
		}
		else
		{
			extOperatorId = null;
		}
		
		if (lReceipt.orderFromCustomerDocId != null)
		{
			orderFromCustomerDocId = lReceipt.orderFromCustomerDocId.copy();
		}
		else
		{
			orderFromCustomerDocId = null;
		}
		
		if (lReceipt.externalReceiptIssueDocId != null)
		{
			externalReceiptIssueDocId = lReceipt.externalReceiptIssueDocId.copy();
		}
		else
		{
			externalReceiptIssueDocId = null;
		}

		// The source's frozenDocId must not be null, since copy() is called on it.
		this.frozenDocId = lReceipt.frozenDocId.copy();
		
		if(lReceipt.petrolComment != null)
			petrolComment = new String(lReceipt.petrolComment);
		if(lReceipt.mileage != null)
			mileage = new String(lReceipt.mileage);
		if(lReceipt.carDriverName != null)
			carDriverName = new String(lReceipt.carDriverName);
		if(lReceipt.carLicensePlate != null)
			carLicensePlate = new String(lReceipt.carLicensePlate);
		if(lReceipt.carType != null)
			carType = new String(lReceipt.carType);
		if(lReceipt.description != null)
			description = new String(lReceipt.description);
		if(lReceipt.commentOnReceipt != null)
			commentOnReceipt = new String(lReceipt.commentOnReceipt);
		if(lReceipt.kitchenComment != null)
			kitchenComment = new String(lReceipt.kitchenComment);
		if (lReceipt.postalCode != null)
			postalCode = new String(lReceipt.postalCode);
		if (lReceipt.customerNip != null)
			customerNip = new String(lReceipt.customerNip);
	
		// Discount, rounding and counter settings are copied before finish() below, so the totals
		// follow the source's settings; suspendRecalc is copied only after it, so that call
		// follows this receipt's own flag.
		valueDiscount = lReceipt.valueDiscount;
		discountType = lReceipt.discountType;
		priceLevel = lReceipt.priceLevel;
		discountRoundupMethod = lReceipt.discountRoundupMethod;
		vatRoundingMode = lReceipt.vatRoundingMode;
		calculateByNetto = lReceipt.calculateByNetto;
		itemCounter = lReceipt.itemCounter;
		fiscalPresent = lReceipt.fiscalPresent;
		
		// Bill lines are rebuilt from the source's lines; a line that fails to read is skipped.
		billInfos.clear();
		for (int i = 0; i < refReceipt.getPaymentCount(); ++i)
		{
			try
			{
				billInfos.add(new ItemData(refReceipt.getLine(i)));
			}
			catch (ReceiptException2 e)
			{}
		}
		finish();
		// Currency and payment lists are taken by reference, so both receipts then share them.
		currencyInfos = lReceipt.currencyInfos;
		paymentList = lReceipt.paymentList;
		if (lReceipt.getPaymentInfo() != null)
		{
			primaryAux = lReceipt.getPaymentInfo();
		}
		if (lReceipt.getPaymentInfos() != null)
		{
			auxiliaries = lReceipt.getPaymentInfos();
		}
		gastroTableNumber = lReceipt.gastroTableNumber;
		kitchenOrderNumber = (lReceipt.kitchenOrderNumber != null) ? new String(lReceipt.kitchenOrderNumber) : null;
		airlineCode = (lReceipt.airlineCode != null) ? new String(lReceipt.airlineCode) : null;
		airlineCustomerStatus = lReceipt.airlineCustomerStatus;
		flightNumber = (lReceipt.flightNumber != null) ? new String(lReceipt.flightNumber) : null;
		targetAirport = (lReceipt.targetAirport != null) ? new String(lReceipt.targetAirport) : null;
		boardingCardNumber = (lReceipt.boardingCardNumber != null) ? new String(lReceipt.boardingCardNumber) : null;
		applicationType = lReceipt.applicationType;
		
		// Group structures are rebuilt: UUID pairs as new UUID objects, each group as an array of
		// its nodes' getParent(), and the index map with new Integer objects.
		itemGroupMapUUID = new HashMap();

		for (int i = 0; i< lReceipt.itemGroupMapUUID.size(); ++i)
		{
			Map.Entry ent = null;
			for (Iterator it = lReceipt.itemGroupMapUUID.entrySet().iterator(); it.hasNext();)
			{
				ent = (Map.Entry)it.next();

				UUID key = UUID.fromString(((UUID)ent.getKey()).toString());
				UUID val = UUID.fromString(((UUID)ent.getValue()).toString());
				itemGroupMapUUID.put(key, val);
			}
		}

		itemGroups = new ArrayList();

		for (int i =0; i< lReceipt.itemGroups.size(); ++i)
		{
			TreeNode2[] ttg = (TreeNode2[])lReceipt.itemGroups.get(i);
			TreeNode2[] temp = new TreeNode2[ttg.length];
			for (int j = 0; j < ttg.length; ++j)
			{
				temp[j] = ttg[j].getParent();
			}
			itemGroups.add(temp);
		}

		itemGroupMap = new HashMap();
		if ((lReceipt.itemGroupMap != null) && (lReceipt.itemGroupMap.size() > 0))
		{
			Map.Entry ent = null;
			for (Iterator it = lReceipt.itemGroupMap.entrySet().iterator(); it.hasNext();)
			{
				ent = (Map.Entry)it.next();

				Integer key = (ent.getKey() != null ? new Integer(((Integer)ent.getKey()).intValue()) : null);
				Integer val = (ent.getValue() != null ? new Integer(((Integer)ent.getValue()).intValue()) : null);
				itemGroupMap.put(key, val);
			}
		}

		// Web rules are taken into a new list only when the source has any; otherwise this receipt
		// keeps its own.
		if ((lReceipt.loyaltyWebRules != null) && (lReceipt.loyaltyWebRules.size() > 0))
		{
			loyaltyWebRules = new ArrayList();
			for (Iterator loyaltyWebIterator = lReceipt.loyaltyWebRules.iterator(); loyaltyWebIterator.hasNext();)
			{
				PointsDocument doc = (PointsDocument)loyaltyWebIterator.next();
				loyaltyWebRules.add(doc);
			}
		}
		
		if (lReceipt.serviceRequestId != null)
		{
			this.serviceRequestId = new String(lReceipt.serviceRequestId);
		}
		
		// The source's loyaltyTransactionId must not be null, since it is copied through new
		// String.
		this.loyaltyTransactionId = new String(lReceipt.loyaltyTransactionId);

		if (lReceipt.printerNumber != null)
		{
			printerNumber = new Integer(lReceipt.printerNumber.intValue());
		}
		fiscalHeader = lReceipt.fiscalHeader;
		
		// Notified ids and customer tags are taken by reference, and only when the source has
		// some.
		if (lReceipt.notifiedRuleIds.size() > 0)
		{
			notifiedRuleIds = lReceipt.notifiedRuleIds;
		}
		
		if (lReceipt.customerTags.length > 0)
		{
			customerTags = lReceipt.customerTags;
		}
		
		customerCannotBeChanged = lReceipt.customerCannotBeChanged;
		this.docType = lReceipt.docType;

		suspendRecalc = lReceipt.suspendRecalc;
		
		deliveryDriverId = lReceipt.deliveryDriverId;
		hasDeliveryDriver = lReceipt.hasDeliveryDriver;
		
		customerIsAffiliated = lReceipt.customerIsAffiliated;
		// Weights become a new list holding the source's values.
		this.weights = new ArrayList();
		for (INumber val : lReceipt.getAmountArray())
		{
			this.weights.add(val);
		}
	}
	
	/**
	 * Returns a new receipt that mergeFrom fills from this one.
	 */
	@Override
	public Receipt5 copy(boolean onlyIfEditable)
	{
		Receipt7 copy = new Receipt7();
		copy.mergeFrom((Receipt5)this, onlyIfEditable);
		return copy;
	}
	
	@Override
	public ReceiptTotals getTotals()
	{
		return primaryInfo;
	}

	@Override
	public ReceiptTotals getTotalsCopy()
	{
		return secondaryInfo;
	}
	
	/**
	 * Stores an ItemDetails built by this receipt from the given totals rather than the caller's
	 * object.
	 */
	@Override
	public void setTotals(ReceiptTotals p)
	{
		primaryInfo = detailsOf(p);
	}
	
	@Override
	public void setTotalsCopy(ReceiptTotals p)
	{
		secondaryInfo = detailsOf(p);
	}

	/** The receipt's own copy of the given totals. */
	private ItemDetails detailsOf(ReceiptTotals p)
	{
		return new ItemDetails(this, p.getTotalCount(), p.getTotalQuantity(), p.isStorno(), p.getAmount(), p.isSplit(), p.getDescription());
	}

	@Override
	public void setInvoice(PaymentInfo invoice)
	{
		primaryAux = invoice;
	}
	
	@Override
	public INumber getSubtotal()
	{
		return TNumbersFactory.createNumber(loyaltyPoints);
	}
	
	@Override
	public boolean isFiscalized()
	{
		return fiscalPresent;
	}
	
	@Override
	public INumber getTotalDiscount()
	{
		return TNumbersFactory.createNumber(totalDiscount);
	}
	
	@Override
	public INumber getGrossAmount()
	{
		return TNumbersFactory.createNumber(totalBrutto);
	}
	
	@Override
	public void setDiscounts(ArrayList value)
	{
		loyaltyWebRules = value;
	}
	
	@Override
	public INumber getTax()
	{
		return TNumbersFactory.createNumber(totalVat);
	}
	
	@Override
	public INumber getNetAmount()
	{
		return TNumbersFactory.createNumber(totalNetto);
	}
	
	/**
	 * Reports depositSold; splitPayments adds it to the gross amount.
	 */
	@Override
	public INumber getDiscountTotal()
	{
		return TNumbersFactory.createNumber(depositSold);
	}
	
	/**
	 * Reports depositReturned, which splitPayments subtracts from the gross amount.
	 */
	@Override
	public INumber getTotalAmount()
	{
		return TNumbersFactory.createNumber(depositReturned);
	}
	
	/**
	 * Throws LAST_ITEM_INFO_NOT_AVAILABLE until an add or cancel has built a summary, or after
	 * building one failed.
	 */
	@Override
	public ReceiptAdjustment getAdjustment() throws ReceiptException2
	{
		if (lastItemInfo == null)
		{
			throw new ReceiptException2(SaleErrorCode.LAST_ITEM_INFO_NOT_AVAILABLE);
		}
		return lastItemInfo;
	}
	
	/**
	 * Copies vatSummary into an array of its size; an entry that fails to load stays null.
	 */
	@Override
	public VatRateAmounts[] getVatSummaries()
	{
		VatRateAmounts[] temp = new VatRateAmounts[vatSummary.getCount()];
		for (int i = 0; i < (vatSummary.getCount()); ++i)
		{
			try
			{
				temp[i] = vatSummary.getEntry(i);
			}
			catch (VatRateException e)
			{
			}
		}
		return temp;
	}
	
	/**
	 * Amount to pay from the last finish(), deposits and bill lines included.
	 */
	@Override
	public INumber getTotal()
	{
		return TNumbersFactory.createNumber(totalToPay);
	}
	
	/**
	 * Gets the item stored at the given index of the receipt.
	 */
	@Override
	public ReceiptItem5 getItemAt(int index) throws ReceiptException2
	{
		if (index >= 0 && index < super.getItemCount())
		{
			return (ReceiptItem5)super.getDocumentItem(index);
		}

		throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);
	}
	
	/**
	 * Gets a copy of the item stored at the given index of the receipt.
	 */
	@Override
	public synchronized ReceiptItem5 getLineItem(int index) throws ReceiptException2
	{
		return (ReceiptItem5)getItemAt(index).withState(true);
	}
	
	@Override
	public ReceiptItem5 getItemFor(TreeNode2 ref) throws ReceiptException2
	{
		return (ReceiptItem5)super.getItemByKey(ref);
	}
	
	@Override
	public int indexOf(TreeNode2 ref) throws ReceiptException2
	{
		return super.getItemIndex(ref);
	}
	
	/**
	 * Sets an item in a receipt and recalculates the receipt.
	 */
	@Override
	public synchronized void setLineItem(int index, ReceiptItem5 item)
		throws ReceiptException2
	{
		// Replacing a line reruns finish(), so totals and discount shares follow the new line.
		super.setItem(index, item);
		finish();
	}
	
	/**
	 * Merges the item into a matching existing item.
	 *
	 * @return index of the merged item or -1 when no item matches
	 */
	private int mergeIntoExisting(ReceiptItem5 item) throws ReceiptException2
	{
		int ret = -1;
		try
		{
			for (int i = 0; i < super.getItemCount(); ++i)
			{
				ReceiptItem6 exist = (ReceiptItem6)super.getDocumentItem(i);
				
				// Lots match whenever ReceiptRefundFactory.isAvailable() is true; otherwise both
				// lines need lots whose first lot ids are both null or equal, or both lines need
				// no lots at all.
				boolean sameLot = false;
				if (ReceiptRefundFactory.isAvailable())
				{
					sameLot = true;
				}
				else if (exist.getLots() != null && item.getLots() != null)
				{
					if (exist.getLots()[0].getLotId().isNull() && item.getLots()[0].getLotId().isNull())
					{
						sameLot = true;
					}
					else if (!exist.getLots()[0].getLotId().isNull() && !item.getLots()[0].getLotId().isNull())
					{
						if (exist.getLots()[0].getLotId().compareTo(item.getLots()[0].getLotId()) == 0)
						{
							sameLot = true;
						}
					}
				}
				else if (exist.getLots() == null && item.getLots() == null)
				{
					sameLot =true;
				}
				
				// Distributors match when both numbers are empty, or both are set and equal
				// ignoring case with equal fuel codes; one empty and one set never match.
				boolean sameDistributor = false;
				String itemDistributor, existDistributor;	
				itemDistributor = item.getDistributorNumber().trim();	
				String itemDistributorInfo = item.getFuelCode().trim();
				existDistributor = exist.getDistributorNumber().trim();
				String existDistributorInfo = exist.getFuelCode().trim();			
				if (itemDistributor.length() > 0 && existDistributor.length() > 0)
				{
					if (itemDistributor.equalsIgnoreCase(existDistributor) && itemDistributorInfo.equalsIgnoreCase(existDistributorInfo))
					{
						sameDistributor = true;	
					}
				}
				else if (itemDistributor.length() == 0 && existDistributor.length() == 0)
				{
					sameDistributor = true;
				}
				
				// The first active line with the same product code, price, discount type and
				// value, return flag, lots and distributor takes the new quantity, and the search
				// stops there.
				if (!exist.isDeleted() &&
					(exist.getProduct().getCode().compareTo(item.getProduct().getCode()) == 0) &&
					(exist.getPrice().compareTo(item.getPrice()) == 0) &&
					(exist.getDiscountRule().getType() == item.getDiscountRule().getType()) &&
					(exist.getDiscountRule().getValue().compareTo(item.getDiscountRule().getValue()) == 0) &&
					(exist.isReturn() == item.isReturn()) && (sameLot) && (sameDistributor))
				{
					// Quantities add, for example 2 plus 1 gives 3; the override price grows by
					// the new line's gross value, and any failure there is ignored.
					exist.setQuantityRaw(exist.getQuantity().add(item.getQuantity()));
					try
					{
						exist.setOverridePrice(exist.getOverridePrice().add(item.getGrossValue()));
					}catch (Exception e ) {}
					// With isAvailable true, the lot arrays are joined with the existing line's
					// lots first.
					if (ReceiptRefundFactory.isAvailable())
					{
						Lot2[] exLots = exist.getLots();
						if (exLots == null)
							exLots = new Lot2[0];
						Lot2[] itLots = item.getLots();
						if (itLots == null)
							itLots = new Lot2[0];
						Lot2[] lots = new Lot2[exLots.length + itLots.length];
						for ( int k = 0; k < exLots.length; ++k)
						{
							lots[k] = exLots[k];
						}
						for ( int k = 0; k < itLots.length; ++k)
						{
							lots[exLots.length + k] = itLots[k];
						}
						exist.setLots(lots);
					}
					super.setItem(i, exist);
					ret = i;
					break;
				}
			}
		}
		catch (ReceiptException2 hy)
		{
			// Read errors are printed and reported as no match, so the caller appends the line
			// instead.
			hy.printStackTrace();
		}
		catch (DataException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Adds a single item to a receipt.
	 * The item is copied into the receipt.
	 */
	@Override
	public synchronized int addItem(ReceiptItem5 item, boolean merge) throws ReceiptException2
	{
		// With merge set, a matching line absorbs the item; only when none matches is it appended.
		int ret = -1;
		if (merge)
		{
			ret = mergeIntoExisting(item);
		}
		if (ret == -1)
		{
			ret = super.addItem(item);
		}
		try
		{
			// The summary describes the item passed in, so after a merge it shows the added
			// quantity, not the merged line's total. A unit whose step is below 1 counts as
			// fractional.
			boolean fractionalUnit = false;
			if (item.getProduct().getUnit().getStep().compareTo(TNumbersFactory.ONE) < 0)
			   fractionalUnit = true;
			
			lastItemInfo = new OrderItemData(item.getProduct().getName(), item.getProduct().getUnit().getName(), 
						item.getQuantity(), item.getPrice(), item.getGrossValue(), AdjustmentType.ADD, item.isReturn(), fractionalUnit);
		}
		catch (ReceiptException2 hy)
		{
			lastItemInfo = null;
		}
		// Totals are recalculated after every add, including each line the record constructor
		// loads.
		finish();
		return ret;
	}

	/**
	 * Adds a array of items to a receipt.
	 * The items are copied into the receipt.
	 */
	@Override
	public synchronized int[] addItems(ReceiptItem5 set, ReceiptItem5[] items, boolean merge) throws ReceiptException2
	{
		// temp starts as merge and stays true only while the set header merged; once the header is
		// appended, every component is appended too and the group is registered.
		boolean temp = merge;
		INumber setTotalBrutto = TNumbersFactory.ZERO;

		// Slot 0 of ret and allRefs is the header and slot i+1 the i-th component; merged slots
		// keep a null node.
		TreeNode2[] allRefs = new TreeNode2[items.length + 1];
		int[] ret = new int[items.length + 1];
		ret[0] = -1;
		if (temp)
		{
			ret[0] = mergeIntoExisting(set);
			allRefs[0] = null;
		}
		if (ret[0] == -1)
		{
			temp = false;
			ret[0] = super.addItem(set);
			allRefs[0] = set.getNode();
		}
		setTotalBrutto = setTotalBrutto.add(set.getGrossValue());
		
		for (int i = 0; i < items.length; ++i)
		{
			ret[i + 1] = -1;
			if (temp)
			{
				ret[i + 1] = mergeIntoExisting(items[i]);
				allRefs[i + 1] = null;
			}
			if (ret[i + 1] == -1)
			{
				ret[i + 1] = super.addItem(items[i]);
				allRefs[i + 1] = items[i].getNode();
			}
			setTotalBrutto = setTotalBrutto.add(items[i].getGrossValue());
		}
		
		// The summary price is the gross of the header and all components over the header
		// quantity, to 2 places half up: 20 + 4 + 6 over quantity 2 gives 15.00. Dividing by zero
		// falls back to the header's own price.
		try
		{
			INumber curPrice;
			try
			{
				curPrice = setTotalBrutto.divide(set.getQuantity(), 2, NumberRoundingMode.HALF_UP);
			}
			catch (ArithmeticException e)
			{
				curPrice = set.getPrice();
			}
			
			boolean fractionalUnit = false;
			if (set.getProduct().getUnit().getStep().compareTo(TNumbersFactory.ONE) < 0)
				fractionalUnit = true;
					
			lastItemInfo = new OrderItemData(set.getProduct().getName(), set.getProduct().getUnit().getName(),
				set.getQuantity(), curPrice, setTotalBrutto, AdjustmentType.ADD, set.isReturn(), fractionalUnit);
		}
		catch (ReceiptException2 hy)
		{
			lastItemInfo = null;
		}
		finish();
		
		// A new group goes at the end of itemGroups; each member's node index maps to it, and each
		// component's UUID maps to the header's UUID.
		if (!temp)
		{
			int key =  itemGroups.size();
			itemGroups.add(key, allRefs);
			for (int i = 0; i < allRefs.length; ++i)
			{
				itemGroupMap.put(new Integer(allRefs[i].getIndex()), new Integer(key));
			} 
			for (int i = 0; i < items.length; ++i)
			{
				itemGroupMapUUID.put(items[i].getUuid(), set.getUuid());
			}
		}

		return ret;
	}
	
	/**
	 * Returns the getParent() of each node in the ref's group, or just ref when the line is in no
	 * group or its stored key is out of range.
	 */
	@Override
	public TreeNode2[] getPath(TreeNode2 ref)
	{
		TreeNode2[] group = null;
		if (itemGroupMap.containsKey(new Integer(ref.getIndex())))
		{
			Integer key = (Integer)itemGroupMap.get(new Integer(ref.getIndex()));
			if (key.intValue() >= 0 && key.intValue() < itemGroups.size())
			{
				TreeNode2[] tmp = (TreeNode2[])itemGroups.get(key.intValue());
				group = new TreeNode2[tmp.length];
				for (int i = 0; i < tmp.length; ++i)
				{
					group[i] = tmp[i].getParent();
				}
			}
		}
		if (group == null)
		{
			group = new TreeNode2[1];
			group[0] = ref;
		}
		return group;
	}
	
	/**
	 * It tells whether the item is a child of a gastro set on this receipt.
	 */
	@Override
	public boolean containsNode(TreeNode2 ref)
	{
		boolean retVal = false;
		
		// ref's index is used as a line index; the line's parent UUID is looked up, and the answer
		// is true only when a line with that UUID is a gastro set. No parent, or any read error,
		// gives false.
		try
		{
			ReceiptItem5 child = this.getLineItem(ref.getIndex());
			UUID uuid = (UUID)itemGroupMapUUID.get(child.getUuid());
			if ( uuid == null)
				return false;
			
			for (int i = 0; i < this.getCount(); ++i)
			{
				ReceiptItem5 item = this.getLineItem(i);
				if (item.getUuid().equals(uuid))
				{
					if (item.getProduct().getType() == ItemType.GASTROSET)
						return true;
				}
			}
		}
		catch (ReceiptException2 hy)
		{
			return retVal;
		}
		return retVal;
	}
	
	/**
	 * It determines if the given item can be edited or not.
	 */
	@Override
	public boolean isLineSplit(int index)
	{
		// Reports isNonStock of the line; an index out of range gives false instead of an error.
		boolean ret = false;
		try
		{
			ReceiptItem5 item = getItemAt(index);
			ret = item.isNonStock();
			
		}
		catch (ReceiptException2 hy) {}
		return ret;
	}
	
	@Override
	public synchronized void clearItems()
	{ 
		super.clearItems();
		itemGroupMap.clear();
		itemGroups.clear();
	}
	
	@Override
	public synchronized int getCount()
	{
		return super.getItemCount();
	}
	
	/**
	 * Builds groups from stored parent ids: each line with a positive parent id joins the first
	 * line whose receipt item id equals it. A parent not yet grouped starts a group of parent and
	 * child, otherwise the child is appended to the parent's group. For example ids 1, 2 and 3,
	 * with 2 and 3 naming parent 1, give one group [1, 2, 3].
	 */
	private void linkItemGroups() throws ReceiptException2, DataException, VatRateException
	{
		for (int itemIndex = 0; itemIndex < getItemCount(); ++itemIndex)
		{
			ReceiptItem5 item1 = getLineItem(itemIndex);
			if (item1.getParentReceiptItemId() > 0)
			{
				for (int k = 0; k < getItemCount(); ++k)
				{
					ReceiptItem5 item2 = getLineItem(k);
					if (item1.getParentReceiptItemId() == item2.getReceiptItemId())
					{
						itemGroupMapUUID.put(item1.getUuid(), item2.getUuid());
						// Keys are node indexes autoboxed to Integer, the same key type addItems
						// puts in.
						if (!itemGroupMap.containsKey(item2.getNode().getIndex()))
						{
							int key = itemGroups.size();
							itemGroupMap.put(item2.getNode().getIndex(), key);
							itemGroupMap.put(item1.getNode().getIndex(), key);
							itemGroups.add(new TreeNode2[] {item2.getNode(), item1.getNode()});
							break;
						}
						else
						{
							Integer keyref = (Integer)itemGroupMap.get(item2.getNode().getIndex());
							TreeNode2[] elem = (TreeNode2[])itemGroups.get(keyref);
							TreeNode2[] temp = new TreeNode2[elem.length + 1];
							for (int l = 0; l < elem.length; ++l)
							{
								temp[l] = elem[l];
							}
							temp[elem.length] = item1.getNode();
							itemGroups.set(keyref, temp);
							itemGroupMap.put(item1.getNode().getIndex(), keyref);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * True when the node is in no group, or when it contains its group's first node, the parent;
	 * setLineFlag builds its summary only then.
	 */
	private boolean isGroupConsistent(TreeNode2 ref)
	{
		if (itemGroupMap.containsKey(ref.getIndex()))
		{
			Integer key = (Integer)itemGroupMap.get(ref.getIndex());
			TreeNode2[] list = (TreeNode2[])itemGroups.get(key);
			if (list.length > 0)
			{
				if (!ref.contains(list[0]))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Adds the gross values of every line in the node's group, skipping lines that cannot be read;
	 * a node in no group gives 0.
	 */
	private INumber sumGroupTotal(TreeNode2 ref)
	{
		INumber total = TNumbersFactory.ZERO;
		if (itemGroupMap.containsKey(ref.getIndex()))
		{
			Integer key = (Integer)itemGroupMap.get(ref.getIndex());
			TreeNode2[] list = (TreeNode2[])itemGroups.get(key);
			for (int i = 0; i < list.length; ++i)
			{
				try
				{
					total = total.add(getItemFor(list[i]).getGrossValue());
				}
				catch (ReceiptException2 hy) {}
			}
		}
		return total;
	}
	
	/**
	 * True only when the node's group holds more than one line.
	 */
	private boolean isMultiItemGroup(TreeNode2 ref) throws ReceiptException2
	{
		if (itemGroupMap.containsKey(ref.getIndex()))
		{
			Integer key = (Integer)itemGroupMap.get(ref.getIndex());
			if (((TreeNode2[])itemGroups.get(key)).length > 1)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Cancels (storno) an item of a receipt.
	 */
	@Override
	public synchronized void setLineFlag(int index, boolean storn) throws ReceiptException2
	{
		// An index out of range is ignored. The line is always marked storno while storn sets its
		// separate flag, and a missing mode becomes Normal before the line is stored and the
		// totals recalculated.
		if (index < 0 || index >= super.getItemCount())
			return;
		try
		{
			ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(index);
			item.setStorno(true);
			item.setStornFlag(storn);	
			if (item.getMode2() == null)
				item.setMode(ReceiptMode.Normal);
			
			this.setLineItem(index, item);
			
			// For a multi-line group the summary price is the group gross over the line quantity
			// to 2 places, so 30 over 2 gives 15.00; otherwise the line's own price is kept.
			if (isGroupConsistent(item.getNode()))
			{
				try
				{
					INumber total = sumGroupTotal(item.getNode());
					INumber price = item.getPrice();
					try
					{
						if (isMultiItemGroup(item.getNode()))
						{
							price = total.divide(item.getQuantity(), 2, NumberRoundingMode.HALF_UP);
						}
					}
					catch (ArithmeticException e) {}
					
					boolean fractionalUnit = false;
					if (item.getProduct().getUnit().getStep().compareTo(TNumbersFactory.ONE) < 0)
						fractionalUnit = true;
					
					lastItemInfo = new OrderItemData(item.getProduct().getName(), item.getProduct().getUnit().getName(), 
						item.getQuantity(), price, total, AdjustmentType.STORNO, item.isReturn(), fractionalUnit);
				}
				catch (ReceiptException2 hy)
				{
					lastItemInfo = null;
				}
			}
			// finish() runs a second time here; setLineItem above already ran it once.
			finish();
		}
		catch (ReceiptException2 hy) {}
	}
		
	@Override
	public String getLineLabel(int index) throws ReceiptException2
	{
		// Returns an empty string instead of throwing when the index is out of range.
		try
		{
			return getItemAt(index).getProduct().getName();
		}
		catch (ReceiptException2 hy) {}
		
		return "";
	}
	
	/**
	 * The line getters below throw ITEM_NUMBER_OUT_OF_RANGE through getItemAt for a bad index;
	 * this one and the next report the line's loyalty points price and loyalty points value.
	 */
	@Override
	public INumber getLineNet(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getLoyaltyPointsPrice();
	}
	
	@Override
	public INumber getLineGross(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getLoyaltyPointsValue();
	}
	
	@Override
	public INumber getLineUnitPrice(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getPrice();
	}
	
	@Override
	public INumber getLinePriceNet(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getDisplayPrice();
	}
	
	@Override
	public NumericRule getLineDiscount(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getDiscountRule();
	}
	
	@Override
	public INumber getLineTotalGross(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getGrossValue();
	}
	
	@Override
	public INumber getLineAmount(int index) throws ReceiptException2, VatRateException
	{
		return getItemAt(index).getTotalSum();
	}
	
	@Override
	public TreeNode2 getLineNode(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getNode();
	}
	
	@Override
	public INumber getLineAmountAt(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getDiscountTotal();
	}
	
	@Override
	public INumber getLineQuantity(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getQuantity();
	}
	
	@Override
	public INumber getLineTax(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getBulkPackQuantity();
	}
	
	@Override
	public INumber getLineTotalNet(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getNetValue();
	}
	
	@Override
	public INumber getLineVatAmount(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getTotalVat();
	}
	
	@Override
	public ArrayList getNodes(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getDiscountItems();
	}
	
	@Override
	public boolean isLineStorno(int index) throws ReceiptException2
	{
		return ((getItemAt(index)).isDeleted());
	}
	
	@Override
	public boolean isLineVoid(int index) throws ReceiptException2
	{
		return ((getItemAt(index)).isReturn());
	}
	
	@Override
	public ReceiptRecord getLineRecord(int index) throws ReceiptException2
	{
		return (getItemAt(index)).getRecord();
	}
	
	public String getItemDistributorNumber(int index) throws ReceiptException2
	{
		return getItemAt(index).getDistributorNumber();
	}
	
	@Override
	public String getLineName(int index) throws ReceiptException2
	{
		return getItemAt(index).getProduct().getName();
	}
	
	/**
	 * Creates a line bound to this receipt with the next counter value and the current rounding
	 * method; it joins the receipt only through addItem.
	 */
	@Override
	public ReceiptItem5 getCurrentItem()
	{
		return new ReceiptItem6(itemCounter++, this.discountRoundupMethod, this);
	}
	
	/**
	 * Removes both the customer card and the customer; the tax payer stays.
	 */
	@Override
	public void sort()
	{
		this.customerCard = null;
		this.customer = null;
		ReceiptRefundFactory.getLogger().log(Level.INFO, "Paragon - ClearCustomer: Id=null; ExtId=null");
	}
	
	/**
	 * Removes only the tax payer.
	 */
	@Override
	public void recount()
	{
		this.taxPayer = null;
		ReceiptRefundFactory.getLogger().log(Level.INFO, "Paragon - clearTaxPayer: Id=null; ExtId=null");
	}
	
	/**
	 * This and the next four card getters throw CUSTOMER_CARD_NOT_SET while no card is set.
	 */
	@Override
	public String getNoteText() throws ReceiptException2
	{
		if (customerCard == null)
		{
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
		}

		return customerCard.getTableName();
	}
	
	@Override
	public CalendarDate getDateValue() throws ReceiptException2
	{
		if (customerCard == null)
		{
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
		}

		return customerCard.getDefault();
	}
	
	@Override
	public String getTitle() throws ReceiptException2
	{
		if (customerCard == null)
		{
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
		}

		return customerCard.getAlias();
	}
	
	@Override
	public Value2 getMainCode() throws ReceiptException2
	{
		if (customerCard == null)
		{
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
		}
		
		return customerCard.getForeground();
	}
	
	@Override
	public Value2 getSecondaryCode() throws ReceiptException2
	{
		if (customerCard == null)
		{
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
		}

		return customerCard.getBackground();
	}
	
	/**
	 * card must not be null, because its table name is logged.
	 */
	@Override
	public void setLoyalty(ColumnInfo2 card)
	{
		this.customerCard = card;
		ReceiptRefundFactory.getLogger().log(Level.INFO, "Paragon - SetCustomerCard: Card=" + this.customerCard.getTableName());
	}
	
	/**
	 * contractor must not be null. A copy is stored, customerNip is taken from it only while
	 * empty, so a typed NIP is kept, and the affiliation flag becomes 1 or 0.
	 */
	@Override
	public void setCustomer(Customer2 contractor)
	{
		this.customer = contractor.copy(true);
		if (this.customerNip.length() == 0)
		{
			this.customerNip = this.customer.getNip();
		}
		ReceiptRefundFactory.getLogger().log(Level.INFO, "Paragon - SetCustomer: Id=" + this.customer.getId().toString() + "; ExtId=" + customer.getExternalId());
		this.customerIsAffiliated = (this.customer.isPodmiotPowiazany() ? 1 : 0);
	}

	@Override
	public Customer2 getCustomer()
	{
		return customer;
	}

	@Override
	public CustomerInfo2 getCustomerSnapshot()
	{
		return customerPrintData;
	}

	/**
	 * contractor must not be null; a copy is stored and logged.
	 */
	@Override
	public void setBuyer(Customer2 contractor)
	{
		this.taxPayer = contractor.copy(true);
		ReceiptRefundFactory.getLogger().log(Level.INFO, "WZ - setTaxPayer: Id=" + this.taxPayer.getId().toString() + "; ExtId=" + taxPayer.getExternalId());
	}
	
	@Override
	public Customer2 getBuyer()
	{
		return taxPayer;
	}
	
	/**
	 * Stores a trimmed copy as the postal code; value must not be null.
	 */
	@Override
	public void setFlagText(String value)
	{
		postalCode = new String(value).trim();
	}
	
	@Override
	public String getBuyerNote()
	{
		return customerNip;
	}
	
	/**
	 * Stores the trimmed value at once, then looks up the untrimmed value on a new thread; only
	 * when exactly one match comes back is customerIsAffiliated set to 1 or 0, so the flag may
	 * change after this method returns. Lookup errors are printed.
	 */
	@Override
	public void setBuyerNote(String value)
	{
		customerNip = new String(value).trim();
		
		final String s = value;
		new Thread(() ->
		{
			try
			{
				Customer2[] contractors = MainApplication.getDatabase().getPaymentTypes().getDiscountsByGroup(s);
				if (contractors != null && contractors.length == 1)
				{
					customerIsAffiliated = (contractors[0].isPodmiotPowiazany() ? 1 : 0);
				}
			}
			catch (ShiftException | CustomerException | DetailedException e)
			{
				e.printStackTrace();
			}
		}).start();
	}
	
	@Override
	public void setFiscalNumber(String value)
	{
		answersOnFinish = value;
	}

	/**
	 * Wraps the held coupons and their kind in a PartsHolder tied to this receipt.
	 */
	@Override
	public CouponSet getCoupons()
	{
		CouponLine[] temp = new CouponLine[loyaltyCoupons.size()];
		for (int i = 0; i < loyaltyCoupons.size(); ++i)
		{
			temp[i] = (CouponLine) loyaltyCoupons.get(i);
		}
		return new PartsHolder(this, loyaltyCouponType, temp);
	}

	/**
	 * Adds a trimmed code-only coupon with value 0 while the kind is None or StandardCoupon and
	 * fewer than 18 coupons are held; the kind is not changed. With 18 held the next call throws
	 * MAX_LOYAL_COUPON_COUNT_REACHED, and any other kind throws
	 * LOYALTY_COUPON_TYPE_CANNOT_BE_CHANGED.
	 */
	@Override
	public void setVoucher(String coupon) throws ReceiptException2
	{
		if (loyaltyCouponType == CouponKind.None ||
			loyaltyCouponType == CouponKind.StandardCoupon)
		{
			if (loyaltyCoupons.size() < maxLoyaltyCoupons)
			{
				INumber value = TNumbersFactory.ZERO;
				loyaltyCoupons.add(ReceiptRefundFactory.createAmount(coupon.trim(), value));
			}
			else
			{
				throw new ReceiptException2(SaleErrorCode.MAX_LOYAL_COUPON_COUNT_REACHED);
			}
		}
		else
		{
			throw new ReceiptException2(SaleErrorCode.LOYALTY_COUPON_TYPE_CANNOT_BE_CHANGED);
		}
	}

	/**
	 * Replaces all coupons when the held kind is None or equals the set's kind; the kind is taken
	 * from the set before the size check. Fewer than 18 coupons are accepted, and an empty set
	 * resets the kind to None.
	 */
	@Override
	public void setCoupons(CouponSet lines) throws ReceiptException2
	{
		if ((loyaltyCouponType == CouponKind.None ||
			 loyaltyCouponType == lines.getKind()))
		{
			CouponLine[] temp = lines.getCoupons();
			loyaltyCouponType = lines.getKind();
			
			if (temp.length < maxLoyaltyCoupons)
			{
				loyaltyCoupons.clear();
				for (int i = 0; i < temp.length; ++i)
				{
					loyaltyCoupons.add(temp[i]);
				}
				if (loyaltyCoupons.size() == 0)
				{
					loyaltyCouponType = CouponKind.None;
				}
			}
			else
			{
				throw new ReceiptException2(SaleErrorCode.MAX_LOYAL_COUPON_COUNT_REACHED);
			}
		}
		else
		{
			throw new ReceiptException2(SaleErrorCode.LOYALTY_COUPON_TYPE_CANNOT_BE_CHANGED);
		}
	}
	
	/**
	 * A line can take a share of the receipt discount when its product allows card discounts or
	 * price changes; a product read error counts as not adjustable.
	 */
	private boolean isAdjustable(ReceiptItem6 item) throws ReceiptException2
	{
		boolean isAdjustable = false;
		try
		{
			if (item.getProduct().isDiscountForCardAllowed())
			{
				isAdjustable = true;
			}
			else if (item.getProduct().isPriceChangeAllowed())
			{
				isAdjustable = true;
			}
		}
		catch (ReceiptException2 hy)
		{
			hy.printStackTrace();
		}
		return isAdjustable;
	}

	/**
	 * Sets the KDR code and the KDR discount.
	 */
	@Override
	public void addPayment(String text, INumber value)
	{
		this.kodKdr = text;
		this.rabatKdr = value;
	}

	/**
	 * It tells whether a KDR code is set in this receipt.
	 */
	@Override
	public boolean isTaxable()
	{
		if (kodKdr.length() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * It returns the KDR code.
	 */
	@Override
	public String getPaymentTitle()
	{
		return kodKdr;
	}

	/**
	 * This method finalizes the receipt calculations.
	 */
	@Override
	public void finish()
	{	
		// While recalculation is suspended this returns at once and every total keeps its last
		// value. Clearing the suspension through setB(false) runs finish() again.
		if (suspendRecalc)
			return;

		// Every total that finish() accumulates starts again from zero; the loops below rebuild
		// them from the current lines.
		vatSummary.clear();
		
		depositReturned = TNumbersFactory.ZERO;
		depositSold = TNumbersFactory.ZERO;
		totalDiscount = TNumbersFactory.ZERO;
		totalPrepaid = TNumbersFactory.ZERO;
		loyaltyPoints = TNumbersFactory.ZERO;
		
		boolean distributeValue = false;
		boolean handleStorn = false;
		INumber workValue;
		
		// A MARKUP_VALUE receipt negates the value so it is spread as a markup; every other mode
		// spreads valueDiscount as a discount.
		if (discountType == DiscountMode.MARKUP_VALUE)
		{
			workValue = valueDiscount.negate();
			handleStorn = true;
		}
		else
		{
			workValue = valueDiscount;
			distributeValue = true;
		}

		if (distributeValue || handleStorn)
		{
			INumber totalNettoDue = TNumbersFactory.ZERO;
			INumber totalBruttoWithoutIgnored = TNumbersFactory.ZERO;
			
			// First pass: sum the lines that take part in distribution. These are lines that are
			// not cancelled, are not unpriced gastro-set headers, are not editable and are not
			// deposits. totalNettoDue collects the gross value before any discount;
			// totalBruttoWithoutIgnored collects the lines' own discounts, or the final total for
			// lines that allow no discount.
			for (int i = 0; i < super.getItemCount(); ++i)
			{
				try
				{
					ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(i);
					
					if (!item.isDeleted())
					{
						if ((item.getProduct().getType() != ItemType.GASTROSET) ||
							(item.getProduct().getGastroFlags().isFirstFlag()))
						{
							if (!item.isNonStock())
							{
								if (!item.getProduct().isPackage())
								{
									INumber myTotalBrutto = item.getBaseTotal().subtract(item.getNetBaseTotal());
									if (!isAdjustable(item))
									{
										myTotalBrutto = item.getGrossValue();
									}
									totalNettoDue = totalNettoDue.add(item.getBaseTotal());
									totalBruttoWithoutIgnored = totalBruttoWithoutIgnored.add(myTotalBrutto);
								}
							}
						}
					}
				}
				catch (ReceiptException2 hy)
				{
					ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), hy);
				}
			}
			
			INumber wholePercentage = TNumbersFactory.ZERO;
			
			// A positive discount is spread only over the amount that discounts can still remove.
			// Example: lines worth 100 before discount with 20 of line discounts, with a value
			// discount of 10, give 10 / (100 - 20) = 0.125 at six decimal places.
			if (distributeValue && workValue.isPositive())
			{
				if ((totalNettoDue.compareTo(totalBruttoWithoutIgnored) > 0))
					wholePercentage = workValue.divideStd(totalNettoDue.subtract(totalBruttoWithoutIgnored), 6);
			}
			
			// markup
			if (handleStorn && workValue.isNegative())
			{
				// A markup is spread over the full pre-discount gross: a markup of 10 over 200
				// gives -10 / 200 = -0.05.
				if (!totalNettoDue.isZero())
					wholePercentage = workValue.divideStd(totalNettoDue, 6);
			}

			// Distribution runs for a positive discount share, for a negative markup share, or
			// while the previous value discount was positive, in which case a zero share sets
			// every adjustable line's share back to zero.
			if (((distributeValue) && (previousTotal.isPositive() || wholePercentage.isPositive())) ||
				(handleStorn && (wholePercentage.isNegative())))
			{
				// distributed sums the shares given so far; otherDiscount sums every counted
				// line's value discount after this pass, adjustable or not; the two lists collect
				// lines with quantity exactly 1 and lines with whole quantities for the cent
				// corrections below.
				INumber distributed = TNumbersFactory.ZERO;
				ArrayList forSorting = new ArrayList();
				ArrayList forSortingNonZQuantity = new ArrayList();
				
				INumber otherDiscount = TNumbersFactory.ZERO;
				
				for (int i = 0; i < super.getItemCount(); ++i)
				{
					try
					{
						ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(i);
						if (!item.isDeleted())
						{
							if ((item.getProduct().getType() != ItemType.GASTROSET) ||
								(item.getProduct().getGastroFlags().isFirstFlag()))
							{
								if (!item.isNonStock())
								{
									if (!item.getProduct().isPackage())
									{
										if (isAdjustable(item))
										{
											// Lines stop taking shares once distributed equals the
											// target, except when the target is zero, so that
											// every line is reset.
											if ((distributed.compareTo(workValue) != 0) || (workValue.isZero()))
											{
												INumber newPrice = TNumbersFactory.ZERO;
												INumber quantity = item.getQuantity();
												INumber lineTotalBrutto = item.getBaseTotal();
												INumber myTotalBrutto = item.getBaseTotal().subtract(item.getNetBaseTotal());

												// The line's share of the receipt discount is the
												// percentage of what the line still pays (its
												// pre-discount gross less its own discounts), rounded
												// to cents. It is then divided by the quantity using
												// the configured rounding mode.
												INumber unitValue = wholePercentage.multiply(lineTotalBrutto.subtract(myTotalBrutto)).round(2);
												// A line share of 5.00 over quantity 3 gives 1.66
												// when always down and 1.67 when always up; a mode
												// not listed leaves the share at zero.
												switch (vatRoundingMode)
												{
												case VDPR_ALWAYS_DOWN:
													newPrice = unitValue.divide(quantity, 2, NumberRoundingMode.DOWN);
													break;
												case VDPR_ALWAYS_UP:
													newPrice = unitValue.divide(quantity, 2, NumberRoundingMode.UP);
													break;
												case VDPR_STANDARD:
												case VDPR_STANDARD_WITH_SPLIT_ITEMS:
													newPrice = unitValue.divideStd(quantity, 2);
													break;
												default:
													break;
												}
												
												// The discounted unit price must not drop below the
												// item's minimum price. When it would, the discount
												// is cut back so the price lands exactly on the
												// minimum. The price is what the line still pays
												// after its own discounts.
												INumber linePrice = item.getPrice().add(item.getValueDiscountInPrice());
												INumber minimalPrice = linePrice.subtract(newPrice);
												
												if (minimalPrice.compareTo(item.getMinPrice()) < 0)
												{
													newPrice = linePrice.subtract(item.getMinPrice());
												}
												
												// A fractional quantity must still leave at least
												// 0.01 of line value. With quantity 0.25, line price
												// 0.04 and share 0.03, 0.01 x 0.25 = 0.0025 rounds
												// below 0.01, so the required price is 0.005 / 0.25
												// = 0.02 and the share becomes 0.04 - 0.02 = 0.02.
												if (quantity.compareTo(TNumbersFactory.ONE) < 0)
												{
													INumber minimalValue = TNumbersFactory.createNumber("0.01");
													if (minimalPrice.multiply(quantity).round(2).compareTo(minimalValue) < 0)
													{
														INumber required = TNumbersFactory.createNumber("0.005").divide(quantity, 2, NumberRoundingMode.UP);
														newPrice = linePrice.subtract(required);
													}
												}
												item.setValueDiscountInPrice(newPrice);
												
												// In markup mode, a line whose rule is MARKUP_VALUE
												// or has value zero is reset to MARKUP_VALUE 0 after
												// its share changes.
												if (isMarkupApplicable(handleStorn, item))
												{
													item.setDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO);
												}
												
												// Shares are counted at line value, unit share times
												// quantity rounded to cents.
												distributed = distributed.add((newPrice.multiply(quantity).round(2)));
												
												if ((quantity.compareTo(TNumbersFactory.ONE)) == 0)
												{
													forSorting.add(new SortEntry2(this, item, Integer.valueOf(i)));
												}
												if ((quantity.isIntegral()))
												{
													forSortingNonZQuantity.add(new SortEntry2(this, item, Integer.valueOf(i)));
												}
												
												super.setItem(i, item);
											}
										}
										otherDiscount = otherDiscount.add(item.getValueDiscountInPrice().multiply(item.getQuantity()).round(2));
									}
								}
							}
						}
					}
					catch (Throwable e)
					{
						ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), e);
					}
				}
				
				// resar is the rounding residue between the target and the value discounts now on
				// the lines; only a positive target is corrected. Positive means too little was
				// given, negative too much.
				INumber resar = workValue.subtract(otherDiscount);
				
				if (workValue.isPositive() && (!resar.isZero()))
				{
					// Quantity-1 lines are corrected first in NameComparator2 order: a positive
					// residue goes whole to the first line that keeps at least 0.01 of price,
					// otherwise that line is cut to 0.01 and the rest passes on; a negative
					// residue is taken back from line shares.
					INumber fraction = TNumbersFactory.createNumber("0.01");
					Collections.sort(forSorting, new NameComparator2(this));
					for (int i = 0; i < forSorting.size(); ++i)
					{
						try
						{
							ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(((SortEntry2)forSorting.get(i)).index.intValue());
							if (resar.isPositive())
							{
								if ((item.getPrice().subtract(fraction)).compareTo(resar) >= 0)
								{
									item.setValueDiscountInPrice(item.getValueDiscountInPrice().add(resar));
									
									if (isMarkupApplicable(handleStorn, item))
									{
										item.setDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO);
									}
									
									super.setItem(((SortEntry2)forSorting.get(i)).index.intValue(), item);
									
									resar = TNumbersFactory.ZERO;
								}
								else
								{
									INumber toSubtract = item.getValueDiscountInPrice();
									INumber allPossible = item.getPrice().add(toSubtract).subtract(fraction);
									item.setValueDiscountInPrice(allPossible);
									
									if (isMarkupApplicable(handleStorn, item))
									{
										item.setDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO);
									}
									
									super.setItem(((SortEntry2)forSorting.get(i)).index.intValue(), item);
									
									// Residue 0.05 on a line priced 0.03 with share 0 sets the
									// share to 0.02 and leaves 0.03 for the next line.
									resar = resar.subtract(allPossible.subtract(toSubtract));
								}
							}
							else if (resar.isNegative())
							{
								INumber toSubtract = item.getValueDiscountInPrice();
								if (toSubtract.compareTo(resar.abs()) >= 0)
								{
									item.setValueDiscountInPrice(toSubtract.subtract(resar.abs()));
									
									if (isMarkupApplicable(handleStorn, item))
									{
										item.setDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO);
									}
									
									super.setItem(((SortEntry2)forSorting.get(i)).index.intValue(), item);
									resar = TNumbersFactory.ZERO;
								}
								else
								{
									resar = resar.add(toSubtract);
									
									item.setValueDiscountInPrice(TNumbersFactory.ZERO);
									
									if (isMarkupApplicable(handleStorn, item))
									{
										item.setDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO);
									}
									
									super.setItem(((SortEntry2)forSorting.get(i)).index.intValue(), item);
								}
							}
							if (resar.isZero())
							{
								break;
							}
						}
						catch (Throwable e)
						{
							ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), e);
						}
					}
					
					// A positive residue still left is spread over whole-quantity lines in
					// ValueDescComparator order, in steps of quantity x 0.01. With residue 0.06
					// and quantity 3 the step is 0.03, so 2 cents per unit are added and the
					// residue reaches zero.
					if (resar.isPositive())
					{
						Collections.sort(forSortingNonZQuantity, new ValueDescComparator(this));
						
						for (int i = 0; i < forSortingNonZQuantity.size(); ++i)
						{
							try
							{
								ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(((SortEntry2)forSortingNonZQuantity.get(i)).index.intValue());
								
								if (item.getQuantity().compareTo(TNumbersFactory.ONE) >= 0)
								{
									INumber quantityOne = item.getQuantity().multiply(fraction);
									
									// there can be several pieces to be added in one shot
									if (quantityOne.compareTo(resar) <= 0)
									{
										if (item.getGrossValue().compareTo(quantityOne) > 0)
										{
											// fits is the number of whole steps the residue
											// allows, capped by the number the line's gross value
											// holds; the line changes only if its gross stays
											// above what is added.
											INumber fits = resar.divideAndRemainder(quantityOne)[0];
											INumber[] possible = item.getGrossValue().divideAndRemainder(quantityOne);
											if (possible[0].compareTo(fits) < 0)
											{
												fits = possible[0];
											}
											
											INumber toAdd = fits.multiply(fraction);
											INumber fitsAdd = toAdd.multiply(item.getQuantity());
											if (item.getGrossValue().compareTo(fitsAdd) > 0)
											{
												item.setValueDiscountInPrice(item.getValueDiscountInPrice().add(toAdd));
												
												super.setItem(((SortEntry2)forSortingNonZQuantity.get(i)).index.intValue(), item);
												resar = resar.subtract(fitsAdd);
												
												if (resar.isZero())
												{
													break;
												}
											}
										}
									}
								}
							}
							catch (Throwable e)
							{
								ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), e);
							}
						}
					}
				}
			}
		}
		
		// Lines are summed into two calculators, extra products apart from the rest, whose entries
		// are merged into vatSummary, the main ones first. Deposits go to the deposit totals
		// instead of VAT, prepaid lines also add to totalPrepaid, and every counted line adds its
		// discount and loyalty points, deposits included.
		VatRateCalculator tempTr = VatRateFactory.createRoundingCalculator();
		VatRateCalculator tempVatT = VatRateFactory.createRoundingCalculator();
		
		for (int i = 0; i < super.getItemCount(); ++i)
		{
			try
			{
				ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(i);
				if (!item.isDeleted())
				{
					if ((item.getProduct().getType() != ItemType.GASTROSET) ||
						(item.getProduct().getGastroFlags().isFirstFlag()))
					{
						if (!item.isNonStock())
						{
							if (item.getProduct().isPrepaid())
							{
								totalPrepaid = totalPrepaid.add(item.getGrossValue());
							}
							if (item.getProduct().isPackage())
							{
								if (item.isReturn())
								{
									depositReturned = depositReturned.add(item.getGrossValue());
								}
								else
								{
									depositSold = depositSold.add(item.getGrossValue());
								}
							}
							else
							{
								// With calculateByNetto each line brings its own net, VAT and
								// gross, and all non-deposit lines, extra products included, go to
								// the main calculator.
								if (calculateByNetto)
								{
									tempTr.addRateAmounts(item.getVatRate(), item.getNetValue(), item.getTotalVat(), item.getGrossValue());
								}
								else if (item.getProduct().isExtra())
								{
									tempVatT.addRate(item.getVatRate(), item.getGrossValue());
								}
								else
								{
									tempTr.addRate(item.getVatRate(), item.getGrossValue());
								}
							}
							
							totalDiscount = totalDiscount.add(item.getDiscountTotal());
							loyaltyPoints = loyaltyPoints.add(item.getLoyaltyPointsValue());
						}
					}
				}
			}
			catch (ReceiptException2 hy)
			{
				ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), hy);
			}
			catch (VatRateException e)
			{
				e.printStackTrace();
				ReceiptRefundFactory.getLogger().log(Level.INFO, Messages.getBundle().getString("TReceipt.Blad_podczas_sumowania_paragonu"), e);
			}
		}
		recalcBillTotal();

		INumber vatvat = TNumbersFactory.ZERO.add((tempTr.getTotalGross()).subtract(tempTr.getTotalGross())).add((tempVatT.getTotalGross()).subtract(tempVatT.getTotalGross()));

		try
		{
			for (int i = 0; i < tempTr.getCount(); ++i)
			{
				vatSummary.addEntry(tempTr.getEntry(i));
			}
		}
		catch (VatRateException e)
		{
			e.printStackTrace();
		}
		try
		{
			for (int i = 0; i < tempVatT.getCount(); ++i)
			{
				vatSummary.addEntry(tempVatT.getEntry(i));
			}
		}
		catch (VatRateException e)
		{
			e.printStackTrace();
		}

		totalDiscount = totalDiscount.add(vatvat);
		
		// totalToPay is gross plus deposits sold minus deposits returned plus bills, so 100 + 2 -
		// 1 + 20 gives 121.
		totalBrutto = vatSummary.getTotalGross();
		totalVat = vatSummary.getTotalTax();
		totalNetto = vatSummary.getTotalNet();
		totalToPay = totalBrutto;
		totalToPay = totalToPay.add(depositSold);
		totalToPay = totalToPay.subtract(depositReturned);
		totalToPay = totalToPay.add(totalBill);
	}
	
	/**
	 * True only in markup mode and for a line whose rule is MARKUP_VALUE or has a zero value.
	 */
	private boolean isMarkupApplicable(boolean handleStorn, ReceiptItem6 item)
	{
		return ((handleStorn) && 
				((item.getDiscountRule().getType() == DiscountMode.MARKUP_VALUE)
				||
					(item.getDiscountRule().getValue().isZero())));
	}
	
	/**
	 * It clears the currency infos of the receipt.
	 */
	@Override
	public void recalculate()
	{
		this.currencyInfos.clear();
	}
	
	/**
	 * It returns the currency infos of the receipt.
	 */
	@Override
	public SaleTotals[] getComponents() throws ReceiptEditingException
	{
		SaleTotals[] temp = new SaleTotals[currencyInfos.size()];
		for (int i = 0; i < currencyInfos.size(); ++i)
		{
			temp[i] = (SaleTotals)currencyInfos.get(i);
		}
		return temp;
	}
	
	/**
	 * It replaces the currency infos of the receipt.
	 */
	@Override
	public void setComponents(SaleTotals[] components)
	{
		// Clears the list first, so the result holds one entry per currency from components, a
		// later entry replacing an earlier one of the same currency.
		recalculate();
		for (SaleTotals info : components)
		{
			addComponent(info);
		}
	}
	
	/**
	 * It adds a currency info to the receipt, replacing the ones of the same currency.
	 */
	@Override
	public void addComponent(SaleTotals curinf)
	{
		// Removes entries with the same currency id before appending; a comparison error stops the
		// removal but the new entry is still appended.
		try
		{
			for (int i = 0; i < currencyInfos.size(); ++i)
			{
				if (((SaleTotals)currencyInfos.get(i)).getCurrency().getId().compareTo(curinf
					.getCurrency().getId()) == 0)
				{
					currencyInfos.remove(i);
				}
			}
		}
		catch (Exception e) {}
		
		currencyInfos.add(curinf);
	}
	
	/**
	 * Splits the active lines into two receipts, extra products in the second and all others in
	 * the first, recalculates both, divides the payments between them and returns the one asked
	 * for, the first unless SECONDARY.
	 */
	@Override
	public ItemCatalog getCatalog(ReceiptRole displayAs) throws ReceiptException2, DataException, VatRateException
	{
		Receipt8 first = new Receipt8(this);
		Receipt8 second = new Receipt8(this);
		for (int i = 0; i < getCount(); ++i)
		{
			ReceiptItem5 item = getLineItem(i);
			if (!item.isDeleted())
			{
				if (!item.getProduct().isExtra())
				{
					first.addItem(item);
				}
				if (item.getProduct().isExtra())
				{
					second.addItem(item);
				}
			}
		}
		first.recalculate();
		second.recalculate();
		splitPayments(first, second);
		if (displayAs == ReceiptRole.SECONDARY)
		{
			return second;
		}
		return first;
	}
	
	/**
	 * toPay is gross plus deposits sold minus deposits returned. If one receipt alone carries that
	 * total it takes the whole payment list, shared by reference, and the other keeps its own.
	 */
	void splitPayments(Receipt8 first, Receipt8 second)
	{
		INumber toPay = getGrossAmount().add(getDiscountTotal()).subtract(getTotalAmount());
		if (first.getTotal().compareTo(toPay) == 0)
		{
			first.currencyInfos = currencyInfos;
		}
		else if (second.getTotal().compareTo(toPay) == 0)
		{
			second.currencyInfos = currencyInfos;
		}
		else
		{
			// Otherwise payments are split in proportion to the two totals, the first receipt's
			// part at 4 places: totals 60 and 40 give 0.6. A combined total of zero leaves both
			// receipts with empty lists.
			ArrayList receiptA = new ArrayList();
			ArrayList receiptB = new ArrayList();
			INumber pay = first.getTotal().add(second.getTotal());
			if (!pay.isZero())
			{
				INumber mult = first.getTotal().divideStd(pay, 4);
				for (int j = 0; j < currencyInfos.size(); ++j)
				{
					SaleTotals currencyInfo = (SaleTotals)currencyInfos.get(j);
					SaleItemGroup[] paymentInfos = currencyInfo.getPaymentEntries();
					// A card or credit payment in the default currency equal to the whole amount
					// is split exactly into the two receipt totals under the same payment form,
					// and the method returns.
					if (currencyInfo.getCurrency().isDefault())
					{
						for (int i = 0; i < paymentInfos.length; ++i)
						{
							if ((paymentInfos[i].getPaymentForm().getType() ==
								PaymentFormType.CARD || paymentInfos[i].getPaymentForm()
								.getType() == PaymentFormType.CREDIT) && 
									paymentInfos[i].getValue().compareTo(toPay) ==
								0)
							{
								CurrencyPayment newComp = new CurrencyPayment(currencyInfo.getCurrency(), currencyInfo.getRate());
								newComp.addPayment(paymentInfos[i].getPaymentForm(), paymentInfos[i].getDescription(), first.getTotal());
								receiptA.add(newComp);
								first.currencyInfos = receiptA;
								CurrencyPayment newComp2 = new CurrencyPayment(currencyInfo.getCurrency(), currencyInfo.getRate());
								newComp2.addPayment(paymentInfos[i].getPaymentForm(), paymentInfos[i].getDescription(), second.getTotal());
								receiptB.add(newComp2);
								second.currencyInfos = receiptB;
								return;
							}
						}
					}
				}
				INumber firstPay = first.getTotal();
				INumber secondPay = second.getTotal();
				for (int j = 0; j < currencyInfos.size(); ++j)
				{
					SaleTotals currencyInfo = (SaleTotals)currencyInfos.get(j);
					SaleItemGroup[] paymentInfos = currencyInfo.getPaymentEntries();
					CurrencyPayment firstPayments = new CurrencyPayment(currencyInfo.getCurrency(), currencyInfo.getRate());
					CurrencyPayment secondPayments = new CurrencyPayment(currencyInfo.getCurrency(), currencyInfo.getRate());
					for (int k = 0; k < paymentInfos.length; ++k)
					{
						// Each payment splits into mult times its value, rounded, and the rest;
						// the last entry of the last currency takes whatever each receipt still
						// needs. With 0.6, cash 70 gives 42 and 28, then a last card of 30 takes
						// the remaining 18 and 12. Balances stop at zero and only positive parts
						// are kept.
						INumber payA = mult.multiply(paymentInfos[k].getValue()).round(2);
						INumber payB = paymentInfos[k].getValue().subtract(payA);
						if ((j == (currencyInfos.size() - 1)) &&
							(k == (paymentInfos.length - 1)))
						{
							payA = firstPay;
							payB = secondPay;
						}
						firstPay = firstPay.subtract(payA);
						secondPay = secondPay.subtract(payB);
						if (firstPay.isNegative())
						{
							firstPay = TNumbersFactory.ZERO;
						}
						if (secondPay.isNegative())
						{
							secondPay = TNumbersFactory.ZERO;
						}
						if (payA.isPositive())
						{
							firstPayments.addPayment(paymentInfos[k].getPaymentForm(), paymentInfos[k].getDescription(), payA);
						}
						if (payB.isPositive())
						{
							secondPayments.addPayment(paymentInfos[k].getPaymentForm(), paymentInfos[k].getDescription(), payB);
						}
					}
					if (firstPayments.getPaymentEntries().length > 0)
					{
						receiptA.add(firstPayments);
					}
					if (secondPayments.getPaymentEntries().length > 0)
					{
						receiptB.add(secondPayments);
					}
				}
			}
			first.currencyInfos = receiptA;
			second.currencyInfos = receiptB;
		}
	}
	
	/**
	 * True when the receipt holds any line.
	 */
	@Override
	public Boolean getFlag()
	{
		if (super.getItemCount() > 0)
		{
			return new Boolean(true);
		}
		return new Boolean(false);
	}

	/**
	 * Sets the content of the query result row.
	 *
	 * @param incomingRecord The query result row.
	 * @throws DataException When getting the values from <i>incomingRecord</i> fails.
	 */
	@Override
	public void setRecord(FieldAccessor incomingRecord) throws DataException
	{
		super.loadFrom(incomingRecord);
		
		// SystemNumber may come as text, which must parse as an integer, or as a number.
		if (incomingRecord.has("SystemNumber"))
		{
			if (incomingRecord.getType("SystemNumber") == DataType4.STRING)
			{
				setStatus(new Integer(incomingRecord.getString("SystemNumber")).intValue());
			}
			else
			{
				setStatus(incomingRecord.getInteger("SystemNumber").intValue());
			}
		}
		// For each stored line with a positive ReceiptItemId and a UUID, the line with the same
		// UUID takes that id; each update goes through setLineItem, so finish() runs once per
		// matched line.
		if (incomingRecord.has("DocItems"))
		{
			ValueList3 items = incomingRecord.getList("DocItems");
			for (int i = 0; i < items.size(); ++i)
			{
				FieldAccessor tmp = (FieldAccessor)items.getItem(i);
				if (tmp.has("ReceiptItemId"))
				{
					if ((tmp.getInteger("ReceiptItemId") != null) && (tmp.getInteger("ReceiptItemId").intValue()) > 0)
					{
						if (tmp.has("UUID"))
						{
							UUID itemUuid = UUID.fromString(tmp.getString("UUID"));
							Integer itemId = tmp.getInteger("ReceiptItemId");
							
							for (int j = 0; j < getCount(); ++j)
							{
								try
								{
									ReceiptItem6 item = (ReceiptItem6)getLineItem(j);
									if (item.getUuid() != null && item.getUuid().compareTo(itemUuid) == 0)
									{
										item.setReceiptItemId(itemId.intValue());
										setLineItem(j, item);
										break;
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public synchronized int getSequence() throws ReceiptException2
	{
		if (systemNumber == null)
		{
			throw new ReceiptException2(SaleErrorCode.SYSTEM_NUMBER_NOT_SET);
		}
		return systemNumber.intValue();
	}
	
	@Override
	public synchronized void setStatus(int nr)
	{
		this.systemNumber = new Integer(nr);
	}
	
	/**
	 * Appends new ItemData built from each given line and recalculates, so totalBill and
	 * totalToPay include them.
	 */
	@Override
	public synchronized void setLines(ReceiptLine3[] lines)
	{
		for (int i = 0; i < lines.length; ++i)
		{
			billInfos.add(new ItemData(lines[i]));
		}
		finish();
	}
	
	/**
	 * Returns a new ItemData built from the stored line rather than the stored object.
	 */
	@Override
	public synchronized ReceiptLine3 getLine(int index) throws ReceiptException2
	{
		if (index >= 0 && index < billInfos.size())
		{
			return new ItemData((ReceiptLine3)billInfos.get(index));
		}
		throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);
	}
	
	@Override
	public synchronized int getPaymentCount()
	{
		return billInfos.size();
	}
	
	/**
	 * An index out of range throws before anything changes; a removal recalculates the totals.
	 */
	@Override
	public synchronized void removeLine(int index) throws ReceiptException2
	{
		if (index >= 0 && index < billInfos.size())
		{
			billInfos.remove(index);
		}
		else
		{
			throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);
		}
		finish();
	}
	
	@Override
	public synchronized void normalize()
	{
		billInfos.clear();
		finish();
	}

	/**
	 * Returns totalBill from the last finish(); getGrossTotal below returns totalPrepaid.
	 */
	@Override
	public synchronized INumber getNetTotal()
	{
		return TNumbersFactory.createNumber(totalBill);
	}
	
	@Override
	public synchronized INumber getGrossTotal()
	{
		return TNumbersFactory.createNumber(totalPrepaid);
	}
	
	/**
	 * Each bill line adds its gross, net and tax, the amounts stored as Value, Interest and Fee;
	 * 50 + 1.20 + 2 gives 53.20.
	 */
	private void recalcBillTotal()
	{
		totalBill = TNumbersFactory.ZERO;
		for (int i = 0; i < billInfos.size(); ++i)
		{
			totalBill = totalBill.add(((ReceiptLine3)billInfos.get(i)).getGross());
			totalBill = totalBill.add(((ReceiptLine3)billInfos.get(i)).getNet());
			totalBill = totalBill.add(((ReceiptLine3)billInfos.get(i)).getTax());
		}
	}

	/**
	 * Returns the record of this receipt.
	 *
	 * @return The query result row.
	 */
	@Override
	public FieldAccessor getRecord()
	{
		// Builds the struct key by key and hands it to super.toRecord at the end; the totals
		// written are those of the last finish().
		FieldStruct ret = new FieldStruct();
		
		if (answersOnFinish != null)
		{
			ret.set("AnswersOnFinish", answersOnFinish);
		}
		
		if (extOperatorId != null)
		{
			ret.set("ExtOperatorId", extOperatorId.copy());
		}
		
		// frozenDocId is always written and must not be null.
		ret.set("FrozenDocId", frozenDocId.copy());
		
		if (customerCard != null)
		{
			ret.set("CustomerCardCode", customerCard.getTableName());
			CalendarDate ddd = customerCard.getDefault();
			if (ddd != null)
			{
				ret.set("CustomerCardValidDate", ddd.toTimestamp());
			}
			
			ret.set("CustomerCode", customerCard.getAlias());
		}
		if (customer != null)
		{
			ret.set("CustomerId", customer.getId());
			ret.set("CustomerPrintData", DocumentFactory4.toPrintData(customer));
		}
		if (taxPayer != null)
		{
			ret.set("TaxPayerId", taxPayer.getId());
			ret.set("TaxPayerPrintData", DocumentFactory4.toPrintData(taxPayer));
		}
		if (carType != null)
			ret.set("CarType", carType);
		if (petrolComment != null)
			ret.set("PetrolComment", petrolComment);
		if (mileage != null)
			ret.set("Mileage", mileage);
		if (carDriverName != null)
			ret.set("CarDriverName", carDriverName);
		if (carLicensePlate != null)
			ret.set("CarLicensePlate", carLicensePlate);
		if (commentOnReceipt != null)
			ret.set("CommentOnReceipt", commentOnReceipt);
		if (description != null)
			ret.set("Description", description);
		if (kitchenComment != null)
			ret.set("KitchenComment", kitchenComment);
		if (roomReservationId != null)
			ret.set("RoomReservationId", roomReservationId);
		
		if (deliveryDriverId != null)
			ret.set("DeliveryDriverId", deliveryDriverId.copy());
		
		// Coupons are written as code, or as code=value with two decimals for a positive value
		// discount, the form the constructor splits again.
		if (loyaltyCoupons.size() > 0)
		{
			ret.set("AdditionalLoyaltyCouponType", loyaltyCouponType.name());
			
			StructValue couponLines = new StructValue(DataType4.STRING);
			for (int i = 0; i < loyaltyCoupons.size(); ++i)
			{
				try
				{
					CouponLine line = (CouponLine)loyaltyCoupons.get(i);
					String value = line.getCode();
					if (line.getDiscount().getType() == DiscountMode.VALUE && line.getDiscount().getValue().isPositive())
					{
						value += "=" + line.getDiscount().getValue().toStringFormatted("0.00");
					}
					couponLines.add(value);
				}
				catch (DataException e) {}
			}
			ret.set("AdditionalLoyaltyCoupon", couponLines);
		}

		// Rules whose getDate() is in notifiedRuleIds are marked NOTIFY_READ before being
		// serialized; a rule that serializes to null or fails is left out.
		if (loyaltyWebRules.size() > 0)
		{
			StructValue rules = new StructValue(DataType4.STRUCT);
			for (int i = 0; i < loyaltyWebRules.size(); ++i)
			{
				try
				{
					PointsDocument rule = (PointsDocument)loyaltyWebRules.get(i);
					if (notifiedRuleIds.contains(rule.getDate()))
					{
						rule.setResult(ProcessResult.NOTIFY_READ);
					}
					FieldStruct recRule = RuleFactory2.serializeRule(rule);
					if (recRule != null)
					{
						rules.add(recRule);
					}
				}
				catch (DataException | DataException2 e) {}
			}
			ret.set("LoyaltyWebRules", rules);
		}
		if (postalCode.length() > 0)
		{
			ret.set("PostalCode", postalCode);
		}
		if (customerNip.length() > 0)
		{
			ret.set("CustomerNip", customerNip);
		}
		if (customerIsAffiliated != null)
		{
			if (customerNip.length() > 0)
			{
				ret.set("IsCustomerPodmiotPowiazany", customerIsAffiliated);
			}
		}
		
		if (kodKdr.length() > 0)
		{
			ret.set("KodKdr", kodKdr);
		}
			
		if (rabatKdr.isPositive())
		{
			ret.set("RabatKDR", rabatKdr.asBigDecimal());
		}
		
		if (gastroTableNumber != null)
		{
			ret.set("GastroTableNumber", new Integer(gastroTableNumber.intValue()));
		}
		
		if (kitchenOrderNumber != null)
		{
			ret.set("KitchenOrderNumber", new String(kitchenOrderNumber));
		}
		
		if (airlineCode != null)
			ret.set("AirlineCode", airlineCode);
		if (airlineCustomerStatus != null)
			ret.set("AirlineCustomerStatus", Integer.valueOf(AirlineCustomerStatusUtils.toCode(airlineCustomerStatus)));
		if (flightNumber != null)
			ret.set("FlightNumber", flightNumber);
		if (boardingCardNumber != null)
			ret.set("BoardingCardNumber", boardingCardNumber);
		if (targetAirport != null)
			ret.set("TargetAirport", targetAirport);
		
		if (roomReservationName != null)
			ret.set("RoomReservationName", roomReservationName);
		if (roomReservationSymbol != null)
			ret.set("RoomReservationSymbol", roomReservationSymbol);
		if (roomReservationDate != null)
			ret.set("RoomReservationDate", roomReservationDate.toTimestamp());
		// ValueDiscount is always written as zero, and the constructor reads it back into
		// valueDiscount.
		ret.set("ValueDiscount", TNumbersFactory.ZERO.asBigDecimal());
		ret.set("TotalDiscount", totalDiscount.asBigDecimal());
		ret.set("TotalBrutto", totalBrutto.asBigDecimal());
		ret.set("TotalNetto", totalNetto.asBigDecimal());
		ret.set("TotalVat", totalVat.asBigDecimal());
		ret.set("DepositSold", depositSold.asBigDecimal());
		ret.set("DepositReturned", depositReturned.asBigDecimal());
		ret.set("TotalToPay", totalToPay.asBigDecimal());
		ret.set("TotalBill", totalBill.asBigDecimal());
		ret.set("TotalPrepaid", totalPrepaid.asBigDecimal());
		ret.set("TotalLoyaltyPoints", loyaltyPoints.asBigDecimal());
		ret.set("IsfiscalPresent", Boolean.valueOf(fiscalPresent));
		ret.set("ApplicationType", applicationType.toString());
		ret.set("PriceLevel", priceLevel);
		
		// Groups are written as lists of node indexes, the map as Key/Value pairs and the UUID map
		// as ChildUUID/ParentUUID pairs, the keys the constructor reads back when parent ids
		// rebuild nothing.
		if (itemGroups.size() > 0)
		{
			StructValue allGroups = new StructValue(DataType4.TABLE);
			for (int i = 0; i < itemGroups.size(); ++i)
			{
				StructValue group = new StructValue(DataType4.INTEGER);
				TreeNode2[] curGroup = (TreeNode2[])itemGroups.get(i);
				try
				{
					for (int j = 0; j < curGroup.length; ++j)
					{
						group.add(new Integer(curGroup[j].getIndex()));
					}
					allGroups.add(group);
				}
				catch (DataException e)
				{
					e.printStackTrace();
				}
			}
			ret.set("ItemGroups", allGroups);
		}
		
		if (itemGroupMap.size() > 0)
		{
			StructValue allGroups = new StructValue(DataType4.STRUCT);
			Map.Entry ent = null;
			for (Iterator it = itemGroupMap.entrySet().iterator(); it.hasNext(); )
			{
				ent = (Map.Entry)it.next();
				
				FieldStruct group = new FieldStruct();
				group.set("Key", (Integer) ent.getKey());
				group.set("Value", (Integer)ent.getValue());
				try
				{
					allGroups.add(group);
				}
				catch (DataException e)
				{
					e.printStackTrace();
				}
			}
			ret.set("ItemGroupMap", allGroups);
		}

		if (itemGroupMapUUID.size() > 0)
		{
			StructValue allGroups = new StructValue(DataType4.STRUCT);
			Map.Entry ent = null;
			for (Iterator it = itemGroupMapUUID.entrySet().iterator(); it.hasNext(); )
			{
				ent = (Map.Entry)it.next();

				FieldStruct group = new FieldStruct();
				group.set("ChildUUID", ((UUID)ent.getKey()).toString());
				group.set("ParentUUID", ((UUID)ent.getValue()).toString());
				try
				{
					allGroups.add(group);
				}
				catch (DataException e)
				{
					e.printStackTrace();
				}
			}
			ret.set("ItemGroupMapUUID", allGroups);
		}
		
		// VAT entries and bill lines are always written, even when empty; a bill line's three
		// amounts go out as Value, Interest and Fee.
		StructValue vatAmounts = new StructValue(DataType4.STRUCT);
		VatRateAmounts[] tab = getVatSummaries();
		for (int i = 0; i < tab.length; ++i)
		{
			FieldStruct record = new FieldStruct();
			record.set("Brutto", tab[i].getBrutto().asBigDecimal());
			record.set("Netto", tab[i].getNetto().asBigDecimal());
			record.set("Vat", tab[i].getVat().asBigDecimal());
			record.set("VatRate", tab[i].getVatRate().toData());
			try
			{
				vatAmounts.add(record);
			}
			catch (DataException e)
			{
				e.printStackTrace();
			}
		}
		ret.set("VatRateInfo", vatAmounts);
		
		StructValue bills = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < billInfos.size(); ++i)
		{
			FieldStruct bill = new FieldStruct();
			bill.set("Value", ((ReceiptLine3)billInfos.get(i)).getGross().asBigDecimal());
			bill.set("Interest", ((ReceiptLine3)billInfos.get(i)).getNet().asBigDecimal());
			bill.set("Fee", ((ReceiptLine3)billInfos.get(i)).getTax().asBigDecimal());
			bill.set("Reason", new String(((ReceiptLine3)billInfos.get(i)).getName()));
			bill.set("Issuer", new String(((ReceiptLine3)billInfos.get(i)).getCode()));
			bill.set("Barcode", new String(((ReceiptLine3)billInfos.get(i)).getUnit()));
			bill.set("Type", ((ReceiptLine3)billInfos.get(i)).getIndex());
			bill.set("Service", new String(((ReceiptLine3)billInfos.get(i)).getComment()));
			try
			{
				bills.add(bill);
			}
			catch (DataException e)
			{
				e.printStackTrace();
			}
		}
		ret.set("BillInfo", bills);
		
		StructValue curInfos = new StructValue(DataType4.STRUCT);
		// This local array shadows the currencyInfos field and holds what getComponents returns.
		SaleTotals[] currencyInfos = null;
		try
		{
			currencyInfos = getComponents();
		} catch (ReceiptEditingException hr)
		{
			hr.printStackTrace();
		}
		for (int i = 0; i < currencyInfos.length; ++i)
		{
			FieldStruct cur = new FieldStruct();
			cur.set("Currency", currencyInfos[i].getCurrency().toRecord());
			cur.set("CurrencyRate", currencyInfos[i].getRate().asBigDecimal());
			cur.set("CurrencyCode", currencyInfos[i].getCurrency().getCode());
			cur.set("Total", currencyInfos[i].getTotal().asBigDecimal());
			cur.set("TotalInCurrency", currencyInfos[i].getTotalInCurrency().asBigDecimal());
			cur.set("Change", currencyInfos[i].getChange().asBigDecimal());
			cur.set("ChangeInCurrency", currencyInfos[i].getChangeInCurrency().asBigDecimal());
			StructValue paymentForms = new StructValue(DataType4.STRUCT);
			SaleItemGroup[] paymentEntries = currencyInfos[i].getPaymentEntries();
			for (int j = 0; j < paymentEntries.length; ++j)
			{
				FieldStruct paymentForm = new FieldStruct();
				paymentForm.set("Value", paymentEntries[j].getValue().asBigDecimal());
				paymentForm.set("ValueInCurrency", paymentEntries[j].getValueInCurrency().asBigDecimal());
				paymentForm.set("Description", paymentEntries[j].getDescription());
				paymentForm.set("PaymentForm", paymentEntries[j].getPaymentForm().getCurrency());
				try
				{
					CouponsTransaction[] couponTrans = paymentEntries[j].getCoupons();
					StructValue coupons = new StructValue(DataType4.STRUCT);
					for (int k = 0; k < couponTrans.length; ++k)
					{
						CouponsTransaction coupon = couponTrans[k];
						FieldStruct dbRec = new FieldStruct();
						dbRec.set("Barcode", coupon.getBarcode());
						dbRec.set("Value", coupon.getValue().asBigDecimal());
						dbRec.set("TransactionTime", coupon.getTransactionTime().toTimestamp());
						dbRec.set("TransactionId", coupon.getTransactionId());
						dbRec.set("ServiceName", coupon.getServiceName());
						dbRec.set("CouponType", Integer.valueOf(CouponsFactory.getPaymentTypeCode(coupon.getType())));
						coupons.add(dbRec);
					}
					paymentForm.set("Coupons", coupons);
					
					paymentForms.add(paymentForm);
				}
				catch (DataException e)
				{
					e.printStackTrace();
				}
			}
			cur.set("PaymentForms", paymentForms);
			try
			{
				curInfos.add(cur);
			}
			catch (DataException e)
			{
				e.printStackTrace();
			}
		}
		ret.set("CurrencyInfo", curInfos);
		
		// SystemNumber is written as text, which both the constructor and setRecord accept.
		if (systemNumber != null)
		{
			ret.set("SystemNumber", new Integer(systemNumber.intValue()).toString());
		}
		
		// PosNumber is written only when it is not zero.
		if (posNumber.intValue() != 0)
		{
			ret.set("PosNumber", posNumber);
		}
		
		if (parentFrozenDocId != null)
		{
			ret.set("ParentFrozenDocId", parentFrozenDocId);
		}
		
		if (orderFromCustomerDocId != null)
		{
			ret.set("OrderFromCustomerDocumentId", orderFromCustomerDocId);
		}
		
		if (doNotChangeStock)
		{
			ret.set("IsNotChangeStockOnPcmSynchronization", Boolean.valueOf(doNotChangeStock));
		}
		
		if (externalReceiptIssueDocId != null)
		{
			ret.set("ExternalReceiptIssueDocumentId", externalReceiptIssueDocId);
		}

		if (cashRegisterNumber != null && cashRegisterNumber.length() > 0)
		{
			ret.set("NrUnikatowyKasy", cashRegisterNumber);
		}
		
		// Active lines go to DocItems; cancelled lines not removed go to DeletedDocItems and their
		// gross into a separate summary written as DeletedVatRateInfo; removed lines are not
		// written at all.
		StructValue items = new StructValue(DataType4.STRUCT);
		StructValue items3 = new StructValue(DataType4.STRUCT);
		VatRateCalculator deleted = VatRateFactory.createRoundingCalculator();
		
		for (int i = 0; i < getCount(); ++i)
		{
			try
			{
				ReceiptItem6 item = (ReceiptItem6)getLineItem(i);
				if (item.isDeleted())
				{
					if (!item.isRemoved())
					{
						items3.add(item.getFields());
						deleted.addRate(item.getVatRate(), item.getGrossValue());
					}
				}
				else
				{
					items.add(item.getFields());
				}
			}
			catch (DataException e)
			{
				e.printStackTrace();
			}
			catch (ReceiptException2 hy)
			{
				hy.printStackTrace();
			}
			catch (VatRateException e)
			{
				e.printStackTrace();
			}
		}
		
		// The rounding method is written as 1, 2 or 3, the codes the constructor maps back; any
		// other method writes 0.
		int index = 0;
		switch (discountRoundupMethod)
		{
		case DISCOUNT_IN_PRICE:
			index = 1;
			break;
		case DISCOUNT_IN_VALUE_1:
			index = 2;
			break;
		case DISCOUNT_IN_VALUE_2:
			index = 3;
			break;
		default:
			break;
		}
		
		ret.set("DiscountRoundupMethod", new Integer(index));
		ret.set("CalculateByNetto", Boolean.valueOf(calculateByNetto));
		ret.set("DocItems", items);
		ret.set("DeletedDocItems", items3);
		
		StructValue deletedVat = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < deleted.getCount(); ++i)
		{
			try
			{
				VatRateAmounts delta = deleted.getEntry(i);
				FieldStruct deltaData = new FieldStruct();
				deltaData.set("Brutto", delta.getBrutto().asBigDecimal());
				deltaData.set("Netto", delta.getNetto().asBigDecimal());
				deltaData.set("Vat", delta.getVat().asBigDecimal());
				deltaData.set("VatRate", delta.getVatRate().toData());
				deletedVat.add(deltaData);
			}
			catch (VatRateException e) {}
			catch (DataException e)
			{
				e.printStackTrace();
			}
		}
		
		if ((connectedDocuments != null) && (connectedDocuments.size() > 0))
		{
			StructValue docs = new StructValue(DataType4.STRUCT);
			Map.Entry ent = null;
			for (Iterator it = connectedDocuments.entrySet().iterator(); it.hasNext(); )
			{
				ent = (Map.Entry)it.next();
				
				FieldStruct doc = new FieldStruct();
				doc.set("ConnectedDocumentId", (Value2) ent.getKey());
				doc.set("Type", (Integer)ent.getValue());
				try
				{
					docs.add(doc);
				}
				catch (DataException e)
				{
					e.printStackTrace();
				}
			}
			ret.set("ConnectedDocument", docs);
		}
		ret.set("DeletedVatRateInfo", deletedVat);
		
		if (serviceRequestId != null)
		{
			ret.set("ServiceRequestId", serviceRequestId);
		}
		ret.set("LoyaltyTransactionId", loyaltyTransactionId);
		
		if (customerCannotBeChanged)
		{
			ret.set("CustomerCannotBeChanged", Boolean.valueOf(customerCannotBeChanged));
		}
		
		// Weights are written only as their sum.
		if (weights.size() > 0)
		{
			INumber temp = TNumbersFactory.ZERO;
			for (INumber val : (List<INumber>)weights)
			{
				temp = temp.add(val);
			}
			ret.set("ReceiptWeightTotal", temp.asBigDecimal());
		}
		
		if (primaryAux != null)
		{
			FieldStruct invoiceRecord = new FieldStruct();
			invoiceRecord.set("IsExternal", Boolean.valueOf(primaryAux.isEnabled()));
			invoiceRecord.set("DocumentNumber", primaryAux.getCardNumber());
			invoiceRecord.set("DocumentDate", primaryAux.getTerminal().toTimestamp());
			invoiceRecord.set("DocumentId", primaryAux.getCode());
			invoiceRecord.set("ExternalId", primaryAux.getDescription());
			invoiceRecord.set("CustomerExternalId", primaryAux.getNote());
			invoiceRecord.set("TaxPayerExternalId", primaryAux.getDetails());
			// also under the names the constructor reads: a refund rebuilds the sold receipt from this record
			invoiceRecord.set("DateTime", primaryAux.getTerminal().toTimestamp());
			invoiceRecord.set("DocNumber", primaryAux.getCardNumber());
			invoiceRecord.set("DocId", primaryAux.getCode());
			ret.set("InvoiceInfo", invoiceRecord);
		}
		
		// The session setting is copied into the record as 1 when it is on.
		if (MainApplication.getSessionManager().isZawszePelnyKodKartyJakoKodKlienta())
		{
			ret.set("ZawszePelnyKodKartyJakoKodKlienta", Integer.valueOf(1));
		}
		
		return super.toRecord(ret);
	}
	
	/**
	 * Always 0 for this receipt.
	 */
	@Override
	public INumber getPaidTotal()
	{
		return TNumbersFactory.ZERO;
	}
	
	/**
	 * True while a receipt value discount other than zero is set.
	 */
	@Override
	public boolean hasDiscount()
	{
		return !valueDiscount.isZero();
	}
	
	@Override
	public INumber getBaseAmount()
	{
		return TNumbersFactory.createNumber(valueDiscount);
	}
	
	/**
	 * Setting the same value again does nothing, not even a recalculation. Otherwise the old value
	 * goes to previousTotal, each active line learns through applyRabat whether a receipt discount
	 * applies, and finish() spreads the new value. Outside MARKUP_VALUE, changing from 10 to 0
	 * leaves previousTotal 10, so finish() still runs the distribution and sets every share back
	 * to zero.
	 */
	@Override
	public void addDiscount(INumber value, DiscountMode aType)
	{
		if (valueDiscount.compareTo(value) == 0)
		{
			return;
		}
		previousTotal = valueDiscount;
		valueDiscount = TNumbersFactory.createNumber(value);
		
		discountType = aType;
		for (int i = 0; i < super.getItemCount(); ++i)
		{
			try
			{
				ReceiptItem6 item = (ReceiptItem6)super.getDocumentItem(i);
				if (!item.isDeleted())
				{
					try
					{
						if (value.isZero())
						{
							item.applyRabat(false);
						}
						else
						{
							item.applyRabat(true);
						}
					} catch (ReceiptEditingWarning hv) {}
					
					super.setItem(i, item);
				}
			}
			catch (ReceiptException2 hy)
			{
				hy.printStackTrace();
			}
		}
		finish();
	}

	/**
	 * Sets vatRoundingMode, which the next finish() reads; no recalculation runs here.
	 */
	@Override
	public void setPriceLevel(VdprMode z)
	{
		vatRoundingMode = z;
	}
	
	@Override
	public VdprMode getVdpr()
	{
		return vatRoundingMode;
	}
	
	/**
	 * Sets the rounding method for new lines, pushes it to every active line, then recalculates.
	 */
	@Override
	public void setMode(DiscountType3 y)
	{
		discountRoundupMethod = y;
		
		for (int i = 0; i < super.getItemCount(); ++i)
		{
			try
			{
				ReceiptItem5 item = (ReceiptItem5)super.getDocumentItem(i);
				if (!item.isDeleted())
				{
					item.setDiscountMode(y);
					super.setItem(i, item);
				}
			}
			catch (ReceiptException2 hy)
			{
				hy.printStackTrace();
			}
		}
		finish();
	}
	
	@Override
	public DiscountType3 getDiscountType()
	{
		return discountRoundupMethod;
	}
	
	@Override
	public String getSeriesName()
	{
		return customerCardCode;
	}
	
	@Override
	public void setSeriesName(String code)
	{
		customerCardCode = code;
	}
	
	/**
	 * Looks up the external operator by id; with no id, or when the lookup fails, it throws
	 * EXT_OPERATOR_NOT_SET, logging the failure as a warning.
	 */
	@Override
	public Operator2 getOperator() throws ReceiptException2
	{
		if (extOperatorId == null)
		{
			throw new ReceiptException2(SaleErrorCode.EXT_OPERATOR_NOT_SET);
		}
		Operator2 ext = null;
		try
		{
			ext = ReceiptRefundFactory.getSession().getCustomers().findOperator(extOperatorId);
		}
		catch (MessageException e) 
		{
			ReceiptRefundFactory.getLogger().log(Level.WARNING, "", e);
			throw new ReceiptException2(SaleErrorCode.EXT_OPERATOR_NOT_SET);
		}
		catch (ShiftException e)  
		{
			ReceiptRefundFactory.getLogger().log(Level.WARNING, "", e);
			throw new ReceiptException2(SaleErrorCode.EXT_OPERATOR_NOT_SET);
		}
		return ext;
	}
	
	/**
	 * A null operator clears the id; otherwise a copy of its id is kept.
	 */
	@Override
	public void setOperator(Operator2 operator)
	{
		if (operator == null)
			extOperatorId = null;
		else
			extOperatorId = operator.getId().copy();
	}
	
	/**
	 * This and the following text getters return an empty string for a null field; getCashierTitle
	 * below returns null as it stands.
	 */
	@Override
	public String getSerial()
	{
		return (carType == null) ?"" : carType;
	}
	
	@Override
	public void setSerial(String au)
	{
		carType = au;
	}
	
	@Override
	public String getSignature()
	{
		return groupsGtu;
	}
	
	@Override
	public String getRemarks()
	{
		return (petrolComment == null) ? "" : petrolComment;
	}
	
	@Override
	public void setRemarks(String av)
	{
		petrolComment = av;
	}
	
	@Override
	public String getFooterText()
	{
		return (mileage == null) ? "" : mileage;
	}
	
	@Override
	public void setFooterText(String aw)
	{
		mileage = aw;
	}
	
	@Override
	public String getHeaderText()
	{
		return (carDriverName == null) ? "" : carDriverName;
	}
	
	@Override
	public void setHeaderText(String ax1)
	{
		carDriverName = ax1;
	}
	
	@Override
	public String getTrailer()
	{
		return (carLicensePlate == null) ? "" : carLicensePlate;
	}
	
	@Override
	public void setTrailer(String ay)
	{
		carLicensePlate = ay;
	}
	
	@Override
	public void setNoteD(String roomName)
	{
		roomReservationName = roomName;
	}

	@Override
	public String getLabel(){
		return (roomReservationSymbol == null) ? "" : roomReservationSymbol;
	}
	
	@Override
	public void setLabel(String symbol){
		roomReservationSymbol = symbol;
	}

	@Override
	public void setDate2(CalendarDate date){
		roomReservationDate = date;
	}
	
	@Override
	public String getNoteA()
	{
		return (description == null) ?"" : description;
	}
	
	@Override
	public void setNoteA(String az)
	{
		description = az;
	}
	
	@Override
	public String getNoteB()
	{
		return (commentOnReceipt == null) ?"" : commentOnReceipt;
	}
	
	@Override
	public void setNoteB(String aA)
	{
		commentOnReceipt = aA;
	}
	
	@Override
	public String getNoteC()
	{
		return (kitchenComment == null) ?"" : kitchenComment;
	}
	
	@Override
	public void setNoteC(String aB)
	{
		kitchenComment = aB;
	}
	
	/**
	 * Throws GASTRO_TABLE_NUMBER_NOT_SET until a table number is set.
	 */
	@Override
	public int getLineCountValue() throws ReceiptException2
	{
		if (gastroTableNumber == null)
		{
			throw new ReceiptException2(SaleErrorCode.GASTRO_TABLE_NUMBER_NOT_SET);
		}
		return gastroTableNumber.intValue();
	}

	@Override
	public SourceSystem getSource()
	{
		return applicationType;
	}
	
	@Override
	public void setCount(int nr)
	{
		gastroTableNumber =  new Integer(nr);
	}
	
	/**
	 * Throws KITCHEN_ORDER_NUMBER_NOT_SET until a number is set.
	 */
	@Override
	public String getDesc() throws ReceiptException2
	{
		if (kitchenOrderNumber == null)
		{
			throw new ReceiptException2(SaleErrorCode.KITCHEN_ORDER_NUMBER_NOT_SET);
		}
		return kitchenOrderNumber;
	}
	
	@Override
	public void setNumber(String ad)
	{
		kitchenOrderNumber = ad;
	}

	public String getDesc2()
	{
		return (airlineCode == null) ?"" : airlineCode;
	}
	
	public void setAirlineCode(String aG)
	{
		airlineCode = aG;
	}

	/**
	 * Falls back to PASSENGER while no status is set.
	 */
	public PassengerType getAirlineCustomerStatus()
	{
		return (airlineCustomerStatus == null) ? PassengerType.PASSENGER : airlineCustomerStatus;
	}
	
	public void setAirlineCustomerStatus(PassengerType aH)
	{
		airlineCustomerStatus = aH;
	}
	
	@Override
	public String getCashierCode()
	{
		return (flightNumber == null) ?"" : flightNumber;
	}
	
	public void setFlightNumber(String aI)
	{
		flightNumber = aI;
	}
	
	public String getBoardingCardNumber()
	{
		return (boardingCardNumber == null) ?"" : boardingCardNumber;
	}
	
	public void setBoardingCardNumber(String aJ)
	{
		boardingCardNumber = aJ;
	}
	
	@Override
	public String getCashierTitle()
	{
		return (targetAirport == null) ? null : targetAirport;
	}
	
	public void setTargetAirport(String aK)
	{
		targetAirport = aK;
	}
        
	/**
	 * Returns the held list itself, as getIds and getExtras do for their fields, so callers change
	 * the receipt's state through them.
	 */
	@Override
	public ArrayList getItemsList()
	{
		return loyaltyWebRules;
	}
	
	@Override
	public HashSet getIds()
	{
		return notifiedRuleIds;
	}
	
	@Override
	public void setExtras(Map p)
	{
		connectedDocuments = p;
	}
	
	@Override
	public Map getExtras()
	{
		return connectedDocuments;
	}
	
	/**
	 * Returns a copy of the parent id, or null; setCodeValue's counterpart setCode2 stores a copy
	 * and needs a non-null id.
	 */
	@Override
	public Value2 getCode2()
	{
		if (parentFrozenDocId == null)
		{
			return null;
		}
		return parentFrozenDocId.copy();
	}
	
	@Override
	public void setCode2(Value2 id)
	{
		parentFrozenDocId = id.copy();
	}
	
	@Override
	public DiscountContext getDiscountContext()
	{
		return receiptAttributes;
	}
	
	@Override
	public boolean isPrintable()
	{
		return isExternal;
	}
	
	@Override
	public String getPrintText()
	{
		return externalId;
	}
	
	void setPosNumber(int nr)
	{
		posNumber = nr;
	}
	
	/**
	 * Returns the POS number that setPosNumber or the record set.
	 */
	@Override
	public Integer getPrintCount()
	{
		return posNumber;
	}
	
	@Override
	public String getDisplayText() {
		return cashRegisterNumber;
	}
	
	@Override
	public void setFiscalSign(String aO)
	{
		serviceRequestId = aO;
	}
	
	@Override
	public String getFiscalSign()
	{
		return serviceRequestId;
	}
	
	@Override
	public void setCashierName(String aP)
	{
		loyaltyTransactionId = aP;
	}
	
	@Override
	public String getCashierName()
	{
		return loyaltyTransactionId;
	}
	
	@Override
	public Integer getPrintLimit()
	{
		return printerNumber;
	}
	
	/**
	 * The fiscal number is the receipt number the printer returned (PrimaryReceiptNumber, stored
	 * as PrinterNumber); 0 is stored before printing and -1 when an external printer printed it.
	 */
	@Override
	public Integer getFiscalNumber()
	{
		return (printerNumber != null && printerNumber.intValue() > 0) ? printerNumber : null;
	}
	
	@Override
	public FiscalHeader getFiscalHeader()
	{
		return fiscalHeader;
	}
	
	@Override
	public Value2 getCodeValue2()
	{
		return frozenDocId.copy();
	}
        
	/**
	 * Replaces frozenDocId only while it holds no value, so the first id given stays.
	 */
	@Override
	public void setCodeValue(Value2 as)
	{
		if (frozenDocId.isNull())
		{
			frozenDocId = as;
		}
	}
	
	@Override
	public ArrayList getSummaryLines()
	{
		return paymentList;
	}
	
	@Override
	public void addSummaryLine(ReceiptSummaryLine uj)
	{
		paymentList.add(uj);
	}
	
	@Override
	public void clearPayments()
	{
		paymentList.clear();
	}
	
	/**
	 * Collects the lines whose receipt item id is still -1; a read failure is wrapped and rethrown
	 * through SneakyThrows without being declared.
	 */
	@Override
	@SneakyThrows
	public ArrayList getLineAmounts()
	{
		ArrayList ret = new ArrayList();
		for (int i = 0; i<getCount(); ++i)
		{
			ReceiptItem5 item;
			try
			{
				item = getLineItem(i);
			}
			catch (Throwable e)
			{
				throw new Exception(e.getMessage(), e);
			}
			if (item.getReceiptItemId() == -1)
			{
				ret.add(item);
			}
		}
		return ret;
	}
	
	@Override
	public void setGroup(Value2 aQ)
	{
		orderFromCustomerDocId = aQ;
	}
	
	@Override
	public Value2 getGroup()
	{
		return orderFromCustomerDocId;
	}
    
	@Override
	public void setGroupName(String aV)
	{
		cashierText = aV;
	}
	
	@Override
	public String getGroupName()
	{
		return cashierText;
	}
	
	@Override
	public void setFlagOne(boolean externalReceiptFlag)
	{
		this.externalReceiptFlag = externalReceiptFlag;
	}

	@Override
	public boolean isFlagOne()
	{
		return externalReceiptFlag;
	}
        
	@Override
	public void setSplit(boolean doNotChangeStock)
	{
		this.doNotChangeStock = doNotChangeStock;
	}
        
	@Override
	public Value2 getCurrencyCode()
	{
		return externalReceiptIssueDocId;
	}
        
	@Override
	public void setCurrencyCode(Value2 externalReceiptIssueDocId)
	{
		this.externalReceiptIssueDocId = externalReceiptIssueDocId;
	}

	@Override
	public void setPriority(Integer w)
	{
		priceLevel = w;
	}
	
	@Override
	public void setA(boolean cust) {
		customerCannotBeChanged = cust;
	}
        
	@Override
	public boolean isC(){
		return customerCannotBeChanged;
	}
	
	@Override
	public int getFlags() {
		return docType;
	}
		
	@Override
	public void setAdditionalNote(String ae) {
		roomReservationId = ae;
	}
	
	/**
	 * Clearing the suspension recalculates at once; setting it only stops later finish() calls.
	 */
	@Override
	public void setB(boolean suspendRecalc)
	{
		this.suspendRecalc = suspendRecalc;
		if (!suspendRecalc)
		{
			finish();
		}
	}
    
	@Override
	public String[] getTexts()
	{
		return customerTags;
	}
    
	@Override
	public void setTexts(String[] tags)
	{
		customerTags = tags;
	}

	@Override
	public boolean isFinal()
	{
		return hasDeliveryDriver;
	}

	/**
	 * Sets the delivery flag alone, leaving deliveryDriverId as it is.
	 */
	@Override
	public void setFinal(boolean hasDeliveryDriver)
	{
		this.hasDeliveryDriver = hasDeliveryDriver; 
	}

	@Override
	public Value2 getRefCode()
	{
		return deliveryDriverId;
	}

	/**
	 * Stores a copy of id, which must not be null.
	 */
	@Override
	public void setRefCode(Value2 id)
	{
		deliveryDriverId = id.copy();
	}
    
	/**
	 * Keeps the given list itself; getAmountArray returns a new array of its values.
	 */
	@Override
	public void setAmounts(List am) 
	{
		this.weights = am;
	}
    
	@Override
	public INumber[] getAmountArray()
	{
		return (INumber[])weights.toArray(new INumber[weights.size()]);
	}
	
	@Override
	public String getText2()
	{
		return pluginData;
	}

	@Override
	public void setExtra(String an)
	{
		pluginData = an;
	}

	/**
	 * A sales receipt is stored with no print name, original document or source rule, and is no
	 * correction.
	 */
	@Override
	public String getPrintName()
	{
		return null;
	}

	@Override
	public boolean isCorrection()
	{
		return false;
	}

	@Override
	public String getOriginalCode()
	{
		return null;
	}

	@Override
	public Value2 getOriginalDocId()
	{
		return null;
	}

	@Override
	public Value2 getSourceRuleId()
	{
		return null;
	}
}
