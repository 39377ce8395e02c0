/*
 * Loads a licence file through AbstractLicense and turns its entries into one LicenseStatus per
 * feature, plus a few integer counts, exposed through CashRegisterApi getters. Each getter returns
 * a single field, and the labels in buildSerializationInfoLines show which feature each getter
 * carries. The constructor first gives every field an empty default, then looks up each key in its
 * own try block, so a missing or malformed entry leaves only that field at its default.
 * getDemoStatus adjusts the base mode for the Lite edition. The static buildSerializationInfoLines
 * renders any CashRegisterApi as padded lines, which printSerializationInfo logs.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.AbstractLicense;
import unnamed.EditionType;
import unnamed.LicenseKind;
import unnamed.LicenseProperty;
import unnamed.LicenseStatus;
import unnamed.Logger2;
import unnamed.StringUtils;

/**
 * Fields are written only in the constructor and in initDefaults; after construction the object is
 * read through its getters.
 */
class SerializationInfoImpl extends AbstractLicense implements CashRegisterApi {

	/**
	 * Set to 1 by initDefaults, then replaced by the IloscKasPos7 property or, failing that, by
	 * IloscKas.
	 */
	private int cashRegisterCount = 0;

	/**
	 * Every status field gets an empty parameter from initDefaults before the licence is read, and
	 * is overwritten when its key is found.
	 */
	private LicenseStatus cashiers = null;
	private LicenseStatus loyalty = null;
	private LicenseStatus loyaltyUta = null;
	private LicenseStatus loyaltyPcFlota = null;
	private LicenseStatus loyaltyNmv = null;
	private LicenseStatus accounts = null;
	private LicenseStatus prepaids = null;
	private LicenseStatus paymentCards = null;
	private LicenseStatus mPay = null;
	private LicenseStatus weightedReceipts = null;
	private LicenseStatus remoteBasePremium = null;
	private LicenseStatus selfCheckout = null;
	private LicenseStatus scoHemitech = null;
	/**
	 * The integer properties default to 0 and stay 0 when the property is missing or is not a
	 * number.
	 */
	private int scoHemitechIwsBasketCount = 0;
	private LicenseStatus videoSurveillance = null;
	private LicenseStatus elavon = null;
	private LicenseStatus kitchenPrinter = null;
	private LicenseStatus backOffice = null;
	private LicenseStatus loyaltyPoints = null;
	private LicenseStatus petrol = null;
	private LicenseStatus priceChecker = null;
	private LicenseStatus scales = null;
	private LicenseStatus orderGenerator = null;
	private LicenseStatus freeZone = null;
	private LicenseStatus kitchenScreen = null;
	private LicenseStatus pcLoyalty = null;
	private LicenseStatus bonyPep = null;
	private LicenseStatus bonyIlc = null;
	private LicenseStatus inventory = null;
	private LicenseStatus androAssistant = null;
	private LicenseStatus androBonownik = null;
	private int androBonownikStations = 0;
	private LicenseStatus cashback = null;
	private LicenseStatus giftCards = null;
	private LicenseStatus androOrderDisplay = null;
	private int androOrderDisplayStations = 0;
	private LicenseStatus loyaltyLp = null;
	private LicenseStatus pclExp = null;
	private LicenseStatus loyaltyMplatform = null;
	private LicenseStatus loyaltyX = null;
	private LicenseStatus delivery = null;
	private LicenseStatus oplatomat = null;
	private LicenseStatus miniSelfService = null;
	private LicenseStatus fiscalizationDe = null;
	private LicenseStatus pclMobile = null;
	private LicenseStatus moduleDa = null;
	private LicenseStatus fiscalModule = null;
	private LicenseStatus transactionType = null;

