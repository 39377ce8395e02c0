/*
 * Gathers the figures for a cash drawer status report and serves them to a report layout through
 * the DataSource6 interface. The constructor reads a summary document and a user summary line once
 * and formats amounts with the 0.00 pattern. Single values go into a map keyed section_field.
 * Repeating rows go into the native, foreign and partial receipt lists and the deposit, withdrawal
 * and bill type arrays. getRowCount tells the layout how many rows each section has. The two
 * getValue methods answer each field from the map or from the list row at the given index, giving
 * an empty string when no branch or key matches.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.pos72db.ReceiptBill;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.PaymentFormType;
import unnamed.DataSource6;
import unnamed.ReceiptLine2;
import unnamed.SaleDocument2;
import unnamed.SaleItem5;
import unnamed.SalePart;
import unnamed.TransactionTypeNames;
import unnamed.TypedAmount;
import unnamed.TypedAmountEntry;
import unnamed.FormatException;

/**
 * Dane niezbędne do wydrukowania raportu stanu szuflady
 * 
 */
public class DrawerStatusData implements DataSource6 {
    /**
     * Section names of the layout, matched ignoring case in getRowCount; several of them also
     * prefix the map keys of their fields.
     */
    private String headerKey = "ds_DrawerStatusHeader";
    private String contentKey = "ds_DrawerStatusContentNormal";
    private String currencyNativeHeaderKey = "ds_DrawerStatusContentCurrencyNativeHeader";
    private String currencyNativeItemsKey = "ds_DrawerStatusContentCurrencyNativeItems";
    private String currencyForeignKey = "ds_DrawerStatusContentCurrencyForeign";
    private String partialNativeHeaderKey = "ds_DrawerStatusContentPartialReceiveNativeHeader";
    private String partialNativeItemsKey = "ds_DrawerStatusContentPartialReceiveNativeItems";
    private String partialForeignKey = "ds_DrawerStatusContentPartialReceiveForeign";
    private String footerKey = "ds_DrawerStatusFooter";
    private String cashInByExtTypeItemsKey = "ds_DrawerStatusCashInByExtTypeItems";
    private String cashOutByExtTypeItemsKey = "ds_DrawerStatusCashOutByExtTypeItems";
    private String billByTypeItemsKey = "ds_DrawerStatusBillByTypeItems";
    private String billByTypeItemsHeaderKey = "ds_DrawerStatusBillByTypeItemsHeader";
    /**
     * Maps "section_field" to an already formatted string, e.g. ds_DrawerStatusHeader_uf_NumerKasy
     * to the cash desk number; only the constructor fills it.
     */
    private HashMap values = new HashMap();
    /**
     * Row lists for the repeating currency sections; their sizes are the row counts, and their
     * order is the order of the rows.
     */
    private List nativeItems = new ArrayList();
    private List foreignItems = new ArrayList();
    private List partialNativeItems = new ArrayList();
    private List partialForeignItems = new ArrayList();
    /**
     * Only "en", ignoring case, selects English subtype names; any other value gives Polish.
     */
    private String language = "";
    /**
     * Taken from the summary document near the end of the constructor; getRowCount and getValue
     * use their lengths as row limits.
     */
    private TypedAmountEntry[] depositSubtypes = null;
    private TypedAmountEntry[] withdrawalSubtypes = null;
    private TypedAmount[] billsByType = null;
    /**
     * Open tab count and value, copied from the summary document and shown in the content section.
     */
    private int openTabCount = 0;
    private INumber openTabValue = TNumbersFactory.ZERO;

