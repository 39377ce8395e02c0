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

/**
 * Runs one replication session with the central server per call to runImportSession, either once
 * (restore mode) or repeatedly on a timer. Session state is kept in fields and reset at the start
 * of each session.
 */
public class ReplicationTask implements Runnable {

	private Logger2 logger = null;
	private PcmReplClient source = null;
	private ProductReplicator source2 = null;
	private ValueList3 exportStruct = new StructValue(DataType4.STRUCT);
	private ValueList3 importStruct = new StructValue(DataType4.STRUCT);
	private String lastError = "";
	private String finishKey = "";
	private String lastStatus = "";
	private ValueList3 extraData = null;
	private boolean autoStart = false;
	private ReplicationOptions options = new ReplicationOptions();
	private ReplicationConfig monitor = new ReplicationConfig();
	private boolean centralLoaded = false;
	private ProductParams counter = new ProductParams();
	private DocTypeReplication docTypeFilter = null;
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
	private FranchiseDataLimit importMode = FranchiseDataLimit.Nie;
	private boolean fullImport = false;
	private HashSet fullImportShops = new HashSet<>();
	private boolean importInProgress = false;
	private boolean exportInProgress = false;
	private boolean hadErrors = false;
	private long millis2 = 60000L;
	private boolean ediExportEnabled = false;
	private boolean ediImportEnabled = false;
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
	private ArrayList goods = new ArrayList<>();
	private ArrayList shops = new ArrayList<>();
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
	 * Returns a copy so that callers cannot change the stored time.
	 */
	public synchronized CalendarDate getCachedTime() {

		if (cachedTime != null) {
			return cachedTime.copy();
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

		if (monitor.isGoodsImportEnabled()) {
			importGoodsFromCentral(false);
		}
		if (monitor.isContractorsImportEnabled()) {
			importContractorsFromCentral(false);
		}
		if (monitor.isDocumentsImportEnabled()) {
			importDocumentsFromCentral(false);
		}
		if (monitor.isHzcImportEnabled()) {
			importCentralHzc(false);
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

		if (Role.isTableExists()) {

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

		if (RegNumber.isTableExists()) {
			sendRegistrationNumbersByStore();
		}
		exportShopGoodsAuto();
		sendShopSuppliers();
		exportDocs();

		// When document-type replication is enabled, stock batch and day-closing data is exported
		// only if the filter is active; when it is disabled they are always exported.
		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.isActive()) {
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

			if (docTypeFilter.isActive()) {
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

		if (monitor.isGoodsImportEnabled()) {
			importGoodsFromCentral(true);
		}
		if (monitor.isContractorsImportEnabled()) {
			importContractorsFromCentral(true);
		}
		if (monitor.isDocumentsImportEnabled()) {
			importDocumentsFromCentral(true);
		}
		if (monitor.isHzcImportEnabled()) {
			importCentralHzc(true);
		}

		Thread.sleep(100);
		endDate = source2.readDbTime();
		s = "dd.MM.yyyy HH:mm:ss.SSS";
		logger.log(Level.INFO, this.logPrefix + String.format("Nowy czas eksportu = %s", endDate.format2(s)));

		Thread.sleep(100);
		setExportSince(endDate);
		splitActiveStores();

		saveStoreWarehouses();

		if (ShopRole.isTableExists()) {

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
		exportDocumentsForced();

		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.isActive()) {
				exportPrtMagPerStore();
			}
		} else {
			exportPrtMagPerStore();
		}

		if (docTypeFilter.isTypeEnabled(21)) {
			exportReceiptItemsPerStore();
		}

		if (docTypeFilter.isReplicationEnabled()) {

			if (docTypeFilter.isActive()) {
				exportDayClosingsPerStore();
			}
		} else {
			exportDayClosingsPerStore();
		}

		finishCentralExport();
	}

	@SneakyThrows
	private void exportFromCentral(boolean scheme) {

		String s;

		logger.log(Level.INFO, this.logPrefix + "Wymiana danych Sklep - Centrala");
		exchangeStoreWithCentralPartOne();
		importDocumentsFromCentralPartOne();

		if (monitor.isRecipientPayFormRepl()) {
			replayPrtMag();
			replayCentrePrtMag();
			if (monitor.isRecipientPayTermRepl()) {
				importCustomerReceiptsPart();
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
			importStorePersons();
		} else if ((source2.isLoyaltyEnabled() == false) && this.centralLoyaltyEnabled) {
			importStorePersonsShop();
		}

		if (RegNumber.isTableExists()) {
			importRegistrationNumbersPart();
		}
		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {

			exportChanges();
		}

		switch (monitor.getGoodsImportMode()) {

			case NoweTowaryZnajdzAsortymentLubDodajBrakujacy:

			case WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy: {

				importStoreDocuments();
				break;
			}
			default:
				break;
		}

		if (monitor.isUnitOfMeasureEnforced()) exportUnitsPart();

		exportPhrases();
		sendPhrases();
		if (monitor.isPosPaymentFormReplication()) importPhrases();
		importGoodsCorrectionsPart();

		if (monitor.isCodeDefinitionsEnforced()) importCodeDefinitions();
		exportVatRates();
		importCurrencies();

		if (source2.isCenyMag() && counter.getKind() != ProductParams.NONE) {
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

			replayCentreDocuments();
		}

		if (monitor.isPhrasesEnforced() == true && ReportValueStart.isStarted() == true) {

			importPhrasesIfStarted();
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
				if (monitor.getVatChangeDocMode() != VatDocChangeMode.Nie) {

					createVatChangeDocs();
				}
			} catch (Throwable err) {

				logger.log(Level.SEVERE, this.logPrefix + "Blad podczas tworzenia przecen: " + err.getMessage(), err);
			}
		}

		importGoodsCorrectionsSecond();
		importContractorCorrectionsPart();

		if (source2.isRecvPriceNetGrossRepl()) importContractorPersonCorrections();
		importLocalHzc();

		if (this.discountRulesEnabled == true) {

			importDiscountRules();
		}

		if ((source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) || this.newDiscountRulesEnabled == true) {

			importNewDiscountRules();
		}

		if ((source2.isLoyaltyEnabled() == false && this.centralLoyaltyEnabled == false) && this.pointRulesEnabled == true) {

			importPointRules();
		}

		importComplaintTexts();
		if (this.documentTextsEnabled == true) importDocumentTexts();

		importBatchProfiles();

		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {

			importSetComponents();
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
					importRolesFromCentral();
				}
			}
		}

		source2.detectDbVersion();
		importPanels();
		importBatchProfilesSecond();
		exportPhrasesSecond();
		importCustomerReceiptsSecond();
		importCashierRolesSecond();
		importComplaintsPart();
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
			exportFinishStore();
			return;
		}

		// The faster per-shop modem export is used only in fast mode on a subnet or network
		// central whose warehouses are mapped to shops.
		if (this.fastMode && ((source2.isSubnetCentral() || source2.isSklepyCentralaSieci()) && source2.hasSklepyZMagazynem())) {

			exportCentralOnModems();
		} else {

			exportFromCentralOnModems();
		}

		// With no central contractor links the goods corrections run again, and with no goods
		// links the contractor corrections run again. The counts are checked after the export.
		if (source2.countCentralKontrahent().intValue() == 0) {
			importGoodsCorrectionsSecond();
		}
		if (source2.countCentralTowar().intValue() == 0) {
			importContractorCorrectionsPart();
		}

		if (this.centralLoaded) {
			packSettings(monitor);
		}
		exportFinishStore();

	}

