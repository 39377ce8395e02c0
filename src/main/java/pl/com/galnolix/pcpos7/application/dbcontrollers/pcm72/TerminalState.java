/*
 * Turns a LicenseSet into the CashRegisterApi licence view, doing all the work in the constructor.
 * Afterwards the getters only read fields, apart from three that build a new disabled option on
 * each call. Each licensed feature becomes a FeatureOption whose isValid later decides whether it
 * may be used. A module present with a date gives an enabled, date-checked option; present without
 * a date gives an enabled, unchecked one; absent gives a disabled one. A set with no base date
 * gets a fixed default instead. Many getters return a field whose name does not match the getter,
 * so follow the mapping noted on each getter when changing a feature.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.CalendarDate;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.EditionType;
import unnamed.LicenseKind;
import unnamed.LicenseStatus;

import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;

class TerminalState implements CashRegisterApi {

    /**
     * These defaults hold only until the constructor runs. startDate, expiryDate and baseDate
     * start at the construction time, and the constructor may replace them.
     */
    private boolean demo = false;
    private CalendarDate startDate = DateFactory.now();
    private int version = 0;
    private String label = "";
    private String licensee = "";
    private CalendarDate expiryDate = DateFactory.now();
    private CalendarDate baseDate = DateFactory.now();
    private LicenseStatus cashDesks = null;
    private LicenseStatus loyalty = null;
    private LicenseStatus receiptFooterOption = null;
    private LicenseStatus totalAmountOption = null;
    private LicenseStatus taxAmountOption = null;
    private LicenseStatus prepaidOption = null;
    private LicenseStatus receiptsOption = null;
    private LicenseStatus cardPayments = null;
    private LicenseStatus featureOther = null;
    private LicenseStatus selfCheckout = null;
    private LicenseStatus hemitech = null;
    private int extraSlots = 0;
    private LicenseStatus mPay = null;
    private LicenseStatus paragony = null;
    private LicenseStatus videoSurveillance = null;
    private LicenseStatus elavon = null;
    private LicenseStatus kitchenPrinter = null;
    private LicenseStatus quantityOption = null;
    private LicenseStatus articleCodeOption = null;
    private LicenseStatus categoryNameOption = null;
    private LicenseStatus rulesDiscount = null;
    private LicenseStatus petrol = null;
    private LicenseStatus departmentNameOption = null;
    private LicenseStatus cashierNameOption = null;
    private LicenseStatus operatorNameOption = null;
    private LicenseStatus customerNameOption = null;
    private LicenseStatus bonypep = null;
    private LicenseStatus shiftNameOption = null;
    private LicenseStatus terminalNameOption = null;
    private LicenseStatus sessionNameOption = null;
    private LicenseStatus fiscalSerialOption = null;
    private LicenseStatus sessionNumberOption = null;
    private LicenseStatus cashback = null;
    private LicenseStatus giftCards = null;
    private LicenseStatus invoiceNumberOption = null;
    private LicenseStatus invoiceDateOption = null;
    private LicenseStatus orderNumberOption = null;
    private LicenseStatus waiterNameOption;
    private LicenseStatus priceListOption = null;
    private LicenseStatus tableNameOption = null;
    private LicenseStatus currencyCodeOption = null;
    private LicenseStatus rateTableOption = null;
    private LicenseStatus loyaltyCardOption = null;

    TerminalState(LicenseSet licenseSet) {
	// getLineCount returns this value. It is fixed and does not depend on anything in the licence
	// set.
	version = 99;
	// DEMO sets the demo flag, but a base date in the next step clears it again. getDemoStatus
	// therefore reports a demo only for a set that has DEMO and no base date.
	if (licenseSet.contains(LicenseModule.DEMO)) {
	    demo = true;
	    startDate = null;
	    }

	// With a base date, every feature is decided by module presence and the module's own date.
	// Without one, the else branch below fills in a default set with no date checks.
	if (licenseSet.getBaseDate() != null) {
	    demo = false;
	    startDate = null;
	    baseDate = licenseSet.getBaseDate();
	    // Expiry is the same month and day one year on, so a base of year Y, month M and day D
	    // gives Y+1, M, D. If DateFactory.of throws DateException for that combination, the trace
	    // is printed and expiry falls back to a duplicate of the base date, so a value is set in
	    // both cases.
	    try {
		expiryDate = DateFactory.of(baseDate.getYear() + 1, baseDate
			.getMonth(), baseDate.getDayOfMonth());
	    } catch (DateException ex) {
		ex.printStackTrace();
		expiryDate = baseDate.duplicate();
	    }

	    // Most modules below follow this rule. Present with a date gives an enabled, date-checked
	    // option holding that date, so FeatureOption.isValid applies the date test. Present
	    // without a date gives an enabled, unchecked option, and absent gives a disabled one.
	    // Every option field in this branch is assigned on each path.
	    if (licenseSet.contains(LicenseModule.LOYALTY)) {
		if (licenseSet.getLoyaltyDate() != null) {
		    loyalty = new FeatureOption(this, true, true, licenseSet
			    .getLoyaltyDate());
		} else {
		    loyalty = new FeatureOption(this, true, false, null);
		}
	    } else {
		loyalty = new FeatureOption(this, false, false, null);
	    }

	    // Cash-desk settlement here, and card payments further down, take no date from the set.
	    // They are enabled or disabled by module presence alone.
	    if (licenseSet.contains(LicenseModule.ROZL_KASJEROW)) {
		cashDesks = new FeatureOption(this, true, false, null);
	    } else {
		cashDesks = new FeatureOption(this, false, false, null);
	    }
	    // RACHUNKI_PREPAIDY turns on both the receipts and prepaid options without dates and skips
	    // the separate checks. Only when it is absent are RACHUNKI and PREPAIDY examined, each on
	    // its own.
	    if (licenseSet.contains(LicenseModule.RACHUNKI_PREPAIDY)) {
		prepaidOption = new FeatureOption(this, true, false, null);
		receiptsOption = new FeatureOption(this, true, false, null);
	    } else {
		if (licenseSet.contains(LicenseModule.RACHUNKI)) {
		    if (licenseSet.getReceiptsDate() != null) {
			receiptsOption = new FeatureOption(this, true, true,
				licenseSet.getReceiptsDate());
		    } else {
			receiptsOption = new FeatureOption(this, true, false,
				null);
		    }
		} else {
		    receiptsOption = new FeatureOption(this, false, false, null);
		}
		if (licenseSet.contains(LicenseModule.PREPAIDY)) {
		    if (licenseSet.getPrepaidDate() != null) {
			prepaidOption = new FeatureOption(this, true, false,
				licenseSet.getPrepaidDate());
		    } else {
			prepaidOption = new FeatureOption(this, true, false,
				null);
		    }
		} else {
		    prepaidOption = new FeatureOption(this, false, false, null);
		}
	    }
	    if (licenseSet.contains(LicenseModule.KART_PLATNICZE)) {
		cardPayments = new FeatureOption(this, true, false, null);
	    } else {
		cardPayments = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.SELF_CHECKOUT)) {
		if (licenseSet.getSelfCheckoutDate() != null) {
		    selfCheckout = new FeatureOption(this, true, true,
			    licenseSet.getSelfCheckoutDate());
		} else {
		    selfCheckout = new FeatureOption(this, true, false, null);
		}
	    } else {
		selfCheckout = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.HEMITECH)) {
		if (licenseSet.getHemitechDate() != null) {
		    hemitech = new FeatureOption(this, true, true, licenseSet
			    .getHemitechDate());
		} else {
		    hemitech = new FeatureOption(this, true, false, null);
		}
	    } else {
		hemitech = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.M_PAY)) {
		if (licenseSet.getMPayDate() != null) {
		    mPay = new FeatureOption(this, true, true, licenseSet
			    .getMPayDate());
		} else {
		    mPay = new FeatureOption(this, true, false, null);
		}
	    } else {
		mPay = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.PARAGONY_WAGOWE)) {
		if (licenseSet.getParagonyDate() != null) {
		    paragony = new FeatureOption(this, true, true, licenseSet
			    .getParagonyDate());
		} else {
		    paragony = new FeatureOption(this, true, false, null);
		}
	    } else {
		paragony = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.NADZOR_VIDEO)) {
		if (licenseSet.getVideoSurveillanceDate() != null) {
		    videoSurveillance = new FeatureOption(this, true, true,
			    licenseSet.getVideoSurveillanceDate());
		} else {
		    videoSurveillance = new FeatureOption(this, true, false,
			    null);
		}
	    } else {
		videoSurveillance = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.ELAVON)) {
		if (licenseSet.getElavonDate() != null) {
		    elavon = new FeatureOption(this, true, true, licenseSet
			    .getElavonDate());
		} else {
		    elavon = new FeatureOption(this, true, false, null);
		}
	    } else {
		elavon = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.DRUKARKA_KUCHENNA)) {
		if (licenseSet.getKitchenPrinterDate() != null) {
		    kitchenPrinter = new FeatureOption(this, true, true,
			    licenseSet.getKitchenPrinterDate());
		} else {
		    kitchenPrinter = new FeatureOption(this, true, false, null);
		}
	    } else {
		kitchenPrinter = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.REGULY_RABATOWE)) {
		if (licenseSet.getRulesDiscountDate() != null) {
		    rulesDiscount = new FeatureOption(this, true, true, licenseSet
			    .getRulesDiscountDate());
		} else {
		    rulesDiscount = new FeatureOption(this, true, false, null);
		}
	    } else {
		rulesDiscount = new FeatureOption(this, false, false, null);

	    }

	    if (licenseSet.contains(LicenseModule.PETROL)) {
		if (licenseSet.getPetrolDate() != null) {
		    petrol = new FeatureOption(this, true, true, licenseSet
			    .getPetrolDate());
		} else {
		    petrol = new FeatureOption(this, true, false, null);
		}
	    } else {
		petrol = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.BONYPEP)) {
		if (licenseSet.getBonypepDate() != null) {
		    bonypep = new FeatureOption(this, true, true, licenseSet
			    .getBonypepDate());
		} else {
		    bonypep = new FeatureOption(this, true, false, null);
		}
	    } else {
		bonypep = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.CASHBACK)) {
		if (licenseSet.getCashbackDate() != null) {
		    cashback = new FeatureOption(this, true, true, licenseSet
			    .getCashbackDate());
		} else {
		    cashback = new FeatureOption(this, true, false, null);
		}
	    } else {
		cashback = new FeatureOption(this, false, false, null);
	    }

	    if (licenseSet.contains(LicenseModule.KARTY_PODARUNKOWE)) {
		if (licenseSet.getGiftCardsDate() != null) {
		    giftCards = new FeatureOption(this, true, true, licenseSet
			    .getGiftCardsDate());
		} else {
		    giftCards = new FeatureOption(this, true, false, null);
		}
	    } else {
		giftCards = new FeatureOption(this, false, false, null);
	    }
	} else {
	  // No base date: expiry becomes the construction time. Of the options the serialized branch
	  // sets, all are enabled here except selfCheckout, hemitech and elavon, which are disabled.
	  // None is date-checked, so isValid simply returns the enabled flag.
	  expiryDate = DateFactory.now();
	  loyalty = new FeatureOption(this, true, false, null);
	  cashDesks = new FeatureOption(this, true, false, null);
	  prepaidOption = new FeatureOption(this, true, false, null);
	  receiptsOption = new FeatureOption(this, true, false, null);
	  cardPayments = new FeatureOption(this, true, false, null);
	  selfCheckout = new FeatureOption(this, false, false, null);
	  hemitech = new FeatureOption(this, false, false, null);
	  mPay = new FeatureOption(this, true, false, null);
	  paragony = new FeatureOption(this, true, false, null);
	  videoSurveillance = new FeatureOption(this, true, false, null);
	  elavon = new FeatureOption(this, false, false, null);
	  kitchenPrinter = new FeatureOption(this, true, false, null);
	  rulesDiscount = new FeatureOption(this, true, false, null);
	  petrol = new FeatureOption(this, true, false, null);
	  bonypep = new FeatureOption(this, true, false, null);
	  cashback = new FeatureOption(this, true, false, null);
	  giftCards = new FeatureOption(this, true, false, null);

	  shiftNameOption = new FeatureOption(this, true, false, null);
	  
	  }

	  // Runs after either branch. new String needs a non-null licensee, so a null name from the
	  // set throws NullPointerException here. Every option assigned from this point on is disabled
	  // and unchecked, whatever the set holds.
	  licensee = new String(licenseSet.getLicensee());
      featureOther = new FeatureOption(this, false, false, null);
      quantityOption = new FeatureOption(this, false, false, null);
      articleCodeOption = new FeatureOption(this, false, false, null);
      categoryNameOption = new FeatureOption(this, false, false, null);
      departmentNameOption = new FeatureOption(this, false, false, null);
      cashierNameOption = new FeatureOption(this, false, false, null);
      receiptFooterOption = new FeatureOption(this, false, false, null);
      totalAmountOption = new FeatureOption(this, false, false, null);
      taxAmountOption = new FeatureOption(this, false, false, null);
      operatorNameOption = new FeatureOption(this, false, false, null);
      customerNameOption = new FeatureOption(this, false, false, null);
      shiftNameOption = new FeatureOption(this, false, false, null);
      terminalNameOption = new FeatureOption(this, false, false, null);
      sessionNameOption = new FeatureOption(this, false, false, null);
      sessionNumberOption = new FeatureOption(this, false, false, null);
      fiscalSerialOption = new FeatureOption(this, false, false, null);
      invoiceNumberOption = new FeatureOption(this, false, false, null);
      invoiceDateOption = new FeatureOption(this, false, false, null);
      orderNumberOption = new FeatureOption(this, false, false, null);
      tableNameOption = new FeatureOption(this, false, false, null);
      waiterNameOption = new FeatureOption(this, false, false, null);
      priceListOption = new FeatureOption(this, false, false, null);
      currencyCodeOption = new FeatureOption(this, false, false, null);
      rateTableOption = new FeatureOption(this, false, false, null);
      loyaltyCardOption = new FeatureOption(this, false, false, null);
      

    }

    /**
     * Returns the option built from ROZL_KASJEROW, or the enabled default when there is no base
     * date.
     */
    @Override
    public LicenseStatus getGrossAmount() {
	return cashDesks;
    }

    /**
     * The upgrade period ends a year after the base date (expiryDate); startDate is null for a
     * demo and for a serialized licence alike, so it cannot be the date the start checks.
     */
    @Override
    public CalendarDate getUpgradeDate() {
	return expiryDate;
    }

    /**
     * Returns the option built from LOYALTY, the only one besides the others below that can carry
     * a checked date.
     */
    @Override
    public LicenseStatus getReceiptHeader() {
	return loyalty;
    }

    /**
     * Like every option field assigned at the end of the constructor, this one is always disabled
     * and unchecked.
     */
    @Override
    public LicenseStatus getReceiptFooter() {
      return receiptFooterOption;
    }

    @Override
    public LicenseStatus getTotalAmount() {
      return totalAmountOption;
    }

    @Override
    public LicenseStatus getTaxAmount() {
      return taxAmountOption;
    }

    /**
     * Returns the fixed value set at the start of the constructor.
     */
    @Override
    public int getLineCount() {
	return version;
    }

    /**
     * label keeps its initial value, because nothing in this class assigns it.
     */
    @Override
    public String getSerialNo() {
	return label;
    }

    /**
     * One year after the base date when the set has one, and otherwise the construction time.
     */
    @Override
    public CalendarDate getExpiryDate() {
	return expiryDate;
    }

    /**
     * demo is true only for a set with DEMO and no base date. Every other set reports
     * NORMAL_SERIALIZED.
     */
    @Override
    public LicenseKind getDemoStatus() {
	if (demo) {
	    return LicenseKind.DEMO_NOT_SERIALIZED;
	} else {
	    return LicenseKind.NORMAL_SERIALIZED;
	}
    }

    @Override
    public String getLicensee() {
	return licensee;
    }

    /**
     * Returns the receipts option, set by RACHUNKI or by RACHUNKI_PREPAIDY.
     */
    @Override
    public LicenseStatus getDiscountAmount() {
	return receiptsOption;
    }

    /**
     * Returns the prepaid option, set by PREPAIDY or by RACHUNKI_PREPAIDY.
     */
    @Override
    public LicenseStatus getNetAmount() {
	return prepaidOption;
    }

    /**
     * Returns the KART_PLATNICZE option, which never carries a date.
     */
    @Override
    public LicenseStatus getChangeAmount() {
	return cardPayments;
    }

    /**
     * Returns an option fixed as disabled for every licence set.
     */
    @Override
    public LicenseStatus getRoundingAmount() {
      return featureOther;
    }

    /**
     * Returns the SELF_CHECKOUT option, which is disabled when there is no base date.
     */
    @Override
    public LicenseStatus getSurchargeAmount() {
	return selfCheckout;
    }

    /**
     * Returns the HEMITECH option, which is disabled when there is no base date.
     */
    @Override
    public LicenseStatus getServiceAmount() {
	return hemitech;
    }

    /**
     * extraSlots is only initialised to 0, so this returns 0.
     */
    @Override
    public int getItemCount() {
	return extraSlots;
    }

    /**
     * Returns the M_PAY option.
     */
    @Override
    public LicenseStatus getCardAmount() {
	return mPay;
    }

    /**
     * Returns the PARAGONY_WAGOWE option.
     */
    @Override
    public LicenseStatus getVoucherAmount() {
	return paragony;
    }

    /**
     * Returns the NADZOR_VIDEO option.
     */
    @Override
    public LicenseStatus getCashAmount() {
	return videoSurveillance;
    }

    /**
     * Returns the ELAVON option, which is disabled when there is no base date.
     */
    @Override
    public LicenseStatus getPaymentAmount() {
	return elavon;
    }

    /**
     * Returns the DRUKARKA_KUCHENNA option.
     */
    @Override
    public LicenseStatus getUnitPrice() {
	return kitchenPrinter;
    }

    /**
     * Always disabled, like the other option fields set at the end of the constructor.
     */
    @Override
    public LicenseStatus getQuantity() {
      return quantityOption;
    }

    /**
     * Returns the REGULY_RABATOWE option.
     */
    @Override
    public LicenseStatus getDescription() {
	return rulesDiscount;
    }

    /**
     * Returns the PETROL option.
     */
    @Override
    public LicenseStatus getBarcode() {
	return petrol;
    }

    @Override
    public LicenseStatus getArticleCode() {
      return articleCodeOption;
    }

    @Override
    public LicenseStatus getCategoryName() {
      return categoryNameOption;
    }

    @Override
    public LicenseStatus getDepartmentName() {
      return departmentNameOption;
    }

    @Override
    public LicenseStatus getCashierName() {
      return cashierNameOption;
    }

    @Override
    public LicenseStatus getOperatorName() {
      return operatorNameOption;
    }

    @Override
    public LicenseStatus getCustomerName() {
      return customerNameOption;
    }

    /**
     * Returns the BONYPEP option.
     */
    @Override
    public LicenseStatus getCustomerAddress() {
	return bonypep;
    }

    @Override
    public LicenseStatus getTerminalName() {
      return terminalNameOption;
    }

    @Override
    public LicenseStatus getShiftName() {
      return shiftNameOption;
    }

    @Override
    public LicenseStatus getSessionName() {
      return sessionNameOption;
    }

    @Override
    public LicenseStatus getSessionNumber() {
      return sessionNumberOption;
    }

    /**
     * A fixed 0, independent of the licence set.
     */
    @Override
    public int getReceiptNumber() {
	return 0;
    }

    /**
     * Returns the CASHBACK option.
     */
    @Override
    public LicenseStatus getReceiptDate() {
	return cashback;
    }

    /**
     * Returns the KARTY_PODARUNKOWE option.
     */
    @Override
    public LicenseStatus getReceiptTime() {
	return giftCards;
    }

    /**
     * A fixed false, whatever the licence set holds.
     */
    @Override
    public boolean isFiscalized() {
	return false;
    }

    @Override
    public LicenseStatus getFiscalSerial() {
      return fiscalSerialOption;
    }

    /**
     * A fixed 0, independent of the licence set.
     */
    @Override
    public int getOrderDisplayStations() {
	return 0;
    }    

    @Override
    public LicenseStatus getInvoiceNumber() {
      return invoiceNumberOption;
    }

    @Override
    public LicenseStatus getInvoiceDate() {
      return invoiceDateOption;
    }

    @Override
    public LicenseStatus getOrderNumber() {
      return orderNumberOption;
    }

    @Override
    public LicenseStatus getTableName() {
      return tableNameOption;
    }

    @Override
    public LicenseStatus getWaiterName() {
      return waiterNameOption;
    }

    @Override
    public LicenseStatus getPriceList() {
      return priceListOption;
    }

    @Override
    public LicenseStatus getCurrencyCode() {
      return currencyCodeOption;
    }

    @Override
    public LicenseStatus getRateTable() {
      return rateTableOption;
    }

    /**
     * Always disabled, as the last option assigned in the constructor.
     */
    @Override
    public LicenseStatus getLoyaltyCard() {
      return loyaltyCardOption;
    }

    /**
     * A fixed result, independent of the licence set.
     */
    @Override
    public EditionType getRestrictions() {
	return EditionType.Brak;
    }

    /**
     * The licence set names no module for this, so it is reported as not licensed.
     */
    @Override
    public LicenseStatus getTaxNumber() {
	// Builds a new disabled option on every call, so two calls never return the same object.
	return new FeatureOption(this, false, false, null);
    }

    /**
     * Like getTaxNumber: no module in the licence set, so not licensed.
     */
    @Override
    public LicenseStatus getFiscalModuleStatus() {
	return new FeatureOption(this, false, false, null);
    }

    /**
     * Like getTaxNumber: no module in the licence set, so not licensed.
     */
    @Override
    public LicenseStatus getTransactionTypeAmount() {
	return new FeatureOption(this, false, false, null);
    }

    /**
     * The licence set holds no NIP.
     */
    @Override
    public String getNip() {
	return "";
    }

    /**
     * The licence set gives a POS count (getLineCount) and no mark of an unlimited count.
     */
    @Override
    public boolean isPosCountUnlimited() {
	return false;
    }
}
