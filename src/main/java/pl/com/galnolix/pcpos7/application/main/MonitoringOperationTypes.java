/*
 * Builds the registry of monitored operation types. initOperationTypes creates one linked
 * MonitoringObject per operation through MonitoringFactory, stores each in a public static field
 * and appends it to the shared static list operations. Constructing the class reruns
 * initialization. getModules returns an array snapshot of the list, and setModules appends further
 * objects whose type is OperationType. All state is static, so every instance shares one list and
 * one set of fields.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import java.util.ArrayList;

import unnamed.MonitorTexts;
import unnamed.MonitoringFactory;
import unnamed.MonitoringObject;
import unnamed.ModuleListAccessor;
import unnamed.ObjectType;
import unnamed.PosTypeConstants;

/**
 * Kolekcja typów operacji monitorowanych w systemie
 */
public class MonitoringOperationTypes implements ModuleListAccessor
{
	/**
	 * Each of these static fields is null until initOperationTypes first runs and is replaced by a
	 * new object on every later run; this one has code 10001 in the "Operator" group.
	 */
	public static MonitoringObject openShift;

	/**
	 * Code 10002, "Operator" group.
	 */
	public static MonitoringObject closeShift;

	/**
	 * Code 10003, "Operator" group.
	 */
	public static MonitoringObject interruptShift;

	/**
	 * Code 10004, "Operator" group.
	 */
	public static MonitoringObject cashierLogin;

	/**
	 * Code 10005, "Kasa" group, the same group as openDrawerDevice.
	 */
	public static MonitoringObject openDrawer;

	/**
	 * Code 10006, "Paragon" group.
	 */
	public static MonitoringObject addItem;

	/**
	 * Code 10008, "Operator" group.
	 */
	public static MonitoringObject openServiceShift;

	/**
	 * Code 10009, "Operator" group.
	 */
	public static MonitoringObject closeServiceShift;

	/**
	 * Code 10010, "Operator" group.
	 */
	public static MonitoringObject fiscalDailyReport;

	/**
	 * Code 10011, "Paragon" group.
	 */
	public static MonitoringObject changeItem;

	/**
	 * Code 10012, "Paragon" group.
	 */
	public static MonitoringObject addItemWithPackageReturn;

	/**
	 * Code 10013, "Paragon" group.
	 */
	public static MonitoringObject changeItemWithPackageReturn;

	/**
	 * Code 10014, "Paragon" group.
	 */
	public static MonitoringObject voidItem;

	/**
	 * Code 10015, "Paragon" group.
	 */
	public static MonitoringObject percentDiscount;

	/**
	 * Code 10016, "Paragon" group.
	 */
	public static MonitoringObject amountDiscount;

	/**
	 * Code 10017, "Paragon" group.
	 */
	public static MonitoringObject assignDiscountCard;

	/**
	 * Code 10018, "Paragon" group.
	 */
	public static MonitoringObject confirmReceipt;

	/**
	 * Code 10019, "Paragon" group.
	 */
	public static MonitoringObject cancelReceipt;

	/**
	 * Code 10020, "Operator" group.
	 */
	public static MonitoringObject cashInDocument;

	/**
	 * Code 10021, "Operator" group.
	 */
	public static MonitoringObject cashOutDocument;

	/**
	 * Code 10022, "Paragon" group.
	 */
	public static MonitoringObject returnDocument;

	/**
	 * Code 10023, "Paragon" group.
	 */
	public static MonitoringObject invoice;

	/**
	 * Code 10024, "Paragon" group.
	 */
	public static MonitoringObject updateReceipt;

	/**
	 * Code 10025, "Wykazy" group, labelled with monitoringTexts.defaultLabel like the other
	 * entries of that group.
	 */
	public static MonitoringObject editUnit;

	/**
	 * Code 10026, "Wykazy" group.
	 */
	public static MonitoringObject addUnit;

	/**
	 * Code 10027, "Wykazy" group.
	 */
	public static MonitoringObject deleteUnit;

	/**
	 * Code 10028, "Wykazy" group.
	 */
	public static MonitoringObject editVat;

	/**
	 * Code 10029, "Wykazy" group.
	 */
	public static MonitoringObject addVat;

	/**
	 * Code 10030, "Wykazy" group.
	 */
	public static MonitoringObject deleteVat;