	public SerializationInfoImpl(String licenseFile, Logger2 logger) {
		try {
			// Defaults go in before load, so every field has a value even if a lookup below fails;
			// initDefaults also resets the base licence state.
			initDefaults();

			super.load(licenseFile, logger);

			try {
				// The POS-specific count wins, and IloscKas is tried only when IloscKasPos7 is
				// absent or not an integer. Example: IloscKasPos7=3 with IloscKas=5 gives 3;
				// IloscKasPos7=x with IloscKas=5 gives 5; neither key gives 1.
				final LicenseProperty pp = super.findProperty("IloscKasPos7");
				cashRegisterCount = new Integer(pp.getValue());
			} catch (Exception err) {
				try {
					final LicenseProperty pp = super.findProperty("IloscKas");
					cashRegisterCount = new Integer(pp.getValue());
				} catch (Exception err1) {
				}
			}
			// Each lookup sits in its own try block, so one missing key does not stop the rest,
			// and a failed lookup keeps that field's earlier value.
			try {
				cashiers = super.findParameter("Kasjerzy");
			} catch (Exception err) {
			}
			try {
				loyalty = super.findParameter("PcPos7Lojal");
			} catch (Exception err) {
			}
			try {
				loyaltyUta = super.findParameter("PcPos7LojalUTA");
			} catch (Exception err) {
			}
			try {
				loyaltyPcFlota = super.findParameter("PcPos7LojalPCFlota");
			} catch (Exception err) {
			}
			try {
				loyaltyNmv = super.findParameter("PcPos7LojalNMV");
			} catch (Exception err) {
			}
			try {
				// The combined RachunkiPrepaidy entry sets both fields first; separate Rachunki
				// and Prepaidy entries, read next, override it. Example: a file with
				// RachunkiPrepaidy and Prepaidy gives accounts from the combined entry and
				// prepaids from Prepaidy.
				accounts = super.findParameter("RachunkiPrepaidy");
				prepaids = super.findParameter("RachunkiPrepaidy");
			} catch (Exception err) {
			}
			try {
				accounts = super.findParameter("Rachunki");
			} catch (Exception err) {
			}
			try {
				prepaids = super.findParameter("Prepaidy");
			} catch (Exception err) {
			}
			try {
				paymentCards = super.findParameter("KartyPlatnicze");
			} catch (Exception err) {
			}
			try {
				mPay = super.findParameter("MPay");
			} catch (Exception err) {
			}
			try {
				weightedReceipts = super.findParameter("ParagonyWagowe");
			} catch (Exception err) {
			}
			try {
				remoteBasePremium = super.findParameter("BazaZdalnaPremium");
				// When the premium remote-database status reports isDemo and the cashiers status
				// does not, cashiers takes the premium status, so getGrossAmount then returns the
				// BazaZdalnaPremium parameter. This runs after Kasjerzy is read, so the order of
				// these blocks matters.
				if (remoteBasePremium.isDemo() && !cashiers.isDemo()) {
					cashiers = remoteBasePremium;
				}
			} catch (Exception err) {
			}
			try {
				selfCheckout = super.findParameter("PcPos7Selfcheckout");
			} catch (Exception err) {
			}
			try {
				scoHemitech = super.findParameter("SCOHemitech");
			} catch (Exception err) {
			}
			try {
				final LicenseProperty pp = super.findProperty("SCOHemitechIWS");
				scoHemitechIwsBasketCount = new Integer(pp.getValue());
			} catch (Exception err) {
			}
			try {
				videoSurveillance = super.findParameter("NadzorVideo");
			} catch (Exception err) {
			}
			try {
				elavon = super.findParameter("Elavon");
			} catch (Exception err) {
			}
			try {
				kitchenPrinter = super.findParameter("DrukarkaKuchenna");
			} catch (Exception err) {
			}
			try {
				backOffice = super.findParameter("PcPos7Zaplecze");
			} catch (Exception err) {
			}
			try {
				loyaltyPoints = super.findParameter("PunktyLojal");
			} catch (Exception err) {
			}
			try {
				petrol = super.findParameter("Petrol");
			} catch (Exception err) {
			}
			try {
				priceChecker = super.findParameter("SprawdzarkiCen");
			} catch (Exception err) {
			}
			try {
				scales = super.findParameter("Wagi");
			} catch (Exception err) {
			}
			try {
				orderGenerator = super.findParameter("GeneratorZamowien");
			} catch (Exception err) {
			}
			try {
				freeZone = super.findParameter("StrefaWolnoclowa");
			} catch (Exception err) {
			}
			try {
				kitchenScreen = super.findParameter("EkranKuchenny");
			} catch (Exception err) {
			}
			try {
				pcLoyalty = super.findParameter("PCLoyalty");
			} catch (Exception err) {
			}
			try {
				bonyPep = super.findParameter("PcPos7BonyPep");
			} catch (Exception err) {
			}
			try {
				bonyIlc = super.findParameter("PcPos7BonyILC");
			} catch (Exception err) {
			}
			try {
				inventory = super.findParameter("Inwentaryzator");
			} catch (Exception err) {
			}
			try {
				androAssistant = super.findParameter("AndroAsystent");
			} catch (Exception err) {
			}
			try {
				androBonownik = super.findParameter("AndroBonownik");
			} catch (Exception err) {
			}
			try {
				// The station count is read apart from the AndroBonownik parameter, so a count can
				// be present while the feature status stays empty.
				final LicenseProperty pp = super
						.findProperty("AndroBonownik_IloscStanowisk");
				androBonownikStations = new Integer(pp.getValue());
			} catch (Exception err) {
			}
			try {
				cashback = super.findParameter("PcPosCashback");
			} catch (Exception err) {
			}
			try {
				giftCards = super.findParameter("PcPos7KartyPodarunkowe");
			} catch (Exception err) {
			}
			try {
				androOrderDisplay = super.findParameter("AndroODisplay");
			} catch (Exception err) {
			}
			try {
				final LicenseProperty pp = super
						.findProperty("AndroODisplay_IloscStanowisk");
				androOrderDisplayStations = new Integer(pp.getValue());
			} catch (Exception err) {
			}
			try {
				loyaltyLp = super.findParameter("PcPos7LojalLP");
			} catch (Exception err) {
			}
			try {
				loyaltyMplatform = super.findParameter("PcPos7LojalMplatform");
			} catch (Exception err) {
			}
			try {
				loyaltyX = super.findParameter("PcPos7LojalX");
			} catch (Exception err) {
			}
			try {
				pclExp = super.findParameter("PcPos7PclExp");
			} catch (Exception err) {
			}
			try {
				delivery = super.findParameter("PcPos7Delivery");
			} catch (Exception err) {
			}
			try {
				oplatomat = super.findParameter("PcPos7Oplatomat");
			} catch (Exception err) {
			}
			try {
				miniSelfService = super
						.findParameter("PcPos7MiniSamoobsluga");
			} catch (Exception err) {
			}
			try {
				fiscalizationDe = super.findParameter("Fiskalizacja_DE");
			} catch (Exception err) {
			}
			try {
				pclMobile = super.findParameter("PCLMobile");
			} catch (Exception err) {
			}
		} catch (NumberFormatException err) {
			// Only a NumberFormatException escaping initDefaults or load reaches here, because
			// every lookup above catches its own exceptions. All fields are then reset, which
			// discards anything already read.
			logger.log(Level.SEVERE, "Błąd odczytu danych o serializacji", err);
			initDefaults();
		}
	}

