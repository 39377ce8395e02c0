/*
 * Builds the set of licensed POS modules from licence rows in the database and serves each one
 * through the CashRegisterApi getters. The constructor first gives every field a default through
 * initDefaults, then calls the inherited loadSerializationData, and only if that succeeds looks up
 * each module by key with findParameter and each number or flag with findProperty. A lookup that
 * throws is swallowed, so the field keeps its default and every module field holds a status object
 * after construction. getDemoStatus narrows the inherited demo status further for the Lite
 * edition.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;

import unnamed.DbConnection;
import unnamed.EditionType;
import unnamed.LicenseKind;
import unnamed.LicenseProperty;
import unnamed.LicenseStatus;
import unnamed.Logger2;
import unnamed.MessageException;

/**
 * Extends SerializationInfo to inherit the loaded licence rows and the findParameter and
 * findProperty lookups over them. Each getter below just returns one field, so which module a
 * getter reports is decided by the field it returns, not by its name.
 */
class PremiumModules extends SerializationInfo implements CashRegisterApi {

	/**
	 * Set from the TrybChmurowy property; initDefaults does not touch it, so it stays false unless
	 * that property parses to a non-zero integer.
	 */
	private boolean cloudMode = false;
	/**
	 * Number of licensed registers: 1 after initDefaults, then replaced from IloscKasPos7 or,
	 * failing that, IloscKas.
	 */
	private int cashRegisterCount = 0;
	private LicenseStatus cashiers = null;
	private LicenseStatus loyalty = null;
	private LicenseStatus loyaltyUta = null;
	private LicenseStatus loyaltyPcFleet = null;
	private LicenseStatus loyaltyNmv = null;
	private LicenseStatus bills = null;
	private LicenseStatus prepaid = null;
	private LicenseStatus paymentCards = null;
	private LicenseStatus mPay = null;
	private LicenseStatus scaleReceipts = null;
	private LicenseStatus remoteBase = null;
	private LicenseStatus selfCheckout = null;
	private LicenseStatus scoHemitech = null;
	/**
	 * Integer SCO Hemitech IWS property; 0 when the property is absent or not numeric.
	 */
	private int scoHemitechIws = 0;
	private LicenseStatus videoMonitoring = null;
	private LicenseStatus elavon = null;
	private LicenseStatus kitchenPrinter = null;
	private LicenseStatus backOffice = null;
	private LicenseStatus loyaltyPoints = null;
	private LicenseStatus petrol = null;
	private LicenseStatus priceCheckers = null;
	private LicenseStatus scales = null;
	private LicenseStatus orderGenerator = null;
	private LicenseStatus freeZone = null;
	private LicenseStatus kitchenScreen = null;
	private LicenseStatus pclLoyalty = null;
	private LicenseStatus bonusPep = null;
	private LicenseStatus bonusIlc = null;
	private LicenseStatus inventory = null;
	private LicenseStatus androAssistant = null;
	private LicenseStatus androBonus = null;
	private int androBonusStationCount = 0;
	private LicenseStatus cashback = null;
	private LicenseStatus giftCards = null;
	private LicenseStatus androDisplay = null;
	/**
	 * initDefaults leaves this count alone, so it is 0 unless AndroODisplay_IloscStanowisk parses.
	 */
	private int androDisplayStationCount = 0;
	/**
	 * These fields have no initializer and are null only until initDefaults runs at the start of
	 * the constructor.
	 */
	private LicenseStatus loyaltyLp;
	private LicenseStatus loyaltyMplatform;
	private LicenseStatus loyaltyX;
	private LicenseStatus delivery;
	private LicenseStatus pclExport;
	private LicenseStatus paymentKiosk = null;
	private LicenseStatus miniSelfService = null;
	private LicenseStatus fiscalizationDe = null;
	private LicenseStatus pclMobile = null;
	private LicenseStatus moduleDa = null;
	private LicenseStatus fiscalModule = null;
	private LicenseStatus transactionType = null;

