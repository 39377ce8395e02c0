package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// Reprezentuje ustawienia replikacji

public class ReplicationConfig {
	
	// Mapa ustawień
	private FieldAccessor settings = new FieldStruct();
	
	
	// Logika

	// Czy można używać kodu
	// 'code' - użyty kod		
	// 'is_weighted' - kod jest wzorcem kodów ważonych
	public boolean canUseCode(String code, Integer is_weighted)
	{						
		// A true weighted-pattern flag accepts the code outright, before any length or prefix
		// check; code may then even be null.
		if (is_weighted != null && is_weighted == 1) return true;
				
		// Kod ważony 
		if (WeightCode.hasWildcard(code)) {
			// Wildcard codes depend only on the weighted-replication flag, whatever their length
			// or prefix.
			if (isWeightedReplication()) return true; else return false;
		} 
		// Kod normalny
		else {
			// Krótki kod
			if (code.trim().length() <= 7) {
				// Any code of up to 7 characters after trimming counts as short, so both
				// short-code modes accept it here.
				if (getShortCodeMode() != ShortCodeRange.Nie) return true; else return false;
			// Czy EAN8 lub EAN13 własny
			} else if (code.startsWith("20"))
			{
				// The 8-digit length is checked untrimmed while the 13-digit one is trimmed, so
				// padding matters only for EAN8.
				if (code.length() == 8 && isEan8CustomReplication()) return true;
				if (code.trim().length() == 13 && isEan13CustomReplication()) return true;
				return false;
			} else return true;			
		}
	}
	
	// Czy krótki kod należy do przedziału kodów ważonych
	public boolean isShortCodeInWeightedRange(String code)
	{
		// Only codes in the weighted short-code mode are range-checked; other modes always give
		// false.
		if (code.trim().length() <= 7) {
			if (getShortCodeMode() == ShortCodeRange.ZakresDlaWazonych) {
				try {
					// The code is parsed untrimmed, so surrounding spaces throw and the catch
					// turns that into false.
					int c = Integer.parseInt(code);
					// Both bounds are inclusive; with min 100 and max 200, "100" and "200" are in
					// range, "201" is not.
					if (c < getMinWeightedShortCode() || c > getMaxWeightedShortCode()) return false;
					else return true;					
				} catch (Throwable e) {}
			}
		} 
		// Reached for long codes, other modes and unparsable codes alike.
		return false;
	}
	

	// Flaga blokująca wszystkie replikacje
	public boolean isDisabledFlag() {
		// Constant false; no setting can block all replication through this method.
		return false;
	}
	
	// Replikacja kodów własnych EAN 13
	public boolean isEan13CustomReplication() {
		return getFlag("ReplikacjaKodowWlasnychEAN13");
	}
	
	// Replikacja kodów własnych EAN 8
	public boolean isEan8CustomReplication() {
		return getFlag("ReplikacjaKodowWlasnychEAN8");
	}
	
	// Tryb replikacji kodów krótkich
	public ShortCodeRange getShortCodeMode() {
		int mode = getIntSetting("ReplikacjaKodowKrotkich");
		// Missing or unknown values (0 or anything besides 1 and 2) mean short codes are not
		// replicated.
		if (mode == 1) return ShortCodeRange.PelnyZakres;
		else if (mode == 2) return ShortCodeRange.ZakresDlaWazonych;
		else return ShortCodeRange.Nie;
	}
	
	// Minimalny kod ważony
	public int getMinWeightedShortCode() {
		return getIntSetting("MinKodKrotkiDoWazonego");
	}
	
	// Maksymalny kod ważony
	public int getMaxWeightedShortCode() {
		return getIntSetting("MaxKodKrotkiDoWazonego");
	}
	
	// Replikacja kodów ważonych
	public boolean isWeightedReplication() {
		return getFlag("ReplikacjaKodowWazonych");
	}
	
	// Narzucanie cen zakupu z karty towaru
	public boolean isForceCostFromCard() {
		return getFlag("NarzucacCeneZakZKartyTowaru");
	}
	