	private void initDefaults() {
		// Resets the base licence state first, then gives each field its empty default; features
		// differ only in whether they get the marked or the plain empty parameter.
		super.reset();

		// A single POS is the default count.
		cashRegisterCount = 1;
		cashiers = super.createEmptyMarkedParameter();

		loyalty = super.createEmptyMarkedParameter();

		loyaltyUta = super.createEmptyMarkedParameter();

		loyaltyPcFlota = super.createEmptyMarkedParameter();

		loyaltyNmv = super.createEmptyParameter();

		paymentCards = super.createEmptyMarkedParameter();

		accounts = super.createEmptyMarkedParameter();

		prepaids = super.createEmptyMarkedParameter();

		selfCheckout = super.createEmptyParameter();

		scoHemitech = super.createEmptyParameter();

		scoHemitechIwsBasketCount = 0;

		videoSurveillance = super.createEmptyMarkedParameter();

		weightedReceipts = super.createEmptyMarkedParameter();

		elavon = super.createEmptyParameter();

		mPay = super.createEmptyMarkedParameter();

		remoteBasePremium = super.createEmptyParameter();

		kitchenPrinter = super.createEmptyMarkedParameter();

		backOffice = super.createEmptyMarkedParameter();

		loyaltyPoints = super.createEmptyMarkedParameter();

		petrol = super.createEmptyMarkedParameter();

		priceChecker = super.createEmptyMarkedParameter();

		scales = super.createEmptyMarkedParameter();

		orderGenerator = super.createEmptyMarkedParameter();

		freeZone = super.createEmptyParameter();

		kitchenScreen = super.createEmptyMarkedParameter();

		pcLoyalty = super.createEmptyParameter();

		bonyPep = super.createEmptyParameter();

		bonyIlc = super.createEmptyParameter();

		inventory = super.createEmptyMarkedParameter();

		androAssistant = super.createEmptyParameter();

		androBonownik = super.createEmptyParameter();

		cashback = super.createEmptyParameter();

		giftCards = super.createEmptyParameter();

		androOrderDisplay = super.createEmptyParameter();

		androOrderDisplayStations = 0;

		androBonownikStations = 0;

		loyaltyLp = super.createEmptyParameter();

		loyaltyMplatform = super.createEmptyParameter();

		loyaltyX = super.createEmptyParameter();

		pclExp = super.createEmptyParameter();

		delivery = super.createEmptyParameter();

		oplatomat = super.createEmptyParameter();

		miniSelfService = super.createEmptyParameter();

		fiscalizationDe = super.createEmptyParameter();

		pclMobile = super.createEmptyParameter();

		moduleDa = super.createEmptyParameter();

		fiscalModule = super.createEmptyParameter();

		transactionType = super.createEmptyParameter();
	}