	/**
	 * Throws MessageException when the licence rows cannot be loaded: loadSerializationData
	 * returns false when no rows exist and throws on a checksum mismatch or read error, and both
	 * cases leave bResult false.
	 */
	public PremiumModules(DbConnection db, Logger2 log)
			throws MessageException {

		boolean bResult = false;
		try {
			//
			// Wartosci domyslne
			//
			initDefaults();

			//
			// Wczytaj dane o serializacji
			//
			bResult = super.loadSerializationData(db, log);

		} catch (Throwable t) {
			// The exception is logged and swallowed here; the false bResult then turns it into the
			// MessageException below.
			log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", t);
		}

		if (bResult == false) {
			throw new MessageException("Brak parametrow serializacyjnych w bazie");
		}

		//
		// Odczytaj parametry
		//
		try {

			// Liczba kas
			try {
				// IloscKasPos7 takes priority; IloscKas is tried only if it is missing or not an
				// integer (new Integer throws NumberFormatException), and if both fail the count
				// stays 1.
				LicenseProperty property = super.findProperty("IloscKasPos7");
				cashRegisterCount = new Integer(property.getValue());
			} catch (Exception e) {
				try {
					LicenseProperty property = super.findProperty("IloscKas");
					cashRegisterCount = new Integer(property.getValue());
				} catch (Exception ex) {
				}
			}

			// Tryb chmurowy
			try {
				LicenseProperty property = super.findProperty("TrybChmurowy");
				// Any non-zero integer, e.g. 2, gives true; 0 gives false; a missing or
				// non-numeric value leaves the field false.
				cloudMode = Integer.parseInt(property.getValue()) != 0;
			} catch (Exception e) {
			}

			// Kasjerzy
			try {
				cashiers = super.findParameter("Kasjerzy");
			} catch (Exception e) {
			}

			// Program lojalnosciowy
			try {
				loyalty = super.findParameter("PcPos7Lojal");
			} catch (Exception e) {
			}

			// Program lojalnosciowy UTA
			try {
				loyaltyUta = super.findParameter("PcPos7LojalUTA");
			} catch (Exception e) {
			}

			// Program lojalnosciowy PC Flota
			try {
				loyaltyPcFleet = super.findParameter("PcPos7LojalPCFlota");
			} catch (Exception e) {
			}

			// Program lojalnosciowy NMV
			try {
				loyaltyNmv = super.findParameter("PcPos7LojalNMV");
			} catch (Exception e) {
			}

			// Rachunki i prepaidy
			try {
				// A combined RachunkiPrepaidy entry sets both fields. The separate Rachunki and
				// Prepaidy lookups run afterwards, so a separate entry, when present, replaces the
				// combined one for its own field.
				bills = super.findParameter("RachunkiPrepaidy");
				prepaid = super.findParameter("RachunkiPrepaidy");
			} catch (Exception e) {
			}

			// Rachunki
			try {
				bills = super.findParameter("Rachunki");
			} catch (Exception e) {
			}

			// Prepaidy
			try {
				prepaid = super.findParameter("Prepaidy");
			} catch (Exception e) {
			}

			// Zapłaty kartą
			try {
				paymentCards = super.findParameter("KartyPlatnicze");
			} catch (Exception e) {
			}

			// Zapłaty kartą M-Pay
			try {
				mPay = super.findParameter("MPay");
			} catch (Exception e) {
			}

			// Paragony wagowe
			try {
				scaleReceipts = super.findParameter("ParagonyWagowe");
			} catch (Exception e) {
			}

			// Baza zdalna premium
			try {
				remoteBase = super.findParameter("BazaZdalnaPremium");
				// When the remote base licence is a demo and the cashiers licence is not, cashiers
				// becomes the same remoteBase object, and getGrossAmount then reports it. This
				// must stay after the Kasjerzy lookup. If BazaZdalnaPremium is missing,
				// findParameter throws before the check and cashiers is kept.
				if ((remoteBase.isDemo() == true) && (cashiers.isDemo() == false)) {
					cashiers = remoteBase;
				}

			} catch (Exception e) {
			}

			// Samoobsluga Selfcheckout
			try {
				selfCheckout = super.findParameter("PcPos7Selfcheckout");
			} catch (Exception e) {
			}

			// Kasa SCO Hemitech
			try {
				scoHemitech = super.findParameter("SCOHemitech");
			} catch (Exception e) {
			}

			// SCO Hemitech IWS
			try {
				LicenseProperty property = super.findProperty("SCOHemitechIWS");
				// Same rule as the register count: a value that is not an integer leaves 0.
				scoHemitechIws = new Integer(property.getValue());
			} catch (Exception e) {
			}

			// Nadzor video
			try {
				videoMonitoring = super.findParameter("NadzorVideo");
			} catch (Exception e) {
			}

			// Elavon
			try {
				elavon = super.findParameter("Elavon");
			} catch (Exception e) {
			}

			// Drukarka kuchenna
			try {
				kitchenPrinter = super.findParameter("DrukarkaKuchenna");
			} catch (Exception e) {
			}

			// Zaplecze
			try {
				backOffice = super.findParameter("PcPos7Zaplecze");
			} catch (Exception e) {
			}

			// Punkty lojalnosciowe
			try {
				loyaltyPoints = super.findParameter("PunktyLojal");
			} catch (Exception e) {
			}

			// Petrol
			try {
				petrol = super.findParameter("Petrol");
			} catch (Exception e) {
			}

			// Sprawdzarki cen
			try {
				priceCheckers = super.findParameter("SprawdzarkiCen");
			} catch (Exception e) {
			}

			// Wagi 
			try {
				scales = super.findParameter("Wagi");
			} catch (Exception e) {
			}

			// Generator zamowien
			try {
				orderGenerator = super.findParameter("GeneratorZamowien");
			} catch (Exception e) {
			}

			// Strefa wolnoclowa
			try {
				freeZone = super.findParameter("StrefaWolnoclowa");
			} catch (Exception e) {
			}

			// Ekran kuchenny
			try {
				kitchenScreen = super.findParameter("EkranKuchenny");
			} catch (Exception e) {
			}

			// PCLoyalty
			try {
				pclLoyalty = super.findParameter("PCLoyalty");
			} catch (Exception e) {
			}

			// Bony PEP
			try {
				bonusPep = super.findParameter("PcPos7BonyPep");
			} catch (Exception e) {
			}

			// Bony ILC
			try {
				bonusIlc = super.findParameter("PcPos7BonyILC");
			} catch (Exception e) {
			}

			// Inwentaryzator
			try {
				inventory = super.findParameter("Inwentaryzator");
			} catch (Exception e) {
			}

			// Android Asystent
			try {
				androAssistant = super.findParameter("AndroAsystent");
			} catch (Exception e) {
			}

			// Android Bonownik
			try {
				androBonus = super.findParameter("AndroBonownik");
			} catch (Exception e) {
			}

			// Liczba stanowisk Android Bonownik
			try {
				LicenseProperty property = super.findProperty("AndroBonownik_IloscStanowisk");
				androBonusStationCount = new Integer(property.getValue());
			} catch (Exception e) {
			}

			// Cashback
			try {
				cashback = super.findParameter("PcPosCashback");
			} catch (Exception e) {
			}

			// Karty podarunkowe
			try {
				giftCards = super.findParameter("PcPos7KartyPodarunkowe");
			} catch (Exception e) {
			}

			// Android ODisplay
			try {
				androDisplay = super.findParameter("AndroODisplay");
			} catch (Exception e) {
			}

			// Liczba stanowisk Android ODisplay
			try {
				LicenseProperty property = super.findProperty("AndroODisplay_IloscStanowisk");
				androDisplayStationCount = new Integer(property.getValue());
			} catch (Exception e) {
			}

			// PC LOyalty LP
			try {
				loyaltyLp = super.findParameter("PcPos7LojalLP");
			} catch (Exception e) {
			}

			// PC LOyalty Mplatform
			try {
				loyaltyMplatform = super.findParameter("PcPos7LojalMplatform");
			} catch (Exception e) {
			}

			// PC LOyalty X
			try {
				loyaltyX = super.findParameter("PcPos7LojalX");
			} catch (Exception e) {
			}

			// Eksport dokumentow do PCLa
			try {
				pclExport = super.findParameter("PcPos7PclExp");
			} catch (Exception e) {
			}

			// Dostawa
			try {
				delivery = super.findParameter("PcPos7Delivery");
			} catch (Exception e) {
			}

			// Oplatomat
			try {
				paymentKiosk = super.findParameter("PcPos7Oplatomat");
			} catch (Exception e) {
			}

			// Mini samoobsluga
			try {
				miniSelfService = super.findParameter("PcPos7MiniSamoobsluga");
			} catch (Exception e) {
			}

			// Fiskalizacja niemiecka
			try {
				fiscalizationDe = super.findParameter("Fiskalizacja_DE");
			} catch (Exception e) {
			}

			// PCL Mobile
			try {
				pclMobile = super.findParameter("PCLMobile");
			} catch (Exception e) {
			}

		} catch (Throwable t) {

			// Every lookup above catches Exception itself, so only a Throwable that is not an
			// Exception gets here. All fields, including the inherited serial data through
			// resetData, then fall back to defaults and construction still succeeds.
			log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", t);
			initDefaults();
		}

	}