	// Narzucanie cen sprzedaży z karty towaru
	public boolean isForceSpPriceFromCard() {
		return getFlag("NarzucacCenySpZKartyTowaru");
	}
	
	// Sposób dostarczania asortymentów do centrali
	public AssortmentReplMode getAssortmentReplToHeadOffice() {
		int mode = getIntSetting("ReplikacjaAsortymentowDoCentrali");
		// Values 0 and anything outside 0..3 both give the default-assortment mode.
		if (mode == 0) return AssortmentReplMode.NoweTowaryZawszeDoDomyslnegoAsortymentu;
		else if (mode == 1) return AssortmentReplMode.NoweTowaryZnajdzAsortymentLubWezDomyslny;
		else if (mode == 2) return AssortmentReplMode.NoweTowaryZnajdzAsortymentLubDodajBrakujacy;
		else if (mode == 3) return AssortmentReplMode.WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy;
		else return AssortmentReplMode.NoweTowaryZawszeDoDomyslnegoAsortymentu;
	}
	
	// Sposób dostarczania asortymentów do sklepów
	public AssortmentReplMode getAssortmentReplToShops() {
		int mode = getIntSetting("ReplikacjaAsortymentowNaSklepy");
		if (mode == 0) return AssortmentReplMode.NoweTowaryZawszeDoDomyslnegoAsortymentu;
		else if (mode == 1) return AssortmentReplMode.NoweTowaryZnajdzAsortymentLubWezDomyslny;
		else if (mode == 2) return AssortmentReplMode.NoweTowaryZnajdzAsortymentLubDodajBrakujacy;
		else if (mode == 3) return AssortmentReplMode.WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy;
		else return AssortmentReplMode.NoweTowaryZawszeDoDomyslnegoAsortymentu;
	}
	
	// Replikacja form płatności
	public boolean isPosPaymentFormReplication() {
		// POS	
		int is_pos = getIntOrDefault("ReplikacjaPosPaymentForm", 1);
		// A missing key means replication is on; a present but null value reads as 0 and turns it
		// off.
		if (is_pos == 0) return false; else return true;
	}
	
	// Tryb przeceniania na sklepach
	public MarkdownMode getMarkdownMode() {
		MarkdownMode mode = MarkdownMode.Brak;
		// Any code besides 1 and 2, including a missing key, means no markdowns.
		int code = getIntSetting("PrzecenyNaSklepach");
		if (code == 1)
			mode = MarkdownMode.Zamrozenia;
		else if (code == 2)
			mode = MarkdownMode.Dokumenty;
		return mode;
	}
	
	// Aktualizacja stanów w magazynach wg sklepów
	public boolean isStockUpdateByShops() {
		return getFlag("AktualizacjaStanowMagWgSklepow");
	}
	
	// Jaka blokada marży obowiązuje sklepy franszyzowe
	public MarginBlockMode getFranchiseMarginBlock() {
		int mode = getIntSetting("JakaBlokadaMarzyFranszyza");
		// Unknown values fall back to blocking the margin only.
		if (mode == 0) return MarginBlockMode.TylkoBlokujeMarze;
		else if (mode == 1) return MarginBlockMode.BlokujeMarzeNarzucaCenySp;
		else return MarginBlockMode.TylkoBlokujeMarze;
	}
	
	// Jaka blokada marży obowiązuje sklepy własne
	public MarginBlockMode getOwnMarginBlock() {
		int mode = getIntSetting("JakaBlokadaMarzyWlasne");
		if (mode == 0) return MarginBlockMode.TylkoBlokujeMarze;
		else if (mode == 1) return MarginBlockMode.BlokujeMarzeNarzucaCenySp;
		else return MarginBlockMode.TylkoBlokujeMarze;
	}
	