	@Override
	public LicenseStatus getGrossAmount() {
		// Printed as the cashier-settlement line; it may hold the BazaZdalnaPremium status after
		// the constructor's substitution.
		return cashiers;
	}

	@Override
	public LicenseStatus getReceiptHeader() {
		// Key PcPos7Lojal, printed as the loyalty line.
		return loyalty;
	}

	@Override
	public LicenseStatus getReceiptFooter() {
		// Key PcPos7LojalUTA, printed as the UTA fleet cards line.
		return loyaltyUta;
	}

	@Override
	public LicenseStatus getTotalAmount() {

		// Key PcPos7LojalPCFlota, printed as the PC-Flota fleet cards line.
		return loyaltyPcFlota;
	}

	@Override
	public LicenseStatus getTaxAmount() {
		// Key PcPos7LojalNMV, printed as the NMV loyalty line.
		return loyaltyNmv;
	}

	@Override
	public int getLineCount() {
		// The POS count, printed as the Ilość kas line.
		return cashRegisterCount;
	}

	@Override
	public LicenseStatus getDiscountAmount() {
		// Rachunki entry, or the combined RachunkiPrepaidy one when Rachunki is absent.
		return accounts;
	}

	@Override
	public LicenseStatus getNetAmount() {
		// Prepaidy entry, or the combined RachunkiPrepaidy one when Prepaidy is absent.
		return prepaids;
	}

	@Override
	public LicenseStatus getChangeAmount() {
		// Key KartyPlatnicze, printed as the payment cards line.
		return paymentCards;
	}

	@Override
	public LicenseStatus getCardAmount() {
		// Key MPay, printed as the MPay payments line.
		return mPay;
	}

	@Override
	public LicenseStatus getVoucherAmount() {
		// Key ParagonyWagowe, printed as the weighted receipts line.
		return weightedReceipts;
	}

	@Override
	public LicenseStatus getRoundingAmount() {
		// Key BazaZdalnaPremium, printed as the remote Premium database line.
		return remoteBasePremium;
	}

	@Override
	public LicenseStatus getSurchargeAmount() {
		// Key PcPos7Selfcheckout, printed as the self-checkout line.
		return selfCheckout;
	}

	@Override
	public LicenseStatus getServiceAmount() {
		// Key SCOHemitech, printed as the Hemitech checkout line.
		return scoHemitech;
	}

	@Override
	public int getItemCount() {
		// Basket count from the SCOHemitechIWS property, printed as plain text rather than as a
		// feature status.
		return scoHemitechIwsBasketCount;
	}

	@Override
	public LicenseStatus getCashAmount() {
		return videoSurveillance;
	}

	@Override
	public LicenseStatus getPaymentAmount() {
		// Key Elavon, printed as the Elavon payments line.
		return elavon;
	}