	//
	// Wartosci domyslne
	//
	private void initDefaults() {
		// resetData sets the state to DEMO_NOT_SERIALIZED and the NIP to DEMO, so getNip reports
		// DEMO until loadSerializationData succeeds.
		super.resetData();
		cashRegisterCount = 1;

		cashiers = super.createEnabledParameter();
		loyalty = super.createEnabledParameter();
		loyaltyUta = super.createEnabledParameter();
		loyaltyPcFleet = super.createEnabledParameter();
		loyaltyNmv = super.createEnabledParameter();
		paymentCards = super.createEnabledParameter();
		bills = super.createEnabledParameter();
		prepaid = super.createEnabledParameter();
		selfCheckout = super.createEmptyParameter();
		scoHemitech = super.createEmptyParameter();
		scoHemitechIws = 0;
		videoMonitoring = super.createEnabledParameter();
		scaleReceipts = super.createEnabledParameter();
		elavon = super.createEmptyParameter();
		mPay = super.createEnabledParameter();
		remoteBase = super.createEmptyParameter();
		kitchenPrinter = super.createEnabledParameter();
		backOffice = super.createEnabledParameter();
		loyaltyPoints = super.createEnabledParameter();
		petrol = super.createEnabledParameter();
		priceCheckers = super.createEnabledParameter();
		scales = super.createEnabledParameter();
		orderGenerator = super.createEnabledParameter();
		freeZone = super.createEmptyParameter();
		kitchenScreen = super.createEnabledParameter();

		pclLoyalty = super.createEmptyParameter();
		bonusPep = super.createEmptyParameter();
		bonusIlc = super.createEmptyParameter();
		inventory = super.createEnabledParameter();
		androAssistant = super.createEmptyParameter();
		androBonus = super.createEmptyParameter();
		androBonusStationCount = 0;
		cashback = super.createEmptyParameter();
		giftCards = super.createEmptyParameter();
		androDisplay = super.createEmptyParameter();
		loyaltyLp = super.createEmptyParameter();
		loyaltyMplatform = super.createEmptyParameter();
		loyaltyX = super.createEmptyParameter();
		pclExport = super.createEmptyParameter();
		delivery = super.createEmptyParameter();
		paymentKiosk = super.createEmptyParameter();
		miniSelfService = super.createEmptyParameter();
		fiscalizationDe = super.createEmptyParameter();
		pclMobile = super.createEmptyParameter();

		moduleDa = super.createEmptyParameter();

		fiscalModule = super.createEmptyParameter();

		transactionType = super.createEmptyParameter();

	}