	// Blokada replikacji kontrahentów
	public SupplierBlockMode getSupplierReplBlock() {
		// Value 3 is not a block mode here and falls back to no block; it is read separately for
		// customers without personal data.
		int mode = getIntSetting("BlokadaReplikacjiKth");
		if (mode == 0) return SupplierBlockMode.BezBlokady;
		else if (mode == 1) return SupplierBlockMode.TylkoNarzucaniDostawcy;
		else if (mode == 2) return SupplierBlockMode.NarzucaniDostawcyIStaliKlienci;
		else return SupplierBlockMode.BezBlokady;
	}
	
	// Klienci bez danych osobowych (gdy brak ustawienia - tryb 3 blokady replikacji kontrahentów)
	public boolean isCustomersWithoutPersonalData() {
		boolean ret = false;
		String name = "KlienciBezDanychOs";
		// An explicit flag wins even when false; the value-3 fallback applies only when the key is
		// absent.
		if (settings.containsKey(name)) ret = getFlag(name);
		else {
			int m = getIntSetting("BlokadaReplikacjiKth");
			if (m == 3) ret = true;
		}
		return ret;
	}	
	
	// Czy powiązania towarów odbywają się po indeksie 1
	public boolean isLinkedProductsByIndex1() {
		return getFlag("PowiazaniaTowPoIndeks1");
	}
	
	// Czy rabaty lojalnościowe są w centrali
	public boolean isLoyaltyDiscountsAtHq() {
		return getFlag("RabatyLojalnoscioweWCentrali");
	}
	
	// Czy replikować wzorce receptur
	public RecipeTemplateReplMode getRecipeTemplateReplMode() {
		RecipeTemplateReplMode mode = RecipeTemplateReplMode.NieZdefiniowana;
		// -1 marks a missing key so it maps to NieZdefiniowana rather than Nie; a null value reads
		// as 0 and gives Nie.
		int code = getIntOrDefault("ReplikacjaWzorcowReceptur", -1);
		if (code == 0) mode = RecipeTemplateReplMode.Nie;
		else if (code == 1) mode = RecipeTemplateReplMode.Tak;
		else if (code == 2) mode = RecipeTemplateReplMode.TakBlokowacWzorceNaSklepie;
		return mode;
	}
	
	// Narzucanie wzorca grupowego generowanych receptur
	public boolean isRecipeGroupTemplateEnforced() {
		return getFlag("NarzucacWzorceGrupowegoGenReceptur");
	}
			
	// Czy replikować stałe teksty dokumentów
	public boolean isStandardDocTextsReplication() {
		return getFlag("ReplikacjaStalychTekstowDokumentow");
	}
	
	// Teksty dodatkowe
	public int getAdditionalTextCount() {
		return getIntSetting("TekstyDodatkowe");
	}	
	
	// Czy replikować wzorce przesunięć
	public ShiftTemplateReplMode getShiftTemplateReplMode() {
		ShiftTemplateReplMode mode = ShiftTemplateReplMode.NieZdefiniowana;
		// Same -1 sentinel as for recipe templates: missing key gives NieZdefiniowana.
		int code = getIntOrDefault("ReplikacjaWzorcowPrzesuniec", -1);
		if (code == 0) mode = ShiftTemplateReplMode.Nie;
		else if (code == 1) mode = ShiftTemplateReplMode.Tak;
		else if (code == 2) mode = ShiftTemplateReplMode.TakBlokowacWzorceNaSklepie;
		return mode;
	}
	
	// Czy replikować wzorce zbiorczych receptur
	public CompositeTemplateReplMode getCompositeTemplateReplMode() {
		CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
		// Same -1 sentinel: missing key gives NieZdefiniowana.
		int code = getIntOrDefault("ReplikacjaWzorcowZbiorczychReceptur", -1);
		if (code == 0) mode = CompositeTemplateReplMode.Nie;
		else if (code == 1) mode = CompositeTemplateReplMode.Tak;
		else if (code == 2) mode = CompositeTemplateReplMode.TakBlokowacWzorceNaSklepie;
		return mode;
	}
	
