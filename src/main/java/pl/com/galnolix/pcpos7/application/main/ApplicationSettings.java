/*
 * Turns string entries of a sectioned key-value store, reached through the MainContext given to
 * the constructor, into typed settings for receipts, shifts, fiscal printing, loyalty, kitchen
 * servers and list editing, and writes them back. Most getters call getValue(section, key,
 * default) and compare the text with "Y" or with the tokens of an enum, and the matching setter
 * writes the token that getter recognises, so each pair must agree on section, key and spelling.
 * Nothing is cached: each call reads or writes the store again. Some reads also write, to pad a
 * stored value, to move a setting to a new key, or to remove a key. Write failures reach callers
 * as DbController, except in the setters that log them or, for the printer flags, wrap them in
 * SettingsException.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AnswerState;
import unnamed.CalendarDate;
import unnamed.CashDrawerMode;
import unnamed.ConfigStore5;
import unnamed.DateFactory;
import unnamed.DateException;
import unnamed.DocumentType8;
import unnamed.Logger2;
import unnamed.MonitoringFactory;
import unnamed.MonitoringObject;
import unnamed.PackageFilter;
import unnamed.PageCursor;
import unnamed.PromptMode;
import unnamed.ReceiptOption;
import unnamed.ReceiptPrintMode;
import unnamed.StringUtils;
import unnamed.Settings2;
import unnamed.ShortcutTab;
import unnamed.ApplicationContext;
import unnamed.VatRate4;
import unnamed.ConfigurationException;

/**
 * Obsluga odczytu oraz zapisu parametrow danych Aplikacji.
 */
public class ApplicationSettings {
	/**
	 * Store that this instance reads and writes; ordinary reads use getValue with a default, and
	 * getRequiredValue is used where a failed read must be told apart from a default, with
	 * DbController caught at those calls.
	 */
	private MainContext tableConfig = null;
	/**
	 * Used by the setters that log a failed write instead of throwing and by the numeric readers
	 * that log a parse error and fall back to a default.
	 */
	private Logger2 logger = null;

	/**
	 * Only keeps both references and reads nothing, so each getter sees the store's current
	 * content on each call.
	 */
	public ApplicationSettings(final MainContext tableConfig1, final Logger2 logger1) {
		super();
		this.tableConfig = tableConfig1;
		this.logger = logger1;
	}

	/**
	 * Maps the stored text onto a PackageFilter ignoring case: "Y" gives ALL, "N" gives NONE,
	 * "ONLYPACKAGES" gives ONLYPACKAGES, and any other text, such as "X" or "Y " with a trailing
	 * space, falls back to ALL, the same as the default. setReadProductToBuffer writes these three
	 * tokens back, so the pair round-trips.
	 */
	public PackageFilter getReadProductToBuffer() {
		String value = tableConfig.getValue("Application", "ReadProductToBuffer", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return PackageFilter.ALL;
		} else if (value.compareToIgnoreCase("N") == 0) {
			return PackageFilter.NONE;
		} else if (value.compareToIgnoreCase("ONLYPACKAGES") == 0) {
			return PackageFilter.ONLYPACKAGES;
		}
		return PackageFilter.ALL;
	}