	@Override
	public LicenseStatus getUnitPrice() {
		// Key DrukarkaKuchenna; getDemoStatus also checks its validity for the Lite edition.
		return kitchenPrinter;
	}

	@Override
	public LicenseStatus getQuantity() {
		return backOffice;
	}

	@Override
	public LicenseStatus getDescription() {
		// Key PunktyLojal, printed under the PCM discount rules label.
		return loyaltyPoints;
	}

	@Override
	public LicenseStatus getBarcode() {
		// Key Petrol, printed as the first feature line, PC-Petrol.
		return petrol;
	}

	@Override
	public LicenseStatus getArticleCode() {
		return priceChecker;
	}

	@Override
	public LicenseStatus getCategoryName() {
		// Key Wagi, printed as the labelling scales line.
		return scales;
	}

	// orderGenerator
	@Override
	public LicenseStatus getDepartmentName() {
		return orderGenerator;
	}

	@Override
	public LicenseStatus getCashierName() {
		// Key StrefaWolnoclowa, printed as the duty-free zone line.
		return freeZone;
	}

	@Override
	public LicenseStatus getOperatorName() {
		return kitchenScreen;
	}

	@Override
	public LicenseStatus getCustomerName() {
		return pcLoyalty;
	}

	@Override
	public LicenseStatus getCustomerAddress() {
		return bonyPep;
	}

	@Override
	public LicenseStatus getTerminalName() {
		return bonyIlc;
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
		return androBonownik;
	}