	// Czy podczas zmiany stawek VAT w replikacji zachowywać ceny sprzedaży jako brutto
	public PriceBase getVatChangeSpBase() {
		// Sales prices default to gross when the key is missing or holds an unknown value.
		PriceBase mode = PriceBase.Brutto;
		int code = getIntOrDefault("ReplZmianaVatZachowajSpBrutto", -1);
		if (code == 0) mode = PriceBase.Netto;
		else if (code == 1) mode = PriceBase.Brutto;
		return mode;
	}
	
	// Czy podczas zmiany stawek VAT w replikacji zachowywać ceny zakupu jako brutto
	public PriceBase getVatChangeCostBase() {
		// Cost prices default to net, unlike sales prices above.
		PriceBase mode = PriceBase.Netto;
		int code = getIntOrDefault("ReplZmianaVatZachowajZakBrutto", -1);
		if (code == 0) mode = PriceBase.Netto;
		else if (code == 1) mode = PriceBase.Brutto;
		return mode;
	}
	
	// Czy dokumenty przesunięć mają być tworzone tylko ze wzorca
	public boolean isShiftDocsOnlyFromTemplate() {
		return getFlag("DokumentyPrzesuniecTylkoZWzorca");
	}

	// Tryb replikacji kursów walut
	public CurrencyRateReplMode getCurrencyRateReplMode() {
		CurrencyRateReplMode mode = CurrencyRateReplMode.Nie;
		// A missing key and an unknown value both end as Nie.
		int code = getIntOrDefault("ReplikacjaKursowWalut", 0);
		if (code == 0) mode = CurrencyRateReplMode.Nie;
		else if (code == 1) mode = CurrencyRateReplMode.TakBezNazwPlikowFlagKrajow;
		else if (code == 2) mode = CurrencyRateReplMode.TakZNazwamiPlikowFlagKrajow;
		return mode;
	}
	
	// Replikacja historii kursów walut
	public int getRateHistoryReplication() {
		return getIntSetting("ReplikacjaHistoriiKursow");
	}
	
	// Ceny zakupowe dla sklepów franszyzowych
	public boolean isFranchiseCostsForShops() {
		return getFlag("CenyZakDlaSklepowFranszyzowych");
	}

	// Czy szablony replikowane są do sklepów własnych
	public boolean isOwnShopsSalesRuleReplication() {
		return getFlag("ReplikacjaSzabMenDoWlasnych");
	}
	
	// Czy szablony replikowane są do sklepów franszyzowych
	public boolean isFranchiseShopsSalesRule() {
		return getFlag("ReplikacjaSzabMenDoFranszyzowych");
	}
	

	// Replikacja transakcji stałych klientów
	public boolean isRegularCustomerTransReplication() {
		return getFlag("ReplikacjaTransakcjiStalychKlientow");
	}
	
	// Replikacja reguł punktowych
	public boolean isPointRulesReplication() {
		return getFlag("ReplikacjaRegulPunktowych");
	}
	
	// Czy punkty sumowane są w centrali
	public boolean isPointsSummedAtHq() {
		return getFlag("SumowaniePunktowWCentrali");
	}
	
	// Czy punkty lojalnościowe naliczane są w centrali
	public boolean isLoyaltyPointsAtHq() {
		return getFlag("NaliczaniePktLojWCentrali");
	}
	
	// Czy obsługa reklamacji realizowana jest w centrali
	public boolean isCentralComplaintHandling() {
		return getFlag("CentralnaObslugaReklamacji");
	}
	
	// Flaga narzucania sklepom blokady wydruku etykiet
	public boolean isEnforceLabelPrintBlock() {
		return getFlag("NarzucacSklepomBlokadeWydrukuEtykiet");
	}
	
	// Narzucanie sklepom zapasu generowanych zamówień asortymentowych
	public boolean isEnforceShopGenOrderStock() {
		return getFlag("NarzucacSklepomZapasGenZamAsort");
	}
	
	// Narzucanie sklepom użycia zapasu z asortymentu
	public Integer getEnforcedShopStockUsage() {
		return getIntSetting("NarzucacSklepomUzycieZapasuZAsort");
	}
	