	/**
	 * Code 10031, "Wykazy" group.
	 */
	public static MonitoringObject editOperatorProfile;

	/**
	 * Code 10032, "Konfiguracja" group.
	 */
	public static MonitoringObject editConfigParameter;

	/**
	 * Code 10033, "Konfiguracja" group.
	 */
	public static MonitoringObject editConfigSectionByMask;

	/**
	 * Code 10034, "GUI" group, labelled through globalTexts.gui.
	 */
	public static MonitoringObject buttonPressed;

	/**
	 * Code 10035, the only entry in the "Drukarka etykiet" group.
	 */
	public static MonitoringObject printLabel;

	/**
	 * Code 10036, "GUI" group.
	 */
	public static MonitoringObject paymentButtonClick;

	/**
	 * Code 10037, "GUI" group.
	 */
	public static MonitoringObject voucherPaymentButtonClick;

	/**
	 * Code 10038, "GUI" group.
	 */
	public static MonitoringObject cancelPaymentButtonClick;

	/**
	 * Code 10039, "Kasa" group.
	 */
	public static MonitoringObject openDrawerDevice;

	/**
	 * Code 10040, "GUI" group.
	 */
	public static MonitoringObject quickSaleKeyPress;

	/**
	 * Code 10041, "Operator" group; the only entry created with PosTypeConstants.posAny instead of
	 * posPcPos.
	 */
	public static MonitoringObject operationAuthorization;
	
	/**
	 * A raw list shared by all instances; getModules and setModules read and extend this one list.
	 */
	static ArrayList operations = new ArrayList();

	/**
	 * Every construction reruns initOperationTypes, so creating a second instance rebuilds the
	 * shared list and replaces every static field.
	 */
	MonitoringOperationTypes() {
		initOperationTypes();
	}