	/**
	 * Only "Y" in any case yields true; "N", an empty string or any other text yields false,
	 * although the default passed to getValue is "Y". The setter below writes upper-case tokens.
	 */
	public boolean getReadCustomerToBuffer() {
		String value = tableConfig.getValue("Application", "ReadCustomerToBuffer", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public void setReadCustomerToBuffer(boolean value) throws DbController {
		String value3 = "N";
		if (value) {
			value3 = "Y";
		}

		tableConfig.setValue("Application", "ReadCustomerToBuffer", value3);
	}

	/**
	 * Appends a comma after each element, so {"No","Date"} is saved as "No,Date," and an empty
	 * array as an empty string. The suffix is added to the key, so several lists keep separate
	 * column sets in the UiNonFood section; an element that itself contains a comma reads back as
	 * two columns.
	 */
	public void setDocumentListColumnConfig(String[] elements, String suffix) throws DbController {
		StringBuffer prompt = new StringBuffer();
		for (int i = 0; i < elements.length; i++) {
			prompt.append(elements[i] + ",");
		}

		tableConfig.setValue("UiNonFood", "DocumentListColumnConfig" + suffix, prompt.toString());
	}

	/**
	 * Splits on commas; String.split drops trailing empty strings, so "No,Date," from the setter
	 * reads back as {"No","Date"}. An empty stored value, which is also the default, yields a
	 * one-element array holding "", not an empty array, so callers expecting zero columns must
	 * test for that.
	 */
	public String[] getDocumentListColumnConfig(String suffix) {
		String value = tableConfig.getValue("UiNonFood", "DocumentListColumnConfig" + suffix, "");
		return value.split("[,]");
	}

	/**
	 * UserDocCommentSettings holds one character per document type, '1' for comments on and '0'
	 * for off, indexed by the type's code minus one. A value shorter than the number of
	 * DocumentType8 constants is padded with '0' and written back before the read; a failed write
	 * is ignored and the padded text is still used for this call. Example with four constants and
	 * stored "1": padding gives "1000", a type with code 1 reads '1' and returns true, code 3
	 * reads '0' and returns false.
	 */
	public boolean isDocumentCommentEnabled(DocumentType8 type) {
		boolean result = false;

		// Uzupelnienie konfiguracji dokumentow zerami - 1 oznacza, ze komentarz jest wlaczony, a 0 - ze nie
		String values_def = "";
		// The padding target is the count of DocumentType8 constants, so adding a constant
		// lengthens the stored string on the next read; getCode() must lie between 1 and that
		// count, or charAt throws StringIndexOutOfBoundsException.
		int docTypeCount = DocumentType8.values().length;
		String values = tableConfig.getValue("Application", "UserDocCommentSettings", values_def + "0");
		if (values.length() < docTypeCount) {
			int addedLength = docTypeCount - values.length();
			for (int i = 0; i < addedLength; i++) {
				values = values + "0";
			}
			try {
				tableConfig.setValue("Application", "UserDocCommentSettings", values);
			} catch (DbController e) {
			}
		}

		// Wyciagniecie wartosci odpowiadajacej wybranemu dokumentowi
		char value = values.charAt(type.getCode() - 1);
		// Any character other than '0' or '1' leaves result at false, so a stray character reads
		// as disabled.
		if (value == '0') {
			result = false;
		} else if (value == '1') {
			result = true;
		}

		return result;
	}

	/**
	 * Pads the stored string the same way as isDocumentCommentEnabled and replaces the single
	 * character at getCode() - 1. Example: stored "0101", a type with code 3 and status true gives
	 * "01" + "1" + "1" = "0111". The padding is not written separately; it reaches the store with
	 * this one write, which throws DbController on failure.
	 */
	public void setDocumentCommentEnabled(DocumentType8 type, boolean status) throws DbController {
		int docTypeCount = DocumentType8.values().length;

		// Uzupelnienie konfiguracji dokumentow zerami - 1 oznacza, ze komentarz jest wlaczony, a 0 - ze nie
		String values_no = "";
		String values = tableConfig.getValue("Application", "UserDocCommentSettings", values_no + "0");
		if (values.length() < docTypeCount) {
			int addedLength = docTypeCount - values.length();
			for (int i = 0; i < addedLength; i++) {
				values = values + "0";
			}
		}

		// Zmiana wartosci dla danego dokumentu
		values = values.substring(0, type.getCode() - 1) + (status ? "1" : "0")
				+ values.substring(type.getCode() - 1 + 1, values.length());

		// Zapisanie konfiguracji dla dokumentow
		tableConfig.setValue("Application", "UserDocCommentSettings", values);
	}

	/**
	 * Generic Y/N flag for any section and key; isFlag reads it back with default "N" and ignores
	 * case, so a stored "y" is true. The printer flag methods at the end of the class go through
	 * these two.
	 */
	public void setFlag(String section, String key, boolean value) throws DbController {
		tableConfig.setValue(section, key, value ? "Y" : "N");
	}

	public boolean isFlag(String section, String key) {
		return tableConfig.getValue(section, key, "N").equalsIgnoreCase("Y");
	}

	public boolean isHideUnavailableButtons() {
		return tableConfig.getValue("Application", "HideUnavailableButtons", "N").equalsIgnoreCase("Y");
	}

	/**
	 * Reads fields 0 to 14 in order into options A to O, a field being true only when it is
	 * exactly "1" (a field with surrounding spaces is false), and records posMode so
	 * setCustomerListConfig later knows which key to write. The array must hold at least fifteen
	 * fields, or indexing throws ArrayIndexOutOfBoundsException; fields after the fifteenth are
	 * ignored.
	 */
	public OptionSet parseCustomerListConfig(boolean posMode, String[] kolumny) {
		OptionSet opcje = new OptionSet();
		opcje.setOptionA(kolumny[0].equalsIgnoreCase("1"));
		opcje.setOptionB(kolumny[1].equalsIgnoreCase("1"));
		opcje.setOptionC(kolumny[2].equalsIgnoreCase("1"));
		opcje.setOptionD(kolumny[3].equalsIgnoreCase("1"));
		opcje.setOptionE(kolumny[4].equalsIgnoreCase("1"));
		opcje.setOptionF(kolumny[5].equalsIgnoreCase("1"));
		opcje.setOptionG(kolumny[6].equalsIgnoreCase("1"));
		opcje.setOptionH(kolumny[7].equalsIgnoreCase("1"));
		opcje.setOptionI(kolumny[8].equalsIgnoreCase("1"));
		opcje.setOptionJ(kolumny[9].equalsIgnoreCase("1"));
		opcje.setOptionK(kolumny[10].equalsIgnoreCase("1"));
		opcje.setOptionL(kolumny[11].equalsIgnoreCase("1"));
		opcje.setOptionM(kolumny[12].equalsIgnoreCase("1"));
		opcje.setOptionN(kolumny[13].equalsIgnoreCase("1"));
		opcje.setOptionO(kolumny[14].equalsIgnoreCase("1"));
		opcje.setPosMode(posMode);

		return opcje;
	}

	/**
	 * Inverse of parseCustomerListConfig: options A to O become fifteen "1" or "0" fields joined
	 * by commas with no trailing comma, e.g. only A and C on gives
	 * "1,0,1,0,0,0,0,0,0,0,0,0,0,0,0". posMode is not encoded; the setter uses it to choose the
	 * key instead.
	 */
	public String encodeCustomerListConfig(OptionSet opcje) {
		String tekst = "";
		tekst = tekst + (opcje.getOptionA() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionB() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionC() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionD() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionE() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionF() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionG() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionH() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionI() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionJ() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionK() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionL() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionM() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionN() ? "1," : "0,");
		tekst = tekst + (opcje.getOptionO() ? "1" : "0");

		return tekst;
	}

	/**
	 * POS mode and the other mode keep separate lists under PosCustomerListConfig and
	 * MMCustomerListConfig, both with the same fifteen-field default.
	 */
	public OptionSet getCustomerListConfig(boolean posMode) {
		String kolumny;
		if (posMode)
			kolumny = tableConfig.getValue("Application", "PosCustomerListConfig", "0,1,1,0,0,0,1,1,1,1,1,1,1,1,1");
		else
			kolumny = tableConfig.getValue("Application", "MMCustomerListConfig", "0,1,1,0,0,0,1,1,1,1,1,1,1,1,1");

		// A stored value under twelve characters gets nine fields of "1" appended. Example:
		// "0,1,1,0,0,0" (eleven characters, six fields) becomes fifteen fields. A value of twelve
		// or more characters is passed on unchanged, so it must already split into fifteen fields
		// for the parse step.
		if (kolumny.length() < 12) {
			kolumny = kolumny + ",1,1,1,1,1,1,1,1,1";
		}
		return parseCustomerListConfig(posMode, kolumny.split("[,]"));
	}

	/**
	 * The key follows opcje.getPosMode(), the flag parseCustomerListConfig copied in, so an
	 * OptionSet read in one mode is written back under the same mode's key.
	 */
	public void setCustomerListConfig(OptionSet opcje) throws DbController {
		String tekst = encodeCustomerListConfig(opcje);
		if (opcje.getPosMode())
			tableConfig.setValue("Application", "PosCustomerListConfig", tekst);
		else
			tableConfig.setValue("Application", "MMCustomerListConfig", tekst);
	}

	/**
	 * Writes the tokens getReadProductToBuffer recognises: NONE as "N", ONLYPACKAGES as
	 * "ONLYPACKAGES", ALL as "Y". A constant without its own case falls to the default branch and
	 * is saved as "Y"; a null argument makes the switch throw NullPointerException before anything
	 * is written.
	 */
	public void setReadProductToBuffer(PackageFilter readProductToBuffer) throws DbController {
		String value = "N";
		switch (readProductToBuffer) {
		case NONE:
			value = "N";
			break;
		case ONLYPACKAGES:
			value = "ONLYPACKAGES";
			break;
		case ALL:
			value = "Y";
			break;
		default:
			value = "Y";
		}
		tableConfig.setValue("Application", "ReadProductToBuffer", value);
	}

	/**
	 * Zwraca tryb automatycznego rozliczania zmiany
	 */
	public ValueSourceMode getAutoShiftClearing() {
		// Matches the four ValueSourceMode tokens ignoring case; unknown text returns N, the same
		// as the default, so a mistyped entry reads as automatic clearing off.
		// setAutoShiftClearing writes the tokens in upper case.
		String value = tableConfig.getValue("Application", "AutoShiftClearing", "N");
		if (value.compareToIgnoreCase("N") == 0) {
			return ValueSourceMode.N;
		} else if (value.compareToIgnoreCase("WITH_REAL_VALUES") == 0) {
			return ValueSourceMode.WITH_REAL_VALUES;
		} else if (value.compareToIgnoreCase("WITH_NULL_VALUES") == 0) {
			return ValueSourceMode.WITH_NULL_VALUES;
		} else if (value.compareToIgnoreCase("WITH_CASHIER_VALUES") == 0) {
			return ValueSourceMode.WITH_CASHIER_VALUES;
		}
		return ValueSourceMode.N;
	}

	/**
	 * Zwraca informację czy wartości wyjątków gotówkowych odejmowane są od wartości kasjera
	 * (Y) zamiast od wartości rzeczywistych (N)
	 */
	public boolean isRecalculateWithCashierValue() {
		// Uses case-sensitive compareTo, unlike the readers that ignore case, so only an
		// upper-case "Y" is true and "y" reads as false.
		return tableConfig.getValue("Application", "RecalculateWithCashierValue", "N").compareTo("Y") == 0;
	}

	/**
	 * Zwraca informację czy dozwolone jest zamknięcie okna rozliczenia zmiany
	 */
	public boolean isShiftClearingWindowCloseAllowed() {
		// Only "N" in either case gives false; any other text, including an empty string or "X",
		// gives true.
		String value = tableConfig.getValue("Application", "ShiftClearingWindowCloseAllowed", "N");
		if (value.compareToIgnoreCase("N") == 0) {
			return false;
		} else
			return true;
	}

	/**
	 * Zapisuje True/False dla parametru - ShiftClearingWindowCloseAllowed
	 */
	public void setShiftClearingWindowCloseAllowed(boolean set) throws DbController {
		String value = "N";
		if (set) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShiftClearingWindowCloseAllowed", value);
	}

	/**
	 * Zapisuje tryb automatycznego rozliczania zmiany
	 */
	public void setAutoShiftClearing(ValueSourceMode set) throws DbController {
		// Each ValueSourceMode constant is written as its own upper-case token; a constant without
		// a case falls to the default branch and is saved as "N".
		String value = "N";
		switch (set) {
		case N:
			value = "N";
			break;
		case WITH_REAL_VALUES:
			value = "WITH_REAL_VALUES";
			break;
		case WITH_NULL_VALUES:
			value = "WITH_NULL_VALUES";
			break;
		case WITH_CASHIER_VALUES:
			value = "WITH_CASHIER_VALUES";
			break;
		default:
			value = "N";
		}
		tableConfig.setValue("Application", "AutoShiftClearing", value);
	}

	public boolean isAutoDayClose() {
		// With the default "Y" and a case-sensitive compare, only an exact "Y" or the default
		// keeps automatic day close on; "y" reads as false.
		return tableConfig.getValue("Application", "AutoDayClose", "Y").compareTo("Y") == 0 ? true : false;
	}

	public void setAutoDayClose(boolean autoDayClose) throws DbController, ConfigurationException {
		tableConfig.setValue("Application", "AutoDayClose", autoDayClose ? "Y" : "N");
	}

	public boolean isLoyaltyServiceEnabled(LoyaltyType loyaltyType) {
		// LoyaltyService holds a comma-separated list of service names, default "DefaultLoyalty".
		// The requested LoyaltyType is turned into its fixed name and compared with each entry
		// ignoring case but without trimming. Example: "DefaultLoyalty,DefaultFleetLoyalty" with
		// DEFAULTFLEET_LOYALTY returns true, while "DefaultLoyalty, DefaultFleetLoyalty" returns
		// false because the second entry starts with a space.
		String loyaltyName[] = tableConfig.getValue("Application", "LoyaltyService", "DefaultLoyalty").split("[,]");
		String name = null;
		switch (loyaltyType) {
		case DEFAULT_LOYALTY:
			name = "DefaultLoyalty";
			break;
		case COMARCH_LOYALTY:
			name = "ComarchLoyalty";
			break;
		case GLOBSOFT_LOYALTY:
			name = "GlobsoftLoyalty";
			break;
		case UTAFLEET_LOYALTY:
			name = "UTAFleetLoyalty";
			break;
		case DEFAULTFLEET_LOYALTY:
			name = "DefaultFleetLoyalty";
			break;
		}

		// A LoyaltyType constant with no case in the switch leaves name null and is reported as
		// disabled without scanning the list.
		if (name == null)
			return false;

		for (int i = 0; i < loyaltyName.length; i++) {
			if (loyaltyName[i].equalsIgnoreCase(name))
				return true;
		}

		return false;
	}

	public VatRate4 getLoyaltyPriceRoundup() {
		VatRate4 ret = VatRate4.NO;
		// Reads from the DefaultLoyaltyService section, not Application. "N", "GR10" and "ZL1" map
		// ignoring case to NO, GR10 and ZL1; any other text keeps the initial NO.
		String value = tableConfig.getValue("DefaultLoyaltyService", "LoyaltyPriceRoundup", "N");
		if (value.equalsIgnoreCase("N"))
			ret = VatRate4.NO;
		else if (value.equalsIgnoreCase("GR10"))
			ret = VatRate4.GR10;
		else if (value.equalsIgnoreCase("ZL1"))
			ret = VatRate4.ZL1;

		return ret;

	}

	/**
	 * Writes the tokens the getter accepts; a VatRate4 constant other than NO, GR10 and ZL1 keeps
	 * the initial "N".
	 */
	public void setLoyaltyPriceRoundup(VatRate4 priceRoundup) throws DbController {
		String loyoption = "N";
		switch (priceRoundup) {
		case NO:
			loyoption = "N";
			break;
		case GR10:
			loyoption = "GR10";
			break;
		case ZL1:
			loyoption = "ZL1";
			break;
		}

		tableConfig.setValue("DefaultLoyaltyService", "LoyaltyPriceRoundup", loyoption);
	}

	public boolean isRegulyRabatoweTakzeDlaKartZgodnychZFormatem() {
		boolean result_ret = false;
		// Only "Y" and "N" in any case are decided explicitly; other text keeps the initial false,
		// the same result as the "N" default.
		String result = tableConfig.getValue("DefaultLoyaltyService", "RegulyRabatoweTakzeDlaKartZgodnychZFormatem", "N");
		if (result.equalsIgnoreCase("N")) {
			result_ret = false;
		} else if (result.equalsIgnoreCase("Y")) {
			result_ret = true;
		}
		return result_ret;
	}

	public void setRegulyRabatoweTakzeDlaKartZgodnychZFormatem(boolean priceRoundup) throws DbController {
		String loyoption = "N";
		if (priceRoundup) {
			loyoption = "Y";
		}
		tableConfig.setValue("DefaultLoyaltyService", "RegulyRabatoweTakzeDlaKartZgodnychZFormatem", loyoption);
	}

	public boolean isFiscalOnLine() {
		// Default "Y" with a case-sensitive compare, so on-line fiscal mode stays on unless the
		// store holds text other than an exact "Y"; allowsMultipleReceipts is derived from this
		// value.
		return tableConfig.getValue("Application", "FiscalOnLine", "Y").compareTo("Y") == 0 ? true : false;
	}

	public void setFiscalOnLine(boolean fiscalOnLine) throws DbController {
		tableConfig.setValue("Application", "FiscalOnLine", fiscalOnLine ? "Y" : "N");
	}

	/**
	 * In on-line mode the receipt goes to the fiscal printer as it is sold, so only off-line sale
	 * allows several receipts at once.
	 */
	public boolean allowsMultipleReceipts() {
		return !isFiscalOnLine();
	}

	public boolean isSupportPurchasePrice() {
		// Default off and true only for an exact "Y"; written by setSupportPurchasePrice further
		// down.
		return tableConfig.getValue("Application", "SupportPurchasePrice", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setAutomaticlyCashTypeInSafe(boolean fiscalOnLine) throws DbController {
		// Pairs with isAutomaticlyCashTypeInSafe, which reads with default "N" and an exact "Y"
		// compare; the boolean alone decides the token.
		tableConfig.setValue("Application", "AutomaticlyCashTypeInSafe", fiscalOnLine ? "Y" : "N");
	}

	public void setMakeZeroCorrection(boolean makeZeroCorrection) throws DbController {
		// Read back by isMakeZeroCorrection further down, which accepts only an exact "Y".
		tableConfig.setValue("Application", "MakeZeroCorrection", makeZeroCorrection ? "Y" : "N");
	}

	public void setImportujZamowieniaWewnetrzne(boolean importujZamowieniaWewnetrzne) throws DbController {
		// The three order-import flags (internal, external, from the customer) share one pattern:
		// the setter writes "Y" or "N", the getter reads with default "N" and ignores case.
		tableConfig.setValue("Application", "ImportujZamowieniaWewnetrzne", importujZamowieniaWewnetrzne ? "Y" : "N");
	}

	public boolean isImportujZamowieniaWewnetrzne() {
		return tableConfig.getValue("Application", "ImportujZamowieniaWewnetrzne", "N").equalsIgnoreCase("Y");
	}

	public void setImportujZamowieniaZewnetrzne(boolean importujZamowieniaZewnetrzne) throws DbController {
		tableConfig.setValue("Application", "ImportujZamowieniaZewnetrzne", importujZamowieniaZewnetrzne ? "Y" : "N");
	}

	public boolean isImportujZamowieniaZewnetrzne() {
		return tableConfig.getValue("Application", "ImportujZamowieniaZewnetrzne", "N").equalsIgnoreCase("Y");
	}

	public void setImportujZamowieniaOdOdbiorcy(boolean importujZamowieniaOdOdbiorcy) throws DbController {
		tableConfig.setValue("Application", "ImportujZamowieniaOdOdbiorcy", importujZamowieniaOdOdbiorcy ? "Y" : "N");
	}

	public boolean isImportujZamowieniaOdOdbiorcy() {
		return tableConfig.getValue("Application", "ImportujZamowieniaOdOdbiorcy", "N").equalsIgnoreCase("Y");
	}

	public void setFiscalCustomReportPrintZeroItems(boolean val) throws DbController {
		tableConfig.setValue("Application", "FiscalCustomReportPrintZeroItems", val ? "Y" : "N");
	}

	public boolean isFiscalCustomReportPrintZeroItems() {
		// Unlike most flags here this one defaults to "Y", so it reads true until the entry holds
		// something other than "Y" or "y".
		return tableConfig.getValue("Application", "FiscalCustomReportPrintZeroItems", "Y").equalsIgnoreCase("Y");
	}

	public void setGotoNextLineAfterInsertBarcodeOnInventory(boolean gotoNextLineAfterInsertBarcodeOnInventory)
			throws DbController {
		tableConfig.setValue("Application", "GotoNextLineAfterInsertBarcodeOnInventory",
				gotoNextLineAfterInsertBarcodeOnInventory ? "Y" : "N");
	}

	public boolean isGotoNextLineAfterInsertBarcodeOnInventory() {
		// Defaults to "Y" for inventory, while isGotoNextLineAfterInsertBarcodeOnDocument defaults
		// to "N", so the two screens start with opposite values.
		return tableConfig.getValue("Application", "GotoNextLineAfterInsertBarcodeOnInventory", "Y").equalsIgnoreCase("Y");
	}

	public boolean isWeightedCodesSupport() {
		// Default "N"; "Y" in any case turns weighted code support on.
		return tableConfig.getValue("Application", "WeightedCodesSupport", "N").equalsIgnoreCase("Y");
	}

	public void setWeightedCodesSupport(boolean supportWeightedCodes) throws DbController {
		tableConfig.setValue("Application", "WeightedCodesSupport", supportWeightedCodes ? "Y" : "N");
	}

	public void setGotoNextLineAfterInsertBarcodeOnDocument(boolean gotoNextLineAfterInsertBarcodeOnDocument)
			throws DbController {
		tableConfig.setValue("Application", "GotoNextLineAfterInsertBarcodeOnDocument",
				gotoNextLineAfterInsertBarcodeOnDocument ? "Y" : "N");
	}

	public boolean isGotoNextLineAfterInsertBarcodeOnDocument() {
		return tableConfig.getValue("Application", "GotoNextLineAfterInsertBarcodeOnDocument", "N").equalsIgnoreCase("Y");
	}

	public boolean isMakeZeroCorrection() {
		return tableConfig.getValue("Application", "MakeZeroCorrection", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setShowTotalValueInSafesDocuments(boolean fiscalOnLine) throws DbController {
		// Read back by isShowTotalValueInSafesDocuments with default "N" and an exact "Y" compare.
		tableConfig.setValue("Application", "ShowTotalValueInSafesDocuments", fiscalOnLine ? "Y" : "N");
	}

	public void setSubtractOpenPayInFromSafeAcceptation(boolean fiscalOnLine) throws DbController {
		// The key starts with a lower-case "s", unlike its neighbours; the getter below uses the
		// same spelling, so a rename must change both.
		tableConfig.setValue("Application", "subtractOpenPayInFromSafeAcceptation", fiscalOnLine ? "Y" : "N");
	}

	public boolean isSubtractOpenPayInFromSafeAcceptation() {
		return tableConfig.getValue("Application", "subtractOpenPayInFromSafeAcceptation", "N").compareTo("Y") == 0 ? true
				: false;
	}

	public boolean isAutomaticlyCashTypeInSafe() {
		return tableConfig.getValue("Application", "AutomaticlyCashTypeInSafe", "N").compareTo("Y") == 0 ? true : false;
	}

	public boolean isShowTotalValueInSafesDocuments() {
		return tableConfig.getValue("Application", "ShowTotalValueInSafesDocuments", "N").compareTo("Y") == 0 ? true : false;
	}

	public boolean isAskAboutPackagesRotationDocument() {
		// True only for an exact "Y"; written by setAskAboutPackagesRotationDocument just below.
		return tableConfig.getValue("Application", "AskAboutPackagesRotationDocument", "N").compareTo("Y") == 0 ? true
				: false;
	}

	public void setAskAboutPackagesRotationDocument(boolean askAboutPackagesRotationDocument) throws DbController {
		tableConfig.setValue("Application", "AskAboutPackagesRotationDocument", askAboutPackagesRotationDocument ? "Y" : "N");
	}

	public boolean isAdditionalCashierPrintOnReceipt() {
		// Default "N" with an exact "Y" compare; the setter below writes the matching tokens.
		return tableConfig.getValue("Application", "AdditionalCashierPrintOnReceipt", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setAdditionalCashierPrintOnReceipt(boolean enable) throws DbController {
		tableConfig.setValue("Application", "AdditionalCashierPrintOnReceipt", enable ? "Y" : "N");
	}

	/**
	 * Additional discount lines on the receipt; login checks that the fiscal printer supports them.
	 */
	public boolean isAdditionalDiscountLinesEnabled() {
		return tableConfig.getValue("Application", "AdditionalDiscountLinesEnabled", "N").compareTo("Y") == 0 ? true : false;
	}

	/**
	 * Forces the login actions enabled even when their delegate is disabled.
	 */
	public boolean isEnableForced() {
		return tableConfig.getValue("Application", "EnableForced", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setSupportPurchasePrice(boolean fiscalOnLine) throws DbController {
		tableConfig.setValue("Application", "SupportPurchasePrice", fiscalOnLine ? "Y" : "N");
	}

	public boolean isShiftCloseOnLocalAllowed() {
		// Default "Y": closing a shift locally is allowed unless the stored text differs from an
		// exact "Y". In the setter the boolean alone decides the token written.
		return tableConfig.getValue("Application", "ShiftCloseOnLocalAllowed", "Y").compareTo("Y") == 0 ? true : false;
	}

	public void setShiftCloseOnLocalAllowed(boolean shiftCloseOnServerAllowed) throws DbController {
		tableConfig.setValue("Application", "ShiftCloseOnLocalAllowed", shiftCloseOnServerAllowed ? "Y" : "N");
	}

	public boolean isRemoteFiscalReport() {
		// The remote fiscal report and remote period report flags both default to "N" and accept
		// only an exact "Y".
		return tableConfig.getValue("Application", "RemoteFiscalReport", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setRemoteFiscalReport(boolean remoteFiscalReport) throws DbController {
		tableConfig.setValue("Application", "RemoteFiscalReport", remoteFiscalReport ? "Y" : "N");
	}

	public static boolean isHarmonogramOnPcm72On(ConfigStore5 ConfigStore5) {
		// Reads through the ConfigStore5 passed in, not this instance's store, with getBooleanOr
		// and false as the fallback, so it can be called without an ApplicationSettings instance.
		return ConfigStore5.getBooleanOr("Application", "IsHarmonogramOnPcm72ON", false);
	}
	
	public boolean isHarmonogramOnPcm72OnSetting() {
		// Reads the same key through this instance's store, true only for an exact "Y"; the setter
		// just below writes it.
		return tableConfig.getValue("Application", "IsHarmonogramOnPcm72ON", "N").compareTo("Y") == 0 ? true : false;
	}
	

	public void setHarmonogramOnPcm72On(boolean harmonogramOnPcm72On) throws DbController {
		tableConfig.setValue("Application", "IsHarmonogramOnPcm72ON", harmonogramOnPcm72On ? "Y" : "N");
	}
	
	/**
	 * Java evaluates the fallback argument before getBooleanOr runs, so the other harmonogram key
	 * is read on every call, even when UseHarmonogramZmianCen decides the result.
	 */
	public static boolean getUseHarmonogramZmianCen(ConfigStore5 ConfigStore5) {
		// Jesli wartosc UseHarmonogramZmianCen nie jest zdefiniowana, wowczas przyjmowana jest wartosc IsHarmonogramOnPcm72On
		return ConfigStore5.getBooleanOr("Application", "UseHarmonogramZmianCen", isHarmonogramOnPcm72On(ConfigStore5));
	}

	public boolean isRemotePeriodReport() {
		return tableConfig.getValue("Application", "RemotePeriodReport", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setRemotePeriodReport(boolean remotePeriodReport) throws DbController {
		tableConfig.setValue("Application", "RemotePeriodReport", remotePeriodReport ? "Y" : "N");
	}

	/**
	 * Czy pytać o wydruk zaległego raportu fiskalnego?
	 * 
	 * @return Ask - pytać, No - nie pytać
	 */
	public PromptMode getPrintFiscalReportOverdue() {
		// The default is the name of PromptMode.No; only text equal to "Ask" ignoring case gives
		// Ask, so any other stored text, including other PromptMode names, ends as No.
		String value = tableConfig.getValue("Application", "PrintFiscalReportOverdue", PromptMode.No.name());
		if (value.equalsIgnoreCase(PromptMode.Ask.name())) {
			return PromptMode.Ask;
		} else {
			return PromptMode.No;
		}
	}

	public void setPrintFiscalReportOverdue(PromptMode value) {
		// Ask is saved as "Ask" and every other mode as "No", matching the getter. A DbController
		// is logged at INFO and not rethrown, so callers cannot tell a failed save; a null value
		// throws NullPointerException from the switch.
		try {
			switch (value) {
			case Ask:
				tableConfig.setValue("Application", "PrintFiscalReportOverdue", PromptMode.Ask.name()); //$NON-NLS-2$
				break;
			default:
				tableConfig.setValue("Application", "PrintFiscalReportOverdue", PromptMode.No.name()); //$NON-NLS-2$
			}
		} catch (DbController e) {
			logger.log(Level.INFO, "Błąd zapisu parametru", e); //$NON-NLS-2$
		}
	}

	/**
	 * Czy pytać o otwarcie zmiany kasjera? Klucz AskToOpenShift (Y/N) zapisuje edytor parametrów zmiany.
	 * 
	 * @return Ask - pytać, No - nie pytać
	 */
	public PromptMode getShiftOpenPrompt() {
		// Stored as "Y"/"N" rather than as PromptMode names: "Y" in any case gives Ask, any other
		// text No.
		String value = tableConfig.getValue("Application", "AskToOpenShift", "N");
		return value.equalsIgnoreCase("Y") ? PromptMode.Ask : PromptMode.No;
	}

	/**
	 * Dostarcza informację, jaka wartość ma być wpłacana automatycznie do sejfu przy
	 * zamykaniu zmiany
	 * 
	 * @return Tryb automatycznej wpłaty
	 */
	public CashDrawerMode getAutomaticalySafePayIn() {
		// Compares with CashDrawerMode names ignoring case: AmountFromShiftClose and
		// SumOfPayInShiftClose map to themselves, any other text to None, which is also the
		// default.
		String value = tableConfig.getValue("Application", "AutomaticalySafePayIn", CashDrawerMode.None.name());
		if (value.equalsIgnoreCase(CashDrawerMode.AmountFromShiftClose.name())) {
			return CashDrawerMode.AmountFromShiftClose;
		} else if (value.equalsIgnoreCase(CashDrawerMode.SumOfPayInShiftClose.name())) {
			return CashDrawerMode.SumOfPayInShiftClose;
		}
		return CashDrawerMode.None;
	}

	public void setAutomaticalySafePayIn(CashDrawerMode value) {
		// Writes the constant's name for the two pay-in modes and "None" for all others; like
		// setPrintFiscalReportOverdue it logs a DbController at INFO instead of throwing.
		try {
			switch (value) {
			case AmountFromShiftClose:
				tableConfig.setValue("Application", "AutomaticalySafePayIn", CashDrawerMode.AmountFromShiftClose.name()); //$NON-NLS-2$
				break;
			case SumOfPayInShiftClose:
				tableConfig.setValue("Application", "AutomaticalySafePayIn", CashDrawerMode.SumOfPayInShiftClose.name());
				break;
			default:
				tableConfig.setValue("Application", "AutomaticalySafePayIn", CashDrawerMode.None.name()); //$NON-NLS-2$
			}
		} catch (DbController e) {
			logger.log(Level.INFO, "Błąd zapisu parametru", e); //$NON-NLS-2$
		}
	}

	/**
	 * Metoda sprawdza czy zmieniać stany magazynowe (parametr ChangeStockQuantity)
	 */
	public Boolean getChangeStockQuantity() {
		// Returns a boxed Boolean that is never null here; the default "Y" keeps stock changes on,
		// and any text other than "Y" or "y" turns them off.
		if (tableConfig.getValue("Application", "ChangeStockQuantity", "Y").compareToIgnoreCase("Y") == 0)
			return true;
		else
			return false;
	}

	/**
	 * Metoda odczytuje parametr AutomaticalyFormulaZeroState
	 */
	public Boolean getAutomaticalyFormulaZeroState() {
		// Default "N"; only "Y" in any case gives true.
		if (tableConfig.getValue("Application", "AutomaticalyFormulaZeroState", "N").compareToIgnoreCase("Y") == 0)
			return true;
		else
			return false;
	}

	/**
	 * Metoda zapisuje parametr AutomaticalyFormulaZeroState
	 */
	public void setAutomaticalyFormulaZeroState(Boolean value) throws DbController {
		// The Boolean is unboxed by the if, so passing null throws NullPointerException before the
		// store is touched; the initial "Y" is always overwritten by one of the branches.
		String text = "Y";
		if (value) {
			text = "Y";
		} else {
			text = "N";
		}
		tableConfig.setValue("Application", "AutomaticalyFormulaZeroState", text);
	}

	/**
	 * Czy importowac stany magazynowe z PCM72
	 */
	public boolean isPcm72ImportStockQuantity() {
		// Reads the ExchangeEngine section rather than Application; only "Y" in any case turns the
		// stock import on.
		String value = tableConfig.getValue("ExchangeEngine", "Pcm72ImportStockQuantity", "N");
		if (value.equalsIgnoreCase("Y")) {
			return true;
		} else
			return false;
	}

	/**
	 * Metoda zapisuje czy zmieniać stany magazynowe (parametr ChangeStockQuantity)
	 */
	public void setChangeStockQuantity(Boolean value) throws DbController {
		String text = "Y";
		if (value) {
			text = "Y";
		} else {
			text = "N";
		}
		tableConfig.setValue("Application", "ChangeStockQuantity", text);
	}

	public boolean isOpenClosedShiftAllowed() {
		// Default "Y" with an exact compare, so reopening a closed shift is allowed unless the
		// stored text differs from "Y".
		return tableConfig.getValue("Application", "OpenClosedShiftAllowed", "Y").compareTo("Y") == 0 ? true : false;
	}

	public void setOpenClosedShiftAllowed(boolean openClosedShiftAllowed) throws DbController {
		tableConfig.setValue("Application", "OpenClosedShiftAllowed", openClosedShiftAllowed ? "Y" : "N");
	}

	/**
	 * Zwraca true, jeśli ma byc włączone otwieranie zamkniętej dniówki z PCM
	 * (parametr OpenClosedShiftFromPCM ustawiony na Y)
	 */
	public boolean isOpenClosedShiftFromPCM() {
		try {
			// Reads the value in three stages. A successful required read of
			// OpenClosedShiftFromPCM decides by an exact "Y". If that read throws DbController,
			// the value of the older key OpenClosedShiftFromPCMAllow is copied under the new key
			// and returned, so later calls stop at the first stage. If that also fails, "N" is
			// written under the new key, a failed write is ignored, and the method returns false.
			return tableConfig.getRequiredValue("Application", "OpenClosedShiftFromPCM").compareTo("Y") == 0;
		} catch (DbController e2) {
			try {
				// zmiana nazwy parametru
				// ponieważ nie wiemy, czy na serwerze jest ustawione to czy dotychczasowo
				// (OpenClosedShiftFromPCMAllow), musimy ustawic na serwerze wartosc
				boolean value = tableConfig.getRequiredValue("Application", "OpenClosedShiftFromPCMAllow").compareTo("Y") == 0;
				// If this write throws, control moves to the inner catch, which then stores "N",
				// so a call that read the old key successfully can still end with false.
				tableConfig.setValue("Application", "OpenClosedShiftFromPCM", value ? "Y" : "N");
				return value;
			} catch (DbController e21) {
				// Zakładam że w takiej sytuacji nie pozwalamy na operację
				try {
					tableConfig.setValue("Application", "OpenClosedShiftFromPCM", "N");
				} catch (DbController e) {
				}
			}
		}
		return false;
	}

	public void setOpenClosedShiftFromPCM(boolean openClosedShiftAllowed) throws DbController {
		tableConfig.setValue("Application", "OpenClosedShiftFromPCM", openClosedShiftAllowed ? "Y" : "N");
	}

	public boolean isMoveShiftToAnotherPOSAllow() {
		// Reads MoveShiftToAnotherPOSAllow (default "Y", exact compare) and folds in the older
		// CheckAnotherOpenSession key: if that key can be read and equals "Y", moving is
		// disallowed, otherwise the first value stands. The result is written back and the old key
		// removed. Example: new key "Y" and old key "Y" store "N", remove the old key and return
		// false; if the required read throws on later calls, the stored "N" is returned.
		boolean allowed = tableConfig.getValue("Application", "MoveShiftToAnotherPOSAllow", "Y").compareTo("Y") == 0
				? true : false;
		try {
			allowed = (tableConfig.getRequiredValue("Application", "CheckAnotherOpenSession").compareTo("Y") == 0 ? true : false)
					? false
					: allowed;
			// If this write throws, the removal is skipped and the old key stays for the next
			// call; if only the removal throws, the new value is already stored. Either failure is
			// ignored and the computed value is returned.
			setMoveShiftToAnotherPOSAllow(allowed);
			tableConfig.removeValue("Application", "CheckAnotherOpenSession");
		} catch (DbController e) {
		}
		return allowed;
	}

	public void setMoveShiftToAnotherPOSAllow(boolean moveShiftToAnotherPOSAllow) throws DbController {
		tableConfig.setValue("Application", "MoveShiftToAnotherPOSAllow", moveShiftToAnotherPOSAllow ? "Y" : "N");
	}

	/**
	 * Odczytuje parametr PackageInFirstLineAllowed
	 */
	public boolean isPackageInFirstLineAllowed() {
		return tableConfig.getValue("Application", "PackageInFirstLineAllowed", "N").compareTo("Y") == 0 ? true : false;
	}
	
	/**
	 * Zapisuje dla parametru PackageInFirstLineAllowed wartość true bądź false
	 */
	public void setPackageInFirstLineAllowed(boolean packageInFirstLineFirst) throws DbController {
		tableConfig.setValue("Application", "PackageInFirstLineAllowed", packageInFirstLineFirst ? "Y" : "N");
	}

	public void setWriteDocumentFormula(NumberingMode value) throws DbController {
		// Maps NumberingMode onto stored tokens: NONE "N", ONELEVEL_WITH_PRINTER_NUMBER
		// "ONLY_WITH_PRINTER_NUMBER", ONELEVEL "Y", MULTILEVEL "MULTILEVEL"; an unlisted constant
		// keeps "N". The tokens differ from the constant names, so name() cannot replace this
		// table.
		String generator = "N";
		switch (value) {
		case NONE:
			generator = "N";
			break;
		case ONELEVEL_WITH_PRINTER_NUMBER:
			generator = "ONLY_WITH_PRINTER_NUMBER";
			break;
		case ONELEVEL:
			generator = "Y";
			break;
		case MULTILEVEL:
			generator = "MULTILEVEL";
			break;
		}

		tableConfig.setValue("Application", "WriteDocumentFormula", generator);
	}

	/**
	 * Zwraca wartosc parametru WriteDocumentFormula
	 */
	public NumberingMode getWriteDocumentFormula() {
		// Reverse table, ignoring case; unknown text keeps NONE. Example: "multilevel" gives
		// MULTILEVEL, while "ONELEVEL", the constant's name rather than its token, gives NONE.
		String generator = tableConfig.getValue("Application", "WriteDocumentFormula", "N");
		NumberingMode result = NumberingMode.NONE;
		if (generator.compareToIgnoreCase("N") == 0) {
			result = NumberingMode.NONE;
		} else if (generator.compareToIgnoreCase("ONLY_WITH_PRINTER_NUMBER") == 0) {
			result = NumberingMode.ONELEVEL_WITH_PRINTER_NUMBER;
		} else if (generator.compareToIgnoreCase("Y") == 0) {
			result = NumberingMode.ONELEVEL;
		} else if (generator.compareToIgnoreCase("MULTILEVEL") == 0) {
			result = NumberingMode.MULTILEVEL;
		}

		return result;
	}

	/**
	 * Whether the M/platform RAD3 points service is the station's loyalty service: the default
	 * points rule (type 5999, "M/platform - RAD 3") that PointsRuleTable creates serves only it.
	 */
	public boolean isActive() {
		return isLoyaltyServiceMplatform();
	}

	/**
	 * Metoda sprawdza czy usluga lojalnosciowa jest obslugiwana przez
	 * Mplatform_RAD3
	 * 
	 * @return: true jesli obslugiwana przez Mplatform_RAD3, false dla pozostalych
	 */
	public boolean isLoyaltyServiceMplatform() {
		// Uses getRequiredValue, so a failed read prints the stack trace and returns false instead
		// of using a default. The test is a case-sensitive substring search, so the token may
		// appear anywhere in a comma-separated LoyaltyService list, unlike the per-entry match in
		// isLoyaltyServiceEnabled.
		try {
			// sprawdzam czy nazwa uslugi lojalnosciowej zawiera Mplatform_RAD3
			if (!tableConfig.getRequiredValue("Application", "LoyaltyService").contains("Mplatform_RAD3"))
				return false;
			else
				return true;
		} catch (DbController e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isKasPar() {
		// Default "N" with an exact "Y" compare; isCheckOpenSession below follows the same
		// pattern.
		return tableConfig.getValue("Application", "KasPar", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setKasPar(boolean kasPar) throws DbController {
		tableConfig.setValue("Application", "KasPar", kasPar ? "Y" : "N");
	}

	/**
	 * Metoda zwraca informację czy ma być sprawdzene, czy na innym komputerze nie
	 * jest otwarta dniówka
	 */
	public boolean isCheckOpenSession() {
		return tableConfig.getValue("Application", "CheckOpenSession", "N").compareTo("Y") == 0 ? true : false;
	}

	/**
	 * Metoda ustawia informację czy ma być sprawdzene, czy na innym komputerze nie
	 * jest otwarta dniówka
	 * 
	 * @throws DbController
	 */
	public void setCheckOpenSession(boolean kasPar) throws DbController, ConfigurationException {
		tableConfig.setValue("Application", "CheckOpenSession", kasPar ? "Y" : "N");
	}

	public boolean isCardExpireBasedOnlyOnFormat() {
		// This and the next two DefaultLoyaltyService card flags compare "Y" ignoring case;
		// CardExpireBasedOnlyOnFormat defaults to "Y", the other two to "N". Their setters appear
		// further down.
		String value = tableConfig.getValue("DefaultLoyaltyService", "CardExpireBasedOnlyOnFormat", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public boolean isCardExpireIgnore() {
		String value = tableConfig.getValue("DefaultLoyaltyService", "CardExpireIgnore", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public boolean isDiscLevelOnlyFromCard() {
		String value = tableConfig.getValue("DefaultLoyaltyService", "DiscLevelOnlyFromCard", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public boolean isReadOnlyPositiveStock() {
		// Reads the StoreChainServer section; ReadOnlyPositiveStock defaults to on and
		// ReadRemoteStock, below, to off, both comparing "Y" ignoring case.
		String value = tableConfig.getValue("StoreChainServer", "ReadOnlyPositiveStock", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public boolean isReadRemoteStock() {
		String value = tableConfig.getValue("StoreChainServer", "ReadRemoteStock", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The quick sale key tab with the sections stored in Application/ButtonPanelLayouts, as
	 * Settings2 builds it; the flag turns on product images for buttons without an icon.
	 */
	public ShortcutTab createShortcutSections(boolean productImages) {
		// Bypasses this instance's store entirely, so the MainContext given to the constructor has
		// no effect on the result.
		return ApplicationContext.getSettings().createShortcutSections(productImages);
	}

	public String[] getProductImageUrl() {
		// ProductImageUrl holds a base path, optionally followed by "|" and a second part. Empty
		// or whitespace-only text returns null. Otherwise the text is split at the first "|";
		// without a bar tab[1] stays null. Example with file.separator "/": "images|.png" gives
		// {"images/", ".png"}, and "images" alone gives {"images/", null}.
		String value = tableConfig.getValue("Application", "ProductImageUrl", "");
		if (value.trim().length() > 0) {
			String[] tab = new String[2]; // [0] - sciezka, [1] - tekst po znaku |

			int pos = value.indexOf("|");
			if (pos >= 0) {
				tab[0] = value.substring(0, pos);
				tab[1] = value.substring(pos + 1, value.length());
			} else {
				tab[0] = value;
			}

			// A path starting with "http" is joined with "/" on any platform; other paths use the
			// platform file.separator. The separator is appended only when missing, so a caller
			// can add a file name directly. The untrimmed value is used, so surrounding spaces
			// stay in the path.
			String separator = System.getProperty("file.separator");
			if (tab[0].startsWith("http")) {
				separator = "/";
			}

			if (!tab[0].endsWith(separator)) {
				tab[0] = tab[0] + separator;
			}
			return tab;
		}

		return null;
	}

	/**
	 * Whether the price check shows the product image and stock buttons; off unless set to "Y".
	 */
	public boolean isProductPhotoShown() {
		return tableConfig.getValue("Application", "ProductPhotoShown", "N").compareTo("Y") == 0 ? true : false;
	}

	public String[] getCustomerImageUrl() {
		// Same parsing as getProductImageUrl, but from CustomerImageUrl in DefaultLoyaltyService;
		// blank text returns null and tab[1] stays null when no "|" is present.
		String value = tableConfig.getValue("DefaultLoyaltyService", "CustomerImageUrl", "");
		if (value.trim().length() > 0) {
			String[] tab = new String[2]; // [0] - sciezka, [1] - tekst po znaku |

			int pos = value.indexOf("|");
			if (pos >= 0) {
				tab[0] = value.substring(0, pos);
				tab[1] = value.substring(pos + 1, value.length());
			} else {
				tab[0] = value;
			}

			String separator = System.getProperty("file.separator");
			if (tab[0].startsWith("http")) {
				separator = "/";
			}

			if (!tab[0].endsWith(separator)) {
				tab[0] = tab[0] + separator;
			}
			return tab;
		}
		return null;
	}

	public void setCardExpireBasedOnlyOnFormat(boolean cardExpireBasedOnlyOnFormat) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "CardExpireBasedOnlyOnFormat",
				cardExpireBasedOnlyOnFormat ? "Y" : "N");
	}

	public void setCardExpireIgnore(boolean cardExpireBasedOnlyOnFormat) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "CardExpireIgnore", cardExpireBasedOnlyOnFormat ? "Y" : "N");
	}

	public void setDiscLevelOnlyFromCard(boolean cardExpireBasedOnlyOnFormat) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "DiscLevelOnlyFromCard", cardExpireBasedOnlyOnFormat ? "Y" : "N");
	}

	public boolean isMultipleCardPaymentServices() {
		// Default "N"; "Y" in any case allows several card payment services.
		String value = tableConfig.getValue("Application", "MultipleCardPaymentServices", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public void setMultipleCardPaymentServices(boolean multipleCardPaymentServices) throws DbController {
		tableConfig.setValue("Application", "MultipleCardPaymentServices", multipleCardPaymentServices ? "Y" : "N");
	}

	public boolean isUseDefaultPriceLevel() {
		// Kept in DefaultLoyaltyService; default "N", "Y" in any case turns the default price
		// level on.
		String value = tableConfig.getValue("DefaultLoyaltyService", "UseDefaultPriceLevel", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public void setUseDefaultPriceLevel(boolean useDefaultPriceLevel) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "UseDefaultPriceLevel", useDefaultPriceLevel ? "Y" : "N");
	}

	public TerminalUiType getUserInterface() {
		// Matches the stored package name ignoring case against ten fixed UI package names, each
		// mapped to its own TerminalUiType. Unknown text is logged at SEVERE together with the
		// offending value and falls back to UiNonFood, the same UI as the default, so a bad entry
		// does not stop the caller.
		String iface = tableConfig.getValue("Application", "UserInterface", "pl.com.galnolix.pcpos7.application.ui.nonfood");
		if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.nonfood")) {
			return TerminalUiType.UiNonFood;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.posbc")) {
			return TerminalUiType.UiPosbc;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.posncr")) {
			return TerminalUiType.UiPosNcr;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.poshtsc")) {
			return TerminalUiType.UiPosHtsc;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.positab")) {
			return TerminalUiType.UiPosItab;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.postpiscan")) {
			return TerminalUiType.UiPosTPiSCAN;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.posvimana")) {
			return TerminalUiType.UiPosVimana;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.posalmar")) {
			return TerminalUiType.UiPosAlmar;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.display4x20")) {
			return TerminalUiType.UiDisplay4x20;
		}else if(iface.equalsIgnoreCase("pl.com.galnolix.pcpos7.application.ui.poscanteen")) {
			return TerminalUiType.UiPosCanteen;
		} else {
			logger.log(Level.SEVERE,
					"Nieprawidłowa nazwa interfejsu użytkownika w parametrze TApplication/UserInterface: \""+iface+"\"");
			return TerminalUiType.UiNonFood;
		}
	}

	public ItemFilter getClientKitchenServerActive() {
		// Counts "Y" and the names of ItemFilter.RECEIPT and ItemFilter.ALL, compared
		// case-sensitively, as active, and returns only ACTIVE or INACTIVE, never RECEIPT or ALL.
		// The licence check then overrides the stored value: when
		// MainApplication.isGastronomyOrLicensed() is false the result is INACTIVE.
		String value = tableConfig.getValue("Application", "ClientKitchenServerActive", "N");
		ItemFilter result = ItemFilter.INACTIVE;
		if (value.compareTo("Y") == 0 || value.compareTo(ItemFilter.RECEIPT.name()) == 0
				|| value.compareTo(ItemFilter.ALL.name()) == 0)
			result = ItemFilter.ACTIVE;
		if (!MainApplication.isGastronomyOrLicensed())
			result = ItemFilter.INACTIVE;

		return result;
	}

	public void setClientKitchenServerActive(ItemFilter clientKitchenServerActive) throws DbController {
		// Only ACTIVE is stored as "Y"; INACTIVE and every other constant, RECEIPT and ALL
		// included, are stored as "N".
		switch (clientKitchenServerActive) {
		case ACTIVE:
			tableConfig.setValue("Application", "ClientKitchenServerActive", "Y");
			break;
		case INACTIVE:
			tableConfig.setValue("Application", "ClientKitchenServerActive", "N");
			break;
		default:
			tableConfig.setValue("Application", "ClientKitchenServerActive", "N");
		}
	}

	public int getKitchenServersCount() {
		int result = 0;
		// Default "1"; the value is trimmed and parsed as a decimal integer. On
		// NumberFormatException the error is logged as a warning and 0 is returned, which makes
		// getActiveKitchenServers produce an empty array when it falls back to the count.
		String value = tableConfig.getValue("Application", "KitchenServersCount", "1");
		try {
			result = new Integer(value.trim());
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING, "Błąd przy odczycie liczby skonfigurowanych serwerów kuchennych " + e.getMessage(),
					e);
		}
		return result;
	}

	public int[] getActiveKitchenServers() {
		String value = null;
		boolean defaultConfig = false;
		try {
			// getRequiredValue is used so that an unreadable entry can be told apart from a stored
			// empty list; the DbController only sets defaultConfig.
			value = tableConfig.getRequiredValue("Application", "ActiveKitchenServers");
		} catch (DbController e) {
			defaultConfig = true;
		}

		int result[] = {};
		// Fallback: servers 1 to getKitchenServersCount() are all active, e.g. a count of 3 gives
		// {1, 2, 3} and a count of 0 an empty array.
		if (defaultConfig || value == null) {
			// Jeśli lista aktywnych serwerów nie jest skonfigurowana, wówczas traktuje je wszystkie jako aktywne
			int kitchenServersCount = getKitchenServersCount();
			result = new int[kitchenServersCount];
			for (int a = 0; a < kitchenServersCount; a++) {
				result[a] = a + 1;
			}
		} else {
			// A stored empty string yields an empty array, no server active, instead of the
			// fallback; otherwise each comma field is trimmed and parsed, so "2, 4" gives {2, 4}.
			// A non-numeric field throws NumberFormatException to the caller, unlike the count
			// reader.
			String valuesStrArray[] = {};
			if (!value.isEmpty())
				valuesStrArray = value.split("[,]");

			result = new int[valuesStrArray.length];
			for (int a = 0; a < valuesStrArray.length; a++) {
				result[a] = Integer.parseInt(valuesStrArray[a].trim());
			}
		}
		return result;
	}

	public void setActiveKitchenServers(int[] activeKitchenServers) throws DbController {
		// Arrays.toString gives "[1, 3]"; dropping the first and last character leaves "1, 3",
		// which the getter trims field by field. An empty array becomes "[]" and then "", which
		// the getter reads back as no active servers.
		String valueStr = Arrays.toString(activeKitchenServers);
		valueStr = valueStr.substring(1, valueStr.length() - 1);
		tableConfig.setValue("Application", "ActiveKitchenServers", valueStr);
	}

	public Integer getKitchenServerInstanceId(int kitchenServerId) {
		String value = null;
		try {
			// Per-server key KitchenServer_<id>_InstanceId. A failed required read returns null; a
			// stored value is trimmed and parsed, and non-numeric text throws
			// NumberFormatException.
			value = tableConfig.getRequiredValue("Application", "KitchenServer_" + kitchenServerId + "_InstanceId");
		} catch (DbController e) {
			return null;
		}
		return Integer.parseInt(value.trim());
	}

	public void setKitchenServerInstanceId(int kitchenServerId, int instanceId) throws DbController {
		tableConfig.setValue("Application", "KitchenServer_" + kitchenServerId + "_InstanceId", "" + instanceId);
	}

	public String getKitchenServerIpAddress(int kitchenServerId) {
		String name = "KitchenServer";
		String suffix = "IpAddress";
		String paramName = name + suffix;
		// Server 1 uses the plain key KitchenServerIpAddress and other ids
		// KitchenServer_<id>_IpAddress, e.g. id 2 gives KitchenServer_2_IpAddress; the setter
		// builds the name the same way, and both must stay in step.
		if (kitchenServerId != 1) {
			paramName = name + "_" + kitchenServerId + "_" + suffix;
		}
		// Commas in the stored text are turned into dots, so an address entered with commas
		// between its parts comes back in dotted form.
		return tableConfig.getValue("Application", paramName, "127.0.0.1").replace(",", ".");
	}

	public void setKitchenServerIpAddress(int kitchenServerId, String ipAddress) throws DbController {
		String name = "KitchenServer";
		String suffix = "IpAddress";
		String paramName = name + suffix;
		if (kitchenServerId != 1) {
			paramName = name + "_" + kitchenServerId + "_" + suffix;
		}
		tableConfig.setValue("Application", paramName, ipAddress);
	}

	public int getKitchenServerPortNumber(int kitchenServerId) {
		// The default port is 5677 plus the id, so server 1 gets 5678 and server 3 gets 5680, and
		// the key follows the same id-1 rule as the address. Text that does not parse is logged
		// and the computed default is kept, because result is reassigned only after a successful
		// parse.
		int result = 5677 + kitchenServerId;
		String name = "KitchenServer";
		String suffix = "PortNumber";
		String paramName = name + suffix;
		if (kitchenServerId != 1) {
			paramName = name + "_" + kitchenServerId + "_" + suffix;
		}
		String value = tableConfig.getValue("Application", paramName, "" + (5677 + kitchenServerId));
		try {
			result = new Integer(value.trim());
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING, "Błąd przy odczycie port IP serwera ekranu kuchennego o podanym id = "
					+ kitchenServerId + " " + e.getMessage(), e);
		}
		return result;
	}

	public void setKitchenServerPortNumber(int kitchenServerId, Integer portNumber) throws DbController {
		// The port is converted with toString, so a null portNumber throws NullPointerException
		// before anything is written.
		String name = "KitchenServer";
		String suffix = "PortNumber";
		String paramName = name + suffix;
		if (kitchenServerId != 1) {
			paramName = name + "_" + kitchenServerId + "_" + suffix;
		}
		tableConfig.setValue("Application", paramName, portNumber.toString());
	}

	public int getKitchenServerConfigNumber(int kitchenServerId) {
		// Every id, 1 included, uses the KitchenServer_<id>_ConfigNumber key; both the default and
		// the result after a parse failure are the id itself, e.g. 4 for server 4.
		int result = kitchenServerId;
		String value = tableConfig.getValue("Application", "KitchenServer_" + kitchenServerId + "_ConfigNumber",
				"" + kitchenServerId);
		try {
			result = new Integer(value.trim());
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING, "Błąd przy skonfigurowanego przez użytkownika numer"
					+ "serwera ekranu kuchennego o id = " + kitchenServerId + " " + e.getMessage(), e);
		}
		return result;
	}

	public void setKitchenServerConfigNumber(int kitchenServerId, Integer configNumber) throws DbController {
		tableConfig.setValue("Application", "KitchenServer_" + kitchenServerId + "_ConfigNumber", configNumber.toString());
	}

	public int getPriceLevelFromSchedule(CalendarDate currentTime) {
		int result = 1;
		// The schedule is a list of entries separated by ";", each a time window and a price level
		// separated by ",". An entry that does not split into exactly two fields is skipped
		// silently; a window rejected with DateException or a level that does not parse is logged
		// at SEVERE and skipped. The default holds a single entry with level 1.
		String scheduleStr = tableConfig.getValue("Application", "PriceLevelTimeSchedule", "00:00-24:00,1");
		String scheduleStringTable[] = scheduleStr.split(";");
		ArrayList<PriorityEntry> scheduleTable = new ArrayList<>();

		for (int a = 0; a < scheduleStringTable.length; a++) {
			String scheduleStringPair[] = scheduleStringTable[a].split("[,]");
			if (scheduleStringPair.length == 2) {
				try {
					PageCursor newWindow = DateFactory.createTimeWindow(scheduleStringPair[0]);
					scheduleTable.add(new PriorityEntry(this, newWindow, Integer.parseInt(scheduleStringPair[1])));
				} catch (DateException ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				} catch (NumberFormatException e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		// Po posortowaniu wygrywa ostatni pasujacy wpis harmonogramu
		Collections.sort(scheduleTable);
		// The window is tested with the day of week and day of year taken from currentTime; a
		// DateException on one entry is logged and leaves result as set by earlier entries.
		for (int a = 0; a < scheduleTable.size(); a++) {
			try {
				if (scheduleTable.get(a).getKey().isInRange(currentTime.getDayOfWeek(),
						currentTime.getDayOfYear())) {
					result = scheduleTable.get(a).getRank();
				}
			} catch (DateException ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}

		// Levels outside 1 to 4 fall back to 1, e.g. a last matching entry with level 5 or 0
		// yields 1; with no matching entry the initial 1 remains.
		if (result < 1 || result > 4) {
			result = 1;
		}
		return result;
	}

	public String getPriceLevelTimeSchedule() {
		return tableConfig.getValue("Application", "PriceLevelTimeSchedule", "00:00-24:00,1");
	}

	public void setPriceLevelTimeSchedule(String schedule) throws DbController {
		tableConfig.setValue("Application", "PriceLevelTimeSchedule", schedule);
	}

	public boolean isPriceLevelTimeSchedulePriority() {
		return tableConfig.getValue("Application", "PriceLevelTimeSchedulePriority", "N").compareTo("Y") == 0 ? true : false;
	}

	public void setPriceLevelTimeSchedulePriority(boolean plTimeSchedulePriority) throws DbController {
		tableConfig.setValue("Application", "PriceLevelTimeSchedulePriority", plTimeSchedulePriority ? "Y" : "N");
	}

	public ParsedDateRule getFiscalReportReminderSchedule() {
		String tableStr = getFiscalReportReminderScheduleTimeStartStop();
		PageCursor timeWindow = null;
		// A time window is built only when the stored text is longer than six characters; shorter
		// text, the empty default included, leaves timeWindow null, and a DateException prints its
		// trace and also leaves it null. ParsedDateRule receives the on flag, that window and the
		// interval, each taken from its own store read.
		if (tableStr.length() > 6) {
			try {
				timeWindow = DateFactory.createTimeWindow(tableStr);
			} catch (DateException ex) {
				ex.printStackTrace();
			}
		}
		return new ParsedDateRule(this, isFiscalReportReminderScheduleOn(), timeWindow,
				getFiscalReportReminderInterval());
	}

	public boolean isFiscalReportReminderScheduleOn() {
		String fiscalReportReminderScheduleON = tableConfig.getValue("Application", "FiscalReportReminderScheduleON", "N");
		// Uses equals, so only an exact upper-case "Y" switches the reminder on.
		return fiscalReportReminderScheduleON.equals("Y");
	}

	public void setFiscalReportReminderScheduleOn(boolean set) throws DbController {
		tableConfig.setValue("Application", "FiscalReportReminderScheduleON", set ? "Y" : "N");
	}

	public void setFiscalReportReminderScheduleTimeStartStop(String value) throws DbController {
		tableConfig.setValue("Application", "FiscalReportReminderScheduleTimeStartStop", value);
	}

	public String getFiscalReportReminderScheduleTimeStartStop() {
		return tableConfig.getValue("Application", "FiscalReportReminderScheduleTimeStartStop", "");
	}

	public void setFiscalReportReminderInterval(Integer value){
		// A DbController is logged at SEVERE and not rethrown; a null value throws
		// NullPointerException at toString before any write.
		try {
			tableConfig.setValue("Application", "FiscalReportReminderScheduleInterval", value.toString());
		} catch (DbController e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public Integer getFiscalReportReminderInterval() {
		String value = tableConfig.getValue("Application", "FiscalReportReminderScheduleInterval", "0");
		// Default "0"; the text is turned into a number by TNumbersFactory and returned as
		// Integer, so the interval is 0 unless set.
		return TNumbersFactory.createNumber(value).asInteger();
	}

	public TimeWindowSchedule getAutomaticallyLabelsPrint() {
		// Passes the raw AutomaticallyLabelsPrint text (default "N") to TimeWindowSchedule
		// together with MaxLabelsPrint and the after-save and after-add flags; no parsing of the
		// schedule text happens in this method.
		String scheduleStr = tableConfig.getValue("Application", "AutomaticallyLabelsPrint", "N");
		Integer maxLabels = getMaxLabelsPrint();
		boolean AutomaticPrintLabelsAfterSaveReceipt = isAutomaticPrintLabelsAfterSaveReceipt();
		boolean AutomaticPrintLabelsAfterAddItem = isAutomaticPrintLabelsAfterAddItem();
		return new TimeWindowSchedule(this, scheduleStr, maxLabels, AutomaticPrintLabelsAfterSaveReceipt,
				AutomaticPrintLabelsAfterAddItem);
	}

	public void setAutomaticallyLabelsPrint(String schedule) throws DbController {
		tableConfig.setValue("Application", "AutomaticallyLabelsPrint", schedule);
	}

	public boolean isAutomaticPrintLabelsAfterSaveReceipt() {
		// Both label-print flags use equals, so only an exact upper-case "Y" turns them on.
		return tableConfig.getValue("Application", "AutomaticPrintLabelsAfterSaveReceipt", "N").equals("Y");
	}

	public void setAutomaticPrintLabelsAfterSaveReceipt(boolean automaticPrintLabelsAfterSaveReceipt)
			throws DbController {
		tableConfig.setValue("Application", "AutomaticPrintLabelsAfterSaveReceipt", automaticPrintLabelsAfterSaveReceipt ? "Y" : "N");
	}

	public boolean isAutomaticPrintLabelsAfterAddItem() {
		return tableConfig.getValue("Application", "AutomaticPrintLabelsAfterAddItem", "N").equals("Y");
	}

	/**
	 * No stored setting holds multiple price levels, so the mode is off.
	 */
	public boolean isMultiplePrices() {
		return false;
	}

	/**
	 * No stored setting allows amount discounts on a product, so they are not allowed.
	 */
	public boolean isAmountDiscountAllowed() {
		return false;
	}

	public LoyaltyOptions getLoyaltyOptions() {
		// This and getGastroOptions below return a new instance on each call without reading or
		// writing the store, so changes to a returned object are not saved by this class.
		return new LoyaltyOptions();
	}

	public GastroOptions getGastroOptions() {
		return new GastroOptions();
	}

	/**
	 * No stored setting holds a PIN code, so there is none.
	 */
	public String getPinCode() {
		return null;
	}

	public void setAutomaticPrintLabelsAfterAddItem(boolean automaticPrintLabelsAfterAddItem) throws DbController {
		tableConfig.setValue("Application", "AutomaticPrintLabelsAfterAddItem", automaticPrintLabelsAfterAddItem ? "Y" : "N");
	}

	public void setReceiptQuestions(ArrayList answers) throws DbController {
		// Removes the old questions first: keys QuestionOnReceiptEnd0, 1, 2 and so on are read and
		// removed in order until one reads as the sentinel default "brak", whose key is also
		// removed. Example: stored indexes 0 to 2 and two new answers remove 0 to 3 and then write
		// 0 and 1. Keys after the first index that reads as the sentinel are not reached, and a
		// stored answer whose text equals the sentinel ends the scan there.
		boolean read = true;
		int iterator = 0;

		while (read) {
			String odczytZApl = tableConfig.getValue("ReceiptQuestions", "QuestionOnReceiptEnd" + iterator, "brak");

			if (odczytZApl.equals("brak")) {
				read = false;
				tableConfig.removeValue("ReceiptQuestions", "QuestionOnReceiptEnd" + iterator);
			} else {
				tableConfig.removeValue("ReceiptQuestions", "QuestionOnReceiptEnd" + iterator);
			}
			iterator++;
		}

		// Answers are written under consecutive indexes from 0, the layout getReceiptQuestions
		// scans; each element of the raw list is cast to String.
		for (int a = 0; a < answers.size(); a++) {
			tableConfig.setValue("ReceiptQuestions", "QuestionOnReceiptEnd" + a, (String)answers.get(a));
		}
	}

	public ProductLineSet getReceiptQuestionsDialog(INumber suma) {
		// Combines the stored questions with the receipt total suma and two values Settings2
		// derives from the same store; reading the questions also removes the key at the first
		// sentinel index.
		ArrayList answers = getReceiptQuestions();
		ProductLineSet plSet = null;
		AnswerState answerState = Settings2.getAnswerState(tableConfig);

		plSet = new ProductLineSet(answerState, answers, suma, Settings2.getQuestionSettings(tableConfig));
		return plSet;
	}

	public ArrayList getReceiptQuestions() {
		// Scans QuestionOnReceiptEnd0, 1 and so on into a raw list until a key reads as "brak";
		// that key is then removed, so a plain read also writes to the store, and a failed removal
		// only prints its trace. When index 0 already reads as the sentinel, the list is empty.
		ArrayList answers = new ArrayList();
		boolean read = true;
		int iterator = 0;

		while (read) {
			String odczytZApl = tableConfig.getValue("ReceiptQuestions", "QuestionOnReceiptEnd" + iterator, "brak");

			if (odczytZApl.equals("brak")) {
				read = false;
				try {
					tableConfig.removeValue("ReceiptQuestions", "QuestionOnReceiptEnd" + iterator);
				} catch (DbController e) {
					e.printStackTrace();
				}
			} else
				answers.add(odczytZApl);
			iterator++;
		}

		return answers;
	}

	public boolean isPriceLevelTimeScheduleDiscount() {
		String value = tableConfig.getValue("Application", "PriceLevelTimeScheduleDiscount", "Y");
		// Compared with a lower-case "y" ignoring case, so "Y" and "y" both count; the default is
		// on.
		if (value.equalsIgnoreCase("y")) {
			return true;
		} else
			return false;
	}

	public BigDecimal getReceiptValueThreshold() {
		String reteiptValueThresholdStr = tableConfig.getValue("DefaultLoyaltyService", "ReceiptValueThreshold", "0");
		// Parsed by TNumbersFactory with default "0" and returned as BigDecimal; the setter stores
		// BigDecimal.toString(), so a value such as 12.50 keeps its scale in the stored text.
		return TNumbersFactory.createNumber(reteiptValueThresholdStr).asBigDecimal();
	}

	public void setReceiptValueThreshold(BigDecimal val) {
		// A DbController is logged at SEVERE instead of being thrown; a null val throws
		// NullPointerException at toString.
		try {
			tableConfig.setValue("DefaultLoyaltyService", "ReceiptValueThreshold", val.toString());
		} catch (DbController e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public HashMap getGastroInvoiceVatMap() {
		HashMap<String, String> map_ret = new HashMap<String, String>();
		try {
			// GastroInvoiceVatMap holds pairs such as "X=1, Y=2" separated by commas; each token
			// is split on "=", and when at least two parts come back the trimmed first part maps
			// to the trimmed second, giving {"X"="1","Y"="2"}. Tokens without a second part are
			// skipped, and a repeated key replaces the earlier value.
			String value = tableConfig.getRequiredValue("Application", "GastroInvoiceVatMap");
			String[] tokens = StringUtils.split(value, ",");
			for (String token : tokens) {
				String[] str = StringUtils.split(token, "=");
				if (str.length > 1) {
					map_ret.put(str[0].trim(), str[1].trim());
				}
			}
		} catch (DbController e) {
			// A failed required read returns null rather than an empty map, so callers can tell a
			// failed read from a value with no usable pairs.
			map_ret = null;
		}
		return map_ret;
	}

	public void clearGastroInvoiceVatMap() {
		try {
			// A failed removal is ignored, so the map may still be readable after this call.
			tableConfig.removeValue("Application", "GastroInvoiceVatMap");
		} catch (DbController e) {
		}
	}

	public void setGastroInvoice(boolean gastroInvoice) throws DbController {
		tableConfig.setValue("Application", "GastroInvoice", gastroInvoice ? "Y" : "N");
	}

	public boolean isGastroInvoice() {
		try {
			// Required read: a failure reads as false, and only an exact "Y" is true;
			// isGastroReceiptReassignAuthorization below follows the same rule.
			return tableConfig.getRequiredValue("Application", "GastroInvoice").compareTo("Y") == 0 ? true : false;
		} catch (DbController e) {
			return false;
		}
	}

	public void setGastroShowMinimarketTabOnBill(ReceiptPrintMode mode) throws DbController {
		// Stored tokens do not follow the constant names: YES_NO_RECEIPT is saved as "Y",
		// YES_ON_RECEIPT_TAB as "N", YES_WITH_RECEIPT under its own name, and any other constant
		// keeps the initial "Y". The getter applies the reverse table, so the pair round-trips.
		String value = "Y";
		switch (mode) {
		case YES_NO_RECEIPT:
			value = "Y";
			break;
		case YES_ON_RECEIPT_TAB:
			value = "N";
			break;
		case YES_WITH_RECEIPT:
			value = "YES_WITH_RECEIPT";
		}
		tableConfig.setValue("Application", "GastroShowMinimarketTabOnBill", value);
	}

	public ReceiptPrintMode getGastroShowMinimarketTabOnBill() {
		ReceiptPrintMode result = ReceiptPrintMode.YES_NO_RECEIPT;
		String value = tableConfig.getValue("Application", "GastroShowMinimarketTabOnBill", "Y");

		// Reverse table, ignoring case; unknown text keeps YES_NO_RECEIPT, the same result the
		// default "Y" gives.
		if (value.equalsIgnoreCase("N")) {
			result = ReceiptPrintMode.YES_ON_RECEIPT_TAB;
		} else if (value.equalsIgnoreCase("Y")) {
			result = ReceiptPrintMode.YES_NO_RECEIPT;
		} else if (value.equalsIgnoreCase("YES_WITH_RECEIPT")) {
			result = ReceiptPrintMode.YES_WITH_RECEIPT;
		}

		return result;
	}

	public ReceiptOption getIsGraphicRoomPresentationEnabled() {
		ReceiptOption result = ReceiptOption.NO;
		// Token table, ignoring case: "N" gives NO, "Y" YES_WITH_RECEIPT, "YES_NO_RECEIPT"
		// YES_NO_RECEIPT, "Y_ON_RECEIPT" YES_ON_RECEIPT_TAB, and the two _DEF tokens their _DEF
		// constants; unknown text keeps NO.
		String value = tableConfig.getValue("Application", "IsGraphicRoomPresentationEnabled", "N");

		if (value.equalsIgnoreCase("N")) {
			result = ReceiptOption.NO;
		} else if (value.equalsIgnoreCase("Y")) {
			result = ReceiptOption.YES_WITH_RECEIPT;
		} else if (value.equalsIgnoreCase("YES_NO_RECEIPT")) {
			result = ReceiptOption.YES_NO_RECEIPT;
		} else if (value.equalsIgnoreCase("Y_ON_RECEIPT")) {
			result = ReceiptOption.YES_ON_RECEIPT_TAB;
		} else if (value.equalsIgnoreCase("YES_NO_RECEIPT_DEF")) { // default
			result = ReceiptOption.YES_NO_RECEIPT_DEF;
		} else if (value.equalsIgnoreCase("Y_ON_RECEIPT_DEF")) { // default
			result = ReceiptOption.YES_ON_RECEIPT_TAB_DEF;
		}

		return result;
	}

	public void setGastroReceiptReassignAuthorization(boolean val) throws DbController {
		tableConfig.setValue("Application", "GastroReceiptReassignAuthorization", val ? "Y" : "N");
	}

	public boolean isGastroReceiptReassignAuthorization() {
		try {
			return tableConfig.getRequiredValue("Application", "GastroReceiptReassignAuthorization").compareTo("Y") == 0 ? true
					: false;
		} catch (DbController e) {
			return false;
		}
	}

	public boolean isSprzedazFaktDoParZmianaVat2014() {
		return tableConfig.getValue("Application", "SprzedazFaktDoParZmianaVat2014", "Y").compareToIgnoreCase("Y") == 0
				? true : false;
	}

	public boolean isAdditionalInfoOnInvoice() {
		return tableConfig.getValue("Application", "AdditionalInfoOnInvoice", "N").compareToIgnoreCase("Y") == 0 ? true
				: false;
	}

	public void setAdditionalInfoOnInvoice(boolean value) throws DbController {
		tableConfig.setValue("Application", "AdditionalInfoOnInvoice", value ? "Y" : "N");
	}

	public boolean isReadOnlyListVatRate() {
		// The vat rate, unit name, product group, barcode format, currency and category lists are
		// forced read-only when ExchangeEngine/DataFormat equals the one format name tested here,
		// compared case-sensitively; otherwise their own flag decides, upper-cased first so "y"
		// also counts.
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None").equals("Pcm72")) {
			return true;
		}
		return tableConfig.getValue("Application", "ReadOnlyListVatRate", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListVatRate(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListVatRate", value ? "Y" : "N");
	}

	public boolean isReadOnlyListUnitName() {
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None").equals("Pcm72")) {
			return true;
		}
		return tableConfig.getValue("Application", "ReadOnlyListUnitName", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListUnitName(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListUnitName", value ? "Y" : "N");
	}

	public boolean isReadOnlyListProductGroup() {
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None").equals("Pcm72")) {
			return true;
		}
		return tableConfig.getValue("Application", "ReadOnlyListProductGroup", "N")
				.toUpperCase().compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListProductGroup(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListProductGroup", value ? "Y" : "N");
	}

	public boolean isReadOnlyListProduct() {
		// No data-format override here: the product list's read-only state depends only on its own
		// flag, as for the customer, card format, payment form, operator and discount table lists.
		return tableConfig.getValue("Application", "ReadOnlyListProduct", "N").toUpperCase().compareTo("Y") == 0
				? true : false;
	}

	public void setReadOnlyListProduct(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListProduct", value ? "Y" : "N");
	}
	
	public boolean isReadOnlyListBarcodeFormat() {
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None").equals("Pcm72")) {
			return true;
		}

		return tableConfig.getValue("Application", "ReadOnlyListBarcodeFormat", "N")
				.toUpperCase().compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListBarcodeFormat(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListBarcodeFormat", value ? "Y" : "N");
	}

	public boolean isReadOnlyListCustomer() {
		return tableConfig.getValue("Application", "ReadOnlyListCustomer", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListCustomer(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListCustomer", value ? "Y" : "N");
	}

	public boolean isCustomerCardEditAllowed() {
		// Default "N"; the value is upper-cased before the compare, so "y" also allows editing
		// customer cards.
		return tableConfig.getValue("Application", "CustomerCardEditAllowed", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setCustomerCardEditAllowed(boolean status) throws DbController {
		tableConfig.setValue("Application", "CustomerCardEditAllowed", status ? "Y" : "N");
	}

	public boolean isReadOnlyListCustomerCardFormat() {
		return tableConfig.getValue("Application", "ReadOnlyListCustomerCardFormat", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListCustomerCardFormat(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListCustomerCardFormat", value ? "Y" : "N");
	}

	public boolean isReadOnlyListCurrency() {
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None").equals("Pcm72")) {
			return true;
		}
		return tableConfig.getValue("Application", "ReadOnlyListCurrency", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListCurrency(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListCurrency", value ? "Y" : "N");
	}

	public boolean isReadOnlyListPaymentForm() {
		return tableConfig.getValue("Application", "ReadOnlyListPaymentForm", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListPaymentForm(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListPaymentForm", value ? "Y" : "N");
	}

	public boolean isReadOnlyListOperator() {
		return tableConfig.getValue("Application", "ReadOnlyListOperator", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListOperator(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListOperator", value ? "Y" : "N");
	}

	public boolean isReadOnlyListCategory() {
		if (tableConfig.getValue("ExchangeEngine", "DataFormat", "None")
				.equals("Pcm72")) {
			return true;
		}
		return tableConfig.getValue("Application", "ReadOnlyListCategory", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListCategory(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListCategory", value ? "Y" : "N");
	}

	public boolean isReadOnlyListDiscountTable() {
		return tableConfig.getValue("Application", "ReadOnlyListDiscountTable", "N").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListDiscountTable(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListDiscountTable", value ? "Y" : "N");
	}

	// Customer search by licence plate limited to internal customers (CustomerManager outside local
	// mode); kept in memory, off by default.
	private boolean onlyInternal = false;

	public boolean isOnlyInternal() {
		return onlyInternal;
	}

	public void setOnlyInternal(boolean value) {
		this.onlyInternal = value;
	}

	// Whether the station's settings are suspended (the internal return editor then takes the
	// document's comment text instead of its alternative one); kept in memory, off by default.
	private boolean suspended = false;

	public boolean isSuspended() {
		return suspended;
	}

	public boolean isReadOnlyListLicensePlate() {
		// Unlike the other read-only list flags this one defaults to "Y", so the licence-plate
		// list is read-only until the entry holds something else.
		return tableConfig.getValue("Application", "ReadOnlyListLicensePlate", "Y").toUpperCase()
				.compareTo("Y") == 0 ? true : false;
	}

	public void setReadOnlyListLicensePlate(boolean value) throws DbController {
		tableConfig.setValue("Application", "ReadOnlyListLicensePlate", value ? "Y" : "N");
	}

	public boolean isZawszePelnyKodKartyJakoKodKlienta() {
		// These DefaultLoyaltyService discount flags compare "Y" ignoring case;
		// ZawszePelnyKodKartyJakoKodKlienta and CouponNoDiscount default off, while
		// OtherPfNoDiscount and DiscountWhilePromotion default on.
		return tableConfig.getValue("DefaultLoyaltyService", "ZawszePelnyKodKartyJakoKodKlienta", "N")
				.compareToIgnoreCase("Y") == 0 ? true : false;
	}

	public void setZawszePelnyKodKartyJakoKodKlienta(boolean val) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "ZawszePelnyKodKartyJakoKodKlienta", val ? "Y" : "N");
	}

	public boolean isCouponNoDiscount() {
		return tableConfig.getValue("DefaultLoyaltyService", "CouponNoDiscount", "N").compareToIgnoreCase("Y") == 0
				? true : false;
	}

	public void setCouponNoDiscount(boolean value) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "CouponNoDiscount", value ? "Y" : "N");
	}

	public boolean isOtherPfNoDiscount() {
		return tableConfig.getValue("DefaultLoyaltyService", "OtherPfNoDiscount", "Y").compareToIgnoreCase("Y") == 0
				? true : false;
	}

	public boolean isDiscountWhilePromotion() {
		return tableConfig.getValue("DefaultLoyaltyService", "DiscountWhilePromotion", "Y").compareToIgnoreCase("Y") == 0
				? true : false;
	}

	public void setOtherPfNoDiscount(boolean value) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "OtherPfNoDiscount", value ? "Y" : "N");
	}

	public void setDiscountWhilePromotion(boolean value) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "DiscountWhilePromotion", value ? "Y" : "N");
	}

	public boolean isDiscountByFirstCustomerAssignedOnInvoiceVAT() {
		// Default "N"; "Y" in any case enables this flag, and the setter below writes the
		// upper-case tokens.
		return tableConfig.getValue("DefaultLoyaltyService", "DiscountByFirstCustomerAssignedOnInvoiceVAT", "N")
				.compareToIgnoreCase("Y") == 0 ? true : false;
	}

	public void setDiscountByFirstCustomerAssignedOnInvoiceVAT(boolean val) throws DbController {
		tableConfig.setValue("DefaultLoyaltyService", "DiscountByFirstCustomerAssignedOnInvoiceVAT", val ? "Y" : "N");
	}

	public BigDecimal getCreditCardDiscountReduction() {
		// Parsed like ReceiptValueThreshold from its own DefaultLoyaltyService key with default
		// "0"; its setter also logs write failures at SEVERE instead of throwing.
		String reteiptValueThresholdStr = tableConfig.getValue("DefaultLoyaltyService", "CreditCardDiscountReduction", "0");
		return TNumbersFactory.createNumber(reteiptValueThresholdStr).asBigDecimal();
	}

	public void setCreditCardDiscountReduction(BigDecimal val) {
		try {
			tableConfig.setValue("DefaultLoyaltyService", "CreditCardDiscountReduction", val.toString());
		} catch (DbController e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void setMaxLabelsPrint(Integer value) {
		try {
			tableConfig.setValue("Application", "MaxLabelsPrint", value.toString());
		} catch (DbController e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public Integer getMaxLabelsPrint() {
		// Default "0"; getAutomaticallyLabelsPrint passes this value into TimeWindowSchedule.
		String value = tableConfig.getValue("Application", "MaxLabelsPrint", "0");
		return TNumbersFactory.createNumber(value).asInteger();
	}

	// Liczba miejsc po przecinku ceny: ten sam parametr Application/PriceDecimalPlaces, który czyta Settings2.getPriceScale
	public INumber getPriceScale() {
		// The text goes to TNumbersFactory as stored, with no range applied here, so a stored "3"
		// is returned as 3.
		return TNumbersFactory.createNumber(tableConfig.getValue("Application", "PriceDecimalPlaces", "2"));
	}

	// Najniższa wartość paragonu dla płatności kartą (0 = bez ograniczenia)
	public INumber getMinCardPaymentValue() {
		return TNumbersFactory.createNumber(tableConfig.getValue("Application", "MinCardPaymentValue", "0"));
	}

	// Najwyższa wartość paragonu (0 = bez ograniczenia)
	public INumber getMaxReceiptValue() {
		return TNumbersFactory.createNumber(tableConfig.getValue("Application", "MaxReceiptValue", "0"));
	}

	// Najwyższa cena wprowadzana dla pozycji
	public INumber getMaxItemValue() {
		return TNumbersFactory.createNumber(tableConfig.getValue("Application", "MaxItemValue", "999999.99"));
	}

	// Najwyższa ilość wprowadzana dla pozycji
	public INumber getMaxItemQuantity() {
		return TNumbersFactory.createNumber(tableConfig.getValue("Application", "MaxItemQuantity", "99999"));
	}

	// Zwraca parametr odpowiadający za sprawdzanie czy przesyłać dane zamówienia
	// przed zapisaniem na paragonie
	public boolean isSendBeforeReceiptSave() {
		// The kitchen-send flags come in pairs: SendBeforeReceiptSave and SendBeforeReceiptFreeze
		// default to "Y", their AskBefore companions and the two ShowSendConfirm flags to "N";
		// each compares "Y" ignoring case and each setter writes upper-case tokens.
		String value = tableConfig.getValue("Application", "SendBeforeReceiptSave", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	// Wartość - true oznacza, że zamówienie dań zostanie wysłane do kuchni podczas
	// zapisu zamówienia, a false, że nie.
	public void setSendBeforeReceiptSave(boolean sendBeforeReceiptSave) throws DbController {
		String value = "N";
		if (sendBeforeReceiptSave) {
			value = "Y";
		}
		tableConfig.setValue("Application", "SendBeforeReceiptSave", value);
	}

	// Zwraca parametr odpowiadający za okno potwierdzajace czy przesyłać dane
	// zamówienia przed zapisaniem na paragonie
	public boolean isSendBeforeReceiptSaveAskBefore() {
		String value = tableConfig.getValue("Application", "SendBeforeReceiptSaveAskBefore", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Metoda zwraca true-false dla parametru - ShowSendConfirmOnReceiptSave (czy pokazywac pytanie o wysłanie zamówienia do kuchni podczas zapisu
	 * paragonu)
	 */
	public boolean isShowSendConfirmOnReceiptSave() {
		String value = tableConfig.getValue("Application", "ShowSendConfirmOnReceiptSave", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setShowSendConfirmOnReceiptSave(boolean ShowSendConfirmOnReceiptSave) throws DbController {
		String value = "N";
		if (ShowSendConfirmOnReceiptSave) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShowSendConfirmOnReceiptSave", value);
	}

	/**
	 * Metoda zwraca true-false dla parametru - ShowSendConfirmOnReceiptFreeze (czy
	 * pokazywac pytanie o wysłanie zamówienia do kuchni podczas zawieszenia paragonu)
	 */
	public boolean isShowSendConfirmOnReceiptFreeze() {
		String value = tableConfig.getValue("Application", "ShowSendConfirmOnReceiptFreeze", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setShowSendConfirmOnReceiptFreeze(boolean showSendConfirmOnReceiptFreeze) throws DbController {
		String value = "N";
		if (showSendConfirmOnReceiptFreeze) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShowSendConfirmOnReceiptFreeze", value);
	}

	public boolean isShowConfirmOnSendFromAndroBiller() {
		// Default "N"; "Y" in any case turns the confirmation on.
		String value = tableConfig.getValue("Application", "ShowConfirmOnSendFromAndroBiller", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setFiscalPrintFormulaItems(boolean fiscalPrintFormulaItems) throws DbController {
		String value = "N";
		if (fiscalPrintFormulaItems) {
			value = "Y";
		}
		tableConfig.setValue("Application", "FiscalPrintFormulaItems", value);
	}

	public boolean isFiscalPrintFormulaItems() {
		// FiscalPrintFormulaItems and FiscalPrintGastrosetItems default on and
		// FiscalPrintOnlyChanges off; each is true only for "Y" in any case.
		String value = tableConfig.getValue("Application", "FiscalPrintFormulaItems", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setFiscalPrintGastrosetItems(boolean fiscalPrintGastrosetItems) throws DbController {
		String value = "N";
		if (fiscalPrintGastrosetItems) {
			value = "Y";
		}
		tableConfig.setValue("Application", "FiscalPrintGastrosetItems", value);
	}

	public boolean isFiscalPrintGastrosetItems() {
		String value = tableConfig.getValue("Application", "FiscalPrintGastrosetItems", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setFiscalPrintOnlyChanges(boolean fiscalPrintOnlyChanges) throws DbController {
		String value = "N";
		if (fiscalPrintOnlyChanges) {
			value = "Y";
		}
		tableConfig.setValue("Application", "FiscalPrintOnlyChanges", value);
	}

	public boolean isFiscalPrintOnlyChanges() {
		String value = tableConfig.getValue("Application", "FiscalPrintOnlyChanges", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public boolean isGastroSetFoldListAtStart() {
		// Of the three gastro-set list flags, FoldListAtStart and OnlyCurrentUnfolded default to
		// "Y" and ShowHeaders to "N"; their setters follow below.
		String value = tableConfig.getValue("Application", "GastroSetFoldListAtStart", "Y");
					
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}
	
	public boolean isGastroSetOnlyCurrentUnfolded() {
		String value = tableConfig.getValue("Application", "GastroSetOnlyCurrentUnfolded", "Y");
					
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}
	
	public boolean isGastroSetShowHeaders() {
		String value = tableConfig.getValue("Application", "GastroSetShowHeaders", "N");
					
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}
	
	public void setGastroSetFoldListAtStart(boolean val) throws DbController {
		String value = "N";
		if (val) {
			value = "Y";
		}
		tableConfig.setValue("Application", "GastroSetFoldListAtStart", value);
	}	
	
	public void setGastroSetOnlyCurrentUnfolded(boolean val) throws DbController {
		String value = "N";
		if (val) {
			value = "Y";
		}
		tableConfig.setValue("Application", "GastroSetOnlyCurrentUnfolded", value);
	}
	
	public void setGastroSetShowHeaders(boolean val) throws DbController {
		String value = "N";
		if (val) {
			value = "Y";
		}
		tableConfig.setValue("Application", "GastroSetShowHeaders", value);
	}

	public void setSendBeforeReceiptSaveAskBefore(boolean sendBeforeReceiptSaveAskBefore) throws DbController {
		String value = "N";
		if (sendBeforeReceiptSaveAskBefore) {
			value = "Y";
		}
		tableConfig.setValue("Application", "SendBeforeReceiptSaveAskBefore", value);
	}

	public boolean isSendBeforeReceiptFreeze() {
		String value = tableConfig.getValue("Application", "SendBeforeReceiptFreeze", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setSendBeforeReceiptFreeze(boolean sendBeforeReceiptFreeze) throws DbController {
		String value = "N";
		if (sendBeforeReceiptFreeze) {
			value = "Y";
		}
		tableConfig.setValue("Application", "SendBeforeReceiptFreeze", value);
	}

	// Zwraca parametr odpowiadający za okno potwierdzajace czy przesyłać dane
	// zamówienia przed zawieszeniem paragonu
	public boolean isSendBeforeReceiptFreezeAskBefore() {
		String value = tableConfig.getValue("Application", "SendBeforeReceiptFreezeAskBefore", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setSendBeforeReceiptFreezeAskBefore(boolean SendBeforeReceiptFreezeAskBefore) throws DbController {
		String value = "N";
		if (SendBeforeReceiptFreezeAskBefore) {
			value = "Y";
		}
		tableConfig.setValue("Application", "SendBeforeReceiptFreezeAskBefore", value);
	}

	public boolean isShowIncommingDoneFromKitchenInBlockedSessionMode() {
		// Of the kitchen-done notice flags, the blocked-session flag and SellModeOthers default to
		// "Y" and SellModeMy to "N"; all compare "Y" ignoring case.
		String value = tableConfig.getValue("Application", "ShowIncommingDoneFromKitchenInBlockedSessionMode", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setShowIncommingDoneFromKitchenInBlockedSessionMode(boolean showIncommingDoneFromKitchenInBlockedSessionMode)
			throws DbController {
		String value = "N";
		if (showIncommingDoneFromKitchenInBlockedSessionMode) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShowIncommingDoneFromKitchenInBlockedSessionMode", value);
	}

	public boolean isShowIncommingDoneFromKitchenInSellModeMy() {
		String value = tableConfig.getValue("Application", "ShowIncommingDoneFromKitchenInSellModeMy", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	// true - pokaż swoje; false - nie pokazuj swoich
	public void setShowIncommingDoneFromKitchenInSellModeMy(boolean showIncommingDoneFromKitchenInSellModeMy)
			throws DbController {
		String value = "N";
		if (showIncommingDoneFromKitchenInSellModeMy) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShowIncommingDoneFromKitchenInSellModeMy", value);
	}

	public void setShowIncommingDoneFromKitchenInSellModeOthers(boolean showIncommingDoneFromKitchenInSellModeOthers)
			throws DbController {
		String value = "N";
		if (showIncommingDoneFromKitchenInSellModeOthers) {
			value = "Y";
		}
		tableConfig.setValue("Application", "ShowIncommingDoneFromKitchenInSellModeOthers", value);
	}

	public boolean isShowIncommingDoneFromKitchenInSellModeOthers() {
		String value = tableConfig.getValue("Application", "ShowIncommingDoneFromKitchenInSellModeOthers", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setPlaySoundNotificationOfCompletedOrder(boolean playSoundNotificationOfCompletedOrder)
			throws DbController {
		String value = "N";
		if (playSoundNotificationOfCompletedOrder) {
			value = "Y";
		}
		tableConfig.setValue("Application", "PlaySoundNotificationOfCompletedOrder", value);
	}

	public boolean isPlaySoundNotificationOfCompletedOrder() {
		// Default "Y", so the sound notice stays on until the entry holds something other than "Y"
		// or "y".
		String value = tableConfig.getValue("Application", "PlaySoundNotificationOfCompletedOrder", "Y");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setCEIDGToken(String token) throws DbController {
		// Tokens for the two customer-import services are kept in the CustomerImport section and
		// returned unchanged by their getters, with an empty string as the default.
		tableConfig.setValue("CustomerImport", "CEIDG_Token", token);
	}

	public void setGUSToken(String token) throws DbController {
		tableConfig.setValue("CustomerImport", "GUS_Token", token);
	}

	public String getCEIDGToken() {
		return tableConfig.getValue("CustomerImport", "CEIDG_Token", "");
	}

	public String getGUSToken() {
		return tableConfig.getValue("CustomerImport", "GUS_Token", "");
	}

	public void setMonitoringLoggedOperations(MonitoringObject[] ids) throws DbController {
		// Joins each object's id with commas and no trailing comma, e.g. ids 3, 7 and 12 give
		// "3,7,12"; an empty array stores an empty string.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < ids.length; i++) {
			sb.append(String.valueOf(ids[i].getId()));
			if (i < ids.length - 1) {
				sb.append(",");
			}
		}

		tableConfig.setValue("Application", "MonitoringLoggedOperations", sb.toString());
	}

	public MonitoringObject[] getMonitoringLoggedOperations() throws ApplicationSettingsException {
		String operacje = tableConfig.getValue("Application", "MonitoringLoggedOperations", "");
		// Splits the stored ids on commas and creates one MonitoringObject per id through
		// MonitoringFactory.createLinkedObject, with empty strings and null for the other
		// arguments, so only the id is restored.
		String[] splitStr = StringUtils.split(operacje, ",");
		ArrayList<MonitoringObject> monitoringList = new ArrayList<>(splitStr.length);

		for (int i = 0; i < splitStr.length; i++) {
			try {
				// A field that Integer.parseInt rejects, such as one with surrounding spaces, is
				// dropped silently; the remaining objects keep their stored order.
				monitoringList.add(MonitoringFactory.createLinkedObject(Integer.parseInt(splitStr[i]), "", "", "",
						"", null));
			} catch (NumberFormatException e) {
			}
		}
		return monitoringList.toArray(new MonitoringObject[monitoringList.size()]);
	}

	public boolean isMonitoringLogAllOperations() {
		// Default "N"; "Y" in any case logs all operations, and the setter writes the upper-case
		// tokens.
		String value = tableConfig.getValue("Application", "MonitoringLogAllOperations", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setMonitoringLogAllOperations(boolean monitoringLogAllOperations) throws DbController {
		tableConfig.setValue("Application", "MonitoringLogAllOperations", monitoringLogAllOperations ? "Y" : "N");
	}

	public boolean isPCM72FormulaUpdatePrice() {
		// Kept in the ExchangeEngine section; default "N", "Y" in any case turns formula price
		// updates on.
		String value = tableConfig.getValue("ExchangeEngine", "PCM72_FormulaUpdatePrice", "N");
		if (value.compareToIgnoreCase("Y") == 0) {
			return true;
		} else
			return false;
	}

	public void setPCM72FormulaUpdatePrice(boolean pcm72FormulaUpdatePrice) throws DbController {
		String value = "N";
		if (pcm72FormulaUpdatePrice) {
			value = "Y";
		}
		tableConfig.setValue("ExchangeEngine", "PCM72_FormulaUpdatePrice", value);
	}

	public boolean isPCLoyaltyExportDocumentWithRule() {
		// The rule applies only when the whole LoyaltyService value equals, ignoring case, the one
		// service name tested here, so a comma list containing that name does not match, unlike in
		// isLoyaltyServiceEnabled. For that service only "0" disables the export (default "1");
		// for any other service the result is true.
		String loyaltyservicestr = tableConfig.getValue("Application", "LoyaltyService", "DefaultLoyalty");
		if (loyaltyservicestr.equalsIgnoreCase("PCLoyalty")) {
			String value = tableConfig.getValue("PCLoyaltyService", "DataExchangeExportDocumentWithRule", "1");
			String result = (value.compareToIgnoreCase("0") == 0 ? "false" : "true");
			if (result.equalsIgnoreCase("false")) {
				return false; // nie wysylac regul
			} else {
				return true; // wysylac reguly
			}
		} else {
			return true;
		}
	}

	public boolean isPCLoyaltyImportDiscountRules() {
		String loyaltyservicestr = tableConfig.getValue("Application", "LoyaltyService", "DefaultLoyalty");
		if (loyaltyservicestr.equalsIgnoreCase("PCLoyalty")) {
			// Same whole-value service test but the opposite default: for that service only "1"
			// enables the import (default "0"), and for any other service the result is false.
			String value = tableConfig.getValue("PCLoyaltyService", "ImportDiscountRules", "0");
			if (value.compareToIgnoreCase("1") == 0) {
				return true;
			} else
				return false;
		}
		return false;
	}

	public String[] getGastroPlatesConfig() {
		// Entries are stored each followed by ";", so the setter saves {"a","b"} as "a;b;" and
		// split reads it back as {"a","b"} because trailing empty strings are dropped; an empty
		// stored value returns {""}, a single empty entry.
		String config = tableConfig.getValue("Application", "GastroPlatesConfig", "");
		return config.split(";");
	}

	public void setGastroPlatesConfig(String[] config) throws DbController {
		StringBuilder sb = new StringBuilder("");
		for (String s : config) {
			sb.append(s);
			sb.append(";");
		}
		tableConfig.setValue("Application", "GastroPlatesConfig", sb.toString());
	}

	public void setShowOnlyProductWithStock(boolean showOnlyProductWithStock) throws DbController {
		String showOnlyStock = "N";
		if (showOnlyProductWithStock) {
			showOnlyStock = "Y";
		}
		tableConfig.setValue("Application", "ShowOnlyProductWithStock", showOnlyStock);
	}

	public boolean isShowOnlyProductWithStock() {
		// Only "Y" in any case gives true; "N" and any other text give false.
		String showOnlyStock = tableConfig.getValue("Application", "ShowOnlyProductWithStock", "N");
		if (showOnlyStock.compareToIgnoreCase("N") == 0) {
			return false;
		} else if (showOnlyStock.compareToIgnoreCase("Y") == 0) {
			return true;
		}
		return false;
	}

	public String getCustomerAgeQuestionOnReceipt() {
		// Returned as stored, with an empty string as the default; the setter writes the text
		// unchanged.
		return tableConfig.getValue("Application", "CustomerAgeQuestionOnReceipt", "");
	}

	public void setCustomerAgeQuestionOnReceipt(String customerAgeQuestionOnReceipt) throws DbController {
		tableConfig.setValue("Application", "CustomerAgeQuestionOnReceipt", customerAgeQuestionOnReceipt);
	}

	public boolean isReturnOnReceiptAllowedForNonpackage() {
		// Default "N"; the value is upper-cased before the compare, so "y" also allows such
		// returns.
		return tableConfig.getValue("Application", "ReturnOnReceiptAllowedForNonpackage", "N")
				.toUpperCase().compareTo("Y") == 0 ? true : false;
	}

	public YesNoZeroOption getMinSellPriceControl() {
		// Stored tokens, compared ignoring case: "Y" gives Tak, "Y_CENA_ZEROWA" gives
		// Tak_uwzgl_cene_zer, and "N" or any unknown text leaves Nie.
		YesNoZeroOption result = YesNoZeroOption.Nie;
		String value = tableConfig.getValue("Application", "MinSellPriceControl", "N");

		if (value.equalsIgnoreCase("Y")) {
			result = YesNoZeroOption.Tak;
		} else if (value.equalsIgnoreCase("Y_CENA_ZEROWA")) {
			result = YesNoZeroOption.Tak_uwzgl_cene_zer;
		}

		return result;
	}

	public void setMinSellPriceControl(YesNoZeroOption wartosc) throws DbController {
		// Writes the tokens the getter reads; a constant without a case keeps the initial "N".
		String str = "N";
		switch (wartosc) {
		case Nie:
			str = "N";
			break;
		case Tak:
			str = "Y";
			break;
		case Tak_uwzgl_cene_zer:
			str = "Y_CENA_ZEROWA";
			break;
		}

		tableConfig.setValue("Application", "MinSellPriceControl", str);
	}

	public boolean isBarcodeQuantityOverrides() {
		// True only for an exact "Y"; the default is off.
		return tableConfig.getValue("Application", "BarcodeQuantityOverrides", "N").compareTo("Y") == 0
				? true : false;
	}

	public void setBarcodeQuantityOverrides(boolean status) throws DbController {
		tableConfig.setValue("Application", "BarcodeQuantityOverrides", status ? "Y" : "N");
	}

	public boolean isGastroPhoneServerActive() {
		// Default "N"; "Y" in any case marks the server active.
		String value = tableConfig.getValue("Application", "GastroPhoneServerActive", "N");
		return value.compareToIgnoreCase("Y") == 0;
	}

	public void setGastroPhoneServerActive(boolean active) throws DbController {
		tableConfig.setValue("Application", "GastroPhoneServerActive", active ? "Y" : "N");
	}

	public int getGastroPhoneServerPort() {
		// 6780 serves both as the stored default and as the fallback: result is replaced only
		// after a successful parse, so a non-numeric entry is logged as a warning and 6780 is
		// returned.
		String value = "6780";
		int result = 6780;
		try {
			value = tableConfig.getValue("Application", "GastroPhoneServerPort", value);
			result = new Integer(value.trim());
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING, "Błąd przy odczycie portu serwera dla GastroPhone. " + e.getMessage(), e);
		}
		return result;
	}

	public void setGastroPhoneServerPort(Integer port) throws DbController {
		tableConfig.setValue("Application", "GastroPhoneServerPort", port.toString());
	}

	public String getColumnsReceiptItemListNew() {
		try {
			// Required reads of the UiNonFood column layouts: a failure prints the stack trace and
			// returns null, so callers must handle null.
			return tableConfig.getRequiredValue("UiNonFood", "ColumnsReceiptItemListNew");
		} catch (DbController e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getColumnsItemList() {
		try {
			return tableConfig.getRequiredValue("UiNonFood", "ColumnsItemList");
		} catch (DbController e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getMaximumImageSize() {
		try {
			// Returns the size as text from the UiNonFoodProdShcut section, default "700"; any
			// exception from the read prints its trace and yields null.
			return tableConfig.getValue("UiNonFoodProdShcut", "MaximumImageSize", "700");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public NameDisplayMode getFiscalKitchenProductNameType() {
		// Only "ABBREV_NAME" in any case selects the short name; any other text, the default
		// included, gives FULL_NAME. The setter writes the same two tokens and saves an unlisted
		// constant as FULL_NAME.
		String value = tableConfig.getValue("Application", "FiscalKitchenProductNameType", "FULL_NAME");
		if (value.equalsIgnoreCase("ABBREV_NAME")) {
			return NameDisplayMode.ABBREV_NAME;
		} else {
			return NameDisplayMode.FULL_NAME;
		}
	}

	public void setFiscalKitchenProductNameType(NameDisplayMode nameDisplayMode) throws DbController {
		switch (nameDisplayMode) {
		case FULL_NAME:
			tableConfig.setValue("Application", "FiscalKitchenProductNameType", "FULL_NAME");
			break;
		case ABBREV_NAME:
			tableConfig.setValue("Application", "FiscalKitchenProductNameType", "ABBREV_NAME");
			break;
		default:
			tableConfig.setValue("Application", "FiscalKitchenProductNameType", "FULL_NAME");
		}
	}

	/** Flagi drukarek ze strony parametrow, zapisywane jako "Y"/"N" w sekcji Application. */
	private void setPrinterSetting(String key, boolean value) throws SettingsException {
		// Callers of the printer setters see only SettingsException; the DbController becomes its
		// cause and its message is reused.
		try {
			setFlag("Application", key, value);
		} catch (DbController e) {
			throw new SettingsException(e.getMessage(), e);
		}
	}

	public boolean getPrinterFlag() {
		// The printer getters go through isFlag, so each printer flag defaults to false and
		// accepts "Y" in any case; the setters write "Y" or "N" through setPrinterSetting.
		return isFlag("Application", "PrinterFlag");
	}

	public void setPrinterFlag(boolean value) throws SettingsException {
		setPrinterSetting("PrinterFlag", value);
	}

	public boolean getPrinterOption() {
		return isFlag("Application", "PrinterOption");
	}

	public void setPrinterOption(boolean value) throws SettingsException {
		setPrinterSetting("PrinterOption", value);
	}

	public boolean getPrinterToggle() {
		return isFlag("Application", "PrinterToggle");
	}

	public void setPrinterToggle(boolean value) throws SettingsException {
		setPrinterSetting("PrinterToggle", value);
	}

	public boolean getSecondPrinterToggle() {
		return isFlag("Application", "SecondPrinterToggle");
	}

	public void setSecondPrinterToggle(boolean value) throws SettingsException {
		setPrinterSetting("SecondPrinterToggle", value);
	}

	public boolean getThirdPrinterToggle() {
		return isFlag("Application", "ThirdPrinterToggle");
	}

	public void setThirdPrinterToggle(boolean value) throws SettingsException {
		setPrinterSetting("ThirdPrinterToggle", value);
	}

	public boolean getFourthPrinterToggle() {
		return isFlag("Application", "FourthPrinterToggle");
	}

	public void setFourthPrinterToggle(boolean value) throws SettingsException {
		setPrinterSetting("FourthPrinterToggle", value);
	}

	public boolean getFifthPrinterToggle() {
		return isFlag("Application", "FifthPrinterToggle");
	}

	public void setFifthPrinterToggle(boolean value) throws SettingsException {
		setPrinterSetting("FifthPrinterToggle", value);
	}

}