	// Flaga reguł rabatowych
	public boolean isDiscountRules() {
		return getFlag("RegulyRabatowe");
	}
	
	// Flaga modułu punktów lojalnościowych
	public boolean isLoyaltyPointsModule() {
		return getFlag("ModulDodPunktyLojal");
	}	
	
	// Przydział towarów do sklepów
	public boolean isProductAssignToShops() {
		boolean ret = false;
		if (getFlag("PrzydzialTowDoSkl")) ret = true;
		return ret;
	}
	
	// Moduł cenników PC
	public boolean isPcPriceListModule() {
		boolean ret = false;
		boolean m = getFlag("ModulDodPcCenniki");
		// Needs both the module flag and a non-blank URL; getText trims, so whitespace-only counts
		// as empty.
		if (getText("URLPCCennikow").length() > 0 && m) ret = true;
		return ret;
	}

	// Moduł Centrala sieci
	public boolean isHqNetworkModule() {
		return getFlag("ModulDodCentralaSieci");
	}
	
	// Odstęp między połączeniami replikującymi
	public int getClientConnectionGap() {
		// Default is 15*60 = 900 when the key is missing.
		return getIntOrDefault("JPcmReplKlientOdstepPolaczen", 15*60);
	}
	
	// Flaga importu plików EDI
	public boolean isEdiImportEnabled() {
		return getFlag("JPcmReplPlikiEdiImport");
	}
	
	// Flaga eksportu plików EDI
	public boolean isEdiExportEnabled() {
		return getFlag("JPcmReplPlikiEdiEksport");
	}
	
	// Procentowy próg do blokowania ceny zakupu
	public INumber getPriceBlockMarginPercent() {
		return getNumber("MarginesProcBlokCenyZak");
	}
	
	// Kwotowy próg do blokowania ceny zakupu
	public INumber getPriceBlockMarginPln() {
		return getNumber("MarginesPLNBlokCenyZak");
	}
	
	// Mniejsza ilość danych udostępniana sklepom franszyzowym
	public FranchiseDataLimit getFranchiseDataLimit() {
		int code = getIntSetting("FranszyzaMniejDanych");
		if (code == 1) return FranchiseDataLimit.BezKwotDokTowarowKontrahentow;
		else if (code == 2) return FranchiseDataLimit.BezKwotDokTowarow;
		else return FranchiseDataLimit.Nie;
	}
	
	// Czy istnieje wybór typów dokumentów do replikacji w sklepach
	public boolean isDocTypeSelectionForShops() {
		return getFlag("WyborWSklepachReplikowanychTypowDok");
	}

	// Dodawanie przez sklep kodów EAN
	public boolean isShopsMayAddEanCodes() {
		// Missing key allows adding; only an explicit false or 0 forbids it.
		return getFlagOrDefault("WSklepachWolnoDodawacKodyEAN", true);
	}
	
	// Dodawanie przez sklep kodów ważonych
	public boolean isShopsMayAddWeightedCodes() {
		return getFlagOrDefault("WSklepachWolnoDodawacKodyWazone", true);
	}
	
	// Dodawanie przez sklep innych kodów
	public boolean isShopsMayAddOtherCodes() {
		return getFlagOrDefault("WSklepachWolnoDodawacKodyInne", true);
	}
	
	// Promocja HZC w sklepach znosi blokadę cen sprzedaży
	public boolean isHzcPromoOverridesPriceBlock() {
		return getFlag("HZCPromocjaWSklepachZnosiBlokadeCenSp");
	}
	
	// Narzucanie sklepom strat
	public boolean isEnforceShopLosses() {
		return getFlag("NarzucacSklepomStraty");
	}
	
	// Data, od której odbywa się replikacja
	public String getReplicationFromDate() {
		return getText("ReplikacjaOdDaty");
	}	