    public DrawerStatusData(SaleDocument2 aSummaryDocument,
	    ReceiptLine2 aUserSummaryLine, String language) throws FormatException {

	this.language = language;
	// One timestamp serves both the short report date in the header and the long one in the
	// footer, so the two always agree.
	CalendarDate lNow = DateFactory.now();
	int lBranch = MainApplication.getDatabase().getCount();
	String lVersion = MainApplication.getVersion();
	openTabCount = aSummaryDocument.getBranch();
	openTabValue = aSummaryDocument.getCreditAmount();

	// Header fields come from the user summary line; the cash desk number is the value of
	// MainApplication.getDatabase().getCount().
	values.put(headerKey + "_"
		+ "uf_NazwiskoKasjera", aUserSummaryLine.getDescription());
	values.put(headerKey + "_"
		+ "uf_NumerKasjera", Integer.toString(aUserSummaryLine.getVatRateIndex()));
	values.put(headerKey + "_" + "uf_NumerKasy",
		Integer.toString(lBranch));
	values.put(headerKey + "_"
		+ "uf_DataRaportuKrotka", lNow.format2("yyyy-MM-dd"));
	values.put(headerKey + "_"
		+ "uf_DataPoczatkuZmiany", aUserSummaryLine.getVatRate().format2(
		"yyyy-MM-dd HH:mm:ss"));

	// Every amount is stored as text with two decimals through the 0.00 pattern, while counts go
	// through Integer.toString or String.valueOf.
	values.put(contentKey + "_"
		+ "uf_Utarg", aUserSummaryLine.getNetPrice().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_Przychod", aUserSummaryLine.getQuantity().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_Rozchod", aUserSummaryLine.getValue().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_Wplaty", aUserSummaryLine.getDiscountValue().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_Wyplaty", aUserSummaryLine.getDiscountPercent().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_WplatyZaRachunki",
		aUserSummaryLine.getUnitPrice().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_Utarg_bez_zwrotow", aUserSummaryLine.getGrossPrice().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_IloscWplatZaRachunki",
		Integer.toString(aUserSummaryLine.getStatus()));
	values.put(contentKey + "_"
		+ "uf_WartoscWplatZaRachunki", aUserSummaryLine.getCost().toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_IloscSprzedanychPrepaid",
		Integer.toString(aUserSummaryLine.getType()));
	values.put(contentKey + "_"
		+ "uf_WartoscSprzedanychPrepaid", aUserSummaryLine.getTotal().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_IloscAnulowanychParagonow",
		Integer.toString(aUserSummaryLine.getCount()));
	values.put(contentKey + "_"
		+ "uf_WartoscAnulowanychParagonow", aUserSummaryLine.getAmount().toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_WartoscZwroconychOpakowan",
		aUserSummaryLine.getSum().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscSprzedanychOpakowan",
		aUserSummaryLine.getTax().toStringFormatted("0.00"));

	values.put(contentKey + "_"
		+ "uf_WartoscRabatowRazem", aUserSummaryLine.getBase().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscRabatowFaktury",
		aUserSummaryLine.getFinal().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscRabatowParagony",
		aUserSummaryLine.getRounding().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_RabatyProcentoweParagony",
		aUserSummaryLine.getPaid().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_RabatyKwotoweParagony", aUserSummaryLine.getChange().toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_IloscStornowanychPozycji",
		Integer.toString(aUserSummaryLine.getSign()));
	values.put(contentKey + "_"
		+ "uf_WartoscStornowanychPozycji", aUserSummaryLine.getNet().toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_IloscParagonow",
		Integer.toString(aUserSummaryLine.getLevel()));
	values.put(contentKey + "_"
		+ "uf_IloscOtwartychRachunkow",
		Integer.toString(openTabCount));
	values.put(contentKey + "_"
		+ "uf_WartoscOtwartychRachunkow", openTabValue.toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_IloscFakturVAT",
		String.valueOf(aUserSummaryLine.getOrder()));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVAT", aUserSummaryLine.getSubtotal().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVATGotowka", aUserSummaryLine.getExtra().toStringFormatted(
		"0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVATKarta",
		aUserSummaryLine.getBonus().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVATKartaPlatnicza",
		aUserSummaryLine.getReserve().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVATKartaKredytowa",
		aUserSummaryLine.getPoints().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscFakturVATPrzelewy", aUserSummaryLine.getLimit().toStringFormatted(
		"0.00"));