	public static void initOperationTypes() {
		// Both text holders are created fresh on each call and supply only the group labels passed
		// to the factory.
		final MonitoringTexts monitoringTexts = new MonitoringTexts();
		final MonitorTexts globalTexts = new MonitorTexts();

		// Clearing first keeps repeated calls from duplicating entries, but it also drops anything
		// setModules appended earlier.
		operations.clear();

		// Each call passes a numeric code, two literal strings, a text looked up in the message
		// bundle, a group label and a PosTypeConstants value, then appends the result so list
		// order follows call order.
		openShift = MonitoringFactory.createLinkedObject(10001, "Otwarcie zmiany", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Otwarcie_zmiany"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(openShift);

		closeShift = MonitoringFactory.createLinkedObject(10002, "Zamkni\u0119cie zmiany", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Zamkniecie_zmiany"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(closeShift);

		interruptShift = MonitoringFactory.createLinkedObject(10003, "Przerwanie zmiany", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Przerwanie_zmiany"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(interruptShift);

		cashierLogin = MonitoringFactory.createLinkedObject(10004, "Zalogowanie kasjera", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Zalogowanie_kasjera"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(cashierLogin);

		openDrawer = MonitoringFactory.createLinkedObject(10005, "Otwarcie szuflady", "Kasa",
				Messages.getBundle().getString("TMonitoringDef.Otwarcie_szuflady"), monitoringTexts.kasaLabel, PosTypeConstants.posPcPos);
		operations.add(openDrawer);

		addItem = MonitoringFactory.createLinkedObject(10006, "Wprowadzenie towaru lub opakowania", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Wprowadzenie_towaru_lub_opakowania"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(addItem);

		// Code 10007 is not used here; numbering jumps from 10006 to 10008.
		openServiceShift = MonitoringFactory.createLinkedObject(10008, "Otwarcie zmiany serwisowej", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Otwarcie_zmiany_serwisowej"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(openServiceShift);

		closeServiceShift = MonitoringFactory.createLinkedObject(10009, "Zamkni\u0119cie zmiany serwisowej", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Zamkniecie_zmiany_serwisowej"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(closeServiceShift);

		fiscalDailyReport = MonitoringFactory.createLinkedObject(10010, "Wykonanie raportu dobowego fiskalnego", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Wykonanie_raportu_dobowego_fiskalnego"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(fiscalDailyReport);

		// Created out of code order, between 10010 and 10011, so getModules returns it at index 9,
		// ahead of changeItem.
		operationAuthorization = MonitoringFactory.createLinkedObject(10041, "Autoryzacja operacji", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Autoryzacja_operacji"), monitoringTexts.operatorLabel, PosTypeConstants.posAny);
		operations.add(operationAuthorization);

		changeItem = MonitoringFactory.createLinkedObject(10011, "Zmiana pozycji", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Zmiana_pozycji"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(changeItem);

		addItemWithPackageReturn = MonitoringFactory.createLinkedObject(10012, "Wprowadzenie pozycji ze zwrotem opakowania", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Wprowadzenie_pozycji_ze_zwrotem_opakowania"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(addItemWithPackageReturn);

		changeItemWithPackageReturn = MonitoringFactory.createLinkedObject(10013, "Zmiana pozycji ze zwrotem opakowania", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Zmiana_pozycji_ze_zwrotem_opakowania"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(changeItemWithPackageReturn);

		voidItem = MonitoringFactory.createLinkedObject(10014, "Stornowanie pozycji",
				"Paragon", Messages.getBundle().getString("TMonitoringDef.Stornowanie_pozycji"), monitoringTexts.paragonLabel,
				PosTypeConstants.posPcPos);
		operations.add(voidItem);

		percentDiscount = MonitoringFactory.createLinkedObject(10015, "Udzielenie rabatu procentowego", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Udzielenie_rabatu_procentowego"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(percentDiscount);

		amountDiscount = MonitoringFactory.createLinkedObject(10016, "Udzielenie rabatu kwotowego", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Udzielenie_rabatu_kwotowego"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(amountDiscount);

		assignDiscountCard = MonitoringFactory.createLinkedObject(10017, "Przypisanie karty rabatowej", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Przypisanie_karty_rabatowej"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(assignDiscountCard);

		confirmReceipt = MonitoringFactory.createLinkedObject(10018, "Zatwierdzenie paragonu", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Zatwierzenie_paragonu"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(confirmReceipt);

		cancelReceipt = MonitoringFactory.createLinkedObject(10019, "Anulowanie paragonu", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Anulowanie_paragonu"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(cancelReceipt);

		cashInDocument = MonitoringFactory.createLinkedObject(10020, "Wystawienie dokumentu wp\u0142aty", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Wystawienie_dokumentu_wplaty"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(cashInDocument);

		cashOutDocument = MonitoringFactory.createLinkedObject(10021, "Wystawienie dokumentu wyp\u0142aty", "Operator",
				Messages.getBundle().getString("TMonitoringDef.Wystawienie_dokumentu_wyplaty"), monitoringTexts.operatorLabel, PosTypeConstants.posPcPos);
		operations.add(cashOutDocument);

		returnDocument = MonitoringFactory.createLinkedObject(10022, "Wystawienie dokumentu zwrotu", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Wystawienie_dokumentu_zwrotu"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(returnDocument);

		invoice = MonitoringFactory.createLinkedObject(10023, "Wystawienie faktury", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Wystawienie_faktury"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(invoice);

		updateReceipt = MonitoringFactory.createLinkedObject(10024, "Aktualizacja paragonu", "Paragon",
				Messages.getBundle().getString("TMonitoringDef.Aktualizacja_paragonu"), monitoringTexts.paragonLabel, PosTypeConstants.posPcPos);
		operations.add(updateReceipt);
	
		editUnit = MonitoringFactory.createLinkedObject(10025, "Edycja jednostki miary",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Edycja_jednostki_miary"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(editUnit);

		addUnit = MonitoringFactory.createLinkedObject(10026, "Dodanie jednostki miary",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Dodanie_jednostki_miary"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(addUnit);

		deleteUnit = MonitoringFactory.createLinkedObject(10027, "Usuni\u0119cie jednostki miary",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Usuniecie_jednostki_miary"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(deleteUnit);

		editVat = MonitoringFactory.createLinkedObject(10028, "Edycja stawki VAT",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Edycja_stawki_VAT"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(editVat);
	
		addVat = MonitoringFactory.createLinkedObject(10029, "Dodanie stawki VAT",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Dodanie_stawki_VAT"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(addVat);

		deleteVat = MonitoringFactory.createLinkedObject(10030, "Usuni\u0119cie stawki VAT",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Usuniecie_stawki_VAT"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(deleteVat);

		editOperatorProfile = MonitoringFactory.createLinkedObject(10031, "Edycja profilu operatora",
				"Wykazy", Messages.getBundle().getString("TMonitoringDef.Edycja_profilu_operatora"), monitoringTexts.defaultLabel, PosTypeConstants.posPcPos);
		operations.add(editOperatorProfile);

		editConfigParameter = MonitoringFactory.createLinkedObject(10032, "Edycja parametru konfiguracji",
				"Konfiguracja", Messages.getBundle().getString("TMonitoringDef.Edycja_parametru_konfiguracji"), monitoringTexts.configurationLabel, PosTypeConstants.posPcPos);
		operations.add(editConfigParameter);

		editConfigSectionByMask = MonitoringFactory.createLinkedObject(10033, "Edycja parametr\u00f3w sekcji poprzez mask\u0119",
				"Konfiguracja", Messages.getBundle().getString("TMonitoringDef.Edycja_parametrow_sekcji_poprzez_maske"), monitoringTexts.configurationLabel, PosTypeConstants.posPcPos);
		operations.add(editConfigSectionByMask);

		// The GUI entries take their label from the MonitorTexts instance rather than from
		// monitoringTexts.
		buttonPressed = MonitoringFactory.createLinkedObject(10034, "Naci\u015bni\u0119to przycisk", "GUI",
				Messages.getBundle().getString("TMonitoringDef.Nacisnieto_przycisk"), globalTexts.gui, PosTypeConstants.posPcPos);
		operations.add(buttonPressed);

		printLabel = MonitoringFactory.createLinkedObject(10035, "Wydruk etykiety",
				"Drukarka etykiet", Messages.getBundle().getString("TMonitoringDef.Wydruk_etykiety"), monitoringTexts.labelPrinterLabel, PosTypeConstants.posPcPos);
		operations.add(printLabel);

		paymentButtonClick = MonitoringFactory.createLinkedObject(10036, "Klikni\u0119cie przycisku zap\u0142aty", "GUI",
				Messages.getBundle().getString("TMonitoringDef.Klikniecie_przycisku_zaplaty"), globalTexts.gui, PosTypeConstants.posPcPos);
		operations.add(paymentButtonClick);

		voucherPaymentButtonClick = MonitoringFactory.createLinkedObject(10037, "Klikni\u0119cie przycisku zap\u0142aty bonem", "GUI",
				Messages.getBundle().getString("TMonitoringDef.Klikniecie_przycisku_zaplaty_bonem"), globalTexts.gui, PosTypeConstants.posPcPos);
		operations.add(voucherPaymentButtonClick);

		cancelPaymentButtonClick = MonitoringFactory.createLinkedObject(10038, "Klikni\u0119cie przycisku anuluj\u0105cego zap\u0142at\u0119", "GUI",
				Messages.getBundle().getString("TMonitoringDef.Klikniecie_przycisku_anulujacego_zaplate"), globalTexts.gui, PosTypeConstants.posPcPos);
		operations.add(cancelPaymentButtonClick);

		openDrawerDevice = MonitoringFactory.createLinkedObject(10039, "Otwarcie szuflady w urz\u0105dzeniu", "Kasa",
				Messages.getBundle().getString("TMonitoringDef.Otwarcie_szuflady_w_urzadzeniu"), monitoringTexts.kasaLabel, PosTypeConstants.posPcPos);
		operations.add(openDrawerDevice);

		quickSaleKeyPress = MonitoringFactory.createLinkedObject(10040, "Naci\u015bni\u0119cie klawisza szybkiej sprzeda\u017cy", "GUI",
				Messages.getBundle().getString("TMonitoringDef.Nacisniecie_klawisza_szybkiej_sprzedazy"), globalTexts.gui, PosTypeConstants.posPcPos);
		operations.add(quickSaleKeyPress);

	}

	@Override
	public MonitoringObject[] getModules() {
		// The array is sized to the list, so toArray fills and returns this same array; the cast
		// is needed because operations is a raw list.
		MonitoringObject[] result = new MonitoringObject[operations.size()];
		result = (MonitoringObject[]) operations.toArray(result);
		return  result;
	}
	
	@Override
	public void setModules(MonitoringObject[] modules) {
		// A null array or null element throws NullPointerException. Objects of other types are
		// skipped silently. Nothing checks for duplicates, so passing the same object twice adds
		// it twice.
		for (MonitoringObject monitoringObject : modules) {
			if(monitoringObject.getType() == ObjectType.OperationType){
				operations.add(monitoringObject);
			}
		}
	}
}
