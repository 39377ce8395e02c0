/*
 * Holds one cashier's shift clearing. It keeps the shift, cashier and operator identifiers, the
 * shift start and stop, and counters and money totals for receipts, cancellations, stornos,
 * deposits, discounts, bills and prepaids, plus one summary per currency whose items carry
 * per-payment-form figures. A document is either built empty with zeroed totals or read from a
 * FieldAccessor record, where each currencyinfo row becomes a ShiftSummary2 holding one
 * ShiftEntry2 per payment form. getServers writes the same data back out as a FieldStruct with a
 * CurrencyInfo table, and each of its records holds a PaymentForms table. Many ShiftTotals2
 * accessors reach fields whose names differ from the method names, so each method's comment names
 * the field it uses.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashierClearingDoc
  implements ShiftTotals2
{
	/**
	 * Returned by getLastId. The reading constructor derives it from the shift id instead of
	 * reading it from the record.
	 */
	private Value2 cashierId;
	private Value2 operatorId;
	private Value2 shiftId;
	private CalendarDate shiftStart;
	private CalendarDate shiftStop;
	private int canceledReceiptCount;
  private INumber canceledReceiptValue;
  private INumber extraValue = TNumbersFactory.ZERO;
	private INumber totalCashIn;
	private INumber totalCashOut;
	private INumber totalDepositReturned;
	private INumber totalDeposit;
	private INumber totalDiscountReceipt;
	private INumber totalDiscountInvoice;
	private int totalDrawerOpenCount;
	private int totalReceiptCount;
	private int totalStornoCount;
  private INumber totalStornoValue;
	private int receiptWithCashCount;
	private int receiptWithCouponCount;
	private int receiptWithChequeCount;
	private int receiptWithCardCount;
	private int receiptWithTransferCount;
	private int receiptWithNonDefaultCurrencyCount;
	private int receiptWithOtherPaymentFormCount;
	private int receiptReturnedPackageItemCount;
	private BigDecimal cashOnDayOpen;
	/**
	 * Break length in seconds, returned by getSecondaryNumber. The default constructor sets 0, and
	 * the reading constructor narrows the record's decimal to an Integer.
	 */
	private Integer breakInSec;
	private int receiptItemCount;
	/**
	 * Only the reading constructor assigns it, so a default-built document reports 0 through
	 * getNumber.
	 */
	private int docNr;
	/**
	 * Only the reading constructor assigns it, so getDate returns null on a default-built
	 * document.
	 */
	private CalendarDate updateDate;
	private CalendarDate creationDate;
	private int totalBillCount;
  private INumber totalBillValue;
	private int totalPrepaidCount;
  private INumber totalPrepaidValue;
  private INumber totalPercentDiscount;
  private INumber totalValueDiscount;
  private INumber totalReceiptItemsCount;
  private Integer receiptWithDiscountCount;
  private Integer invoiceWithDiscountCount;
  private String externalId;
	/**
	 * Per-currency summaries in insertion order. Every reader casts the elements to SaleSummary,
	 * so anything stored here must be of that type.
	 */
	private ArrayList currencyInfos = new ArrayList();
	
	/**
	 * Builds an empty clearing. All three identifiers get the factory's null id, both shift dates
	 * take the current time from two separate calls, and the money totals start at zero. Fields
	 * not assigned here keep Java defaults: docNr, the item, returned-package and
	 * non-default-currency counters stay 0, and creationDate and updateDate stay null.
	 */
	public CashierClearingDoc()
	{
		CalendarDate start = DateFactory.now();
		CalendarDate stop = DateFactory.now();
		UdrIdFactory idFactory = UdrIdFactoryProvider.create();
					
		this.cashierId = idFactory.nullId();
		this.operatorId = idFactory.nullId();
		this.shiftId = idFactory.nullId();
		this.shiftStart = start;
		this.shiftStop = stop;
    this.canceledReceiptCount = 0;
    this.canceledReceiptValue = TNumbersFactory.ZERO;
		this.totalCashIn = TNumbersFactory.ZERO;
		this.totalCashOut = TNumbersFactory.ZERO;
		this.totalDepositReturned = TNumbersFactory.ZERO;
		this.totalDeposit = TNumbersFactory.ZERO;
		this.totalDiscountReceipt = TNumbersFactory.ZERO;
		this.totalDiscountInvoice = TNumbersFactory.ZERO;
		this.totalDrawerOpenCount = 0;
    this.totalReceiptCount = 0;
    this.totalStornoCount = 0;
    this.totalStornoValue = TNumbersFactory.ZERO;
    this.receiptWithCashCount = 0;
    this.totalBillCount = 0;
    this.totalBillValue = TNumbersFactory.ZERO;
    this.totalPrepaidCount = 0;
    this.totalPrepaidValue = TNumbersFactory.ZERO;
    this.totalPercentDiscount = TNumbersFactory.ZERO;
    this.totalValueDiscount = TNumbersFactory.ZERO;
    this.currencyInfos = new ArrayList();
    this.receiptWithCouponCount = 0;
		this.receiptWithChequeCount = 0;
		this.receiptWithCardCount = 0;
		this.receiptWithTransferCount = 0;
		this.receiptWithOtherPaymentFormCount = 0;
    this.totalReceiptItemsCount = TNumbersFactory.ZERO;
    this.receiptWithDiscountCount = new Integer(0);
    this.invoiceWithDiscountCount = new Integer(0);
		this.breakInSec = new Integer(0);
		this.externalId = "";
	}
	
	
  /**
   * Fills the fields from one stored clearing record and rebuilds the per-currency summaries from
   * its nested currencyinfo and PaymentForms tables. A DataException, ShiftException or
   * MessageException is wrapped in a ServiceException6. Any other runtime exception passes through
   * unwrapped.
   */
  public CashierClearingDoc(FieldAccessor accessor)
    throws ServiceException6
  {
    try
    {
    	// The factory is needed only to turn part of the shift id into the cashier id.
    	UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            			
    	Value2 shiftId = accessor.getValue("ShiftId");
      // The cashier id comes from the second element of the shift id's int array. For an array [7,
      // 42] it becomes intId(42). The shift id must yield at least two ints; otherwise an
      // ArrayIndexOutOfBoundsException escapes, because that exception is not among the caught
      // ones.
      this.cashierId = idFactory.intId(idFactory.getIntArray(shiftId)[1]);
    	this.operatorId = accessor.getValue("Operatorid");
    	this.shiftId = shiftId;
    	this.shiftStart = DateFactory.fromDate(accessor.getDate("ShiftStart"));
    	this.shiftStop = DateFactory.fromDate(accessor.getDate("ShiftStop")); 
    	this.canceledReceiptCount = accessor.getInteger("totalCanceledReceiptCount");
    	this.canceledReceiptValue = TNumbersFactory.createNumber(accessor.getBigDecimal("totalCanceledReceiptValue"));
    	this.totalCashIn = TNumbersFactory.createNumber(accessor.getBigDecimal("totalCashIn"));
    	this.totalCashOut = TNumbersFactory.createNumber(accessor.getBigDecimal("totalCashOut"));
    	this.totalDepositReturned = TNumbersFactory.createNumber(accessor.getBigDecimal("TotalDeposidReturned"));
    	this.totalDeposit = TNumbersFactory.createNumber(accessor.getBigDecimal("TotalDeposid"));
    	this.totalDiscountReceipt = TNumbersFactory.createNumber(accessor.getBigDecimal("totalDiscountReceipt"));
    	this.totalDiscountInvoice = TNumbersFactory.createNumber(accessor.getBigDecimal("totalDiscountInvoice"));
    	this.totalDrawerOpenCount = accessor.getInteger("totalDrawerOpenCount");
    	this.totalReceiptCount = accessor.getInteger("totalReceiptCount");        
    	this.totalStornoCount = accessor.getInteger("totalStornoCount");
    	this.totalStornoValue = TNumbersFactory.createNumber(accessor.getBigDecimal("totalStornoValue"));
    	// The break arrives as a decimal and is narrowed with INumber.asInteger, so any fraction
    	// is handled by that conversion.
    	this.breakInSec = TNumbersFactory.createNumber(accessor.getBigDecimal("breakInSec")).asInteger();
    	this.totalBillCount = accessor.getInteger("totalBillCount");
    	this.totalBillValue = TNumbersFactory.createNumber(accessor.getBigDecimal("totalBillValue"));
    	this.totalPrepaidCount = accessor.getInteger("totalPrepaidCount");
    	this.totalPrepaidValue = TNumbersFactory.createNumber(accessor.getBigDecimal("totalPrepaidValue"));
    	this.totalPercentDiscount = TNumbersFactory.createNumber(accessor.getBigDecimal("totalPercentDiscount"));
    	this.totalValueDiscount = TNumbersFactory.createNumber(accessor.getBigDecimal("totalValueDiscount"));
    	this.docNr = accessor.getInteger("docNr");
    	this.creationDate = DateFactory.fromDate(accessor.getDate("Creation"));
    	this.updateDate = DateFactory.fromDate(accessor.getDate("Update"));
      this.externalId = accessor.getString("externalId");
    	// Only the cash, coupon and card receipt counters are read from the record. Cheque,
    	// transfer and other are set to 0, and the non-default-currency counter keeps its default
    	// 0.
    	this.receiptWithCashCount = accessor.getInteger("TotalReceiptCashCount");
      this.receiptWithCouponCount = accessor.getInteger("TotalReceiptCouponCount");
    	this.receiptWithCardCount = accessor.getInteger("TotalReceiptCardCount");
    	this.receiptWithChequeCount = 0;
    	this.receiptWithTransferCount = 0;
    	this.receiptWithOtherPaymentFormCount = 0;
      this.totalReceiptItemsCount = TNumbersFactory.createNumber(accessor.getBigDecimal("totalreceiptitemssalecount"));
      this.receiptWithDiscountCount = accessor.getInteger("totaldiscountedreceiptcount");
      this.invoiceWithDiscountCount = accessor.getInteger("TotalDiscountedInvoiceCount");
    	// A fresh list, so the summaries hold only this record's currency rows.
    	this.currencyInfos = new ArrayList();
    	ValueList3 curvalinfos = accessor.getTable("currencyinfo");      
  	
    	// Produces one summary per currencyinfo row, appended in row order. An empty table leaves
    	// the list empty.
    	for (int i = 0; i < curvalinfos.size(); i++)
    	{
    		FieldAccessor curvalinfo = (FieldAccessor)curvalinfos.getItem(i);
    		
    		Value2 currencyId = curvalinfo.getValue("currencyid");
    		
    		// The currency definition is looked up by id, and its rate is set to the row's
    		// CurrencyRate before any conversion. Every payment form below is therefore converted
    		// at the rate stored with this clearing.
    		Currency4 currency = MainApplication.getDatabase().getCards().findLineItem(currencyId);
    		
  			currency.setRate(TNumbersFactory.createNumber(curvalinfo.getBigDecimal("CurrencyRate")));
  			
  			// These accumulators are summed over the payment forms below. Nothing is ever added to
  			// balance, so it reaches ShiftSummary2 as zero.
  			INumber total = TNumbersFactory.ZERO;
  			INumber totalInCurrency = TNumbersFactory.ZERO;
  			INumber totalCashier = TNumbersFactory.ZERO;
  			INumber totalCashierInCurrency = TNumbersFactory.ZERO;
  			INumber balance = TNumbersFactory.ZERO;
  			ValueList3 paymentForms = curvalinfo.getTable("PaymentForms");
  		            
  	  	ArrayList paymentInfoList = new ArrayList();
  	
          for (int j = 0; j < paymentForms.size(); j++)
          {
          	FieldAccessor paymentForm = (FieldAccessor)paymentForms.getItem(j);
          	
          	INumber paymentInOnOpen = TNumbersFactory.ZERO;
            // PaymentInOnOpen is optional in a payment-form row and counts as zero when absent.
            // Withdrawal, total, totalcashier, PaymentIn and PaymentOut are read without a
            // presence check.
            if (paymentForm.hasField("PaymentInOnOpen")==true) {
          	paymentInOnOpen = TNumbersFactory.createNumber(paymentForm.getBigDecimal("PaymentInOnOpen"));
            }
            
            INumber withdrawal = TNumbersFactory.createNumber(paymentForm.getBigDecimal("Withdrawal"));
            // A payment form's value is the cash by the records: its saved total (with the opening
            // cash, before the partial pickups) less the pickups. For example, total 120 and
            // Withdrawal 20 give 100, and at rate 4 valueInCurrency is 400.
            INumber value = TNumbersFactory.createNumber(paymentForm.getBigDecimal("total")).subtract(withdrawal);
          	INumber valueInCurrency = value.multiply(currency.getRate());
          	
            // The cashier's declared amount is converted at the same rate. For example,
            // totalcashier 90 at rate 4 gives 360.
            INumber valueCashier = TNumbersFactory.createNumber(paymentForm.getBigDecimal("totalcashier"));
          	INumber valueCashierInCurrency = valueCashier.multiply(currency.getRate());
          	
          	INumber paymentIn = TNumbersFactory.createNumber(paymentForm.getBigDecimal("PaymentIn"));
          	INumber paymentOut = TNumbersFactory.createNumber(paymentForm.getBigDecimal("PaymentOut"));
          	
          	// Running sums across the forms. Take two forms with values 100 and 50 and cashier
          	// amounts 90 and 50 at rate 4. This gives total 150, totalInCurrency 600, totalCashier
          	// 140 and totalCashierInCurrency 560.
          	totalInCurrency = totalInCurrency.add(valueInCurrency);
          	totalCashierInCurrency = totalCashierInCurrency.add(valueCashierInCurrency);
          	totalCashier = totalCashier.add(valueCashier);
          	total = total.add(value);
          	
            // The payment form definition is found by PaymentFormId in the database's
            // getDiscounts() collection and stored as the entry's unit. getServers reads the id
            // back through getUnit().getDetails().
            PaymentForm3 paymentFormDef = MainApplication.getDatabase().getDiscounts().findItem(paymentForm.getValue("PaymentFormId"));
            
            // The per-form figures are stored in ShiftEntry2's general-purpose setters, and
            // getServers reads them back by the same mapping. Unit price holds the record value,
            // discount rate the cashier value, tax rate the cashier value in currency, amount the
            // withdrawal, and category the PaymentCount counter. A change here must be mirrored in
            // getServers.
            ShiftEntry2 paymentInfo = new ShiftEntry2();
          	          	
          	paymentInfo.setCategory(paymentForm.getInteger("PaymentCount"));
            paymentInfo.setUnit(paymentFormDef);
          	paymentInfo.setQuantity(valueInCurrency);
            paymentInfo.setTaxRate(valueCashierInCurrency);
            paymentInfo.setDiscountRate(valueCashier);
            paymentInfo.setUnitPrice(value);
            paymentInfo.setAmount(withdrawal);
            paymentInfo.setSurcharge(paymentIn);
            paymentInfo.setDiscountValue(paymentInOnOpen);
            paymentInfo.setTaxValue(paymentOut);
  
            paymentInfoList.add(paymentInfo);
          }
          // uzupelnijmy przeliczeniowka danych ...

          ShiftSummary2 currencyInfo = new ShiftSummary2(currency, totalInCurrency, totalCashierInCurrency, totalCashier, total, balance);
  				
  	  	// The summary first receives the currency and the sums; the entries are then added in the
  	  	// order the payment forms were read.
  	  	for (int j = 0; j < paymentInfoList.size(); j++)
  	  	{
  	  		currencyInfo.addItem((SaleLine4)paymentInfoList.get(j));
  	  	}
  			
  			this.currencyInfos.add(currencyInfo);
    	}
    }
    catch (DataException e)
    {
      // Only data errors print their stack trace before being wrapped. All three kinds are
      // rethrown with the same message text, TCashierClearingDoc, and the original exception is
      // passed along.
      e.printStackTrace();
      
      throw new ServiceException6("TCashierClearingDoc", e);
    }
    catch (ShiftException e)
    {
      throw new ServiceException6("TCashierClearingDoc", e);
    }
    catch (MessageException e)
    {
      throw new ServiceException6("TCashierClearingDoc", e);
    }
  }  
  
  /**
   * Serializes the clearing into a FieldStruct in this order: header identifiers and dates, scalar
   * totals, a CurrencyInfo table with one record per summary (each with a PaymentForms table),
   * then the counters. shiftStart and shiftStop are dereferenced directly, so they must not be
   * null. Failures while building a currency record are rethrown as a ServiceException6 built from
   * the message alone.
   */
  @Override
  public FieldAccessor getServers()
    throws ServiceException6
  {
    FieldStruct servers = new FieldStruct();
    
    servers.setIdentifier("ShiftId", shiftId);
    servers.setIdentifier("CashierId", cashierId);
    servers.setIdentifier("OperatorId", operatorId);
    servers.setDate("ShiftStart", shiftStart.toJavaDate());
    servers.setDate("ShiftStop", shiftStop.toJavaDate());
    
    // Each nullable money total follows this pattern: null is written as 0, so the struct always
    // carries the field.
    if (totalCashIn != null)
    {
    	servers.setBigDecimal("TotalCashIn", totalCashIn.asBigDecimal());
    }
    else
    {
    	servers.setBigDecimal("TotalCashIn", new BigDecimal(0));
    }
      if (totalCashOut != null)
      {
      	servers.setBigDecimal("TotalCashOut", totalCashOut.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalCashOut", new BigDecimal(0));
      }
      
    if (totalDiscountReceipt != null)
    {
    	servers.setBigDecimal("TotalDiscountReceipt", totalDiscountReceipt.asBigDecimal());
    }
    else
    {
    	servers.setBigDecimal("TotalDiscountReceipt", new BigDecimal(0));
    }
      if (totalDiscountInvoice != null)
      {
      	servers.setBigDecimal("TotalDiscountInvoice", totalDiscountInvoice.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalDiscountInvoice", new BigDecimal(0));
      }
      
    // These int counters are boxed and written unconditionally.
    servers.setInteger("TotalReceiptCount", Integer.valueOf(this.totalReceiptCount));
    servers.setInteger("TotalCanceledReceiptCount", Integer.valueOf(this.canceledReceiptCount));
    servers.setInteger("TotalStornoCount", Integer.valueOf(this.totalStornoCount));
      if (canceledReceiptValue != null)
      {
      	servers.setBigDecimal("TotalCanceledReceiptValue", canceledReceiptValue.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalCanceledReceiptValue", new BigDecimal(0));
      }
      if (totalStornoValue != null)
      {
      	servers.setBigDecimal("TotalStornoValue", totalStornoValue.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalStornoValue", new BigDecimal(0));
      }
      if (totalDeposit != null)
      {
      	servers.setBigDecimal("TotalDeposit", totalDeposit.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalDeposit", new BigDecimal(0));
      }
      if (totalDepositReturned != null)
      {
      	servers.setBigDecimal("TotalDepositReturned", totalDepositReturned.asBigDecimal());
      }
      else
      {
      	servers.setBigDecimal("TotalDepositReturned", new BigDecimal(0));
      }
      
    servers.setInteger("TotalDrawerOpenCount", Integer.valueOf(this.totalDrawerOpenCount));
    // Collects one record per currency summary, in list order, and is attached as CurrencyInfo
    // after the loop.
    StructValue value = new StructValue(DataType4.STRUCT);
    for (int i = 0; i < currencyInfos.size(); i++)
    {
      FieldStruct record = new FieldStruct();
      try
      {
        // The currency id comes from the summary type's getCategory, and IsDefault from its
        // isDefault flag.
        record.setIdentifier("CurrencyId", ((SaleSummary)currencyInfos.get(i)).getType().getCategory());
        record.setBoolean("IsDefault", Boolean.valueOf(((SaleSummary)currencyInfos.get(i)).getType().isDefault()));
        record.setBigDecimal("Total", ((SaleSummary)currencyInfos.get(i)).getSum().asBigDecimal());
        record.setBigDecimal("TotalCashier", ((SaleSummary)currencyInfos.get(i)).getTax().asBigDecimal());
        record.setBigDecimal("CashOnDayOpen", ((SaleSummary)currencyInfos.get(i)).getAverage().asBigDecimal());
        
        // This local table shadows the currencyInfos field for the rest of the try block. The
        // summaries are therefore read through this.currencyInfos, while plain currencyInfos.add
        // appends a row to the PaymentForms table.
        StructValue currencyInfos = new StructValue(DataType4.STRUCT);
        
        // Running sum of each form's cashier value, read through getDiscountRate. After the loop
        // it is written to the record's TotalCashier a second time. For example, forms with 90 and
        // 50 give 140.
        BigDecimal bgdTotalCashier = new BigDecimal(0);
        for (int j = 0; j < ((SaleSummary)this.currencyInfos.get(i)).getItemCount(); j++)
        {
          FieldStruct info = new FieldStruct();
          // Total is the entry's unit price, which the reading constructor sets to the record
          // value net of the withdrawal.
          info.setBigDecimal("Total", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getUnitPrice().asBigDecimal());
          INumber inumberValuePaymentInOnOpen = ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getQuantity();
          INumber inumberValue = ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getGrossValue();
          // The saved total is the form's cash by the records with the opening cash and before the
          // partial pickups (the withdrawals), as the reports take it: they subtract the pickups.
          info.setBigDecimal("TotalInCurrency", inumberValuePaymentInOnOpen.add(((SaleSummary)this.currencyInfos.get(i)).getItem(j).getAmount()).asBigDecimal());
          bgdTotalCashier = bgdTotalCashier.add(((SaleSummary)this.currencyInfos.get(i)).getItem(j).getDiscountRate().asBigDecimal());
          info.setBigDecimal("TotalCashier", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getDiscountRate().asBigDecimal());
          info.setBigDecimal("TotalCashierInCurrency", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getTaxRate().asBigDecimal());
          info.setString("Description", "");
          // The payment form id is read back from the definition that the reading constructor
          // stored as the entry's unit.
          info.setIdentifier("PaymentFormId", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getUnit().getDetails());
          info.setInteger("Counter", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getCategory());
          info.setBigDecimal("PaymentIn", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getNetValue().asBigDecimal());
          info.setBigDecimal("PaymentOut", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getSurcharge().asBigDecimal());
          info.setBigDecimal("Withdrawal", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getAmount().asBigDecimal());    
          // Cost, margin, balance and profit may be null on an entry. A null value is written as
          // zero, so every PaymentForms row carries all of these fields.
          if (((SaleSummary)this.currencyInfos.get(i)).getItem(j).getCost() != null)
          {
          	info.setBigDecimal("PaymentOutToBank", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getCost().asBigDecimal());
          }
          else
          {
          	info.setBigDecimal("PaymentOutToBank", BigDecimal.ZERO);
          }
          if (((SaleSummary)this.currencyInfos.get(i)).getItem(j).getMargin() != null)
          {
          	info.setBigDecimal("PaymentOutOnRefund", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getMargin().asBigDecimal());
          }
          else
          {
          	info.setBigDecimal("PaymentOutOnRefund", BigDecimal.ZERO);
          }
          // These two counts are always written as 0.
          info.setInteger("PaymentOutCount", Integer.valueOf(0));
          info.setInteger("PaymentInCount", Integer.valueOf(0));
          // The bank, refund and cash-back counters come from the entry's line number, column and
          // row.
          info.setInteger("PaymentOutToBankCount", Integer.valueOf(((SaleSummary)this.currencyInfos.get(i)).getItem(j).getLineNumber()));
          info.setInteger("PaymentOutOnRefundCount", Integer.valueOf(((SaleSummary)this.currencyInfos.get(i)).getItem(j).getColumn()));
          info.setBigDecimal("PaymentInOnOpen", inumberValue.asBigDecimal());
          if (((SaleSummary)this.currencyInfos.get(i)).getItem(j).getBalance() != null)
          {
          	info.setBigDecimal("PaymentOutOnClose", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getBalance().asBigDecimal());
          }
          else
          {
          	info.setBigDecimal("PaymentOutOnClose", BigDecimal.ZERO);
          }
          info.setInteger("PaymentTotalCashBackCount", Integer.valueOf(((SaleSummary)this.currencyInfos.get(i)).getItem(j).getRow()));
          if (((SaleSummary)this.currencyInfos.get(i)).getItem(j).getProfit() != null)
          {
          	info.setBigDecimal("PaymentTotalCashBack", ((SaleSummary)this.currencyInfos.get(i)).getItem(j).getProfit().asBigDecimal());
          }
          else
          {
          	info.setBigDecimal("PaymentTotalCashBack", BigDecimal.ZERO);
          }
          // The bill, gift-card and invoice fields are fixed at zero so that the row has the full
          // field set.
          info.setInteger("PaymentTotalBonCardCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalBonCard", BigDecimal.ZERO);
          info.setInteger("PaymentTotalBillCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalBill", BigDecimal.ZERO);
          info.setInteger("PaymentTotalBillNrbCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalBillNrb", BigDecimal.ZERO);
          info.setInteger("PaymentTotalBillPaySafeCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalBillPaySafe", BigDecimal.ZERO);
          info.setInteger("PaymentTotalBillEnergyCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalBillEnergy", BigDecimal.ZERO);
          info.setInteger("PaymentTotalGiftCardCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalGiftCard", BigDecimal.ZERO);
          info.setInteger("PaymentTotalInvoiceVatCount", Integer.valueOf(0));
          info.setBigDecimal("PaymentTotalInvoiceVat", BigDecimal.ZERO);
          

          currencyInfos.add(info);
        }
        record.setBigDecimal("TotalCashier", bgdTotalCashier);
        record.setTable("PaymentForms", currencyInfos);
        value.add(record);
      }
      catch (DataException e)
      {
        // Both kinds are rethrown as a new ServiceException6 that carries only the caught
        // exception's message.
        throw new ServiceException6(e.getMessage());
      }
      catch (ServiceException6 e)
      {
        throw new ServiceException6(e.getMessage());
      }
    }
      servers.setTable("CurrencyInfo", value);
      servers.setInteger("ReceiptWithCashCount", Integer.valueOf(this.receiptWithCashCount));
      servers.setInteger("ReceiptWithCardCount", Integer.valueOf(this.receiptWithCardCount));
      servers.setInteger("ReceiptWithChequeCount", Integer.valueOf(this.receiptWithChequeCount));
      servers.setInteger("ReceiptWithCouponCount", Integer.valueOf(this.receiptWithCouponCount));
      servers.setInteger("ReceiptWithTransferCount", Integer.valueOf(this.receiptWithTransferCount));
      servers.setInteger("ReceiptWithNonDefaultCurrencyCount", Integer.valueOf(this.receiptWithNonDefaultCurrencyCount));
      servers.setInteger("ReceiptWithOtherPaymentFormCount", Integer.valueOf(this.receiptWithOtherPaymentFormCount));
      servers.setInteger("ReceiptItemCount", Integer.valueOf(this.receiptItemCount));
      servers.setInteger("ReceiptReturnedPackageItemCount", Integer.valueOf(this.receiptReturnedPackageItemCount));
      servers.setBigDecimal("cashOnDayOpen", this.cashOnDayOpen);
      servers.setInteger("BreakInSec", this.breakInSec);
      servers.setInteger("totalBillCount", Integer.valueOf(this.totalBillCount));
      // Unlike the totals above, these four values are dereferenced without a null check, so their
      // setters must not be given null.
      servers.setBigDecimal("totalBillValue", this.totalBillValue.asBigDecimal());
      servers.setInteger("totalPrepaidCount", Integer.valueOf(this.totalPrepaidCount));
      servers.setBigDecimal("totalPrepaidValue", this.totalPrepaidValue.asBigDecimal());
      servers.setBigDecimal("totalPercentDiscount", this.totalPercentDiscount.asBigDecimal());
      servers.setBigDecimal("totalValueDiscount", this.totalValueDiscount.asBigDecimal());
      // The two discount counts and the items total may be null and fall back to 0.
      if (receiptWithDiscountCount != null) {
        servers.setInteger("ReceiptWithDiscountCount", this.receiptWithDiscountCount);
      } else {
         servers.setInteger("ReceiptWithDiscountCount", new Integer(0));
      }
      if (invoiceWithDiscountCount != null) {
        servers.setInteger("InvoiceWithDiscountCount", this.invoiceWithDiscountCount);
      } else {
         servers.setInteger("InvoiceWithDiscountCount", new Integer(0));
      }
      if (totalReceiptItemsCount != null) {
        servers.setBigDecimal("TotalReceiptItemsCount", this.totalReceiptItemsCount.asBigDecimal());
      } else {
         servers.setBigDecimal("TotalReceiptItemsCount", new BigDecimal(0));
      }
      servers.setString("ExternalId", this.externalId);

      
    return servers;
  }
  
  /**
   * The id getters don't follow their names: getLastId returns the cashier id, getNextId the
   * operator id and getFirstId the shift id.
   */
  @Override
  public Value2 getLastId()
  {
    return cashierId;
  }
  
  /**
   * Casts the stored element. Throws IndexOutOfBoundsException for an index outside 0 to
   * getLevel() - 1.
   */
  @Override
  public SaleSummary getLine(int index)
  {
    return (SaleSummary)this.currencyInfos.get(index);
  }
  
  /**
   * Number of currency summaries, which bounds the indexes getLine accepts.
   */
  @Override
  public int getLevel()
  {
    return currencyInfos.size();
  }
  
  @Override
  public Value2 getNextId()
  {
    return operatorId;
  }
  
  @Override
  public Value2 getFirstId()
  {
    return shiftId;
  }
  
  @Override
  public CalendarDate getStartDate()
  {
    return shiftStart;
  }

  /**
   * No null check. A null start makes getServers fail when it converts the date.
   */
  public void setShiftStart(CalendarDate shiftStart)
  {
	  this.shiftStart = shiftStart;
  }
  
  public void setShiftStop(CalendarDate shiftStop)
  {
	  this.shiftStop = shiftStop;
  }
  
  @Override
  public CalendarDate getEndDate()
  {
    return shiftStop;
  }
  
  /**
   * The cancelled receipt count. Its value comes from getTotal, and setAmount sets both together.
   */
  @Override
  public int getIndex()
  {
    return canceledReceiptCount;
  }
  
  @Override
  public INumber getTotal()
  {
    return canceledReceiptValue;
  }
  
  /**
   * Cash in, with getReturnAmount giving cash out. Their setters write the discount fields
   * instead, so these two totals change only through setTotalCashIn and setTotalCashOut.
   */
  @Override
  public INumber getSalesAmount()
  {
    return totalCashIn;
  }
  
  @Override
  public INumber getReturnAmount()
  {
    return totalCashOut;
  }
  
  /**
   * Returned deposits. getNetAmount gives the deposit total, and setRange sets both.
   */
  @Override
  public INumber getGrossAmount()
  {
    return totalDepositReturned;
  }
  
  @Override
  public INumber getNetAmount()
  {
    return totalDeposit;
  }
  
  /**
   * Receipt plus invoice discounts; 5 and 3 give 8. Both fields must be non-null.
   */
  @Override
  public INumber getDiscountAmount()
  {
    return totalDiscountReceipt.add(totalDiscountInvoice);
  }
  
  /**
   * Receipt discounts alone, written by setSalesAmount.
   */
  @Override
  public INumber getCostAmount()
	{
	   return totalDiscountReceipt;
	}
  
  /**
   * Invoice discounts alone, written by setReturnAmount.
   */
  @Override
  public INumber getTaxAmount()
	{
	   return totalDiscountInvoice;
	}
  
  /**
   * Writes the receipt discount read by getCostAmount, not the cash-in total that getSalesAmount
   * returns.
   */
  @Override
  public void setSalesAmount(INumber salesAmount)
  {
    totalDiscountReceipt = salesAmount;
  }
  
  /**
   * Writes the invoice discount read by getTaxAmount, not the cash-out total that getReturnAmount
   * returns.
   */
  @Override
  public void setReturnAmount(INumber returnAmount)
  {
    totalDiscountInvoice = returnAmount;
  }
  
  /**
   * Drawer-open count, also written by setStatus.
   */
  @Override
  public int getStatus()
  {
    return totalDrawerOpenCount;
  }
  
  /**
   * Receipt count, also written by setCount.
   */
  @Override
  public int getCount()
  {
    return totalReceiptCount;
  }
  
  /**
   * The storno count. getValue gives its value, and setValueAt sets both.
   */
  @Override
  public int getQuantity()
  {
    return totalStornoCount;
  }
  
  @Override
  public INumber getValue()
  {
    return totalStornoValue;
  }
  
  public void setCashierId(Value2 cashierId)
  {
    this.cashierId = cashierId;
  }
  
  /**
   * Inserts at a position rather than appending. Valid indexes run from 0 to getLevel(); a larger
   * index throws IndexOutOfBoundsException.
   */
  public void insertCurrencyInfo(int index, SaleSummary currencyInfo)
  {
    currencyInfos.add(index, currencyInfo);
  }
  
  /**
   * Sets the operator id, which getNextId returns.
   */
  @Override
  public void setCurrentId(Value2 operatorId)
  {
    this.operatorId = operatorId;
  }
  
  public void setShiftId(Value2 shiftId)
  {
    this.shiftId = shiftId;
  }
  
  /**
   * Sets the cancelled receipt count and value read by getIndex and getTotal.
   */
  @Override
  public void setAmount(int canceledReceiptCount, INumber canceledReceiptValue)
  {
  	this.canceledReceiptCount = canceledReceiptCount;
  	this.canceledReceiptValue = canceledReceiptValue;
  }
  
  public void setTotalCashIn(INumber totalCashIn)
  {
    this.totalCashIn = totalCashIn;
  }
  
  public void setTotalCashOut(INumber totalCashOut)
  {
    this.totalCashOut = totalCashOut;
  }
  
  /**
   * netAmount becomes the deposit total read by getNetAmount, and grossAmount the returned
   * deposits read by getGrossAmount.
   */
  @Override
  public void setRange(INumber netAmount, INumber grossAmount)
  {
  	this.totalDeposit = netAmount;
  	this.totalDepositReturned = grossAmount;
  }
  
  @Override
  public void setStatus(int status)
  {
    totalDrawerOpenCount = status;
  }
  
  @Override
  public void setCount(int count)
  {
    totalReceiptCount = count;
  }
  
  /**
   * Despite its name, index is stored as the storno count, and total as the storno value.
   */
  @Override
  public void setValueAt(int index, INumber total)
  {
  	totalStornoCount = index;
  	totalStornoValue = total;
  }
  
  public void setReceiptWithCouponCount(int receiptWithCouponCount)
  {
    this.receiptWithCouponCount = receiptWithCouponCount;
  }
  
  public void setReceiptWithCardCount(int receiptWithCardCount)
  {
    this.receiptWithCardCount = receiptWithCardCount;
  }
  
  public void setReceiptWithCashCount(int receiptWithCashCount)
  {
    this.receiptWithCashCount = receiptWithCashCount;
  }
  
  public void setReceiptWithChequeCount(int receiptWithChequeCount)
  {
    this.receiptWithChequeCount = receiptWithChequeCount;
  }
  
  public void setReceiptWithOtherPaymentFormCount(int receiptWithOtherPaymentFormCount)
  {
    this.receiptWithOtherPaymentFormCount = receiptWithOtherPaymentFormCount;
  }
  
  public void setReceiptWithTransferCount(int receiptWithTransferCount)
  {
    this.receiptWithTransferCount = receiptWithTransferCount;
  }
  
  public void setReceiptWithNonDefaultCurrencyCount(int receiptWithNonDefaultCurrencyCount)
  {
    this.receiptWithNonDefaultCurrencyCount = receiptWithNonDefaultCurrencyCount;
  }
  
  public void setReceiptItemCount(int receiptItemCount)
  {
    this.receiptItemCount = receiptItemCount;
  }
  
  /**
   * Bill count. The bill value is on getBalance, prepaid count and value on getLimit and
   * getDifference, and percent and value discounts on getRounding and getChange. Each of their
   * setters writes the field its getter reads.
   */
  @Override
  public int getSequence()
  {
    return totalBillCount;
  }
  
  @Override
  public void setSequence(int number)
  {
    totalBillCount = number;
  }
  
  @Override
  public INumber getBalance()
  {
    return totalBillValue;
  }
  
  @Override
  public void setBalance(INumber profit)
  {
    totalBillValue = profit;
  }
  
  @Override
  public int getLimit()
  {
    return totalPrepaidCount;
  }
  
  @Override
  public void setLimit(int limitValue)
  {
    totalPrepaidCount = limitValue;
  }
  
  @Override
  public INumber getDifference()
  {
    return totalPrepaidValue;
  }
  
  @Override
  public void setDifference(INumber margin)
  {
    totalPrepaidValue = margin;
  }
  
  @Override
  public INumber getRounding()
  {
    return totalPercentDiscount;
  }
  
  @Override
  public void setRounding(INumber percentDiscount)
  {
    totalPercentDiscount = percentDiscount;
  }
  
  @Override
  public INumber getChange()
  {
    return totalValueDiscount;
  }
  
  @Override
  public void setChange(INumber valueDiscount)
  {
    totalValueDiscount = valueDiscount;
  }
  
  /**
   * Returns the external id, which is empty on a default-built document.
   */
  @Override
  public String getDescription()
  {
    return externalId;
  }
  
  public void setReceiptReturnedPackageItemCount(int receiptReturnedPackageItemCount)
  {
    this.receiptReturnedPackageItemCount = receiptReturnedPackageItemCount;
  }
  
  /**
   * Break length in seconds; 0 unless it was read or set.
   */
  @Override
  public Integer getSecondaryNumber()
  {
    return breakInSec;
  }
  
  public void setBreakInSec(Integer breakInSec)
  {
    this.breakInSec = breakInSec;
  }
  
  /**
   * Update date; null unless the reading constructor filled it.
   */
  @Override
  public CalendarDate getDate()
  {
    return updateDate;
  }
  
  /**
   * docNr, autoboxed.
   */
  @Override
  public Integer getNumber()
  {
    return docNr;
  }
  
  public void setExtraValue(INumber extraValue)
  {
    this.extraValue = extraValue;
  }
  
  /**
   * Returns the receipt items total, which getServers writes as 0 when null.
   */
  @Override
  public INumber getPayment()
  {
    return totalReceiptItemsCount;
  }
  
  public void setTotalReceiptItemsCount(INumber totalReceiptItemsCount)
  {
    this.totalReceiptItemsCount = totalReceiptItemsCount;
  }
  
  /**
   * Discounted receipt count. getSubCode gives the discounted invoice count.
   */
  @Override
  public Integer getCode()
  {
    return receiptWithDiscountCount;
  }
  
  @Override
  public Integer getSubCode()
  {
    return invoiceWithDiscountCount;
  }
  

  public void setReceiptWithDiscountCount(Integer receiptWithDiscountCount)
  {
    this.receiptWithDiscountCount = receiptWithDiscountCount;
  }
  

  public void setInvoiceWithDiscountCount(Integer invoiceWithDiscountCount)
  {
    this.invoiceWithDiscountCount = invoiceWithDiscountCount;
  }
  

}