	values.put(contentKey + "_"
		+ "uf_IloscWZ", String.valueOf(aSummaryDocument.getSerial()));
	values.put(contentKey + "_"
		+ "uf_WartoscWZ",
		aSummaryDocument.getAdjustment().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscWZGotowka",
		aSummaryDocument.getRoundingDiff().toStringFormatted("0.00"));
	// The card total is the sum of the two fields that follow, e.g. payment card 10.00 plus credit
	// card 5.50 gives 15.50.
	values.put(contentKey + "_"
		+ "uf_WartoscWZKarta",
		aSummaryDocument.getSubtotalNet().add(aSummaryDocument.getSubtotalGross()).toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscWZKartaPlatnicza",
		aSummaryDocument.getSubtotalNet().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscWZKartaKredytowa",
		aSummaryDocument.getSubtotalGross().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_WartoscWZNieZaplacono",
		aSummaryDocument.getCashback().toStringFormatted("0.00"));
	// These two counts are turned into text with toString on the returned objects.
	values.put(contentKey + "_"
		+ "uf_IloscWZPar",
		aSummaryDocument.getCustomerId().toString());
	values.put(contentKey + "_"
		+ "uf_WartoscWZPar",
		aSummaryDocument.getReturnTotal().toStringFormatted("0.00"));
	values.put(contentKey + "_"
		+ "uf_IloscRW",
		aSummaryDocument.getCardId().toString());
	values.put(contentKey + "_"
		+ "uf_WartoscRW",
		aSummaryDocument.getPoints().toStringFormatted("0.00"));

	// The bill header shows the summed count and value over all bill types as "count / value". For
	// example, counts 2 and 3 with values 10 and 4.5 give "5 / 14.50". With no types, getRowCount
	// hides that header.
	int lCount = 0;
	INumber lValue = TNumbersFactory.ZERO;
	for (TypedAmount lTypedAmount : aSummaryDocument.getTypedAmounts()) {
	    lCount = lCount + lTypedAmount.getCount();
	    lValue = lValue.add(lTypedAmount.getValue());
	}

	values.put(billByTypeItemsHeaderKey + "_"
		+ "uf_BillCountTotalValue", lCount + " / "
		+ lValue.toStringFormatted("0.00"));

	values.put(footerKey + "_"
		+ "uf_DataRaportuDluga", lNow.format2("yyyy-MM-dd HH:mm:ss"));
	values.put(footerKey + "_"
		+ "uf_WersjaProgramu", lVersion);

