package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import lombok.SneakyThrows;
import unnamed.Logger2;
import unnamed.Phrase;
import unnamed.ExciseGroup;
import unnamed.RegNumber;
import unnamed.ReportValueStart;
import unnamed.Role;
import unnamed.ShopRole;
import unnamed.ProductParams;
import unnamed.DocTypeReplication;
import unnamed.FranchiseDataLimit;
import unnamed.VatDocChangeMode;
import unnamed.VatRateOverwriteMode;
import unnamed.UserEnforcementMode;
import unnamed.MarkdownMode;
import unnamed.ShiftTemplateReplMode;
import unnamed.RecipeTemplateReplMode;
import unnamed.CompositeTemplateReplMode;
import unnamed.ReplicationOptions;
import unnamed.ReplicationConfig;
import unnamed.Shop;
import unnamed.DataException;
import unnamed.DataExchangeException2;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.AppVersions;
import unnamed.DateFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DataUtils;
import unnamed.PosServerClient;
import unnamed.ProductLabel;
import unnamed.ServerInfo;
import unnamed.CodeRepository;
import unnamed.DbException;
import unnamed.KthParam;
import unnamed.ParamValue;
import unnamed.RefreshableView;
import unnamed.Bank;
import unnamed.BankAccount;
import unnamed.DepositDocument;
import unnamed.FieldStruct;
import unnamed.DayClosing;
import unnamed.BatchSettings;
import unnamed.Config;
import unnamed.CurrencyRateReplMode;
import pl.com.galnolix.utilities.numbers.INumber;
import eu.galnolix.verupdate.dynavercheck.DynaVerCheck;
import java.io.File;
import unnamed.HarmonogramEntry;
import unnamed.Payment2;
import unnamed.Receipt10;
import unnamed.Template;
import unnamed.VersionInfo2;
import unnamed.Pcm72Istw;
import java.util.Stack;
import unnamed.DateException;
import unnamed.DocLocation;
import unnamed.ShopDocDependency;
import unnamed.ShopSettlement;
import unnamed.ShopDayClosing;
import java.lang.Exception;

/**
 * Runs one replication session with the central server per call to runImportSession, either once
 * (restore mode) or repeatedly on a timer. Session state is kept in fields and reset at the start
 * of each session.
 * Data comes from the central server through source and is written to the shop database through
 * source2; each step checks isStopRequested() before it starts and after each record, so a stop
 * leaves a step part-way done with no rollback of rows already saved. Besides the exchange the
 * task prints labels for the goods list and builds repricing and VAT-change documents.
 */
public class ReplicationTask implements Runnable {

	private Logger2 logger = null;
	private PcmReplClient source = null; //  Źródło danych
	private ProductReplicator source2 = null; //  Adaptor
	private ValueList3 exportStruct = new StructValue(DataType4.STRUCT);
	private ValueList3 importStruct = new StructValue(DataType4.STRUCT);
	private String lastError = "";
	private String finishKey = "";
	private String lastStatus = "";
	private ValueList3 extraData = null; //  Dane dodatkowe
	private boolean autoStart = false;
	private ReplicationOptions options = new ReplicationOptions();
	private ReplicationConfig monitor = new ReplicationConfig();
	private boolean centralLoaded = false;
	private ProductParams counter = new ProductParams();
	private DocTypeReplication docTypeFilter = null; // Allowed doc types
	private Shop batch2 = null;
	private int counter2 = 0;
	private boolean busy = false;
	private Integer lastId = null;
	private String label = null;
	private CalendarDate sessionStart = null;
	private CalendarDate endDate = null;
	private CalendarDate centralTime = null;
	private CalendarDate newImportTime = null;
	private CalendarDate shift = null;
	private CalendarDate interruptedSessionTime = null;
	private boolean hasPriceUpdate = false;
	private boolean batchSupported = false;
	private boolean centralLoyaltyEnabled = false;
	private boolean shiftDataEnabled = false;
	private boolean rolesFromCentral = false;
	private FranchiseDataLimit importMode = FranchiseDataLimit.Nie; // The default import mode applies until it is changed elsewhere.
	private boolean fullImport = false;
	private HashSet fullImportShops = new HashSet<>(); // Serial numbers of shops whose contractors must be resent from scratch.
	private boolean importInProgress = false;
	private boolean exportInProgress = false;
	private boolean hadErrors = false; // gdy ustawione, wskaznik czasu replikacji wysylamy jako NULL
	private long millis2 = 60000L;
	private boolean ediExportEnabled = false; // mozliwosc eksportu plikow EDI
	private boolean ediImportEnabled = false; // mozliwosc importu plikow EDI
	private boolean outgoingEnabled = false;
	private boolean incomingEnabled = false;
	private boolean checkMagUpdate = false;
	private CalendarDate lastExportTime = null;
	private CalendarDate endShift = null;
	private RecipeTemplateReplMode kind = RecipeTemplateReplMode.NieZdefiniowana;
	private ShiftTemplateReplMode importKind = ShiftTemplateReplMode.NieZdefiniowana;
	private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
	private boolean includeExtras = false;
	private CalendarDate fromDate = null;
	private CalendarDate lastDate = null;
	private int errorCount2 = -1;
	private Integer centralGoodsMax = null;
	private Integer maxFirmRank = null;
	private Integer centralDocMax = null;
	private CalendarDate cachedTime = null;
	private boolean monitorStatuses = true;
	private boolean pointRulesEnabled = false;
	private boolean discountRulesEnabled = false;
	private boolean documentTextsEnabled = false;
	private boolean extraFilesEnabled = false;
	private boolean enforceShopLosses = false;
	private boolean markupEnforced = false;
	private String lastImport = "";
	private ReplayMode mode2 = ReplayMode.Brak;
	private boolean autoRelink = false;
	private boolean settlementsReplay = false;
	private boolean documentsReplay = false;
	private CalendarDate backupTime = null;
	private VatDocChangeMode paymentPolicy = VatDocChangeMode.Nie;
	private VatRateOverwriteMode scheduleMode = VatRateOverwriteMode.Nigdy;
	private String centralInfo = "";
	private boolean clearRegNumbers = false;
	private boolean newDiscountRulesEnabled = false;
	private String logPrefix = "";
	private boolean productsChanged = false;
	private boolean suspended = false;
	private boolean fastMode = false;
	private boolean stopRequested = false;
	private boolean sendDetails = false;
	private String labelName = "";
	private String errorText = "";
	private int errorCount = 0;
	private int timeout = 1;
	private boolean printLabels = false;
	private boolean forceReload = false;
	private int defaultCode = 0;
	private ArrayList goods = new ArrayList<>(); // Lista towarow do przetworzenia
	private ArrayList shops = new ArrayList<>(); // Accepted Shop rows (shops handled in emergency mode); customerRows holds shops that have no centre match.
	private ArrayList customerRows = new ArrayList<>();
	private ArrayList centreShopIds = new ArrayList<>();
	private CalendarDate lastPointsCheck = null;

	ReplicationTask(Logger2 logger, PcmReplClient source, ProductReplicator source2, String updateSource, ReplayMode replayMode, boolean autoRelink) {

		this.logger = logger;
		this.source2 = source2;
		this.source = source;
		this.lastImport = updateSource;
		this.mode2 = replayMode;
		this.autoRelink = autoRelink;
	}

	public void setLogPrefix(String s) {

		this.logPrefix = s;
	}

	/**
	 * Synchronized together with getCachedTime, because another thread reads this value while a
	 * session is connecting.
	 */
	private synchronized void setCachedTime(CalendarDate time) {

		cachedTime = time;
	}

	/**
	 * Returns a copy with the time of day (CalendarDate.copy keeps the day only), so that callers
	 * cannot change the stored time.
	 */
	public synchronized CalendarDate getCachedTime() {

		if (cachedTime != null) {
			return DateFactory.fromDate(cachedTime.toJavaDate());
		}
		return null;
	}

	public boolean isConnectionReady() {
		return source.hasSession();
	}

	void setSuspended(boolean flag) {

		this.suspended = flag;
	}

	void setFastMode(boolean flag) {

		this.fastMode = flag;
	}

	public synchronized void requestStop() {

		stopRequested = true;
	}

	synchronized boolean isStopRequested() {

		return stopRequested;
	}

	void setSendDetails(boolean flag) {

		this.sendDetails = flag;
		if (source2 != null) {
			source2.setSendDetails(flag);
		}
	}

	@Override
	public void run() {

		// In restore mode a single session runs and the thread ends with no loop.
		if (getScope() != ReplayMode.Brak) {
			logger.log(Level.INFO, this.logPrefix + "[TRunPcmRepl.run] - przywracanie bazy sklepu");
			runImportSession();
			return;
		}

		long t = 0L;
		logger.log(Level.INFO, this.logPrefix + "[TRunPcmRepl.run] - start petli");
		while (true) {

			if (this.isStopRequested()) {

				logger.log(Level.INFO, this.logPrefix + "[TRunPcmRepl.run] - stop requested");
				break;
			}

			// A session runs at most once every millis2 ms (60 s by default), measured from the
			// end of the previous session. The 1 s sleep keeps a stop request noticed within about
			// a second.
			if (System.currentTimeMillis() > t) {

				runImportSession();
				t = System.currentTimeMillis() + millis2;
			}

			try {

				Thread.sleep(1000L);
			} catch (InterruptedException ex) {

				logger.log(Level.INFO, this.logPrefix + "[TRunPcmRepl.run] - InterruptedException", ex);
				break;
			}
		}
		logger.log(Level.INFO, this.logPrefix + "[TRunPcmRepl.run] - koniec petli");
	}

	@SneakyThrows
	private void exchangeCentralCentral() {

		String s;

		if (monitor.isCcUpdateProducts()) {
			importGoodsFromCentral(false);
		}
		if (monitor.isCcUpdateCustomers()) {
			importContractorsFromCentral(false);
		}
		if (monitor.isCcUpdateContracts()) {
			importDocumentsFromCentral(false);
		}
		if (monitor.isCcUpdateHzc()) {
			importHzcFromCentralPlatform(false);
		}

		logger.log(Level.INFO, this.logPrefix + "Wymiana danych Centrala - Centrala central");

		// The short pauses around reading the database clock keep the new export time clear of
		// rows written within the same instant. That time is stored before the exports, so the
		// next session starts from it.
		Thread.sleep(100);
		endDate = source2.readDbTime();
		s = "dd.MM.yyyy HH:mm:ss.SSS";
		logger.log(Level.INFO, this.logPrefix + String.format("Nowy czas eksportu = %s", endDate.format2(s)));

		Thread.sleep(100);
		setExportSince(endDate);
		splitStoresByCentral();

		saveWarehouses2();

		if (Role.isTableLoaded()) {

			saveRolesFiltered();
		}

		saveUsersFiltered();
		saveCurrenciesFiltered();
		saveCashRegistersFiltered();
		exportCentralItems();
		sendStoreContractors();

		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			sendLoyaltyAccountsAuto();
		}

		if (RegNumber.czyIstniejeTabelaNrRej()) {
			sendRegistrationNumbersByStore();
		}
		exportShopGoodsAuto();
		sendShopSuppliers();
		exportDocs();

		// When document-type replication is enabled, stock batch and day-closing data is exported
		// only if the filter is active; when it is disabled they are always exported.
		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.allRequiredTypesEnabled()) {
				exportStorePrtMag();
			}
		} else {
			exportStorePrtMag();
		}

		// Receipt items go out only when document type 21 is enabled in the filter.
		if (docTypeFilter.isTypeEnabled(21)) {
			exportReceiptItems();
		}

		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.allRequiredTypesEnabled()) {
				exportStoreDayClosings();
			}
		} else {
			exportStoreDayClosings();
		}

		finishCentralExport();
	}

	@SneakyThrows
	private void exchangeCentralOnModems() {

		String s;

		logger.log(Level.INFO, this.logPrefix + "Wymiana danych Centrala na modemach - Centrala central");

		if (monitor.isCcUpdateProducts()) {
			importGoodsFromCentral(true);
		}
		if (monitor.isCcUpdateCustomers()) {
			importContractorsFromCentral(true);
		}
		if (monitor.isCcUpdateContracts()) {
			importDocumentsFromCentral(true);
		}
		if (monitor.isCcUpdateHzc()) {
			importHzcFromCentralPlatform(true);
		}

		Thread.sleep(100);
		endDate = source2.readDbTime();
		s = "dd.MM.yyyy HH:mm:ss.SSS";
		logger.log(Level.INFO, this.logPrefix + String.format("Nowy czas eksportu = %s", endDate.format2(s)));

		Thread.sleep(100);
		setExportSince(endDate);
		splitActiveStores();

		saveStoreWarehouses();

		if (ShopRole.isLoaded()) {

			saveRolesPerStore();
		}

		saveUsersPerStore();

		saveCurrenciesPerStore();

		saveCashRegistersPerStore();

		exportShopItemsModem();
		sendContractorsPerStore();

		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			sendLoyaltyAccounts();
		}

		exportGoodsFullPerShop();
		sendSuppliersFull();
		exportDocumentWymus();

		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.allRequiredTypesEnabled()) {
				exportPrtMagPerStore();
			}
		} else {
			exportPrtMagPerStore();
		}

		if (docTypeFilter.isTypeEnabled(21)) {
			exportReceiptsFiltered();
		}

		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.allRequiredTypesEnabled()) {
				exportCentralToModemsDayClosings();
			}
		} else {
			exportCentralToModemsDayClosings();
		}

		finishCentralExport();
	}

	@SneakyThrows
	private void exportFromCentral(boolean scheme) {

		String s;

		logger.log(Level.INFO, this.logPrefix + "Wymiana danych Sklep - Centrala");
		importContractors();
		importKontrakty();

		if (options.isRecipientPayFormRepl()) {
			importBanks();
			importBankAccounts();
			if (options.isRecipientPayTermRepl()) {
				importPaymentCharges();
			}
		}

		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {

			importShiftPersonTypes();
			importShiftConsents();
		}

		if (monitor.isBanksEnforced()) {
			importKthParams();
		}

		importCurrencies2();

		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			importLoyaltyAccounts();
		} else if ((source2.isLoyaltyEnabled() == false) && this.centralLoyaltyEnabled) {
			importOldLoyaltyPoints();
		}

		if (RegNumber.czyIstniejeTabelaNrRej()) {
			importRegistrationNumbers();
		}
		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {

			importConsentStates();
		}

		switch (monitor.getAssortmentReplToShops()) {

			case NoweTowaryZnajdzAsortymentLubDodajBrakujacy:

			case WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy: {

				readAssortments();
				break;
			}
			default:
				break;
		}

		if (monitor.isUnitOfMeasureEnforced()) readUnits();

		readPhrases();
		sendPhrases();
		if (monitor.isPosPaymentFormReplication()) readPos7PaymentForms();
		importGoodsCorrections();

		if (monitor.isCodeDefinitionsEnforced()) importCodeDefinitions();
		readVatRates();
		readCurrencies();

		if (source2.isCenyMag() && counter.getBatchProfile() != ProductParams.FLAG_ZERO) {
			importSalesDetails();
		}

		if (monitor.isItemsEnforced() == true) {

			replaySettlementsPart();
		}
		if (ExciseGroup.isTableExists()) {
			importExciseGroups();
		}

		if (this.settlementsReplay == true) {

			replayCentreSettlements();
		}
		if (this.documentsReplay == true) {

			importCentreDocuments(getScope());
		}

		if (monitor.isPhrasesEnforced() == true && ReportValueStart.isStarted() == true) {

			readParameters();
		}

		// Repricing and VAT-change documents are attempted even when the cashier role import
		// throws. Their own errors are only logged, so the role import error still propagates.
		try {

			importCashierRolesPart();
			if (this.hasPriceUpdate == true) {
				importCashierRoles();
			}
		} finally {

			try {

				if (monitor.getMarkdownMode() != MarkdownMode.Brak) {

					createRepricings(monitor.getMarkdownMode());
				}
				if (monitor.getVatDocChangeMode() != VatDocChangeMode.Nie) {

					createVatChangeDocs();
				}
			} catch (Throwable err) {

				logger.log(Level.SEVERE, this.logPrefix + "Blad podczas tworzenia przecen: " + err.getMessage(), err);
			}
		}

		importGoodsCorrections();
		importContractorCorrections();

		if (options.isRecvPriceNetGrossRepl()) importContractorPersonCorrections();
		importOnlyHzcLocal();

		if (this.discountRulesEnabled == true) {

			importRegulyRabatowe();
		}

		if ((source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) || this.newDiscountRulesEnabled == true) {

			importNoweRegulyRabatowe();
		}

		if ((source2.isLoyaltyEnabled() == false && this.centralLoyaltyEnabled == false) && this.pointRulesEnabled == true) {

			importRegulyPunktowe();
		}
		if (this.enforceShopLosses) importRodzajeStrat();
		if (this.markupEnforced) importMarzownik();

		importTekstyReklamacji();
		if (this.documentTextsEnabled == true) importTekstyDokumentow();

		importBatchProfiles();

		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {

			importSkladnikiZestawow();
		}

		int n4 = 0;
		boolean b3 = false;
		// Users are imported only when user enforcement covers this shop: all shops, franchise
		// shops (role 1) or own shops (role 0). The toolbar flag is worked out the same way and
		// passed along.
		if (this.centralLoyaltyEnabled == true) {

			if (monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_NaWszystkieSklepy) {
				n4 = 1;
			} else if (batch2.getRole() != null && batch2.getRole().intValue() == 1 && monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) {
				n4 = 1;
			} else if (batch2.getRole() != null && batch2.getRole().intValue() == 0 && monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) {
				n4 = 1;
			}

			if (monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy) {
				b3 = true;
			} else if (batch2.getRole() != null && batch2.getRole().intValue() == 1 && monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) {
				b3 = true;
			} else if (batch2.getRole() != null && batch2.getRole().intValue() == 0 && monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) {
				b3 = true;
			}

			if (n4 != 0) {
				importUsers(b3);
				if (source2.isRoleExchangeEnabled() == true && this.rolesFromCentral == true) {
					importRoles();
				}
			}
		}

		source2.detectDbVersion();
		importPanels();
		importSzablonyMenu();
		importRozliczeniaCentrum();
		importWyciagiBankoweCentrum();
		importCashierRolesSecond();
		importReklamacjeCentralne();
		if (this.extraFilesEnabled) {
			importEdiFilesPart();
		}

		Thread.sleep(100);
		checkNotCancelled();
		endDate = source2.readDbTime();
		s = "dd.MM.yyyy HH:mm:ss.SSS";
		logger.log(Level.INFO, this.logPrefix + String.format("Nowy czas eksportu = %s", endDate.format2(s)));

		Thread.sleep(100);
		setExportSince(endDate);

		if (scheme) {
			if (this.centralLoaded) {
				packSettings(monitor);
			}
			if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
				exportChanges();
			}
			finishStoreToCentralExport();
			return;
		}

		// The faster per-shop modem export is used only in fast mode on a subnet or network
		// central whose warehouses are mapped to shops.
		if (this.fastMode && ((source2.isSubnetCentral() || source2.isSklepyCentralaSieci()) && source2.hasSklepyZMagazynem())) {

			exportCentralOnModems();
		} else {

			exportFromCentralOnModems();
		}

		// With no central goods links the goods corrections run again, and with no contractor
		// links the contractor corrections run again. The counts are checked after the export.
		if (source2.countCentralTowar().intValue() == 0) {
			importGoodsCorrections();
		}
		if (source2.countCentralKontrahent().intValue() == 0) {
			importContractorCorrections();
		}

		if (this.centralLoaded) {
			packSettings(monitor);
		}
		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
			exportChanges();
		}
		finishStoreToCentralExport();

	}

	/**
	 * Per-shop export for a modem central. Batch and day-closing data are sent only when warehouse
	 * prices and batches are both supported.
	 */
	private void exportCentralOnModems() throws DataExchangeException2, SqlParseException, DataException, DateException {

		logger.log(Level.INFO, this.logPrefix + "Eksport danych Centrala na modemach - Centrala");

		splitActiveStores();
		saveStoreWarehouses();
		if (ShopRole.isLoaded()) {
			saveRolesPerStore();
		}
		saveUsersPerStore();
		saveCurrenciesPerStore();
		saveCashRegistersPerStore();
		exportShopItemsModem();
		sendContractorsPerStore();
		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			sendLoyaltyAccounts();
		}
		exportGoodsFullPerShop();
		sendSuppliersFull();
		exportDocumentWymus();

		if (docTypeFilter.isTypeEnabled(21)) {
			exportReceiptsFiltered();
		}

		if (source2.isCenyMag() && this.batchSupported) {

			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.allRequiredTypesEnabled()) {
					exportPrtMagPerStore();
				}
			} else {
				exportPrtMagPerStore();
			}

			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.allRequiredTypesEnabled()) {
					exportCentralToModemsDayClosings();
				}
			} else {
				exportCentralToModemsDayClosings();
			}
		}
	}

	/**
	 * Full export of shop data to the central in dependency order: dictionaries, then contractors
	 * and goods, then documents and settlements. sessionStart is set just before documents, and
	 * cancellation is checked between the heavy steps.
	 */
	private void exportFromCentralOnModems() throws DataExchangeException2, SqlParseException, DataException, DbException {

		saveWarehouses();
		if (ShopRole.isLoaded()) {
			saveRoles();
		}
		saveUsers();
		if (source2.isRoleExchangeEnabled() && this.rolesFromCentral) {
			exportCentralRoles();
		}
		saveCurrencies();
		exportShiftSettings();
		sendPos7PaymentForms();
		saveCashRegisters();
		saveCodeDefinitions();
		exportShopItems();
		if (ExciseGroup.isTableExists()) {
			exportGrupaAkcyzowa();
		}

		switch (monitor.getAssortmentReplToHeadOffice()) {

			case WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy:
				exportAssortments2();
				break;
			default:
				break;
		}

		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
			saveShiftPersonTypes();
			saveShiftConsents();
		}
		sendContractors();
		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			sendLoyaltyContracts();
		}
		if (source2.countCentralKontrahent().intValue() == 0) {
			importContractorCorrections();
		}
		if (RegNumber.czyIstniejeTabelaNrRej()) {
			sendRegistrationNumbers();
		}
		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
			exportShiftChanges();
		}
		exportKthParams();
		exportGoodsFull();
		if (source2.countCentralTowar().intValue() == 0) {
			importGoodsCorrections();
		}
		exportTowar();
		if (source2.isPriceHistoryEnabled()) {
			exportGoodsIstwOnly();
		}
		exportPatternParts();
		sendSuppliers();
		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			exportDiscountRules();
		}
		checkNotCancelled();
		this.sessionStart = DateFactory.now();
		exportDocument();
		checkNotCancelled();
		exportReceiptsAll();
		if (Phrase.isTableExists()) {
			exportFees();
		}
		if (ReportValueStart.isStarted()) {
			exportCentralReportStart();
		}

		if (source2.isCenyMag() && this.batchSupported) {

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.allRequiredTypesEnabled()) {
					exportPrtMagNormal();
				}
			} else {
				exportPrtMagNormal();
			}

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.allRequiredTypesEnabled() && hasSettlementsToSend()) {
					exportSettlements();
				}
			} else if (hasSettlementsToSend()) {
				exportSettlements();
			}

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.allRequiredTypesEnabled()) {
					exportDayClosingsFromStore();
				}
			} else {
				exportDayClosingsFromStore();
			}
		}
	}

	private void runImportSession() {

		String s;
		String s2;
		try {

			source2.connectFromParams();
			source2.startSession();
			this.incomingEnabled = source2.isIncomingConfigured();
			this.outgoingEnabled = source2.isOutgoingConfigured();
			this.docTypeFilter = source2.getPriceParams();
			FieldAccessor shopParams = source2.getShopParams();
			this.counter2 = 0;
			if (shopParams.has("NrSklepu")) {
				// NrSklepu must parse as an integer or the session fails. When it is missing, shop
				// number 0 is used.
				this.counter2 = Integer.parseInt(shopParams.getString("NrSklepu"));
			}
			String serialNumber = shopParams.getString("NrSeryjny");
			String centralName = "";
			if (this.sendDetails) {
				centralName = source2.getCentralName();
			}
			this.goods = new ArrayList<>();
			this.lastDate = null;
			// -1 marks "no previous session info"; otherwise it holds that session's sequence
			// number within the day.
			this.errorCount2 = -1;
			FieldAccessor lastSession = source2.getLastSessionInfo();
			if (lastSession != null) {
				this.lastDate = DateFactory.fromDate(lastSession.getDate("Data"));
				this.errorCount2 = lastSession.getInt("KolejnyWDniu");
			}
			Throwable err = null;
			try {

				logger.log(Level.INFO, this.logPrefix + "Sesja importu - start");

				logger.log(Level.INFO, this.logPrefix + "JPcmRepl wersja: " + PcmReplAppClient.getVersion().toVersionString());

				// The time is cached only while beginSession runs. A non-null value from
				// getCachedTime means a connection attempt is in progress and shows when it
				// started.
				setCachedTime(DateFactory.now());
				source.beginSession();
				setCachedTime(null);

				logger.log(Level.INFO, this.logPrefix + "Serwer wersja: " + source.getServerVersion().toVersionString());
				if (source.isVersionKnown() == true && source.getServerVersion().compareTo(AppVersions.createEmpty()) != 0) {

					source2.recordVersions(this.counter2, PcmReplAppClient.getVersion(), source.getServerVersion());
				}

				// A server version that is known, not empty and different from the client version
				// triggers an upgrade. When the upgrade file is written, both sessions are closed
				// and the process exits, so the rest of the session never runs.
				if (source.isVersionKnown() == true && (source.getServerVersion().compareTo(AppVersions.createEmpty()) != 0 && source.getServerVersion().compareTo(PcmReplAppClient.getVersion()) != 0)) {

					logger.log(Level.INFO, this.logPrefix + "Ostrzezenie: Wersja klienta i serwera sa rozne. Przystepuje do wykonania upgrade'u programu");

					if ((PcmReplAppClient.getInstance() != null) && (PcmReplAppClient.getInstance().serviceExists() == true)) {

						StatusMessage status;
						status = importPlikiUpgradeuNowe(source.getServerVersion());

						if (status.enabled == true) {

							if (PcmReplAppClient.getInstance().writeUpgradeFile(status.message) == true) {

								source2.endSession();
								source.endSession();
								source2.disconnect();
								System.exit(0);

							}
						} else {

							logger.log(Level.SEVERE, this.logPrefix + "Upgrade nieudany, sesja wymiany bedzie kontynuowana");
						}

					} else if ((PcmReplAppCloudClient.getInstance() != null) && (PcmReplAppCloudClient.getInstance().hasServiceExecutable() == true)) {

						StatusMessage status;
						status = importPlikiUpgradeuNowe(source.getServerVersion());

						if (status.enabled == true) {

							if (PcmReplAppCloudClient.getInstance().writeUpgradeFile(status.message) == true) {

								source2.endSession();
								source.endSession();
								source2.disconnect();
								System.exit(0);

							}
						} else {

							logger.log(Level.SEVERE, this.logPrefix + "Upgrade nieudany, sesja wymiany bedzie kontynuowana");
						}

					} else {

						logger.log(Level.INFO, this.logPrefix + "Aplikacja serwisowa nie zostala zdefiniowana");
					}
				}

				ReplFlags flags
						= new ReplFlags();

				flags.formPlatnPos7Supported = source2.isPosPaymentFormsSupported();
				flags.kontLojSupported = source2.isLoyaltyEnabled();
				flags.upgrade1240Supported = source2.isUpgrade1240Supported();

				if (this.sendDetails) {

					source.startCentralSession(this.counter2, serialNumber, centralName, flags);
				} else {
					source.startSession(this.counter2, serialNumber, flags);
				}
				loadConfiguration();

				logger.log(Level.INFO, this.logPrefix + "OdstepPolaczen = " + (millis2 / 1000L) + " sek.");

				// Links are restored only when enabled and the local database has no central
				// contractor or goods links at all.
				if (autoRelink && source2.countCentralKontrahent().intValue() == 0 && source2.countCentralTowar().intValue() == 0) {

					logger.log(Level.INFO, this.logPrefix + "Uruchomione przywracanie powiazan z centrala");
					restoreLinks();
				}

				validateLinks();

				// A loyalty setting that differs between the two sides ends the session only when
				// the shop has loyalty on and the central does not. The reverse case is only
				// logged, and contractor and point exchange is limited.
				if (source2.isLoyaltyEnabled() != this.centralLoyaltyEnabled) {

					s = "";
					s2 = "";

					if (source2.isLoyaltyEnabled()) {

						s = "Blad: Na sklepie jest wlaczona obsluga kont lojalnosciowych, ale w centrali nie, wymiana danych niemo\u017cliwa";
						s2 = "B\u0142\u0105d: Na sklepie jest w\u0142\u0105czona obs\u0142uga kont lojalno\u015bciowych, ale w centrali nie, wymiana danych niemo\u017cliwa";
						logger.log(Level.INFO, this.logPrefix + s);
						throw new Exception(s2);
					}

					logger.log(Level.INFO, this.logPrefix + "Blad: W centrali jest wlaczona obsluga kont lojalnosciowych, ale na sklepie nie, wymiana danych o kontrahentach i punktach ograniczona");
				}

				int n;
				n = 0;
				// Shop role 3 marks this client as a subnet central. That selects the
				// central-to-central exchange path and skips the shop status import.
				if (batch2.getRole() != null && batch2.getRole().intValue() == 3) {
					n = 1;
				}

				// A client licensed as a network central must be configured with role 3 in the
				// central; any other role stops the session.
				if (source2.isCentralaSieci() && monitor.isHqNetworkModule() && n == 0) {

					logger.log(Level.INFO, "Blad: Klient ma serializacje na Centrale Sieci, wymagana konfiguracja replikacji jako Centrali Central. W Centrali Central nalezy ustawic role sklepu w sieci jako centrala podsieci.");
					throw new Exception("Blad: Klient ma serializacje na Centrale Sieci, wymagana konfiguracja replikacji jako Centrali Central");
				}

				if (n != 0) {
					// For role 3 the client has to be some kind of central, and a modem central
					// also needs warehouses mapped to shops, or the session stops.
					if (source2.isSubnetCentral() == false && source2.isSklepyCentralaSieci() == false) {

						if (source2.isCentralaSieci() == false) {
							logger.log(Level.INFO, this.logPrefix + "Blad: Klient jest sklepem i nie moze byc skonfigurowany w Centrali jako centrala podsieci.");
							throw new Exception("Blad: Klient jest sklepem i nie moze byc skonfigurowany w Centrali jako centrala podsieci.");
						}
					} else if (source2.hasSklepyZMagazynem() == false) {

						logger.log(Level.INFO, "Blad: Klient ma serializacje na Centrale Na Modemach. W Centrali Central jest ustawiona rola sklepu w sieci jako centrala podsieci. Ale w bazie klienta magazyny nie sa zmapowane na sklepy");
						throw new Exception("Blad: Klient ma serializacje na Centrale Na Modemach ale magazyny nie sa zmapowane na sklepy");
					}
				}

				if (n == 0) importWzorcowReceptur();

				this.centralTime = batch2.getLastImport();
				if (this.centralTime == null) {

					// With no recorded last import, 1800-01-01 serves as the start, so everything
					// newer gets exported.
					this.centralTime = DateFactory.of(1800, 1, 1);
				}

				if (this.interruptedSessionTime != null) logger.log(Level.INFO, this.logPrefix + "Wykryto czas przerwanej sesji = " + this.interruptedSessionTime.toString());

				this.shift = batch2.getExportConfirmed();
				if (this.shift == null) {

					this.shift = DateFactory.of(1800, 1, 1);
				}
				this.fullImport = false;

				if (batch2.getFullImport() != null) {

					this.fullImport = (batch2.getFullImport().intValue() == 1);
				}

				s = "dd.MM.yyyy HH:mm:ss.SSS";
				// newImportTime is the central time that loadConfiguration read (CzasCentrali).
				logger.log(Level.INFO, String.format("Czasy: obecny czas eksportu = %s, obecny czas importu = %s, nowy czas importu = %s, pelny import = %s", this.centralTime.format2(s), this.shift.format2(s), this.newImportTime.format2(s), this.fullImport ? "tak" : "nie"));

				// A full import requested by the central side throws away the confirmed time, so
				// all data comes in again.
				if (this.fullImport == true) this.shift = DateFactory.of(1800, 1, 1);
				CalendarDate time;

				// A non-null old export time means an earlier session did not finish; the export
				// runs again from that point instead of from the last confirmed time.
				time = earliestExportDate();
				if (time != null) {

					logger.log(Level.INFO, this.logPrefix + "Stary czas eksportu = " + time.format2("dd.MM.yyyy HH:mm:ss.SSS"));
					this.importInProgress = true;
					this.centralTime = time;
				}

				// The same applies to the import side: an unfinished earlier import restarts from
				// its old time.
				time = earliestImportDate();
				if (time != null) {

					logger.log(Level.INFO, this.logPrefix + "Stary czas importu = " + time.format2("dd.MM.yyyy HH:mm:ss.SSS"));
					this.exportInProgress = true;
					this.shift = time;
				}

				if (n != 0) {
					if (source2.isCentralaSieci()) {
						exchangeCentralCentral();
					} else {
						exchangeCentralOnModems();
					}
				} else {

					// When the IDs do not match, a synchronize pass runs and the import time is
					// reset to 1800-01-01. In restore mode the export then ends after the store
					// finish step.
					boolean flag2 = false;
					if (checkIdsMatch() == false) {

						synchronize(getScope());
						source2.startSession();
						this.shift = DateFactory.of(1800, 1, 1);
						if (getScope() != ReplayMode.Brak) flag2 = true;
					}

					exportFromCentral(flag2);
				}
			} catch (Throwable err2) {
				err = err2;
			}

			try {

				if (this.ediImportEnabled == true) {
					importPlikiEdiNowe();
				}

				if (this.ediExportEnabled == true) {
					exportEdiFiles();
				}
			} catch (Throwable err2) {

				logger.log(Level.SEVERE, this.logPrefix + err2.getMessage(), err2);
			}

			try {
				if (this.incomingEnabled == true) {
					importPlikiObceNowe();
				}
				if (this.outgoingEnabled == true) {
					exportForeignFiles();
				}
			} catch (Throwable err2) {
				logger.log(Level.SEVERE, this.logPrefix + err2.getMessage(), err2);
			}

			try {

				printLabels();
			} catch (Throwable err2) {

				logger.log(Level.SEVERE, this.logPrefix + "Blad podczas wydruku etykietek: " + err2.getMessage(), err2);
			}

			// The main exchange error is held back until EDI, foreign-file and label steps have
			// run, so a failed exchange does not skip them; it is rethrown here and only logged by
			// the outer catch.
			if (err != null) throw err;

			// A stop request skips the final assortment and unit exports and the saving of sync
			// state.
			if (isStopRequested() == true) {

				logger.log(Level.INFO, this.logPrefix + "Sesja importu - przerwanie");
				return;
			}
			exportAssortments2();
			finishIfChanged();
			// Sync state is saved only when an interrupted earlier session left an old export or
			// import time that this session resumed from.
			if (importInProgress || exportInProgress) {
				saveSyncState();
			}
			logger.log(Level.INFO, this.logPrefix + "Sesja importu - stop");
		} catch (Throwable ex) {

			logger.log(Level.SEVERE, this.logPrefix + ex.getMessage(), ex);
		} finally {

			// Teardown runs even after a failed or interrupted session, so both sides always end
			// their sessions and the local connection is dropped before the next loop pass.
			source2.endSession();
			try {
				// This block never runs; it only lets the catch below name DataExchangeException2,
				// which closeSession may throw undeclared.
				if (false) {
					throw (DataExchangeException2) null;
				}
				source.closeSession();
			} catch (DataExchangeException2 ex2) {
				logger.log(Level.SEVERE, this.logPrefix + ex2.getMessage(), ex2);
			}
			source.endSession();
			source2.disconnect();
		}
	}

	void configure(String labelName, int errorCount, int timeout, String errorText, boolean printLabels, boolean forceReload) {

		this.labelName = labelName;
		this.errorCount = errorCount;
		this.printLabels = printLabels;
		this.forceReload = forceReload;
		this.errorText = errorText;
		// Timeouts above 999 are ignored and the previous value (1 by default) is kept.
		if (timeout <= 999) this.timeout = timeout;
	}



	/**
	 * Drukuje etykiety dla towarow z listy
	 */
	private void printLabels() {
		// Nothing happens, not even log lines or opening the printer, when no label template is set or
		// the list is empty.
		if (labelName.length()==0 || goods.size()==0) {
			return ;
		}
		logger.log(Level.INFO,logPrefix+"Wydruk etykietek rozpoczety");
		Collections.sort(goods,new CounterpartyNameComparator(this));
		PosServerClient printer=null;
		try {
			// Every Throwable from here on, including the timeout exceptions below, is logged as SEVERE
			// and not rethrown. The printer is closed in finally in every case.
			printer=PosServerClient.open(labelName,errorCount,logger,errorText);
			for (int i=0;i<goods.size();i++) {
				Counterparty t=(Counterparty)goods.get(i);
				// The label is built for every entry, but only entries that pass the filter below are
				// printed.
				ProductLabel p=source2.buildReportHeader(t.number);
				// Pomin towary niespelniajace warunkow wydruku
				if ((!forceReload || !p.getPriceRetail().isZero())
						&& (!printLabels || !p.getQuantity().isZero())
						&& p.getCount()!=1
						&& (t.blocked||t.active||t.vatPayer)) {
					// b4 stays true until the label is sent. If the loop times out with b4 still true, the
					// run stops for all remaining goods.
					boolean b4=true;
					long num1=System.currentTimeMillis();
					// b5 makes the printer-state warning appear once per item rather than once every 100 ms
					// poll.
					boolean b5=false;
					// Czekaj na gotowosc drukarki maksymalnie 10 sekund
					while (System.currentTimeMillis()-num1<10000) {
						ServerInfo p2=printer.getInfo();
						if (!p2.isClean()) {
							if (!b5) {
								logger.log(Level.WARNING,p2.toString());
							}
							b5=true;
							Thread.sleep(100);
							continue;
						}
						printer.printLabels(p,timeout);
						// After the first label there is an extra 200 ms pause, before the printer is polled
						// again for the next item.
						if (i==0) {
							Thread.sleep(200);
						}
						b4=false;
						break;
					}
					if (b4) {
						// The count includes the current item. For example, with 50 goods and a timeout at
						// i=10 the message reports 40. Earlier skipped items count as done.
						throw new Exception("Przekroczony czas oczekiwania na drukarke etykiet, ilosc niewydrukowanych towarow: "+Integer.toString(goods.size()-i));
					}
				}
			}
			// Short pause so the last label is accepted before the printer is asked to finish the page.
			Thread.sleep(250);
			// Zakoncz wydruk ostatniej strony
			boolean b6=true;
			// num2 acts as a flag (0 or 1) so the warning is logged only once. Here polling runs every
			// 500 ms, still within 10 s.
			long num2=0;
			long num3=System.currentTimeMillis();
			while (System.currentTimeMillis()-num3<10000) {
				ServerInfo p3=printer.getInfo();
				if (p3.isClean()) {
					printer.printOrder();
					b6=false;
					break;
				}
				if (num2==0) {
					logger.log(Level.WARNING,p3.toString());
				}
				num2=1;
				Thread.sleep(500);
			}
			if (b6) {
				throw new Exception("Przekroczony czas oczekiwania na drukarke etykiet podczas drukowania ostatniej strony");
			}
			// The logged total is the list size, so it includes goods that the filter skipped.
			logger.log(Level.INFO,logPrefix+"Wydruk etykietek zakonczony, wydrukowano: "+Integer.toString(goods.size()));
		}
		catch (Throwable t2) {
			logger.log(Level.SEVERE,logPrefix+t2.getMessage(),t2);
		}
		finally {
			if (null!=printer) {
				printer.close();
			}
		}
	}

	/**
	 * The value is passed to every document created by createRepricings and createVatChangeDocs.
	 */
	void setStartPosition(int i) {
		defaultCode=i;
	}

	/**
	 * Tworzy dokumenty przecen dla towarow z listy
	 */
	private void createRepricings(MarkdownMode mode) {
		logger.log(Level.INFO,logPrefix+"Tworzenie przecen rozpoczete, ilosc towarow: "+Integer.toString(goods.size()));
		Collections.sort(goods,new CounterpartyNameComparator(this));
		// Dokumenty przecen wg klucza
		HashMap hashMap=new HashMap();
		try {
			for (int i=0;i<goods.size();i++) {
				Counterparty t=(Counterparty)goods.get(i);
				// Only goods that are not new and have a price or VAT change get repricing lines. New
				// goods and unchanged goods are skipped.
				if (!(!t.active && (t.blocked||t.vatPayer))) {
					continue;
				}
				Iterator iterator=t.attributes.keySet().iterator();
				while (iterator.hasNext()) {
					Integer num=(Integer)iterator.next();
					ItemValue t2=(ItemValue)t.attributes.get(num);
					boolean b=true;
					// Quantity policy of the target database. The Nieujemne case changes the shared
					// ItemValue itself, so later users of t.attributes see zero in place of the negative amount.
					// Other modes leave the quantity unchanged.
					switch (source2.getMode()) {
						// Ujemne ilosci sa zerowane
						case Nieujemne:
							if (t2.amountTo.isNegative()) {
								t2.amountTo = TNumbersFactory.ZERO;
							}
							break;
						// Pomijane sa ilosci niedodatnie
						case TylkoDodatnie:
							if (!t2.amountTo.isPositive()) {
								b=false;
							}
							break;
					}
					// When VAT-change documents are enabled, goods with a VAT change get no repricing line
					// here. Those goods are left to createVatChangeDocs.
					if (paymentPolicy!= VatDocChangeMode.Nie
				 && (t.vatPayer)) {
						b=false;
					}
					if (b) {
						// The key is reused: the first qualifying line for a key creates its document, and
						// later lines add to it.
						VatSummary t3=(VatSummary)hashMap.get(num);
						if (t3==null) {
							t3= ReplDocumentFactory.createTotals();
							t3.mode=0;
							switch (mode) {
								case Zamrozenia:
									t3.totals=source2.createDocument(num,defaultCode,counter2);
									break;
								case Dokumenty:
									t3.totals=source2.createDocumentWithLimit(num,defaultCode,counter2);
									break;
							}
							hashMap.put(num,t3);
						}
						// Tworzenie pozycji dokumentu
						t3.addLine(source2.createAtl(t3.totals.getDokId(),
								t3.mode+1,
								t.number,
								t.priceGroup,
								t2.amountTo,
								t.discount,
								t.openingBalance,
								t.closingBalance,
								t2.amountFrom),source2.getUpdated(),source2.getInserted());
						t3.mode++;
					}
				}
			}
			// Zapis utworzonych dokumentow
			Iterator iterator2=hashMap.keySet().iterator();
			while (iterator2.hasNext()) {
				Integer num=(Integer)iterator2.next();
				VatSummary t4=(VatSummary)hashMap.get(num);
				switch (mode) {
					case Zamrozenia:
						// In Zamrozenia mode a document that received lines is marked active by id. A
						// document with no lines is left as it is in both modes.
						if (t4.mode>0) {
							source2.deleteDocument(t4.totals.getDokId());
						}
						break;
					case Dokumenty:
						if (t4.mode>0) {
							source2.saveMarkdownDocument(t4.totals,t4.getRateTotals());
						}
						break;
				}
			}
			logger.log(Level.INFO,logPrefix+"Tworzenie przecen zakonczone");
		}
		catch(Throwable t4) {
			logger.log(Level.SEVERE,logPrefix+ "[TRunPcmRepl.tworzeniePrzecen] "+t4.getMessage(),t4);
		}
	}

	/**
	 * Utworz dokument zmiany stawki VAT w razie potzreby
	 */
	private void createVatChangeDocs() {
		CalendarDate t=null;
		try {
			if (monitor.getVatDocChangeMode()== VatDocChangeMode.TakZDataKonfiguracji) {
				if (centralInfo.length()>=8) {
					t=DateFactory.parseWithPattern("yyyyMMdd",centralInfo.substring(0,8)).copy();
				}
				if (null==t) {
					if (source2.getMessage().length()>=8) {
						t=DateFactory.parseWithPattern("yyyyMMdd",source2.getMessage().substring(0,8)).copy();
					}
				}
			}
		}
		catch(Throwable t2) {}
		Collections.sort(goods,new CounterpartyNameComparator(this));
		try {
			if (t==null) {
				t=DateFactory.now().copy();
			}
			this.logger.log(Level.INFO,logPrefix+"Sprawdzanie czy nalezy utworzyc dok. zmiany st. vat rozpoczete, data="+t.format2("dd.MM.yyyy")+", ilosc towarow: "+Integer.toString(goods.size()));
			// The return value is the number of documents created. It is used only for the log.
			int i=source2.applyVatRateChanges(t,goods,monitor,defaultCode,counter2);

			this.logger.log(Level.INFO,logPrefix+"Tworzenie dok. zmiany st. vat zakonczone, utworzono dokumentow: "+Integer.toString(i));
		}
		catch(Throwable t2) {
			this.logger.log(Level.SEVERE,logPrefix+"[TRunPcmRepl.tworzenieDokZmianStVat] "+t2.getMessage(),t2);
		}
	}

	/**
	 * Przerywa replikacje wyjatkiem, jesli zostala tymczasowo wstrzymana
	 */
	private void checkNotCancelled() {
		try {
			if (source2.checkSessionTable()) {
				throw new Exception("Replikacja przerwana, OnlineTymczasowoWstrzymany");
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	 }

	/**
	 * Sprawdza, czy na sklepie sa towary/kontrahenci powiazani z centrala,
	 * jesli w centrali sa rekordy SklepTowar/SklepKontrahent
	 */
	private void validateLinks()  {
		try {
			if (centralGoodsMax!=null && centralGoodsMax.intValue()>0) {
				if (source2.countCentralTowar().intValue()==0
								&& source2.countTowar().intValue()>0) {
					String s="Blad: Na sklepie nie ma towarow powiazanych z centrala, ale w centrali sa rekordy w SklepTowar";
					// This is logged at INFO before the throw, so the reason appears in the log even if the
					// caller reports the exception elsewhere.
					logger.log(Level.INFO,logPrefix+s);
					throw new Exception(s);
				}
			}
			if (maxFirmRank!=null && maxFirmRank.intValue()>0) {
				if (source2.countCentralKontrahent().intValue()==0
								&& source2.countKontrahent().intValue()>0) {
					String s="Blad: Na sklepie nie ma kontrahentow powiazanych z centrala, ale w centrali sa rekordy w SklepKontrahent";
					logger.log(Level.INFO,logPrefix+s);
					throw new Exception(s);
				}
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przywraca powiazania towarow, kontrahentow, kont loj. i uzytkownikow
	 */
	private void restoreLinks() {
		restoreGoodsLinks();
		restoreCustomerLinks();
		restoreAccountLinks();
		restoreUserLinks();
		restoreUserLinks();
	}

	/**
	 * Przenies powiazania towarow
	 */
	private void restoreGoodsLinks() {
		// All four restore methods work the same way. They page through central records starting after
		// the last shop id read, stop on CzyOstatnia, log every 500 records, and return quietly when a
		// stop is requested.
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int count=0;
			int i=0;
			logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Towar");
			try {
				while (true) {
					// i is the paging cursor. It starts at 0 and after each page it holds the last
					// SklepTowId seen, so the next call continues after it.
					FieldAccessor t=source.readSklepTowary(i);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("Towary");
					for (int i2=0;i2<t2.size();i2++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
						i=DataUtils.toInt(t3.getObject("SklepTowId"));
						// Odtworz powiazanie towaru sklep-centrala
						if (t3.hasField("CentrTowId") && null!=t3.getObject("CentrTowId")) {
							int i3=DataUtils.toInt(t3.getObject("CentrTowId"));
							source2.setTowarCentrum(i,i3);
						}
						count++;
						if (count%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" powiazan towarow");
						}
						if (isStopRequested()) {
							return;
						}
					}
					// If a page is empty and not marked last, the same cursor is requested again.
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan towarow, zaimportowano: "+Integer.toString(count));
						return;
					}
				}
			}
			catch (Throwable t4) {
				throw new Exception("[przywrocPowiazaniaTowar] "+t4.getMessage(),t4);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przywracanie powiazan pomiedzy SklepKontrahent i CentrKontrahent
	 */
	private void restoreCustomerLinks() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int count=0;
			int i=0;
			logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Kontrahent");
			try {
				while (true) {
					// Paging works as in restoreGoodsLinks, keyed by SklepKontrId.
					FieldAccessor t=source.readSklepKontrahentow(i);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("Kontrahenci");
					for (int i2=0;i2<t2.size();i2++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
						i=DataUtils.toInt(t3.getObject("SklepKontrId"));
						// Odtworz powiazanie kontrahenta sklep-centrala
						if (t3.hasField("CentrKontrId") && null!=t3.getObject("CentrKontrId")) {
							int i3=DataUtils.toInt(t3.getObject("CentrKontrId"));
							source2.setKontrahentCentrum(i,i3);
						}
						count++;
						if (count%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" powiazan kontrahentow");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan kontrahentow, zaimportowano: "+Integer.toString(count));
						return;
					}
				}
			}
			catch (Throwable t4) {
				throw new Exception("[przywrocPowiazaniaKontrahent] "+t4.getMessage(),t4);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przywrocenie powiazania SklepKontoId =< CentrKontoId
	 */
	private void restoreAccountLinks() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int count=0;
			int i=0;
			logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla KontoLoj");
			try {
				while (true) {
					// Paging works as in restoreGoodsLinks, keyed by SklepKontoId.
					FieldAccessor t=source.readSklepKontoLoj(i);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("KontaLoj");
					for (int i2=0;i2<t2.size();i2++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
						i=DataUtils.toInt(t3.getObject("SklepKontoId"));
						// Odtworz powiazanie kont loj. sklep-centrala
						if (t3.hasField("CentrKontoId") && null!=t3.getObject("CentrKontoId")) {
							int i3=DataUtils.toInt(t3.getObject("CentrKontoId"));
							source2.setKontoCentrum(i,i3);
						}
						count++;
						if (count%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" kont loj.");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan kont loj., zaimportowano: "+Integer.toString(count));
						return;
					}
				}
			}
			catch (Throwable t4) {
				throw new Exception("[przywrocPowiazaniaKontoLoj] "+t4.getMessage(),t4);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przywocenie powiazania SklepUzId =< CentrUzId
	 */
	private void restoreUserLinks() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int count=0;
			int i=0;
			logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Uzytkownik");
			try {
				while (true) {
					// Paging works as in restoreGoodsLinks, keyed by SklepUzId.
					FieldAccessor t=source.readSklepUzytkownicy(i);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("SklepUzytkownicy");
					for (int i2=0;i2<t2.size();i2++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
						i=DataUtils.toInt(t3.getObject("SklepUzId"));
						// Odtworz powiazanie uzytkownika sklep-centrala
						if (t3.hasField("CentrUzId") && null!=t3.getObject("CentrUzId")) {
							int i3=DataUtils.toInt(t3.getObject("CentrUzId"));
							source2.setUzytkownikCentrum(i,i3);
						}
						count++;
						if (count%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" uzytkownikow");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan uzytkownikow, zaimportowano: "+Integer.toString(count));
						return;
					}
				}
			}
			catch (Throwable t4) {
				throw new Exception("[przywrocPowiazaniaUzytkownik] "+t4.getMessage(),t4);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sprawdza czy numery id towarow, kontrahentow i dokumentow sa zgodne
	 * pomiedzy sklepem a centrala.
	 * =True => wartosci zgodne,
	 * =False => Wykryto niezgodne wartosci
	 */
	private boolean checkIdsMatch()  {
		try {
			boolean b=true;
			try {
				// The check runs only when all three central maxima are known. Otherwise the method
				// returns true.
				if (maxFirmRank!=null && centralGoodsMax!=null && centralDocMax!=null) {
					// A shop table with no rows gives null, which is treated as 0. So any positive central
					// maximum then counts as a mismatch.
					Integer i=source2.getMaxTowId();
					if (i==null) {
						i=0;
					}
					Integer i2=source2.getMaxKontrId();
					if (i2==null) {
						i2=0;
					}
					Integer i3=source2.getMaxDokId();
					if (i3==null) {
						i3=0;
					}

					int i4=1;

					// A mismatch means a shop maximum is lower than the central one. A higher shop maximum
					// still passes. For example, shop 120 against central 100 passes, while shop 80 against
					// central 100 fails.
					if (i.intValue()<centralGoodsMax.intValue()) {
						i4=0;
					}
					if (i2.intValue()<maxFirmRank.intValue()) {
						i4=0;
					}
					if (i3.intValue()<centralDocMax.intValue()) {
						i4=0;
					}

					if (i4==0) {
						b=false;
						logger.log(Level.INFO,logPrefix+"Wykryto niezgodne wartosci id pomiedzy sklepem a centrala");
						logger.log(Level.INFO,logPrefix+" SklepMaxTowId="+i.toString()+" : CentralaMaxTowId="+centralGoodsMax.toString());
						logger.log(Level.INFO,logPrefix+" SklepMaxKontrId="+i2.toString()+" : CentralaMaxKontrId="+maxFirmRank.toString());
						logger.log(Level.INFO,logPrefix+" SklepMaxDokId="+i3.toString()+" : CentralaMaxDokId="+centralDocMax.toString());
						logger.log(Level.INFO,logPrefix+"Uruchamiam odtwarzanie bazy sklepu");
					}
				}
			}
			catch (Throwable t3) {
					throw new Exception(t3.getMessage(),t3);
			}
			return b;
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Zwraca zakres odtwarzania
	 */
	private ReplayMode getScope() {
		return mode2;
	}

	/**
	 * Odtwarzanie bazy danych sklepu z danych centrali
	 */
	private void synchronize(ReplayMode scope) throws Exception {
		// i marks the restore path. When it is 1, store ids are loaded first and the centre-based
		// document imports below are used in place of the shop-based ones.
		int i=0;
		if (fastMode && (source2.isPrtMagMode() || source2.isDbReplicated())) {
			i=1;
			loadRestoreStoreIds();
		}
		if (source2.isShiftModuleEnabled() && shiftDataEnabled) {
			importStoreConsents();
			importStorePersonTypes();
		}
		// Master data is imported before documents, and customers and goods come first, so that
		// documents imported later can refer to them.
		importCustomers();
		if (source2.isLoyaltyEnabled() && centralLoyaltyEnabled) {
			importAccounts();
		}
		importArticles2();
		importWarehouses();
		importGoods(false);
		importCurrencies2();
		if (source2.isLoyaltyEnabled() && centralLoyaltyEnabled) {
			importCashRegisters();
		}
		importRules();
		importRoles();
		importUsers();

		if (i!=0) {
			restoreStores();
			importCentreDocuments(scope);
			// With ReplayMode.Brak only documents are imported. Settlements, dependencies and detail
			// imports are skipped.
			if (scope!= ReplayMode.Brak) {
				replayCentreSettlements();
				replayCentreDependencies();
			}
			if (source2.isCenyMag()) {
				// A full replay is requested only when the scope is Pelne.
				replayCentrePrtMag(scope== ReplayMode.Pelne);
				if (scope!= ReplayMode.Brak) {
					importSalesDetailsForShops();
					importMovementDetailsForShops();
					importDailySettlementsForShops(true);
				}
			}
		}
		else {
			importShopDocuments(scope);
			if (scope!= ReplayMode.Brak) {
				replaySettlements();
				replayDependencies();
			}
			if (source2.isCenyMag()) {
				replayPrtMag(scope== ReplayMode.Pelne);
				if (scope!= ReplayMode.Brak) {
					importSalesDetails();
					importMovementDetails();
					importDailySettlements(true);
				}
			}
		}

		// The session is closed only when every step above returns normally. An exception skips it.
		source2.closeSession(batch2);
	}

	/**
	 * Przenies klientow z bazy centrali do bazy sklepu
	 */
	private void importCustomers() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int i=0;
			// The import resumes after the highest customer id already in the shop, so rows restored
			// earlier are not requested again. An empty table gives null, which is treated as 0.
			Integer i2=source2.getMaxKontrId();
			if (i2==null) {
				i2=0;
			}
			logger.log(Level.INFO,logPrefix+"Odtwarzanie kontrahentow dla SklepKontrId > "+i2.toString());
			try {
				while (true) {
					FieldAccessor t=source.readSklepKontrahentow(i2);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("Kontrahenci");
					for (int i3=0;i3<t2.size();i3++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
						i2=DataUtils.toInt(t3.getObject("SklepKontrId"));
						source2.importKontrahent(t3,null);
						i++;
						if (i%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" kontrahentow");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania kontrahentow, zaimportowano: "+Integer.toString(i));
						return;
					}
				}
			}
			catch (Throwable t5) {
				throw new Exception("[importSklepKontrahentow] "+t5.getMessage(),t5);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przenies konta loj. z bazy centralnej do bazy sklepu
	 */
	private void importAccounts() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int i=0;
			// The import resumes after the highest loyalty-account id in the shop. Null is treated as 0.
			Integer i2=source2.getMaxKontoLojId();
			if (i2==null) {
				i2=0;
			}
			logger.log(Level.INFO,logPrefix+"Odtwarzanie kont loj. dla SklepKontoId > "+i2.toString());
			try {
				while (true) {
					FieldAccessor t=source.readSklepKontoLoj(i2);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("KontaLoj");
					for (int i3=0;i3<t2.size();i3++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
						i2=DataUtils.toInt(t3.getObject("SklepKontoId"));
						source2.importKonto(t3);
						i++;
						if (i%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" kont loj.");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania kont loj., zaimportowano: "+Integer.toString(i));
						return;
					}
				}
			}
			catch (Throwable t5) {
				throw new Exception("[importSklepKontoLoj] "+t5.getMessage(),t5);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}

	/**
	 * Przenies artykuly z bazy centralnej do bazy sklepu
	 */
	private void importArticles2() {
		try {
			if (isStopRequested()) {
				return;
			}
			boolean b=false;
			int i=0;
			// Unlike the other imports, this always starts from id 0, so every article is requested on
			// each run.
			Integer i2 =0;
			logger.log(Level.INFO,logPrefix+"Odtwarzanie artykulow dla SklepArtId > "+i2.toString());
			try {
				while (true) {
					FieldAccessor t=source.readSklepArtykuly(i2);
					b=t.getBoolean("CzyOstatnia");
					ValueList3 t2=t.getTable("Artykuly");
					for (int i3=0;i3<t2.size();i3++) {
						FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
						i2=DataUtils.toInt(t3.getObject("SklepArtId"));
						source2.importSklepArtykul(t3);
						i++;
						if (i%500==0) {
							logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" artykulow");
						}
						if (isStopRequested()) {
							return;
						}
					}
					if (b) {
						logger.log(Level.INFO,logPrefix+"Koniec odtwarzania artykulow, zaimportowano: "+Integer.toString(i));
						return;
					}
				}
			}
			catch (Throwable t4) {
				throw new Exception("[importSklepArtykuly] "+t4.getMessage(),t4);
			}
		}catch (Throwable t){
			throw sneakyThrow(t);
		}
	}



	private void importWarehouses() throws Exception {

		if (isStopRequested()) return;

		// Counts the warehouses saved in this run. It drives the progress log every 500 records,
		// at 500, 1000 and so on.
		int batchSizeWarehouses = 0;
		// Paging key: each request asks for warehouses with an id above this value. It starts at
		// 0, so all of them are fetched again.
		int sklepMagId = 0;

		logger.log(Level.INFO, logPrefix + "Odtwarzanie magazynow dla SklepMagId > " + sklepMagId);

		try {

			for (;;) {

				FieldAccessor sklepMagObject = source.getStoreWarehouses(sklepMagId);
				boolean isLast = sklepMagObject.getBoolean("CzyOstatnia");
				ValueList3 sklepMagList = sklepMagObject.getList("Magazyny");

				for (int i = 0; i < sklepMagList.size(); i++) {

					FieldAccessor sklepMagRecord = (FieldAccessor) sklepMagList.getItem(i);
					// The key moves to the last record's id, so the next page continues after it.
					// The source has to return records in ascending id order, or records would be
					// skipped or fetched twice.
					sklepMagId = DataUtils.toInt(sklepMagRecord.getObject("SklepMagId"));

					source2.saveStoreWarehouse(sklepMagRecord);

					batchSizeWarehouses++;

					if (batchSizeWarehouses % 500 == 0) {

						logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeWarehouses) + " magazynow");
					}

					if (isStopRequested()) return;

				}

				// The loop ends only on the CzyOstatnia flag. An empty page that lacks the flag
				// would request the same id forever.
				if (isLast) break;

			}

			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania magazynow, zaimportowano: " + Integer.toString(batchSizeWarehouses));

		} catch (Throwable err) {
			throw new Exception("[importSklepMagazyny] " + err.getMessage(), err);
		}

	}

	private void importCashRegisters() throws Exception {

		if (isStopRequested()) return;

		int batchSizeCashRegisters = 0;
		int sklepKasaId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie kas dla SklepKasaId > " + sklepKasaId);

		try {

			for (;;) {

				FieldAccessor sklepKasyObject = this.source.getStoreCashRegisters(sklepKasaId);
				boolean isLast = sklepKasyObject.getBoolean("CzyOstatnia");
				ValueList3 sklepKasyList = sklepKasyObject.getList("Kasy");

				for (int i = 0; i < sklepKasyList.size(); i++) {

					FieldAccessor sklepKasaRecord = (FieldAccessor) sklepKasyList.getItem(i);
					sklepKasaId = DataUtils.toInt(sklepKasaRecord.getObject("SklepKasaId"));
					this.source2.saveStoreCashRegister(sklepKasaRecord);

					batchSizeCashRegisters++;

					if (batchSizeCashRegisters % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeCashRegisters) + " kas");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania kas, zaimportowano: " + Integer.toString(batchSizeCashRegisters));

		} catch (Throwable err) {
			throw new Exception("[importSklepKasy] " + err.getMessage(), err);
		}

	}

	/**
	 * Reads goods pages from the remote source into the local store. With incremental false,
	 * paging starts after the highest local SklepTowId and every record is saved. With incremental
	 * true, paging starts from 0: records above the old local maximum are saved, and the ones at
	 * or below it are only checked against local data.
	 */
	private void importGoods(boolean incremental) throws Exception {

		if (isStopRequested()) return;

		int batchSizeGoods = 0;
		Integer maxSklepTowId = this.source2.getMaxStoreGoodsId();
		// A null maximum means no local goods yet, so paging begins after id 0.
		int sklepTowId3 = maxSklepTowId == null ? 0 : maxSklepTowId;
		// The names read inverted: the incremental pass restarts at 0, so it can check existing
		// goods, and the non-incremental pass resumes after the local maximum. Example: with a
		// local maximum of 1200, incremental asks for ids above 0 and saves only ids above 1200;
		// non-incremental asks for ids above 1200.
		int sklepTowId = incremental ? 0 : sklepTowId3;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie towarow dla SklepTowId > " + sklepTowId);

		try {

			for (;;) {

				FieldAccessor sklepTowaryObject = this.source.getStoreGoods(sklepTowId);
				boolean isLast = sklepTowaryObject.getBoolean("CzyOstatnia");
				ValueList3 sklepTowaryList = sklepTowaryObject.getList("Towary");

				for (int i = 0; i < sklepTowaryList.size(); i++) {

					FieldAccessor sklepTowarRecord = (FieldAccessor) sklepTowaryList.getItem(i);
					sklepTowId = DataUtils.toInt(sklepTowarRecord.getObject("SklepTowId"));

					if (incremental) {

						// sklepTowId3 stays fixed at the local maximum read before the loop, so
						// goods saved during this pass never move the boundary.
						if (sklepTowId > sklepTowId3) {

							this.source2.saveStoreGoods(sklepTowarRecord);

						} else {

							// already present locally: only verify that the CKU matches
							String cku = sklepTowarRecord.getString("Cku");

							// An empty Cku skips the check, so a record with no code never stops
							// the import.
							if (cku.length() > 0) {

								CodeRepository item = this.source2.getGoodsById(sklepTowId);

								if (item != null) {

									// The comparison ignores case, so "abc1" and "ABC1" count as
									// equal. Any other mismatch throws and aborts the whole goods
									// import, because it is wrapped by the catch below.
									if (item.getCku().compareToIgnoreCase(cku) != 0) {
										throw new Exception("Wykryto niespojnosc danych towarow, w SklepTowar towar o TowId=" + Integer.toString(sklepTowId) + " ma CKU=" + cku + ", a na sklepie ma CKU=" + item.getCku());
									}

								}

							}

						}

					} else {

						this.source2.saveStoreGoods(sklepTowarRecord);

					}

					batchSizeGoods++;

					if (batchSizeGoods % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeGoods) + " towarow");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania towarow, zaimportowano: " + Integer.toString(batchSizeGoods));

		} catch (Throwable err) {
			throw new Exception("[importSklepTowarow] " + err.getMessage(), err);
		}

	}

	private void importCurrencies2() throws Exception {

		if (isStopRequested()) return;

		int batchSizeCurrencies = 0;
		int sklepWalId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie walut dla SklepWalId > " + sklepWalId);

		try {

			for (;;) {

				FieldAccessor sklepWalutyObject = this.source.getStoreCurrencies(sklepWalId);
				boolean isLast = sklepWalutyObject.getBoolean("CzyOstatnia");
				ValueList3 sklepWalutyList = sklepWalutyObject.getList("Waluty");

				for (int i = 0; i < sklepWalutyList.size(); i++) {

					FieldAccessor sklepWalutaRecord = (FieldAccessor) sklepWalutyList.getItem(i);
					sklepWalId = DataUtils.toInt(sklepWalutaRecord.getObject("SklepWalId"));
					this.source2.saveStoreCurrency(sklepWalutaRecord);

					batchSizeCurrencies++;

					if (batchSizeCurrencies % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeCurrencies) + " walut");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania walut, zaimportowano: " + Integer.toString(batchSizeCurrencies));

		} catch (Throwable err) {
			throw new Exception("[importSklepWaluty] " + err.getMessage(), err);
		}

	}

	private void importRules() throws Exception {

		if (isStopRequested()) return;

		int batchSizeRules = 0;

		Integer maxSklepRegulaId = this.source2.getMaxStoreRuleId();
		// Rules resume after the highest local rule id, so only new rules are fetched. A null
		// maximum means a start from 0.
		int sklepRegulaId2 = maxSklepRegulaId == null ? 0 : maxSklepRegulaId;

		int sklepRegulaId = sklepRegulaId2;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie regul dla SklepRegulaId > " + sklepRegulaId);

		try {

			for (;;) {

				FieldAccessor sklepRegulyObject = this.source.getStoreRules(sklepRegulaId);
				boolean isLast = sklepRegulyObject.getBoolean("CzyOstatnia");
				ValueList3 sklepRegulyList = sklepRegulyObject.getList("Reguly");

				for (int i = 0; i < sklepRegulyList.size(); i++) {

					FieldAccessor regulaRecord = (FieldAccessor) sklepRegulyList.getItem(i);
					sklepRegulaId = DataUtils.toInt(regulaRecord.getObject("SklepRegulaId"));
					this.source2.saveStoreRule(regulaRecord);

					batchSizeRules++;

					if (batchSizeRules % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeRules) + " regul");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania regul, zaimportowano: " + Integer.toString(batchSizeRules));

		} catch (Throwable err) {
			throw new Exception("[importSklepRegula] " + err.getMessage(), err);
		}

	}

	private void importRoles() throws Exception {

		if (isStopRequested()) return;

		int batchSizeRoles = 0;
		int sklepRolaId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie rol dla SklepRolaId > " + sklepRolaId);

		try {

			for (;;) {

				FieldAccessor sklepRoleObject = this.source.getStoreRoles(sklepRolaId);
				boolean isLast = sklepRoleObject.getBoolean("CzyOstatnia");
				ValueList3 sklepRoleList = sklepRoleObject.getList("SklepRola");

				for (int i = 0; i < sklepRoleList.size(); i++) {

					FieldAccessor sklepRolaRecord = (FieldAccessor) sklepRoleList.getItem(i);
					sklepRolaId = DataUtils.toInt(sklepRolaRecord.getObject("SklepRolaId"));
					this.source2.saveStoreRole(sklepRolaRecord);

					batchSizeRoles++;

					if (batchSizeRoles % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeRoles) + " rol");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania rol, zaimportowano: " + Integer.toString(batchSizeRoles));

		} catch (Throwable err) {
			throw new Exception("[importSklepRole] " + err.getMessage(), err);
		}

	}

	private void importUsers() throws Exception {

		if (isStopRequested()) return;

		int batchSizeUsers = 0;
		int sklepUzId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie uzytkownikow dla SklepUzId > " + sklepUzId);

		try {

			for (;;) {

				FieldAccessor sklepUzytkownicyObject = this.source.getStoreUsers(sklepUzId);
				boolean isLast = sklepUzytkownicyObject.getBoolean("CzyOstatnia");
				ValueList3 sklepUzytkownicyList = sklepUzytkownicyObject.getList("SklepUzytkownicy");

				for (int i = 0; i < sklepUzytkownicyList.size(); i++) {

					FieldAccessor sklepUzytkownikRecord = (FieldAccessor) sklepUzytkownicyList.getItem(i);
					sklepUzId = DataUtils.toInt(sklepUzytkownikRecord.getObject("SklepUzId"));
					this.source2.saveStoreUser(sklepUzytkownikRecord);

					batchSizeUsers++;

					if (batchSizeUsers % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSizeUsers) + " uzytkownikow");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania uzytkownikow, zaimportowano: " + Integer.toString(batchSizeUsers));

		} catch (Throwable err) {
			throw new Exception("[importSklepUzytkownicy] " + err.getMessage(), err);
		}

	}

	private void importStorePersonTypes() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		int sklepTypOsId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie TypOs dla SklepTypOsId > " + sklepTypOsId);

		try {

			for (;;) {

				FieldAccessor sklepTypOsObject = this.source.getStorePersonTypes(sklepTypOsId);
				boolean isLast = sklepTypOsObject.getBoolean("CzyOstatnia");
				ValueList3 sklepTypOsList = sklepTypOsObject.getList("SklepTypOs");

				for (int i = 0; i < sklepTypOsList.size(); i++) {

					FieldAccessor sklepTypOsRecord = (FieldAccessor) sklepTypOsList.getItem(i);
					sklepTypOsId = DataUtils.toInt(sklepTypOsRecord.getObject("SklepTypOsId"));
					this.source2.saveStorePersonType(sklepTypOsRecord);

					batchSize++;

					if (batchSize % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSize) + " TypOs");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania TypOs, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importSklepTypOs] " + err.getMessage(), err);
		}

	}

	private void importShiftPersonTypes() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		int typOsId = 0;
		// The shift must be set before this runs, because it is dereferenced for the log line
		// without a null check.
		CalendarDate shift = this.shift;

		this.logger.log(Level.INFO, logPrefix + "Odczyt TypOs dla Zmiana > " + shift.toString());

		try {

			for (;;) {

				FieldAccessor bufferOut = this.source.getPersonTypes(shift, typOsId);
				// Paging is the same as in the store imports, but it is limited to records changed
				// after the shift time.
				boolean isLast = bufferOut.getBoolean("CzyOstatnia");
				ValueList3 bufferList = bufferOut.getList("TypOs");

				for (int i = 0; i < bufferList.size(); i++) {

					FieldAccessor bufferRecord = (FieldAccessor) bufferList.getItem(i);
					typOsId = DataUtils.toInt(bufferRecord.getObject("TypOsId"));

					this.source2.savePersonType(bufferRecord);

					batchSize++;

					if (batchSize % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " TypOs");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec importu TypOs, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importTypOs] " + err.getMessage(), err);
		}

	}

	private void saveShiftPersonTypes() throws DataExchangeException2, DbException, DataException {

		if (isStopRequested()) return;

		int batchSize = 0;
		// A full import sends everything changed since the shift time; otherwise it sends only
		// what changed since the last change time.
		CalendarDate myTime = this.fullImport ? this.shift : this.newImportTime;

		RefreshableView cursor = this.source2.getChangedPersonTypes(myTime);

		try {

			while (cursor.next()) {

				FieldAccessor record = cursor.getModel();

				this.source.sendPersonType(record);

				batchSize++;

				if (isStopRequested()) return;

			}

			this.logger.log(Level.INFO, logPrefix + "Zapisano TypOs: " + Integer.toString(batchSize));

		} finally {
			// The cursor is closed in finally, so an early return on a stop request or a send
			// failure still releases it.
			cursor.close();
		}
	}

	private void importKthParams() throws Exception {

		if (isStopRequested()) return;

		if (!KthParam.isTableExists() || !ParamValue.isParamsEnabled()) return;
		if (!KthParam.isCentrLinked() || !ParamValue.isCentralIdEnabled()) return;

		int batchSize = 0;
		int kthParId = 0;
		CalendarDate shift = this.shift;

		this.logger.log(Level.INFO, logPrefix + "Odczyt KthParam dla Zmiana > " + shift.toString());

		try {

			this.source2.beginKthParamImport();

			boolean noChanges;

			for (;;) {

				FieldAccessor bufferOut = this.source.getKthParams(shift, kthParId);
				boolean isLast = bufferOut.getBoolean("CzyOstatnia");
				// BrakZmian on any page ends the loop. The list on that page is not read, even if
				// isLast is false.
				noChanges = bufferOut.getBoolean("BrakZmian");

				if (!noChanges) {

					ValueList3 bufferList = bufferOut.getList("KthParam");

					for (int i = 0; i < bufferList.size(); i++) {

						FieldAccessor bufferRecord = (FieldAccessor) bufferList.getItem(i);
						kthParId = DataUtils.toInt(bufferRecord.getObject("KthParId"));

						this.source2.saveKthParam(bufferRecord);

						batchSize++;

						if (batchSize % 500 == 0) {
							this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " KthParam");
						}

						if (isStopRequested()) return;

					}

				}

				if (isLast || noChanges) break;

			}

			// endKthParamImport runs only when the last page fetched carried changes. A run with
			// no changes at all, or one that ends on a BrakZmian page, calls begin without end. A
			// stop request also returns before end is called.
			if (!noChanges) {
				this.source2.endKthParamImport();
			}

			this.logger.log(Level.INFO, logPrefix + "Koniec importu KthParam, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importKthParam] " + err.getMessage(), err);
		}

	}

	private void importStoreConsents() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		int sklepZgId = 0;

		this.logger.log(Level.INFO, logPrefix + "Odtwarzanie Zgoda dla SklepZgId > " + sklepZgId);

		try {

			for (;;) {

				FieldAccessor sklepZgodyObject = this.source.getStoreConsents(sklepZgId);
				boolean isLast = sklepZgodyObject.getBoolean("CzyOstatnia");
				ValueList3 sklepZgodyList = sklepZgodyObject.getList("SklepZgoda");

				for (int i = 0; i < sklepZgodyList.size(); i++) {

					FieldAccessor sklepZgodaRecord = (FieldAccessor) sklepZgodyList.getItem(i);
					sklepZgId = DataUtils.toInt(sklepZgodaRecord.getObject("SklepZgId"));
					this.source2.saveStoreConsent(sklepZgodaRecord);

					batchSize++;

					if (batchSize % 500 == 0) {

						this.logger.log(Level.INFO, logPrefix + "  Odtworzono " + Integer.toString(batchSize) + " Zgoda");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Zgoda, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importSklepZgoda] " + err.getMessage(), err);
		}

	}

	private void importShiftConsents() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		int zgId = 0;
		CalendarDate shift = this.shift;

		this.logger.log(Level.INFO, logPrefix + "Odczyt Zgoda dla Zmiana > " + shift.toString());

		try {

			for (;;) {

				FieldAccessor bufferOut = this.source.getConsents(shift, zgId);
				boolean isLast = bufferOut.getBoolean("CzyOstatnia");
				ValueList3 bufferList = bufferOut.getList("Zgoda");

				for (int i = 0; i < bufferList.size(); i++) {

					FieldAccessor bufferRecord = (FieldAccessor) bufferList.getItem(i);
					zgId = DataUtils.toInt(bufferRecord.getObject("ZgId"));

					this.source2.saveConsent(bufferRecord);

					batchSize++;

					if (batchSize % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " Zgoda");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec importu Zgoda, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importZgoda] " + err.getMessage(), err);
		}

	}

	private void saveShiftConsents() throws DataExchangeException2, DbException, DataException {

		if (isStopRequested()) return;

		int batchSize = 0;
		CalendarDate myTime = this.fullImport ? this.shift : this.newImportTime;

		RefreshableView cursor = this.source2.getChangedConsents(myTime);

		try {

			while (cursor.next()) {

				FieldAccessor record = cursor.getModel();
				this.source.sendConsent(record);

				batchSize++;

				if (isStopRequested()) return;

			}

			this.logger.log(Level.INFO, logPrefix + "Zapisano Zgoda: " + Integer.toString(batchSize));

		} finally {
			cursor.close();
		}
	}

	private void importConsentStates() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		int stanKontrId = 0;
		int stanZgId = 0;
		CalendarDate shift = this.shift;

		this.logger.log(Level.INFO, logPrefix + "Odczyt StanZgody dla Zmiana > " + shift.toString());

		try {

			for (;;) {

				// Paging for consent states is keyed on the pair (KontrId, ZgId), taken from the
				// last record received, so the source must return records ordered by that pair.
				FieldAccessor bufferOut = this.source.getConsentStates(shift, stanKontrId, stanZgId);
				boolean isLast = bufferOut.getBoolean("CzyOstatnia");
				ValueList3 bufferList = bufferOut.getList("StanZgody");

				for (int i = 0; i < bufferList.size(); i++) {

					FieldAccessor bufferRecord = (FieldAccessor) bufferList.getItem(i);
					// Both keys are taken from every record, so after a page they always hold the
					// last record's pair.
					stanZgId = DataUtils.toInt(bufferRecord.getObject("ZgId"));
					stanKontrId = DataUtils.toInt(bufferRecord.getObject("KontrId"));

					this.source2.saveConsentState(bufferRecord);

					batchSize++;

					if (batchSize % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " StanZgody");
					}

					if (isStopRequested()) return;

				}

				if (isLast) break;

			}

			this.logger.log(Level.INFO, logPrefix + "Koniec importu StanZgody, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importZgoda] " + err.getMessage(), err);
		}

	}

	private void importCodeDefinitions() throws Exception {

		if (isStopRequested()) return;

		int batchSize = 0;
		CalendarDate shift = this.shift;

		this.logger.log(Level.INFO, logPrefix + "Odczyt DefinicjaKodu dla Zmiana > " + shift.toString());

		try {

			// Code definitions come in a single response with no paging, so CzyOstatnia is not
			// read here.
			FieldAccessor bufferOut = this.source.getCodeDefinitions(shift);
			ValueList3 bufferList = bufferOut.getList("DefinicjaKodu");

			for (int i = 0; i < bufferList.size(); i++) {

				FieldAccessor bufferRecord = (FieldAccessor) bufferList.getItem(i);
				this.source2.saveCodeDefinition(bufferRecord);

				batchSize++;

				if (batchSize % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + Integer.toString(batchSize) + " DefinicjaKodu");
				}

				if (isStopRequested()) return;

			}

			// Finishing runs only after the whole list is saved. A stop request returns earlier
			// and skips it.
			this.source2.finishCodeDefinitionImport();
			this.logger.log(Level.INFO, logPrefix + "Koniec importu DefinicjaKodu, zaimportowano: " + Integer.toString(batchSize));

		} catch (Throwable err) {
			throw new Exception("[importDefinicjaKodu] " + err.getMessage(), err);
		}

	}

	private void saveCodeDefinitions() throws DataExchangeException2, DbException {

		if (isStopRequested()) return;

		int batchSize = 0;
		CalendarDate myTime = this.fullImport ? this.shift : this.newImportTime;

		// The whole changed list is loaded into memory before sending, unlike the cursor-based
		// senders.
		ValueList3 records = this.source2.getChangedCodeDefinitions(myTime).getTable("DefinicjaKodu");

		int i = 0;

		while (i < records.size()) {

			FieldAccessor record = (FieldAccessor) records.getItem(i);
			this.source.sendCodeDefinition(record);

			batchSize++;

			if (isStopRequested()) return;

			i++;

		}

		this.logger.log(Level.INFO, logPrefix + "Zapisano DefinicjaKodu: " + Integer.toString(batchSize));

	}



	/**
	 * The central keeps no shift settings of its own for the shops, so nothing is sent here.
	 */
	private void exportShiftSettings() {
	}

	@SneakyThrows
	private void exportShiftChanges() {
		if (isStopRequested()) {
			return;
		}
		int i = 0;
		// In a full import the lower bound is shift rather than change, so more events are resent.
		CalendarDate ds = centralTime;
		if (fullImport) {
			ds = shift;
		}
		RefreshableView dbs = null;
		try {
			StructValue tbl = new StructValue(DataType4.STRUCT);
			dbs = source2.findEventsSince(ds);
			while (dbs.next()) {
				tbl.add(dbs.getModel());
				// Rows are sent in batches of 100; the remainder after the loop is sent once, so
				// 250 rows make three calls of 100, 100 and 50.
				if (tbl.size() >= 100) {
					FieldStruct qr = new FieldStruct();
					qr.setTable("ZdarzOs", tbl);
					source.sendZdarzOsZeSklepu(qr);
					tbl = new StructValue(DataType4.STRUCT);
				}
				if (isStopRequested()) {
					// An early return skips sending the partial batch still buffered in tbl; the
					// finally block still releases the view.
					return;
				}
				i++;
				if (i % 100 == 0) {
					logger.log(Level.INFO, logPrefix + "Zapisano ZdarzOs: " + i);
				}
			}
			if (tbl.size() > 0) {
				FieldStruct qr = new FieldStruct();
				qr.setTable("ZdarzOs", tbl);
				source.sendZdarzOsZeSklepu(qr);
			}
			logger.log(Level.INFO, logPrefix + "Zapisano ZdarzOs: " + i);
		} catch (Throwable ex) {
			throw new Exception("[exportZdarzOsZeSklepu] " + ex.getMessage(), ex);
		} finally {
			// Only the last view assigned to dbs is released here; in exportKthParams the bank view is
			// replaced by the account view before this point.
			if (dbs != null) {
				dbs.close();
			}
		}
	}

	@SneakyThrows
	private void exportKthParams() {
		if (isStopRequested()) {
			return;
		}

		// Export is skipped unless both the bank and the bank-account tables exist, because both
		// tables are sent in one pass.
		if (!Bank.isBankTableExists() || !BankAccount.isTableExists()) {
			return;
		}

		int i = 0;
		CalendarDate ds = centralTime;
		if (fullImport) {
			ds = shift;
		}
		RefreshableView dbs = null;
		try {
			StructValue tbl = new StructValue(DataType4.STRUCT);
			dbs = source2.findBanksSince(ds);
			while (dbs.next()) {
				tbl.add(dbs.getModel());
				if (tbl.size() >= 100) {
					FieldStruct qr = new FieldStruct();
					qr.setTable("Bank", tbl);
					source.sendBankiZeSklepu(qr);
					tbl = new StructValue(DataType4.STRUCT);
				}
				if (isStopRequested()) {
					return;
				}
				i++;
				if (i % 100 == 0) {
					logger.log(Level.INFO, logPrefix + "Zapisano Bank: " + i);
				}
			}
			if (tbl.size() > 0) {
				FieldStruct qr = new FieldStruct();
				qr.setTable("Bank", tbl);
				source.sendBankiZeSklepu(qr);
			}
			logger.log(Level.INFO, logPrefix + "Zapisano Bank: " + i);

			tbl = new StructValue(DataType4.STRUCT);
			dbs.close();
			dbs = null;
			dbs = source2.findBankAccountsSince(ds);
			while (dbs.next()) {
				tbl.add(dbs.getModel());
				if (tbl.size() >= 100) {
					FieldStruct qr = new FieldStruct();
					qr.setTable("KontoBankowe", tbl);
					source.sendKontaBankoweZeSklepu(qr);
					tbl = new StructValue(DataType4.STRUCT);
				}
				if (isStopRequested()) {
					return;
				}
				// i is not reset after the bank loop, so the KontoBankowe log shows banks and
				// accounts together.
				i++;
				if (i % 100 == 0) {
					logger.log(Level.INFO, logPrefix + "Zapisano KontoBankowe: " + i);
				}
			}
			if (tbl.size() > 0) {
				FieldStruct qr = new FieldStruct();
				qr.setTable("KontoBankowe", tbl);
				source.sendKontaBankoweZeSklepu(qr);
			}
			logger.log(Level.INFO, logPrefix + "Zapisano KontoBankowe: " + i);
		} catch (Throwable ex) {
			throw new Exception("[exportBankZeSklepu] " + ex.getMessage(), ex);
		} finally {
			if (dbs != null) {
				dbs.close();
			}
		}
	}

	private void importBanks() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}

		int i = 0;
		int id = 0;
		CalendarDate dt = shift;
		logger.log(Level.INFO, logPrefix + "Odczyt bankow dla Zmiana > " + dt.toString());
		while (true) {
			// Pages are requested by Zmiana date and the last id returned (OstBankId), starting
			// from 0; the loop ends only when CzyOstatnia is true.
			FieldAccessor res = source.readBanki(dt, id);
			boolean last = res.getBoolean("CzyOstatnia");
			ValueList3 tbl = res.getTable("Bank");
			id = res.getInteger("OstBankId");
			for (int j = 0; j < tbl.size(); j++) {
				FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
				source2.saveBank(row);
				i++;
				if (isStopRequested()) {
					return;
				}
			}
			if (last) {
				break;
			}
		}
		// deleteBank runs only after every page has been read; a stop request returns earlier and
		// skips it.
		source2.deleteBank();
		logger.log(Level.INFO, logPrefix + "Koniec importu bankow, zaimportowano: " + i);
	}

	private void importBankAccounts() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}

		int i = 0;
		int id = 0;
		CalendarDate dt = shift;
		logger.log(Level.INFO, logPrefix + "Odczyt kont bankowych dla Zmiana > " + dt.toString());
		while (true) {
			FieldAccessor res = source.readKontaBankowe(dt, id);
			boolean last = res.getBoolean("CzyOstatnia");
			ValueList3 tbl = res.getTable("KontoBankowe");
			id = res.getInteger("OstKBId");
			for (int j = 0; j < tbl.size(); j++) {
				FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
				// Unlike banks, saving an account also receives the replication config.
				source2.saveBankAccount(row, monitor);
				i++;
				if (isStopRequested()) {
					return;
				}
			}
			if (last) {
				break;
			}
		}
		// As with banks, the deletion step follows a completed read only.
		source2.deleteBankAccount();
		logger.log(Level.INFO, logPrefix + "Koniec importu kont bankowych, zaimportowano: " + i);
	}

	private void importPaymentCharges() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}

		int i = 0;
		int id = 0;
		CalendarDate dt = shift;
		logger.log(Level.INFO, logPrefix + "Odczyt oplat dla Zmiana > " + dt.toString());
		while (true) {
			FieldAccessor res = source.readOplata(dt, id);
			boolean last = res.getBoolean("CzyOstatnia");
			ValueList3 tbl = res.getTable("Oplata");
			// The OstOplataId cursor is taken from the response before the rows are saved, so the
			// next request continues after this page.
			id = res.getInteger("OstOplataId");
			for (int j = 0; j < tbl.size(); j++) {
				FieldStruct row = DataUtils.toMutable((FieldAccessor) tbl.getItem(j));
				source2.savePayment(row);
				i++;
				if (isStopRequested()) {
					return;
				}
			}
			if (last) {
				break;
			}
		}
		source2.deletePayment();
		logger.log(Level.INFO, logPrefix + "Koniec importu oplat, zaimportowano: " + i);
	}

	@SneakyThrows
	private void importCentreDocuments(ReplayMode rm) {
		if (isStopRequested()) {
			return;
		}

		int im = 0;
		Integer sdmax = source2.getMaxDokId();
		if (sdmax == null) {
			sdmax = 0;
		}
		for (int i = 0; i < centreShopIds.size(); i++) {
			// The start id is recomputed per centre shop from the local maximum: for a local max
			// of 250, each shop is replayed from id 249 unless the mode is Pelne, which starts at
			// 0.
			int max = sdmax - 1;
			if (rm == ReplayMode.Pelne) {
				max = 0;
			}
			Integer centreShopId = (Integer) centreShopIds.get(i);
			String pre = "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ") CentrSklepId=" + centreShopId;
			logger.log(Level.INFO, logPrefix + pre + " Odtwarzanie dokumentow CentrNaModemach");
			try {
				int c = replayDocuments(centreShopId, max, pre);
				logger.log(Level.INFO, logPrefix + pre + " Koniec odtwarzania dokumentow CentrNaModemach zaimportowano: " + c);
			} catch (Throwable ex) {
				throw new Exception("[importSklepDok] " + ex.getMessage(), ex);
			}
		}
	}

	@SneakyThrows
	private void importShopDocuments(ReplayMode rm) {
		if (isStopRequested()) {
			return;
		}

		int im = 0;
		Integer sdmax = source2.getMaxDokId();
		if (sdmax == null) {
			sdmax = 0;
		}
		Integer mx = centralDocMax;
		if (mx == null) {
			mx = 0;
		}
		// With no replay mode and a central maximum not above the local one (for example 120 vs
		// 120), there is nothing newer to fetch, so the method returns before any remote call.
		if (rm == ReplayMode.Brak && mx <= sdmax) {
			return;
		}
		// Default start is one below the central maximum (for example 120 gives 119); Pelne
		// restarts from 0 and Pelne_Przyrostowe resumes from the local maximum.
		int max = mx - 1;
		switch (rm) {
			case Pelne:
				max = 0;
				break;
			case Pelne_Przyrostowe:
				max = sdmax;
				break;
			default:
				break;
		}

		logger.log(Level.INFO, logPrefix + "Odtwarzanie dokumentow dla SklepId = " + Integer.toString(batch2.getId()));
		try {
			im = replayDocuments(batch2.getId(), max, "");
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania dokumentow, zaimportowano: " + im);
		} catch (Throwable ex) {
			throw new Exception("[importSklepDok] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private int replayDocuments(int srcStoreId, int startId, String pre) {
		int docCount = 0;
		Integer ilDok = 0;

		// Odczytanie ilosci dokumentow do importu
		FieldAccessor f = source.readSklepDokIdIlosc(srcStoreId, startId);
		ilDok = f.getInteger("Ilosc");

		logger.log(Level.INFO, logPrefix + "Odtwarzanie dokumentow dla SklepDokId > " + Integer.toString(startId) + ", do importu: " + Integer.toString(ilDok));

		// The page cursor starts at startId and then follows the last SklepDokId seen, so each
		// readSklepDokId call resumes after the previous page; the Ilosc count read above only
		// feeds the progress log.
		int max = startId;
		try {
			while (true) {
				FieldAccessor res = source.readSklepDokId(srcStoreId, max);
				boolean last = res.getBoolean("CzyOstatnia");
				ValueList3 tbl = res.getTable("Dok");
				for (int j = 0; j < tbl.size(); j++) {
					// max is advanced before the document is saved, so if saving throws, the
					// exception leaves the cursor past this id; a stop request likewise returns
					// with docCount covering only documents saved with their positions.
					max = DataUtils.toInt(((FieldAccessor) tbl.getItem(j)).getObject("SklepDokId"));
					FieldAccessor masterRow = source.readSklepDok(srcStoreId, max);
					DepositDocument sd = source2.saveShopDocument(masterRow);
					// A null result from saveShopDocument skips the document entirely: no
					// positions are read, nothing is deleted and docCount is not increased.
					if (sd != null) {
						RefreshableView dbs2 = source.readSklepPozDok(srcStoreId, max);
						try {
							for (;;) {
								if (!dbs2.next()) {
									break;
								}
								FieldAccessor rr = dbs2.getModel();
								source2.saveShopPosition(sd.getDokId(), rr);
								if (isStopRequested()) {
									// Returning here skips deleteDocumentDetails, so a document
									// stopped mid-way keeps only the positions saved so far.
									return docCount;
								}
							}
						} finally {
							dbs2.close();
						}
						// Runs only after every position row of the document has been saved, with
						// the new local id and the source header row.
						source2.deleteDocumentDetails(sd.getDokId(), masterRow);
						docCount++;
						logger.log(Level.INFO, logPrefix + pre + " Odtworzono dokument (" + Integer.toString(docCount) + " z " + Integer.toString(ilDok) + ") : " + sd.getNrDok());
					}
					if (isStopRequested()) {
						return docCount;
					}
				}
				if (last) {
					break;
				}
			}
		} catch (Throwable ex) {
			throw new Exception("[doImportSklepDok] " + ex.getMessage(), ex);
		}
		return docCount;
	}

	@SneakyThrows
	private void replaySettlements() {
		if (isStopRequested()) {
			return;
		}

		int rozCount = 0;
		int rozProcCount = 0;
		Integer docId = 0;
		Integer kolId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
		try {
			while (true) {
				// The -1 shop id requests settlements for all shops; paging resumes from the
				// (SklepDokId, Kolejnosc) pair of the last row returned.
				FieldAccessor bld = source.readSklepRozlicza(-1, docId, kolId);
				boolean last = bld.getBoolean("CzyOstatnia");
				ValueList3 tbl = bld.getTable("Rozlicza");
				rozProcCount += source2.linkSettlements(tbl);
				rozCount += tbl.size();
				// Progress is logged only when the running total lands on an exact multiple of
				// 1000, so totals that step over such a value log nothing.
				if ((rozCount % 1000) == 0) {
					logger.log(Level.INFO, logPrefix + "  " + String.format("Odtworzono %d (%d) Rozlicza", rozCount, rozProcCount));
				}
				// An empty page leaves the cursor unchanged; the loop then relies on CzyOstatnia
				// to end, otherwise the same request repeats.
				if (tbl.size() > 0) {
					FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
					docId = DataUtils.toInt(r.getObject("SklepDokId"));
					kolId = DataUtils.toInt(r.getObject("Kolejnosc"));
				}
				if (isStopRequested()) {
					return;
				}
				if (last) {
					break;
				}
			}
			logger.log(Level.INFO, logPrefix + " " + String.format("Koniec odtwarzania Rozlicza, zaimportowano: %d (%d)", rozCount, rozProcCount));
		} catch (Throwable ex) {
			throw new Exception("[importSklepRozlicza] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void replayCentreSettlements() {
		if (isStopRequested()) {
			return;
		}

		int rozCount = 0;
		// The docId and kolId cursors are declared outside the shop loop and are not reset, so
		// each following shop starts paging from the last key reached in the previous shop.
		Integer docId = 0;
		Integer kolId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
		try {
			for (int i = 0; i < centreShopIds.size(); i++) {
				Integer centreShopId = (Integer) centreShopIds.get(i);
				for (;;) {
					FieldAccessor bld = source.readSklepRozlicza(centreShopId, docId, kolId);
					boolean last = bld.getBoolean("CzyOstatnia");
					ValueList3 tbl = bld.getTable("Rozlicza");
					source2.linkSettlements(tbl);
					rozCount += tbl.size();
					if ((rozCount % 1000) == 0) {
						logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ") Odtworzono " + rozCount + " Rozlicza");
					}
					if (tbl.size() > 0) {
						FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
						docId = DataUtils.toInt(r.getObject("SklepDokId"));
						kolId = DataUtils.toInt(r.getObject("Kolejnosc"));
					}
					if (isStopRequested()) {
						return;
					}
					if (last) {
						break;
					}
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Rozlicza, zaimportowano: " + rozCount);
		} catch (Throwable ex) {
			throw new Exception("[importCentrNaModemachSklepRozlicza] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void replayDependencies() {
		if (isStopRequested()) {
			return;
		}

		int zalCount = 0;
		int zalProcCount = 0;
		Integer docId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie Zaleznosc");
		try {
			while (true) {
				FieldAccessor bld = source.readSklepZaleznosc(-1, docId);
				boolean last = bld.getBoolean("CzyOstatnia");
				ValueList3 tbl = bld.getTable("Zaleznosc");
				// Here the two counters swap roles compared with replaySettlements: zalCount holds
				// the linked count returned by linkPreviousDocuments, while zalProcCount counts
				// rows received.
				zalCount += source2.linkPreviousDocuments(tbl);
				zalProcCount += tbl.size();
				if ((zalProcCount % 1000) == 0) {
					logger.log(Level.INFO, logPrefix + "  " + String.format("Odtworzono %d (%d) Zaleznosc", zalProcCount, zalCount));
				}
				if (tbl.size() > 0) {
					FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
					docId = DataUtils.toInt(r.getObject("SklepDokId"));
				}
				if (isStopRequested()) {
					return;
				}
				if (last) {
					break;
				}
			}
			logger.log(Level.INFO, logPrefix + " " + String.format("Koniec odtwarzania Zaleznosc, zaimportowano: %d (%d)", zalProcCount, zalCount));
		} catch (Throwable ex) {
			throw new Exception("[importSklepZaleznosc] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void replayCentreDependencies() {
		if (isStopRequested()) {
			return;
		}

		int rozCount = 0;
		// As with settlements, the docId cursor carries over between centre shops rather than
		// restarting at 0.
		Integer docId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie Rozlicza");
		try {
			for (int i = 0; i < centreShopIds.size(); i++) {
				Integer centreShopId = (Integer) centreShopIds.get(i);
				for (;;) {
					FieldAccessor bld = source.readSklepZaleznosc(centreShopId, docId);
					boolean last = bld.getBoolean("CzyOstatnia");
					ValueList3 tbl = bld.getTable("Zaleznosc");
					source2.linkPreviousDocuments(tbl);
					rozCount += tbl.size();
					if ((rozCount % 1000) == 0) {
						logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + rozCount + " Zaleznosc");
					}
					if (tbl.size() > 0) {
						FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
						docId = DataUtils.toInt(r.getObject("SklepDokId"));
					}
					if (isStopRequested()) {
						return;
					}
					if (last) {
						break;
					}
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania Zaleznosc, zaimportowano: " + rozCount);
		} catch (Throwable ex) {
			throw new Exception("[importSklepZaleznosc] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void replayPrtMag(boolean magOnCentre) {
		if (isStopRequested()) {
			return;
		}

		int prtMagCount = 0;
		// Paging key is the (SklepTowId, PMId) pair of the last row; -1 asks for all shops.
		Integer towId = 0;
		Integer pmId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie PrtMag");
		try {
			for (;;) {
				FieldAccessor bld = source.readSklepPrtMag(-1, towId, pmId);
				boolean last = bld.getBoolean("CzyOstatnia");
				ValueList3 tbl = bld.getTable("PrtMag");
				// saveStockLevels receives the negation of magOnCentre.
				source2.saveStockLevels(tbl, !magOnCentre);
				prtMagCount += tbl.size();
				if ((prtMagCount % 1000) == 0) {
					logger.log(Level.INFO, logPrefix + "  Odtworzono " + prtMagCount + " PrtMag");
				}
				if (tbl.size() > 0) {
					FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
					towId = DataUtils.toInt(r.getObject("SklepTowId"));
					pmId = DataUtils.toInt(r.getObject("PMId"));
				}
				if (isStopRequested()) {
					return;
				}
				if (last) {
					break;
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania PrtMag, zaimportowano: " + prtMagCount);
		} catch (Throwable ex) {
			throw new Exception("[importSklepPrtMag] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void replayCentrePrtMag(boolean magOnCentre) {
		if (isStopRequested()) {
			return;
		}

		int prtMagCount = 0;
		// towId and pmId are shared across all centre shops and not reset per shop.
		Integer towId = 0;
		Integer pmId = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie PrtMag");
		try {
			for (int i = 0; i < centreShopIds.size(); i++) {
				Integer centreShopId = (Integer) centreShopIds.get(i);
				for (;;) {
					FieldAccessor bld = source.readSklepPrtMag(centreShopId, towId, pmId);
					boolean last = bld.getBoolean("CzyOstatnia");
					ValueList3 tbl = bld.getTable("PrtMag");
					source2.saveStockLevels(tbl, !magOnCentre);
					prtMagCount += tbl.size();
					if ((prtMagCount % 1000) == 0) {
						logger.log(Level.INFO, logPrefix + "Sklep (" + (i + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + prtMagCount + " PrtMag");
					}
					if (tbl.size() > 0) {
						FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
						towId = DataUtils.toInt(r.getObject("SklepTowId"));
						pmId = DataUtils.toInt(r.getObject("PMId"));
					}
					if (isStopRequested()) {
						return;
					}
					if (last) {
						break;
					}
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania PrtMag, zaimportowano: " + prtMagCount);
		} catch (Throwable ex) {
			throw new Exception("[importSklepPrtMag] " + ex.getMessage(), ex);
		}
	}

	@SneakyThrows
	private void importSalesDetails() {
		if (isStopRequested()) {
			return;
		}

		int prtMagDetCount = 0;
		Integer towId = 0;
		Integer pmId = 0;
		// The cursor has three parts (SklepTowId, PMId, TypDanych), all taken from the last row so
		// that paging resumes after it.
		Integer typDanych = 0;
		logger.log(Level.INFO, logPrefix + "Odtwarzanie SzczegPrtMag");
		try {
			for (;;) {
				FieldAccessor bld = source.readSklepSzczegPrtMag(-1, towId, pmId, typDanych);
				boolean last = bld.getBoolean("CzyOstatnia");
				ValueList3 tbl = bld.getTable("SzczegPrtMag");
				source2.saveStockLevelDetails(tbl);
				prtMagDetCount += tbl.size();
				if ((prtMagDetCount % 1000) == 0) {
					logger.log(Level.INFO, logPrefix + "  Odtworzono " + prtMagDetCount + " SzczegPrtMag");
				}
				if (tbl.size() > 0) {
					FieldAccessor r = (FieldAccessor) tbl.getItem(tbl.size() - 1);
					towId = DataUtils.toInt(r.getObject("SklepTowId"));
					pmId = DataUtils.toInt(r.getObject("PMId"));
					typDanych = DataUtils.toInt(r.getObject("TypDanych"));
				}
				if (isStopRequested()) {
					return;
				}
				if (last) {
					break;
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec odtwarzania SzczegPrtMag, zaimportowano: " + prtMagDetCount);
		} catch (Throwable ex) {
			throw new Exception("[importSklepSzczegPrtMag] " + ex.getMessage(), ex);
		}
	}



	/**
	 * Rebuilds SzczegPrtMag shop by shop, reading pages from the central side and saving each page
	 * locally. Each request resumes after the last row of the previous page, keyed by SklepTowId,
	 * PMId and TypDanych. A stop request returns quietly without an error, leaving whatever was
	 * already saved in place.
	 */
	private void importSalesDetailsForShops() {
		try {
			// import SzczegPrtMag dla wszystkich sklepow
			if (isStopRequested()) {
				return;
			}
			int numerSklepu = 0;
			Integer towarID = 0;
			Integer pmID = 0;
			Integer zboz = 0;
			logger.log(Level.INFO, logPrefix + "Odtwarzanie SzczegPrtMag");
			try {

				// petla po sklepach
				for (int s = 0; s < centreShopIds.size(); s++) {

					Integer centralnyID2 = (Integer) centreShopIds.get(s);

					// import SzczegPrtMag od wskazanego rekordu
					boolean czyOstatnia;
					// Keeps asking for pages until the central side sets CzyOstatnia. An empty
					// page that is not marked last is requested again with the same cursor.
					do {
						FieldAccessor data = source.readSklepSzczegPrtMag(centralnyID2.intValue(), towarID.intValue(),
								pmID.intValue(), zboz.intValue());
						czyOstatnia = data.getBoolean("CzyOstatnia");
						ValueList3 items = data.getTable("SzczegPrtMag");
						source2.saveStockLevelDetails(items);
						numerSklepu += items.size();
						// numerSklepu is a running total across all shops, so progress is logged
						// only when the total lands exactly on a multiple of 1000. With pages of
						// 500 rows that happens at 1000, 2000 and so on. With pages of 300 rows it
						// first happens at 3000.
						if (numerSklepu % 1000 == 0) {
							logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ") Odtworzono " + numerSklepu + " SzczegPrtMag");
						}
						// The cursor moves only when the page has rows. Reading the last item of
						// an empty page would fail.
						if (items.size() > 0) {
							FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
							towarID = DataUtils.toInt(item.getObject("SklepTowId"));
							pmID = DataUtils.toInt(item.getObject("PMId"));
							zboz = DataUtils.toInt(item.getObject("TypDanych"));
						}
						if (isStopRequested()) {
							return;
						}
					} while (!czyOstatnia);
				}
				logger.log(Level.INFO, logPrefix + "Koniec odtwarzania SzczegPrtMag, zaimportowano: " + numerSklepu);
			} catch (Throwable ex) {
				// Prefixes the message with the method tag so the caller's log shows which import
				// step failed. The original exception is kept as the cause.
				throw new Exception("[importSklepSzczegPrtMag] " + ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the checked exception without this method having to declare it.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rebuilds RozPrtMag for all shops in a single paged stream, passing -1 where the other
	 * variants pass a shop id. The cursor is the last row's SklepTowId, PMId, Znaczenie,
	 * SklepDokId and Kolejnosc, and all five must advance together.
	 */
	private void importMovementDetails() {
		try {
			// import RozPrtMag dla wszystkich sklepow
			if (isStopRequested()) {
				return;
			}
			int numerSklepu = 0;
			int numerSklepu2 = 0;
			Integer towarID = 0;
			Integer pmID = 0;
			Integer znaczenie = 0;
			Integer dokumentID = 0;
			Integer pozycja = 0;
			logger.log(Level.INFO, logPrefix + "Odtwarzanie RozPrtMag");
			try {

				// import RozPrtMag od wskazanego rekordu
				boolean czyOstatnia;
				do {
					FieldAccessor data = source.readSklepRozPrtMag(-1, towarID.intValue(), pmID.intValue(),
							znaczenie.intValue(), dokumentID.intValue(), pozycja.intValue());
					czyOstatnia = data.getBoolean("CzyOstatnia");
					ValueList3 items = data.getTable("RozPrtMag");
					// numerSklepu2 adds up what saveSklepDokumenty returns, while numerSklepu
					// counts the rows received. Both appear in the log as "received (returned)".
					numerSklepu2 += source2.saveSklepDokumenty(items);
					numerSklepu += items.size();
					if (numerSklepu % 1000 == 0) {
						logger.log(Level.INFO, String.format("%s  Odtworzono %d (%d)  RozPrtMag",
								logPrefix, numerSklepu, numerSklepu2));
					}
					if (items.size() > 0) {
						FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
						towarID = DataUtils.toInt(item.getObject("SklepTowId"));
						pmID = DataUtils.toInt(item.getObject("PMId"));
						// Znaczenie and Kolejnosc are read as Integer directly, unlike the ids,
						// which go through DataUtils.toInt.
						znaczenie = item.getInteger("Znaczenie");
						dokumentID = DataUtils.toInt(item.getObject("SklepDokId"));
						pozycja = item.getInteger("Kolejnosc");
					}
					if (isStopRequested()) {
						return;
					}
				} while (!czyOstatnia);
				logger.log(Level.INFO, String.format("%s Koniec odtwarzania RozPrtMag, zaimportowano: %d (%d)",
						logPrefix, numerSklepu, numerSklepu2));
			} catch (Throwable ex) {
				throw new Exception("[importRozPrtMag] " + ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Same as importMovementDetails, but it asks the central side for one shop at a time from
	 * centreShopIds. The five cursor values are declared once, outside the shop loop.
	 */
	private void importMovementDetailsForShops() {
		try {
			// import RozPrtMag dla kolejnych sklepow
			if (isStopRequested()) {
				return;
			}
			int numerSklepu = 0;
			Integer towarID = 0;
			Integer pmID = 0;
			Integer znaczenie = 0;
			Integer dokumentID = 0;
			Integer pozycja = 0;
			logger.log(Level.INFO, logPrefix + "Odtwarzanie RozPrtMag");
			try {

				// petla po sklepach
				for (int s = 0; s < centreShopIds.size(); s++) {

					Integer centralnyID2 = (Integer) centreShopIds.get(s);

					// import RozPrtMag od wskazanego rekordu
					boolean czyOstatnia;
					do {
						FieldAccessor data = this.source.readSklepRozPrtMag(centralnyID2.intValue(), towarID.intValue(),
								pmID.intValue(), znaczenie.intValue(), dokumentID.intValue(), pozycja.intValue());
						czyOstatnia = data.getBoolean("CzyOstatnia");
						ValueList3 items = data.getTable("RozPrtMag");
						source2.saveSklepDokumenty(items);
						numerSklepu += items.size();
						if (numerSklepu % 1000 == 0) {
							logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + numerSklepu + " RozPrtMag");
						}
						if (items.size() > 0) {
							FieldAccessor item = (FieldAccessor) items.getItem(items.size() - 1);
							towarID = DataUtils.toInt(item.getObject("SklepTowId"));
							pmID = DataUtils.toInt(item.getObject("PMId"));
							znaczenie = item.getInteger("Znaczenie");
							dokumentID = DataUtils.toInt(item.getObject("SklepDokId"));
							pozycja = item.getInteger("Kolejnosc");
						}
						if (isStopRequested()) {
							return;
						}
					} while (!czyOstatnia);
				}
				logger.log(Level.INFO, logPrefix + "Koniec odtwarzania RozPrtMag, zaimportowano: " + numerSklepu);
			} catch (Throwable ex) {
				throw new Exception("[importRozPrtMag] " + ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rebuilds DzienRozl for all shops (-1) and, for every settlement day received, that day's
	 * StanPrtMag. Without pelny, it resumes from the latest settlement day already stored locally.
	 */
	private void importDailySettlements(boolean pelny) {
		try {
			// import wszystkich sklepow
			if (isStopRequested()) {
				return;
			}
			int numerSklepu = 0;
			CalendarDate dzien = source2.getMaxDzienRozl();
			// 1800-01-01 is the starting point when nothing is stored yet or a full rebuild is
			// requested. The same year 1800 is treated elsewhere in this class as "no timestamp".
			if (dzien == null || pelny) {
				dzien = DateFactory.of(1800, 1, 1);
			}
			logger.log(Level.INFO, logPrefix + "Odtwarzanie DzienRozl");
			try {

				// import DzienRozl od wskazanego rekordu
				boolean czyOstatnia;
				do {
					FieldAccessor data = source.readSklepDzienRozl(-1, dzien);
					czyOstatnia = data.getBoolean("CzyOstatnia");
					ValueList3 items = data.getTable("DzienRozl");
					for (int i = 0; i < items.size(); i++) {
						FieldAccessor item = (FieldAccessor) items.getItem(i);

						// zapisujemy informacje o dniu rozliczeniowym
						DayClosing tmpDzienRozliczeniowy = source2.saveDzienRozliczenia(item);
						// dzien follows each saved day, so the next DzienRozl page request starts
						// from the last day that was saved.
						dzien = tmpDzienRozliczeniowy.getDay();

						// import StanPrtMag dla dnia rozliczeniowego
						int numerSklepuK = 0;
						// The StanPrtMag cursor starts again at 0/0 for every settlement day,
						// because each day is read as its own paged stream.
						Integer kontrahentID = 0;
						Integer pmID = 0;
						boolean czyOstatniaK;
						do {
							FieldAccessor dataK = source.readSklepStanPrtMag(-1, tmpDzienRozliczeniowy.getDay(),
									kontrahentID.intValue(), pmID.intValue());
							czyOstatniaK = dataK.getBoolean("CzyOstatnia");
							ValueList3 tmpKontrahent = dataK.getTable("StanPrtMag");
							source2.saveSklepKontrahent(tmpKontrahent);
							if (tmpKontrahent.size() > 0) {
								FieldAccessor tmpKontrahent2 = (FieldAccessor) tmpKontrahent.getItem(tmpKontrahent.size() - 1);
								kontrahentID = DataUtils.toInt(tmpKontrahent2.getObject("SklepTowId"));
								pmID = DataUtils.toInt(tmpKontrahent2.getObject("PMId"));
							}
							numerSklepuK += tmpKontrahent.size();
							if (numerSklepuK % 1000 == 0) {
								logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepuK + " StanPrtMag");
							}
							// A stop inside the inner loop also leaves the outer loops. The
							// current day's DzienRozl row is already saved at that point, even if
							// its StanPrtMag is only partly imported.
							if (isStopRequested()) {
								return;
							}
						} while (!czyOstatniaK);
						logger.log(Level.INFO, logPrefix + "  Dzien=" + tmpDzienRozliczeniowy.getDay().format2("yyyy.MM.dd")
								+ " StanPrtMag, zaimportowano: " + numerSklepuK);

						// This counts settlement days, not rows, and it is logged every 500 days.
						numerSklepu++;
						if (numerSklepu % 500 == 0) {
							logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepu + " DzienRozl");
						}
						if (isStopRequested()) {
							return;
						}
					}
				} while (!czyOstatnia);
				logger.log(Level.INFO, logPrefix + "Koniec odtwarzania DzienRozl, zaimportowano: " + numerSklepu);
			} catch (Throwable ex) {
				throw new Exception("[importSklepDzienRozl] " + ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Per-shop variant of importDailySettlements. dzien is computed once before the shop loop and
	 * keeps advancing across shops, so each later shop is asked from the last day saved for the
	 * shop before it.
	 */
	private void importDailySettlementsForShops(boolean pelny) {
		try {
			// import dla kolejnych sklepow
			if (isStopRequested()) {
				return;
			}
			int numerSklepu = 0;
			CalendarDate dzien = source2.getMaxDzienRozl();
			if (dzien == null || pelny) {
				dzien = DateFactory.of(1800, 1, 1);
			}
			logger.log(Level.INFO, logPrefix + "Odtwarzanie DzienRozl");
			try {

				// petla po sklepach
				for (int s = 0; s < centreShopIds.size(); s++) {

					Integer centralnyID2 = (Integer) centreShopIds.get(s);

					// import DzienRozl dla wskazanego sklepu od wskazanego rekordu
					boolean czyOstatnia;
					do {
						FieldAccessor data = source.readSklepDzienRozl(centralnyID2.intValue(), dzien);
						czyOstatnia = data.getBoolean("CzyOstatnia");
						ValueList3 items = data.getTable("DzienRozl");
						for (int i = 0; i < items.size(); i++) {
							FieldAccessor item = (FieldAccessor) items.getItem(i);

							// zapisujemy informacje o dniu rozliczeniowym
							DayClosing tmpDzienRozliczeniowy = source2.saveDzienRozliczenia(item);
							dzien = tmpDzienRozliczeniowy.getDay();

							// import StanPrtMag dla dnia rozliczeniowego
							int numerSklepuK = 0;
							Integer kontrahentID = 0;
							Integer pmID = 0;
							boolean czyOstatniaK;
							do {
								FieldAccessor dataK = source.readSklepStanPrtMag(centralnyID2.intValue(), tmpDzienRozliczeniowy.getDay(),
										kontrahentID.intValue(), pmID.intValue());
								czyOstatniaK = dataK.getBoolean("CzyOstatnia");
								ValueList3 tmpKontrahent = dataK.getTable("StanPrtMag");
								source2.saveSklepKontrahent(tmpKontrahent);
								if (tmpKontrahent.size() > 0) {
									FieldAccessor tmpKontrahent2 = (FieldAccessor) tmpKontrahent.getItem(tmpKontrahent.size() - 1);
									kontrahentID = DataUtils.toInt(tmpKontrahent2.getObject("SklepTowId"));
									pmID = DataUtils.toInt(tmpKontrahent2.getObject("PMId"));
								}
								numerSklepuK += tmpKontrahent.size();
								if (numerSklepuK % 1000 == 0) {
									logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Odtworzono " + numerSklepuK + " StanPrtMag");
								}
								if (isStopRequested()) {
									return;
								}
							} while (!czyOstatniaK);
							logger.log(Level.INFO, logPrefix + "Sklep (" + (s + 1) + " z " + centreShopIds.size() + ")  Dzien=" + tmpDzienRozliczeniowy.getDay().format2("yyyy.MM.dd")
									+ " StanPrtMag, zaimportowano: " + numerSklepuK);

							numerSklepu++;
							if (numerSklepu % 500 == 0) {
								logger.log(Level.INFO, logPrefix + "  Odtworzono " + numerSklepu + " DzienRozl");
							}
							if (isStopRequested()) {
								return;
							}
						}
					} while (!czyOstatnia);
				}
				logger.log(Level.INFO, logPrefix + "Koniec odtwarzania DzienRozl, zaimportowano: " + numerSklepu);
			} catch (Throwable ex) {
				throw new Exception("[importSklepDzienRozl] " + ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns the earliest of the HarmWpis, Kontrahent and Towar import timestamps, or null if
	 * none is set. A stored year of 1800 counts as unset. For example, with 2020-03-05, unset and
	 * 2020-03-01, the result is 2020-03-01.
	 */
	private CalendarDate earliestImportDate() {
		CalendarDate result = null;

		CalendarDate harmChange = source2.getLastTransferTime(TransferType.HarmWpisImport);
		if (harmChange != null && harmChange.getYear() == 1800) {
			harmChange = null;
		}
		CalendarDate contChange = source2.getLastTransferTime(TransferType.KontrahentImport);
		if (contChange != null && contChange.getYear() == 1800) {
			contChange = null;
		}
		CalendarDate artykulyChange = source2.getLastTransferTime(TransferType.TowarImport);
		if (artykulyChange != null && artykulyChange.getYear() == 1800) {
			artykulyChange = null;
		}

		if (harmChange != null) {
			result = harmChange;
		}
		// Once a candidate exists, a later value replaces it only if it is strictly earlier. A
		// null value never replaces it.
		if (result == null) {
			result = contChange;
		} else if (contChange != null && contChange.compareDates(result) < 0) {
			result = contChange;
		}
		if (result == null) {
			result = artykulyChange;
		} else if (artykulyChange != null && artykulyChange.compareDates(result) < 0) {
			result = artykulyChange;
		}
		return result;
	}

	/**
	 * Returns the earliest of the five export timestamps (Dokument, Artykul, Kontrahent, Towar,
	 * Paragon). Year 1800 counts as unset, and the result is null when all five are unset.
	 */
	private CalendarDate earliestExportDate() {
		CalendarDate result = null;

		CalendarDate dokChange = source2.getLastTransferTime(TransferType.DokumentEksport);
		if (dokChange != null && dokChange.getYear() == 1800) {
			dokChange = null;
		}

		CalendarDate artykulyEksport = source2.getLastTransferTime(TransferType.ArtykulEksport);
		if (artykulyEksport != null && artykulyEksport.getYear() == 1800) {
			artykulyEksport = null;
		}

		CalendarDate kontrahentEksport = source2.getLastTransferTime(TransferType.KontrahentEksport);
		if (kontrahentEksport != null && kontrahentEksport.getYear() == 1800) {
			kontrahentEksport = null;
		}

		CalendarDate towaryEksport = source2.getLastTransferTime(TransferType.TowarEksport);
		if (towaryEksport != null && towaryEksport.getYear() == 1800) {
			towaryEksport = null;
		}

		CalendarDate paragonyEksport = source2.getLastTransferTime(TransferType.ParagonEksport);
		if (paragonyEksport != null && paragonyEksport.getYear() == 1800) {
			paragonyEksport = null;
		}

		if (dokChange != null) {
			result = dokChange;
		}
		if (result == null) {
			result = artykulyEksport;
		} else if (artykulyEksport != null && artykulyEksport.compareDates(result) < 0) {
			result = artykulyEksport;
		}
		if (result == null) {
			result = kontrahentEksport;
		} else if (kontrahentEksport != null && kontrahentEksport.compareDates(result) < 0) {
			result = kontrahentEksport;
		}
		if (result == null) {
			result = towaryEksport;
		} else if (towaryEksport != null && towaryEksport.compareDates(result) < 0) {
			result = towaryEksport;
		}
		if (result == null) {
			result = paragonyEksport;
		} else if (paragonyEksport != null && paragonyEksport.compareDates(result) < 0) {
			result = paragonyEksport;
		}
		return result;
	}

	private void setExportSince(CalendarDate koniecEksportu) throws DataExchangeException2 {
		source.sendTymczasowyCzasEksportu(koniecEksportu);
	}

	/**
	 * This clears the three import timestamps as well as the five export timestamps, so
	 * earliestImportDate and earliestExportDate both return null afterwards.
	 */
	private void clearExportStamps() {
		source2.clearLastTransferTime(TransferType.DokumentEksport);
		source2.clearLastTransferTime(TransferType.ArtykulEksport);
		source2.clearLastTransferTime(TransferType.KontrahentEksport);
		source2.clearLastTransferTime(TransferType.ParagonEksport);
		source2.clearLastTransferTime(TransferType.TowarEksport);
		source2.clearLastTransferTime(TransferType.HarmWpisImport);
		source2.clearLastTransferTime(TransferType.KontrahentImport);
		source2.clearLastTransferTime(TransferType.TowarImport);
	}

	private void saveSyncState() {
		// When hadErrors is set, the third timestamp is stored as null, matching what
		// exportChanges sends to the central side.
		source2.saveTransferTimestamps(newImportTime, endDate, hadErrors ? null : endDate);
	}

	private void exportChanges() {
		try {
			// wyslij czasy replikacji do Centrali
			try {
				// The ids of shops marked for a full import are sent as a STRING list. When the
				// set is empty, an empty list is sent.
				StructValue sksi = new StructValue(DataType4.STRING);
				if (!fullImportShops.isEmpty()) {
					for (Object sks : fullImportShops) {
						sksi.add(sks);
					}
				}

				// Argument order matters. The first is the central time from the connect reply,
				// then the end time, then the end time again or null after errors, followed by the
				// full-import flag, lastDate and errorCount2.
				source.sendCzasyReplikacjiZeSklepu(newImportTime, endDate, hadErrors ? null : endDate,
						fullImport, lastDate, errorCount2, sksi);
			} catch (Throwable ex) {
				throw new Exception(ex.getMessage(), ex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Compares the freshly loaded options and product parameters with the local state, and resets
	 * the local configuration if either check reports true. A null options or counter skips its
	 * own check.
	 */
	private void finishIfChanged() {
		boolean changedAsn = false;
		boolean changedAwi = false;
		if (options != null) {
			changedAsn = source2.checkAsnCompatible(options);
		}
		if (counter != null) {
			changedAwi = source2.checkAwiCompatible(counter);
		}
		if (changedAsn || changedAwi) {
			source2.resetConfig();
		}
	}

	/**
	 * Connects to the central side and copies every field found in the reply into this task.
	 * Absent optional fields keep their previous values, except for the ones explicitly reset
	 * below. CzasCentrali is mandatory.
	 */
	private void loadConfiguration() {
		try {
			FieldAccessor structPolaKontr = source.connectWithPassword();

			if (structPolaKontr.hasField("PolaKontr")) {
				options = new ReplicationOptions(structPolaKontr.getStruct("PolaKontr"));
			}
			if (structPolaKontr.hasField("PolaKonfig")) {
				exportStruct = structPolaKontr.getTable("PolaKonfig");
			}
			if (structPolaKontr.hasField("DodatkiDoWynagrodzenia")) {
				importStruct = structPolaKontr.getTable("DodatkiDoWynagrodzenia");
			}
			if (structPolaKontr.hasField("KonfigKurierzy")) {
				finishKey = structPolaKontr.getString("KonfigKurierzy");
			}
			if (structPolaKontr.hasField("KonfigWysylki")) {
				lastError = structPolaKontr.getString("KonfigWysylki");
			}
			if (structPolaKontr.hasField("PowodyKorektyDok")) {
				extraData = structPolaKontr.getTable("PowodyKorektyDok");
			}
			if (structPolaKontr.hasField("KonfigWojewodztwa")) {
				lastStatus = structPolaKontr.getString("KonfigWojewodztwa");
			}
			if (structPolaKontr.hasField("EksportNazwAsortBazowych")) {
				autoStart = structPolaKontr.getBoolean("EksportNazwAsortBazowych");
			}
			// parametry replikacji
			if (structPolaKontr.hasField("Centrala")) {
				monitor = new ReplicationConfig(structPolaKontr.getStruct("Centrala"));
				centralLoaded = true;
				// The gap is in seconds. Values outside 30..86400 fall back to 60 s, so 10 gives
				// 60000 ms and 120 gives 120000 ms. Multiplying by 1000L does the arithmetic in
				// long.
				int timeout = monitor.getClientConnectionGap();
				if (timeout < 30 || timeout > 86400) {
					millis2 = 60000;
				} else {
					millis2 = timeout * 1000L;
				}
				ediExportEnabled = monitor.isEdiExportEnabled();
				ediImportEnabled = monitor.isEdiImportEnabled();
				checkMagUpdate = monitor.isStockUpdateByShops();

				kind = monitor.getRecipeTemplateReplMode();
				importKind = monitor.getShiftTemplateReplMode();
				mode = monitor.getCompositeTemplateReplMode();

				pointRulesEnabled = monitor.isPointRulesReplication();
				// Item changes are enabled only when all three central flags are set. If any one
				// is off, the result is false.
				discountRulesEnabled = monitor.isLoyaltyPointsModule() && monitor.isLoyaltyDiscountsAtHq() && monitor.isDiscountRules();
				documentTextsEnabled = monitor.isStandardDocTextsReplication();
				extraFilesEnabled = monitor.isRegularCustomerTransReplication();

				enforceShopLosses = monitor.isEnforceShopLosses();
				markupEnforced = monitor.isMarkupEnforced();

				String crt = monitor.getReplicationFromDate();
				// An empty date string leaves backupTime at its previous value. A non-empty one
				// must match yyyyMMddHHmmssSSS, for example 17 digits such as 20200301120000000.
				if (crt.length() > 0) {
					backupTime = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", crt);
				}

				centralInfo = monitor.getVatRateChangeDate();
				scheduleMode = monitor.getVatRateOverwriteMode();
				paymentPolicy = monitor.getVatDocChangeMode();

				includeExtras = monitor.isWageAdditionsEnforced();

			}
			if (structPolaKontr.hasField("PolaTow")) {
				counter = new ProductParams(structPolaKontr.getStruct("PolaTow"));
			}
			// parametry sklepu
			if (structPolaKontr.hasField("Sklep")) {
				FieldAccessor structSklep = structPolaKontr.getStruct("Sklep");
				FieldAccessor structDanePodstawowe = structSklep.getStruct("DanePodstawowe");
				batch2 = new Shop(structDanePodstawowe);
				// This is read after Centrala, so when the shop sends its own EDI flags they
				// override the central ones.
				if (structSklep.hasField("PlikiEdiEksport")) {
					ediExportEnabled = structSklep.getBoolean("PlikiEdiEksport");
				}
				if (structSklep.hasField("PlikiEdiImport")) {
					ediImportEnabled = structSklep.getBoolean("PlikiEdiImport");
				}
				// These two are reset to null when absent, so a value from an earlier connect
				// never lingers into this run.
				if (structSklep.hasField("SpecjalneBlokadyWSklepie")) {
					label = structSklep.getString("SpecjalneBlokadyWSklepie");
				} else {
					label = null;
				}
				if (structSklep.hasField("CzasPrzerwanejSesji")) {
					interruptedSessionTime = DateFactory.fromDate(structSklep.getDate("CzasPrzerwanejSesji"));
				} else {
					interruptedSessionTime = null;
				}
			}

			if (structPolaKontr.hasField("CzasCentrali")) {
				newImportTime = DateFactory.fromDate(structPolaKontr.getDate("CzasCentrali"));
			} else {
				// Without the central time, the timestamps sent back by exportChanges and stored
				// by saveSyncState would have no reference, so loading stops here.
				throw new Exception("Brak pola CzasCentrali, kontynuacja replikacji niemożliwa");
			}
			if (structPolaKontr.hasField("IstniejeZmianaTylkoCen")) {
				hasPriceUpdate = structPolaKontr.getBoolean("IstniejeZmianaTylkoCen");
			}
			// lastId is cleared on every load. It is set again only for limit 1, and only when
			// the shop block was present.
			lastId = null;
			if (structPolaKontr.hasField("OgraniczenieImportuDoTowCKU")) {
				// batch2 must already be parsed from Sklep. If Sklep was missing from this reply
				// but loaded earlier, the earlier shop is used. If no shop was ever loaded,
				// importMode keeps its previous value.
				if (batch2 != null) {
					int limit = structPolaKontr.getInteger("OgraniczenieImportuDoTowCKU");
					// A limit of 1 or 2 selects a restriction. Any other number, including 0,
					// means no restriction.
					if (limit == 1) {
						importMode = FranchiseDataLimit.BezKwotDokTowarowKontrahentow;
					} else if (limit == 2) {
						importMode = FranchiseDataLimit.BezKwotDokTowarow;
					} else {
						importMode = FranchiseDataLimit.Nie;
					}
					if (importMode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow) {
						lastId = source2.lookupInteger(batch2.getId().intValue());
						// If nothing is found by the shop id, it falls back to loading the shop by
						// its store number and taking that shop's id. lastId stays null if
						// neither lookup succeeds.
						if (lastId == null) {
							Shop tmpSklep = source2.loadShop(batch2.getStoreNumber().intValue());
							if (tmpSklep != null) {
								lastId = tmpSklep.getId();
							}
						}
					}
				}
			}
			if (structPolaKontr.hasField("IstniejeObslugaPartii")) {
				batchSupported = structPolaKontr.getBoolean("IstniejeObslugaPartii");
			}
			if (structPolaKontr.hasField("IstniejeObslugaPaneli")) {
				rolesFromCentral = structPolaKontr.getBoolean("IstniejeObslugaPaneli");
			}
			if (structPolaKontr.hasField("IstniejeObslugaKontLoj")) {
				centralLoyaltyEnabled = structPolaKontr.getBoolean("IstniejeObslugaKontLoj");
			}
			if (structPolaKontr.hasField("IstniejeObslugaRODO")) {
				shiftDataEnabled = structPolaKontr.getBoolean("IstniejeObslugaRODO");
			}

			if (structPolaKontr.hasField("MaxSklepTowId")) {
				centralGoodsMax = structPolaKontr.getInteger("MaxSklepTowId");
			}
			if (structPolaKontr.hasField("MaxSklepKontrId")) {
				maxFirmRank = structPolaKontr.getInteger("MaxSklepKontrId");
			}
			if (structPolaKontr.hasField("MaxSklepDokId")) {
				centralDocMax = structPolaKontr.getInteger("MaxSklepDokId");
			}
			if (structPolaKontr.hasField("KasowacNrRej")) {
				clearRegNumbers = structPolaKontr.getBoolean("KasowacNrRej");
			}
			if (structPolaKontr.hasField("WymusicReplikacjeRegulPCL")) {
				newDiscountRulesEnabled = structPolaKontr.getBoolean("WymusicReplikacjeRegulPCL");
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}



	//  ------------------------------------------------------------------------
	//  Zapisz parametry centrali
	//  ------------------------------------------------------------------------
	private void packSettings(ReplicationConfig monitor) {
		FieldStruct aa = new FieldStruct();

		//  ----------------------------------------------------------------------------------------------------------

		aa.setBigDecimal( "MarginesProcBlokCenyZak", monitor.getPriceBlockMarginPercent().asBigDecimal() );
		aa.setBigDecimal( "MarginesPLNBlokCenyZak", monitor.getPriceBlockMarginPln().asBigDecimal() );

		if( monitor.getShiftTemplateReplMode() == ShiftTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowPrzesuniec", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowPrzesuniec", Integer.valueOf( 0 ) );
		}

		if( monitor.getRecipeTemplateReplMode() == RecipeTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.getCompositeTemplateReplMode() == CompositeTemplateReplMode.TakBlokowacWzorceNaSklepie ) {
			aa.setInteger( "BlokadaWzorcowZbiorczychReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "BlokadaWzorcowZbiorczychReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.isRecipeGroupTemplateEnforced() ) {
			aa.setInteger( "NarzucacWzorceGrupowegoGenReceptur", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacWzorceGrupowegoGenReceptur", Integer.valueOf( 0 ) );
		}

		if( monitor.isShiftDocsOnlyFromTemplate() ) {
			aa.setInteger( "DokPrzesunieciaTylkoWzorce", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "DokPrzesunieciaTylkoWzorce", Integer.valueOf( 0 ) );
		}

		if( monitor.isCentralComplaintHandling() ) {
			aa.setInteger( "CentralnaObslugaReklamacji", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "CentralnaObslugaReklamacji", Integer.valueOf( 0 ) );
		}

		if( monitor.isStandardDocTextsReplication() ) {
			aa.setInteger( "StaleTekstyDokZCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "StaleTekstyDokZCentrali", Integer.valueOf( 0 ) );
		}

		if( monitor.isPointRulesReplication() ) {
			aa.setInteger( "ReplikacjaRegulPunktowych", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "ReplikacjaRegulPunktowych", Integer.valueOf( 0 ) );
		}

		if( monitor.isDocTypeSelectionForShops() ) {
			aa.setInteger( "WyborWSklepieReplikowanychTypowDok", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WyborWSklepieReplikowanychTypowDok", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddEanCodes() ) {
			aa.setInteger( "WolnoDodawacKodyEAN", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyEAN", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddWeightedCodes() ) {
			aa.setInteger( "WolnoDodawacKodyWazone", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyWazone", Integer.valueOf( 0 ) );
		}

		if( monitor.isShopsMayAddOtherCodes() ) {
			aa.setInteger( "WolnoDodawacKodyInne", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "WolnoDodawacKodyInne", Integer.valueOf( 0 ) );
		}

		if( monitor.isHzcPromoOverridesPriceBlock() ) {
			aa.setInteger( "HZCPromocjaWSklepieZnosiBlokadeCenSp", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "HZCPromocjaWSklepieZnosiBlokadeCenSp", Integer.valueOf( 0 ) );
		}

		// This flag comes from the task's own discountRulesEnabled field, not from the monitor.
		if( discountRulesEnabled ) {
			aa.setInteger( "RabatyLojalnoscioweWCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "RabatyLojalnoscioweWCentrali", Integer.valueOf( 0 ) );
		}

		if( monitor.isPointsSummedAtHq() ) {
			aa.setInteger( "SumowaniePunktowWCentrali", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "SumowaniePunktowWCentrali", Integer.valueOf( 0 ) );
		}

		// The loyalty points field is written only when isLoyaltyEnabled is true. Otherwise the key is
		// absent rather than 0.
		if( source2.isLoyaltyEnabled() ) {
			if( monitor.isLoyaltyPointsAtHq() ) {
				aa.setInteger( "NaliczaniePktLojWCentrali", Integer.valueOf( 1 ) );
			} else {
				aa.setInteger( "NaliczaniePktLojWCentrali", Integer.valueOf( 0 ) );
			}
		}

		if( monitor.isEnforceLabelPrintBlock() ) {
			aa.setInteger( "NarzucacSklepomBlokadeWydrukuEtykiet", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomBlokadeWydrukuEtykiet", Integer.valueOf( 0 ) );
		}

		if( monitor.isEnforceShopGenOrderStock() ) {
			aa.setInteger( "NarzucacSklepomZapasGenZamAsort", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomZapasGenZamAsort", Integer.valueOf( 0 ) );
		}

		if( monitor.isEnforceShopLosses() ) {
			aa.setInteger( "NarzucacSklepomStraty", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomStraty", Integer.valueOf( 0 ) );
		}

		if( monitor.isUnitOfMeasureEnforced() ) {
			aa.setInteger( "NarzucacSklepomJednostkiMiary", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacSklepomJednostkiMiary", Integer.valueOf( 0 ) );
		}

		if( monitor.isWageAdditionsEnforced() ) {
			aa.setInteger( "NarzucacDodatkiDoWynagrodzen", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacDodatkiDoWynagrodzen", Integer.valueOf( 0 ) );
		}

		if( monitor.isBanksEnforced() ) {
			aa.setInteger( "NarzucacBankiIKontaBankowe", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacBankiIKontaBankowe", Integer.valueOf( 0 ) );
		}

		if( monitor.isCommissionsEnforced() ) {
			aa.setInteger( "NarzucacProwizjeIOdsetki", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacProwizjeIOdsetki", Integer.valueOf( 0 ) );
		}

		if( monitor.isCodeDefinitionsEnforced() ) {
			aa.setInteger( "NarzucacDefinicjeKodow", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacDefinicjeKodow", Integer.valueOf( 0 ) );
		}

		if( monitor.isMarkupEnforced() ) {
			aa.setInteger( "NarzucacMarzownik", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacMarzownik", Integer.valueOf( 0 ) );
		}

		aa.setInteger( "NarzucacSklepomUzycieZapasuZAsort", monitor.getEnforcedShopStockUsage() );
		aa.setInteger( "NarzucacWymuszanieZmianyHaslaUz", Integer.valueOf( monitor.getPasswordChangeEnforcement() ) );
		aa.setInteger( "StaleTekstyDokParamZCentrali", Integer.valueOf( monitor.getAdditionalTextCount() ) );
		// The value is passed to the struct as it is. label starts out null.
		aa.setString( "SpecjalneBlokadyWSklepie", label );

		aa.setInteger( "NarzucacSklepomKontroleStatusuDoZam", Integer.valueOf( monitor.getShopStatusCheckForOrders() ) );

		aa.setInteger( "NarzucacSklepomCzasAlarmuReplikacji", Integer.valueOf( monitor.getReplicationAlarmTime() ) );
		aa.setInteger( "NarzucacSklepomUzywanieAlarmuReplikacji", Integer.valueOf( monitor.getReplicationAlarmUsage() ) );

		//  ----------------------------------------------------------------------------------------------------------

		String x = monitor.getClosedPeriodEndOnShops().trim();

		// The value is trimmed first, so a blank setting writes nothing. With warehouse or FIFO
		// prices the field is never written.
		if( x.length() > 0 ) {
			if( source2.isCenyMag() || source2.isCenaFifo() ) {
				//  Ceny magazynowe lub FIFO - brak pola.
			} else {
				aa.setString( "KoniecOkresuZamknietego", x );
			}
		}

		//  ----------------------------------------------------------------------------------------------------------

		aa.setInteger( "ReplikowacMniejDanychDoCentrali", Integer.valueOf( importMode.getCode() ) );

		Shop cc = this.batch2;

		//  	Ustaw flagę "Narzucać użytkowników na sklepy".

		int flag = 0;

		// Role 1 is a franchise shop and role 0 is an own shop. With a null role, only the
		// all-shops mode turns the flag on. The same rule is repeated for user roles, the toolbar
		// and cashier roles below.
		if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getUserEnforcementToShops() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacUzytkownikowNaSklepy", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać role uzytkownikow".

		flag = 0;

		if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacRoleUzytkownikow", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać pasek narzędziowy".

		flag = 0;

		if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getToolbarEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacPasekNarzedziowy", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać role kasjerow".

		flag = 0;

		if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy ) {
			flag = 1;
		} else if( cc.getRole() != null ) {
			if( cc.getRole().intValue() == 1 ) {
				if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe ) {
					flag = 1;
				}
			} else if( cc.getRole().intValue() == 0 ) {
				if( this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne ) {
					flag = 1;
				}
			}
		}

		aa.setInteger( "NarzucacRoleKasjerow", Integer.valueOf( flag ) );

		//  	Ustaw flagę "Narzucać ustawienia autologout".

		int autoLogoutFlag = 0;

		Config[] aCfg = monitor.getAutoLogoutPolicies();

		// Any GlobalOverride entry whose value parses to a nonzero integer sets the flag. Values
		// that fail to parse are ignored, and once the flag is set a later entry never clears it.
		for( int sq = 0; sq < aCfg.length; sq++ ) {

			if( aCfg[ sq ].getName().equalsIgnoreCase( "GlobalOverride" ) ) {

				try {
					if( Integer.parseInt( aCfg[ sq ].getValue() ) != 0 ) {
						autoLogoutFlag = 1;
					}
				} catch( Throwable xy ) {
				}
			}
		}

		aa.setInteger( "NarzucacUstawieniaAutoLogout", Integer.valueOf( autoLogoutFlag ) );

		//  	Ustaw pole "JakaBlokadaMarzy" oraz "ReplikacjaSzablonowMenu".

		if( cc.getRole() != null ) {

			if( cc.getRole().intValue() == 1 ) {

				//  	Sklep franszyzowy.

				switch( monitor.getFranchiseMarginBlock() ) {

					case TylkoBlokujeMarze:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 0 ) );
						break;

					case BlokujeMarzeNarzucaCenySp:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 1 ) );
						break;

					default:
						break;
				}

				if( monitor.isFranchiseShopsSalesRule() ) {

					//  	Narzucać szablony menu na sklepy franszyzowe.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 1 ) );

				} else {

					//  	Nie narzucać.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 0 ) );
				}

			} else if( cc.getRole().intValue() == 0 ) {

				//  	Sklep własny.

				switch( monitor.getOwnMarginBlock() ) {

					case TylkoBlokujeMarze:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 0 ) );
						break;

					case BlokujeMarzeNarzucaCenySp:
						aa.setInteger( "JakaBlokadaMarzy", Integer.valueOf( 1 ) );
						break;

					default:
						break;
				}

				if( monitor.isOwnShopsSalesRuleReplication() ) {

					//  	 Narzucać szablony menu na sklepy własne.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 1 ) );

				} else {

					//  	Nie narzucać.

					aa.setInteger( "ReplikacjaSzablonowMenu", Integer.valueOf( 0 ) );
				}
			}
		}

		//  	Ustaw flagę "Narzucać ustawienia haseł użytkowników".

		int userPwdFlag = 0;

		Config[] bCfg = monitor.getUserPwdPolicies();

		for( int sq = 0; sq < bCfg.length; sq++ ) {

			Config xa = bCfg[ sq ];

			if( xa.getName().equalsIgnoreCase( "GlobalOverride" ) ) {

				try {
					if( Integer.parseInt( xa.getValue() ) != 0 ) {
						userPwdFlag = 1;
					}
				} catch( Throwable xy ) {
				}
			}
		}

		aa.setInteger( "NarzucacUstawieniaHaselUz", Integer.valueOf( userPwdFlag ) );

		//  Pole "NarzucacFlagiKrajow".

		if( monitor.getCurrencyRateReplMode() == CurrencyRateReplMode.TakZNazwamiPlikowFlagKrajow ) {
			aa.setInteger( "NarzucacFlagiKrajow", Integer.valueOf( 1 ) );
		} else {
			aa.setInteger( "NarzucacFlagiKrajow", Integer.valueOf( 0 ) );
		}

		//  ----------------------------------------------------------------------------------------------------------
		//  Zapisz parametry i rekord identyfikacyjny klienta.
		//  ----------------------------------------------------------------------------------------------------------

		source2.storeCentralParams( aa );
		source2.storeRecordList( exportStruct );

		//  ----------------------------------------------------------------------------------------------------------
		//  Synchronizacja premii pracowniczych
		//  ----------------------------------------------------------------------------------------------------------

		if( includeExtras ) {
			source2.syncWageBonuses( importStruct );
		}

		//  Zapisz dane do obsługi kurierów.

		source2.saveCourierList( finishKey, options.isLogisticsRepl() );

		//  Zapisz typy wysyłki.

		source2.saveShipmentTypes( lastError, options.isLogisticsRepl() );

		//  Zaktualizuj date zmiany stawki VAT z Centrali

		source2.updateVatChangeDate( centralInfo, scheduleMode );

		//  Zapisz centralną konfigurację autologout (tylko gdy rozsyłamy centralna konfigurację do sklepów)

		if( autoLogoutFlag == 1 )  {
			source2.saveConfigEntries( monitor.getAutoLogoutPolicies() );
		}

		//  Centralna konfiguracja polityki haseł użytkownika.

		if( userPwdFlag == 1 ) {
			source2.saveConfigEntries( monitor.getUserPwdPolicies() );
		}

		//  	Zapisz powody korekty.

		if( extraData != null ) {
			source2.savePowodyKorekty( extraData );
		}

		source2.saveVoivodeships( lastStatus, true );
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt asortymentów.
	//  ------------------------------------------------------------------------
	private void readAssortments() throws DataExchangeException2, SqlParseException, DataException {
		// Every read and send step returns at once when a stop was requested.
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getAssortments();

		try {
			// The view is closed in finally, including when the loop returns on a stop request.
			while( a.next() ) {
				FieldAccessor b = a.getModel();
				source2.saveAssortmentNode( b, monitor );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Asortymenty: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt jednostek miary
	//  ------------------------------------------------------------------------
	private void readUnits() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getUnits();

		try {
			// This loop has no stop check, so all units are read once the loop starts.
			while( a.next() ) {
				FieldAccessor b = a.getModel();
				source2.saveUnit( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Jednostki miary: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt fraz
	//  ------------------------------------------------------------------------
	private void readPhrases() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		// Phrases are read from the shift date. shift must not be null because toString is called
		// on it.
		CalendarDate x = shift;
		logger.log( Level.INFO, logPrefix + "Odczyt fraz dla Zmiana > " + x.toString() );

		int counter = 0;
		RefreshableView a = source.getPhrases( x );

		try {
			while( a.next() ) {
				FieldAccessor b = a.getModel();
				source2.savePhrase( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Frazy: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//      Zapis fraz
	//  ------------------------------------------------------------------------
	private void sendPhrases() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate b = centralTime;

		//	Przy pełnej synchronizacji wysyłka jest zawsze na pełnym zakresie

		if( fullImport ) {
			b = shift;
		}

		StructValue a = new StructValue(DataType4.STRUCT);
		RefreshableView c = source2.getChangedPhrases( b );
		logger.log( Level.INFO, logPrefix + "Wysyłanie fraz dla Zmiana > " + b.toString() );

		try {
			while( c.next() ) {
				a.add( c.getModel() );

				//  Wysyłka paczkami po 500 fraz.
				if( a.size() >= 500 ) {
					source.putPhrases( a );
					a = new StructValue(DataType4.STRUCT);
				}

				counter++;
				// Stopping here drops the unsent partial batch, although batches already sent
				// remain on the server.
				if( isStopRequested() ) {
					return;
				}
			}

			if( a.size() > 0 ) {
				source.putPhrases( a );
				a = new StructValue(DataType4.STRUCT);
			}

			logger.log( Level.INFO, logPrefix + "Wyslano frazy: " + counter );

		} finally {
			c.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt stawek VAT
	//  ------------------------------------------------------------------------
	private void readVatRates() throws DataExchangeException2, SqlParseException {
		if( isStopRequested() ) {
			return;
		}

		RefreshableView a = source.getVatRates();
		// The count is whatever syncVatRates reports, not a count of the rows in the view.
		int counter = source2.syncVatRates( a );
		logger.log( Level.INFO, logPrefix + "Stawki vat: " + counter );
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt walut
	//  ------------------------------------------------------------------------
	private void readCurrencies() throws DataExchangeException2, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;

		//  Zakres replikacji zależny od ustawienia.

		if( monitor.getCurrencyRateReplMode() != CurrencyRateReplMode.Nie ) {

			RefreshableView a = source.getCurrencies();

			try {
				while( a.next() ) {
					FieldAccessor b = a.getModel();
					source2.saveCurrency( b );
					counter++;
				}

				logger.log( Level.INFO, logPrefix + "Waluty: " + counter );

			} finally {
				a.close();
			}

			//  	W przypadku ASU importuj również kursy

			if( source2.isAsuInstalled() && monitor.getRateHistoryReplication() > 0 ) {

				int xx = monitor.getRateHistoryReplication();
				RefreshableView b = source.getCurrencyRates( xx );

				try {
					//	Przekopiuj dane do listy przed zapisem
					ArrayList c = new ArrayList();
					while( b.next() ) {
						c.add( b.getModel() );
					}

					source2.saveCurrencies( xx, c );

					logger.log( Level.INFO, logPrefix + "Kursy Walut: " + c.size() );

				} finally {
					b.close();
				}

			} else {

				logger.log( Level.INFO, logPrefix + "Import kursow walut wylaczony w konfiguracji" );
			}
		} else {

			logger.log( Level.INFO, logPrefix + "Import walut wylaczony w konfiguracji centrali" );
		}
	}

	//  ------------------------------------------------------------------------
	//      Odczyt krajów
	//  ------------------------------------------------------------------------
	private void readCountries() {
		try {
			if( isStopRequested() ) {
				return;
			}

			int counter = 0;

			if( monitor.getCurrencyRateReplMode() != CurrencyRateReplMode.Nie ) {

				ValueList3 a = source.getCountries().getList( "Kraje" );

				try {
					for( int sq = 0; sq < a.size(); sq++ ) {

						FieldAccessor c = (FieldAccessor) a.getItem( sq );
						source2.saveCountry( c, monitor.getCurrencyRateReplMode() );
						counter++;
					}

					logger.log( Level.INFO, logPrefix + "Kraje: " + counter );

				} catch( Throwable t ) {
					// Any failure while saving countries is rewrapped with its message and cause.
					throw new Exception( t.getMessage(), t );
				}
			} else {

				logger.log( Level.INFO, logPrefix + "Import krajow wylaczony w konfiguracji centrali" );
			}
		} catch( Throwable undeclared ) {
			// Rethrows the exception unchecked, so this method declares no exceptions.
			throw sneakyThrow( undeclared );
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt formy płatności
	//  ------------------------------------------------------------------------
	private void readPcmPaymentForms() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getPcmPaymentForms();

		try {
			while( a.next() ) {
				FieldAccessor b = a.getModel();
				source2.savePcmPaymentForm( b );
				counter++;
			}

			logger.log( Level.INFO, logPrefix + "Formy płatności Pcm: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt formy płatności Pos7
	//  ------------------------------------------------------------------------
	private void readPos7PaymentForms() throws DataExchangeException2, SqlParseException, DateException {
		if( isStopRequested() ) {
			return;
		}

		CalendarDate a = shift;

		if( source2.isFullPaymentFormImport() ) {
			// A full payment form import uses 1800-01-01 as the lower bound, so every record is
			// newer than it.
			a = DateFactory.of( 1800, 1, 1 );
		}

		logger.log( Level.INFO, logPrefix + "Odczyt form platnosci Pos7 dla Zmiana > " + a.toString() );

		FieldAccessor b = source.getPos7PaymentForms( a );
		int counter = source2.savePos7PaymentForms( b );

		logger.log( Level.INFO, logPrefix + "Formy płatności Pos7: " + counter );
	}

	//  ------------------------------------------------------------------------
	//  	Eksport formy płatności PcPos7
	//  ------------------------------------------------------------------------
	private void sendPos7PaymentForms() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate b = centralTime;

		//	Przy pełnej synchronizacji wysyłka jest zawsze na pełnym zakresie

		if( fullImport ) {
			b = shift;
		}

		logger.log( Level.INFO, logPrefix + "Eksport form płatności PcPos7 dla Zmiana > " + b.toString() );
		RefreshableView a = source2.getChangedPos7PaymentForms( b );

		try {
			StructValue c = new StructValue(DataType4.STRUCT);

			while( a.next() ) {
				c.add( a.getModel() );
				counter++;
			}

			// All changed forms go in a single FormaPlatnPos7 table in one call, with no batching.
			// Nothing is sent when the list is empty.
			if( c.size() > 0 ) {
				FieldStruct o = new FieldStruct();
				o.setTable( "FormaPlatnPos7", c );
				source.putPos7PaymentForms( o );
			}

			logger.log( Level.INFO, logPrefix + "Wysłano form płatności: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt parametrów
	//  ------------------------------------------------------------------------
	private void readParameters() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		CalendarDate b = shift;
		int counter = 0;

		logger.log( Level.INFO, logPrefix + "Odczyt parametrow dla Zmiana > " + b.toString() );
		RefreshableView a = source.getParameters( b );

		try {
			while( a.next() ) {
				FieldAccessor o = a.getModel();
				source2.saveParameter( o );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Parametry: " + counter );

			// Commits only if at least one parameter was saved. Returning early on a stop request
			// skips the commit.
			if( counter > 0 ) {
				source2.commitChanges();
			}

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//      Odczyt kategorii
	//  ------------------------------------------------------------------------
	private void readCategories() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		CalendarDate a = shift;

		logger.log( Level.INFO, logPrefix + "Odczyt kategorii dla Zmiana > " + a.toString() );
		RefreshableView b = source.getCategories( a );

		try {
			while( b.next() ) {
				FieldAccessor o = b.getModel();
				source2.saveCategory( o );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Kategorie: " + counter );

			// The same rule as for parameters applies. The commit runs only when something was
			// saved, and a stop request skips it.
			if( counter > 0 ) {
				source2.commitChanges();
			}

		} finally {
			b.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt artykułów
	//  ------------------------------------------------------------------------
	private void replaySettlementsPart() throws DataExchangeException2, DataException {
		if( isStopRequested() ) {
			return;
		}

		int counter = 0;
		RefreshableView a = source.getArticles();

		try {
			while( a.next() ) {
				FieldAccessor b = a.getModel();
				source2.saveArticle( b );
				counter++;

				if( isStopRequested() ) {
					return;
				}
			}

			logger.log( Level.INFO, logPrefix + "Artykuły: " + counter );

		} finally {
			a.close();
		}
	}

	//  ------------------------------------------------------------------------
	//  	Odczyt towarów
	//  ------------------------------------------------------------------------
	private void importCashierRolesPart() throws DataExchangeException2, SqlParseException, DataException {
		if( isStopRequested() ) {
			return;
		}

		boolean finished;
		int counter = 0;
		int xx = 0;
		FieldAccessor b;

		CalendarDate bb = shift;

		logger.log( Level.INFO, logPrefix + "Odczyt towarów (pełne dane) dla Zmiana > " + bb.toString() );

		//  	Pobierz definicje profili partii.

		HashMap a = source2.getBatchProfiles();

		//  	Towary pobierane są porcjami, kolejna porcja zaczyna się za ostatnim odczytanym towarem.

		do {

			// Products arrive in pages. The first call passes 0, and each later call passes the
			// OstTowId returned by the previous page, so the next page starts after the last
			// product read. The loop ends only when a page reports CzyOstatnia.
			b = source.getProducts( bb, xx );

			finished = b.getBoolean( "CzyOstatnia" );
			ValueList3 c = b.getList( "Towary" );
			xx = b.getInt( "OstTowId" );

			// Read once per page, so a setting change during a page takes effect only from the
			// next page.
			boolean aa = source2.isOverwriteEnabled();

			for( int sq = 0; sq < c.size(); sq++ ) {

				FieldStruct e = DataUtils.toStruct( (FieldAccessor) c.getItem( sq ) );

				//      Wstaw obsługę partii z profilu w miejsce nazwy.

				if( e.hasField( "ProfilPartiiNazwa" ) ) {
					// Swaps the batch profile name for its batch handling value. Profiles come
					// from the map loaded once before paging. An unknown name leaves the record as
					// received, with no ObslugaPartii set.
					BatchSettings aaa = (BatchSettings) a.get( e.getString( "ProfilPartiiNazwa" ) );
					if( aaa != null ) {
						e.setInteger( "ObslugaPartii", Integer.valueOf( aaa.getIndex() ) );
					}
				}

				ArrayList list = source2.importProduct( e, this.counter, monitor, batch2, aa );

				//   Zapamiętaj towary z błędami lub zaszyfrowanymi cenami.

				if( list != null && list.size() > 0 ) {

					for( int xw = 0; xw < list.size(); xw++ ) {

						AssortmentImportState ai = (AssortmentImportState) list.get( xw );

						// Only products with an error, an encrypted retail or purchase price, or a
						// price change are kept in goods. Products that imported cleanly are not
						// listed.
						if( ai.isCheckBlank() || ai.isCheckZero() || ai.isCheckNegative() || ai.isCheckBig() ) {

							this.goods.add( new Counterparty( ai.getAssortment().getId().intValue(), ai.getAssortment().getName(), ai.getCount(),
									ai.getAssortment().getCategoryId().intValue(), ai.getItems(), ai.getMinimum(), ai.getMaximum(), ai.getSum(), ai.getAverage(),
									ai.isCheckZero(), ai.isCheckNegative(), ai.isCheckBlank() ) );
						}
					}
				}

				counter++;

				// Progress is logged every 500 products, for example at 500, 1000 and 1500,
				// counted across all pages.
				if( counter % 500 == 0 ) {
					logger.log( Level.INFO, logPrefix + "  Zaimportowano " + counter + " towarów" );
				}

				// A stop request returns mid-page. Products already imported stay saved, and the
				// final summary line is not logged.
				if( isStopRequested() ) {
					return;
				}
			}
		} while( !finished );

		logger.log( Level.INFO, logPrefix + " Koniec importu towarów, zaimportowano: " + counter );
	}



	private void importCashierRoles()
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int lastItemId = 0;

		// refTime is read from the database before any page is fetched, so price changes written
		// while the import runs are still newer than the mark set at the end.
		CalendarDate refTime = this.source2.readDbTime();
		this.logger.log(Level.INFO, logPrefix + "Odczyt towar\u00f3w (tylko ceny) dla Zmiana > " + dt.toString());
		// Keyset paging: each request passes the last TowId seen, and the server's CzyOstatnia
		// flag ends the loop. If a page comes back empty with CzyOstatnia false, lastItemId does
		// not move and the same page is requested again forever.
		do {
			FieldAccessor res = this.source.readTowaryTylkoCeny(dt, lastItemId);
			isLast = res.getBoolean("CzyOstatnia");
			ValueList3 items = res.getList("Towary");
			for (int i = 0; i < items.size(); i++) {
				FieldAccessor item = (FieldAccessor) items.getItem(i);
				// The cursor advances before the item is saved, so if saving throws, the item's id
				// is already recorded. That does not matter here because the exception leaves the
				// method.
				lastItemId = DataUtils.toInt(item.getObject("TowId"));
				ArrayList res2 = this.source2.buildReplicationItems(item, this.counter, this.monitor, this.batch2);
				if (res2 != null) {
					for (int j = 0; j < res2.size(); j++) {
						AssortmentImportState val = (AssortmentImportState) res2.get(j);
						// Only items flagged as blank, zero or negative price are collected into
						// goods. Normal items are handled inside buildReplicationItems and are not
						// kept here. The group id is passed twice to Counterparty.
						if ((val.isCheckBlank()) || (val.isCheckZero()) || (val.isCheckNegative())) {
							this.goods.add(new Counterparty(val.getAssortment().getId().intValue(), val.getAssortment().getName(), val.getAssortment().getGroupId().intValue(), val.getAssortment().getGroupId().intValue(), val.getItems(), val.getMinimum(), val.getMaximum(), val.getSum(), val.getAverage(), val.isCheckZero(), val.isCheckNegative(), val.isCheckBlank()));
						}
					}
				}
				count++;
				// Progress is logged every 500 records. The final total is logged after the loop.
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " towar\u00f3w");
				}
				if (isStopRequested()) {
					return;
				}
			}
		} while (!isLast);
		// Price changes are marked only when at least one item was read. A stop request returns
		// before this point, so an interrupted run never marks them.
		if (count > 0) {
			this.source2.markPriceChanges(refTime);
		}
		this.logger.log(Level.INFO, logPrefix + "Koniec importu towar\u00f3w, zaimportowano: " + count);
	}

	private void importGoodsCorrections()
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int count = 0;
		this.logger.log(Level.INFO, logPrefix + "Korekty towar\u00f3w");
		RefreshableView dataView = this.source.readKorektyTowarow();
		// finally closes the view on normal end, on a stop request, and when a save throws.
		try {
			while (dataView.next()) {
				FieldAccessor row = dataView.getModel();
				this.source2.saveShopTowar(row);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + count + " korekt towar\u00f3w");
				}
				if (isStopRequested()) {
					return;
				}
			}
			this.logger.log(Level.INFO, logPrefix + "Korekty towar\u00f3w: " + count);
		} finally {
			// Runs even after the early return on a stop request.
			dataView.close();
		}
	}

	/**
	 * Returns the non-empty serial numbers of the local shops. Central reads use this list to limit
	 * data to these shops, and each central import rebuilds it.
	 */
	private StructValue buildStoreNameList()
			throws SqlParseException, DataException {
		RefreshableView dataView = this.source2.getShops();
		StructValue nmzList = new StructValue(DataType4.STRING);
		while (dataView.next()) {
			Shop shop = new Shop(dataView.getModel());
			if (shop.getSerialNumber().length() > 0) {
				nmzList.add(shop.getSerialNumber());
			}
		}
		// Closed only on the normal path. An exception from next() or the Shop constructor leaves
		// the view open.
		dataView.close();
		return nmzList;
	}

	private void importGoodsFromCentral(boolean fullData)
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;
		int lastItemId = 0;

		CalendarDate dt = this.shift;
		StructValue nmzList = buildStoreNameList();
		this.logger.log(Level.INFO, logPrefix + "Odczyt towarow z centrali central dla Zmiana > " + dt.toString());
		do {
			FieldAccessor res = this.source.readCentralaCentralTowaryPelneDane(dt, lastItemId, nmzList);
			isLast = res.getBoolean("CzyOstatnia");
			ValueList3 items = res.getList("Towary");
			for (int i = 0; i < items.size(); i++) {
				FieldAccessor item = (FieldAccessor) items.getItem(i);
				lastItemId = DataUtils.toInt(item.getObject("TowId"));
				this.source2.saveCentralTowar(item, this.counter, this.monitor, fullData);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " towarow z centrali central");
				}
				if (isStopRequested()) {
					return;
				}
			}
		} while (!isLast);
		this.logger.log(Level.INFO, logPrefix + "Koniec importu towarow z centrali central, zaimportowano: " + count);
	}

	private void importContractorsFromCentral(boolean fullData)
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;
		int lastContrId = 0;

		CalendarDate dt = this.shift;
		StructValue nmzList = buildStoreNameList();
		this.logger.log(Level.INFO, logPrefix + "Odczyt kontrahentow z centrali central dla Zmiana > " + dt.toString());
		do {
			FieldAccessor res = this.source.readCentralaCentralKontrahentPelneDane(dt, lastContrId, nmzList);
			isLast = res.getBoolean("CzyOstatnia");
			ValueList3 items = res.getList("Kontrahenci");
			for (int i = 0; i < items.size(); i++) {
				FieldAccessor contractor = (FieldAccessor) items.getItem(i);
				lastContrId = DataUtils.toInt(contractor.getObject("KontrId"));
				this.source2.saveContractor(contractor, this.options, this.monitor, fullData);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kontrahentow z centrali central");
				}
				if (isStopRequested()) {
					return;
				}
			}
		} while (!isLast);

		this.logger.log(Level.INFO, logPrefix + "Koniec importu kontrahentow z centrali central, zaimportowano: " + count);
	}

	@SneakyThrows
	private void importDocumentsFromCentral(boolean fullData) {
		String docTypeStr;
		if (isStopRequested()) {
			return;
		}
		CalendarDate dt = this.shift;
		StructValue nmzList = buildStoreNameList();
		this.logger.log(Level.INFO, logPrefix + "Odczyt dokumentow z centrali central dla Zmiana > " + dt.toString());
		ArrayList headers = new ArrayList();

		// All document headers are read into memory first and the view is closed before any
		// document is imported, so the header cursor is not held open during the per-document
		// reads and writes.
		RefreshableView dataView = this.source.readCentralaCentralKontrakty(dt, nmzList);
		while (dataView.next()) {
			headers.add(dataView.getModel());
		}
		dataView.close();

		for (int i = 0; i < headers.size(); i++) {

			FieldAccessor header = (FieldAccessor) headers.get(i);
			int centrDokId = DataUtils.toInt(header.getObject("DokId"));
			int ilPoz = DataUtils.toInt(header.getObject("IloscPoz"));
			int typDok = header.getInt("TypDok");
			// Document type codes map to a name used only in the log line. Unknown codes are still
			// imported and logged as "?".
			switch (typDok) {
				case 86:
					docTypeStr = "Kontraktu";
					break;
				case 116:
					docTypeStr = "Cennika";
					break;
				case 128:
					docTypeStr = "Kontraktu z iloscia";
					break;
				default:
					docTypeStr = "?";
			}

			this.logger.log(Level.INFO, logPrefix + "Import " + docTypeStr + ", CentrDokId = " + centrDokId + ", IloscPoz=" + ilPoz);
			try {
				// The list row is replaced by the full document header. That full header is what
				// saveSupplierContract and the closing updateDocument receive.
				header = this.source.readCentralaCentralDok(centrDokId, nmzList);

				DepositDocument doc = this.source2.saveSupplierContract(header, fullData);
				// A null result means no local document was created, so the item lines are not
				// read. updateDocument runs only after every line has been saved.
				if (doc != null) {
					RefreshableView items = this.source.readCentralaCentralPozDok(centrDokId, nmzList);
					while (items.next()) {
						FieldAccessor poz = items.getModel();
						this.source2.saveItemLine(doc.getDokId().intValue(), poz, fullData);
						// Returning here skips items.close() and updateDocument, so the local
						// document is left without its header update.
						if (isStopRequested()) {
							return;
						}
					}
					items.close();
					this.source2.updateDocument(doc.getDokId().intValue(), header);
				}
			} catch (Throwable e) {
				this.logger.log(Level.SEVERE, logPrefix + e.getMessage(), e);
				throw new Exception(e.getMessage(), e);
			}

			if (isStopRequested()) {
				return;
			}
		}
		this.logger.log(Level.INFO, logPrefix + "Zaimportowano " + headers.size() + " dokumentow z centrali central");
	}

	private void importExciseGroups()
			throws DataExchangeException2, DataException {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int grAkcId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt grup akcyzowych dla Zmiana > " + dt.toString());
		do {
			FieldAccessor res = this.source.readGrupaAkcyzowa(dt, grAkcId);
			isLast = res.getBoolean("CzyOstatnia");
			ValueList3 items = res.getList("Grupy");
			for (int i = 0; i < items.size(); i++) {
				FieldAccessor item = (FieldAccessor) items.getItem(i);
				grAkcId = DataUtils.toInt(item.getObject("GrAkcId"));
				this.source2.saveExciseTable(item);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " grup akcyzowych");
				}
				if (isStopRequested()) {
					return;
				}
			}
		} while (!isLast);
		this.logger.log(Level.INFO, logPrefix + "Koniec importu grup akcyzowych, zaimportowano: " + count);
	}

	@SneakyThrows
	private void importContractors() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int kontrId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt kontrahent\u00f3w dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readKontrahentow(dt, kontrId, monitor.getSupplierReplBlock(), monitor.isCustomersWithoutPersonalData());
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("Kontrahenci");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					kontrId = DataUtils.toInt(item.getObject("KontrId"));
					// In fastMode, contractors tied to at least one shop (a non-empty Sklep list)
					// are skipped and not counted. Without fastMode every contractor is saved.
					if ((!item.has("Sklep")) || (item.getList("Sklep").size() <= 0) || (!fastMode)) {
						this.source2.saveContractor(item, options, this.monitor, false);
						count++;
						if (count % 500 == 0) {
							this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kontrahentow");
						}
						if (isStopRequested()) {
							return;
						}
					}
				}
			} while (!isLast);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu kontrahent\u00f3w, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importKontrahentow] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importRegistrationNumbers() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int kontrId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt numerow rejestracyjnych dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readNrRej(dt, kontrId);
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("KontrNrRej");
				// The cursor for the next page is whatever saveCentralContractorNumbers returns,
				// not an id read from the items. An empty page leaves kontrId unchanged, so the
				// next request repeats the same cursor.
				if (items.size() > 0) {
					kontrId = this.source2.saveCentralContractorNumbers(items, this.options, this.monitor, this.clearRegNumbers);
				}
				// On the last page the loop returns before adding that page's size, so the final
				// logged total leaves out the last batch. For example, pages of 100 and 40 numbers
				// log "zaimportowano: 100".
				if (isLast) {
					this.logger.log(Level.INFO, logPrefix + "Koniec importu nr rej., zaimportowano: " + count);
					return;
				}
				count += items.size();
				this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " nr rej.");
				if (isStopRequested()) {
					return;
				}
			} while (!isLast);
		} catch (Throwable e) {
			throw new Exception("[importNrRej] " + e.getMessage(), e);
		}
	}

	private void importContractorCorrections()
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int count = 0;
		RefreshableView dataView = this.source.readKorektyKontrahentow();
		this.logger.log(Level.INFO, logPrefix + "Import korekt kontrahent\u00f3w");
		try {
			while (dataView.next()) {
				FieldAccessor row = dataView.getModel();
				this.source2.importKontrahentSklep(row);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "   Zaimportowano " + count + " korekt kontrahent\u00f3w");
				}
				if (isStopRequested()) {
					return;
				}
			}
			this.logger.log(Level.INFO, logPrefix + "Korekty kontrahent\u00f3w: " + count);
		} finally {
			dataView.close();
		}
	}

	private void importContractorPersonCorrections()
			throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int count = 0;
		RefreshableView dataView = this.source.readKorektyOsobaKontrahentow();
		this.logger.log(Level.INFO, logPrefix + "Import korekt osoba kontrahent\u00f3w");
		try {
			while (dataView.next()) {
				FieldAccessor row = dataView.getModel();
				this.source2.importOsoba(row);
				count++;
				if (count % 500 == 0) {
					this.logger.log(Level.INFO, logPrefix + "   Zaimportowano " + count + " korekt osoba kontrahent\u00f3w");
				}
				if (isStopRequested()) {
					return;
				}
			}
			this.logger.log(Level.INFO, logPrefix + "Korekty osoba kontrahent\u00f3w: " + count);
		} finally {
			dataView.close();
		}
	}

	@SneakyThrows
	private void importLoyaltyAccounts() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int kontoId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt kont lojalnosciowych dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readKontoLoj(dt, kontoId, false);
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("KontoLoj");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					kontoId = DataUtils.toInt(item.getObject("KontoId"));
					this.source2.saveCentralContractorAccount(item, this.options, this.monitor);
					count++;
					if (count % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " kont lojalnosciowych");
					}
					if (isStopRequested()) {
						return;
					}
				}
			} while (!isLast);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu kont lojalnosciowych, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importKontoLoj] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importOldLoyaltyPoints() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int kontoId = 0;
		// Keys are KontrId values. The map lives for one run only, so deduplication does not carry
		// over between runs.
		HashMap visitedKontrIds = new HashMap();
		this.logger.log(Level.INFO, logPrefix + "Odczyt starych punktow lojalnosciowych dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readKontoLoj(dt, kontoId, true);

				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("KontoLoj");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					kontoId = DataUtils.toInt(item.getObject("KontoId"));
					Integer kontrId2 = DataUtils.toInt(item.getObject("KontrId"));
					// A contractor may own several loyalty accounts, and only the first account
					// seen with a non-null StarePktLoj updates that contractor; later accounts of
					// the same KontrId are skipped across all pages. For example, accounts 10 and
					// 11 of contractor 7 produce one updateNumber call, using account 10's value
					// when it is paged first.
					if ((item.has("StarePktLoj")) && (item.getObject("StarePktLoj") != null) && (!visitedKontrIds.containsKey(kontrId2))) {
						// StarePktLoj is parsed from its string form. A value that does not parse
						// fails the whole step through the catch below.
						INumber v = TNumbersFactory.createNumber(item.getString("StarePktLoj"));
						this.source2.updateNumber(kontrId2.intValue(), v, this.monitor);
						count++;
						visitedKontrIds.put(kontrId2, "");
					}
					// This check sits outside the update branch, so when a record is skipped count
					// does not change. If count is at a multiple of 500 (including 0 before any
					// update) the same progress line repeats for every skipped record.
					if (count % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " starych punktow lojalnosciowych");
					}
					if (isStopRequested()) {
						return;
					}
				}
			} while (!isLast);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu starych punktow lojalnosciowych, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importStarePktLoj] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importCashierRolesSecond() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		boolean imp1 = false;
		boolean imp2 = false;
		// Shop role 1 means franchise and 0 means own shop, judging by the enforcement
		// modes checked. Users (imp1) and cashiers (imp2) are each imported when their mode covers
		// that kind of shop or all shops. A null or other role imports neither.
		if (this.batch2.getRole() != null) {
			if (this.batch2.getRole().intValue() == 1) {
				if ((this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) || (this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
					imp1 = true;
				}
				if ((this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyFranszyzowe) || (this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
					imp2 = true;
				}

			}

			if (this.batch2.getRole().intValue() == 0) {
				if ((this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) || (this.monitor.getUserRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
					imp1 = true;
				}
				if ((this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_TylkoNaSklepyWlasne) || (this.monitor.getCashierRolesEnforcement() == UserEnforcementMode.Tak_NaWszystkieSklepy)) {
					imp2 = true;
				}
			}
		}

		CalendarDate dt = this.shift;
		int rolaId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt rol kasjerow dla Zmiana > " + dt.toString() + ": uzytkownikow=" + (imp1 ? "Y" : "N") + ", kasjerow=" + (imp2 ? "Y" : "N"));
		// The decision is logged before the early return, so a run that skips roles still records
		// why.
		if ((!imp1) && (!imp2)) {
			return;
		}
		try {
			do {
				FieldAccessor res = this.source.readRole(dt, rolaId, imp1, imp2);
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("Role");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					rolaId = DataUtils.toInt(item.getObject("RolaId"));
					this.source2.saveRole(item);
					count++;
					if (count % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " rol");
					}
					if (isStopRequested()) {
						return;
					}
				}
			} while (!isLast);
			// The role flags are updated only after every page has been saved. A stop request
			// mid-way returns without updating them.
			this.source2.updateRoleFlags(imp1, imp2);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu rol kasjerow, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importRola] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importUsers(boolean fullData) {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int uzNSId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt uzytkownikow dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readUzytkownicy(dt, uzNSId, fullData);
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("Uzytkownicy");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					uzNSId = DataUtils.toInt(item.getObject("UzNSId"));
					this.source2.saveUserProfile(item);
					count++;
					if (count % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " uzytkownikow");
					}
					if (isStopRequested()) {
						return;
					}
				}
			} while (!isLast);
			// The user cache is refreshed only after a complete import. Stopping early leaves
			// saved profiles without a refresh.
			this.source2.refreshUserCache();
			this.logger.log(Level.INFO, logPrefix + "Koniec importu uzytkownikow, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importUzytkownikow] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importPanels() {
		if (isStopRequested()) {
			return;
		}
		boolean isLast = false;
		int count = 0;

		CalendarDate dt = this.shift;
		int panelId = 0;
		this.logger.log(Level.INFO, logPrefix + "Odczyt paneli dla Zmiana > " + dt.toString());
		try {
			do {
				FieldAccessor res = this.source.readPanele(dt, panelId);
				isLast = res.getBoolean("CzyOstatnia");
				ValueList3 items = res.getList("Panel");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor item = (FieldAccessor) items.getItem(i);
					panelId = DataUtils.toInt(item.getObject("PanelId"));
					this.source2.savePanel(item);
					count++;
					if (count % 500 == 0) {
						this.logger.log(Level.INFO, logPrefix + "  Zaimportowano " + count + " paneli");
					}
					if (isStopRequested()) {
						return;
					}
				}
			} while (!isLast);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu paneli, zaimportowano: " + count);
		} catch (Throwable e) {
			throw new Exception("[importPaneli] " + e.getMessage(), e);
		}
	}

	@SneakyThrows
	private void importBatchProfiles() {
		if (isStopRequested()) {
			return;
		}
		this.logger.log(Level.INFO, logPrefix + "Odczyt profili partii");
		try {
			FieldAccessor res = this.source.readProfilePartii();
			ArrayList items = new ArrayList();
			ValueList3 response = res.getList("ProfilePartii");
			for (int i = 0; i < response.size(); i++) {
				FieldAccessor item = (FieldAccessor) response.getItem(i);
				items.add(new BatchSettings(item));
			}
			// The whole profile list is built before anything is saved, and syncMenuItems receives
			// it in one call. A stop request here saves nothing.
			if (isStopRequested()) {
				return;
			}
			this.source2.syncMenuItems(items);
			this.logger.log(Level.INFO, logPrefix + "Koniec importu profili partii, zaimportowano: " + items.size());
		} catch (Throwable e) {
			throw new Exception("[importProfiliPartii] " + e.getMessage(), e);
		}
	}



	private void importReklamacjeCentralne() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int importedCount = 0;
		logger.log(Level.INFO, logPrefix + "Import reklamacji");
		CalendarDate centralDate = centralTime;
		RefreshableView refreshableView = source.readReklamacjeCentralne(centralDate);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				source2.saveComplaintUpdate(num);
				importedCount++;
				// Progress is logged once every 500 complaints, and a stop request is checked
				// after each one; the finally block releases the view on every exit, including an
				// early return.
				if (importedCount % 500 == 0) {
					logger.log(Level.INFO, logPrefix + importedCount + " aktualizacji reklamacji");
				}
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Aktualizacja reklamacji: " + importedCount);
		} finally {
			refreshableView.close();
		}
	}

	private void importOnlyHzcLocal() {
		try {
			if (isStopRequested()) {
				return;
			}
			int importedCount = 0;
			CalendarDate centralDate = centralTime;
			// Only harmonogram entries after the highest id already stored locally are requested,
			// so entries already imported are not fetched again.
			int lastHarmId = source2.getMaxHarmId();
			ArrayList harmowWpisy = new ArrayList<>();
			RefreshableView refreshableView = source.readKolejnyHarmWpis(centralDate, lastHarmId);
			// All harmonogram headers are read into memory and the view is released before any
			// price pages are requested, so the view stays open only for the header read.
			while (refreshableView.next()) {
				harmowWpisy.add(refreshableView.getModel());
			}
			refreshableView.close();
			for (int x = 0; x < harmowWpisy.size(); x++) {
				int pId = 0;
				FieldAccessor hwpis = (FieldAccessor) harmowWpisy.get(x);
				int HarmId = DataUtils.toInt(hwpis.getObject("HarmId"));
				logger.log(Level.INFO, logPrefix + "Import HZC, HarmId = " + HarmId);
				boolean fillTempTable = source2.createTempTable(hwpis);
				if (!fillTempTable) {
					logger.log(Level.INFO, logPrefix + "Import HZC, HarmId = " + HarmId + " zostanie pominiety");
				}
				if (fillTempTable) {
					int importedLines = 0;
					try {
						while (true) {
							FieldAccessor access = source.readHarmCeny(HarmId, pId);
							boolean lastRowCeny = access.getBoolean("CzyOstatnia");
							ValueList3 harmLines = access.getTable("HarmCeny");
							if (harmLines.size() > 0) {
								// Harmonogram prices are read in pages keyed by product id: the
								// TowId of the last row of each page becomes the cursor for the
								// next request, so paging depends on the server returning rows
								// ordered by TowId. An empty page leaves the cursor unchanged, and
								// the loop then ends only when CzyOstatnia is set.
								pId = DataUtils.toInt(((FieldAccessor) harmLines.getItem(harmLines.size() - 1)).getObject("TowId"));
								importedLines += harmLines.size();
								source2.fillTempTable(harmLines);
								logger.log(Level.INFO, logPrefix + importedLines + " pozycji HZC");
							}
							if (isStopRequested()) {
								return;
							}
							// The stop check runs before the last-page test, so a stop request on
							// the final page returns before importHarm, and the harmonogram header
							// is never written for partly filled temporary data.
							if (lastRowCeny) {
								break;
							}
						}
					} catch (Throwable ex) {
						logger.log(Level.SEVERE, logPrefix + ex.getMessage(), ex);
						// Any failure while filling the temporary table is logged and rethrown,
						// which ends the whole import rather than skipping just this harmonogram.
						throw new Exception(ex.getMessage(), ex);
					}
					HarmonogramEntry harmHeader = source2.importHarm(hwpis);
					// centralDate moves forward to the newest header change date seen, but it is a
					// local copy of centralTime and is not stored back in this method.
					if (harmHeader != null && harmHeader.getZmiana().compareDates(centralDate) > 0) {
						centralDate = harmHeader.getZmiana();
					}
				}
				importedCount++;
			}
			logger.log(Level.INFO, logPrefix + "Zaimportowano " + importedCount + " HZC");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void importHzcFromCentralPlatform(boolean recalculationNeeded) {
		try {
			if (isStopRequested()) {
				return;
			}
			int importedCount = 0;
			CalendarDate centralDate = centralTime;
			// The store name list is built once and sent with both the header and price requests,
			// so every page is read for the same set of stores.
			StructValue nazwyHandlowe = buildStoreNameList();
			int lastHarmId = source2.getMaxHarmId();
			ArrayList harmowWpisy = new ArrayList<>();
			RefreshableView refreshableView = source.readCentralaCentralKolejnyHarmWpis(centralDate, lastHarmId, nazwyHandlowe);
			while (refreshableView.next()) {
				harmowWpisy.add(refreshableView.getModel());
			}
			refreshableView.close();
			for (int x = 0; x < harmowWpisy.size(); x++) {
				int pId = 0;
				FieldAccessor hwpis = (FieldAccessor) harmowWpisy.get(x);
				int HarmId = DataUtils.toInt(hwpis.getObject("HarmId"));
				logger.log(Level.INFO, logPrefix + "Import HZC z centrali central, HarmId = " + HarmId);
				boolean fillTempTable = source2.createTempTable(hwpis);
				if (!fillTempTable) {
					logger.log(Level.INFO, logPrefix + "Import HZC z centrali central, HarmId = " + HarmId + " zostanie pominiety");
				}
				if (fillTempTable) {
					int importedLines = 0;
					try {
						while (true) {
							FieldAccessor hceny = source.readCentralaCentralHarmCeny(HarmId, pId, nazwyHandlowe);
							boolean lastRowCeny = hceny.getBoolean("CzyOstatnia");
							ValueList3 harmLines = hceny.getTable("HarmCeny");
							if (harmLines.size() > 0) {
								// The same TowId cursor paging as in the local import applies, but
								// each page is filtered through the store name list and can
								// trigger a price recalculation when recalculationNeeded is set.
								pId = DataUtils.toInt(((FieldAccessor) harmLines.getItem(harmLines.size() - 1)).getObject("TowId"));
								importedLines += harmLines.size();
								source2.fillTempTableByShop(harmLines, recalculationNeeded);
								logger.log(Level.INFO, logPrefix + importedLines + " pozycji HZC");
							}
							if (isStopRequested()) {
								return;
							}
							if (lastRowCeny) {
								break;
							}
						}
					} catch (Throwable ex) {
						logger.log(Level.SEVERE, logPrefix + ex.getMessage(), ex);
						throw new Exception(ex.getMessage(), ex);
					}
					HarmonogramEntry harmHeader = source2.importHarmFromCentral(hwpis);
					if (harmHeader != null && harmHeader.getZmiana().compareDates(centralDate) > 0) {
						centralDate = harmHeader.getZmiana();
					}
				}
				importedCount++;
			}
			logger.log(Level.INFO, logPrefix + "Zaimportowano " + importedCount + " HZC z centrali central");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void importWczesniejWazoneFormaty() throws DataExchangeException2, SqlParseException, DataException {
		// This import runs only when the configuration flag is set; it returns early otherwise.
		if (!monitor.isDisabledFlag()) {
			return;
		}
		if (isStopRequested()) {
			return;
		}
		int importedCount = 0;
		RefreshableView refreshableView = source.readFormatyKodowWazonych();
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				source2.saveWeightedCodeFormat(num);
				importedCount++;
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Formaty kod\u00f3w wa\u017conych: " + importedCount);
		} finally {
			refreshableView.close();
		}
	}

	private void importWzorcowReceptur() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int importedCount = 0;
		boolean repKod = false;
		boolean repNar = false;
		boolean repZest = false;
		if (kind == RecipeTemplateReplMode.Tak || kind == RecipeTemplateReplMode.TakBlokowacWzorceNaSklepie) {
			repKod = true;
		}
		// Shift templates follow the recipe setting when their own mode is NieZdefiniowana; an
		// explicit shift mode overrides that.
		if (repKod && importKind == ShiftTemplateReplMode.NieZdefiniowana) {
			repNar = true;
		} else if (importKind == ShiftTemplateReplMode.Tak || importKind == ShiftTemplateReplMode.TakBlokowacWzorceNaSklepie) {
			repNar = true;
		}
		if (mode == CompositeTemplateReplMode.Tak || mode == CompositeTemplateReplMode.TakBlokowacWzorceNaSklepie) {
			repZest = true;
		}
		if (repKod || repNar || repZest || monitorStatuses) {
			CalendarDate dataWzorcow = DateFactory.now();
			// Templates are re-imported when none were read before, or when now plus 120 days is
			// still after the last import date, so with a past or current stored date every call
			// passes.
			if (fromDate == null || dataWzorcow.plusDays(120).compareDates(fromDate) > 0) {
				importedCount = 1;
				fromDate = dataWzorcow;
				// After an import, monitorStatuses stays true only if some template kind is
				// replicated; otherwise the parameter change is treated as handled.
				monitorStatuses = repKod || repNar || repZest;
			}
		}
		if (importedCount == 0) {
			return;
		}
		if (logger != null) {
			logger.log(Level.INFO, logPrefix + "[importWzorcowReceptur]");
		}
		// The set starts with every central template id held locally; ids returned by the server
		// are removed, and whatever remains is deleted below as no longer present centrally.
		HashSet listaMarkerow = source2.getCentrWzIds();
		int importedRows = 0;
		int deletedRows = 0;
		RefreshableView refreshableView = source.readWzorceReceptur(repKod, repNar, repZest);
		while (refreshableView.next()) {
			FieldAccessor num = refreshableView.getModel();
			Template doUsuniecia = source2.saveWz(num, monitor);
			// A skipped template stays in the marker set, so it is deleted locally afterwards as
			// well.
			if (doUsuniecia == null) {
				logger.log(Level.INFO, "Pominieto wzorzec receptury o centralnym WzId=" + DataUtils.toInt(num.getObject("WzId")));
			} else {
				listaMarkerow.remove(doUsuniecia.getWzId());
			}
			importedRows++;
		}
		refreshableView.close();
		logger.log(Level.INFO, logPrefix + "Wzorce receptur, zaimportowano: " + importedRows);
		Iterator it = listaMarkerow.iterator();
		while (it.hasNext()) {
			Integer doUsunWzId = (Integer) it.next();
			source2.removeCentrWz(doUsunWzId.intValue());
			deletedRows++;
		}
		logger.log(Level.INFO, logPrefix + "Wzorce receptur, usunieto: " + deletedRows);
	}

	private void importRegulyRabatowe() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) {
			return;
		}
		RefreshableView refreshableView = source.readRegulyRabatowe();
		source2.applyLocalMenuRoles(refreshableView);
		logger.log(Level.INFO, logPrefix + "Regu\u0142y rabatowe");
	}

	private void importNoweRegulyRabatowe() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int importedCount = 0;
		CalendarDate currentDate = DateFactory.now();
		CalendarDate centralDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Odczyt nowych regul rabatowych dla Zmiana > " + centralDate.toString());
		RefreshableView refreshableView = source.readNoweRegulyRabatowe(centralDate, null);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				int typ = num.getInteger("Typ");
				int iloscTowarow = num.getInteger("IloscTowarow");
				ValueList3 regulaTowar = num.getTable("RegulaTowar");
				boolean usDaneUzupelnic = false;
				// The server may send a rule with only part of its products; comparing the
				// declared count with the rows received tells when a second read by RegulaId is
				// needed.
				if (iloscTowarow > regulaTowar.size()) {
					//regula ma wiecej towarow niz odczytano, trzeba ja doczytac
					usDaneUzupelnic = true;
				}
				// Rule types 10 to 18 are imported only during a full import; the other types are
				// imported on every run.
				if (!(typ == 15 || typ == 10 || typ == 11 || typ == 12 || typ == 13 || typ == 14 || typ == 16 || typ == 17 || typ == 18) || fullImport) {
					if (usDaneUzupelnic) {
						int regulaId = num.getInteger("RegulaId");
						logger.log(Level.INFO, logPrefix + "  Dodatkowy odczyt duzej reguly rabatowej, RegulaId=" + Integer.toString(regulaId));
						RefreshableView rv = source.readNoweRegulyRabatowe(centralDate, regulaId);
						// If the second read returns nothing, the partial rule read first is
						// imported.
						if (rv.next()) {
							num = rv.getModel();
						}
						rv.close();
					}
					if (source2.importDiscountRule(num) != null) {
						importedCount++;
					}
					// Because importedCount counts only successful imports, this also logs while
					// it is still zero and repeats while a run of rules fails, not only once every
					// 500 rules.
					if (importedCount % 500 == 0) {
						logger.log(Level.INFO, logPrefix + "  Zaimportowano " + importedCount + " nowych regu\u0142 rabatowych");
					}
					if (isStopRequested()) {
						return;
					}
				}
			}
			// Local rules are deleted only after a full import finished without a stop request,
			// using the time taken before reading so that rules just imported are kept.
			if (fullImport) {
				source2.deleteLocalRules(currentDate);
			}
			logger.log(Level.INFO, logPrefix + "Koniec importu nowych regu\u0142 rabatowych, zaimportowano: " + importedCount);
		} finally {
			refreshableView.close();
		}
	}

	private void importTekstyReklamacji() throws DataExchangeException2 {
		if (isStopRequested()) {
			return;
		}
		RefreshableView refreshableView = source.readTekstyReklamacji();
		int ilosc = source2.saveAdvertTexts(refreshableView);
		logger.log(Level.INFO, logPrefix + "Teksty reklamacji - zaimportowano tekstow: " + ilosc);
	}

	private void importTekstyDokumentow() throws DataExchangeException2 {
		if (isStopRequested()) {
			return;
		}
		CalendarDate centralDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Odczyt tekstow dokumentow dla Zmiana > " + centralDate.toString());
		RefreshableView refreshableView =
				source.readTekstyDokumentow(centralDate);
		int ilosc = source2.saveDocumentTexts(refreshableView);//zwroci tez liczbe
		logger.log(Level.INFO, logPrefix + "Teksty dokumentow - zaimportowano tekstow: " + ilosc);
	}

	private void importRegulyPunktowe() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) {
			return;
		}
		RefreshableView refreshableView =
				source.readRegulyPunktowe();
		int ilosc = source2.syncRules(refreshableView);//zwroci tez liczbe
		logger.log(Level.INFO, logPrefix + "Regu\u0142y punktowe - zaimportowano regul: " + ilosc);
	}

	private void importRodzajeStrat() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) {
			return;
		}
		CalendarDate centralDate = centralTime;
		FieldAccessor table =
				source.readRodzajeStrat(centralDate);
		int ilosc = source2.syncMeatLossTypes(table);
		logger.log(Level.INFO, logPrefix + "RodzajeStrat - zaimportowano: " + ilosc);
	}

	private void importMarzownik() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) {
			return;
		}
		CalendarDate centralDate = centralTime;
		FieldAccessor table =
				source.readMarzownik(centralDate);
		int ilosc = source2.syncMarkupTables(table);
		logger.log(Level.INFO, logPrefix + "Marzownik - zaimportowano: " + ilosc);
	}

	private void importSkladnikiZestawow() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		// With gastro set mode FLAG_ZERO, set components are not replicated at all.
		if (counter.getGastroSet() == ProductParams.FLAG_ZERO) {
			return;
		}
		int importedCount = 0;
		CalendarDate centralDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Odczyt skladnikow zestawow dla Zmiana > " + centralDate.toString());
		RefreshableView refreshableView =
				source.readSkladnikiZestawow(centralDate);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				int tsklad = 0;
				if (num.hasField("TBlokZmian") && num.getObject("TBlokZmian") != null) {
					tsklad = num.getInteger("TBlokZmian");
				}
				int sfsklad = 0;
				if (num.hasField("SFBlokZmian") && num.getObject("SFBlokZmian") != null) {
					sfsklad = num.getInteger("SFBlokZmian");
				}

				// FLAG_DEFAULT imports every component; FLAG_ONE imports only those whose product
				// or set is marked as change-locked by TBlokZmian or SFBlokZmian equal to 1. A
				// missing or null field counts as 0.
				if ((counter.getGastroSet() == ProductParams.FLAG_DEFAULT
						|| (counter.getGastroSet() == ProductParams.FLAG_ONE && (tsklad == 1 || sfsklad == 1)))
						&& source2.importSetComponents(num) != null) {
					importedCount++;
				}
				if (importedCount % 500 == 0) {
					logger.log(Level.INFO, logPrefix + "  Zaimportowano " + importedCount + " skladnikow zestawow");
				}
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec importu skladnikow zestawow, zaimportowano: " + importedCount);
		} finally {
			refreshableView.close();
		}
	}

	private void importSzablonyMenu() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) {
			return;
		}
		// With no role set, menu templates are always imported; role 1 and role 0 each depend on
		// their own configuration switch, and any other role imports without a check.
		if (batch2.getRole() != null) {
			if (batch2.getRole() == 1) {
				if (!monitor.isFranchiseShopsSalesRule()) {
					return;
				}
			} else if (batch2.getRole() == 0) {
				if (!monitor.isOwnShopsSalesRuleReplication()) {
					return;
				}
			}
		}
		RefreshableView refreshableView = source.readSzablonyMenu();
		source2.saveMenuTemplates(refreshableView);
		logger.log(Level.INFO, logPrefix + "Szablony menu");
	}

	private void importRozliczeniaCentrum() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int importedCount = 0;
		CalendarDate centralDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Odczyt rozliczen centralnych zestawow dla Zmiana > " + centralDate.toString());
		RefreshableView refreshableView = source.readRozliczeniaCentralne(centralDate);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				source2.saveCentralSettlement(num);
				importedCount++;
				if (importedCount % 500 == 0) {
					logger.log(Level.INFO, logPrefix + "  Zaimportowano " + importedCount + " rozliczen centralnych");
				}
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Koniec importu rozliczen centralnych, zaimportowano: " + importedCount);
		} finally {
			refreshableView.close();
		}
	}

	private void importWyciagiBankoweCentrum() {
		try {
			if (isStopRequested()) {
				return;
			}
			logger.log(Level.INFO, logPrefix + "Odczyt centralnych wyciagow bankowych");
			FieldAccessor centrumAccessor = source.readCentralneWyciagiBankowe();
			try {
				ValueList3 wyciagi = centrumAccessor.getTable("Wyciagi");
				for (int x = 0; x < wyciagi.size(); x++) {
					FieldAccessor wyciag = (FieldAccessor) wyciagi.getItem(x);
					source2.saveBankStatement(wyciag);
					// The log goes out on items 0, 50, 100 and so on, reporting the zero-based
					// index rather than the number saved.
					if (x % 50 == 0) //co 50-ty
					{
						logger.log(Level.INFO, logPrefix + "  Zaimportowano " + x + " centralnych wyciagow bankowych");
					}
					if (isStopRequested()) {
						return;
					}
				}
				logger.log(Level.INFO, logPrefix + "Koniec importu centralnych wyciagow bankowych, zaimportowano: " + wyciagi.size());
			} catch (Throwable ex) {
				throw new Exception(ex.getMessage(), ex);
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void importKontrakty() {
		try {
			if (isStopRequested()) {
				return;
			}
			CalendarDate centralDate = centralTime;
			logger.log(Level.INFO, logPrefix + "Odczyt kontraktow centralnych dla Zmiana > " + centralDate.toString());
			ArrayList dokumenty = new ArrayList<>();
			RefreshableView refreshableView = source.readKontrakty(centralDate);
			while (refreshableView.next()) {
				dokumenty.add(refreshableView.getModel());
			}
			refreshableView.close();
			for (int x = 0; x < dokumenty.size(); x++) {
				FieldAccessor dok = (FieldAccessor) dokumenty.get(x);
				int SklepDokId = DataUtils.toInt(dok.getObject("DokId"));
				int IloscPoz = DataUtils.toInt(dok.getObject("IloscPoz"));
				int Typ = dok.getInteger("TypDok");
				String dokumentNazwa = "?";
				// Document types 86, 116 and 128 only change the log text; any other type is still
				// imported and logged as "?".
				switch (Typ) {
					case 86: {
						dokumentNazwa = "Kontraktu";
						break;
					}
					case 116: {
						dokumentNazwa = "Cennika";
						break;
					}
					case 128: {
						dokumentNazwa = "Kontraktu z iloscia";
						break;
					}
				}
				logger.log(Level.INFO, logPrefix + "Import " + dokumentNazwa + ", CentrDokId = " + SklepDokId + ", IloscPoz=" + IloscPoz);
				try {
					FieldAccessor importowanyDok = source.readDok(SklepDokId, true);
					if (importowanyDok.hasField("Kontrahent")) {
						FieldAccessor importowanyKontrahent = importowanyDok.getStruct("Kontrahent");
						source2.saveContractor(importowanyKontrahent, options, monitor, true);
					}
					FieldAccessor fieldDok = importowanyDok.getStruct("Dok");
					DepositDocument zaimportowanyDok = source2.saveDocument(fieldDok, defaultCode);
					// A null result from saveDocument skips reading positions and the final
					// update, so that document gets no positions.
					if (zaimportowanyDok != null) {
						RefreshableView pozV = source.readPozDok(SklepDokId);
						while (pozV.next()) {
							FieldAccessor poz = pozV.getModel();
							source2.saveDocumentPosition(zaimportowanyDok.getDokId().intValue(), poz);
							if (isStopRequested()) {
								return;
							}
						}
						pozV.close();
						// The header is updated after all positions are saved, so values that
						// depend on positions are written last.
						source2.updateDocument(zaimportowanyDok.getDokId().intValue(), fieldDok);
					}
				} catch (Throwable ex) {
					logger.log(Level.SEVERE, logPrefix + ex.getMessage(), ex);
					throw new Exception(ex.getMessage(), ex);
				}
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Zaimportowano " + dokumenty.size() + " Kontraktow");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void importEdiFilesPart() {
		try {
			if (isStopRequested()) {
				return;
			}
			Integer cashes = source2.countDiscountRules();
			// Receipts need a cash register in the store database; a negative count means none is
			// present and the whole import is skipped.
			if (cashes.intValue() < 0) {
				logger.log(Level.INFO, logPrefix + "Brak kas w bazie sklepu, import paragonow niemozliwy");
				return;
			}
			CalendarDate aacentralDate = centralTime;
			logger.log(Level.INFO, logPrefix + "Odczyt paragon\u00f3w z karta klienta dla Zmiana > " + aacentralDate.toString());
			ArrayList dokumenty = new ArrayList();
			RefreshableView refreshableView = source.readParagonyZreplikowane(aacentralDate);
			while (refreshableView.next()) {
				dokumenty.add(refreshableView.getModel());
			}
			refreshableView.close();
			for (int x = 0; x < dokumenty.size(); x++) {
				FieldAccessor dok = (FieldAccessor) dokumenty.get(x);
				int SklepId = DataUtils.toInt(dok.getObject("SklepId"));
				int SklepDokId = DataUtils.toInt(dok.getObject("SklepDokId"));
				logger.log(Level.INFO, logPrefix + "Import paragonu, SklepId = " + SklepId + ", SklepDokId = " + SklepDokId);
				try {
					FieldAccessor importowanyDok = source.readSklepDok(SklepId, SklepDokId);
					Receipt10 zaimportowanyDok = source2.createStoreDocument(cashes, importowanyDok);
					RefreshableView pozV = source.readSklepPozDok(SklepId, SklepDokId);
					while (pozV.next()) {
						FieldAccessor poz = pozV.getModel();
						source2.addStorePosition(zaimportowanyDok.getParid().intValue(), poz);
						if (isStopRequested()) {
							return;
						}
					}
					pozV.close();
					// finishStoreDocument runs only after all positions are added; a stop request
					// during positions returns first and leaves the receipt unfinished.
					source2.finishStoreDocument(zaimportowanyDok.getParid().intValue(), importowanyDok);
				} catch (Throwable ex) {
					logger.log(Level.SEVERE, logPrefix + ex.getMessage(), ex);
					throw new Exception(ex.getMessage(), ex);
				}
				if (isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Zaimportowano " + dokumenty.size() + " paragonow stalych klientow");
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void importPlikiEdiNowe() {
		if (isStopRequested()) {
			return;
		}
		logger.log(Level.INFO, logPrefix + "Import plik\u00f3w EDI");
		RefreshableView refreshableView = source.readPlikiEdi();
		ArrayList pliki = source2.loadEdiImports(refreshableView);
		// Only the files that were loaded locally are deleted on the server, so a file that failed
		// to load stays there for the next run.
		source.deletePlikiEdi(pliki);
		logger.log(Level.INFO, logPrefix + "Zaimportowano plik\u00f3w: " + pliki.size());
	}

	private void importPlikiObceNowe() {
		if (isStopRequested()) {
			return;
		}
		logger.log(Level.INFO, logPrefix + "Import plikow obcych, maska=" + source2.getReceiveMask() + ", usuwac=" + (source2.isDeleteAfterReceive() ? "tak" : "nie"));
		RefreshableView refreshableView = source.readPlikiObce(source2.getReceiveMask());
		ArrayList pliki = source2.loadForeignImports(refreshableView);
		// Foreign files are removed on the server only when the receive settings ask for deletion
		// after receiving.
		if (source2.isDeleteAfterReceive()) {
			source.deletePlikiObce(pliki);
		}
		logger.log(Level.INFO, logPrefix + "Zaimportowano plikow obcych: " + pliki.size());
	}

	private StatusMessage importPlikiUpgradeuNowe(VersionInfo2 requiredVersion) {
		try {
			if (isStopRequested()) {
				return new StatusMessage(this);
			}
			String exePath = lastImport + "jpcmrepl.jar";
			File plik = new File(exePath);
			if (plik.exists()) {
				// The old jar is deleted first so that the existence check below proves the file
				// came from this download and not from an earlier one.
				plik.delete(); //usun stary
			}
			logger.log(Level.INFO, logPrefix + "Import plikow upgradeu, szukana wersja=" + requiredVersion.toVersionString());
			RefreshableView refreshableView = source.readPlikiUpgradeu(requiredVersion);
			File folder = new File(lastImport);
			// The folder is checked only after the old jar was deleted, so a missing folder still
			// ends with no jar.
			if (!folder.exists()) {
				throw new SqlParseException("Lokalny katalog do zapisu plikow upgradeu jest nieprawidlowy: " + lastImport);
			}
			ArrayList pliki = DataUtils.fetchAll(lastImport, refreshableView);
			logger.log(Level.INFO, logPrefix + "Zaimportowano plikow upgradeu: " + pliki.size());
			if (!(new File(exePath).exists())) {
				logger.log(Level.SEVERE, logPrefix + "Plik jpcmrepl nie istnieje: " + exePath);
				return new StatusMessage(this);
			}
			// The downloaded jar's file version must match the required version exactly; a newer
			// or older jar gives a status without the path.
			int[] file = DynaVerCheck.getVersion("file", exePath);
			VersionInfo2 importowanawersja = AppVersions.create(file[0], file[1], file[2], file[3]);
			if (importowanawersja.compareVersion(requiredVersion) != 0) {
				logger.log(Level.SEVERE, logPrefix + "Plik jpcmrepl jest w innej wersji niz wymagana, wymagana: " + requiredVersion.toVersionString() + ", istnieje: " + importowanawersja.toVersionString());
				return new StatusMessage(this);
			}
			// Only this status carries the jar path; every other return yields the default status.
			return new StatusMessage(this, true, exePath);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private void saveWarehouses() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int sentCount = 0;
		RefreshableView refreshableView = source2.getWarehouses(false, new Integer[0]);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				source.sendMagazynZeSklepu(num);
				sentCount++;
			}
			logger.log(Level.INFO, logPrefix + "Zapisano magazyn\u00f3w: " + sentCount);
		} finally {
			refreshableView.close();
		}
	}

	private void saveStoreWarehouses() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int sentCount = 0;
		// Only warehouses not matched on the central side are taken, and those without a SklepId
		// are not sent, although they are still counted in sentCount.
		RefreshableView refreshableView = source2.getWarehouses(true, unmatchedMagIds());
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				if (num.hasField("SklepId") && num.getObject("SklepId") != null) {
					source.sendMagazynZeSklepu(num);
				}
				sentCount++;
			}
			logger.log(Level.INFO, logPrefix + "Zapisano magazyn\u00f3w: " + sentCount);
		} finally {
			refreshableView.close();
		}
	}

	private void exportFees() throws DataExchangeException2, SqlParseException, DataException {
		// Fees are exported only when the payments table exists in the store database.
		if (!Payment2.isTableCreated()) {
			return;
		}
		if (isStopRequested()) {
			return;
		}
		int sentCount = 0;
		// Fees are exported since the last stamp, or since centralTime when the full document range is
		// requested.
		CalendarDate centralDate = sessionStart;
		if (hasPriceUpdate) {
			centralDate = centralTime;
		}
		logger.log(Level.INFO, logPrefix + "Eksport oplat dla Zmiana > " + centralDate.toString());
		RefreshableView refreshableView = source2.getPayments(centralDate);
		try {
			while (refreshableView.next()) {
				FieldAccessor num = refreshableView.getModel();
				source.sendOplataZeSklepu(num);
				sentCount++;
			}
			logger.log(Level.INFO, logPrefix + "Zapisano oplat: " + sentCount);
		} finally {
			refreshableView.close();
		}
	}



	/**
	 * This returns the SklepId values of customerRows in list order. An empty list gives an empty
	 * array.
	 */
	private Integer[] unmatchedStoreIds() {
		// Zwraca tablicę identyfikatorów sklepów
		// (SklepId) do ograniczenia pobierania danych
		// do konkretnych sklepów
		Integer[] a = new Integer[this.customerRows.size()];
		for (int i = 0; i < this.customerRows.size(); ++i) {
			Shop row = (Shop)customerRows.get(i);
			a[i] = row.getId();
		}
		return a;
	}

	/**
	 * This returns the warehouse ids of customerRows in the same order as unmatchedStoreIds.
	 * Entries may be null when a shop has no warehouse.
	 */
	private Integer[] unmatchedMagIds() {
		Integer[] a = new Integer[this.customerRows.size()];
		for (int i = 0; i < this.customerRows.size(); ++i) {
			Shop row = (Shop)customerRows.get(i);
			a[i] = row.getWarehouseId();
		}
		return a;
	}

	private void splitStoresByCentral() throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		this.shops.clear();
		this.customerRows.clear();
		int counter = 0;
		RefreshableView shopsAll = this.source2.getShops();
		try {
			while(shopsAll.next()) {
				FieldAccessor shopRow = shopsAll.getModel();
				Shop row = new Shop(shopRow);
				// Each local shop is sent to the centre. The reply's CentrSklepId decides whether
				// the shop goes to shops or to customerRows.
				FieldAccessor row2 = this.source.sendSklepZeSklepu(shopRow);
				if( row2.hasField("CentrSklepId")) {
					if( row2.getObject("CentrSklepId")!=null) {
						// OK
						this.shops.add(row);
					}
					else {
						// Sklepu nie ma w centrali
						this.customerRows.add(row);
						this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
					}
				}
				else {
					this.customerRows.add(row);
					this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
				}
				++counter;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklepow: "+counter);
		}
		finally {
			// close runs even on an exception, which resets the view whatever the loop reached.
			shopsAll.close();
		}
	}

	private int splitActiveStores() throws DataExchangeException2,SqlParseException, DataException {
		this.busy = false;
		if(this.isStopRequested()) return 0;
		this.shops.clear();
		// customerRows is cleared here as well, as in splitStoresByCentral.
		this.customerRows.clear();
		this.centreShopIds.clear();
		int counter = 0;
		RefreshableView shopsAll = this.source2.getShops();
		try {
			while(shopsAll.next()) {
				FieldAccessor shopRow = shopsAll.getModel();
				Shop row = new Shop(shopRow);
				if( row.getWarehouseId()!=null) {
					// Only shops with a warehouse and role 0 or 1 are checked against the centre
					// and counted. Other shops are neither added to shops nor to customerRows.
					if( row.getRole()!=null && (row.getRole()==0 || row.getRole()==1)) {
						FieldAccessor row3 = this.source.sendSklepZeSklepu(shopRow);
						if( row3.hasField("CentrSklepId")) {
							if( row3.getObject("CentrSklepId")!=null) {
								// OK
								shops.add(row);
								// centreShopIds is filled in step with shops, one centre id for
								// each accepted shop.
								this.centreShopIds.add(row3.getInteger("CentrSklepId"));
								if( row3.hasField("CzyIstniejeSklepTowar")) {
									// The centre reports no SklepTowar for this shop, so busy is
									// set and later per-store sends start from 1800-01-01 instead
									// of the last change time.
									if( !row3.getBoolean("CzyIstniejeSklepTowar")) {
										// Brak SklepTowar - wysyłaj od początku
										this.busy = true;
									}
								}
							}
							else {
								// Sklepu nie ma w centrali
								this.customerRows.add(row);
								this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
							}
						}
						else {
							this.customerRows.add(row);
							this.logger.log(Level.INFO,this.logPrefix+"Sklepu "+row.getSerialNumber()+" nie ma w centrali");
						}
						++counter;
					}
				}
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklepow: "+counter);
			return counter;
		}
		finally {
			shopsAll.close();
		}            
	}

	private void loadRestoreStoreIds() {
		if(this.isStopRequested()) return;
		this.shops.clear();
		this.centreShopIds.clear();
		try {
			FieldAccessor config = this.source2.readSerialConfig();
			// This returns early, with only an info log, when the serial-number check fails,
			// leaving shops and centreShopIds empty.
			if( !config.hasField("NrSeryjny")) {
				this.logger.log(Level.INFO,this.logPrefix+"Brak numeru seryjnego w danych sklepu");
				return;
			}
			String serialNumber = config.getString("NrSeryjny");
			FieldAccessor storesCentral = this.source.readSklepyCentrNaModemach(serialNumber);
			ValueList3 rows = storesCentral.getTable("Sklepy");
			for(int i=0; i<rows.size(); ++i) {
				FieldAccessor row = (FieldAccessor)rows.getItem(i);
				FieldAccessor shopRow = row.getStruct("Sklep");
				Integer shopId = DataUtils.toInt(shopRow.getObject("SklepId"));
				this.centreShopIds.add(shopId);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wczytano sklepow do przywrocenia: "+this.centreShopIds.size());
		}
		catch(Throwable t) {
			this.logger.log(Level.SEVERE,this.logPrefix+t.getMessage(),t);
			throw rethrow(t);
		}
	}

	private void restoreStores() {
		if(this.isStopRequested()) return;
		try {
			FieldAccessor config = this.source2.readSerialConfig();
			if( !config.hasField("NrSeryjny")) {
				this.logger.log(Level.INFO,this.logPrefix+"Brak numeru seryjnego w danych sklepu");
				return;
			}
			// Pobierz sklepy z serwera
			String serialNumber = config.getString("NrSeryjny");
			FieldAccessor storesCentral = this.source.readSklepyCentrNaModemach(serialNumber);
			ValueList3 rows = storesCentral.getTable("Sklepy");
			for(int i=0; i<rows.size(); ++i) {
				FieldAccessor row = (FieldAccessor)rows.getItem(i);
				// Each shop returned by the centre for this serial number is imported locally, one
				// row at a time.
				this.source2.importSklep(row);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Przywrocono sklepow: "+rows.size());
		}
		catch(Throwable t) {
			this.logger.log(Level.SEVERE,this.logPrefix+t.getMessage(),t);
			throw rethrow(t);
		}
	}

	private void saveWarehouses2()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		RefreshableView magsAll = this.source2.getShopWarehouses(this.unmatchedStoreIds());
		try {
			while(magsAll.next()) {
				FieldAccessor mag = magsAll.getModel();
				this.source.sendMagazynZeSklepu(mag);
				++counter;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano magazynów: "+counter);
		}
		finally {
			magsAll.close();
		}
	}

	private void saveUsers()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		// change is the incremental cut-off. A full import uses shift instead.
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		RefreshableView usersAll = this.source2.getUsers(moment);
		try {
			while(usersAll.next()) {
				FieldAccessor user = usersAll.getModel();
				this.source.sendUzytkownikaZeSklepu(user);
				++counter;
				// A stop request ends the send between rows. The finally block still closes the
				// view.
				if(this.isStopRequested()) return;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano użytkowników: "+counter);
		}
		finally {
			usersAll.close();
		}
	}

	private void saveUsersPerStore()
	throws DataExchangeException2,SqlParseException, DateException, DataException {
		if(this.isStopRequested()) return;
		// Określa powiązanie użytkownika ze sklepem
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		// The busy flag overrides both change and shift with 1800-01-01, so every user is resent.
		// It is set in splitActiveStores when the centre reports no SklepTowar for a shop.
		if( this.busy) moment = DateFactory.of(1800,1,1);
		RefreshableView rows = this.source2.getUsers(moment);
		try {
			while(rows.next()) {
				FieldStruct row = DataUtils.toMutable(rows.getModel());
				// Each user row is sent once per accepted shop, so the counter is users times
				// shops.
				for(int i=0; i<this.shops.size(); ++i) {
					Shop row2 = (Shop)this.shops.get(i);
					// The same mutable row is reused for every shop. This works only because each
					// copy is sent before SklepId is overwritten for the next shop.
					row.setInteger("SklepId",row2.getId());
					this.source.sendUzytkownikaZeSklepu(row);
					++counter;
					if(this.isStopRequested()) return;
				}
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano użytkowników: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveUsersFiltered()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		// Only the links of stores missing from the centre, the ids in customerRows, are read.
		RefreshableView rows = this.source2.getShopUsers(moment,this.unmatchedStoreIds());
		try {
			while(rows.next()) {
				FieldAccessor row = rows.getModel();
				this.source.sendSklepUzytkownikaZeSklepu(row);
				++counter;
				if(this.isStopRequested()) return;
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano uzytkownikow: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveRoles()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		RefreshableView rolesAll = this.source2.getRoles(moment);
		try {
			while(rolesAll.next()) {
				FieldAccessor mag = rolesAll.getModel();
				this.source.sendRolaZeSklepu(mag);
				++counter;
				if(this.isStopRequested()) return;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano rol: "+counter);
		}
		finally {
			rolesAll.close();
		}
	}

	private void saveRolesPerStore()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		// Określa powiązanie roli ze sklepem
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		RefreshableView rows = this.source2.getRoles(moment);
		try {
			while(rows.next()) {
				FieldStruct row = DataUtils.toMutable(rows.getModel());
				// Each role row is sent once per shop in shops, with SklepId set before every
				// send.
				for(int i=0; i<this.shops.size(); ++i) {
					Shop row2 = (Shop)this.shops.get(i);
					row.setInteger("SklepId",row2.getId());
					this.source.sendRolaZeSklepu(row);
					++counter;
					if(this.isStopRequested()) return;
				}
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano rola: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveRolesFiltered()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		// Role links are limited to the stores in customerRows.
		RefreshableView rows = this.source2.getShopRoles(moment,this.unmatchedStoreIds());
		try {
			while(rows.next()) {
				FieldAccessor row = rows.getModel();
				this.source.sendSklepRolaZeSklepu(row);
				++counter;
				if(this.isStopRequested()) return;
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano rola: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveCurrencies()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		RefreshableView curAll = this.source2.getCurrencies();
		try {
			while(curAll.next()) {
				FieldAccessor cur = curAll.getModel();
				this.source.sendWaluteZeSklepu(cur);
				++counter;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
		}
		finally {
			curAll.close();
		}
	}

	private void saveCurrenciesPerStore()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		// Określa walutę dla sklepu
		int counter = 0;
		// Currencies have no change cut-off, so the full list is sent every time.
		RefreshableView rows = this.source2.getCurrencies();
		try {
			while(rows.next()) {
				FieldStruct row = DataUtils.toMutable(rows.getModel());
				// Each currency is sent once per accepted shop.
				for(int i=0; i<this.shops.size(); ++i) {
					Shop row2 = (Shop)this.shops.get(i);
					row.setInteger("SklepId",row2.getId());
					this.source.sendWaluteZeSklepu(row);
					++counter;
				}
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveCurrenciesFiltered()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		// Only the currency links of unmatched stores are read.
		RefreshableView rows = this.source2.getShopCurrencies(this.unmatchedStoreIds());
		try {
			while(rows.next()) {
				FieldAccessor row = rows.getModel();
				this.source.sendSklepWaluteZeSklepu(row);
				++counter;
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano walut: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void saveCashRegisters()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		// Passing false with an empty id array reads registers without the per-store filter.
		RefreshableView kasAll = this.source2.getCashRegisters(false,// PerStore
				new Integer[0]);
		try {
			while(kasAll.next()) {
				FieldAccessor kas = kasAll.getModel();
				this.source.sendKaseZeSklepu(kas);
				++counter;
				if(this.isStopRequested()) return;
			}
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
		}
		finally {
			kasAll.close();
		}
	}

	private void saveCashRegistersPerStore()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		// Registers are read per store for the warehouses of customerRows. Each is then copied to
		// every shop in shops with that shop's SklepId and MagId.
		RefreshableView kasy = this.source2.getCashRegisters(true,// PerStore
				this.unmatchedMagIds());
		try {
			while(kasy.next()) {
				FieldStruct kas = DataUtils.toMutable(kasy.getModel());
				for(int i=0; i<this.shops.size(); ++i) {
					Shop shop = (Shop)this.shops.get(i);
					kas.setInteger("SklepId",shop.getId());
					kas.setInteger("MagId",shop.getWarehouseId());
					this.source.sendKaseZeSklepu(kas);
					++counter;
				}
				// The stop request is checked only after a register has been sent to all shops, so
				// the row is never sent to only some of them.
				if(this.isStopRequested()) return;
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
		}
		finally {
			kasy.close();
		}
	}

	private void saveCashRegistersFiltered()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		RefreshableView rows = this.source2.getShopCashRegisters(this.unmatchedStoreIds());
		try {
			while(rows.next()) {
				FieldAccessor row = rows.getModel();
				this.source.sendSklepKaseZeSklepu(row);
				++counter;
				if(this.isStopRequested()) return;
			}    
			this.logger.log(Level.INFO,this.logPrefix+"Zapisano kas: "+counter);
		}
		finally {
			rows.close();
		}
	}

	private void exportCentralRoles()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		StructValue paczka = new StructValue(DataType4.STRUCT);
		// Element 0 holds the count to send, which is used only in the log. Element 1 is the view
		// to iterate.
		Object[] datos = this.source2.loadPanels(moment);
		RefreshableView paneles=(RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie paneli dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
		try {
			while(paneles.next()) {
				FieldAccessor panel = paneles.getModel();
				paczka.add(panel);
				// Rows are sent in batches of 50. The remainder, fewer than 50 rows, is flushed
				// after the loop.
				if(paczka.size()>=50) {
					this.source.sendPanelZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				// Zapisz czas
				CalendarDate moment2 = DateFactory.fromDate(panel.getDate("Zmiana"));
				if(moment2.compareDates(moment) > 0) {
					moment = moment2;
				}
				++counter;
				// A progress line is logged every 500 rows.
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" paneli");
				}
				if(this.isStopRequested()) return;
			}
			// This flushes the last partial batch. Without it, up to 49 rows would never be sent.
			if(paczka.size()>0) {
				this.source.sendPanelZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wysłano paneli: "+counter);
		}
		finally {
			paneles.close();
		}
	}

	private void sendContractors()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		StructValue paczka = new StructValue(DataType4.STRUCT);
		// lastId and importMode narrow the contractor query. FranchiseDataLimit.Nie is the default
		// mode.
		Object[] datos = this.source2.loadContractors(moment,lastId,importMode);
		RefreshableView clientes = (RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kontrahentów dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
		try {
			while(clientes.next()) {
				FieldAccessor cliente = clientes.getModel();
				paczka.add(cliente);
				if(paczka.size()>=50) {
					this.source.sendKontrahentaZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				// Zapisz czas
				CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
				if(moment2.compareDates(moment)>0) {
					moment = moment2;
				}
				++counter;
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kontrahentów");
				}
				if(this.isStopRequested()) return;
			}
			if(paczka.size()>0) {
				this.source.sendKontrahentaZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wysłano kontrahentów: "+counter);
		}
		finally {
			clientes.close();
		}
	}

	private void sendRegistrationNumbers()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		// Registration numbers are skipped whenever lastId is set, the same id that limits the
		// contractor queries.
		if(this.lastId!=null) {
			return;
		}
		// Nothing is sent when the registration-number table does not exist.
		if(!RegNumber.czyIstniejeTabelaNrRej()) {
			return;
		}
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		StructValue paczka = new StructValue(DataType4.STRUCT);
		Object[] datos = this.source2.loadNrRej(moment);
		RefreshableView clientes=(RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysylanie nr rej. dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
		try {
			while(clientes.next()) {
				FieldAccessor cliente = clientes.getModel();
				paczka.add(cliente);
				if(paczka.size()>=50) {
					this.source.sendNrRejZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				++counter;
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" nr rej.");
				}
				if(this.isStopRequested()) return;
			}
			if(paczka.size()>0) {
				this.source.sendNrRejZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wyslano nr rej.: "+counter);
		}
		finally {
			clientes.close();
		}
	}

	// Kontrahenci kopiowani osobno dla każdego sklepu z listy shops
	private void sendContractorsPerStore()
	throws DataExchangeException2,SqlParseException,DataException, DateException {
		// Wyślij kontrahentów do sklepów
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		// As in saveUsersPerStore, busy forces 1800-01-01 so that all contractors are resent,
		// whatever change or shift hold.
		if( this.busy) moment = DateFactory.of(1800,1,1);
		StructValue paczka = new StructValue(DataType4.STRUCT);
		Object[] datos = this.source2.loadContractors(moment,lastId,importMode);
		RefreshableView clientes = (RefreshableView)datos[1];
		// The expected total is rows times shops, since each contractor is sent once per shop. For
		// example, 120 contractors and 3 shops give 360.
		Integer totalSend = ((Integer)datos[0])*this.shops.size();
		this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kontrahentów dla Zmiana > "+moment.toString()+", do wysłania = "+totalSend.toString());
		try {
			while(clientes.next()) {
				FieldAccessor cliente = clientes.getModel();
				for(int i=0; i<this.shops.size(); ++i) {
					Shop shop = (Shop)this.shops.get(i);
					// Each shop gets its own deep copy because the batch keeps references until it
					// is sent. Reusing one mutable row would leave every queued entry carrying the
					// SklepId of the last shop set.
					FieldStruct clienteCopy = DataUtils.toMutable(DataUtils.deepCopy(cliente));
					clienteCopy.setInteger("SklepId",shop.getId());
					paczka.add(clienteCopy);
					if(paczka.size()>=50) {
						this.source.sendKontrahentaZeSklepu(paczka);
						paczka = new StructValue(DataType4.STRUCT);
					}
					++counter;
					if(counter % 500 == 0) {
						// The counter counts shop copies, not source rows, so progress lines
						// appear every 500 copies.
						this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kontrahentów");
					}
					if(this.isStopRequested()) return;
				}
				// Zapisz czas
				CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
				if(moment2.compareDates(moment)>0) {
					moment = moment2;
				}
			}
			if(paczka.size()>0) {
				this.source.sendKontrahentaZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wysłano kontrahentów: "+counter);
		}
		finally {
			clientes.close();
		}
	}

	// Bez czasu przerwanej sesji i sklepów do pełnego importu kontrahenci
	// są wysyłani naraz, inaczej osobno dla każdego sklepu
	private void sendStoreContractors()
	throws DataExchangeException2,SqlParseException, DataException, DateException {
		// With no interrupted session time and no shops marked for full import, one query covers
		// all unmatched stores. Otherwise each shop in shops is sent separately.
		if( this.interruptedSessionTime==null && this.fullImportShops.isEmpty()) {
			this.sendContractorsAll();
		}
		else {
			// Wysyłaj do konkretnych sklepów
			this.sendContractorsByStore();
		}
	}

	// Wysyłaj kontrahentów osobno dla każdego sklepu, od ostatniego
	// SklepKontrId zapisanego w centrali
	private void sendContractorsByStore()
	throws DataExchangeException2,SqlParseException, DataException, DateException {
		if(this.isStopRequested()) return;
		CalendarDate moment = this.centralTime;
		for(int i=0; i<this.shops.size(); ++i) {
			Shop shop = (Shop)this.shops.get(i);
			// Ustaw datę dla sesji przerwanej przy wybieraniu kontrahentów
			CalendarDate sessionChange = this.interruptedSessionTime;
			if( sessionChange==null) sessionChange = moment;
			boolean fullImportShop = false;
			if( this.fullImport) {
				sessionChange = this.shift;
			}
			else
			// Sklep oznaczony do pełnego importu
			if( this.fullImportShops.contains(shop.getSerialNumber())) {
				fullImportShop = true;
			}
			
			int counter = 0;
			// The centre supplies the last SklepKontrId it holds for this shop, and the query
			// continues from there.
			FieldAccessor contrLastAll = this.source.readLastSklepKontrId(shop.getId());
			Integer contrLast = contrLastAll.getInteger("LastKontrId");
			// For a shop marked for full import, a missing last SklepKontrId becomes 0 and the
			// session date becomes 1800-01-01, so everything from that id onward is sent.
			if( fullImportShop) {
				if( contrLast==null) {
					contrLast = 0;
				}                
				sessionChange = DateFactory.of(1800,1,1);
			}
			StructValue paczka = new StructValue(DataType4.STRUCT);
			// The empty Integer array means no store filter. The shop is selected by shop.getId()
			// instead.
			Object[] datos = this.source2.loadSklepKontr(moment,shop.getId(),contrLast,sessionChange,new Integer[0],this.suspended);
			RefreshableView clientes = (RefreshableView)datos[1];
			this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep kontrahentow dla SklepId = "+Integer.toString(shop.getId().intValue())+", Zmiana > "+moment.toString()+", SklepKontrId>="+Integer.toString(contrLast.intValue())+", CzasPrzerwanejSesji="+sessionChange.toString()+", do wyslania = "+datos[0].toString()+", SklepPelnyImport="+(fullImportShop?"tak":"nie"));
			try {
				while(clientes.next()) {
					FieldAccessor cliente = clientes.getModel();
					paczka.add(cliente);
					if(paczka.size()>=50) {
						this.source.sendSklepKontrahentaZeSklepu(paczka);
						paczka = new StructValue(DataType4.STRUCT);
					}
					// The counter restarts for each shop, so the progress and summary lines are
					// per shop.
					++counter;
					if(counter % 500 == 0) {
						this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" kontrahentow");
					}
					// Stopping mid-shop abandons the unsent partial batch and skips all later
					// shops.
					if(this.isStopRequested()) return;
				}
				if(paczka.size()>0) {
					this.source.sendSklepKontrahentaZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				// Each shop's batch is flushed before the next shop's query begins.
				this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep kontrahentow: "+counter);
			}
			finally {
				clientes.close();
			}
		}
	}

	// Wysyłka kontrahentów wszystkich sklepów naraz
	private void sendContractorsAll()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if(this.fullImport) {
			moment = this.shift;
		}
		
		StructValue paczka = new StructValue(DataType4.STRUCT);
		// The null id, last-id and session-date arguments select the all-stores mode. Rows are
		// limited to the SklepId values of customerRows.
		Object[] datos = this.source2.loadSklepKontr( moment, null, null, null, this.unmatchedStoreIds(), this.suspended);
		RefreshableView clientes = (RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep kontrahentow dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
		try {
			while(clientes.next()) {
				FieldAccessor cliente = clientes.getModel();
				paczka.add(cliente);
				if(paczka.size()>=50) {
					this.source.sendSklepKontrahentaZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				// Zapisz czas
				CalendarDate moment2 = DateFactory.fromDate(cliente.getDate("Zmiana"));
				if(moment2.compareDates(moment)>0) {
					moment = moment2;
				}
				++counter;
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" kontrahentow");
				}
				if(this.isStopRequested()) return;
			}
			if(paczka.size()>0) {
				this.source.sendSklepKontrahentaZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep kontrahentow: "+counter);
		}
		finally {
			clientes.close();
		}
	}

	// Wysyłaj nr rej. sklepów
	private void sendRegistrationNumbersByStore()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		StructValue paczka = new StructValue(DataType4.STRUCT);
		// The three null arguments select the all-stores mode, filtered by the unmatched store
		// ids.
		Object[] datos = this.source2.loadSklepNrRej(moment,null,null,null,this.unmatchedStoreIds());
		RefreshableView clientes = (RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysylanie sklep nr rej. dla Zmiana > "+moment.toString()+", do wyslania = "+datos[0].toString());
		try {
			while(clientes.next()) {
				FieldAccessor cliente = clientes.getModel();
				paczka.add(cliente);
				if(paczka.size()>=50) {
					this.source.sendSklepNrRejZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				++counter;
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wyslano "+counter+" nr rej.");
				}
				if(this.isStopRequested()) return;
			}
			if(paczka.size()>0) {
				this.source.sendSklepNrRejZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			this.logger.log(Level.INFO,this.logPrefix+"Wyslano sklep nr rej.: "+counter);
		}
		finally {
			clientes.close();
		}
	}

	private void sendLoyaltyContracts()
	throws DataExchangeException2,SqlParseException, DataException {
		if(this.isStopRequested()) return;
		int counter = 0;
		CalendarDate moment = this.centralTime;
		if( this.fullImport) moment = this.shift;
		StructValue paczka = new StructValue(DataType4.STRUCT);
		// lastId limits the loyalty-account changes in the same way as the contractor query.
		Object[] datos = this.source2.loadKontoLoj(moment,lastId);
		RefreshableView cuentas = (RefreshableView)datos[1];
		this.logger.log(Level.INFO,this.logPrefix+"Wysyłanie kont loj. dla Zmiana > "+moment.toString()+", do wysłania = "+datos[0].toString());
		try {
			while(cuentas.next()) {
				FieldAccessor cuenta = cuentas.getModel();
				paczka.add(cuenta);
				if(paczka.size()>=50) {
					this.source.sendKontoLojZeSklepu(paczka);
					paczka = new StructValue(DataType4.STRUCT);
				}
				// Zapisz czas
				CalendarDate moment2 = DateFactory.fromDate(cuenta.getDate("Zmiana"));
				if(moment2.compareDates(moment)>0) {
					moment = moment2;
				}
				++counter;
				if(counter % 500 == 0) {
					this.logger.log(Level.INFO,this.logPrefix+"   Wysłano "+counter+" kont loj.");
				}
				if(this.isStopRequested()) return;
			}
			if(paczka.size()>0) {
				this.source.sendKontoLojZeSklepu(paczka);
				paczka = new StructValue(DataType4.STRUCT);
			}
			// This is called once after all batches are sent, including when no rows were found.
			this.source.sendZapiszZaleglePowKontLoj();
			this.logger.log(Level.INFO,this.logPrefix+"Wysłano kont loj.: "+counter);
		}
		finally {
			cuentas.close();
		}
	}



	/**
	 * Eksport kont lojalnościowych dla określonego
	 * okresu.
	 */
	private void sendLoyaltyAccounts() throws DataExchangeException2, SqlParseException, DataException, DateException {
		if (isStopRequested())
			return;
		// Wysyłanie danych kont na bazę centralną...
		// ustalamy datę wymiany
		int j, n = 0;
		CalendarDate maxDate, newDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		// When busy is set, the cut-off date drops to 1800-01-01, so every row is selected no
		// matter what change or shift hold. This overrides the fullImport choice above.
		if (busy)
			maxDate = DateFactory.of(1800, 1, 1);
		StructValue modelData = new StructValue(DataType4.STRUCT);
		// odczytaj dane:
		Object[] result = source2.loadKontoLoj(maxDate, lastId);
		RefreshableView list = (RefreshableView) result[1];
		// The total logged is rows times shops, because each loaded row is sent once per shop.
		// With 120 rows and 3 shops, 360 records are reported.
		Integer nCount = ((Integer) result[0]).intValue() * shops.size();
		logger.log(Level.INFO, logPrefix + "Wysyłanie konto loj. dla Zmiana > " + maxDate.toString() + ", do wysłania = " + nCount.toString());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				for (j = 0; j < shops.size(); ++j) {
				// wstaw go do paczki
				Shop sklep = (Shop) shops.get(j);
				// Each shop gets its own deep copy of the record, because setting SklepId on one
				// shared record would leave every queued entry holding the last shop's id.
				FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
				rec.setInteger("SklepId", sklep.getId());
				modelData.add(rec);
				// czy paczka pełna?
				if (modelData.size() >= 50) {
					// wysyłamy paczkę danych:
					source.sendKontoLojZeSklepu(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				// n counts records sent per shop, not source rows, so the final log matches the
				// scaled nCount above it.
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "   Wysłano " + n + " konta loj.");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
				}
				// pobierz czas aktualizacji rekordu
				newDate = DateFactory.fromDate(model.getDate("Zmiana"));
				// maxDate advances to the newest Zmiana seen, but it is a local variable. It does
				// not change the change field, so later steps still use the original date.
				if (newDate.compareDates(maxDate) > 0)
					maxDate = newDate;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendKontoLojZeSklepu(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// zapisz zmiany
			source.commitKontoLoj();
			logger.log(Level.INFO, logPrefix + "Wysłano konta loj.: " + n);
		} finally {
			// close() is in finally so the view is released on every exit path: a stop request,
			// an exception, or normal completion.
			list.close();
		}
	}

	private void sendLoyaltyAccountsAuto() throws DataExchangeException2, SqlParseException, DataException, DateException {
		// The per-shop variant is used whenever a session was interrupted or some shops need a
		// full import. Otherwise a single query over all unmatched stores is run.
		if (interruptedSessionTime == null && fullImportShops.isEmpty())
			sendAllLoyaltyAccounts();
		else
			sendShopLoyaltyAccounts();
	}

	private void sendShopLoyaltyAccounts() throws DataExchangeException2, SqlParseException, DataException, DateException {
		if (isStopRequested())
			return;
		// Wysyłanie danych kont na bazę centralną...
		// ustalamy datę wymiany
		int i, n = 0;
		CalendarDate maxDate, sessionTime;
		boolean shopFullExport;
		Shop sklep;
		Object[] result;
		StructValue modelData;
		RefreshableView list;
		FieldAccessor model;
		CalendarDate newDate;
		Integer KontoId;
		maxDate = centralTime;
		for (i = 0; i < shops.size(); ++i) {
			sklep = (Shop) shops.get(i);
			// The session time starts from the interrupted session, if there is one, and otherwise
			// from the running maxDate. maxDate can grow while earlier shops are processed, so
			// later shops may begin from a later date.
			sessionTime = interruptedSessionTime != null ? interruptedSessionTime : maxDate;
			shopFullExport = false;
			// A global fullImport takes precedence. With it set, no single shop is marked for a
			// full export, even if it is in fullImportShops.
			if (fullImport)
				sessionTime = shift;
			else if (fullImportShops.contains(sklep.getSerialNumber()))
				shopFullExport = true;
			// The counter is reset for each shop, so the per-shop log shows only that shop's
			// records.
			n = 0;
			// odczytaj ostatni wysłany rekord
			KontoId = source.readLastSklepKontoId(sklep.getId()).getInteger("LastKontoId");
			// For a shop doing a full export, a missing last id becomes 0 and the session time
			// goes back to 1800-01-01, so that shop is read from the start.
			if (shopFullExport) {
				if (KontoId == null)
					KontoId = 0;
				sessionTime = DateFactory.of(1800, 1, 1);
			}
			modelData = new StructValue(DataType4.STRUCT);
			// odczytaj dane:
			result = source2.loadSklepKontoChanges(maxDate, sklep.getId(), KontoId, sessionTime, new Integer[] {}, suspended);
			list = (RefreshableView) result[1];
			// KontoId may still be null here if the shop is not doing a full export and no last id
			// was stored. In that case intValue() throws before any data is sent.
			logger.log(Level.INFO, logPrefix + "Wysylanie sklep konta loj. dla SklepId = " + Integer.toString(sklep.getId().intValue()) + ", Zmiana > " + maxDate.toString() + ", SklepKontoId>=" + Integer.toString(KontoId.intValue()) + ", CzasPrzerwanejSesji=" + sessionTime.toString() + ", do wyslania = " + result[0].toString() + ", SklepPelnyImport=" + (shopFullExport ? "tak" : "nie"));
			try {
				while (list.next()) {
					model = list.getModel();
					// wstaw go do paczki
					modelData.add(model);
					// czy paczka pełna?
					if (modelData.size() >= 50) {
						// wysyłamy paczkę danych:
						source.sendSklepKontoLojZeSklepu(modelData);
						// zeruj paczkę
						modelData = new StructValue(DataType4.STRUCT);
					}
					// pobierz czas aktualizacji rekordu
					newDate = DateFactory.fromDate(model.getDate("Zmiana"));
					if (newDate.compareDates(maxDate) > 0)
						maxDate = newDate;
					n = n + 1;
					if (n % 500 == 0)
						logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep konta loj.");
					// czy anulowano replikację?
					if (this.isStopRequested())
						return;
				}
				// wysyłamy pozostałe dane:
				if (modelData.size() > 0) {
					source.sendSklepKontoLojZeSklepu(modelData);
					modelData = new StructValue(DataType4.STRUCT);
				}
				// zapisz zmiany
				source.commitKontoLoj();
				logger.log(Level.INFO, logPrefix + "Wyslano sklep konta loj.: " + n);
			} finally {
				list.close();
			}
		}
	}

	private void sendAllLoyaltyAccounts() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// Wysyłanie danych kont na bazę centralną...
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate, newDate;
		maxDate = centralTime;
		if (fullImport)
			maxDate = shift;
		StructValue modelData = new StructValue(DataType4.STRUCT);
		// odczytaj dane:
		Object[] result = source2.loadSklepKontoChanges(maxDate, (Integer) null, (Integer) null, (CalendarDate) null, unmatchedStoreIds(), suspended);
		RefreshableView list = (RefreshableView) result[1];
		logger.log(Level.INFO, logPrefix + "Wysylanie sklep konta loj. dla Zmiana > " + maxDate.toString() + ", do wyslania = " + result[0].toString());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wstaw go do paczki
				modelData.add(model);
				// czy paczka pełna?
				if (modelData.size() >= 50) {
					// wysyłamy paczkę danych:
					source.sendSklepKontoLojZeSklepu(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				// pobierz czas aktualizacji rekordu
				newDate = DateFactory.fromDate(model.getDate("Zmiana"));
				if (newDate.compareDates(maxDate) > 0)
					maxDate = newDate;
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep konta loj.");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendSklepKontoLojZeSklepu(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// zapisz zmiany
			source.commitKontoLoj();
			logger.log(Level.INFO, logPrefix + "Wyslano sklep konta loj.: " + n);
		} finally {
			list.close();
		}
	}

	/**
	 * Uruchamia eksport dostawców sklepowych na centralę
	 * dla zmian nie późniejszych niż endDate.
	 */
	private void sendShopSuppliers() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		StructValue modelData = new StructValue(DataType4.STRUCT);
		// odczytaj dane:
		Object[] result = source2.loadSklepKontrChanges(maxDate, unmatchedStoreIds(), endDate);
		RefreshableView list = (RefreshableView) result[1];
		logger.log(Level.INFO, logPrefix + "Wysylanie sklep dostawcow dla Zmiana > " + maxDate.toString() + ", Zmiana <= " + endDate.toString() + ", do wyslania = " + result[0].toString());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wstaw go do paczki
				modelData.add(model);
				// czy paczka pełna?
				if (modelData.size() >= 50) {
					// wysyłamy paczkę danych:
					model = source.sendSklepDostZeSklepu(false, modelData);
					// czy wystąpiły nieznane towary?
					if (model.hasField("BrakTowId") && model.getObject("BrakTowId") != null) {
						ValueList3 missingGoods = model.getTable("BrakTowId");
						if (missingGoods.size() > 0) {
							// utwórz zaległości
							fillSklepTowarTable(missingGoods);
							// wyślij ponownie
							logger.log(Level.WARNING, "Ponowne wyslanie paczki SklepDost po uzupelnieniu towarow");
							source.sendSklepDostZeSklepu(true, modelData);
						}
					}
					// The batch is cleared only after any resend, because the resend needs the
					// same records.
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " sklep dostawcow");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				// wysyłamy paczkę danych:
				FieldAccessor model = source.sendSklepDostZeSklepu(false, modelData);
				// czy wystąpiły nieznane towary?
				if (model.hasField("BrakTowId") && model.getObject("BrakTowId") != null) {
					ValueList3 missingGoods = model.getTable("BrakTowId");
					if (missingGoods.size() > 0) {
						// utwórz zaległości
						fillSklepTowarTable(missingGoods);
						// wyślij ponownie
						logger.log(Level.WARNING, "Ponowne wyslanie paczki SklepDost po uzupelnieniu towarow");
						source.sendSklepDostZeSklepu(true, modelData);
					}
				}
				modelData = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix + "Wyslano sklep dostawcow: " + n);
		} finally {
			list.close();
		}
	}

	private void sendSuppliers() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// Suppliers are skipped when lastId is set. That field is also passed to loadKontoLoj, so
		// a run resumed from an id does not send suppliers again.
		if (lastId != null)
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		StructValue modelData = new StructValue(DataType4.STRUCT);
		// odczytaj dane:
		Object[] result = source2.loadSuppliers(maxDate, importMode);
		RefreshableView list = (RefreshableView) result[1];
		logger.log(Level.INFO, logPrefix + "Wysylanie dostawcow dla Zmiana > " + maxDate.toString() + ", do wyslania = " + result[0].toString());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wstaw go do paczki
				modelData.add(model);
				// czy paczka pełna?
				if (modelData.size() >= 50) {
					// wysyłamy paczkę danych:
					source.sendSupplierBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " dostawcow");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendSupplierBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix + "Wyslano dostawcow: " + n);
		} finally {
			list.close();
		}
	}

	private void sendSuppliersFull() throws DataExchangeException2, SqlParseException, DataException, DateException {
		if (isStopRequested())
			return;
		// The same guard as in sendSuppliers: nothing is sent while lastId is set.
		if (lastId != null)
			return;
		// ustalamy datę wymiany
		int j, n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		// busy forces the earliest date, so all suppliers are selected. It is applied after the
		// fullImport choice and therefore wins over it.
		if (busy)
			maxDate = DateFactory.of(1800, 1, 1);
		StructValue modelData = new StructValue(DataType4.STRUCT);
		// odczytaj dane:
		Object[] result = source2.loadSuppliers(maxDate, importMode);
		RefreshableView list = (RefreshableView) result[1];
		// The logged total is rows times shops, since every supplier row is queued once per shop.
		// With 40 rows and 5 shops, 200 are reported.
		Integer nCount = ((Integer) result[0]).intValue() * shops.size();
		logger.log(Level.INFO, logPrefix + "Wysylanie dostawcow dla Zmiana > " + maxDate.toString() + ", do wyslania = " + nCount.toString());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				for (j = 0; j < shops.size(); ++j) {
				// wstaw go do paczki
				Shop sklep = (Shop) shops.get(j);
				// The record is deep-copied for each shop so that every batch entry carries its
				// own SklepId; reusing one mutable record would make all queued entries show the
				// last shop.
				FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
				rec.setInteger("SklepId", sklep.getId());
				modelData.add(rec);
				// czy paczka pełna?
				if (modelData.size() >= 50) {
					// wysyłamy paczkę danych:
					source.sendSupplierBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "   Wyslano " + n + " dostawcow");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
				}
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendSupplierBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix + "Wyslano dostawcow: " + n);
		} finally {
			list.close();
		}
	}

	private void exportShopItems() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Eksport artykulow ze sklepu");
		// odczytaj dane:
		RefreshableView list = source2.getArticles(maxDate);
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wysyłamy rekord danych:
				source.saveShopArticle(model);
				n = n + 1;
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
		} finally {
			list.close();
		}
	}

	private void exportShopItemsModem() throws DataExchangeException2, SqlParseException, DateException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int j, n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		// With busy set, every article is read from the 1800-01-01 cut-off instead of from change.
		if (busy)
			maxDate = DateFactory.of(1800, 1, 1);
		logger.log(Level.INFO, logPrefix + "Eksport artykulow ze sklepu (centr na modemach)");
		// odczytaj dane:
		RefreshableView list = source2.getArticles(maxDate);
		try {
			while (list.next()) {
				// Here one mutable record is reused for all shops. This works only because
				// saveShopArticle sends it at once, before SklepId is overwritten for the next
				// shop.
				FieldStruct rec = DataUtils.toMutable(list.getModel());
				for (j = 0; j < shops.size(); ++j) {
				// wstaw SklepId do rekordu:
				Shop sklep = (Shop) shops.get(j);
				rec.setInteger("SklepId", sklep.getId());
				// wysyłamy rekord danych:
				source.saveShopArticle(rec);
				n = n + 1;
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
				}
			}
			logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
		} finally {
			list.close();
		}
	}

	private void exportCentralItems() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		logger.log(Level.INFO, logPrefix + "Eksport artykulow (centrala central)");
		// odczytaj dane:
		RefreshableView list = source2.getShopArticles(maxDate, unmatchedStoreIds());
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wysyłamy rekord danych:
				source.saveCentralArticle(model);
				n = n + 1;
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			logger.log(Level.INFO, logPrefix + "Zapisano artykulow: " + n);
		} finally {
			list.close();
		}
	}

	private void exportAssortments2() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		int nCount = 0;
		RefreshableView list = source2.loadAsortTree();
		logger.log(Level.INFO, logPrefix + "Eksport asortymentów");
		try {
			while (list.next()) {
				FieldAccessor user = list.getModel();
				// przetwarzamy rekord
				source.sendAssortment(user);
				nCount = nCount + 1;
				// Progress is logged every 50 assortments, more often than the every-500 used for
				// batched exports.
				if (nCount % 50 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + nCount + " asortymentów");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// zapisz ostatni komunikat
			source.flushAssortments();
			logger.log(Level.INFO, logPrefix + "Wysłano asortymentów: " + nCount);
		} finally {
			list.close();
		}
	}

	private void exportDiscountRules() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		int n = 0;
		CalendarDate maxDate = centralTime;
		// otwórz listę
		RefreshableView list = source2.readChangedRules(maxDate);
		logger.log(Level.INFO, logPrefix + "Eksport nowych regul rabatowych");
		try {
			while (list.next()) {
				FieldAccessor model = list.getModel();
				// wyślij daną regułę
				source.sendDiscountRule(model);
				n = n + 1;
				if (n % 50 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " regul");
				if (this.isStopRequested())
					return;
			}
			logger.log(Level.INFO, logPrefix + "Wyslano regul: " + n);
		} finally {
			list.close();
		}
	}

	/**
	 * Eksport składników wzorców zmienionych po dacie wymiany.
	 */
	private void exportPatternParts() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport)
			maxDate = shift;
		// odczytaj dane:
		RefreshableView list = source2.getPatternComponents(maxDate);
		logger.log(Level.INFO, logPrefix + "Eksport skladnikow wzorca (pełne dane) dla Zmiana > " + maxDate.toString());
		try {
			StructValue modelData = new StructValue(DataType4.STRUCT);
			while (list.next()) {
				FieldAccessor model = list.getModel();
				modelData.add(model);
				if (modelData.size() >= 50) {
					source.sendPatternComponents(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " skladnikow wzorca");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendPatternComponents(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix + "Wysłano skladnikow wzorca: " + n);
		} finally {
			list.close();
		}
	}

	private void exportGoodsFull() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		// odczytaj dane:
		Object[] result = source2.loadGoods(maxDate, importMode, false, autoStart, false);
		logger.log(Level.INFO, logPrefix + "Eksport towarów (pełne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString());
		RefreshableView list = (RefreshableView) result[1];
		try {
			StructValue modelData = new StructValue(DataType4.STRUCT);
			while (list.next()) {
				FieldAccessor model = list.getModel();
				modelData.add(model);
				if (modelData.size() >= 50) {
					source.sendGoodsBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarów");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendGoodsBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// zapisz zmiany
			source.commitGoods();
			logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + n);
		} finally {
			list.close();
		}
	}

	private void exportGoodsFullPerShop() throws DataExchangeException2, SqlParseException, DataException, DateException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int j, n = 0;
		CalendarDate maxDate = centralTime;
		if (fullImport)
			maxDate = shift;
		// busy overrides both change and shift, so every goods row is exported.
		if (busy)
			maxDate = DateFactory.of(1800, 1, 1);
		// odczytaj dane:
		Object[] result = source2.loadGoods(maxDate, importMode, true, false, true);
		// Each goods row turns into one record per shop, so the expected count is scaled by
		// shops.size(). With 10 rows and 4 shops, 40 are reported.
		Integer nCount = ((Integer) result[0]).intValue() * shops.size();
		logger.log(Level.INFO, logPrefix + "Eksport towarów (pełne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + nCount.toString());
		RefreshableView list = (RefreshableView) result[1];
		try {
			StructValue modelData = new StructValue(DataType4.STRUCT);
			while (list.next()) {
				FieldAccessor model = list.getModel();
				for (j = 0; j < shops.size(); ++j) {
				// Edycja danych
				Shop sklep = (Shop) shops.get(j);
				// The copy is taken before Istw is replaced, so trimming the stock table for one
				// shop does not change the model or the records queued for other shops.
				FieldStruct rec = DataUtils.toMutable(DataUtils.deepCopy(model));
				rec.setInteger("SklepId", sklep.getId());
				ValueList3 rec2 = rec.getTable("Istw");
				StructValue rec3 = new StructValue(DataType4.STRUCT);
				// zostaw tylko stan z magazynu danego sklepu
				for (int i = 0; i < rec2.size(); ++i)
					if (new Pcm72Istw((FieldAccessor) rec2.getItem(i)).getMagId().equals(sklep.getWarehouseId())) {
					rec3.add((FieldAccessor) rec2.getItem(i));
					break;
					}
				rec.setTable("Istw", rec3);
				modelData.add(rec);
				if (modelData.size() >= 50) {
					source.sendGoodsBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarów");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
				}
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendGoodsBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// zapisz zmiany
			source.commitGoods();
			logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + n);
		} finally {
			list.close();
		}
	}

	private void exportShopGoodsAuto() throws DataExchangeException2, SqlParseException, DataException, DateException {
		// This picks the per-shop path under the same rule as sendLoyaltyAccountsAuto: an
		// interrupted session or a non-empty fullImportShops set.
		if (interruptedSessionTime == null && fullImportShops.isEmpty()) 
			exportShopGoods();
		else
			exportShopGoodsPerShop();
	}

	private void exportShopGoods() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		// odczytaj dane:
		Object[] result = source2.loadSklepTowChanges(maxDate, (Integer) null, (Integer) null, (CalendarDate) null, unmatchedStoreIds(), suspended);
		logger.log(Level.INFO, logPrefix + "Eksport towarow sklepowych (pelne dane) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString());
		RefreshableView list = (RefreshableView) result[1];
		try {
			StructValue modelData = new StructValue(DataType4.STRUCT);
			while (list.next()) {
				FieldAccessor model = list.getModel();
				modelData.add(model);
				if (modelData.size() >= 50) {
					source.sendShopGoodsBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarow sklepowych");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendShopGoodsBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// zapisz zmiany
			source.commitGoods();
			logger.log(Level.INFO, logPrefix + "Wysłano towarow sklepowych: " + n);
		} finally {
			list.close();
		}
	}

	private void exportShopGoodsPerShop() throws DataExchangeException2, SqlParseException, DataException, DateException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate, sessionTime;
		boolean shopFullExport;
		Shop sklep;
		Object[] result;
		Integer SklepTowId;
		RefreshableView list;
		StructValue modelData;
		FieldAccessor model;
		maxDate = centralTime;
		for (int i = 0; i < shops.size(); ++i) {
			sklep = (Shop) shops.get(i);
			// The fallback is the running maxDate, which is shared across the shop loop. It is
			// never advanced in this method, so in practice it stays at change.
			sessionTime = interruptedSessionTime != null ? interruptedSessionTime : maxDate;
			shopFullExport = false;
			if (fullImport)
				sessionTime = shift;
			else if (fullImportShops.contains(sklep.getSerialNumber()))
				shopFullExport = true;
			n = 0;
			// odczytaj ostatni wysłany rekord
			SklepTowId = source.readLastSklepTowId(sklep.getId()).getInteger("LastTowId");
			// On a per-shop full import, a null last id is replaced by 0 and the session time is
			// reset to 1800-01-01, so all of that shop's goods are selected.
			if (shopFullExport) {
				if (SklepTowId == null)
					SklepTowId = 0;
				sessionTime = DateFactory.of(1800, 1, 1);
			}
			// odczytaj dane:
			result = source2.loadSklepTowChanges(maxDate, sklep.getId(), SklepTowId, sessionTime, new Integer[] {}, suspended);
			// SklepTowId.intValue() throws when the stored last id is null and the shop is not on
			// a full import. This happens before the shop's query result is used.
			logger.log(Level.INFO, logPrefix + "Eksport towarow sklepowych (pelne dane) dla SklepId = " + Integer.toString(sklep.getId().intValue()) + ", Zmiana > " + maxDate.toString() + ", SklepTowId>=" + Integer.toString(SklepTowId.intValue()) + ", CzasPrzerwanejSesji=" + sessionTime.toString() + ", do wyslania = " + result[0].toString() + ", SklepPelnyImport=" + (shopFullExport ? "tak" : "nie"));
			list = (RefreshableView) result[1];
			try {
				modelData = new StructValue(DataType4.STRUCT);
				while (list.next()) {
					model = list.getModel();
					modelData.add(model);
					if (modelData.size() >= 50) {
						source.sendShopGoodsBatch(modelData);
						// zeruj paczkę
						modelData = new StructValue(DataType4.STRUCT);
					}
					n = n + 1;
					if (n % 500 == 0)
						logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " towarow sklepowych");
					// czy anulowano replikację?
					if (this.isStopRequested())
						return;
				}
				// wysyłamy pozostałe dane:
				if (modelData.size() > 0) {
					source.sendShopGoodsBatch(modelData);
					modelData = new StructValue(DataType4.STRUCT);
				}
				// zapisz zmiany
				source.commitGoods();
				logger.log(Level.INFO, logPrefix + "Wysłano towarow sklepowych: " + n);
			} finally {
				list.close();
			}
		}
	}

	private void exportGoodsIstwOnly() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested())
			return;
		// ustalamy datę wymiany
		int n = 0;
		CalendarDate maxDate;
		maxDate = centralTime;
		if (fullImport) {
			maxDate = shift;
		}
		// odczytaj dane:
		Object[] result = source2.loadGoodsStock(maxDate, importMode);
		logger.log(Level.INFO, logPrefix + "Eksport towarów (tylko Istw) dla Zmiana > " + maxDate.toString() + ", do wysłania = " + result[0].toString() + " rekordów");
		RefreshableView list = (RefreshableView) result[1];
		try {
			StructValue modelData = new StructValue(DataType4.STRUCT);
			while (list.next()) {
				FieldAccessor model = list.getModel();
				modelData.add(model);
				if (modelData.size() >= 50) {
					source.sendGoodsStockBatch(modelData);
					// zeruj paczkę
					modelData = new StructValue(DataType4.STRUCT);
				}
				n = n + 1;
				if (n % 500 == 0)
					logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + n + " rekordów");
				// czy anulowano replikację?
				if (this.isStopRequested())
					return;
			}
			// wysyłamy pozostałe dane:
			if (modelData.size() > 0) {
				source.sendGoodsStockBatch(modelData);
				modelData = new StructValue(DataType4.STRUCT);
			}
			// Stock-only export has no commit call, unlike the full goods export.
			logger.log(Level.INFO, logPrefix + "Wysłano rekordów: " + n);
		} finally {
			list.close();
		}
	}



	private void exportTowar() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int result = 0;
		CalendarDate change = centralTime;
		// A full export starts from the store-import date instead of the last change date.
		if (fullImport) {
			change = shift;
		}
		Object[] batch = source2.getGoodsPriceChanges(change, importMode);
		logger.log(Level.INFO, logPrefix + "Eksport towarów (tylko ceny) dla Zmiana > " + change.toString() + ", do wysłania = " + batch[0].toString());
		RefreshableView objP_Data = (RefreshableView) batch[1];
		try {
			StructValue c = new StructValue(DataType4.STRUCT);
			do {
				if (objP_Data.next()) {
					c.add(objP_Data.getModel());
					// Rows are sent in batches of 50, and result counts every row read. A stop
					// request returns without sending the partial batch, but the finally block
					// still closes the view.
					if (c.size() >= 50) {
						source.sendTowarZeSklepuTylkoCeny(c);
						c = new StructValue(DataType4.STRUCT);
					}
					result++;
					// Progress is logged every 500 rows.
					if (result % 500 == 0) {
						logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + result + " towarów");
					}
				} else {
					break;
				}
				if (isStopRequested()) {
					return;
				}
			} while (true);
			if (c.size() > 0) {
				source.sendTowarZeSklepuTylkoCeny(c);
				c = new StructValue(DataType4.STRUCT);
			}
		} finally {
			objP_Data.close();
		}
		logger.log(Level.INFO, logPrefix + "Wysłano towarów: " + result);
	}

	private void exportGrupaAkcyzowa() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		int result = 0;
		CalendarDate change = centralTime;
		if (fullImport) {
			change = shift;
		}
		Object[] batch = source2.getExciseGroups(change);
		logger.log(Level.INFO, logPrefix + "Eksport grup akcyzowych dla Zmiana > " + change.toString() + ", do wyslania = " + batch[0].toString());
		RefreshableView objP_Data = (RefreshableView) batch[1];
		try {
			StructValue c = new StructValue(DataType4.STRUCT);
			do {
				if (objP_Data.next()) {
					c.add(objP_Data.getModel());
					// Same batching as for goods: 50 rows per call, with the remainder sent after
					// the loop.
					if (c.size() >= 50) {
						source.sendGrupaAkcyzowaZeSklepu(c);
						c = new StructValue(DataType4.STRUCT);
					}
					result++;
					if (result % 500 == 0) {
						logger.log(Level.INFO, logPrefix + "  Wyeksportowano " + result + " grup");
					}
				} else {
					break;
				}
				if (isStopRequested()) {
					return;
				}
			} while (true);
			if (c.size() > 0) {
				source.sendGrupaAkcyzowaZeSklepu(c);
				c = new StructValue(DataType4.STRUCT);
			}
		} finally {
			objP_Data.close();
		}
		logger.log(Level.INFO, logPrefix + "Wyslano grup: " + result);
	}

	/**
	 * Sends one document to the centre. In header-only mode it sends just the header; otherwise it
	 * sends the header, the positions in batches and an end record. The result says whether the
	 * document was saved, whether it should be retried after a linked document, or which error
	 * occurred.
	 */
	private DocResult saveDokument(int dokId, boolean recordOnly, boolean checkOnly) {
		DocResult docResult = new DocResult(this);
		RefreshableView pozDok = null;
		int pozDokCounter = 0;
		try {
			FieldAccessor objD_Data = source2.loadDocument(dokId, importMode, lastId, checkOnly, backupTime);
			if (recordOnly) {
				// only the document header is sent, marked as inactive
				FieldStruct rec2 = new FieldStruct();
				rec2.set("DokId", objD_Data.getInteger("DokId"));
				rec2.set("TypDok", objD_Data.getInteger("TypDok"));
				rec2.set("UzId", objD_Data.getInteger("UzId"));
				rec2.set("MagId", objD_Data.getInteger("MagId"));
				rec2.set("KolejnyWDniu", objD_Data.getInteger("KolejnyWDniu"));
				rec2.set("NrDok", objD_Data.getString("NrDok"));
				rec2.set("Aktywny", Integer.valueOf(0));
				rec2.set("Data", objD_Data.getDateTime("Data"));
				rec2.set("DataDod", objD_Data.getDateTime("DataDod"));
				rec2.set("DataPom", objD_Data.getDateTime("DataPom"));
				if (objD_Data.hasField("SklepId")) {
					rec2.set("SklepId", objD_Data.getInteger("SklepId"));
				}
				FieldAccessor result = source.sendDokumentZeSklepu(rec2);
				// A linkage error from the centre names the missing settled or preceding document.
				// The document is then reported as not saved and marked for retry, and the end
				// record is not sent.
				if ((result.hasField("BladRozlicza")) && (result.getBoolean("BladRozlicza"))) {
					if (result.getObject("RozliczaRozliczanyDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
						docResult.saved = false;
						docResult.retry = true;
						docResult.settledDokId = result.getInteger("RozliczaRozliczanyDokId");
						return docResult;
					}
				}
				if ((result.hasField("BladZaleznosc")) && (result.getBoolean("BladZaleznosc"))) {
					if (result.getObject("ZaleznoscPoprzedniDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
						docResult.saved = false;
						docResult.retry = true;
						docResult.previousDokId = result.getInteger("ZaleznoscPoprzedniDokId");
						return docResult;
					}
				}
			} else {
				FieldAccessor result = source.sendDokumentZeSklepu(objD_Data);
				if ((result.hasField("BladRozlicza")) && (result.getBoolean("BladRozlicza"))) {
					if (result.getObject("RozliczaRozliczanyDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
						docResult.saved = false;
						docResult.retry = true;
						docResult.settledDokId = result.getInteger("RozliczaRozliczanyDokId");
						return docResult;
					}
				}
				if ((result.hasField("BladZaleznosc")) && (result.getBoolean("BladZaleznosc"))) {
					if (result.getObject("ZaleznoscPoprzedniDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: DokId = " + dokId + ", dokument bedzie zapisany ponownie");
						docResult.saved = false;
						docResult.retry = true;
						docResult.previousDokId = result.getInteger("ZaleznoscPoprzedniDokId");
						return docResult;
					}
				}
				pozDok = source2.loadDocumentPositions(dokId, importMode);
				StructValue c = new StructValue(DataType4.STRUCT);
				while (pozDok.next()) {
					c.add(pozDok.getModel());
					// Positions go out in batches of 250. Each batch carries SklepId under the
					// same condition used for the header.
					if (c.size() >= 250) {
						FieldStruct rec = new FieldStruct();
						rec.set("PozDokTab", c);
						if (objD_Data.hasField("SklepId")) {
							rec.set("SklepId", objD_Data.getInteger("SklepId"));
						}
						source.sendPozDokZeSklepu(rec);
						c = new StructValue(DataType4.STRUCT);
					}
					pozDokCounter++;
					if (pozDokCounter % 500 == 0) {
						logger.log(Level.INFO, logPrefix + "   PozDok: " + pozDokCounter);
					}
				}
				// Sends the last, partial batch. With 600 positions, the calls carry 250, 250 and
				// 100.
				if (c.size() > 0) {
					FieldStruct rec = new FieldStruct();
					rec.set("PozDokTab", c);
					if (objD_Data.hasField("SklepId")) {
						rec.set("SklepId", objD_Data.getInteger("SklepId"));
					}
					source.sendPozDokZeSklepu(rec);
					c = new StructValue(DataType4.STRUCT);
				}
				pozDok.close();
			}
			// After a normal close the view is cleared so the finally block does not close it
			// a second time. In header-only mode it was never opened.
			pozDok = null;
			FieldStruct rec2 = new FieldStruct();

			if (objD_Data.hasField("SklepId")) {
				rec2.set("SklepId", objD_Data.getInteger("SklepId"));
			}
			rec2.set("DokId", Integer.valueOf(dokId));
			rec2.set("Aktywny", objD_Data.getInteger("Aktywny"));
			rec2.set("Opcja3", objD_Data.getInteger("Opcja3"));
			rec2.set("TypDok", objD_Data.getInteger("TypDok"));

			// CentrWalId is passed on only for full sends and only when the local value is
			// present.
			if ((recordOnly == false) && (objD_Data.hasField("CentrWalId"))) {
				if (objD_Data.getObject("CentrWalId") != null) {
					rec2.set("CentrWalId", Integer.valueOf(DataUtils.toInt(objD_Data.getObject("CentrWalId"))));
				}
			}

			// The end record closes the document in both modes. It carries Aktywny and TypDok from
			// the local record.
			source.sendKoniecDokZeSklepu(rec2);
			logger.log(Level.INFO, logPrefix + "Zapisano dokument: DokId = " + dokId + ", pozycji: " + pozDokCounter);
			docResult.saved = true;
			return docResult;
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Błąd podczas zapisu dokumentu: DokId = " + dokId, e);
			docResult.saved = false;
			docResult.retry = false;
			docResult.error = e;
			return docResult;
		} finally {
			if (pozDok != null) {
				pozDok.close();
			}
		}
	}

	/**
	 * Sends every document in the view, postponing those whose linked documents the centre lacks,
	 * then resends the postponed ones. The view is always closed on exit.
	 */
	private void saveDokuments(RefreshableView objD_DaneAll, Integer count, boolean checkOnly) {
		try {
			int result = 0;
			int errors = 0;
			FieldAccessor objD_Data = null;
			int dokId = 0;
			int centrDokId = 0;
			String Nr = null;
			Integer typDok = null;
			int ilPoz = 0;
			boolean duplikacjaDokumentu = false;
			// Reset per run, so the flag reflects only the documents in this view.
			hadErrors = false;
			// entries {DokId, TypDok} of documents to be sent again after their linked documents
			ArrayList dokToRetry = new ArrayList<>();
			try {
				do {
					if (objD_DaneAll.next()) {
						objD_Data = objD_DaneAll.getModel();
						dokId = DataUtils.toInt(objD_Data.getObject("DokId"));
						centrDokId = 0;
						if (objD_Data.getObject("CentrDokId") != null) {
							centrDokId = DataUtils.toInt(objD_Data.getObject("CentrDokId"));
						}
						Nr = objD_Data.getString("NrDok");
						ilPoz = DataUtils.toInt(objD_Data.getObject("IloscPoz"));
						typDok = objD_Data.getInteger("TypDok");
						boolean docTypeEnable = true;
						duplikacjaDokumentu = false;
						if (docTypeFilter != null) {
							if (docTypeFilter.isReplicationEnabled() == true) {
								docTypeEnable = docTypeFilter.isTypeEnabled(typDok.intValue());
							}
						}
						// The position shown as "result + 1" counts saved documents only, so it
						// lags behind the row index when rows are skipped or postponed.
						String docName = "Wysylanie dokumentu (" + Integer.toString(result + 1) + " z " + count.toString() + ") : DokId = " + dokId + ", NrDok = " + Nr;
						if (importMode == FranchiseDataLimit.Nie) {
							docName += ", Ilosc pozycji = " + ilPoz;
						}
						if (docTypeEnable == false) {
							docName += " , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
						}
						// A negative CentrDokId marks a document imported from the centre. It is
						// skipped entirely and not counted in result.
						if (centrDokId < 0) {
							docName += " , pominiety poniewaz dokument jest zaimportowany z centrali";
							duplikacjaDokumentu = true;
						}
						logger.log(Level.INFO, logPrefix + docName);
						if (duplikacjaDokumentu == false) {
							// A document whose type is disabled is still sent, but only as a
							// header with Aktywny = 0 and no positions.
							DocResult docResult = saveDokument(dokId, !docTypeEnable, checkOnly);
							if (docResult.saved) {
								result++;
							} else {
								if (docResult.retry) {
									if (docResult.previousDokId != null) {
										// The linked document is queued ahead of the document that
										// needs it, so within the same pass it gets a chance to be
										// saved first. Its type is null, so the type filter never
										// turns it into a header-only send.
										dokToRetry.add(new Integer[] { docResult.previousDokId, null });
									}
									if (docResult.settledDokId != null) {
										dokToRetry.add(new Integer[] { docResult.settledDokId, null });
									}
									// The dependent document keeps its TypDok so the type filter
									// is applied again on resend.
									dokToRetry.add(new Integer[] { dokId, typDok });
								} else {
									if (docResult.error != null) {
										// A failure that is not a retry aborts the whole run. The
										// finally block still closes the view, and rethrow
										// propagates the error to the caller.
										throw new Exception(docResult.error.getMessage(), docResult.error);
									}
								}
							}
						}
					} else {
						break;
					}
					if (isStopRequested()) {
						return;
					}
					// result only grows on a successful save. While it sits on a multiple of 100,
					// including 0, checkNotCancelled runs on every row, skipped rows too.
					if (result % 100 == 0) {
						checkNotCancelled();
					}
				} while (true);
				// resend postponed documents until a pass makes no progress
				int errorCount = dokToRetry.size();
				// Postponed documents are resent in passes until a pass saves none of them. Each
				// pass walks the whole list, and a saved entry is removed in place. For example, 5
				// postponed entries where the first pass saves 3 leave 2; if the next pass saves
				// neither, hadErrors is set and those 2 are reported as errors.
				while (dokToRetry.size() > 0) {
					for (int i = 0; i < dokToRetry.size(); i++) {
						Integer[] retry = (Integer[]) dokToRetry.get(i);

						boolean docTypeEnable = true;
						if (docTypeFilter != null) {
							if (docTypeFilter.isReplicationEnabled() == true && retry[1] != null) {
								docTypeEnable = docTypeFilter.isTypeEnabled(retry[1].intValue());
							}
						}
						String docName = "Wysylanie dokumentu: DokId = " + retry[0] + " - ponowna wysylka";
						if (docTypeEnable == false) {
							docName += " , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
						}
						logger.log(Level.INFO, logPrefix + docName);
						// Only the saved flag is used on a resend. A document that fails again,
						// whether it asks for a retry or raises an error, just stays in the list,
						// and any new linked DokId it reports is not queued.
						if (saveDokument(retry[0].intValue(), !docTypeEnable, checkOnly).saved) {
							result++;
							dokToRetry.remove(i);
							// The index steps back after a removal so the entry that slid into
							// slot i is not skipped.
							i--;
						}
					}
					errors = dokToRetry.size();
					if (errors == errorCount) {
						hadErrors = true;
						break;
					}
					errorCount = errors;
				}

				if (hadErrors == false) {
					logger.log(Level.INFO, logPrefix + "Ilość wysłanych dokumentów: " + result);
				} else {
					logger.log(Level.INFO, logPrefix + "Ilość wysłanych dokumentów: " + result + ", w tym błędnych: " + errors);
					source.sendMessage(true, "Błędy przy eksporcie dokumentów, ilość błędnych dokumentów: " + errors);
				}
			} finally {
				objD_DaneAll.close();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private void exportDocument() throws DataExchangeException2, SqlParseException, DataException {
		// A recorded interrupted-session time switches to emergency mode. In that mode, documents
		// are queried from the last DokId the centre holds, not only by the change date.
		if (interruptedSessionTime == null) {
			exportDocumentNormal(false);
		} else {
			exportDocumentAwaryjna(false);
		}
	}

	/**
	 * The forced variant covers all shops in emergency mode.
	 */
	private void exportDocumentWymus() throws DataExchangeException2, SqlParseException, DataException {
		if (interruptedSessionTime == null) {
			exportDocumentNormal(true);
		} else {
			exportDocumentAwaryjnaAll(true);
		}
	}

	private void exportDocumentNormal(boolean checkOnly) throws SqlParseException {
		if (isStopRequested()) {
			return;
		}
		// Database time is read before the query, so changes made while sending fall after
		// sessionStart.
		sessionStart = source2.readDbTime();

		CalendarDate change = centralTime;

		Object[] batch = source2.queryDocumentsWithCount(change, null, checkOnly, null, backupTime, this.docTypeFilter);
		RefreshableView objP_DaneAll = (RefreshableView) batch[1];
		Integer count = (Integer) batch[0];
		hadErrors = false;
		logger.log(Level.INFO, logPrefix + "Eksport dokumentow wg pola Zmiana > " + change.format2("dd.MM.yyyy HH:mm:ss:SSS") + ", do wyslania = " + count.toString() + (backupTime != null ? ", MinDataDok=" + backupTime.toString() : ""));
		saveDokuments(objP_DaneAll, count, checkOnly);
	}

	private void exportDocumentAwaryjna(boolean checkOnly) throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		sessionStart = source2.readDbTime();
		CalendarDate change = centralTime;
		// Only the current shop's last DokId is asked for here. The forced variant takes the
		// minimum over all shops.
		FieldAccessor lastDokId = source.readLastSklepDokId(batch2.getSerialNumber());
		Integer centrDokId = lastDokId.getInteger("LastDokId");
		logger.log(Level.INFO, logPrefix + "Wysylanie dokumentow tryb awaryjny, Zmiana=" + change.toString() + ", DokId>=" + centrDokId.toString() + " CzasPrzerwanejSesji=" + interruptedSessionTime.toString() + (backupTime != null ? ", MinDataDok=" + backupTime.toString() : ""));
		Object[] batch = source2.queryDocumentsWithCount(change, centrDokId, checkOnly, interruptedSessionTime, backupTime, this.docTypeFilter);
		RefreshableView objP_DaneAll = (RefreshableView) batch[1];
		Integer count = (Integer) batch[0];
		hadErrors = false;
		logger.log(Level.INFO, logPrefix + "Eksport dokumentow tryb awaryjny , do wyslania = " + count.toString());
		saveDokuments(objP_DaneAll, count, checkOnly);
	}

	private void exportDocumentAwaryjnaAll(boolean checkOnly) throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) {
			return;
		}
		sessionStart = source2.readDbTime();
		CalendarDate change = centralTime;

		// the lowest last DokId over all shops
		Integer centrDokId = null;
		// The lowest LastDokId over all shops is used, so the emergency query starts early enough
		// to cover every shop.
		for (int i = 0; i < shops.size(); i++) {
			Shop shop = (Shop) shops.get(i);
			FieldAccessor lastDokId = source.readLastSklepDokId(shop.getSerialNumber());

			Integer centrDokId2 = lastDokId.getInteger("LastDokId");
			if (centrDokId == null) {
				centrDokId = centrDokId2;
			} else if (centrDokId.compareTo(centrDokId2) > 0) {
				centrDokId = centrDokId2;
			}
		}
		logger.log(Level.INFO, logPrefix + "Wysylanie dokumentow tryb awaryjny, Zmiana=" + change.toString() + ", DokId>=" + centrDokId.toString() + ", CzasPrzerwanejSesji=" + interruptedSessionTime.toString());
		Object[] batch = source2.queryDocumentsWithCount(change, centrDokId, checkOnly, interruptedSessionTime, backupTime, this.docTypeFilter);
		RefreshableView objP_DaneAll = (RefreshableView) batch[1];
		Integer count = (Integer) batch[0];
		hadErrors = false;
		logger.log(Level.INFO, logPrefix + "Eksport dokumentow tryb awaryjny, do wyslania = " + count.toString());
		saveDokuments(objP_DaneAll, count, checkOnly);
	}

	private void fillSklepTowarTable(ValueList3 model) throws DataExchangeException2, SqlParseException, DataException {
		logger.log(Level.INFO, logPrefix + "Uzupelniajacy eksport towarow sklepowych (pelne dane), do wyslania = " + model.size());
		int count = 0;
		for (int i = 0; i < model.size(); i++) {
			FieldAccessor rec = (FieldAccessor) model.getItem(i);
			int sklepId = rec.getInteger("SklepId");
			int sklepTowId = rec.getInteger("SklepTowId");
			Object[] result = source2.loadSklepTowar(Integer.valueOf(sklepId), Integer.valueOf(sklepTowId), suspended);
			RefreshableView tempPomArtSpr = (RefreshableView) result[1];
			StructValue c = new StructValue(DataType4.STRUCT);
			// All rows for one SklepId/SklepTowId pair are gathered, and they go to the centre in
			// one call per entry.
			while (tempPomArtSpr.next()) {
				c.add(tempPomArtSpr.getModel());
				count++;
			}
			tempPomArtSpr.close();
			source.saveSklepTowarPelne(c);
		}
		logger.log(Level.INFO, logPrefix + "Uzupelniono towarow sklepowych: " + count);
	}

	/**
	 * Shop-document counterpart of saveDokument. It also fills in shop goods the centre reports as
	 * missing before resending a batch of positions.
	 */
	private DocResult saveSklepDokument(int sklepId, int sklepDokId, boolean _recordOnly) {
		DocResult docResult = new DocResult(this);
		RefreshableView sklepPozDok = null;
		try {
			FieldAccessor rec2 = source2.loadSklepDocument(sklepId, sklepDokId, backupTime);
			if (_recordOnly) {
				FieldStruct rec3 = new FieldStruct();
				rec3.set("SklepId", rec2.getInteger("SklepId"));
				rec3.set("SklepDokId", rec2.getInteger("SklepDokId"));
				rec3.set("TypDok", rec2.getInteger("TypDok"));
				rec3.set("SklepUzId", rec2.getInteger("SklepUzId"));
				rec3.set("SklepMagId", rec2.getInteger("SklepMagId"));
				rec3.set("KolejnyWDniu", rec2.getInteger("KolejnyWDniu"));
				rec3.set("NrDok", rec2.getString("NrDok"));
				rec3.set("Aktywny", Integer.valueOf(0));
				rec3.set("Data", rec2.getDateTime("Data"));
				rec3.set("DataDod", rec2.getDateTime("DataDod"));
				rec3.set("DataPom", rec2.getDateTime("DataPom"));
				FieldAccessor rec = source.sendSklepDokumentZeSklepu(rec3);
				if ((rec.hasField("BladRozlicza")) && (rec.getBoolean("BladRozlicza"))) {
					if (rec.getObject("RozliczaRozliczanyDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("RozliczaRozliczanyDokId"));
						docResult.saved = false;
						docResult.retry = true;
						docResult.settledDokId = rec.getInteger("RozliczaRozliczanyDokId");
						return docResult;
					}
				}
				if ((rec.hasField("BladZaleznosc")) && (rec.getBoolean("BladZaleznosc"))) {
					if (rec.getObject("ZaleznoscPoprzedniDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("ZaleznoscPoprzedniDokId"));
						docResult.saved = false;
						docResult.retry = true;
						docResult.previousDokId = rec.getInteger("ZaleznoscPoprzedniDokId");
						return docResult;
					}
				}
			} else {
				FieldAccessor rec = source.sendSklepDokumentZeSklepu(rec2);
				if ((rec.hasField("BladRozlicza")) && (rec.getBoolean("BladRozlicza"))) {
					if (rec.getObject("RozliczaRozliczanyDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania rozliczenia dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("RozliczaRozliczanyDokId"));
						docResult.saved = false;
						docResult.retry = true;
						docResult.settledDokId = rec.getInteger("RozliczaRozliczanyDokId");
						return docResult;
					}
				}
				if ((rec.hasField("BladZaleznosc")) && (rec.getBoolean("BladZaleznosc"))) {
					if (rec.getObject("ZaleznoscPoprzedniDokId") != null) {
						logger.log(Level.WARNING, "Blad zapisu powiazania zaleznosci dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId + ", dokument bedzie zapisany ponownie, brak dokumentu SklepDokId = " + rec.getInteger("ZaleznoscPoprzedniDokId"));
						docResult.saved = false;
						docResult.retry = true;
						docResult.previousDokId = rec.getInteger("ZaleznoscPoprzedniDokId");
						return docResult;
					}
				}
				sklepPozDok = source2.loadSklepDocumentPositions(sklepId, sklepDokId);
				StructValue c = new StructValue(DataType4.STRUCT);
				int pozDokCounter = 0;
				while (sklepPozDok.next()) {
					c.add(sklepPozDok.getModel());
					if (c.size() >= 250) {
						FieldStruct c2 = new FieldStruct();
						c2.set("SklepPozDokTab", c);
						FieldAccessor rec1 = source.sendSklepPozDokZeSklepu(c2);
						// goods unknown to the centre are sent in full, then the batch is sent again
						if ((rec1.hasField("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
							ValueList3 vl = rec1.getTable("BrakTowId");
							if (vl.size() > 0) {

								fillSklepTowarTable(vl);

								logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu po uzupelnieniu towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
								c2.set("PowtornaWysylka", Integer.valueOf(1));
								rec1 = source.sendSklepPozDokZeSklepu(c2);
								// If goods are still missing after the resend, the document is
								// flagged locally and sending goes on with the next batch rather
								// than failing.
								if ((rec1.hasField("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
									logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu nie uzupelnilo towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
									source2.flagMissingGoods(sklepId, sklepDokId);
								}
							}
						}
						c = new StructValue(DataType4.STRUCT);
					}
					pozDokCounter++;
					if (pozDokCounter % 500 == 0) {
						logger.log(Level.INFO, logPrefix + "   PozDok: " + pozDokCounter);
					}
				}

				if (c.size() > 0) {
					FieldStruct c2 = new FieldStruct();
					c2.set("SklepPozDokTab", c);
					FieldAccessor rec1 = source.sendSklepPozDokZeSklepu(c2);
					if ((rec1.hasField("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
						ValueList3 vl = rec1.getTable("BrakTowId");
						if (vl.size() > 0) {
							fillSklepTowarTable(vl);

							logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu po uzupelnieniu towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
							c2.set("PowtornaWysylka", Integer.valueOf(1));
							rec1 = source.sendSklepPozDokZeSklepu(c2);
							if ((rec1.hasField("BrakTowId")) && (rec1.getObject("BrakTowId") != null)) {
								logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji dokumentu nie uzupelnilo towarow: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
								source2.flagMissingGoods(sklepId, sklepDokId);
							}

						}
					}
					c = new StructValue(DataType4.STRUCT);
				}
				sklepPozDok.close();
				// Cleared after close so the finally block does not close the view a second
				// time.
				sklepPozDok = null;
			}
			FieldStruct rec3 = new FieldStruct();

			rec3.set("SklepId", Integer.valueOf(sklepId));
			rec3.set("SklepDokId", Integer.valueOf(sklepDokId));
			rec3.set("Aktywny", rec2.getInteger("Aktywny"));
			rec3.set("TypDok", rec2.getInteger("TypDok"));
			if ((_recordOnly == false) && (rec2.hasField("CentrWalId"))) {
				if (rec2.getObject("CentrWalId") != null) {
					rec3.set("CentrWalId", Integer.valueOf(DataUtils.toInt(rec2.getObject("CentrWalId"))));
				}
			}
			source.sendSklepKoniecDokZeSklepu(rec3);

			logger.log(Level.INFO, logPrefix + "Zapisano sklep dokument: SklepId = " + sklepId + " SklepDokId = " + sklepDokId);
			docResult.saved = true;
			return docResult;
		} catch (Throwable e) {
			logger.log(Level.WARNING, "Błąd podczas zapisu dokumentu: SklepId = " + sklepId + " SklepDokId = " + sklepDokId, e);
			docResult.saved = false;
			docResult.retry = false;
			docResult.error = e;
			return docResult;
		} finally {
			if (sklepPozDok != null) {
				sklepPozDok.close();
			}
		}
	}



	/**
	 * Pushes the documents the given one depends on onto the stack, so they are popped and sent
	 * before the given document is tried again. Settlements come first and the single dependency
	 * last, so the dependency is popped first.
	 */
	private void pushDependentDocs(int shopId, int shopDocId, DocResult result, java.util.Stack stack) throws SqlParseException {
		if (result.settledDokId != null) {
			ArrayList settlements = source2.loadSettlements(shopId, shopDocId);
			for (int j = 0; j < settlements.size(); j++) {
				ShopSettlement settlement = (ShopSettlement) settlements.get(j);
				DocLocation location = source2.findDocLocation(settlement.getSettledShopId(), settlement.getSettledShopDocId());
				// Settled documents whose location cannot be found are skipped without a log
				// entry.
				if (location == null) continue;
				stack.push(new Integer[]{location.getShopId(), location.getShopDocId(), location.getDocType()});
			}
		}
		if (result.previousDokId != null) {
			ShopDocDependency dependency = source2.loadDependency(shopId, shopDocId);
			// A missing dependency row stops this method after the settlements were already
			// pushed.
			if (dependency == null) {
				logger.log(Level.INFO, logPrefix + "Brak zaleznego dokumentu 1 SklepId=" + shopId + " SklepDokId=" + result.previousDokId);
				return;
			}
			DocLocation location2 = source2.findDocLocation(dependency.getPrevShopId().intValue(), dependency.getPrevShopDocId().intValue());
			if (location2 != null) {
				stack.push(new Integer[]{location2.getShopId(), location2.getShopDocId(), location2.getDocType()});
			} else {
				logger.log(Level.INFO, logPrefix + "Brak zaleznego dokumentu SklepId=" + dependency.getPrevShopId()
						+ " SklepDokId=" + dependency.getPrevShopDocId());
			}
		}
	}

	// Loop through documents
	private void sendDocuments(RefreshableView view, Integer totalCount) {
		try {
			int n=0;
			int errors=0;
			// hadErrors is reset at the start of each call, and errors is never increased here, so
			// the summary reports the count as it stands.
			hadErrors=false;
			try {
				FieldAccessor model;
				do {
					if (!view.next()) {
						if (!hadErrors) {
							logger.log(Level.INFO, logPrefix+"Ilosc wyslanych sklep dokumentow: "+n);
							return;
						}
						logger.log(Level.INFO, logPrefix+"Ilosc wyslanych sklep dokumentow: "+n+", w tym blednych: "+errors);
						source.sendMessage(true, "Bledy przy eksporcie sklep dokumentow, ilosc blednych dokumentow: "+errors);
						return;
					}
					model=view.getModel();
					int shopId=DataUtils.toInt(model.getObject("SklepId"));
					int shopDocId=DataUtils.toInt(model.getObject("SklepDokId"));
					String documentNumber=model.getString("NrDok");
					Integer docTypeId=model.getInteger("TypDok");
					boolean docTypeEnabled=true;
					// The type filter only applies when replication by type is enabled; otherwise
					// every type is sent. Documents of disabled types are still passed to
					// saveShopDocument, with the skip flag set.
					if (docTypeFilter!=null && docTypeFilter.isReplicationEnabled()) {
						docTypeEnabled=docTypeFilter.isTypeEnabled(docTypeId.intValue());
					}
					String msg="Wysylanie dokumentu ("+Integer.toString(n+1)+" z "+totalCount.toString()+
						") : SklepId = "+shopId+" SklepDokId = "+shopDocId+", NrDok = "+documentNumber;
					if (!docTypeEnabled) msg=msg+" , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
					logger.log(Level.INFO, logPrefix+msg);
					// Send document
					DocResult result=saveSklepDokument(shopId, shopDocId, !docTypeEnabled);
					if (result.saved) {
						n++;
					} else if (result.retry) {
						// Add to stack
						java.util.Stack stack=new java.util.Stack();
						// The original document goes to the bottom of the stack, so it is only
						// resent after all its dependencies were popped.
						stack.push(new Integer[]{shopId, shopDocId, docTypeId});
						pushDependentDocs(shopId, shopDocId, result, stack);
						java.util.HashSet repushed=new java.util.HashSet();
						// Create documents
						while (!stack.empty()) {
							Integer[] depKey=(Integer[])stack.pop();
							boolean depTypeEnabled=true;
							if (docTypeFilter!=null && docTypeFilter.isReplicationEnabled()) {
								depTypeEnabled=docTypeFilter.isTypeEnabled(depKey[2].intValue());
							}
							String msg2="Wysylanie sklep dokumentu: SklepId = "+depKey[0]+" SklepDokId = "+depKey[1]+" - ponowna wysylka";
							if (!depTypeEnabled) msg2=msg2+" , pominiety poniewaz ten typ dokumentu jest wylaczony w konfiguracji";
							logger.log(Level.INFO, logPrefix+msg2);
							// Create document
							DocResult result2=saveSklepDokument(depKey[0].intValue(), depKey[1].intValue(), !depTypeEnabled);
							// Dependencies sent along the way do not add to n, which only counts
							// documents taken straight from the view.
							if (result2.saved) {
								// Document created. Go on.
							} else if (result2.retry) {
								// Add to stack, the document itself (once) below its dependencies
								boolean again=repushed.add(depKey[0]+"/"+depKey[1]);
								if (again) stack.push(depKey);
								int depth=stack.size();
								pushDependentDocs(depKey[0].intValue(), depKey[1].intValue(), result2, stack);
								if (again && stack.size()==depth) stack.pop();
							} else if (result2.error != null) {
								// Error. Stop.
								throw new Exception(result2.error.getMessage(), result2.error);
							}
						}
					} else if (result.error != null) {
						// Error. Stop.
						throw new Exception(result.error.getMessage(), result.error);
					}
				} while (!isStopRequested());
			} finally {
				// The view is closed on every exit, including returns and the exceptions
				// rethrown below.
				view.close();
			}
		} catch (Throwable e) { throw rethrow(e);
		}
	}

	// Export documents
	private void exportDocs() throws DataExchangeException2, SqlParseException {
		// A recorded interrupted session time switches every export to emergency mode, which scans
		// each shop from its own last sent id.
		if (interruptedSessionTime==null) exportDocsNormal(); else exportDocsEmergency();
	}

	// Export documents (normal)
	private void exportDocsNormal() throws SqlParseException {
		if (isStopRequested()) return;
		sessionStart=source2.readDbTime();
		CalendarDate lastUpdate2=centralTime;
		logger.log(Level.INFO, logPrefix+"Wysylanie dokumentow tryb zwykly dla Zmiana>"+lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+
			", Zmiana<="+endDate.format2("dd.MM.yyyy HH:mm:ss:SSS")+
			(backupTime!=null?", MinDataDok="+backupTime.toString():""));
		// Normal mode leaves shop, start id and session time empty and excludes unmatched stores.
		// Documents changed after change, up to endDate, are selected.
		Object[] args=source2.querySklepDocumentsWithCount(lastUpdate2, null, null, null, backupTime, unmatchedStoreIds(), endDate);
		RefreshableView view2=(RefreshableView)args[1];
		Integer docCount=(Integer)args[0];
		sendDocuments(view2, docCount);
	}

	// Export documents (emergency): loop over every shop
	private void exportDocsEmergency() throws DataExchangeException2, SqlParseException {
		if (isStopRequested()) return;
		sessionStart=source2.readDbTime();
		CalendarDate lastUpdate2=centralTime;
		for (int i=0; i<shops.size(); i++) {
			Shop shop=(Shop)shops.get(i);
			// Emergency mode resumes each shop from the last document id it recorded, read by the
			// shop's serial number.
			Integer lastSklepDokId=source.readLastSklepDokId(shop.getSerialNumber()).getInteger("LastDokId");
			logger.log(Level.INFO, logPrefix+"Wysylanie dokumentow tryb awaryjny"+
				" dla SklepId="+Integer.toString(shop.getId().intValue())+
				", Zmiana>"+lastUpdate2.toString()+
				", Zmiana<="+endDate.toString()+
				", DokId>="+lastSklepDokId.toString()+
				", CzasPrzerwanejSesji="+interruptedSessionTime.toString()+
				(backupTime!=null?", MinDataDok="+backupTime.toString():""));
			// An empty store exclusion list is passed because the query is already limited to this
			// one shop.
			Object[] args=source2.querySklepDocumentsWithCount(lastUpdate2, shop.getId(), lastSklepDokId, interruptedSessionTime, backupTime, new Integer[0], endDate);
			RefreshableView view2=(RefreshableView)args[1];
			Integer docCount=(Integer)args[0];
			sendDocuments(view2, docCount);
		}
	}

	// Export receipts (all)
	private void exportReceiptsAll() throws DataExchangeException2, SqlParseException, DataException {
		if (interruptedSessionTime==null) exportReceiptsNormal(false); else exportReceiptsEmergency();
	}

	private void exportReceiptsFiltered() throws DataExchangeException2, SqlParseException, DataException {
		if (interruptedSessionTime==null) exportReceiptsNormal(true); else exportReceiptsEmergencyFiltered();
	}

	// Export receipts (normal)
	private void exportReceiptsNormal(boolean filterStores) throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) return;
		int n=0;
		CalendarDate lastUpdate2=centralTime;
		RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, null, filterStores, null, unmatchedMagIds());
		try {
			FieldAccessor model; CalendarDate modificationDate;
			do {
				if (!view2.next()) {
					// Log
					logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
					return;
				}
				model=view2.getModel();
				boolean include=true;
				// In filtered mode, receipts without a SklepId are skipped, yet still end the loop
				// normally.
				if (filterStores && model.getObject("SklepId")==null) include=false;
				if (include) {
					source.sendParagonZeSklepu(model);
					modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
					// lastUpdate2 keeps the newest Zmiana seen so far; it is a local and is not
					// written back to change.
					if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
					n++;
				}
			} while (!isStopRequested());
		} finally {
			// Free resources
			view2.close();
		}
	}

	private void exportReceiptsEmergency() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) return;
		int n=0;
		CalendarDate lastUpdate2=centralTime;
		// Get lastId
		Integer lastParId=source.readLastSklepParId(batch2.getSerialNumber()).getInteger("LastParId");
		// Log
		logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny, ParId>="+
			(lastParId==null?"null":lastParId.toString())+", "+
			"Zmiana="+lastUpdate2.toString()+", "+
			"CzasPrzerwanejSesji="+interruptedSessionTime.toString());
		// Open view
		RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, lastParId, false, interruptedSessionTime, unmatchedMagIds());
		try {
			FieldAccessor model; CalendarDate modificationDate;
			do {
				if (!view2.next()) {
					// Log
					logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
					return;
				}
				model=view2.getModel();
				source.sendParagonZeSklepu(model);
				modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
				if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
				n++;
			} while (!isStopRequested());
		} finally {
			// Free resources
			view2.close();
		}
	}

	private void exportReceiptsEmergencyFiltered() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) return;
		int n=0;
		CalendarDate lastUpdate2=centralTime;
		// Get lastId: use MIN across all shops
		Integer lastParId=null;
		// The smallest last receipt id across all shops is used, so no shop's receipts are
		// skipped; shops that are already further along will have receipts resent.
		for (int i=0; i<shops.size(); i++) {
			Shop shop=(Shop)shops.get(i);
			Integer sklepParId=source.readLastSklepParId(shop.getSerialNumber()).getInteger("LastParId");
			if (lastParId==null) {
				lastParId=sklepParId;
			} else if (lastParId.compareTo(sklepParId)>0) {
				lastParId=sklepParId;
			}
		}
		// Log
		logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny, ParId>="+
			lastParId.toString()+", "+
			"Zmiana="+lastUpdate2.toString()+", "+
			"CzasPrzerwanejSesji="+interruptedSessionTime.toString());
		// Open view
		RefreshableView view2=source2.getReceipts(lastUpdate2, importMode, lastParId, true, interruptedSessionTime, unmatchedMagIds());
		try {
			FieldAccessor model; CalendarDate modificationDate;
			do {
				if (!view2.next()) {
					// Log
					logger.log(Level.INFO, logPrefix+"Zapisano paragon\u00f3w: "+n);
					return;
				}
				model=view2.getModel();
				// Export only paragons with a shop reference
				if (model.hasField("SklepId") && model.getObject("SklepId")!=null) source.sendParagonZeSklepu(model);
				modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
				if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
				n++;
			} while (!isStopRequested());
		} finally {
			// Free resources
			view2.close();
		}
	}

	// Export receipt items
	private void exportReceiptItems() throws DataExchangeException2, SqlParseException, DataException {
		if (interruptedSessionTime==null) exportReceiptItemsNormal(); else exportReceiptItemsEmergency();
	}

	// Export receipt items (normal)
	private void exportReceiptItemsNormal() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) return;
		int n=0;
		CalendarDate lastUpdate2=centralTime;
		// Open view
		RefreshableView view2=source2.getShopReceipts(lastUpdate2, null, null, null, unmatchedStoreIds());
		try {
			FieldAccessor model; CalendarDate modificationDate;
			do {
				if (!view2.next()) {
					// Log
					logger.log(Level.INFO, logPrefix+"Zapisano sklep paragonow: "+n);
					return;
				}
				model=view2.getModel();
				// Export
				FieldAccessor result=source.sendSklepParagonZeSklepu(model);
				// Verify
				if (result.hasField("BrakTowId") && result.getObject("BrakTowId")!=null) {
					ValueList3 brakTowIds=result.getTable("BrakTowId");
					if (brakTowIds.size()>0) {
						// Uzupelnij
						fillSklepTowarTable(brakTowIds);
						// Log
						logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu po uzupelnieniu towarow: SklepId = "+DataUtils.toInt(model.getObject("SklepId"))+" SklepParId = "+DataUtils.toInt(model.getObject("SklepParId")));
						// Send again
						FieldStruct mutableModel=DataUtils.toMutable(model);
						// The resend works on a mutable copy, so the model row from the view keeps
						// its original fields.
						mutableModel.setInteger("JPcmReplPowtornaWysylka", Integer.valueOf(1));
						FieldAccessor result2=source.sendSklepParagonZeSklepu(mutableModel);
						// Verify
						if (result2.hasField("BrakTowId") && result2.getObject("BrakTowId")!=null) {
							int p1=DataUtils.toInt(model.getObject("SklepId"));
							int p2=DataUtils.toInt(model.getObject("SklepParId"));
							// Log
							logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu nie uzupelnilo towarow: SklepId = "+p1+" SklepParId = "+p2);
							// If the resend still reports missing products, the shop and receipt
							// ids are stored instead of retrying again.
							source2.saveParameter(p1, p2);
						}
					}
				}
				modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
				if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
				n++;
			} while (!isStopRequested());
		} finally {
			// Free resources
			view2.close();
		}
	}

	private void exportReceiptItemsEmergency() throws DataExchangeException2, SqlParseException, DataException {
		if (isStopRequested()) return;
		int n=0;
		CalendarDate lastUpdate2=centralTime;
		// Loop over every shop; stop entirely when a stop is requested
		shopLoop:
		for (int i=0; i<shops.size(); i++) {
			Shop shop=(Shop)shops.get(i);
			// Get lastId
			Integer lastParId=source.readLastSklepParId(shop.getSerialNumber()).getInteger("LastParId");
			// Log
			logger.log(Level.INFO, logPrefix+"Wysylanie paragonow tryb awaryjny"+
				" dla SklepId="+Integer.toString(shop.getId().intValue())+
				", Zmiana>"+lastUpdate2.toString()+
				", ParId>="+(lastParId==null?"null":lastParId.toString())+
				", CzasPrzerwanejSesji="+interruptedSessionTime.toString());
			// Open view: scoped to this specific shop
			RefreshableView view2=source2.getShopReceipts(lastUpdate2, shop.getId(), lastParId, interruptedSessionTime, new Integer[0]);
			try {
				FieldAccessor model; CalendarDate modificationDate;
				do {
					if (!view2.next()) {
						// Log
						logger.log(Level.INFO, logPrefix+"Zapisano sklep paragonow: "+n);
						// An exhausted view moves on to the next shop. The finally block still
						// closes this shop's view first.
						continue shopLoop;
					}
					model=view2.getModel();
					// Export
					FieldAccessor result=source.sendSklepParagonZeSklepu(model);
					// Verify
					if (result.hasField("BrakTowId") && result.getObject("BrakTowId")!=null) {
						ValueList3 brakTowIds=result.getTable("BrakTowId");
						if (brakTowIds.size()>0) {
							// Uzupelnij
							fillSklepTowarTable(brakTowIds);
							// Log
							logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu po uzupelnieniu towarow: SklepId = "+DataUtils.toInt(model.getObject("SklepId"))+" SklepParId = "+DataUtils.toInt(model.getObject("SklepParId")));
							// Send again
							FieldStruct mutableModel=DataUtils.toMutable(model);
							mutableModel.setInteger("JPcmReplPowtornaWysylka", Integer.valueOf(1));
							FieldAccessor result2=source.sendSklepParagonZeSklepu(mutableModel);
							// Verify
							if (result2.hasField("BrakTowId") && result2.getObject("BrakTowId")!=null) {
								int p1=DataUtils.toInt(model.getObject("SklepId"));
								int p2=DataUtils.toInt(model.getObject("SklepParId"));
								// Log
								logger.log(Level.WARNING, "Ponowne wyslanie paczki pozycji paragonu nie uzupelnilo towarow: SklepId = "+p1+" SklepParId = "+p2);
								source2.saveParameter(p1, p2);
							}
						}
					}
					modificationDate=DateFactory.fromDate(model.getDate("Zmiana"));
					if (modificationDate.compareDates(lastUpdate2)>0) lastUpdate2=modificationDate;
					// n is not reset for each shop, so each shop's log line shows the running
					// total.
					n++;
				} while (!isStopRequested());
				// Reached only when a stop is requested, and it leaves the shop loop at once, so
				// the remaining shops are not processed.
				return;
			} finally {
				// Free resources
				view2.close();
			}
		}
	}

	// Send an oversized PrtMag party, splitting RozPrtMag into chunks of up to 500 rows.
	// Returns true if a BrakDokId interrupt was received (caller should retry).
	private boolean sendLargePrtMag(FieldAccessor party, boolean filterStores) {
		try {
			try {
				// Pobierz parametry (wszystkie procz RozPrtMag) i przetworz RozPrtMag
				FieldStruct header=DataUtils.toMutable(DataUtils.copyExcluding(party, new String[]{"RozPrtMag"}));
				ValueList3 rozliczenia=party.getTable("RozPrtMag");
				// Send header
				source.sendPrtMagDuzaZeSklepuPoczatek(header);
				// Split RozPrtMag
				StructValue chunk=new StructValue(DataType4.STRUCT);
				int total=0;
				for (int j=0; j<rozliczenia.size(); j++) {
					FieldStruct rozliczenie=DataUtils.toMutable((FieldAccessor)rozliczenia.getItem(j));
					// When stores are filtered, each row is stamped with the header's SklepId
					// before sending, so rows from other stores end up under this header's store.
					if (filterStores) rozliczenie.setInteger("SklepId", party.getInteger("SklepId"));
					chunk.add(rozliczenie);
					total++;
					// Rows are sent in chunks of 500. For example, 1234 rows go out as 500, 500
					// and then the remaining 234 after the loop.
					if (chunk.size()>=500) {
						// Wyslij czesc
						FieldAccessor result=source.sendPrtMagDuzaZeSklepuRozliczenia(chunk);
						// A BrakDokId in the reply means the receiver lacks a referenced document.
						// That document, its dependency and its settlement are sent first, then
						// the document again, and true is returned so the caller resends the whole
						// party.
						if (result.hasField("BrakDokId") && result.getObject("BrakDokId")!=null) {
							// Send missing document
							Integer missingDocId=result.getInteger("BrakDokId");
							logger.log(Level.INFO, logPrefix+"[wyslijDuzaPrtMag] wykryto brak DokId="+missingDocId);
							DocResult destResult=saveDokument(missingDocId.intValue(), false, filterStores);
							if (!destResult.saved && destResult.retry) {
								if (destResult.previousDokId!=null) saveDokument(destResult.previousDokId.intValue(), false, filterStores);
								if (destResult.settledDokId!=null) saveDokument(destResult.settledDokId.intValue(), false, filterStores);
								// The missing document is sent a second time because its first
								// attempt only reported that dependencies were needed.
								saveDokument(missingDocId.intValue(), false, filterStores);
							}
							// Chunks already accepted before the interruption are sent again when
							// the caller retries, because the retry starts with the header again.
							return true; // signal caller to retry
						}
						chunk=new StructValue(DataType4.STRUCT);
					}
				}
				// Wyslij reszte
				if (chunk.size()>0) {
					FieldAccessor result=source.sendPrtMagDuzaZeSklepuRozliczenia(chunk);
					if (result.hasField("BrakDokId") && result.getObject("BrakDokId")!=null) {
						Integer missingDocId=result.getInteger("BrakDokId");
						logger.log(Level.INFO, logPrefix+"[wyslijDuzaPrtMag] wykryto brak DokId="+missingDocId);
						DocResult destResult=saveDokument(missingDocId.intValue(), false, filterStores);
						if (!destResult.saved && destResult.retry) {
							if (destResult.previousDokId!=null) saveDokument(destResult.previousDokId.intValue(), false, filterStores);
							if (destResult.settledDokId!=null) saveDokument(destResult.settledDokId.intValue(), false, filterStores);
							saveDokument(missingDocId.intValue(), false, filterStores);
						}
						return true; // signal caller to retry
					}
					chunk=new StructValue(DataType4.STRUCT);
				}
				// Zakoncz partie
				source.sendPrtMagDuzaZeSklepuKoniec(header);
				logger.log(Level.INFO, logPrefix+"  Duza PrtMag wyeksportowano "+total+" RozPrtMag");
				return false;
			} catch (Throwable e) { throw new Exception(e.getMessage(), e);
			}
		} catch (Throwable e) { throw rethrow(e);
		}
	}

	// Sends a pooled PrtMag batch. Each retry follows a sendSmallPrtMag call that has already
	// tried to save the missing document, so the same batch is resent unchanged; the check runs
	// before each attempt, so up to 11 sends are made before it gives up with an exception.
	private void sendSmallPrtMagRetried(StructValue batch, boolean filterStores) throws Exception {
		boolean interrupt=true;
		int tries=0;
		while (interrupt) {
			if (tries>10) throw new Exception("Przekroczona ilosc powtorzen wysylania partii");
			interrupt=sendSmallPrtMag(batch, filterStores);
			tries++;
		}
	}

	// Send a normal-sized PrtMag accumulator as PrtMagZeSklepu.
	// Returns true if a BrakDokId interrupt was received (caller should retry).
	// Returns false when all data was accepted.
	private boolean sendSmallPrtMag(ValueList3 accumulator, boolean filterStores) {
		try {
			try {
				FieldAccessor result=source.sendPrtMagZeSklepu(accumulator);
				// The batch counts as accepted unless the reply carries a BrakDokId value.
				if (!result.hasField("BrakDokId") || result.getObject("BrakDokId")==null) {
					return false; // accepted
				}
				Integer missingDocId=result.getInteger("BrakDokId");
				logger.log(Level.INFO, logPrefix+"[wyslijMalaPrtMag] wykryto brak DokId="+missingDocId);
				DocResult destResult=saveDokument(missingDocId.intValue(), false, filterStores);
				// Dependencies are only sent when the first attempt to save the missing document
				// asked for them. Their own results are not checked, and the missing document is
				// then saved once more.
				if (!destResult.saved && destResult.retry) {
					if (destResult.previousDokId!=null) saveDokument(destResult.previousDokId.intValue(), false, filterStores);
					if (destResult.settledDokId!=null) saveDokument(destResult.settledDokId.intValue(), false, filterStores);
					saveDokument(missingDocId.intValue(), false, filterStores);
				}
				return true; // signal caller to retry
			} catch (Throwable e) { throw new Exception(e.getMessage(), e);
			}
		} catch (Throwable e) { throw rethrow(e);
		}
	}

	// Iterate a PrtMag view, batch rows into chunks and send each chunk,
	// retrying while a missing document interrupts the sending.
	private int sendPrtMagBatches(RefreshableView view2, boolean filterStores) {
		try {
			int n=0;
			try {
				StructValue batch=new StructValue(DataType4.STRUCT);
				FieldAccessor header;
				do {
					if (!view2.next()) {
						// Send any remaining small batch
						if (batch.size()>0) {
							sendSmallPrtMagRetried(batch, filterStores);
							batch=new StructValue(DataType4.STRUCT);
						}
						logger.log(Level.INFO, logPrefix+"Wyslano PrtMag: "+n);
						return n;
					}
					header=view2.getModel();
					// Decide routing: large (>1000 rozliczen) vs small
					ValueList3 rozPrtMagCheck=header.getTable("RozPrtMag");
					// A header whose RozPrtMag list holds more than 1000 rows is sent on its own
					// in chunks through sendLargePrtMag, while smaller ones are pooled into one
					// batch, so a header with exactly 1000 rows still takes the pooled path.
					if (rozPrtMagCheck.size()>1000) {
						// Send the pending small batch first
						if (batch.size()>0) {
							sendSmallPrtMagRetried(batch, filterStores);
							batch=new StructValue(DataType4.STRUCT);
						}
						// Send this large PrtMag individually; retry on interrupt
						boolean interrupt=true;
						int tries=0;
						while (interrupt) {
							if (tries>10) throw new Exception("Przekroczona ilosc powtorzen wysylania partii");
							interrupt=sendLargePrtMag(header, filterStores);
							tries++;
						}
					} else {
						// Small PrtMag: accumulate and send when the batch reaches 50
						batch.add(header);
						// Pooled headers are sent once the batch reaches 50; a view of 120 small
						// headers sends batches of 50 and 50, and the last 20 go out when the view
						// runs dry.
						if (batch.size()>=50) {
							sendSmallPrtMagRetried(batch, filterStores);
							batch=new StructValue(DataType4.STRUCT);
						}
					}
					// n counts every header taken from the view, whether it was pooled or sent on
					// its own, so it can run ahead of what has actually been sent.
					n++;
					// Report progress
					if (n%500==0) {
						checkNotCancelled();
						logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+n+" PrtMag");
					}
				} while (!isStopRequested());
				// This return is only reached when a stop is requested before the view is drained,
				// and the pooled batch is then not sent.
				return n;
			} finally {
				view2.close();
			}
		} catch (Throwable e) { throw rethrow(e);
		}
	}

	// Export PrtMag (normal)
	private void exportPrtMagNormal() throws SqlParseException {
		if (isStopRequested()) return;
		// The lower bound is a copy of change moved by 120 days, so the shared change value is
		// left as it was. PrtMag rows are selected between this bound and the database time read
		// at export start.
		CalendarDate lastUpdate2=centralTime.duplicate();
		lastUpdate2.plusDays(120);
		// Get documents
		RefreshableView view2=source2.loadPrtMagMovements(lastUpdate2, sessionStart, false, new Integer[0]);
		// Log
		logger.log(Level.INFO, logPrefix+"Eksport PrtMag dla "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+
			" > Zmiana > "+
			lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		// Send rozliczenia
		sendPrtMagBatches(view2, false);
	}

	// Export PrtMag (per store: warehouses not matched to a store, sent with the store filter)
	private void exportPrtMagPerStore() throws SqlParseException {
		if (isStopRequested()) return;
		CalendarDate lastUpdate2=centralTime.duplicate();
		lastUpdate2.plusDays(120);
		// Get documents
		RefreshableView view2=source2.loadPrtMagMovements(lastUpdate2, sessionStart, true, unmatchedMagIds());
		// Log
		logger.log(Level.INFO, logPrefix+"Eksport PrtMag dla "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+
			" > Zmiana > "+
			lastUpdate2.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		// Send rozliczenia
		sendPrtMagBatches(view2, true);
	}

	// Export PrtMag
	private int exportPrtMag(CalendarDate data) throws SqlParseException {
		// -1 means the export was skipped because a stop was requested; otherwise the number of
		// headers read is returned.
		if (isStopRequested()) return -1;
		int n=0;
		// Get documents
		RefreshableView view2=source2.loadPrtMagByDate(data);
		// Send rozliczenia
		return sendPrtMagBatches(view2, false);
	}

	// Returns true once per new day and remembers the current time
	private boolean hasSettlementsToSend() {
		boolean result=false;
		CalendarDate now=DateFactory.now();
		try {
			if (false) {
				throw (DateException) null;
			}
			// True on the first call, or when the current time is later than the last recorded one
			// and the day of week is at least 1. The current time is then stored for the next
			// comparison.
			if (
				endShift==null ||
				(now.copy().compareDates(endShift.copy())>0 && now.getDayOfWeek()>=1)
			) {
				result=true;
				endShift=now;
			}
		} catch (DateException e) {
		}
		return result;
	}



	/**
	 * Compares per-day PrtMag counts for the 91 days up to yesterday between the local store and
	 * the remote side, and re-exports every day whose count differs or that the remote side lacks.
	 * Days present only remotely are left alone. Any failure is logged as a warning and ends the
	 * repair without propagating.
	 */
	private void exportSettlements() {
		if(isStopRequested()) return;
		CalendarDate
			d1 = centralTime.duplicate().copy(),
			d2 = centralTime.duplicate().copy(); 
		// Both copies start from change. With change on 10.04, d1 becomes 09.01 and d2 becomes
		// 09.04, so the change day itself is not checked.
		d1.minusDays(91); d2.minusDays(1);
		logger.log(Level.INFO, "Naprawa PrtMag od "+d1.format2("dd.MM.yyyy")+" do "+d2.format2("dd.MM.yyyy"));

		HashMap
			ids1 = new HashMap(), ids2 = new HashMap();
		
		RefreshableView
			keys = null;
		try {
			keys = source2.loadPrtMagSummary(d1, d2);
			while(keys.next()) {
				FieldAccessor
					model = keys.getModel();
				DateEntry
					e = new DateEntry(this);
				e.date = DateFactory.fromDate(model.getDate("DataPrt")); e.index = model.getInteger("IloscPrt");
				// Entries are keyed by formatDate(), so two rows that format to the same day keep
				// only the last one read.
				ids1.put(e.formatDate(), e);
			}
			// keys is nulled once it is released so the finally block does not close it a second
			// time.
			keys.close(); keys = null;
			checkNotCancelled();
			FieldAccessor
				model = source.readIloscRozPrtMag(d1, d2);
			ValueList3
				keys2 = model.getTable("IloscTab");
			for(int i1=0;i1<keys2.size();i1++) {
				model = (FieldAccessor)keys2.getItem(i1);
				DateEntry e = new DateEntry(this);
				e.date = DateFactory.fromDate(model.getDate("DataPrt")); e.index = model.getInteger("IloscPrt");
				ids2.put(e.formatDate(), e);
			}
			// porownaj 
			Iterator
				keys1a = ids1.keySet().iterator();
			ArrayList
				keys1 = new ArrayList();
			while(keys1a.hasNext()) {
				keys1.add(ids1.get(keys1a.next()));
			}
			// The map gives no order, so days are sorted before export.
			Collections.sort(keys1, new DateEntryComparator(this));
			for(int i1=0;i1<keys1.size();i1++) {
				DateEntry
					e1 = (DateEntry)keys1.get(i1), e2;
				boolean
					doExport = false;
				e2 = (DateEntry)ids2.get(e1.formatDate());
				if(e2==null) doExport = true;
				else {
					if(e1.index!=e2.index) doExport = true;
				}
				if(doExport) {
					checkNotCancelled();
					logger.log(Level.INFO, logPrefix+"Naprawa PrtMag, eksport za dzien: "+e1.date.format2("dd.MM.yyyy"));
					int i = exportPrtMag(e1.date);
					logger.log(Level.INFO, logPrefix+"wyeksportowano: "+Integer.toString(i));
					// The day is removed from ids2 once exported, so ids2 ends up holding only
					// days that matched or exist only remotely.
					ids2.remove(e1.formatDate());
				}
			}
		} catch(Throwable t1) {
			logger.log(Level.WARNING, "Naprawa PrtMag, Blad: "+t1.getMessage(), t1);
			return;
		} finally {
			if(keys!=null) keys.close();
		}
	}
	/**
	 * Streams SklepPrtMag movements changed after change and sends them in packets of 50. A stop
	 * request returns at once without sending the partly filled packet, so those rows go out on a
	 * later run.
	 */
	private void exportStorePrtMag() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;

		int
			n = 0;
		// utworz dane
		CalendarDate
			seekDate = centralTime;
		RefreshableView
			keys2 = source2.loadSklepPrtMagMovements(
				seekDate, sessionStart, unmatchedStoreIds()
			);
		logger.log(Level.INFO, logPrefix+"Eksport SklepPrtMag dla "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		try {
			StructValue
				arr = new StructValue(DataType4.STRUCT);
			while(keys2.next()) {
				FieldAccessor
					model = keys2.getModel();
				arr.add(model);
				// The packet is sent the moment it reaches 50 rows. The tail below sends whatever
				// is left, and skips it when the total is an exact multiple of 50.
				if(arr.size()>=50) {
					source.sendSklepPrtMagZeSklepu(arr);
					arr = new StructValue(DataType4.STRUCT);
				}
				n++;
				if(n%500==0) {
					logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+Integer.toString(n)+" SklepPrtMag");
				}
				if(isStopRequested()) {
					return;
				}
			}
			if(arr.size()>0) {
				source.sendSklepPrtMagZeSklepu(arr);
				arr = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix+"Wyslano SklepPrtMag: "+Integer.toString(n));
		} finally {
			// Runs on every exit, including the early return on a stop request, so the view is
			// always released.
			keys2.close(); keys2 = null;
		}
	}
	/**
	 * For each day closing changed after change, sends the header first, then the StanPrtMag stock
	 * in packets of 500, then an end marker. The remote side relies on that order.
	 */
	private void exportDayClosingsFromStore() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = centralTime;
		RefreshableView
			keys2 = source2.queryDayClosings(
				seekDate, sessionStart, (Integer)null
			);
		int
			n = 0;
		try {
			logger.log(Level.INFO, logPrefix+"Eksport DzienRozl wg pola "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
			while(keys2.next()) {
				checkNotCancelled();
				FieldAccessor
					model = keys2.getModel();
				DayClosing
					dc = new DayClosing(model);
				logger.log(Level.INFO, logPrefix+"Wysyłanie DzienRozl: Data = "+dc.getDay().format2("dd.MM.yyyy"));
				// czy dzien zamkniety
				boolean
					closed = false;
				// Only status 1 counts as closed. Any other value loads the day as open.
				if(dc.getStatus().intValue()==1) closed = true;
				// wykonaj (pobierz stan)
				model = source2.loadDayClosing(dc.getDay(), closed, null);
				// wyslij zeszycie dzienne 
				FieldStruct
					model2 = DataUtils.toMutable( DataUtils.copyExcluding(model, new String[]{"StanPrtMag"}) );
				// wyslij stan magazynu (pokawalkowo)						 
				ValueList3
					arr = null;
				boolean
					usunStanMag = false;
				if(model.hasValue("StanPrtMag")) {
					arr = model.getTable("StanPrtMag");
					// A present but empty StanPrtMag asks the remote side to delete all stock for
					// the day. A null StanPrtMag leaves the flag false, so the existing stock is
					// kept.
					if(arr.size()==0) usunStanMag = true;
				}
				// The flag must be set before the header is sent, because it travels with it.
				model2.setBoolean("UsunWszystkieStanPrtMag", Boolean.valueOf(usunStanMag));
				source.sendSklepDzienRozlZeSklepu(model2);
				 
				int
					n2 = 0;
				if(arr!=null) {
					StructValue
						arr3 = new StructValue(DataType4.STRUCT);
					for(int i2=0;i2<arr.size();i2++) {
						n2++;
						arr3.add(arr.getItem(i2));
						if(arr3.size()>=500) {
							source.sendDzienRozlZeSklepuStanPrtMag(arr3);
							logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
							arr3 = new StructValue(DataType4.STRUCT);
						}
					}
					if(arr3.size()>0) {
						source.sendDzienRozlZeSklepuStanPrtMag(arr3);
						logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
						arr3 = new StructValue(DataType4.STRUCT);
					}
				}
				// zakoncz eksport DayClosing 
				source.sendSklepDzienRozlZeSklepuKoniec(model2);
				
				n++;
				// The stop check comes only after the end marker, so a day is never left half
				// sent.
				if(isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix+"Wyslano DzienRozl: "+Integer.toString(n));
		} finally {
			keys2.close(); keys2 = null;
		}
	}
	/**
	 * Same sequence as exportDayClosingsFromStore, but run once per shop in shops, filtered by its
	 * warehouse id and tagged with SklepId. A stop request returns from the whole method, so the
	 * remaining shops are skipped.
	 */
	private void exportCentralToModemsDayClosings() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportCentrNaModemachDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = centralTime;
		// dla kazdego sklepu

		for(int i1=0;i1<shops.size();i1++) {
			Shop
				shop = (Shop)shops.get(i1);
			RefreshableView
				keys2 = source2.queryDayClosings(
					seekDate, sessionStart, shop.getWarehouseId()
				);
			int
				n = 0;
			try {
				logger.log(Level.INFO, logPrefix+"Eksport DzienRozl dla SklepId="+Integer.toString(shop.getId().intValue())+" wg pola "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
				while(keys2.next()) {
					checkNotCancelled();
					FieldAccessor
						model = keys2.getModel();
					DayClosing
						dc = new DayClosing(model);
					logger.log(Level.INFO, logPrefix+"Wysyłanie DzienRozl: Data = "+dc.getDay().format2("dd.MM.yyyy"));
					// czy dzien zamkniety
					boolean
						closed = false;
					if(dc.getStatus().intValue()==1) closed = true;
					// wykonaj (pobierz stan)
					model = source2.loadDayClosing(dc.getDay(), closed, shop.getWarehouseId());
					// wyslij zeszycie dzienne 
					FieldStruct
						model2 = DataUtils.toMutable( DataUtils.copyExcluding(model, new String[]{"StanPrtMag"}) );
					// The shop id is added to the header only, not to the stock packets.
					model2.setInteger( "SklepId", shop.getId() );
					// wyslij stan magazynu (pokawalkowo)						 
					ValueList3
						arr = null;
					boolean
						usunStanMag = false;
					if(model.hasValue("StanPrtMag")) {
						arr = model.getTable("StanPrtMag");
						if(arr.size()==0) usunStanMag = true;
					}
					model2.setBoolean("UsunWszystkieStanPrtMag", Boolean.valueOf(usunStanMag));
					source.sendSklepDzienRozlZeSklepu(model2);
					 
					int
						n2 = 0;
					if(arr!=null) {
						StructValue
							arr3 = new StructValue(DataType4.STRUCT);
						for(int i2=0;i2<arr.size();i2++) {
							n2++;
							arr3.add(arr.getItem(i2));
							if(arr3.size()>=500) {
								source.sendDzienRozlZeSklepuStanPrtMag(arr3);
								logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
								arr3 = new StructValue(DataType4.STRUCT);
							}
						}
						if(arr3.size()>0) {
							source.sendDzienRozlZeSklepuStanPrtMag(arr3);
							logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
							arr3 = new StructValue(DataType4.STRUCT);
						}
					}
					// zakoncz eksport DayClosing 
					source.sendSklepDzienRozlZeSklepuKoniec(model2);
					
					n++;
					if(isStopRequested()) {
						return;
					}
				}
				logger.log(Level.INFO, logPrefix+"Wyslano DzienRozl: "+Integer.toString(n));
			} finally {
				// Every shop's view is released before the next one is opened, including on a
				// return out of the loop.
				keys2.close(); keys2 = null;
			}
		}
	}
	/**
	 * Sends each shop day closing changed after change, one record per call, loaded in full
	 * through loadSklepDayClosing.
	 */
	private void exportStoreDayClosings() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportSklepDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = centralTime;
		RefreshableView
			keys2 = source2.querySklepDayClosings(
				seekDate, unmatchedStoreIds()
			);
		int
			n = 0;
		try {
			logger.log(Level.INFO, logPrefix+"Eksport SklepDzienRozl wg pola Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
			while(keys2.next()) {
				FieldAccessor
					model = keys2.getModel();
				ShopDayClosing
					sdc = new ShopDayClosing(model);
				logger.log(Level.INFO, logPrefix+"Wysylanie SklepDzienRozl: Data = "+sdc.getDzien().format2("dd.MM.yyyy"));
				// czy dzien zamkniety
				boolean
					closed = false;
				if(sdc.getStatus().intValue()==1) closed = true;
				// wykonaj (pobierz stan)
				model = source2.loadSklepDayClosing(sdc.getSklepId().intValue(), sdc.getDzien(), closed);
				// przekaz dane
				source.sendSklepDzienRozl(model);
				
				n++;
				if(isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix+"Wyslano SklepDzienRozl: "+Integer.toString(n));
		} finally {
			keys2.close(); keys2 = null;
		}
	}
	/**
	 * Sends the RapWartPocz rows changed after change in packets of 100. sessionStart is only logged
	 * here and does not filter the query.
	 */
	private void exportCentralReportStart() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		
		int
			n = 0;
		// utworz dane
		CalendarDate
			seekDate = centralTime;
		RefreshableView
			keys2 = source2.selectReportStartChanges(seekDate);
		logger.log(Level.INFO, logPrefix+"Eksport RapWartPocz dla "+sessionStart.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		try {
			StructValue
				arr = new StructValue(DataType4.STRUCT);
			while(keys2.next()) {
				FieldAccessor
					model = keys2.getModel();
				arr.add(model);
				// przekaz rekordy 
				if(arr.size()>=100) {
					source.sendRapWartPoczZeSklepu(arr);
					arr = new StructValue(DataType4.STRUCT);
				}
				
				n++;
				if(n%500==0) {
					logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+Integer.toString(n)+" RapWartPocz");
				}
				if(isStopRequested()) {
					return;
				}
			}
			if(arr.size()>0) {
				// przekaz rekordy 
				source.sendRapWartPoczZeSklepu(arr);
				arr = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix+"Wyslano RapWartPocz: "+Integer.toString(n));
		} finally {
			keys2.close(); keys2 = null;
		}
	}
	/**
	 * Sends the end-of-export message. CzyAktualizacjaMagSklepu is true only when checkMagUpdate
	 * is set and the previous true answer is old enough by the 60-day comparison.
	 * NaliczaniePktLojWCentrali is sent only when source2 is not isLoyaltyEnabled and the 20-day
	 * comparison allows it; otherwise the field is left out.
	 */
	private void finishStoreToCentralExport() throws DataExchangeException2 {
		if(isStopRequested()) return;

		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[naZakonczenieEksportuSklepCentrala]");
		}

		boolean
			czyAktualizacjaMagSklepu = false;
		if(checkMagUpdate) {
			CalendarDate
				now = DateFactory.now();
			// lastExportTime is updated only when the flag is set, so the next comparison
			// measures from the last true answer.
			if( (lastExportTime==null)||(now.plusDays(60).compareDates(lastExportTime)>0) ) {
				czyAktualizacjaMagSklepu = true;
				lastExportTime = now;
			}
		}
		
		FieldStruct
			model2 = new FieldStruct();
		model2.setBoolean("CzyAktualizacjaMagSklepu", Boolean.valueOf(czyAktualizacjaMagSklepu));
		logger.log(Level.INFO, logPrefix+"CzyAktualizacjaMagSklepu = "+Boolean.toString(czyAktualizacjaMagSklepu));

		CalendarDate
			now = DateFactory.now();
		Integer
			punktyLojalnosciowe = null;
		// czy naliczac pkt lojalnoosciowe w centrali
		if(!source2.isLoyaltyEnabled()) {
			// The timestamp is stored before the accrual setting is read, so the field is sent as
			// 1 or 0 at most once per interval.
			if( (lastPointsCheck==null)||(now.plusDays(20).compareDates(lastPointsCheck)>0) ) {
				lastPointsCheck = now;
				if(source2.isPointsAccrual()) {
					punktyLojalnosciowe = Integer.valueOf(1);
				} else punktyLojalnosciowe = Integer.valueOf(0);
			}
		}
		if(punktyLojalnosciowe!=null) {
			model2.setInteger("NaliczaniePktLojWCentrali", punktyLojalnosciowe);
			logger.log(Level.INFO, logPrefix+"NaliczaniePktLojWCentrali = "+punktyLojalnosciowe);
		}

		CalendarDate
			koniecEDeklaracji = source2.getClosedPeriodEnd();
		// The closed period end is sent only when one exists, in ISO form.
		if(koniecEDeklaracji!=null) {
			model2.setString("KoniecOkresuZamknietego", koniecEDeklaracji.toIsoString());
		}
		
		source.sendNaZakonczenieEksportu(model2);
		logger.log(Level.INFO, logPrefix+"Wyslano naZakonczenieEksportu");
	}
	/**
	 * Central-to-central variant: carries only the stock-update flag and shares lastExportTime
	 * with the store variant.
	 */
	private void finishCentralExport() throws DataExchangeException2 {
		if(isStopRequested()) return;

		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[naZakonczenieEksportuCentralaCentral]");
		}

		boolean
			czyAktualizacjaMagSklepu = false;
		if(checkMagUpdate) {
			CalendarDate
				now = DateFactory.now();
			if( (lastExportTime==null)||(now.plusDays(60).compareDates(lastExportTime)>0) ) {
				czyAktualizacjaMagSklepu = true;
				lastExportTime = now;
			}
		}
		
		FieldStruct
			model2 = new FieldStruct();
		model2.setBoolean("CzyAktualizacjaMagSklepu", Boolean.valueOf(czyAktualizacjaMagSklepu));
		logger.log(Level.INFO, logPrefix+"CzyAktualizacjaMagSklepu = "+Boolean.toString(czyAktualizacjaMagSklepu));
		
		source.sendNaZakonczenieEksportuCentralaCentral(model2);
		logger.log(Level.INFO, logPrefix+"Wyslano naZakonczenieEksportu");
	}

	/**
	 * Keeps taking the latest EDI export until none is left. Each file is sent in parts and then
	 * deleted locally. Any error ends the loop and is logged, and the count covers only the files
	 * finished before it.
	 */
	private void exportEdiFiles() {
		if(isStopRequested()) return;
		if(this.logger!=null) {
			this.logger.log(Level.INFO, logPrefix+"[exportPlikowEdiZeSklepu]");
		}
		// szukaj plikow EDI
		int 
			n = 0;
		try {
			// The loop ends only when findLatestEdiExport returns null or a stop is requested. If
			// a sent file is not removed and keeps being returned, the loop does not end on its
			// own.
			while(true) {
				RefreshableView
					iterator = source2.findLatestEdiExport();
				if(iterator==null) break;
				// zaladuj do buforow i przeslij
				FieldStruct
					model2 = null;
				FieldAccessor
					model = null,
					reply = null;
				String
					fileName = "";
				while(iterator.next()) {
					model = iterator.getModel();
					model2 = new FieldStruct();
					model2.setStruct("IteratorPart", model);
					// kolejne czesci pliku trafiaja do plikow wskazanych w poprzedniej odpowiedzi
					if(reply!=null) {
						model2.setString("DestFileName", reply.getString("DestFileName"));
						model2.setString("TmpFileName", reply.getString("TmpFileName"));
					}
					fileName = model.getString("Name");
					reply = source.sendPlikEdi(model2);
				}
				iterator.close();
				// usun plik
				StructValue
					modelFile = new StructValue(DataType4.STRING);
				// Holds the name from the last part read. When the view had no parts it stays "".
				modelFile.add(fileName);
				model2 = new FieldStruct();
				model2.setTable("FileNames", modelFile);
				source2.deleteFiles(model2);

				n++;
				if(isStopRequested()) {
					break;
				}
			}
		} catch(Throwable t) {
			this.logger.log(Level.SEVERE, logPrefix+"Błąd podczas wysyłania pliku EDI", t);
		}
		this.logger.log(Level.INFO, logPrefix+"Wysłano plików: "+Integer.toString(n));
	}
	/**
	 * Sends every listed foreign file in parts, deleting each one afterwards only when
	 * isDeleteAfterSend is set. A null view for a file stops the whole loop rather than skipping
	 * to the next file.
	 */
	private void exportForeignFiles() {
		if(isStopRequested()) return;
		if(this.logger!=null) {
			this.logger.log(Level.INFO, logPrefix+"[exportPlikowObcychZeSklepu] usuwac="+(source2.isDeleteAfterSend() ? "tak" : "nie"));
		}
		// szukaj plikow obcych
		int
			n = 0;
		try {
			String
				files[] = source2.listForeignExports();
			for(int i1=0;i1<files.length;i1++) {
				RefreshableView
					iterator = source2.loadDocument(files[i1]);
				// Files after this one in the list are not sent in this run.
				if(iterator==null) break;
				// zaladuj do buforow i przeslij
				FieldStruct
					model2 = null;
				FieldAccessor
					model = null,
					reply = null;
				String
					fileName = "";
				while(iterator.next()) {
					model = iterator.getModel();
					model2 = new FieldStruct();
					model2.setStruct("IteratorPart", model);
					// kolejne czesci pliku trafiaja do plikow wskazanych w poprzedniej odpowiedzi
					if(reply!=null) {
						model2.setString("DestFileName", reply.getString("DestFileName"));
						model2.setString("TmpFileName", reply.getString("TmpFileName"));
					}
					fileName = model.getString("Name");
					reply = source.sendPlikObcy(model2);
				}
				iterator.close();
				// usun plik
				StructValue
					modelFile = new StructValue(DataType4.STRING);
				modelFile.add(fileName);
				model2 = new FieldStruct();
				model2.setTable("FileNames", modelFile);
				if(source2.isDeleteAfterSend()) {
					source2.deleteImportedFiles(model2);
				}
				
				n++;
				if(isStopRequested()) break;
			}
		} catch(Throwable t) {
			this.logger.log(Level.SEVERE, logPrefix+"Błąd podczas wysyłania pliku obcego", t);
		}
		this.logger.log(Level.INFO, logPrefix+"Wyslano plikow obcych: "+Integer.toString(n));
	}

	/** Throws t unchanged, checked or not; callers write "throw rethrow(t)" so the compiler sees the exit. */
	private static RuntimeException rethrow(Throwable t) {
		return ReplicationTask.<RuntimeException>throwUnchecked(t);
	}

	private static RuntimeException sneakyThrow(Throwable t) {
		return rethrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T throwUnchecked(Throwable t) throws T {
		throw (T) t;
	}
}