	/**
	 * Per-shop export for a modem central. Batch and day-closing data are sent only when warehouse
	 * prices and batches are both supported.
	 */
	private void exportCentralOnModems() throws DataExchangeException2, SqlParseException, DataException {

		logger.log(Level.INFO, this.logPrefix + "Eksport danych Centrala na modemach - Centrala");

		this.busy = false;
		splitActiveStores();
		saveStoreWarehouses();
		if (ShopRole.isTableExists()) {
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
		exportDocumentsForced();

		if (docTypeFilter.isTypeEnabled(21)) {
			exportReceiptItemsPerStore();
		}

		if (source2.isCenyMag() && this.batchSupported) {

			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.isActive()) {
					exportPrtMagPerStore();
				}
			} else {
				exportPrtMagPerStore();
			}

			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.isActive()) {
					exportDayClosingsPerStore();
				}
			} else {
				exportDayClosingsPerStore();
			}
		}
	}

	/**
	 * Full export of shop data to the central in dependency order: dictionaries, then contractors
	 * and goods, then documents and settlements. sessionStart is set just before documents, and
	 * cancellation is checked between the heavy steps.
	 */
	private void exportFromCentralOnModems() throws DataExchangeException2, SqlParseException, DataException {

		exportWarehouses();
		if (ShopRole.isTableExists()) {
			exportRoles();
		}
		exportUsers();
		if (source2.isRoleExchangeEnabled() && this.rolesFromCentral) {
			exportCentralRoles();
		}
		exportCurrencies();
		exportShiftSettings();
		exportPaymentForms();
		exportCashRegisters();
		exportAssortmentCodes();
		exportItems();
		if (ExciseGroup.isTableExists()) {
			exportExciseGroups();
		}

		switch (monitor.getGoodsExportMode()) {

			case WszystkieTowaryZnajdzAsortymentLubDodajBrakujacy:
				exportMissingGoods();
				break;
			default:
				break;
		}

		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
			exportShiftPersonTypes();
			exportShiftConsents();
		}
		exportContractors();
		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			exportLoyaltyAccounts();
		}
		if (source2.countCentralTowar().intValue() == 0) {
			importContractorCorrectionsPart();
		}
		if (RegNumber.isTableExists()) {
			exportRegistrationNumbers();
		}
		if (source2.isShiftModuleEnabled() && this.shiftDataEnabled) {
			exportShiftChanges();
		}
		exportKthParams();
		exportGoods();
		if (source2.countCentralKontrahent().intValue() == 0) {
			importGoodsCorrectionsSecond();
		}
		exportPriceChanges();
		if (source2.isPriceHistoryEnabled()) {
			exportPriceHistory();
		}
		exportGoodsAssortment();
		exportSuppliers();
		if (source2.isLoyaltyEnabled() && this.centralLoyaltyEnabled) {
			exportLoyaltyPoints();
		}
		checkNotCancelled();
		this.sessionStart = DateFactory.now();
		exportDocuments();
		checkNotCancelled();
		exportReceipts();
		if (Phrase.isTableExists()) {
			exportPhraseDictionary();
		}
		if (ReportValueStart.isStarted()) {
			exportPhrasesIfStarted();
		}

		if (source2.isCenyMag() && this.batchSupported) {

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.isActive()) {
					exportPrtMag();
				}
			} else {
				exportPrtMag();
			}

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.isActive() && hasSettlementsToSend()) {
					exportSettlements();
				}
			} else if (hasSettlementsToSend()) {
				exportSettlements();
			}

			checkNotCancelled();
			if (docTypeFilter.isReplicationEnabled()) {
				if (docTypeFilter.isActive()) {
					exportDayClosings();
				}
			} else {
				exportDayClosings();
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
				this.lastDate = DateFactory.from(lastSession.getRaw("Data"));
				this.errorCount2 = lastSession.getInt("KolejnyWDniu");
			}
			Throwable err = null;
			try {

				logger.log(Level.INFO, this.logPrefix + "Sesja importu - start");

				logger.log(Level.INFO, this.logPrefix + "JPcmRepl wersja: " + PcmReplAppClient.getVersion().toText());

				// The time is cached only while beginSession runs. A non-null value from
				// getCachedTime means a connection attempt is in progress and shows when it
				// started.
				setCachedTime(DateFactory.now());
				source.beginSession();
				setCachedTime(null);

				logger.log(Level.INFO, this.logPrefix + "Serwer wersja: " + source.getServerVersion().toText());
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
						status = importUpgrade(source.getServerVersion());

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
						status = importUpgrade(source.getServerVersion());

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
				checkStoreSession();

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

				if (n == 0) importSklepStatus();

				this.centralTime = batch2.getLastImport();
				if (this.centralTime == null) {

					// With no recorded last import, 1800-01-01 serves as the start, so everything
					// newer gets exported.
					this.centralTime = DateFactory.fromCompact(1800, 1, 1);
				}

				if (this.interruptedSessionTime != null) logger.log(Level.INFO, this.logPrefix + "Wykryto czas przerwanej sesji = " + this.interruptedSessionTime.toString());

				this.shift = batch2.getExportConfirmed();
				if (this.shift == null) {

					this.shift = DateFactory.fromCompact(1800, 1, 1);
				}
				this.fullImport = false;

				if (batch2.getFullImport() != null) {

					this.fullImport = (batch2.getFullImport().intValue() == 1);
				}

				s = "dd.MM.yyyy HH:mm:ss.SSS";
				// newImportTime is never assigned in this class, so this line depends on it having
				// been set elsewhere before the first session.
				logger.log(Level.INFO, String.format("Czasy: obecny czas eksportu = %s, obecny czas importu = %s, nowy czas importu = %s, pelny import = %s", this.centralTime.format2(s), this.shift.format2(s), this.newImportTime.format2(s), this.fullImport ? "tak" : "nie"));

				// A full import requested by the central side throws away the confirmed time, so
				// all data comes in again.
				if (this.fullImport == true) this.shift = DateFactory.fromCompact(1800, 1, 1);
				CalendarDate time;

				// A non-null old export time means an earlier session did not finish; the export
				// runs again from that point instead of from the last confirmed time.
				time = getLastTransferTime();
				if (time != null) {

					logger.log(Level.INFO, this.logPrefix + "Stary czas eksportu = " + time.format2("dd.MM.yyyy HH:mm:ss.SSS"));
					this.importInProgress = true;
					this.centralTime = time;
				}

				// The same applies to the import side: an unfinished earlier import restarts from
				// its old time.
				time = getLastTransferTimeImport();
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
						this.shift = DateFactory.fromCompact(1800, 1, 1);
						if (getScope() != ReplayMode.Brak) flag2 = true;
					}

					exportFromCentral(flag2);
				}
			} catch (Throwable err2) {
				err = err2;
			}

			try {

				if (this.ediImportEnabled == true) {
					importEdiFiles();
				}

				if (this.ediExportEnabled == true) {
					exportEdiFiles();
				}
			} catch (Throwable err2) {

				logger.log(Level.SEVERE, this.logPrefix + err2.getMessage(), err2);
			}

			try {
				if (this.incomingEnabled == true) {
					importForeignFiles();
				}
				if (this.outgoingEnabled == true) {
					exportForeignFiles();
				}
			} catch (Throwable err2) {
				logger.log(Level.SEVERE, this.logPrefix + err2.getMessage(), err2);
			}

			try {

				printPendingLabels();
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
			exportAssortments();
			exportUnits();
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
}