	// getIndex() serves as the number of parts. A part with a non-default key becomes one foreign
	// row; a default part expands into one native row per item.
	for (int lIndex = 0; lIndex < aSummaryDocument.getIndex(); lIndex++) {
	    SalePart lPart = aSummaryDocument.getPart(lIndex);
	    if (lPart.getPartKey().isDefault() == false) {
		// dodatkowa pozycja jest w obcej walucie/vouczerze
		ForeignCurrencyEntry lEntry = new ForeignCurrencyEntry(this);
		INumber lSum = TNumbersFactory.ZERO;
		for (int j = 0; j < lPart.getIndex(); j++) {
		    SaleItem5 lSaleItem = lPart.getItem(j);
		    if (lSaleItem.getTaxGroup().getFormType() == PaymentFormType.CASH) {
			// gotowka w walucie/vouczerze
			INumber lCashValue = lSaleItem.getDeposit();
			lEntry.cashValue = lCashValue.toStringFormatted("0.00");
			lSum = lSum.add(lCashValue);
			break;
		    }
		}
		// The entry is added before its name and value are filled in; the list holds the same
		// object, so the later assignments still show in it.
		foreignItems.add(lEntry);
		lEntry.name = lPart.getPartKey().getName();
		lEntry.value = lSum.toStringFormatted("0.00");
	    } else {
		INumber lSum = TNumbersFactory.ZERO;
		for (int j = 0; j < lPart.getIndex(); j++) {
		    SaleItem5 lSaleItem = lPart.getItem(j);
		    NativeCurrencyEntry lEntry = new NativeCurrencyEntry(this);
		    lEntry.name = lSaleItem.getTaxGroup().getName();
		    INumber lValue3 = lSaleItem.getDeposit();
		    lEntry.value = lValue3.toStringFormatted("0.00");
		    nativeItems.add(lEntry);
		    lSum = lSum.add(lValue3);
		}
		// Each default part overwrites the header name and sum, so with several default parts the
		// last one wins, while the items of all of them stay in nativeItems.
		values.put(currencyNativeHeaderKey + "_"
			+ "uf_WalutaRodzimaNazwa", lPart.getPartKey().getName());
		values.put(currencyNativeHeaderKey + "_"
			+ "uf_WalutaRodzimaSuma", lSum.toStringFormatted("0.00"));
	    }
	}

	
	//podtypy
	depositSubtypes = aSummaryDocument.getEntries();
	// Stored as returned and formatted only when getValue asks for a row.
	withdrawalSubtypes = aSummaryDocument.getTaxEntries();
	//wartości wg typu
	billsByType = aSummaryDocument.getTypedAmounts();
	
	
	// Partial receipt rows exist only with module P enabled. Here parts are split by the currency
	// code PLN instead of the default key, and amounts come from getTare instead of getDeposit.
	if (MainApplication.isModulePEnabled()) {
	    // dodajemy wartosc odbiorow czesciowych
	    for (int lIndex = 0; lIndex < aSummaryDocument.getIndex(); lIndex++) {
		SalePart lPart = aSummaryDocument.getPart(lIndex);
		if (lPart.getPartKey().getCode().equalsIgnoreCase("PLN") == false) {
		    // dodatkowa pozycja jest w obcej walucie/vouczerze
		    PartialForeignCurrencyEntry lEntry = new PartialForeignCurrencyEntry(this);
		    INumber lSum = TNumbersFactory.ZERO;
		    for (int j = 0; j < lPart.getIndex(); j++) {
			SaleItem5 lSaleItem = lPart.getItem(j);
			if (lSaleItem.getTaxGroup().getFormType() == PaymentFormType.CASH) {
			    // gotowka w walucie/vouczerze
			    INumber lCashValue = lSaleItem.getTare();
			    lEntry.cashValue = lCashValue.toStringFormatted("0.00");
			    lSum = lSum.add(lCashValue);
			    break;
			}
		    }
		    partialForeignItems.add(lEntry);
		    lEntry.name = lPart.getPartKey().getName();
		    lEntry.value = lSum.toStringFormatted("0.00");
		} else {
		    INumber lSum = TNumbersFactory.ZERO;
		    for (int j = 0; j < lPart.getIndex(); j++) {
			SaleItem5 lSaleItem = lPart.getItem(j);

			PartialNativeCurrencyEntry lEntry = new PartialNativeCurrencyEntry(this);
			lEntry.name = lSaleItem.getTaxGroup().getName();
			INumber lValue3 = lSaleItem.getTare();
			lEntry.value = lValue3.toStringFormatted("0.00");
			partialNativeItems.add(lEntry);
			lSum = lSum.add(lValue3);
		    }
		    values.put(partialNativeHeaderKey + "_"
			    + "uf_OdbCzWalutaRodzimaNazwa", lPart.getPartKey().getName());
		    values.put(partialNativeHeaderKey + "_"
			    + "uf_OdbCzWalutaRodzimaSuma", lSum.toStringFormatted("0.00"));
		}
	    }
	}
    }

    

    @Override
    public String getValue(String sectionName, String fieldName) {
	// Single values are found by joining section and field with an underscore; a missing key gives
	// an empty string, never null.
	String lKey = sectionName + "_" + fieldName;
	String lValue = (String) values.get(lKey);
	if (lValue == null) {
	    lValue = "";
	}
	return lValue;
    }

    /**
     * Field names are tested before section names, so a list field answers from its list in any
     * section. A branch matches only when the index is below that list or array size; otherwise
     * the checks fall through to a map lookup of section_index_field. For example, index 2 with
     * two native items reaches that lookup.
     */
    @Override
    public String getValue(String sectionName, int index, int position, String fieldName) {
	String lValue = "";
	if (fieldName.equals("uf_WalutaRodzimaSrodekPlatniczyNazwa") && index < nativeItems.size()) {
	    lValue = ((NativeCurrencyEntry) nativeItems.get(index)).name;
	} else if (fieldName.equals("uf_WalutaRodzimaSrodekPlatniczyWartosc")
		&& index < nativeItems.size()) {
	    lValue = ((NativeCurrencyEntry) nativeItems.get(index)).value;
	} else if (fieldName.equals("uf_WalutaObcaNazwa") && index < foreignItems.size()) {
	    lValue = ((ForeignCurrencyEntry) foreignItems.get(index)).name;
	} else if (fieldName.equals("uf_WalutaObcaSuma") && index < foreignItems.size()) {
	    lValue = ((ForeignCurrencyEntry) foreignItems.get(index)).value;
	} else if (fieldName.equals("uf_WalutaObcaGotowka") && index < foreignItems.size()) {
	    lValue = ((ForeignCurrencyEntry) foreignItems.get(index)).cashValue;
	} else if (fieldName.equals("uf_OdbCzWalutaRodzimaSrodekPlatniczyNazwa")
		&& index < partialNativeItems.size()) {
	    lValue = ((PartialNativeCurrencyEntry) partialNativeItems.get(index)).name;
	} else if (fieldName.equals("uf_OdbCzWalutaRodzimaSrodekPlatniczyWartosc")
		&& index < partialNativeItems.size()) {
	    lValue = ((PartialNativeCurrencyEntry) partialNativeItems.get(index)).value;
	} else if (fieldName.equals("uf_OdbCzWalutaObcaNazwa")
		&& index < partialForeignItems.size()) {
	    lValue = ((PartialForeignCurrencyEntry) partialForeignItems.get(index)).name;
	} else if (fieldName.equals("uf_OdbCzWalutaObcaSuma")
		&& index < partialForeignItems.size()) {
	    lValue = ((PartialForeignCurrencyEntry) partialForeignItems.get(index)).value;
	} else if (fieldName.equals("uf_OdbCzWalutaObcaGotowka")
		&& index < partialForeignItems.size()) {
	    lValue = ((PartialForeignCurrencyEntry) partialForeignItems.get(index)).cashValue;
	} else if (fieldName.equals("uf_WplataWgPodtypuNazwa") && index < depositSubtypes.length){
	    // Subtype names are prefixed with three spaces and a dash.
	    if (language.equalsIgnoreCase("en")){
		lValue = "   - "+TransactionTypeNames.englishTypeName(depositSubtypes[index].getType());
	    }else{
		lValue =  "   - "+TransactionTypeNames.polishTypeName(depositSubtypes[index].getType());
	    }
	} else if (fieldName.equals("uf_WyplataWgPodtypuNazwa") && index < withdrawalSubtypes.length) {
	    if (language.equalsIgnoreCase("en")){
		lValue = "   - "+TransactionTypeNames.englishTypeName(withdrawalSubtypes[index].getType());
	    }else{
		lValue =  "   - "+TransactionTypeNames.polishTypeName(withdrawalSubtypes[index].getType());
	    }
	} else if (fieldName.equals("uf_WplataWgPodtypuWartosc") && index < depositSubtypes.length){
	    // Subtype values read "count / amount", e.g. 3 deposits totalling 120 give "3 / 120.00".
	    lValue = Integer.toString(depositSubtypes[index].getCount())+" / "+depositSubtypes[index].getValue().toStringFormatted("0.00");
	} else if (fieldName.equals("uf_WyplataWgPodtypuWartosc") && index < withdrawalSubtypes.length){
	    lValue = Integer.toString(withdrawalSubtypes[index].getCount())+" / "+withdrawalSubtypes[index].getValue().toStringFormatted("0.00");
	}  else if (sectionName.equalsIgnoreCase(billByTypeItemsKey) && index < billsByType.length){
	    if (fieldName.equals("uf_BillByTypeName") && index < billsByType.length) {
		return  "   - "+ReceiptBill.describeType(billsByType[index].getType());
	    } else if (fieldName.equals("uf_BillByTypeValue") && index < billsByType.length){
		// Bill values are indented by five spaces and written as count / amount.
		return "     "+Integer.toString(billsByType[index].getCount())+" / "+billsByType[index].getValue().toStringFormatted("0.00");
	    }
	}else {
	    String lKey = sectionName + "_" + index + "_" + fieldName;
	    lValue = (String) values.get(lKey);

	    if (lValue == null) {
		lValue = "";
	    }
	}
	return lValue;
    }

    @Override
    public int getRowCount(String sectionName) {
	// Fixed sections return 1 and list sections return their size, so an empty list gives zero
	// rows for its section.
	if (sectionName.compareToIgnoreCase(headerKey) == 0) {
	    return 1;
	} else if (sectionName.compareToIgnoreCase(contentKey) == 0) {
	    // The main content section holds single values and is reported once.
	    return 1;
	} else if (sectionName.compareToIgnoreCase(currencyNativeHeaderKey) == 0) {
	    return 1;
	} else if (sectionName.compareToIgnoreCase(currencyNativeItemsKey) == 0) {
	    return nativeItems.size();
	} else if (sectionName.compareToIgnoreCase(currencyForeignKey) == 0) {
	    return foreignItems.size();
	} else if (sectionName.compareToIgnoreCase(partialNativeHeaderKey) == 0) {
	    // The partial receipt header follows the same module check as the constructor's partial
	    // receipt loop.
	    if (MainApplication.isModulePEnabled()) {
		return 1;
	    }
	    return 0;
	} else if (sectionName.compareToIgnoreCase(partialNativeItemsKey) == 0) {
	    return partialNativeItems.size();
	} else if (sectionName.compareToIgnoreCase(partialForeignKey) == 0) {
	    return partialForeignItems.size();
	} else if (sectionName.compareToIgnoreCase(footerKey) == 0) {
	    return 1;
	} else if (sectionName.compareToIgnoreCase(cashInByExtTypeItemsKey) == 0){
	    return depositSubtypes.length;
	} else if (sectionName.compareToIgnoreCase(cashOutByExtTypeItemsKey) == 0){
	    return withdrawalSubtypes.length;
	} else if (sectionName.compareToIgnoreCase(billByTypeItemsHeaderKey) == 0){
	    // The bill header appears once, and only when at least one bill type exists.
	    return billsByType.length>0 ? 1:0;
	} else if (sectionName.compareToIgnoreCase(billByTypeItemsKey) == 0){
	    return billsByType.length;
	} else {
	    return 1;
	}
    }

    @Override
    public int getColumnCount(String sectionName) {
	// Every section is laid out as a single column.
	return 1;
    }

    @Override
    public boolean hasData(String sectionName) {
	return true;
    }

    /**
     * No image is ever supplied; getObject goes through here and so also returns null.
     */
    public Image getImage(String sectionName, String fieldName) {
	return null;
    }

    @Override
    public Object getObject(String sectionName, String fieldName) {
	return getImage(sectionName, fieldName);
    }

}