	// NarzucanieUzytkownikowNaSklepy
	public UserEnforcementMode getUserEnforcementToShops() {
		
		UserEnforcementMode mode = UserEnforcementMode.Nie;
		
		int code = getIntSetting("NarzucacUzytkownikowNaSklepy");
		// Independent ifs, but the codes are exclusive so at most one matches; others stay Nie.
		if (code == 1) mode = UserEnforcementMode.Tak_TylkoNaSklepyWlasne; 
		if (code == 2) mode = UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe;
		if (code == 3) mode = UserEnforcementMode.Tak_NaWszystkieSklepy;
		
		return mode;
	}

	// Narzucanie paska narzędziowego
	public UserEnforcementMode getToolbarEnforcement() {
		
		UserEnforcementMode mode = UserEnforcementMode.Nie;
		
		int code = getIntSetting("NarzucacPasekNarzedziowy");
		if (code == 1) mode = UserEnforcementMode.Tak_TylkoNaSklepyWlasne;
		if (code == 2) mode = UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe;
		if (code == 3) mode = UserEnforcementMode.Tak_NaWszystkieSklepy;
		
		return mode;
	}
	
	// Czy aktualizować towary wg CC
	public boolean isCcUpdateProducts() {
		return getFlag("CCAktualizacjaTowarow");
	}

	// Czy aktualizować kontrahentów wg CC
	public boolean isCcUpdateCustomers() {
		return getFlag("CCAktualizacjaKontrahentow");
	}
	
	// Czy aktualizować kontrakty wg CC
	public boolean isCcUpdateContracts() {
		return getFlag("CCAktualizacjaKontraktow");
	}
	
	// Czy aktualizować HZC wg CC
	public boolean isCcUpdateHzc() {
		return getFlag("CCAktualizacjaHzc");
	}
	
	// Koniec okresu zamkniętego na sklepach
	public String getClosedPeriodEndOnShops() {
		return getText("KoniecOkresuZamknietegoNaSklepach");
	}
	
	// Data zmiany stawek VAT
	public String getVatRateChangeDate() {
		return getText("DataZmianyStawekVAT");
	}
	
	// Narzucanie domyślnej marży na asortyment
	public boolean isDefaultMarginEnforced() {
		return getFlag("NarzucacDomyslnaMarzeNaAsortyment");
	}
	
	// Narzucanie wymuszania zmiany hasła użytkowników
	public int getPasswordChangeEnforcement() {
		return getIntSetting("NarzucacWymuszanieZmianyHaslaUz");
	}
	
	// Narzucanie sklepom kontroli statusu do zamówień
	public int getShopStatusCheckForOrders() {
		return getIntSetting("NarzucacSklepomKontroleStatusuDoZam");
	}
	
	// Narzucanie sklepom czasu alarmu replikacji
	public int getReplicationAlarmTime() {
		return getIntSetting("NarzucacSklepomCzasAlarmuReplikacji");
	}
	
	// Czy narzucać powody korekty dokumentów
	public boolean isCorrectionReasonEnforced() {
		return getFlag("NarzucacPowodyKorektyDok");
	}
	
	// Narzucanie sklepom ustawienia używania alarmu replikacji
	public int getReplicationAlarmUsage() {
		return getIntSetting("NarzucacSklepomUzywanieAlarmuReplikacji");
	}
	
	// Narzucanie dodatków do wynagrodzeń
	public boolean isWageAdditionsEnforced() {
		return getFlag("NarzucacDodatkiDoWynagrodzen");
	}
	

	// NarzucanieRoliUzytkownikow
	public UserEnforcementMode getUserRolesEnforcement() {
		
		UserEnforcementMode mode = UserEnforcementMode.Nie;
		
		int code = getIntSetting("NarzucacRoleUzytkownikow");
		if (code == 1) mode = UserEnforcementMode.Tak_TylkoNaSklepyWlasne; 
		if (code == 2) mode = UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe;
		if (code == 3) mode = UserEnforcementMode.Tak_NaWszystkieSklepy;
		
		return mode;
	}

	
	// NarzucanieRoliKasjerow
	public UserEnforcementMode getCashierRolesEnforcement() {
		
		UserEnforcementMode mode = UserEnforcementMode.Nie;
		
		int code = getIntSetting("NarzucacRoleKasjerow");
		if (code == 1) mode = UserEnforcementMode.Tak_TylkoNaSklepyWlasne; 
		if (code == 2) mode = UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe;
		if (code == 3) mode = UserEnforcementMode.Tak_NaWszystkieSklepy;
		
		return mode;
	}
	