	/**
	 * Returns the cashiers status, which may be the remote base status after the swap in the
	 * constructor.
	 */
	@Override
	public LicenseStatus getGrossAmount() {
		return cashiers;
	}

	@Override
	public LicenseStatus getReceiptHeader() {
		return loyalty;
	}

	@Override
	public LicenseStatus getReceiptFooter() {
		return loyaltyUta;
	}

	@Override
	public LicenseStatus getTotalAmount() {
		return loyaltyPcFleet;
	}

	@Override
	public LicenseStatus getTaxAmount() {
		return loyaltyNmv;
	}

	@Override
	public int getLineCount() {
		return cashRegisterCount;
	}

	/**
	 * Returns the cloud mode flag read from TrybChmurowy.
	 */
	@Override
	public boolean isFiscalized() {
		return cloudMode;
	}

	/**
	 * Returns the bills status, taken from Rachunki or from the combined RachunkiPrepaidy entry.
	 */
	@Override
	public LicenseStatus getDiscountAmount() {
		return bills;
	}

	@Override
	public LicenseStatus getNetAmount() {
		return prepaid;
	}

	@Override
	public LicenseStatus getChangeAmount() {
		return paymentCards;
	}

	@Override
	public LicenseStatus getCardAmount() {
		return mPay;
	}

	@Override
	public LicenseStatus getVoucherAmount() {
		return scaleReceipts;
	}

	@Override
	public LicenseStatus getRoundingAmount() {
		return remoteBase;
	}

	@Override
	public LicenseStatus getSurchargeAmount() {
		return selfCheckout;
	}

	@Override
	public LicenseStatus getServiceAmount() {
		return scoHemitech;
	}

	/**
	 * Returns the integer SCO Hemitech IWS property, 0 by default.
	 */
	@Override
	public int getItemCount() {
		return scoHemitechIws;
	}

	@Override
	public LicenseStatus getCashAmount() {
		return videoMonitoring;
	}

	@Override
	public LicenseStatus getPaymentAmount() {
		return elavon;
	}

