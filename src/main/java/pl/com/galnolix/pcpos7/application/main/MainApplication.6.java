package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import unnamed.BackgroundWorker;
import unnamed.BcdCouponsFactory;
import unnamed.BonCardFactory;
import unnamed.BonSpoofFactory;
import unnamed.CardTerminal2;
import unnamed.ClientException;
import unnamed.ConfigException2;
import unnamed.ConfigException3;
import unnamed.ConfigSections;
import unnamed.Counter;
import unnamed.CouponService;
import unnamed.DataExchangeException;
import unnamed.DataStore2;
import unnamed.DatabaseStatus;
import unnamed.DbException;
import unnamed.DemoCouponsFactory;
import unnamed.DemoFactory;
import unnamed.DeviceFactory5;
import unnamed.DeviceFactory6;
import unnamed.DeviceService;
import unnamed.DeviceServiceFactory;
import unnamed.DocumentPrinter;
import unnamed.EventDispatcher;
import unnamed.EventQueue;
import unnamed.ExchangeEngine;
import unnamed.ExchangeEngineFactory;
import unnamed.ExchangeFactory;
import unnamed.ExchangeFactory2;
import unnamed.ExchangeFactory3;
import unnamed.GfpCouponsFactory;
import unnamed.GiftCardServiceFactory;
import unnamed.IConfiguredFrame4;
import unnamed.IlcCouponsFactory;
import unnamed.LogSet2;
import unnamed.LogSink;
import unnamed.MarketPremiumDbController;
import unnamed.MiniMarketDatabase;
import unnamed.ModuleLoader;
import unnamed.PackageFilter;
import unnamed.PaymentDeviceFactory;
import unnamed.PcPos7Database;
import unnamed.PclCouponsFactory;
import unnamed.PclPointsFactory;
import unnamed.PcmExchange;
import unnamed.PepCouponsFactory;
import unnamed.PosSession3;
import unnamed.PrcCouponsFactory;
import unnamed.ReceiptService2;
import unnamed.SectionAccessor;
import unnamed.ServiceDirectory;
import unnamed.ServiceHolder;
import unnamed.ServiceNotFoundException;
import unnamed.ServiceRegistry;
import unnamed.Session2;
import unnamed.Session4;
import unnamed.SessionState;
import unnamed.ShiftException;
import unnamed.ShiftRepository;
import unnamed.SupervisionDatabase;
import unnamed.TerminalSpoofFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.YesNoOption;

public class MainApplication {

    static Session4 appContext = null;
    static IConfiguredFrame4 appFrame = null;
    private static ProgramEdition appMode = ProgramEdition.PcPos7;
    private static ModuleLoader moduleLoader = null;
    static LogSet2 logger2 = null;
    static IConfigurationManager2 configuration = null;
    private static ServiceDirectory serviceDirectory = null;
    private static SessionState sessionState = null;
    private static EventDispatcher eventDispatcher = null;
    private static EventQueue eventQueue = null;
    private static IPetrolClientService petrolClient = null;
    private static ServiceRegistry couponPaymentServices = null;
    private static ServiceRegistry auxFiscalPrinter = null;
    private static ServiceRegistry labelPrinter = null;
    static PcPos7Database database = null;
    private static SupervisionDatabase dbConnection = null;
    private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents2 = null;
    private static ExchangeEngine exchangeEngine = null;
    private static boolean initFlag = false;
    static ReceiptService2 exchangeStore = null;
    private static BackgroundWorker backgroundWorker = null;
    private static DocumentPrinter documentPrinter = null;
    private static DatabaseStatus databaseStatus = null;
    private static boolean closing = false;
    private static int exitCode = 0;