	@Override
	public int getReceiptNumber() {
		// Station count from AndroBonownik_IloscStanowisk; buildSerializationInfoLines does not
		// print it.
		return androBonownikStations;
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
	public LicenseKind getDemoStatus() {
		// The base mode is kept unless the edition is Lite and the kitchen-printer status
		// (getUnitPrice) is not valid; then the licence is reported as DEMO_NOT_SERIALIZED.
		// Example: a Lite licence in NORMAL_SERIALIZED mode without a valid DrukarkaKuchenna entry
		// reports DEMO_NOT_SERIALIZED.
		LicenseKind status = super.getDemoStatus();
		if (super.getRestrictions() == EditionType.Lite) {
			if (!getUnitPrice().isValid()) {
				status = LicenseKind.DEMO_NOT_SERIALIZED;
			}
		}

        return status;
    }

	@Override
	public boolean isFiscalized() {
		// Reports not fiscalized regardless of the licence contents.
		return false;
	}

	static void printSerializationInfo(CashRegisterApi info, Logger2 logger) {
		// Writes each built line as a separate INFO record, in list order.
		ArrayList list = buildSerializationInfoLines(info);
		for (int i = 0; i < list.size(); i++) {
			logger.log(Level.INFO, (String) list.get(i));
		}
	}

	static ArrayList buildSerializationInfoLines(CashRegisterApi info) {
		ArrayList lines = new ArrayList();
		// Any Throwable, such as a null status reaching formatFeatureStatus, ends the listing;
		// lines added before it are kept, and one error line is appended.
		try {
			// The opening and closing rules are built by StringUtils.pad from an empty string with
			// '-' and width 70.
			lines.add(StringUtils.pad("", 70, 70, '-'));

			String entry = "Serialization Info - ";

			// The mode line carries a date only for the two serialized modes: demo expiry for
			// DEMO_SERIALIZED and upgrade expiry for NORMAL_SERIALIZED. Any other mode adds no
			// line at all.
			switch (info.getDemoStatus()) {
			case DEMO_NOT_SERIALIZED:
				lines.add(entry + "Tryb: DEMO_NOT_SERIALIZED");
				break;
			case DEMO_SERIALIZED:
				lines.add(entry + "Tryb: DEMO_SERIALIZED");
				lines.add(entry + "Data ważności demo: "
						+ info.getExpiryDate().format2("yyyy-MM-dd"));
				break;
			case NORMAL_SERIALIZED:
				lines.add(entry + "Tryb: NORMAL_SERIALIZED");
				lines.add(entry + "Data ważności upgrade: "
						+ info.getUpgradeDate().format2("yyyy-MM-dd"));
				break;
			default:
				break;
			}
			lines.add(entry + "NIP: " + info.getNip());
			lines.add(entry + "Ilość kas: " + info.getLineCount());
			lines.add(entry + "Nr seryjny: " + info.getSerialNo());
			// Only the Lite edition is named; every other edition prints Brak.
			if (info.getRestrictions() == EditionType.Lite) {
				lines.add(entry + "Ograniczenia: Lite");
			} else {
				lines.add(entry + "Ograniczenia: Brak");
			}

			// Feature lines follow a fixed order, each pairing a label with one getter; the two
			// integer counts use formatTextLine because they have no status.
			lines.add(entry + formatFeatureStatus("PC-Petrol", info.getBarcode()));
			lines.add(entry + formatFeatureStatus("Rozliczanie kasjerów", info.getGrossAmount()));
			lines.add(entry + formatFeatureStatus("Lojalność", info.getReceiptHeader()));
			lines.add(entry + formatFeatureStatus("Karty flotowe UTA", info.getReceiptFooter()));
			lines.add(entry + formatFeatureStatus("Karty flotowe PC-Flota", info.getTotalAmount()));
			lines.add(entry + formatFeatureStatus("Karty płatnicze", info.getChangeAmount()));
			lines.add(entry + formatFeatureStatus("Prepaidy", info.getNetAmount()));
			lines.add(entry + formatFeatureStatus("Rachunki", info.getDiscountAmount()));
			lines.add(entry + formatFeatureStatus("Praca na zdalnej bazie Premium", info.getRoundingAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa kasy samoobsługowej", info.getSurchargeAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa kasy Hemitech", info.getServiceAmount()));
			lines.add(entry + formatTextLine("Obsługa kasy Hemitech - ilość wózków", Integer.toString(info.getItemCount())));
			lines.add(entry + formatFeatureStatus("Obsługa płatności MPay", info.getCardAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa paragonów wagowych", info.getVoucherAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa nadzoru wideo", info.getCashAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa płatności Elavon", info.getPaymentAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa drukarki kuchennej", info.getUnitPrice()));
			lines.add(entry + formatFeatureStatus("Obsługa zaplecza", info.getQuantity()));
			lines.add(entry + formatFeatureStatus("Obsługa reguł rabatowych PCM", info.getDescription()));
			lines.add(entry + formatFeatureStatus("Obsługa sprawdzarek cen", info.getArticleCode()));
			lines.add(entry + formatFeatureStatus("Obsługa wag metkujących", info.getCategoryName()));
			lines.add(entry + formatFeatureStatus("Obsługa generatora zamówień", info.getDepartmentName()));
			lines.add(entry + formatFeatureStatus("Obsługa strefy wolnocłowej", info.getCashierName()));
			lines.add(entry + formatFeatureStatus("Obsługa ekranu kuchennego", info.getOperatorName()));
			lines.add(entry + formatFeatureStatus("Obsługa PC-Loyalty", info.getCustomerName()));
			lines.add(entry + formatFeatureStatus("Obsługa bonów Polskie ePłatn.", info.getCustomerAddress()));
			lines.add(entry + formatFeatureStatus("Obsługa bonów ILC", info.getTerminalName()));
			lines.add(entry + formatFeatureStatus("Obsługa inwentaryzatorow", info.getShiftName()));
			lines.add(entry + formatFeatureStatus("Obsługa Asystenta Sprzedawcy", info.getSessionName()));
			lines.add(entry + formatFeatureStatus("Obsługa Bonownika", info.getSessionNumber()));
			lines.add(entry + formatFeatureStatus("Obsługa Cashback", info.getReceiptDate()));
			lines.add(entry + formatFeatureStatus("Obsługa Kart Podarunkowych", info.getReceiptTime()));
			lines.add(entry + formatFeatureStatus("Obsługa Order Display", info.getFiscalSerial()));
			lines.add(entry + formatTextLine("Obsługa Order Display Il. stan.", Integer.toString(info.getOrderDisplayStations())));
			lines.add(entry + formatFeatureStatus("Obsługa lojalności NMV", info.getTaxAmount()));
			lines.add(entry + formatFeatureStatus("Obsługa Loyalty Point", info.getInvoiceNumber()));
			lines.add(entry + formatFeatureStatus("Obsługa M/platform", info.getInvoiceDate()));
			lines.add(entry + formatFeatureStatus("Obsługa Loyalty X", info.getOrderNumber()));
			lines.add(entry + formatFeatureStatus("Obsługa zamówień na telefon", info.getWaiterName()));
			lines.add(entry + formatFeatureStatus("Obsługa opłatomatów", info.getPriceList()));
			lines.add(entry + formatFeatureStatus("Obsługa trybu samoobsługowego", info.getCurrencyCode()));
			lines.add(entry + formatFeatureStatus("Obsługa fiskalizacji na rynek niemiecki", info.getRateTable()));

			lines.add(StringUtils.pad("", 70, 70, '-'));

		} catch (Throwable err) {
			lines.add("Błąd podczas wypisywania informacji o serializacji");
		}
		return lines;
	}


	private static String formatFeatureStatus(String label, LicenseStatus licenseStatus) {
		// Validity text is filled only for a status that reports isDemo: a serialized one shows
		// its expiry date, and an unserialized one shows bezterminowa; otherwise the text stays
		// empty.
		String validity = "";
		if (licenseStatus.isDemo()) {
			if (licenseStatus.isSerialized()) {
				validity = "czasowa do "
						+ licenseStatus.getExpiryDate().format2("yyyy-MM-dd");
			} else {
				validity = "bezterminowa";
			}
		}
		// The label plus colon goes through StringUtils.fit to 40 and is left-aligned in a 40-wide
		// column, followed by TAK or ' - ' and the validity. Example: label Prepaidy with an
		// unserialized isDemo status gives 'Prepaidy:' padded to 40, then ' TAK bezterminowa'.
		String status = String.format("%-40s %s %s",
				StringUtils.fit(label + ":", 40), licenseStatus.isDemo() ? "TAK"
						: " - ", validity);
		return status;
	}

	private static String formatTextLine(String label, String value) {
		// Uses the same 40-wide label column as formatFeatureStatus, with a raw value in place of
		// a status. Example: ('X', "4") gives 'X:' padded to 40, then ' 4'.
		String status = String.format("%-40s %s",
				StringUtils.fit(label + ":", 40), value);
		return status;
	}

	@Override
	public LicenseStatus getFiscalSerial() {
		// Key AndroODisplay, printed as the Order Display line just before its station count.
		return androOrderDisplay;
	}

	@Override
	public int getOrderDisplayStations() {
		// Station count from AndroODisplay_IloscStanowisk; it stays 0 when the property is missing
		// or is not a number.
		return androOrderDisplayStations;
	}

	@Override
	public LicenseStatus getInvoiceNumber() {
		// Key PcPos7LojalLP, printed under the Loyalty Point label.
		return loyaltyLp;
	}

	@Override
	public LicenseStatus getInvoiceDate() {
		// Key PcPos7LojalMplatform, printed as the M/platform line.
		return loyaltyMplatform;
	}

	@Override
	public LicenseStatus getOrderNumber() {
		// Key PcPos7LojalX, printed as the Loyalty X line.
		return loyaltyX;
	}

	@Override
	public LicenseStatus getTableName() {
		return pclExp;
	}

	@Override
	public LicenseStatus getWaiterName() {
		// Key PcPos7Delivery, printed as the phone orders line.
		return delivery;
	}

	@Override
	public LicenseStatus getPriceList() {
		// Key PcPos7Oplatomat, printed as the payment kiosk line.
		return oplatomat;
	}

	@Override
	public LicenseStatus getCurrencyCode() {
		// Key PcPos7MiniSamoobsluga, printed as the self-service mode line.
		return miniSelfService;
	}

	@Override
	public LicenseStatus getRateTable() {
		// Key Fiskalizacja_DE, printed as the German fiscalization line.
		return fiscalizationDe;
	}


	@Override
	public LicenseStatus getLoyaltyCard() {
		// Key PCLMobile; buildSerializationInfoLines prints no line for it.
		return pclMobile;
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
	 * The licence file holds no licensee name: the name is empty.
	 */
	@Override
	public String getLicensee() {
		return "";
	}
}