	/**
	 * Returns the kitchen printer status; getDemoStatus below depends on it.
	 */
	@Override
	public LicenseStatus getUnitPrice() {
		return kitchenPrinter;
	}

	@Override
	public LicenseStatus getQuantity() {
		return backOffice;
	}

	@Override
	public LicenseStatus getDescription() {
		return loyaltyPoints;
	}

	@Override
	public LicenseStatus getBarcode() {
		return petrol;
	}

	@Override
	public LicenseStatus getArticleCode() {
		return priceCheckers;
	}

	@Override
	public LicenseStatus getCategoryName() {
		return scales;
	}

	@Override
	public LicenseStatus getDepartmentName() {
		return orderGenerator;
	}

	@Override
	public LicenseStatus getCashierName() {
		return freeZone;
	}

	@Override
	public LicenseStatus getOperatorName() {
		return kitchenScreen;
	}

	@Override
	public LicenseStatus getCustomerName() {
		return pclLoyalty;
	}

	@Override
	public LicenseStatus getCustomerAddress() {
		return bonusPep;
	}

	@Override
	public LicenseStatus getTerminalName() {
		return bonusIlc;
	}

	@Override
	public LicenseStatus getShiftName() {
		return inventory;
	}

	@Override
	public LicenseStatus getSessionName() {
		return androAssistant;
	}

	@Override
	public LicenseStatus getSessionNumber() {
		return androBonus;
	}

	/**
	 * Returns the Android Bonownik station count, not a status.
	 */
	@Override
	public int getReceiptNumber() {
		return androBonusStationCount;
	}

	@Override
	public LicenseStatus getReceiptDate() {
		return cashback;
	}

	@Override
	public LicenseStatus getReceiptTime() {
		return giftCards;
	}

	@Override
	public LicenseStatus getInvoiceNumber() {
		return loyaltyLp;
	}

	@Override
	public LicenseStatus getInvoiceDate() {
		return loyaltyMplatform;
	}

	@Override
	public LicenseStatus getOrderNumber() {
		return loyaltyX;
	}

	// Modul LITE bez drukarki kuchennej dziala tylko jako niezserializowane demo
	@Override
	public LicenseKind getDemoStatus() {
		// Starts from the inherited status, which already folds in demo expiry. Example: a Lite
		// edition whose kitchenPrinter reports isValid() false returns DEMO_NOT_SERIALIZED even
		// when the rows say NORMAL_SERIALIZED. The base getNip calls getDemoStatus, so such an
		// instance also reports its NIP as DEMO.
		LicenseKind rv = super.getDemoStatus();
		if ((super.getRestrictions() == EditionType.Lite)
				&& (getUnitPrice().isValid() == false)) {
			rv = LicenseKind.DEMO_NOT_SERIALIZED;
		}
		return rv;
	}

	@Override
	public LicenseStatus getTableName() {
		return pclExport;
	}

	@Override
	public LicenseStatus getFiscalSerial() {
		return androDisplay;
	}

	/**
	 * Returns the AndroODisplay station count.
	 */
	@Override
	public int getOrderDisplayStations() {
		return androDisplayStationCount;
	}

	@Override
	public LicenseStatus getCurrencyCode() {
		return miniSelfService;
	}

	@Override
	public LicenseStatus getRateTable() {
		return fiscalizationDe;
	}

	@Override
	public LicenseStatus getLoyaltyCard() {
		return pclMobile;
	}

	@Override
	public LicenseStatus getWaiterName() {
		return delivery;
	}

	@Override
	public LicenseStatus getPriceList() {
		return paymentKiosk;
	}

	/**
	 * The licence file read by load holds no entry for this module, so it stays the empty
	 * (not licensed) parameter set in initDefaults.
	 */
	@Override
	public LicenseStatus getTaxNumber() {
		return moduleDa;
	}

	/**
	 * Like getTaxNumber: no entry in the licence file, so the empty (not licensed) parameter.
	 */
	@Override
	public LicenseStatus getFiscalModuleStatus() {
		return fiscalModule;
	}

	/**
	 * Like getTaxNumber: no entry in the licence file, so the empty (not licensed) parameter.
	 */
	@Override
	public LicenseStatus getTransactionTypeAmount() {
		return transactionType;
	}

	/**
	 * The licence holds a POS count (getLineCount) and no mark of an unlimited count.
	 */
	@Override
	public boolean isPosCountUnlimited() {
		return false;
	}

	/**
	 * The licence file holds no licensee name.
	 */
	@Override
	public String getLicensee() {
		return null;
	}
}