	private void createCouponServices() {
            final String spoofNameStr = "Spoof";
		final String DEMCouponServName = "DEMCouponsPmtService";
                final String PEPCouponServName = "PEPCouponsPmtService";
		final String ILCCouponServName = "ILCCouponsPmtService";
		final String BCDCouponServName = "BCDCouponsPmtService";
		final String GFPCouponServName = "GFPCouponsPmtService";
		final String PRCCouponServName = "PRCCouponsPmtService";
                final String PCLCouponServName = "PCLCouponsPmtService";
                final String PCLPointsServName = "PCLPointsPmtService";

		CouponService serv;
		// The registry always gets the Spoof coupon service first, before any configured entries.
		// A "Spoof" entry in the list is skipped, so no second spoof is registered.
		couponPaymentServices = BonSpoofFactory.createDeviceCache();

		String[] servList = configuration.getStringArray("Application", "CouponsPayment", new String[0]);

		try{
			couponPaymentServices.register(BonSpoofFactory.createDevice());
		}catch(ServiceNotFoundException te){
			logger2.log(Level.SEVERE, L10n.getBundle().getString("TApplication.Blad_dodawania_spoofowego_serwisu_bonow"));
		}

		// Each entry is created separately: an unknown name, a missing license or a factory
		// failure is shown as an error, and that entry is skipped while the rest go on.
		for (String serviceName : servList) {
			try {
				if (serviceName.equalsIgnoreCase(DEMCouponServName)) {
					serv = DemoCouponsFactory.createService();
                                } else if (serviceName.equalsIgnoreCase(PEPCouponServName)) {
                                    serv = PepCouponsFactory.createService(
                                            ConfigSections.createSectionAccessor(getConfiguration(), PEPCouponServName),
                                            createLog(PEPCouponServName, PEPCouponServName, Level.FINEST),
                                            getConfiguration().getWorkingDir(),
                                            getProgramTitle(),
                                            getVersion());
                                    // The license is checked after the service has been created,
                                    // so creation side effects happen even when the module is not
                                    // purchased; in that case the service is not registered.
                                    if (!getLicense().getCouponsModule().isPurchased()) {
                                        throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
                                    }
                                } else if (serviceName.equalsIgnoreCase(ILCCouponServName)) {
					serv = IlcCouponsFactory.createPaymentService(ConfigSections.createSectionAccessor(getConfiguration(), ILCCouponServName),
							createLog(ILCCouponServName, ILCCouponServName, Level.FINEST), getConfiguration().getWorkingDir(),
							getProgramTitle(), getVersion());
					if (!getLicense().getIlcModule().isPurchased()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
					// An ILC service must implement CashierEventListener; it is subscribed to
					// cashier events before being registered, and a failed cast is handled by the
					// per-entry error path.
					cashierEvents2.addListener((pl.com.galnolix.cashierevents.CashierEventListener) serv);
				} else if (serviceName.equalsIgnoreCase(BCDCouponServName)) {
					serv = BcdCouponsFactory.createDevice(ConfigSections.createSectionAccessor(getConfiguration(), BCDCouponServName),
							createLog(BCDCouponServName, BCDCouponServName, Level.FINEST));
					if (!isExternalCardModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(GFPCouponServName)) {
					serv = GfpCouponsFactory.createService(ConfigSections.createSectionAccessor(getConfiguration(), GFPCouponServName),
							createLog(GFPCouponServName, GFPCouponServName, Level.FINEST),
							Integer.toString(getDatabase().getDiscounts().getCurrent().getNumber()));
					if (!isExternalCardModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PCLCouponServName)) {
					serv = PclCouponsFactory.createService();
					if (!isPclModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PCLPointsServName)) {
					serv = PclPointsFactory.createPaymentService();
					if (!isPclModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(PRCCouponServName)) {
					serv = PrcCouponsFactory.createService(ConfigSections.createSectionAccessor(getConfiguration(), PRCCouponServName),
							createLog(PRCCouponServName, PRCCouponServName, Level.FINEST));
					if (!getLicense().getCouponsModule().isPurchased()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_bonow") + serv.getName() + L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (serviceName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							L10n.getBundle().getString("TApplication.Nie_istnieje_serwis_akceptacji_bonow_o_nazwie") + serviceName, false);
				}
				if (serv != null) {
					couponPaymentServices.register(serv);
				}
			} catch (Exception te) {
				showError(L10n.getBundle().getString("TApplication.Blad_tworzenia_serwisu_bonow_o_nazwie") + serviceName, te.getMessage(), te);
			}
		}
        }

	private void createGiftCardServices() {
		final String spoofNameStr = "Spoof";
		final String DEMGiftCardServName = "DEMGiftCardsService";
		final String BCDGiftCardServName = "BCDGiftCardsService";
		final String GFPGiftCardServName = "GFPGiftCardsService";

		CardTerminal2 serv;
		// The Spoof gift-card terminal is always registered first. Configured entries are then
		// added one at a time, and a failing entry is skipped after its error is shown.
		auxFiscalPrinter = TerminalSpoofFactory.createDriver();

		String[] servList = configuration.getStringArray("Application", "GiftCards", new String[0]);

		try {
			auxFiscalPrinter.register(TerminalSpoofFactory.createTerminal());
		} catch (ServiceNotFoundException te) {
			logger2.log(Level.SEVERE, L10n.getBundle().getString("TApplication.Blad_dodawania_spoofowego_serwisu_kart_podarunkowych"));
		}

		for (String servName : servList) {
			try {
				if (servName.equalsIgnoreCase(DEMGiftCardServName)) {
					serv = DemoFactory.createService();
				} else if (servName.equalsIgnoreCase(BCDGiftCardServName)) {
					serv = BonCardFactory.createService(
							ConfigSections.createSectionAccessor(getConfiguration(), BCDGiftCardServName),
							createLog(BCDGiftCardServName, BCDGiftCardServName, Level.FINEST));
					if (!isExternalCardModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_kart_podarunkowych")
								+ serv.getName()
								+ L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (servName.equalsIgnoreCase(GFPGiftCardServName)) {
					serv = GiftCardServiceFactory.createService(ConfigSections.createSectionAccessor(getConfiguration(), GFPGiftCardServName),
							createLog(GFPGiftCardServName, GFPGiftCardServName, Level.FINEST),
							Integer.toString(getDatabase().getDiscounts().getCurrent().getNumber()));
					if (!isExternalCardModuleEnabled()) {
						throw new Exception(L10n.getBundle().getString("TApplication.Wlaczona_obsluga_kart_podarunkowych")
								+ serv.getName()
								+ L10n.getBundle().getString("TApplication.lecz_niezakupiony_modul"));
					}
				} else if (servName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							L10n.getBundle().getString("TApplication.Nie_istnieje_serwis_kart_podarunkowych_o_nazwie")
									+ servName, false);
				}
				if (serv != null) {
					auxFiscalPrinter.register(serv);
				}
			} catch (Exception te) {
				showError(L10n.getBundle().getString("TApplication.Blad_tworzenia_serwisu_kart_podarunkowych_o_nazwie")
						+ servName, te.getMessage(), te);
			}
		}
	}

	private void createPaymentDeviceServices() {
		final String spoofNameStr = "Spoof";
		final String DEMVPayDeviceServName = "DEMVPaymentDevice";
		final String NATVPayDeviceServName = "NATVPaymentDevice";
		final String CSDVPayDeviceServName = "CSDVPaymentDevice";

		DeviceService serv;
		labelPrinter = DeviceServiceFactory.createDefault();

		String[] servList = configuration.getStringArray("Application", "VPayment", new String[0]);

		for (String servName : servList) {
			try {
				if (servName.equalsIgnoreCase(DEMVPayDeviceServName)) {
					serv = DeviceFactory5.createDevice(getLogger());
				} else if (servName.equalsIgnoreCase(NATVPayDeviceServName)) {
					serv = PaymentDeviceFactory.create(ConfigSections.createSectionAccessor(getConfiguration(), NATVPayDeviceServName),
							getLogger(), getConfiguration().getWorkingDir(), getProgramTitle(), getVersion());
				} else if (servName.equalsIgnoreCase(CSDVPayDeviceServName)) {
					// A CashDro device needs the purchased module. Its UDR id comes from the
					// terminal id and is passed to the driver as a string.
					if (getLicense().getCashDroModule().isPurchased()) {
						int udrId = UdrIdFactoryProvider.create().getUdrId(getDatabase().getTerminalId());
						serv = DeviceFactory6.createConnection(ConfigSections.createSectionAccessor(getConfiguration(), CSDVPayDeviceServName),
								getLogger(), getConfiguration().getWorkingDir(), getProgramTitle(), getVersion(),
								Integer.toString(udrId));
					} else {
						throw new ClientException(
								L10n.getBundle().getString("TApplication.Brak_obslugi_oplatomatu_CashDro_w_kluczu_serializacyjnym"));
					}
				} else if (servName.equalsIgnoreCase(spoofNameStr)) {
					serv = null;
				} else {
					throw new ConfigException3(
							L10n.getBundle().getString("TApplication.Nie_istnieje_serwis_oplatomatu_o_nazwie") + servName, false);
				}
				if (serv != null) {
					labelPrinter.register(serv);
				}
			} catch (Exception te) {
				showError(L10n.getBundle().getString("TApplication.Blad_tworzenia_serwisu_oplatomatow_o_nazwie") + servName, te.getMessage(), te);
			}
		}
		try {
			// The spoof payment device is registered only when no configured device was
			// registered, so the registry is never left empty.
			if (labelPrinter.getServices().length == 0)
				labelPrinter.register(DeviceServiceFactory.createSpoof());
		} catch (ServiceNotFoundException te) {
			logger2.log(Level.SEVERE, L10n.getBundle().getString("TApplication.Blad_dodawania_spoofowego_serwisu_oplatomatow"));
		}
	}

    private void initPetrolService() {
        final String spoofNameStr = "Spoof";
        final String demoNameStr = "Demo";
        final String tcpLocalNameStr = "TCPServer";

        SectionAccessor config = ConfigSections.createSectionAccessor(getConfiguration(), "PetrolService");
        try {
            String petrolServiceType = config.getString("DeviceType", spoofNameStr);

            // Any non-spoof dispenser driver outside the Petrol edition is downgraded to Spoof,
            // with a warning, instead of failing.
            if (!petrolServiceType.equalsIgnoreCase(spoofNameStr) && appMode != ProgramEdition.PcPos7Petrol) {
                showWarning("", L10n.getBundle().getString("TApplication.Obsluge_stacji_paliw_mozna_uruchomic_tylko_w_wersji_Petrol"));
                petrolServiceType = spoofNameStr;
            }
            
            if (petrolServiceType.equalsIgnoreCase(spoofNameStr)) {
                petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.INACTIVE, config, logger2);
            } else if (petrolServiceType.equalsIgnoreCase(demoNameStr)) {
                petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.DEMO, config, logger2);
            } else if (petrolServiceType.equalsIgnoreCase(tcpLocalNameStr)) {
                petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.ACTIVE, config, logger2);
            } else {
                throw new Exception(L10n.getBundle().getString("TApplication.Nie_ma_sterownika_dystrybutorow_typu") + petrolServiceType);
            }
            petrolClient.start2();

            try {
                // A failure to set the operator is logged only; the client stays started.
                petrolClient.setOperator(String.valueOf(MainApplication.getDatabase().getCount()));
            } catch (EPetrolUdrServer e) {
                getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, e.getMessage(), e);
            showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_sterownika_dystrybutorow"), e.getMessage(), e);

            // On any failure the client is replaced with an INACTIVE one, so petrolClient is never
            // left null after this method.
            petrolClient = pl.com.galnolix.petrol.client.PetrolClientFactory.create(pl.com.galnolix.petrol.client.WorkMode.INACTIVE, config, logger2);
        }
    }

    private void startDataExchange(PosSession3 docSrc, boolean importExternalDocuments) throws ConfigException2 {
        try {
                SectionAccessor appCfg = ConfigSections.createSectionAccessor(getConfiguration(), "Application");
                SectionAccessor cfg = ConfigSections.createSectionAccessor(getConfiguration(), "ExchangeEngine");

				PosPremiumDb.setConnection(logger2);

		// exchangeStore is opened before the DataFormat check, so it is set even when the format
		// is "None" and this method returns early.
		exchangeStore = PosPremiumDb.openLinkedChannel(getConfiguration(), logger2, getDateFormatCache());

                Session2 exchangeSession = null;
                boolean isRemote = true;

                String dataFormat = MainApplication.getConfiguration().getString("ExchangeEngine", "DataFormat", "None");

				// DataFormat "None", which is also the default, means no exchange: exchangeEngine
				// stays as it was, and no session or engine is created.
				if (dataFormat.compareToIgnoreCase("None") == 0) {
                    return;
				}

		// The PcPos3 and EuroposSM file formats are offered only when the license is not
		// Pcm72-only. With a Pcm72-only license, those formats leave the session null.
		if (!MainApplication.getLicense().isPcm72Only()) {
			if (dataFormat.compareToIgnoreCase("PcPos3") == 0) {
				String path = MainApplication.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory2.createSession(database.getConnection(), cfg, path, MainApplication
						.getConfiguration().getWorkingDir());
			}
			if (dataFormat.compareToIgnoreCase("EuroposSM") == 0) {
				String path = MainApplication
						.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory3.create(cfg, path, MainApplication.getConfiguration().getWorkingDir());
			}
		}
		DataStore2 ds = MarketPremiumDbController.createPremiumService(getConfiguration(), false);
		// Pcm72 alone runs a local session, so isRemote becomes false. Old document counters are
		// repaired first, because the session is built from the counters the store returns.
		if (dataFormat.compareToIgnoreCase("Pcm72") == 0) {
			repairOldDocumentCounters(exchangeStore);

			PcmExchange pcmExchange = createExchangeEngine(cfg);

			boolean isMiniMarket = MainApplication.isMiniMarketOrNetProduct();
			boolean isChainStore = getDatabase().getConfig().isChainStore();

			exchangeSession = ExchangeFactory.createLocalSession(appCfg, cfg,
					logger2, getDatabase().getCount(), exchangeStore.getCounters(false, true),
					pcmExchange, isMiniMarket, getFiscalCounter(),
					getSessionManager().isHarmonogramOnPcm72OnSetting(), isChainStore,
					getSessionManager().isImportujZamowieniaWewnetrzne(),
					getSessionManager().isImportujZamowieniaZewnetrzne(),
					getSessionManager().isImportujZamowieniaOdOdbiorcy(),
					getProgramDescription(), getVersionParts(), importExternalDocuments, getLicense().isPcm72Only());
			isRemote=false;
		}

		// a session that can also take log output is attached to the application logger
		if (exchangeSession instanceof LogSink) {
			getLogger().addSink((LogSink) exchangeSession);
		}

		// The engine is created even when no format matched and exchangeSession is null.
		exchangeEngine = (isMiniMarketOrNetProduct() ?
				ExchangeEngineFactory.createUnflaggedExchange(exchangeStore, ds, exchangeSession, logger2, isRemote) :
				ExchangeEngineFactory.createFlaggedExchange(exchangeStore, ds, exchangeSession, logger2, isRemote));
		exchangeEngine.setPanelVisible(docSrc, true);
        }
		catch (ShiftException ex) {
                    showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
                    throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"),ex);
		}
		catch (DataExchangeException ex) {
                    showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
		}
        catch (DbException ex) {
                    showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
            throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"),ex);
        }
    }

    private void repairOldDocumentCounters(ReceiptService2 ds) throws DataExchangeException {
        try {
            final String exportedDailyReportCtrVarName = "fiscalDailyReportFirstDokToExport";
            final String exportedReceiptCtrVarName = "systemNumberFirstReceiptToExport";

            final String repairOldDocVarName = "repairOldDocumentCounterForFormatPcm72";

            final String notNeeded = "Y";
            String needed = ds.getValue(repairOldDocVarName);

            Counter[] counters = ds.getCounters(false, false);

            // The repair runs once per store. Until the flag value holds "Y" (compared
            // case-insensitively), each global export counter is copied into per-counter keys
            // "<count>_<name>". Later starts copy the other way, from those per-counter keys back
            // into the global names.
            if (needed.compareToIgnoreCase(notNeeded) != 0) {
                getLogger().log(Level.WARNING, L10n.getBundle().getString(
                        "TApplication.Wymiana_danych_format_pcm72_Rozpoczynam_operacje_podmiany_licznikow")
                        + getDatabase().getCount());

                for (Counter lc: counters) {
                    // Only the counter whose count equals the database count is touched. E.g. with
                    // count 2, the value of "systemNumberFirstReceiptToExport" is stored under
                    // "2_systemNumberFirstReceiptToExport".
                    if (lc.getCount() == getDatabase().getCount()) {
                        int result = syncDocumentCounter(ds, lc.getIndex(), exportedReceiptCtrVarName);
                        getLogger().log(Level.WARNING, L10n.getBundle().getString(
                                "TApplication.Wymiana_danych_format_pcm72_Podmiana_licznikow_wyeksportowanych_paragonow_wartosc")
                                + String.valueOf(result));

                        result = syncDocumentCounter(ds, lc.getIndex(), exportedDailyReportCtrVarName);
                        getLogger().log(Level.WARNING, L10n.getBundle().getString(
                                "TApplication.Wymiana_danych_format_pcm72_Podmiana_licznikow_wyeksportowanych_raportow_fiskalnych_wartosc")
                                + String.valueOf(result));
                    }
                }

                // The flag is written only after both counters are copied. If a copy throws, the
                // repair is tried again on the next start.
                ds.setValue(repairOldDocVarName, notNeeded);
            } else {
                for (Counter ctr: counters) {
                    if (ctr.getCount() == getDatabase().getCount()) {
                        // Restores the global export counters from the per-counter copies for the
                        // current count, so that count's export resumes from its own position.
                        ds.setValue(exportedDailyReportCtrVarName, ds.getValue(String.valueOf(ctr.getCount()) + "_" + exportedDailyReportCtrVarName));
                        ds.setValue(exportedReceiptCtrVarName, ds.getValue(String.valueOf(ctr.getCount()) + "_" + exportedReceiptCtrVarName));
                    }
                }
            }

        } catch (DataExchangeException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new DataExchangeException(L10n.getBundle().getString(
                    "TApplication.Blad_nieznanego_typu_przy_podmianie_licznikow_wyeksportowanych_dokumentow"), ex);
        }
    }

    private int syncDocumentCounter(ReceiptService2 ds, int id, String ctrVarName) throws DataExchangeException {
        String cfg = ds.getValue(ctrVarName);
        // An empty stored value is saved as "0" under the per-counter key and 0 is returned. Any
        // other value must parse as an int, or NumberFormatException is thrown.
        if (cfg.length() == 0) {
            ds.setValue(String.valueOf(id) + "_" + ctrVarName, String.valueOf(0));
            return 0;
        } else {
            int val = Integer.parseInt(cfg);
            ds.setValue(String.valueOf(id) + "_" + ctrVarName, String.valueOf(val));
            return val;
        }
    }

    private static Integer getFiscalCounter() throws DataExchangeException {
        Integer fpc;
        // The fiscal counter is read from the exchange store only for gastronomy-net/licensed
        // setups or when the PCL module is on; otherwise 0 is passed on.
        if (isGastronomyNetOrLicensed() || isPclModuleEnabled()) {
            fpc = exchangeStore.getFiscalCounter();
        } else {
            fpc = 0;
        }

        return fpc;
    }

	public static void runDataExchange(PosSession3 docSrc, boolean importExternalDocuments)
			throws ConfigException2 {
		// The current engine is refreshed before the configuration is read again, so its data is
		// refreshed even if DataFormat is now "None".
		if (exchangeEngine != null) {
			exchangeEngine.refreshAll();
		}
		try {
			PosPremiumDb.setConnection(logger2);
			ReceiptService2 ds = PosPremiumDb.openLinkedChannel(getConfiguration(), logger2, PosPremiumDb.getSession());
			String dataFormat = MainApplication.getConfiguration().getString("ExchangeEngine",
					"DataFormat", "None");
			if (dataFormat.compareToIgnoreCase("None") == 0) {
				return;
			}

			SectionAccessor cfg = ConfigSections.createSectionAccessor(getConfiguration(), "ExchangeEngine");
			Session2 exchangeSession = null;
			boolean isRemote = true;
			if (dataFormat.compareToIgnoreCase("PcPos3") == 0) {
				String path = MainApplication.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory2.createSession(database.getConnection(), cfg, path, MainApplication
						.getConfiguration().getWorkingDir());
			}
			if (dataFormat.compareToIgnoreCase("EuroposSM") == 0) {
				String path = MainApplication
						.getConfiguration().getValue("ExchangeEngine", "ExchangeDirectory");
				exchangeSession = ExchangeFactory3.create(cfg, path, MainApplication.getConfiguration().getWorkingDir());
			}
			DataStore2 ds2 = MarketPremiumDbController.createPremiumService(getConfiguration(), false);
			if (dataFormat.compareToIgnoreCase("Pcm72") == 0) {
				SectionAccessor appCfg = ConfigSections.createSectionAccessor(getConfiguration(), "Application");
				PcmExchange pcmExchange = createExchangeEngine(cfg);
				boolean isMiniMarket = MainApplication.isMiniMarketOrNetProduct();
				boolean isChainStore = getDatabase().getConfig().isChainStore();

				// Unlike startup, this rebuild passes ds2.getNextId() where startup passes the
				// fiscal counter, and it always sends false for importing external documents.
				exchangeSession = ExchangeFactory.createLocalSession(appCfg, cfg,
						logger2, getDatabase().getCount(), ds.getCounters(false, true), pcmExchange,
						isMiniMarket, ds2.getNextId(), getSessionManager().isHarmonogramOnPcm72OnSetting(),
						isChainStore, getSessionManager().isImportujZamowieniaWewnetrzne(),
						getSessionManager().isImportujZamowieniaZewnetrzne(),
						getSessionManager().isImportujZamowieniaOdOdbiorcy(),
						getProgramDescription(), getVersionParts(), false, getLicense().isPcm72Only());
				isRemote = false;
			}
			exchangeEngine = isMiniMarketOrNetProduct() ? ExchangeEngineFactory.createUnflaggedExchange(
					ds, ds2, exchangeSession, logger2, isRemote)
					: ExchangeEngineFactory.createFlaggedExchange(ds, ds2, exchangeSession, logger2, isRemote);
			// Here the panel visibility follows importExternalDocuments; at startup it is always
			// set to true.
			exchangeEngine.setPanelVisible(docSrc, importExternalDocuments);
		} catch (ShiftException ex) {
			showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		} catch (DataExchangeException ex){
			showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		} catch (DbException ex) {
			showError(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex.getMessage(), ex);
			throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_wymiany_danych"), ex);
		}
	}

	private void initDatabase2() {
		try {
		boolean loopON = true;
                PosPremiumDb.setDbHostAndName(getProgramDescription(), getVersion());                 
		while (loopON) {
			try {
				int connctionInitCount = getConfiguration().getInt("Database",
						"ConnectionInitCount", 1);
				ShiftException rte = null;
				// Opens the database up to ConnectionInitCount times (default 1), sleeping 3 s
				// between tries but not after the last one; e.g. a count of 3 waits at most 6 s
				// before giving up this round.
				for (int i = 0; i < connctionInitCount; i++) {
					try {
						// These editions open through MiniMarketDatabase; every other edition uses
						// PcPos7Database, which also gets a flag telling whether the edition is
						// PcPos7_Param_Config.
						if (appMode == ProgramEdition.PcPos7 || appMode == ProgramEdition.PcPos7Petrol 
								|| appMode == ProgramEdition.PcPos7Gastronom || appMode == ProgramEdition.MiniMarket
								|| appMode == ProgramEdition.PcPos7GastronomNet || appMode == ProgramEdition.PosAdmin){
							database = MiniMarketDatabase.open(getConfiguration(), logger2, PackageFilter.ALL, initFlag, false,
									getVersion(), getLicenseDate(), getDateFormatCache());
						} else {
							database = PcPos7Database.open(getConfiguration(), logger2, PackageFilter.ALL, initFlag, appMode == ProgramEdition.PcPos7_Param_Config,
									getVersion(), getLicenseDate(), getDateFormatCache());
						}
						// A successful open clears the failure from any earlier try, so only the
						// last try's exception decides whether this round failed.
						rte = null;
						break;
					} catch (ShiftException te) {
						rte = te;
						if (i < connctionInitCount - 1) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Only the final try's exception is rethrown; earlier failures were already
				// overwritten by later ones.
				if (rte != null)
					throw rte;
				loopON = false;
			} catch (ShiftException te) {
				te.printStackTrace();
				// After every round of tries fails, the user picks: YES starts a fresh round of
				// ConnectionInitCount tries, NO aborts startup with ConfigException2. The loop
				// never ends on its own while opening keeps failing.
				YesNoOption ret = askConfirmation(
						L10n.getBundle().getString("TApplication.Blad_inicjacji_bazy_danych"),
						L10n.getBundle().getString("TApplication.Blad_inicjacji_bazy_danych_Powod")
								+ te.getMessage()
								+ L10n.getBundle().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych"));
				if (ret == YesNoOption.NO) {
					throw new ConfigException2(L10n.getBundle().getString("TApplication.Blad_inicjalizacji_bazy_danych"),
							te);
				}
			}
		}
		} catch (Throwable undeclared$) {
			// checked exceptions leave this method undeclared
			throw rethrow$(undeclared$);
		}
	}

    static public void initSupervisionDatabase() throws ConfigException2 {
        boolean loopON = true;
        boolean isMm = false;
        if (getAppMode() == ProgramEdition.PosAdmin ||
        	getAppMode() == ProgramEdition.MiniMarket ||
        	getAppMode() == ProgramEdition.PcPos7GastronomNet) 
        	isMm = true;
        // Only PosAdmin, MiniMarket and PcPos7GastronomNet open the supervision database; for
        // other editions this method does nothing and dbConnection stays null.
        while (loopON && isMm) {
            try {
            	String configurationName = "Database";
            	// MiniMarket and GastronomNet read the "LocalDatabase" section, while PosAdmin
            	// reads "Database".
            	if (getAppMode() == ProgramEdition.MiniMarket || getAppMode() == ProgramEdition.PcPos7GastronomNet) {
            		configurationName = "LocalDatabase";
            	}
                dbConnection = ShiftRepository.open(configurationName);
				// The opened connection is published through ServiceHolder only after the open
				// succeeds, so a failed open never replaces the held service.
				ServiceHolder.setService(dbConnection);
                loopON = false;
            } catch (ShiftException te) {
                te.printStackTrace();
                YesNoOption ret = askConfirmation(
                        L10n.getBundle().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas"),
                        L10n.getBundle().getString("TApplication.Blad_inicjacji_bazy_danych_nadzoru_kas_Powod") +
                        te.getMessage() +
                        L10n.getBundle().getString("TApplication.Czy_ponowic_probe_inicjacji_bazy_danych"));
                if (ret == YesNoOption.NO) {
                    throw new ConfigException2(
                            L10n.getBundle().getString("TApplication.Blad_inicjalizacji_bazy_danych_nadzoru_kas"), te);
                }
            }
        }
    }
    
}