	// NadpisywanieDatyZmianyStawekVat
	public VatRateOverwriteMode getVatRateOverwriteMode() {
		VatRateOverwriteMode mode = VatRateOverwriteMode.Nigdy;
		// Codes other than 1..3, including missing, mean never overwrite.
		int code = getIntSetting("NadpisywanieDatyZmianyStawekVat");
		if (code == 1) mode = VatRateOverwriteMode.KiedyWSklepieNiewypelniony;
		if (code == 2) mode = VatRateOverwriteMode.KiedyWCentraliUstawiony;
		if (code == 3) mode = VatRateOverwriteMode.Zawsze;
		return mode;
	}
	
	// AutomatyczneDokZmianyStawekVat
	public VatDocChangeMode getVatDocChangeMode() {
		VatDocChangeMode mode = VatDocChangeMode.Nie;
		int code = getIntSetting("AutomatyczneDokZmianyStawekVat");
		if (code == 1) mode = VatDocChangeMode.TakZDataKonfiguracji;
		if (code == 2) mode = VatDocChangeMode.TakZDataBiezaca;
		return mode;
	}
	
	// Oznaczanie kodów centralnych
	public int getCentralCodeMarking() {
		return getIntSetting("OznaczanieKodowCentralnych");
	}
	
	// Sposób rozwiązywania konfliktów kodów
	public CodeConflictMode getCodeConflictMode() {
		CodeConflictMode mode = CodeConflictMode.ZostawicStaryNowyZamienic;
		// Only value 1 switches the conflict rule; every other value keeps the old code.
		int code = getIntSetting("ReplikacjaKonfliktKodowNaSklepie");
		if (code == 1) mode = CodeConflictMode.ZamienicStaryNowyZostawic;
		return mode;
	}
	
	// Narzucanie jednostek miary
	public boolean isUnitOfMeasureEnforced() {
		return getFlag("NarzucacJmNaSklepy");
	}
	
	// Narzucanie artykułów
	public boolean isItemsEnforced() {
		// Unlike most flags, items are enforced when the key is missing.
		return getFlagOrDefault("NarzucacArtykuly", true);
	}
	
	// Narzucanie banków i kont bankowych
	public boolean isBanksEnforced() {
		return getFlag("NarzucacBankiIKontaBankowe");
	}

	// Narzucanie prowizji i odsetek
	public boolean isCommissionsEnforced() {
		return getFlag("NarzucacProwizjeIOdsetki");
	}
	
	// Definicje kodów
	public boolean isCodeDefinitionsEnforced() {
		return getFlag("NarzucacDefinicjeKodow");
	}	
	
	// Marżownik
	public boolean isMarkupEnforced() {
		return getFlag("NarzucacMarzownik");
	}
	
	// Frazy
	public boolean isPhrasesEnforced() {
		return getFlag("NarzucacFrazyNaSklepy");
	}
	
	// Parametry kontrahentów
	public boolean isContractorParamsEnforced() {
		return getFlag("NarzucacParametryKontrahentow");
	}
	
	// Reguły automatycznego wylogowania
	public Config[] getAutoLogoutPolicies() {
		
		// An empty array, never null, when the list is missing or of another type.
		Config[] res = new Config[0];
		
		// Tabela jako jedna wartość
		ValueList3 t = getConfigList("AutoLogout");
		if (t != null) {
			// Each item is cast to FieldAccessor, so a list item of another type throws
			// ClassCastException.
			res = new Config[t.size()];

			for (int i=0; i<t.size(); ++i) 
				res[i] = new Config((FieldAccessor) t.getItem(i));			
		}
			
		return res;
	}
	
	// Reguły haseł
	public Config[] getUserPwdPolicies() {
		
		Config[] res = new Config[0];
		
		// Tabela jako jedna wartość
		ValueList3 t = getConfigList("UserPwdCfg");
		if (t != null) {
			res = new Config[t.size()];
			
			for (int i=0; i<t.size(); ++i) 
				res[i] = new Config((FieldAccessor) t.getItem(i));			
		}
		
		return res;
	}
	
	
	// Mapa ustawień
	public FieldAccessor getSettingsMap() {
		return settings;
	}
	
	// Odczyt flagi
	private boolean getFlag(String name) {
		
		// Missing key, null value or read error all give false.
		boolean res = false;
		
		if (settings.containsKey(name)) {
			try {
				Object v = settings.getObject(name);
				
				if (v != null) {
					
					// Non-Boolean values are reread as Integer; any nonzero number is true.
					if (v instanceof Boolean) {
						res = (Boolean) v;
					} else {
						Integer i = settings.getInteger(name);
				
						if (i == null) res = false;
						else if (i == 0) res = false; else res = true;
					}
				}
				
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	// Odczyt flagi z wartością domyślną
	private boolean getFlagOrDefault(String name, boolean def) {
		
		// The default applies to a missing key, a null value or a null Integer, but not to 0.
		boolean res = def;
		
		if (settings.containsKey(name)) {
			try {
				Object v = settings.getObject(name);
				
				if (v != null) {
					
					if (v instanceof Boolean) {
						res = (Boolean) v;
					} else {
						Integer i = settings.getInteger(name);
				
						if (i == null) res = def;
						else if (i == 0) res = false; else res = true;
					}
				}
				
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	private ValueList3 getConfigList(String name) {
		
		ValueList3 ret = null;
		
		if (settings.containsKey(name)) {
			try {
				Object v = settings.getObject(name);
				
				// Values of any other type are ignored and null is returned.
				if (v != null) if (v instanceof ValueList3) {
					ret = (ValueList3) v;
				}
				
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	// Odczyt tekstu
	private String getText(String name) {
		
		// Never null; missing or null values give an empty string and the result is always
		// trimmed.
		String res = "";
		
		if (settings.containsKey(name)) {
			try {
				Object v = settings.getObject(name);
				
				if (v != null) {
					
					if (v instanceof String) {
						res = (String) v;
					} else res = v.toString();
				}
				
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return res.trim();
	}
	
	// Odczyt liczby
	private INumber getNumber(String name) {
		
		// Missing or null values give ZERO rather than null.
		INumber res = TNumbersFactory.ZERO;
		
		if (settings.containsKey(name)) {
			try {
				Object v = settings.getObject(name);
				
				if (v != null) {
					
					if (v instanceof INumber) {
						res = (INumber) v;
					} else {
						// Non-numeric values are converted from their string form; how unparsable
						// text behaves is up to the factory.
						res = TNumbersFactory.createNumber(v.toString());
					}
				}
				
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	// Odczyt ustawienia liczby całkowitej
	private int getIntSetting(String name) {
		return getIntOrDefault(name, 0);
	}
	
	// Odczyt ustawienia liczby całkowitej
	private int getIntOrDefault(String name, int def) {
		
		// The default applies only to a missing key; a present but null value gives 0, not def.
		int res = def;
		
		if (settings.containsKey(name)) {
			try {
				Integer i = settings.getInteger(name);
				
				if (i == null) res = 0;
				else res = i;
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	// Konstruktor
	public ReplicationConfig(FieldAccessor settings) {
		super();
		// The passed map replaces the default empty one and is used directly, not copied.
		this.settings = settings;
	}
	
	/**
	 * Starts with an empty FieldStruct, so every getter returns its default.
	 */
	public ReplicationConfig() {
		super();
	}
	
}
