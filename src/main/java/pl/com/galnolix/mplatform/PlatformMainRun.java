/*
 * Runs as a background worker that keeps a local shop database in step with a remote promotions
 * service. run connects through the host manager and loads the shop list and a cache of active
 * rules. It then either performs a one-off service import of rules or loops, starting a transfer
 * cycle intervalMillis after the previous one ends. Each cycle checks keys and tokens, sends
 * diagnostics when due, handles device events (firmware upgrades) and shop events (promotion
 * imports), then exports fiscal documents with their rule usage. The shops list, the rule cache
 * and the cycle counter are shared by all these steps, and stop flags the loop to end at its next
 * check.
 */
package pl.com.galnolix.mplatform;

import com.auth0.jwt.exceptions.JWTVerificationException;

import eu.galnolix.verupdate.dynavercheck.DynaVerCheck;
import eu.galnolix.verupdate.dynavercheck.VersionCheckException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Category2;
import unnamed.CodeRepository;
import unnamed.Config;
import unnamed.ConfigParameter;
import unnamed.Credentials;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DepositDocument;
import unnamed.DiagnosticsGroup;
import unnamed.DiagnosticsItem;
import unnamed.DiagnosticsSection;
import unnamed.DocCurrency;
import unnamed.EncryptionException;
import unnamed.FirmwareEventsResponse;
import unnamed.EventQueueCallback;
import unnamed.FieldGetter;
import unnamed.HttpException;
import unnamed.ItemIssue;
import unnamed.KeyTokenPair;
import unnamed.LoyaltyItem;
import unnamed.Logger2;
import unnamed.PcmpDiagnosticsRequest;
import unnamed.Event;
import unnamed.PcmpEventsRequest;
import unnamed.PointsResult;
import unnamed.PromotionCheck;
import unnamed.Promotion;
import unnamed.PromotionsResponse;
import unnamed.PromotionsUsageRequest;
import unnamed.PromosRequest;
import unnamed.PromosResponseRequest;
import unnamed.ProgressUnit;
import unnamed.ReceiptPosition3;
import unnamed.ReceiptSubmission;
import unnamed.RefreshableView;
import unnamed.RegistrationErrorCode;
import unnamed.RegulaDok;
import unnamed.RegulaDocItemDetail;
import unnamed.RegulaKod;
import unnamed.RegulaParam;
import unnamed.RegulaStore;
import unnamed.Resource;
import unnamed.RowTransformer;
import unnamed.Rule;
import unnamed.ShopRegistration;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.ValueList3;
import unnamed.FieldAccessor;
import unnamed.ApiClient;
import unnamed.ApiException;
import unnamed.ApiResponse;
import unnamed.UdrIdFactoryProvider;
import unnamed.StringUtils;
import unnamed.VersionInfo2;
import unnamed.AppVersions;
import unnamed.DateFactory;
import unnamed.CalendarDate;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.ServiceException;

/**
 * The stop and running flags are read and written only through synchronized methods, so another
 * thread can request a stop and poll the state. The other fields have no such guard.
 */
class PlatformMainRun implements Runnable {

	private Logger2 logger = null;
	private boolean stopRequested = false;
	private boolean running = true;
	/**
	 * Set only by the service-mode import. The periodic loop never writes it, so getLastException
	 * returns null unless a service import failed.
	 */
	private Exception lastException = null; 
	/**
	 * Pause in milliseconds after a cycle ends before the next one may start. The constructor
	 * replaces the default of 10000.
	 */
	private int intervalMillis = 10000;
	/**
	 * Number of successful cycles between shop-list refreshes and diagnostics sends. With 10, the
	 * refresh runs on the first cycle and then after every tenth completed processEvents, since
	 * only a completed cycle advances the counter.
	 */
	private int fullSyncEvery = 10;
	private MPlatformManager host = null;
	private ApiClient client; 
	/**
	 * Snapshots of rules keyed by the same string that is compared with promotion identifiers,
	 * plus rule-to-shop links and each shop's description text. loadRules fills it and
	 * importPromotions keeps it current, so later imports can compare against it without rereading
	 * the database.
	 */
	private RuleCache ruleCache = new RuleCache();
	
	/**
	 * Set once by loadFirstStartId. Each export pass starts paging from this id again rather than
	 * from the last document it processed.
	 */
	private int lastDokId = 0;  // Pierwszy dokument do eksportu
	
	private ServiceHandler progress = null;
	
	/**
	 * Raw list of SerialInfo entries built by the host. In non-centralised mode shop lookups use
	 * only the first entry. In centralised mode, entries with an empty code are skipped by every
	 * loop over shops.
	 */
	private List shops = null;
	/**
	 * When true, each code of an imported rule also turns a matching closed-price product into a
	 * card-only discount. Existing rules are then always rewritten instead of being skipped when
	 * unchanged.
	 */
	private boolean closePriceRules;
	
	/**
	 * Completed cycles since the last refresh, compared modulo fullSyncEvery to decide when shops
	 * are reloaded and diagnostics are flagged.
	 */
	private int cycleCounter = 0;
	/**
	 * Set on each refresh cycle and cleared only after diagnostics have been sent, so a failed
	 * send is tried again in the next cycle.
	 */
	private boolean diagnosticsPending = false;
	private boolean serviceMode = false;	
	
	/**
	 * Progress sink for the service import only. It is cancelled when run ends, if one was given.
	 */
	private EventQueueCallback serviceProgress = null;
	
	/**
	 * Only stores collaborators and settings. No connection or database work happens until run is
	 * called.
	 */
	public PlatformMainRun(boolean serviceMode, ApiClient client, MPlatformManager host, int intervalMillis, int fullSyncEvery, boolean closePriceRules, Logger2 logger, ServiceHandler progress, EventQueueCallback serviceProgress) {
		this.serviceMode = serviceMode;
		this.client = client;
		this.host = host;
		this.intervalMillis = intervalMillis;
		this.fullSyncEvery = fullSyncEvery;
		this.closePriceRules = closePriceRules;
		this.logger = logger;
		this.progress = progress;
		this.serviceProgress = serviceProgress;
	}
	
	public void setProgress(ServiceHandler value) {
		progress = value;
	}

	/**
	 * Only sets the flag. run sees it at the top of its loop, about once a second when idle, and
	 * processEvents checks it after device events, so a transfer already under way is not
	 * interrupted.
	 */
	public synchronized void stop() {
		this.stopRequested = true;
	}
	
	private synchronized boolean isStopRequested() {
		return this.stopRequested;
	}
	
	private synchronized void setRunning(boolean value) {
		running = value;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	@Override
	public void run() {
		// Marks the worker as running. The outer finally clears the flag on every exit path,
		// including the early returns below.
		setRunning(true);
		// Time from which the next cycle may start. Zero makes the first pass transmit at once.
		long timeToTransmit = 0;  

		progress.setTitle("");
		logger.log(Level.INFO, "[TMPlatformMainRun.run] - start petli");
		try {
			// Shops and rules are loaded once per run. A failure building the shop list arrives as
			// MPlatformException and ends run through the outer handler, while loadRules handles
			// its own errors.
			host.connect();
			loadShops();
			loadRules();
			// In service mode, one rule import is done and run returns without entering the loop.
			// The outer finally still disconnects and cancels the service progress.
			if(serviceMode) {
				if(countConfiguredShops() == 0) {
					logger.log(Level.INFO, "[TMPlatformMainRun.run] - serwisowy import niemożliwy - brak skonfigurowanych numerów sklepów M/platform");
					return;							
				}
				logger.log(Level.INFO, "[TMPlatformMainRun.run] - rozpoczecie serwisowego importu regul");
				runServiceRuleImport();
				logger.log(Level.INFO, "[TMPlatformMainRun.run] - zakonczenie serwisowego importu regul");
				return;
			}
			// Without at least one shop with a non-empty code there is nothing to synchronise, so
			// run ends at once.
			if(countConfiguredShops() == 0) {
				logger.log(Level.INFO, "[TMPlatformMainRun.run] - brak skonfigurowanych numerów sklepów M/platform");
				return;					
			}
			// Fixes the starting document id before the first export. A failure here is rethrown
			// as RuntimeException and ends run through the Throwable handler.
			loadFirstStartId();
			while(true) {
				if(isStopRequested()) {
					progress.log("Zatrzymano", Level.FINE);
					logger.log(Level.INFO, "[TMPlatformMainRun.run] - stop requested");
					return;
				}
				// Countdown example: t is now minus timeToTransmit. If the next transfer is 150000
				// ms away, t is -150000, which is negated to 150000, and 150000/60000 = 2 shows "2
				// min". At 45000 the minutes are 0, so seconds are shown instead. Below 1000 ms
				// nothing is logged.
				long t = System.currentTimeMillis() - timeToTransmit;
				if(t < 0) {
					t = -t;
					if(t/(60*1000) > 0) {
						progress.log("Następna transmisja za " + t/(60 * 1000) + " min.");
					} else if(t/1000 > 0) {
						progress.log("Następna transmisja za " + t/1000 + " sek.");
					}
				} else {
					// Czy po transmisji pokazac czas do nastepnej
					boolean announceNext = true;
					try {
						// Each cycle connects afresh, and the finally below disconnects whatever
						// the outcome.
						host.connect();
						progress.setProgressValue(0);
						progress.setCounters(0,0);
						progress.setCount(0);
						// Refresh cycle. When cycleCounter is 0 (the first cycle, or after
						// fullSyncEvery completed cycles), the shop list is rebuilt and replaced
						// only if fetchShopsIfChanged reports a difference, and diagnostics are
						// flagged for sending.
						if(cycleCounter%fullSyncEvery == 0) {
							List temp1 = fetchShopsIfChanged();
							if(temp1 != null) 
								shops = temp1;

							cycleCounter = 0;
							diagnosticsPending = true;
						}							
						// If no shop ends up with a valid key and token, run ends for good rather
						// than retrying. announceNext is cleared so the finally does not announce
						// a transfer that will never happen.
						if(!this.verifyTokens()) {
							announceNext = false;
							progress.clear();
							String cmsg = "Brak prawidłowych kluczy i tokenów przypisanych do sklepów ";
							progress.log(cmsg);
							host.saveCommStatus(cmsg);
							logger.log(Level.SEVERE, cmsg); 
							return;
						}
						processEvents();
					} catch(EncryptionException lex) {
						progress.clear();
						host.saveCommStatus("Brak połączenia z serwisem M/platform");
						logger.log(Level.SEVERE, lex.getMessage(), lex);
					} catch(HttpException hex) {
						progress.clear();
						host.saveCommStatus("Brak połączenia z serwisem M/platform");
						logger.log(Level.SEVERE, hex.getMessage(), hex);
					} catch(Exception lex) {
						lex.printStackTrace();
						host.saveCommStatus(lex.getMessage());
						logger.log(Level.SEVERE, lex.getMessage(), lex);
					} finally {
						// The next start is measured from the end of this cycle, so intervalMillis
						// is the pause after a cycle rather than the period between starts.
						timeToTransmit = System.currentTimeMillis() + intervalMillis;
						if(announceNext)
							progress.log("Następna transmisja za " + intervalMillis/1000 + " sekund");
						host.disconnect();
					}
				}
				// Sleeping one second per pass refreshes the countdown and checks the stop flag
				// about once a second.
				StringUtils.sleep(1000);
			}
		} catch (MPlatformException lex) {
			progress.setTitle(lex.getMessage());
			logger.log(Level.SEVERE, "[TMPlatformMainRun.run] - " + lex.getMessage());
		} catch (Throwable lex) {
			logger.log(Level.SEVERE, "[TMPlatformMainRun.run] - " + lex.getMessage());
		} finally {
			host.disconnect();
			setRunning(false);
			logger.log(Level.INFO, "[TMPlatformMainRun.run] - koniec petli");
			if(serviceProgress != null)
				serviceProgress.cancel();
		}
	}
	
	/**
	 * One cycle of work, in this order: pending diagnostics, device events fetched with the active
	 * shop's token, each shop's events, then fiscal document export. An HttpException other than a
	 * token-state error, or any other exception, ends the cycle before export. cycleCounter
	 * advances only when every step has finished.
	 */
	private void processEvents() throws IOException, ApiException, SqlParseException, HttpException, SQLException, DatabaseException, DbConnectionException, ServiceException, DataException {
	    
	    //Sprawdz czy trzeba wyslac diagnostyke
	    sendPendingDiagnostics();
	    
	    // The active shop supplies the token for device-level calls. In centralised mode it is the
	    // first shop that has both a code and a holder.
	    SerialInfo activeShop = selectActiveShop();
	    
	    progress.log("Wysyłanie pakietu: getEvents dla PCMP ", Level.FINE);
        ApiResponse rp = client.getPcmpEvents(
                new PcmpEventsRequest(host.getSerial()), activeShop.getHolder());
        progress.log("Odebranie pakietu: getEvents dla PCMP ", Level.FINE);

        // Only firmware upgrade events are acted on. Any other type is logged and not confirmed.
        for (Event event : (ArrayList<Event>) new FirmwareEventsResponse(rp.json).getEvents()) {
            if (event.getType().equals("UpgradeFirmwareEvent3")) {
                downloadUpgrade(event.getEventId(), activeShop);
            } else {
                logger.log(Level.WARNING, "Nie obslugiwany typ eventu (PCMP): "
                        + event.getType() + " eventId = " + event.getEventId());
            }
        }
        // A stop request here skips shop events and export and leaves cycleCounter unchanged.
        if (isStopRequested()) {
            return;
        }
	    //Obsluga eventow sklepow
		HashSet importedRuleIds = new HashSet();
		// importedRuleIds is shared by all shops in this cycle and only feeds the progress value.
		// Each import keeps its own set to decide deactivation.
		for (SerialInfo shop : (List<SerialInfo>)shops) {
			String sufix = "";
			String sufixLog = "";
			// The shop code goes into the messages only in centralised mode, where one worker
			// serves several shops.
			if(host.isCentralSerialized()) {
				sufix = " dla sklepu: " + shop.getCode();
				sufixLog = " [nr sklepu M/platform: " + shop.getCode() + ", PC-Market: " + shop.getCount() + "]";
			}			    

			try {				
				// Shops without a code are skipped here, as in every other loop over shops.
				if(shop.getCode().equals("")) {
					progress.log("Niezdefiniowany id sklepu dla sklepu: " + shop.getCount() + ". Sklep zostaje pominiety. ", Level.INFO);
					continue;
				}					
				
				//Pobierz zdarzenia z platformy
				progress.log("Wysyłanie pakietu: getEvents" + sufix);
				logger.log(Level.FINE, "Wysylanie pakietu: getEvents" + sufixLog);
				rp = client.getDeviceEvents( shop.formatSequence(), shop.getHolder());
				progress.step();
				progress.log("Odebranie pakietu: getEvents" + sufix);
				logger.log(Level.FINE, "Odebranie pakietu: getEvents" + sufixLog);				
				// A gzGetPromotions event starts a full rule import for this shop, and
				// importPromotions confirms the event itself once the import has succeeded.
				for (Event event : (ArrayList<Event>) new FirmwareEventsResponse(rp.json).getEvents()) {
					if(event.getType().equals("gzGetPromotions")) {
						this.importPromotions(shop, importedRuleIds, event.getEventId());
					} else {
						logger.log(
								Level.WARNING,
								"Nie obslugiwany typ eventu: "
										+ event.getType() + " eventId = "
										+ event.getEventId());
					}
				}
			} catch (HttpException hex) {
				// A token-state error re-registers the shop and moves on to the next shop without
				// retrying this shop's events. Any other HTTP error aborts the whole cycle.
				if (RegistrationErrorCode.isTokenStateError(hex.getStatusCode())) {
					logger.log(Level.SEVERE, hex.getMessage());
					//Przeladuj tokeny
					logger.log(Level.SEVERE, "Odnowienie tokenu" + sufixLog);
					try {
						registerShop(shop);						
					} catch (Exception e) {
						logger.log(Level.SEVERE,
								"Nie udało się odnowić tokenu" + sufixLog + "- " + e.getMessage(), e);
					}
				} else {
					throw hex;
				}
			}
		}
		
		// Export runs after all shops' events. The empty status written afterwards marks the cycle
		// as completed for the host.
		exportFiscalDocuments();
		host.saveCommStatus("");
		cycleCounter++;
		
	}

	// Zwraca true, jesli przynajmniej jeden sklep ma prawidlowy klucz i token
	private boolean verifyTokens() throws ApiException, HttpException {
		// A shop counts as valid if its token verified, if it was expired and registerShop
		// returned without throwing, or, with no holder yet, if registration saved a new key. JWT
		// and encryption failures are logged and the shop is left out. HTTP errors for no free
		// slots, an already registered id or a blocked id are also only logged. Any other HTTP or
		// API error propagates and aborts the whole check.
		boolean anyValid = false;
		for (SerialInfo shop : (List<SerialInfo>)shops) {
			if(shop.getCode().equals("")) {
				progress.log("Niezdefiniowany id sklepu dla sklepu: " + shop.getCount() + ". Sklep zostaje pominiety. ", Level.INFO);
				continue;
			}
			try {
				// With no holder yet, a false result from registerShop (key and token not saved)
				// leaves the shop out of the count.
				if(shop.getHolder() == null) {
					if(!registerShop(shop))
						continue;
				} else {
					// Verification failures arrive as JWTVerificationException and are handled
					// below. isExpired then decides whether to register again.
					shop.getHolder().verify();
					if(shop.getHolder().isExpired())
						registerShop(shop);
				}
				anyValid = true;
			} catch (JWTVerificationException e) {
				logger.log(Level.SEVERE, "Bład podczas sprawdzania tokenu dla nr sklepu M/platform: " + shop.getCode(), e);
			} catch (HttpException hex) {
				String errorInfo = "";
				// A status code of zero or less is left out of the message.
				if(hex.getStatusCode() > 0)
					errorInfo = ". Number bledu " + hex.getStatusCode() + ".";
				logger.log(Level.SEVERE, "Bład podczas sprawdzania tokenu dla nr sklepu M/platform: " + shop.getCode() + errorInfo, hex);
				if(hex.getStatusCode() != RegistrationErrorCode.REGISTER_NONE_FREE_SLOTS.getCode()
						&& hex.getStatusCode() != RegistrationErrorCode.MPUID_ALREADY_REGISTER.getCode()
						&& hex.getStatusCode() != RegistrationErrorCode.MPUID_BLOCKED.getCode())
					throw hex;
			} catch (ApiException aex) {
				logger.log(Level.SEVERE, "Inny blad podczas sprawdzania tokenu dla nr sklepu M/platform: " + shop.getCode(), aex);
				throw aex;
			} catch (EncryptionException eex) {
				logger.log(Level.SEVERE, "Blad podczas szyfrowania pakietu rejestracji dla sklepu M/platform: " + shop.getCode(), eex);
			}
		}
		return anyValid;
	}

    /**
     * Registers this device serial for the shop's code, saves the returned crypto key and token
     * through the host, installs them on the shop, then confirms the registration. Returns false
     * without installing or confirming when the host does not save them. API and HTTP errors
     * propagate to the caller.
     */
    private boolean registerShop(SerialInfo shop) throws ApiException, HttpException {
	    String shopIdSuffix = (host.isCentralSerialized()) ? " dla sklepu: " + shop.getCount() : "";
	    String shopIdLog = (host.isCentralSerialized()) ? " [nr sklepu M/platform: " + shop.getCode() + ", PC-Market: " + shop.getCount() + "]" : "";
	    
        //Wykonaj rejestracje

        String shopId = shop.getCode();
        String mposId = host.getSerial();
        
	    progress.log("Wysyłanie pakietu: Registration" + shopIdSuffix);
	    logger.log(Level.FINE, "Wysylanie pakietu: Registration" + shopIdLog);
        
        ShopRegistration sr = new ShopRegistration(mposId, shopId);
        
        // The request goes out with the shop's current holder, which is null for a shop that was
        // never registered.
        ApiResponse response = client.register(sr, shop.getHolder());
	    progress.log("Odebranie pakietu: Registration" + shopIdSuffix);
	    logger.log(Level.FINE, "Odebranie pakietu: Registration" + shopIdLog);
        
        Credentials credentials = new Credentials(response.json);
        KeyTokenPair tmpHolder = new KeyTokenPair(credentials.getCryptoKey(), credentials.getToken());
        // Saving before setHolder means a failed save leaves the previous holder in place for the
        // next attempt.
        if(!host.saveKeyAndToken(shop.getModel(), tmpHolder))
        	return false;
        shop.setHolder(tmpHolder);
        
	    progress.log("Wysyłanie pakietu: Confirm" + shopIdSuffix);
	    logger.log(Level.FINE, "Wysyłanie pakietu: Confirm" + shopIdLog);
        
        // The confirmation already uses the newly installed key and token.
        client.confirmRegistration(sr, shop.getHolder());
        
	    progress.log("Odebranie pakietu: Confirm" + shopIdSuffix);
	    logger.log(Level.FINE, "Odebranie pakietu: Confirm" + shopIdLog);
        
        return true;
    }

    /**
     * One-off import for service mode. It verifies tokens, ignoring the result, then for every
     * shop with a code fetches events and imports promotions with no event id, so no event is
     * confirmed. Progress goes to 0, then 10, then one value per shop, then 100. Errors are kept
     * in lastException and logged rather than thrown, so run returns normally.
     */
    private void runServiceRuleImport() {
		try {			
			serviceProgress.setTitle2("Weryfikacja klucza i tokenu");
			serviceProgress.setProgress(ProgressUnit.PERCENT, 0);
			this.verifyTokens();
			serviceProgress.setTitle2("Trwa operacja serwisowa importu reguł");
			serviceProgress.setProgress(ProgressUnit.PERCENT, 10);
			HashSet importedRuleIds = new HashSet();
			int i = 0;
			for (SerialInfo shop : (List<SerialInfo>)shops) {
				// Share of shops already started: i divided by the shop count to two decimals,
				// times 100. With 4 shops the values are 0, 25, 50 and 75. With 3 shops the second
				// is 0.33 x 100 = 33.
				int n = TNumbersFactory.createNumber(i).divideStd(TNumbersFactory.createNumber(shops.size()),2).multiply(TNumbersFactory.HUNDRED).asInt();
				serviceProgress.setProgress(ProgressUnit.PERCENT,n);
				i++;
				if(shop.getCode().equals("")) {
					progress.log("Niezdefiniowany id sklepu dla sklepu: " + shop.getCount() + ". Sklep zostaje pominiety. ", Level.INFO);
					continue;
				}
				String sufix = "";
				if(host.isCentralSerialized()) sufix = " dla sklepu: " + shop.getCount();
				
				progress.log("Wysyłanie pakietu: getEvents" + sufix);
				logger.log(Level.FINE, "Wysylanie pakietu: getEvents" + sufix);
				// The events response is discarded; importPromotions runs for every shop whatever
				// events are pending.
				this.client.getDeviceEvents(shop.formatSequence(), shop.getHolder());
				progress.step();
				progress.log("Odebranie pakietu: getEvents" + sufix);
				logger.log(Level.FINE, "Odebranie pakietu: getEvents" + sufix);
				this.importPromotions(shop, importedRuleIds, null);
			}
			serviceProgress.setProgress(ProgressUnit.PERCENT, 100);
			progress.log("Zakończono serwisowy import reguł");
			cycleCounter++;
			
		} catch (HttpException hex) {
			lastException = hex;
			progress.clear();
			logger.log(Level.SEVERE, hex.getMessage(), hex);
		} catch (Exception lex) {
			lastException = lex; 
			lex.printStackTrace();
			logger.log(Level.SEVERE, lex.getMessage(), lex);
		}				
		
	}

	/**
	 * Counts entries whose code is non-empty. run uses it to decide whether there is any work to
	 * do.
	 */
	public int countConfiguredShops() {
		int ret = 0;
	    for (Iterator iterator = shops.iterator(); iterator.hasNext();) {
			SerialInfo si = (SerialInfo) iterator.next();
			if(si.getCode().length() >  0)
				ret++;
		}
		return ret;
		
	}

	/**
	 * Non-centralised: always the first entry. Centralised: the first entry with both a code and a
	 * holder, or null when no entry has both.
	 */
	public SerialInfo selectActiveShop() {
	    SerialInfo ret = null;
	    if(!host.isCentralSerialized()) {
	        ret = (SerialInfo) this.shops.get(0);     
	    } else {
	        //Wybieramy pierwszy ze sklepow dla ktorych mamy prawidlowe klucze i tokeny
	        for (Iterator iterator = this.shops.iterator(); iterator.hasNext();) {
	            SerialInfo shop = (SerialInfo) iterator.next();
	            if(shop.getCode().equals("") || shop.getHolder() == null) {
	                continue;
	            }
	            ret = shop;
	            break;
	        }
	    }
	    return ret;
	}
	
	/**
	 * Builds the full shop list. fetchShopsIfChanged later calls the same builder to detect
	 * changes.
	 */
	private void loadShops() throws MPlatformException {
		shops = host.buildSyncItems(true);
	}
	
	/**
	 * Fills ruleCache from the database. It caches one snapshot per active rule with its
	 * parameters and codes, the rule-to-shop links in centralised mode, and each shop's stored
	 * description text. Any exception is printed and stops loading, keeping whatever was cached so
	 * far, and the connection is closed in every case.
	 */
	private void loadRules() {
		boolean centralized = host.isCentralSerialized();
		
		DbConnection conn = null;
		
		try {
		    conn = host.openSession();
		    // Aktywne reguly wraz z parametrami i kodami
			RefreshableView viewRules = Rule.loadActiveRules(conn, host.getPlatformConfig(), false);
	        while (viewRules.next()) {
	        	FieldAccessor model = viewRules.getModel();
	        	Rule r = new Rule(model);
	        	ArrayList firstItems = new ArrayList();
	        	ArrayList secondItems = new ArrayList();
	        	ValueList3 firstList = model.getTable("regulaparam");
	        	for(int i = 0; i < firstList.size(); i++) {
	        		firstItems.add(new RegulaParam((FieldAccessor)firstList.getItem(i)));
	        	}
	        	ValueList3 secondList = model.getTable("regulaKod");
	        	for(int i = 0; i < secondList.size(); i++) {
	        		secondItems.add(new RegulaKod((FieldAccessor)secondList.getItem(i)));
	        	}
	        	// The snapshot bundles the rule with its regulaparam and regulaKod rows, so
	        	// imports can compare each part separately.
	        	StoreSnapshot snapshot = new StoreSnapshot(r, firstItems, secondItems);
	            String code = snapshot.getStoreName();
	            ruleCache.put(code, snapshot);
	        }

            // Lista sklepow ktore maja miec przypisane wybrane reguly
			if(centralized) {
				// The links record which shops each rule is assigned to. importPromotions uses
				// them to decide whether a RegulaSklep row must be added.
				for (RegulaStore store : (List<RegulaStore>) RegulaStore.findActive(conn, false)) {
				    ruleCache.link(store.getRegulaId().intValue(), store.getSklepId().intValue());
				}
			}
			
			// Opisy regul
			for(SerialInfo si: (List<SerialInfo>)this.shops) {
				int shopId = 0;
				// A null model leaves shopId at 0, the same id importPromotions uses when not
				// centralised.
				if(!si.getModel().isNull()) {
					shopId = UdrIdFactoryProvider.create().getIntValue(si.getModel());
				}
			
				HashMap rs = Resource.findMapByTableAndId(conn, shopId, 1120, false);
				
				//Okreslamy liczbe rekordow z opisem
				int ileOpisow = -1;
				// The highest numeric suffix among Opis_ resources gives the number of chunks. The
				// suffix is taken from the last three characters of the type. For Opis_000 to
				// Opis_002 the result is 2. With none it stays -1, so the description becomes an
				// empty string.
				for(Map.Entry e: (Set<Map.Entry>) rs.entrySet()) {
					Resource r = (Resource) e.getValue();
					if(!r.getTyp().startsWith("Opis_"))
						continue;
					String numstr = r.getTyp();
					int num = Integer.valueOf(numstr.substring(numstr.length()-3, numstr.length()));
					if(num > ileOpisow)
						ileOpisow = num;
					
				}
				
				StringBuilder sb = new StringBuilder();
				// Each chunk is read by its composite key and fitted to 255 characters, so the
				// cached text is the chunks joined in suffix order.
				for(int j = 0; j <= ileOpisow; j++) {
					String skey = StringUtils.leftPad(String.valueOf(j), 3, '0');
					Resource r = (Resource) rs.get("1120:" + shopId + ":Opis_" + skey);
					sb.append(StringUtils.fitToWidth(r.getSciezka(), 255, 255, ' '));
				}
				ruleCache.setDescription(shopId, sb.toString());
			}
			
		} 
		catch(Exception lex) {
		    lex.printStackTrace();    
		    return;
        } finally {
			if(conn != null)
				conn.close();
		}
	}
	
	/**
	 * Reads the configured first-start document id. When it is empty, the current highest document
	 * id is stored under group MPlatform, name PierwszyStartDokId, and used from then on as the
	 * starting point for export paging. Any failure becomes a RuntimeException.
	 */
	private void loadFirstStartId() {
		DbConnection conn = null;
		try {
		    conn = host.openSession();
			String temp = Config.getParamValue(conn, ConfigParameter.mplatformPierwszyStart);			
			if(temp.length() == 0) {
				temp = String.valueOf(DepositDocument.getMaxDokId(conn));
	    		Config c = new Config();
	    		c.setGroup("MPlatform");
	    		c.setName("PierwszyStartDokId");
	    		c.setValue(temp);
	    		c.save(true, conn, false);
			}
			lastDokId = Integer.valueOf(temp).intValue();
		}
		catch(Exception lex) {
		    lex.printStackTrace();    
		    throw new RuntimeException(lex.getMessage(), lex);
        } finally {
			if(conn != null)
				conn.close();
		}
	}

	/**
	 * Rebuilds the shop list and returns it only if it differs; otherwise it returns null, so run
	 * keeps its existing entries and the holders set on them. Non-centralised mode compares the
	 * list size and the first entry's cash records. Centralised mode compares entries with a code
	 * pairwise by position. Records match only when cash number and cash id agree at the same
	 * index, so a shop gaining a till (3 records against 4) or a reordering counts as a change.
	 */
	private List fetchShopsIfChanged() throws MPlatformException {
		List temp = host.buildSyncItems(true);
		
		// Porównaj listę z oryginałem. Jeśli są te same zwróć null
		if(!host.isCentralSerialized()) {
			if(shops.size() != temp.size())
				return temp;
			
			ArrayList siItems1 = ((SerialInfo)shops.get(0)).getItems();
			ArrayList siItems2 = ((SerialInfo)temp.get(0)).getItems();
			if(siItems1.size() != siItems2.size())
				return temp;
			
			for(int j = 0; j < siItems1.size(); j++) {
				if(((CashRecord)siItems1.get(j)).getCashNumber() != ((CashRecord)siItems2.get(j)).getCashNumber())
					return temp;
				if(((CashRecord)siItems1.get(j)).getCashId() != ((CashRecord)siItems2.get(j)).getCashId())
					return temp;
			}
		} else {
			
			// Entries without a code are dropped from both lists first, so adding or removing an
			// unconfigured shop on its own is not a change.
			List shops2 = new ArrayList();
			for (Iterator iterator = shops.iterator(); iterator.hasNext();) {
			    SerialInfo si = (SerialInfo) iterator.next();
			    if(!si.getCode().equals(""))
			    	shops2.add(si);
			}
			
			List temp2 = new ArrayList();
			for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
			    SerialInfo si = (SerialInfo) iterator.next();
			    if(!si.getCode().equals(""))
			    	temp2.add(si);
			}
			
			if(shops2.size() != temp2.size())
				return temp;
			
			for(int i = 0; i < shops2.size(); i++) {
				ArrayList siItems1 = ((SerialInfo)shops2.get(i)).getItems();
				ArrayList siItems2 = ((SerialInfo)temp2.get(i)).getItems();
				if(siItems1.size() != siItems2.size())
					return temp;
				
				for(int j = 0; j < siItems1.size(); j++) {
					if(((CashRecord)siItems1.get(j)).getCashNumber() != ((CashRecord)siItems2.get(j)).getCashNumber())
						return temp;
					if(((CashRecord)siItems1.get(j)).getCashId() != ((CashRecord)siItems2.get(j)).getCashId())
						return temp;
				}
			}
		}
		return null;
	}

	// Zmienia cene zamknieta towaru na rabat tylko z karty
	private void applyClosedPriceRule(DbConnection conn, RegulaKod item, Rule rule) throws SqlParseException, DataException {
		// Finds the product row with this code whose CenaOtwarta is 0, then sets it to 2 with a
		// fresh change time, inside the caller's transaction. A code with no such row is skipped,
		// so a row already switched is not touched again.
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramString("dKod", item.getKod()));
		params.add(SqlDbQueries.paramInt("dCenaOtwarta", 0));
		FieldAccessor result = SqlDbQueries.readStructOrNull(conn, "SELECT * FROM towar WHERE CenaOtwarta = :dCenaOtwarta AND kod = :dKod", params, (RowTransformer) null, false);		
		if(result == null) return;
		CodeRepository r = new CodeRepository(result, false);
		ArrayList updateParams = new ArrayList();
		updateParams.add(SqlDbQueries.param("dTowId", r.getTowId()));
		updateParams.add(SqlDbQueries.paramInt("dCenaOtwarta", 2));
		SqlDbQueries.executeWrite(conn, "UPDATE towar SET CenaOtwarta = :dCenaOtwarta, zmiana = GetDate() WHERE TowId = :dTowId", updateParams, "", false);
		
		logger.log(Level.INFO, "Zmiana ceny zamknietej na rabat tylko z karty dla towaru: " + 
				r.getName() + " (towId = " + r.getTowId() + ", kod =" + item.getKod() + ") przez regule " + 
				rule.getName() + " (regulaId = " + rule.getRegulaId() + ", identyfikator M/platform = " + rule.getStr2() + ")");
	}
	
	/**
	 * Pages through documents starting after lastDokId and sends each one in up to three stages:
	 * the receipt, standard rule usage and type 5005 rule usage. In centralised mode, each shop's
	 * revision value, which findShopByMagId matches against a document's magId, is passed to the
	 * query. The mplatformStatusWysylki text records each document's progress, so an interrupted
	 * document resumes at its next missing stage. Returns when a page comes back empty.
	 */
	private void exportFiscalDocuments() throws ApiException, SqlParseException, HttpException {
	    DbConnection conn = null;
	    try {
	    
		progress.log("Eksport dokumentow");
		logger.log(Level.FINE, "Rozpoczeto eksport dokumentow fiskalnych, LastDokid = " + host.getLastSentDocumentId());			
		
		List sufix = new ArrayList();
		if(host.isCentralSerialized()) {
			for (Iterator iterator = shops.iterator(); iterator.hasNext();) {
				SerialInfo si = (SerialInfo) iterator.next();
				sufix.add(String.valueOf(si.getRevision()));
			}
		}

		int receiptCount = 0;
		int invoiceCount = 0;
		int promoCount = 0;
		// afterId moves to each id taken from the page, skipped ones included, so the next query
		// continues after the last document of the page.
		int afterId = lastDokId;
		
		conn = host.openSession();
		
	    while(true) {
	
			List pageIds = DepositDocument.findIdsAfter(afterId, sufix, conn, false); 
			if(pageIds.size() == 0) {
				logger.log(
						Level.FINE,
						"Zakończono eksport dokumentow fiskalnych - wyeksportowano paragonow: " 
						+ receiptCount + " faktur VAT: " + invoiceCount);
				return;
			}
	        
	        for (Iterator iprt = pageIds.iterator(); iprt.hasNext();) {
				Integer cdokId = (Integer) iprt.next();
				afterId = cdokId.intValue();
	            // Szukanie rekordu dokumentu
				FieldAccessor doc = DepositDocument.queryById(cdokId.intValue(), conn, false);
	            DepositDocument dokument = new DepositDocument(doc);	            
	            int nrKasy = FieldGetter.getInt(doc, "NumerKasy");
				int magId = FieldGetter.getBigDecimal(doc, "magId").intValue();
				// Status format: the first character is the stage digit. -1 means never sent, 1
				// means the receipt was sent, 2 means standard usage was sent and type 5005 usage
				// is still due, and 0 means finished. The text after the digit, up to but not
				// including its last character, goes into lstate, and each stage appends a
				// timestamp to it.
				String sstate = doc.getString("mplatformStatusWysylki");
				String lstate = "";
				int istate = -1;
				if(sstate!=null) {
					istate = Integer.valueOf(sstate.substring(0, 1));
					lstate = sstate.substring(1, sstate.length()-1);
				}
				
		        // Documents whose warehouse matches no shop are skipped without writing a status.
		        SerialInfo shop = this.findShopByMagId(magId);
		        if(shop == null) {
					logger.log(Level.WARNING, "Nie znaleziono Id sklepu dla kasy:" + nrKasy + " dokument:" + dokument.getDokId());
		            continue;
		        }
				
		        //Przypisz dokId do eksportu
		        int dokId = dokument.getDokId();
		        String customerName = FieldGetter.getString(doc, "Nazwisko");
		        String customerId = FieldGetter.getString(doc, "nipKlienta");
		        String nru = FieldGetter.getString(doc, "nrRaportuDobowego");
		        if(nru.length() == 0) nru = "0";
		        CalendarDate mdt = null;
		        // The stored yyyyMMddHHmmss transaction time takes precedence. Otherwise type 33
		        // uses the added date, and type 21 adds Param3 seconds to it, so Param3 = 3600
		        // gives one hour later. Any other type with no stored time keeps mdt null.
		        if(doc.getString("dataCzasTransakcji") != null)
		        	mdt = DateFactory.parseWithPattern("yyyyMMddHHmmss", doc.getString("dataCzasTransakcji"));
		        else if(dokument.getTypDok() == 33)
		        	mdt = dokument.getDataDod().getDate();
		        else if(dokument.getTypDok() == 21)
		        	mdt = DateFactory.fromMillis(dokument.getDataDod().getDate().toJavaDate().getTime() + dokument.getParam3() * 1000L);
		        String receiptNumber = String.valueOf(dokument.getKolejnyWDniu());
		        int docSequence = dokument.getKolejnyWDniu();
		        
		        // Dokumenty FV
		        if(dokument.getTypDok() == 33) {
		        	// An invoice with no linked WZ id (0) is skipped without a status. Invoices
		        	// are sent with NrDok plus "F" as the receipt number, the invoice NIP field
		        	// and the document id as the sequence.
		        	dokId = FieldGetter.getNumber(doc, "dokIdWz").asInt();
		        	if(dokId == 0) {
	                    logger.log(
	                            Level.WARNING,
	                            "Nie znaleziono powiazania dokumentu faktury VAT("
	                                    + dokument.getDokId() + " "
	                                    + dokument.getNrDok()
	                                    + ") z dokumentem WZ. Dokument nie zostanie wyslany ");
	                    continue;
		        	}
		        	customerId = FieldGetter.getString(doc, "nipKlientaNaFakturze");
		        	receiptNumber = dokument.getNrDok() + "F";
		        	docSequence = dokument.getDokId();
		        }
		        
		        //Domyslnie eksportujemy wartosci w PLN
		        String currencySymbol = "PLN";
                INumber currencyValue = TNumbersFactory.ZERO;
		        // Values default to PLN with a zero foreign amount. When the document has
		        // currencies, the code and total come from the currency totals query.
		        if(FieldGetter.getInt(doc, "ileWalut") > 0) {
					// Uzupelnij dane waluty 
					FieldAccessor currencyInfo = DocCurrency.getTotals(conn, dokument.getDokId().intValue());
					currencySymbol = currencyInfo.getString("kodWaluty");
                    currencyValue = TNumbersFactory.createNumber(currencyInfo.getBigDecimal("totalWalDokKwota"));		        	
		        }
		        
		        ReceiptSubmission document = new ReceiptSubmission(dokument, shop.formatSerial(nrKasy), 
						customerName, customerId, nru, currencySymbol, currencyValue, 
						mdt, receiptNumber, docSequence);
		        
		        // Wyszukujemy dokumenty i pozycje korzystajace z regul
				List commonPositions = new ArrayList();
				HashMap hm = new HashMap();
				// Rule rows are read when the document counts any rules, and always for invoices.
				// Finding a row sets hasRules even if the counter was zero. hm maps regulaId to
				// the rule's Str2 text, so rows repeating a regulaId keep the last text.
				boolean hasRules = FieldGetter.getInt(doc, "ileRegul") > 0;
				// Dla faktur reguly szukamy zawsze
				if(hasRules || dokument.getTypDok() == 33) {
					RefreshableView regulaDocs =  RegulaDok.selectWithRegulaByDokId(dokId, conn, false);
					while(regulaDocs.next()) {
						FieldAccessor regulaDoc = regulaDocs.getModel();						
			        	String firstItemText = regulaDoc.getString("Str2");
			        	hm.put(FieldGetter.getNumber(regulaDoc, "regulaId").asInt(), firstItemText);			        	
						commonPositions.add(regulaDoc);
						hasRules = true;
					}
					regulaDocs.close(); 
				}
		        
				// Dokument jeszcze nie wyslany
				if(istate == -1) {
			        // The ids of rules used on the document select the position-level rule
			        // details, keyed by position order (Kolejnosc).
			        ArrayList ids = new ArrayList();
			        for (Iterator iterator = hm.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
			            ids.add(String.valueOf(entry.getKey()));
					}
			    	HashMap dhhm = new HashMap();
			        if(ids.size() > 0)
			        	dhhm = RegulaDocItemDetail.findByDocIdAndRegulaIds(dokId, ids, conn, false);
			        
			        //Numer pozycji
			        int ln = 1;
			        // Positions are numbered from 1 in query order. A position tied to a rule
			        // through its Kolejnosc gets that rule's Str2 as its code; all others get "0".
			        RefreshableView positions = Category2.findDetails(conn, dokument.getDokId().intValue());
					while(positions.next()) {
						FieldAccessor position = positions.getModel();
						int kolejnosc = position.getInteger("Kolejnosc");
						String regcode = "0";
						if(dhhm.containsKey(kolejnosc)) {
							regcode = (String)hm.get(((RegulaDocItemDetail) dhhm.get(kolejnosc)).getRegulaId());
						}
				        document.addPosition(new ReceiptPosition3(ln++, position, currencySymbol, document.getReceiptNumber(), mdt, regcode));
					}
					positions.close(); 
					
					//Eksport paragonu
					progress.log("Eksport dokumentu: " + dokument.getNrDok() + " dokId = " + dokument.getDokId(), Level.FINE);
					// Once the receipt is accepted, the status becomes "1" plus lstate and a
					// timestamp. The last argument is true only when the document had no status
					// before.
					client.sendReceipt(document, shop.getHolder());
					lstate = lstate + this.timestampSuffix();
					host.saveTextDocument(conn, dokument.getDokId().intValue(), "1" + lstate, sstate==null);
					if(dokument.getTypDok() == 33) invoiceCount++;
					else receiptCount++;
					progress.setCounters(receiptCount, invoiceCount);
				}
				
		        //Eksport regul
		        if(hasRules) {
			        PromotionsUsageRequest itemsPayList = new PromotionsUsageRequest(shop.formatSerial(nrKasy), document.getReceiptNumber(), document.getClock(), true);
			        PromotionsUsageRequest tripleList = new PromotionsUsageRequest(shop.formatSerial(nrKasy), document.getReceiptNumber(), document.getClock(), false);
			        boolean hasItemsPay = false;
			        boolean hasTriple = false;
			    	// Type 5005 rules go to the second list with numbers found by text in the item
			    	// details. All other rules go to the standard list with an empty map.
			    	for (FieldAccessor cp : (ArrayList<FieldAccessor>) commonPositions) {
						String txt = cp.getString("Str2");
						int option = cp.getInteger("Opcja");
						if(cp.getInteger("typreguly").intValue() == 5005) {
							tripleList.addUsage(txt, option, RegulaDocItemDetail.findNumbersByText(dokId, DataUtils.toInteger(cp.getBigDecimal("regulaid")).intValue(), conn, false));
							hasTriple = true;
							continue;
						}
						itemsPayList.addUsage(txt, option, new HashMap());
						hasItemsPay = true;
			        }
					// Standard usage is skipped once istate is 2. When type 5005 usage still
					// follows, status 2 is written without a new timestamp, so an interruption
					// before the second send resumes with only the 5005 part. Otherwise the
					// document is finished with 0. Trace for a new document with both kinds: -1,
					// then 1 after the receipt, 2 after standard usage, and 0 after the 5005
					// usage.
					if(hasItemsPay  && istate < 2) {
						progress.log("Eksport użycia reguł standardowych dla: " + dokument.getNrDok() + " dokId = " + dokument.getDokId());
						logger.log(Level.FINE, "Eksport uzycia regul standardowych dla: " + dokument.getNrDok() + " dokId = " + dokument.getDokId());
						client.sendPromoUsage(itemsPayList, shop.getHolder());
						if(hasTriple)
							host.saveTextDocument(conn, dokument.getDokId().intValue(), "2" + lstate, false);
						else {
							lstate = lstate + this.timestampSuffix();
							host.saveTextDocument(conn, dokument.getDokId().intValue(), "0" + lstate, false);
						}
					}
					if(hasTriple) {
						progress.log("Eksport użycia reguł [PromoMix] dla: " + dokument.getNrDok() + " dokId = " + dokument.getDokId());
						logger.log(Level.FINE, "Eksport uzycia regul [PromoMix] dla: " + dokument.getNrDok() + " dokId = " + dokument.getDokId());
						client.sendPromoUsage(tripleList, shop.getHolder());
						String finalState = lstate + this.timestampSuffix();
						host.saveTextDocument(conn, dokument.getDokId().intValue(), "0" + finalState, false);
					}
					promoCount++;
					progress.setCount(promoCount);
		        } else {
		        	// A document without rule usage is finished at once with status 0.
		        	String finalState = lstate + this.timestampSuffix();
		        	host.saveTextDocument(conn, dokument.getDokId().intValue(), "0" + finalState, false);
		        }

				progress.step();				
			}
		}
	    
		} catch(DateException lex) {
			throw new SqlParseException(lex.getMessage(), lex);
		} catch(DataException lex) {
			throw new SqlParseException(lex.getMessage(), lex);
	    } finally {
			if(conn != null)
				conn.close();
		}
	}

	/**
	 * Each call gives ";" followed by 14 digits of the current time, so a document's status
	 * gathers one such suffix per completed stage.
	 */
	private String timestampSuffix() {
    	return ";" + DateFactory.now().format2("yyyyMMddHHmmss"); 
	}

	/**
	 * Non-centralised: every document belongs to the first shop. Centralised: the shop whose
	 * revision equals magId, or null when none does.
	 */
	private SerialInfo findShopByMagId(int magId) {
	    SerialInfo ret = null;
		if(!host.isCentralSerialized()) {
		    ret = (SerialInfo)(shops.get(0));    
		} else {
		    
		    //Przeszukaj liste sklepow szukajac sklepu z magId
	        for (Iterator iterator = shops.iterator(); iterator.hasNext();) {
	            SerialInfo shop = (SerialInfo) iterator.next();
	            if(magId == shop.getRevision()) {
	                ret = shop;
	                break;
	            }
	        }
		}
		return ret;
	}
	
	/**
	 * Builds device groups and sends them, using the given shop's token, together with the program
	 * version, the host serial and the host's version. Non-centralised: one group under the host
	 * NIP, with one section under the host shop id listing every cash record of every entry.
	 * Centralised: one group per shop with a code, using that shop's NIP and code.
	 */
	private void sendDiagnosticData(SerialInfo activeShop) throws ApiException, HttpException, SqlParseException {
	    progress.log("Przygotowanie danych diagnostycznych", Level.INFO);
	    List devices = new ArrayList();
        if(!host.isCentralSerialized()) {
            List items = new ArrayList();
            for(SerialInfo si: (List<SerialInfo>)this.shops) {
                for(CashRecord cs: (ArrayList<CashRecord>) si.getItems()) {
                    String shopId = si.formatSerial(cs.getCashNumber());
                    // Each item pairs a formatted till serial with the last sent document number
                    // and the program version for that till.
                    int maxDocId = this.host.getLastSentDocumentNumber(cs.getCashId());
                    String posModel = this.host.getProgramVersionByCash(cs.getCashId());
                    items.add(new DiagnosticsItem(shopId, String.valueOf(maxDocId), posModel));
                }
            }
            List sections = new ArrayList();
            String shopCode = this.host.getShopId();
            sections.add(new DiagnosticsSection(shopCode, items));
            String nip = this.host.getNip();
            devices.add(new DiagnosticsGroup(nip, sections));
        } else {
            //Iterujemy po sklepach i przygotowujemy osobna strukture dla kazdego ze sklepow
            List sections;
            String nip;
            for(SerialInfo si: (List<SerialInfo>)this.shops) {
                if(si.getCode().equals("")) continue;
                List items = new ArrayList();
                for(CashRecord cs: (ArrayList<CashRecord>) si.getItems()) {
                    String shopId = si.formatSerial(cs.getCashNumber());
                    int maxDocId = this.host.getLastSentDocumentNumber(cs.getCashId());
                    String posModel = this.host.getProgramVersionByCash(cs.getCashId());
                    items.add(new DiagnosticsItem(shopId, String.valueOf(maxDocId), posModel));
                }
                sections = new ArrayList();
                sections.add(new DiagnosticsSection(si.getCode(), items));
                nip = this.host.getNipForShop(si.getModel());
                devices.add(new DiagnosticsGroup(nip, sections));
            }
        }
        String mposId = host.getSerial();
        // Version parts {3, 1, 4, 120} give mposVer "3.1.4" and build "120".
        int iv[] = PlatformService.getVersionInfo().getParts();
        String mposVer = String.valueOf(iv[0]) + "." + String.valueOf(iv[1]) + "." + String.valueOf(iv[2]);
	    String mposBuild = String.valueOf(iv[3]);
        String macVer = host.getPcMarketVersion();
        PcmpDiagnosticsRequest testR = new PcmpDiagnosticsRequest(mposVer, mposBuild, DateFactory.now(), mposId, macVer, devices);
        progress.log("Wysyłanie danych diagnostycznych");
        logger.log(Level.INFO, "Wysylanie danych diagnostycznych");
        client.getPcmpDiagnostics(testR, activeShop.getHolder());
        progress.log("Wysłano dane diagnostyczne");
        logger.log(Level.INFO, "Wyslano dane diagnostyczne");
    }

    /**
     * Sends diagnostics only when flagged, and clears the flag only after a successful send. A
     * token-state error triggers one re-registration and one retry. If either fails, the original
     * HttpException is rethrown so the cycle reports a connection problem.
     */
    private void sendPendingDiagnostics() throws ApiException, HttpException, SqlParseException {
        if(!diagnosticsPending) {
            return;
        }
        SerialInfo shop = selectActiveShop();
        try {
            sendDiagnosticData(shop);
            diagnosticsPending = false;
        } catch (HttpException hex) {
            if (RegistrationErrorCode.isTokenStateError(hex.getStatusCode())) {
                String sufixLog = "";
                if(host.isCentralSerialized())
                    sufixLog = " [nr sklepu M/platform: " + shop.getCode() + ", PC-Market: " + shop.getCount() + "]"; 
                logger.log(Level.SEVERE, hex.getMessage());
                //Przeladuj tokeny
                logger.log(Level.SEVERE, "Odnowienie tokenu" + sufixLog);
                try {
                    registerShop(shop);
                    logger.log(Level.SEVERE, "Wysyłanie danych diagnotycznych z odnowiionym tokenem dla sklepu " + sufixLog);
                    sendDiagnosticData(shop);
                    diagnosticsPending = false;
                } catch (Exception e) {
                    logger.log(Level.FINE,
                            "Nie udało się odnowić tokenu" + sufixLog + " - " + e.getMessage(), e);
                    //Jesli nie udalo sie odnowic tokena blad traktuje jak pierwotny blad transmisji
                    throw hex;
                }
            } else
                throw hex;
        }
    }

    /**
     * Downloads the program file for this device serial, decodes it from base64 and writes it as
     * pcmplatform.jar in the upgradesklep folder of the working directory. If the file's version
     * differs from the running one in either direction, the jar path is written to upgrade.tmp,
     * the event is confirmed and the application exits. An identical version deletes upgrade.tmp
     * and leaves the event unconfirmed.
     */
    private void downloadUpgrade(String eventId, SerialInfo activeShop) throws IOException, ApiException, HttpException {

	    progress.log("Pobieranie aktualizacji oprogramowania", Level.INFO);
	    
        String s = client.getFirmware(host.getSerial(), activeShop.getHolder()).json.getString("firmware_bin");
        //Dekodowanie pliku z base64
        byte[] ba = Base64.getDecoder().decode(s);
        
        String basedir = PlatformService.getInstance().getConfig().getWorkingDir();  
        // The working directory value is joined to the folder name without adding a separator.
        String pcm = basedir + "upgradesklep" + System.getProperty("file.separator");
        File pcmf = new File(pcm);
        if(!pcmf.exists()) {
            // mkdir creates only the last level; an existing folder is reused as it is.
            pcmf.mkdir();
            progress.log("Utworzenie katalogu " + pcm, Level.INFO);
        }
        String jarPath = pcm + "pcmplatform.jar";        
        // An earlier file at this path is overwritten, and the stream is closed even if the write
        // fails.
        FileOutputStream fos = new FileOutputStream(jarPath);
        try {
            progress.log("Zapis pobranego pliku", Level.INFO);
            fos.write(ba);
        } finally {
            fos.close();
        }
        try {
            
            //Okresl wersje pobranego pliku
            int iv[] = DynaVerCheck.getFileVersion("file", jarPath);
            
            VersionInfo2 v = AppVersions.create(iv[0], iv[1], iv[2], iv[3]);
            //Porownaj wersje
            if(v.compareVersion(PlatformService.getVersionInfo()) != 0) {
                logger.log(Level.INFO, "Zapisano nowa wersje pcmplatform: " + v.toVersionString() + ". Plik zapisany: " + jarPath);
                logger.log(Level.INFO, "Zapis pliku upgrade.tmp");
                File tmp = new File(basedir + "upgrade.tmp");
                FileOutputStream fost = new FileOutputStream(tmp);
                // upgrade.tmp holds the jar path encoded in the platform's default charset.
                fost.write(jarPath.getBytes());
                fost.close();
                
                //Potwierdz event i zakoncz program
                ArrayList eventIds = new ArrayList();
                eventIds.add(eventId);
                
                logger.log(Level.INFO, "Wyslanie potwierdzenia wykorzystania eventu ");
                // Confirmation comes before the exit. If it throws, the exception propagates and
                // the application keeps running.
                client.confirmPcmpEvents(eventIds, activeShop.getHolder());
                logger.log(Level.INFO, "Zakonczenie dzialania programu pcmplatform  ");
                PlatformService.getInstance().getGui().exitApplication();
            } else {
                logger.log(Level.INFO, "Zapisano taka sama wersje pcmplatform: " + v.toVersionString() + ". Plik zapisany: " + jarPath);
                logger.log(Level.INFO, "Kasowanie pliku upgrade.tmp");
                new File(basedir + "upgrade.tmp").delete();
            }
            return;
        } catch (VersionCheckException e) {
            // Failures reading the version surface as IOException, which the cycle handler logs.
            throw new IOException(e.getMessage(), e);
        }
    }
	
	/**
	 * Imports both promotion lists for a shop as rules in four steps: classify each promotion as
	 * unchanged, updated or new; write the updates; write the new rules; deactivate rules missing
	 * from this import. It then reports item codes missing from the database, stores the printable
	 * description if it changed, and confirms the event when eventId is given. Each rule write and
	 * the deactivation run in their own transactions. Database and data errors roll back the open
	 * transaction and surface as SqlParseException.
	 */
	public void importPromotions(SerialInfo shop, HashSet importedRuleIds, String eventId) throws ApiException, SqlParseException, HttpException, SQLException, DatabaseException, DbConnectionException, ServiceException {
		DbConnection conn = null;
		boolean centralized = host.isCentralSerialized();
		try {
			conn = host.openSession();
		
			// Importy regul
			int shopId = 0;
			String shopInfo = "";
			// In centralised mode, shopId is the shop's database id, used for links and
			// descriptions; otherwise it stays 0.
			if(centralized) {		
				shopId = UdrIdFactoryProvider.create().getIntValue(shop.getModel());
				shopInfo = " dla sklepu: " + shop.getCount();
			}
			// The request built with true fetches the standard list and the one built with false
			// fetches the type 5005 list. The second list is appended to the first before
			// processing.
			PromosRequest promosRequest = new PromosRequest(
					shop.formatSequence(), true);
	        progress.log("Wysyłanie pakietu: getPromos" + shopInfo);
	        logger.log(Level.FINE, "Wysylanie pakietu: getPromos" + shopInfo);
			ApiResponse resPromos = client.getPromos( promosRequest, shop.getHolder());

	        progress.log("Odebranie pakietu: getPromos" + shopInfo);
	        logger.log(Level.FINE, "Odebranie pakietu: getPromos" + shopInfo);
	        PromotionsResponse promosResponse = new PromotionsResponse(resPromos.json);

	        PromosRequest promosOtherRequest = new PromosRequest( shop.formatSequence(), false);
	        progress.log("Wysyłanie pakietu: getPromos [PromoMix]" + shopInfo);
	        logger.log(Level.FINE, "Wysylanie pakietu: getPromos[PromoMix]" + shopInfo);
			ApiResponse resPromosOther = client.getPromos(promosOtherRequest,
					shop.getHolder());
	        progress.log("Odebranie pakietu: getPromos[PromoMix]" + shopInfo);
	        logger.log(Level.FINE, "Odebranie pakietu: getPromos[PromoMix]" + shopInfo);

	        PromotionsResponse promosOtherResponse = new PromotionsResponse(resPromosOther.json);

	        // promotions is the first response's own list, extended in place. The description
	        // compared later comes only from the first response.
	        List promotions = promosResponse.getPromotions();
	        promotions.addAll(promosOtherResponse.getPromotions());

	        progress.log("Zapis reguł do bazy" + shopInfo);
	    	logger.log(Level.FINE, "Zapis regul do bazy" + shopInfo);
	        // 1. KROK - iterujemy po liscie regul i grupujemy je na podstawie rodzaju operacji
	    	HashSet usedCodes = new HashSet();
	    	// hs collects the identifiers of rules this shop keeps, whether unchanged, updated or
	    	// new, and step 4 excludes them from deactivation. usedCodes gathers the codes of
	    	// updated and new rules for the missing-code check.
	    	HashSet hs = new HashSet();
	        List updatedRules = new ArrayList();
	    	List newRules = new ArrayList();
	    	for (Promotion promotion : (List<Promotion>)promotions) {
	    	    String str2 = promotion.getPromotionId();
	    		String ruleName = "Regula serwisu M/platform";
	    	    if(promotion.getPromotionName() != null)
	    	        ruleName = promotion.getPromotionName();
	        	// Type -1 is unsupported and is skipped, as is a type 5005 promotion with more
	        	// than 1000 sets. Skipped promotions are not added to hs.
	        	if(promotion.getTypeCode() == -1) {
	       			String msg = "Nie obslugiwany typ reguly - identyfikator M/platform: " + str2;
	    	        if(promotion.getPromotionName() != null)
	                	msg = msg + ruleName + " ";
	       			
	       			msg = msg + "Regula nie zostanie zapisana do bazy PC-Market";
					logger.log(Level.WARNING, msg);
					continue;
	        	} else if(promotion.getTypeCode() == 5005) {
	        		//Weryfikacja liczby setow PromoMix
	        		if(promotion.getSets().size() > 1000) {
	        			String msg = "Przekroczono dozwoloną ilość setów w regule PromoMix: " + promotion.getPromotionName() + " identyfikator M/platform: " + str2 + " .Reguła nie zostanie zaimportowana do bazy PC-Market.";
	        			logger.log(Level.WARNING, msg);
	        			continue;	        			
	        		}
	        	}
	    	        	
	        	Integer regId = null;
	    	    Rule r = new Rule();
				// A cached rule is cloned and keeps its id, and the cached snapshot is the one
				// compared below. Otherwise the database is searched by Str2. A miss leaves regId
				// null, which marks the rule as new.
				if(ruleCache.containsKey(str2)) {
				    r = (Rule) ruleCache.get(str2).getStore().clone();
					regId = r.getRegulaId();
				} else {
					//Poszukaj po str2 w bazie, jesli nie odnajdzie nadaj id = null 
					Rule r2 = Rule.findByStr2(conn, str2, host.getPlatformConfig(), false);
					if(r2 != null) {
						regId = r2.getRegulaId();
						r = r2;
					}
				}
	        	
	        	List regulaParams = new ArrayList();
	    	    List secondItems = new ArrayList();
	        	r.setName(ruleName);
	        	r.setType(promotion.getTypeCode());
	        	// Dates arrive in seconds and are multiplied by 1000 for fromMillis; for example,
	        	// 90 becomes 90000 ms.
	        	r.setDateTimeFrom(DateFactory.fromMillis(Long.valueOf(promotion.getDateFrom()).longValue() * 1000));
	        	r.setDateTimeTo(DateFactory.fromMillis(Long.valueOf(promotion.getDateTo()).longValue() * 1000));
	        	r.setStr2(str2);
	        	r.setPriority(0);
	        	r.setActive(1);
	        	//LIMIT = 0 - bez limitu, 999 tez nie jest ustawiany
	        	if(promotion.getLimit() != 0 && promotion.getLimit() != 999)
	        		r.setInt1(promotion.getLimit());
	        	
	        	// Parameter 51 carries the advertisement text and 52 the position description.
	        	// Empty texts add no parameter.
	        	if(promotion.getAdvertisement().length() > 0)
	        	  regulaParams.add(new RegulaParam(regId, 51, null, promotion.getAdvertisement()));

	        	if(promotion.getPositionDescription().length() > 0)
	              regulaParams.add(new RegulaParam(regId, 52, null, promotion.getPositionDescription()));

	        	//Pozycje
	        	for (LoyaltyItem item : (ArrayList<LoyaltyItem>)promotion.getItems()) {
	        		// Each code row stores whether the item is discounted (1 or 0), its quantity
	        		// and its discount. The set number is null for ordinary items.
	        		int aktywnykod = item.isDiscounted() ? 1 : 0;
					secondItems.add(new RegulaKod(regId, item.getEan(), aktywnykod, item.getQuantity(), item.getDiscount(), null));
				}
	        	
	        	//Definicja setow PromoMix
	        	if(promotion.getTypeCode() == 5005 && promotion.getSets().size() > 0) {
	        		for (int i1 = 0; i1 < promotion.getSets().size(); i1++) {
	        		    // Sets are numbered 1000 plus their index, so the third set becomes 1002.
	        		    // Its codes are always active and carry the set number. A parameter with
	        		    // the same number holds "points|value", with up to four decimals and
	        		    // trailing zeros dropped, so points 2 and value 9.5 give "2|9.5".
	        		    int setNumber = 1000 + i1;
	        		    PointsResult pr = (PointsResult) promotion.getSets().get(i1);	        		    
	        			for (LoyaltyItem item : (List<LoyaltyItem>) pr.getEntries()) {
	        			    secondItems.add(new RegulaKod(regId, item.getEan(), 1, item.getQuantity(), null, Integer.valueOf(setNumber)));
	        			}
		        	    
	        			// Parametry PromoMix
	        			String txt = pr.getPoints().toStringFormattedNoTrailingZeros(4) + "|" + pr.getValue().toStringFormattedNoTrailingZeros(4);
	        			regulaParams.add(new RegulaParam(regId, setNumber, null, txt));
	        		}
	        	}
	        	// Outside centralised mode, every rule also gets parameter 90 with the integer
	        	// value 2.
	        	if(!centralized)
				  regulaParams.add(new RegulaParam(regId, 90, Integer.valueOf(2), null));
	        	
	        	StoreSnapshot ruleSnap = new StoreSnapshot(r, regulaParams, secondItems);
	        	if(regId == null) {
	        		newRules.add(ruleSnap);
	        	} else {
		        	// A cached rule whose new snapshot matches the cached one, and which is
		        	// already linked to this shop, is left as is and only recorded in hs. With
		        	// closePriceRules on this skip never happens, and every existing rule goes
		        	// through step 2. A rule found only in the database is always updated.
		        	if(ruleCache.containsKey(str2) && !closePriceRules) {
		        	    //Jesli reguly sa rowne i powiazane ze sklepem nic nie robimy
		    			StoreSnapshot oldSnap = ruleCache.get(str2);
		    			boolean linked = true;
		    			if(centralized) {
		    				Integer id = oldSnap.getStore().getRegulaId();		
		    				linked = ruleCache.isLinked(shopId, id);
		    			}
		    			if(ruleSnap.matches(oldSnap) && linked) { 
				        	hs.add(str2);
				        	importedRuleIds.add(str2);
				        	continue;
		    			} 
		    	    }
		        	updatedRules.add(ruleSnap);
	        	}
	        	
	        	// Only new and updated rules reach this point, so unchanged rules add no codes.
	        	for (RegulaKod ik : (List<RegulaKod>) ruleSnap.getSecondList()) {
	        		usedCodes.add(ik.getKod());
	        	}
	        	
	    	}
    	    
    		//2. KROK - aktualizacja danych w bazie
        	for (StoreSnapshot ruleSnap : (List<StoreSnapshot>) updatedRules) {
        		// Cached rules are compared part by part. Codes and parameters are deleted and
        		// rewritten only when their list differs from the cached one, and a RegulaSklep
        		// row is added only when no link exists yet. Rules found only in the database have
        		// both lists rewritten and a link row added unconditionally.
        		String ms2 = ruleSnap.getStoreName();
				if(ruleCache.containsKey(ms2)) {
    				StoreSnapshot oldSnap = ruleCache.get(ms2);
    				conn.beginTransaction();
    				ruleSnap.getStore().setChangeDate(DateFactory.now());
    				
    				if(!ruleSnap.secondListMatches(oldSnap)) {
                        RegulaKod.deleteByRegulaId(conn, ruleSnap.getStore().getRegulaId().intValue(), false);
    					for (RegulaKod item : (List<RegulaKod>) ruleSnap.getSecondList()) {
    						item.save(false, conn, false);
    					}
    				}
    				
					if(closePriceRules) {
						//Regula powoduje zmiane cen zamknietych towarów na rabaty tylko z karty
						for (RegulaKod item : (List<RegulaKod>) ruleSnap.getSecondList()) {
							this.applyClosedPriceRule(conn, item, ruleSnap.getStore());
						}
					}
					
					if(!ruleSnap.firstListMatches(oldSnap)) {					
					    RegulaParam.deleteByRegulaId(conn, ruleSnap.getStore().getRegulaId().intValue(), false);
						for (RegulaParam rpm : (List<RegulaParam>) ruleSnap.getFirstList()) {
							rpm.setRegulaId(ruleSnap.getStore().getRegulaId());
							rpm.save(false, conn, false);
						}
					}
					
					String message = "";
					if(centralized) {
						// Wpis do tabeli RegulaSklep tylko jesli regula nie jest jeszcze powiazana ze sklepem
						Integer id = ruleSnap.getStore().getRegulaId();		
						if(!ruleCache.isLinked(shopId, id)) {
							RegulaStore rs1 = new RegulaStore();
			                rs1.setRegulaId(ruleSnap.getStore().getRegulaId());
			                rs1.setSklepId(Integer.valueOf(shopId));
			                rs1.setAktywny(1);
			                rs1.setZmiana(DateFactory.now());
	                        rs1.save(true, conn, false);
	                        message = " (dodanie wpisu w tabeli RegulaSklep dla sklepId = " + shopId + ")"; 
						}
					}
					
					logger.log(Level.FINE, "Aktualizacja reguly - regulaId = " + ruleSnap.getStore().getRegulaId() + ", identyfikator M/platform = " + ruleSnap.getStore().getStr2() + message);
					// The rule row itself is always updated with the new name, dates, type and
					// change time, and each rule commits on its own.
					ruleSnap.getStore().update(conn, false);
					conn.commit();
    			} else {
    				conn.beginTransaction();
    				
    				ruleSnap.getStore().setChangeDate(DateFactory.now());
                    RegulaKod.deleteByRegulaId(conn, ruleSnap.getStore().getRegulaId().intValue(), false);
                    
					for (RegulaKod k : (List<RegulaKod>) ruleSnap.getSecondList()) {
						k.save(false, conn, false);
						if(closePriceRules)
							this.applyClosedPriceRule(conn, k, ruleSnap.getStore());
					}
					RegulaParam.deleteByRegulaId(conn, ruleSnap.getStore().getRegulaId().intValue(), false);
					for (RegulaParam rpm : (List<RegulaParam>) ruleSnap.getFirstList()) {
						rpm.save(false, conn, false);	                    
					}
					
					String message = "";
					if(centralized) {
                        RegulaStore rs1 = new RegulaStore();
                        rs1.setRegulaId(ruleSnap.getStore().getRegulaId());
                        rs1.setSklepId(Integer.valueOf(shopId));
                        rs1.setAktywny(1);
                        rs1.setZmiana(DateFactory.now());
                        rs1.save(true, conn, false);
                        message = " (dodanie wpisu w tabeli RegulaSklep dla sklepId = " + shopId + ")";
					}
					
					logger.log(Level.FINE, "Aktualizacja reguly - regulaId = " + ruleSnap.getStore().getRegulaId() + ", identyfikator M/platform = " + ruleSnap.getStore().getStr2() + message);
					ruleSnap.getStore().update(conn, false);					
					conn.commit();
    			}
				// After the commit, the new snapshot replaces the cache entry and, in centralised
				// mode, the link is recorded, so a later shop in the same cycle compares against
				// this state.
				hs.add(ms2);
				importedRuleIds.add(ms2);
	        	ruleCache.put(ms2, ruleSnap);
				if(centralized) {
					Integer id = ruleSnap.getStore().getRegulaId();		
					ruleCache.link(id.intValue(), shopId);
				}
				progress.setProgressValue(importedRuleIds.size());
    		}

            //3. KROK - zapis nowych regul
        	for (StoreSnapshot ruleSnap : (List<StoreSnapshot>) newRules) {
				logger.log(Level.FINE, "Zapis nowej reguly - identyfikator M/platform = " + ruleSnap.getStore().getStr2());

				// For a new rule, the rule row is saved first, and its codes and parameters then
				// take the id read back from it, all within one transaction.
				conn.beginTransaction();
				
				ruleSnap.getStore().setChangeDate(DateFactory.now());
				
				ruleSnap.getStore().save(false, conn, false);
				String key = ruleSnap.getStoreName();
				for (RegulaKod l : (List<RegulaKod>) ruleSnap.getSecondList()) {
					l.setRegulaId(ruleSnap.getStore().getRegulaId());
					l.save(false, conn, false);
				}
				if(closePriceRules) {
					//Regula powoduje zmiane cen zamknietych towarów na rabaty tylko z karty
					for (RegulaKod ik : (List<RegulaKod>) ruleSnap.getSecondList()) {
						this.applyClosedPriceRule(conn, ik, ruleSnap.getStore());
					}
				}
				
				for (RegulaParam prm : (List<RegulaParam>) ruleSnap.getFirstList()) {
					prm.setRegulaId(ruleSnap.getStore().getRegulaId());
					prm.save(false, conn, false);
				}
				
				if(centralized) {
                    RegulaStore rs1 = new RegulaStore();
                    rs1.setRegulaId(ruleSnap.getStore().getRegulaId());
                    rs1.setSklepId(Integer.valueOf(shopId));
                    rs1.setAktywny(1);
                    rs1.setZmiana(DateFactory.now());
                    rs1.save(true, conn, false);
				}
				conn.commit();

	        	ruleCache.put(key, ruleSnap);
				if(centralized) {
					Integer id = ruleSnap.getStore().getRegulaId();		
					ruleCache.link(id.intValue(), shopId);
				}
				hs.add(key);
				importedRuleIds.add(key);
				progress.setProgressValue(importedRuleIds.size());
        	}
        	
	    	//4. KROK - deaktywacja aktywnych regul nieobecnych w imporcie
        	List notLoaded = new ArrayList();
    		// Rules whose identifier is not in hs are candidates. Outside centralised mode they
    		// are switched off and stamped as deleted. In centralised mode only this shop's link
    		// is deactivated and dropped from the cache, and rules with no link to this shop are
    		// left alone.
    		List rulesToDeactivate = Rule.loadRulesExcluding(conn, hs);
    		if(rulesToDeactivate.size() > 0) {
				conn.beginTransaction();				

				if(!centralized) {
    				for (Rule rule : (List<Rule>) rulesToDeactivate) {
    					logger.log(Level.FINE, "Deaktywacja reguly - regulaId = " + rule.getRegulaId());
		                rule.setActive(0);
		                rule.setDeletedDate(DateFactory.now());
		                rule.setChangeDate(DateFactory.now());
		                rule.update(conn, false);
    				}
    			} else {
    				for (Rule rule : (List<Rule>) rulesToDeactivate) {
			            RegulaStore rsk = RegulaStore.findByRegulaAndStore(rule.getRegulaId().intValue(), shopId, conn, false);
			            if(rsk == null) continue;
    					logger.log(Level.FINE, "Deaktywacja reguly na sklepie - regulaId = " + rule.getRegulaId() + " sklepId =" + shopId);
    					rsk.setAktywny(0);
    		            rsk.setZmiana(DateFactory.now());
    		            rsk.save(true, conn, false);
    		            rule.setChangeDate(DateFactory.now());
    		            rule.update(conn, false);
    		            ruleCache.unlink(shopId, rule.getRegulaId().intValue());
    				}
    			}
    			conn.commit();				
    		}  

    		//Kody kreskowe nieobecne w bazie
    		Set missingCodes = CodeRepository.findMissingCodes(conn, usedCodes, false);
    		//Wyslij dane weryfikacyjne regul
    		PromosResponseRequest prep = new PromosResponseRequest(shop.formatSequence());
    		// Every promotion is reported, skipped ones included, with its item count and a
    		// NoEanInDb issue for each item code missing from the product table. Only codes of new
    		// or updated rules were looked up.
    		for (Promotion promotion : (List<Promotion>)promotions) {
    			String promoId = promotion.getPromotionId();
    			int quantity = promotion.getItems().size();
    			PromotionCheck checkStatus = new PromotionCheck(String.valueOf(promoId), quantity);			
    			for (LoyaltyItem item : (ArrayList<LoyaltyItem>)promotion.getItems()) {
    			    if(missingCodes.contains(item.getEan()))
    			        checkStatus.addItemIssue(new ItemIssue(item.getEan(), TNumbersFactory.ZERO, 1, "NoEanInDb"));
    			}
    			prep.add(checkStatus);
    		}
			String stDesc = ruleCache.getDescription(shopId);
    		String promosDescription = promosResponse.getPromotionsTableStr();

    		// The stored description is rewritten only when it differs from the first response's
    		// table text. A change marker with the current time is saved, the old Opis_ chunks are
    		// deleted, and the text is split at width 255 into chunks whose three-digit suffix
    		// comes from their index, so the thirteenth chunk is Opis_012.
    		if(stDesc == null || !stDesc.equals(promosDescription)) {
    			
    			//Zapis opisu regul do zasobow
				conn.beginTransaction();
				
				Resource r = new Resource();
				r.setTabela(Integer.valueOf(1120));
				r.setId(Integer.valueOf(shopId));
				r.setTyp("Zmiana");
				r.setSciezka(DateFactory.now().format2("yyyy-MM-dd HH:mm:ss.SSS"));
				r.save(true, conn, false);
				
				Resource.deleteByTypePrefix(conn, 1120, shopId, "Opis_", false);
				
				String[] opisy = pl.com.galnolix.pos72db.TextChunker.split(promosDescription, 255);
				for(int i1 = 0; i1 < opisy.length; i1++) {
	    			String skey = StringUtils.leftPad(String.valueOf(i1), 3, '0');
					
					Resource part = new Resource();
					part.setTabela(Integer.valueOf(1120));
					part.setId(Integer.valueOf(shopId));
					part.setTyp("Opis_" + skey);
					part.setSciezka(opisy[i1]);
					part.insert(conn);
				}
				String msg = "";
				if(shopId > 0) msg = " dla sklepId =" + shopId;					
				logger.log(Level.FINE, "Zapis regul przeznaczonych do wydruku " + msg);
	            conn.commit();

	            ruleCache.setDescription(shopId, promosDescription);
    		}
    		
	        // The verification report is sent even when nothing changed. The event is confirmed
	        // only for event-driven imports; service imports pass null.
	        client.sendPromosResponse(prep, shop.getHolder());
	        
	        // Potwierdzenie eventu
	        if(eventId != null) {
		        ArrayList eventIds = new ArrayList();
		        eventIds.add(eventId);
		        logger.log(Level.FINE, "Potwierdzenie wykonania eventu" + shopInfo);
		        client.confirmDeviceEvents(eventIds, shop.getHolder());
	        }
		} catch (DatabaseException lex) {
		    // Only the exceptions listed here roll back an open transaction. API and HTTP errors
		    // propagate unchanged, and the finally closes the connection either way.
		    if(conn.isInTransaction()) conn.rollback();
			throw new SqlParseException(lex.getMessage(), lex);
        } catch (DbConnectionException lex) {
            if(conn != null && conn.isInTransaction()) conn.rollback();
            throw new SqlParseException(lex.getMessage(), lex);
		} catch (SQLException lex) {
            if(conn.isInTransaction()) conn.rollback();
			throw new SqlParseException(lex.getMessage(), lex);
        } catch (DataException lex) {
            if(conn.isInTransaction()) conn.rollback();
            throw new SqlParseException(lex.getMessage(), lex);
        } finally {
	        if(conn != null) conn.close();
		}
	}

	/**
	 * Returns the error kept by the last failed service import, or null.
	 */
	public Exception getLastException() {
		return lastException;
	}
	
	/**
	 * Disconnects the host, as run also does in its finally.
	 */
	public void releaseResources() {
		this.host.disconnect();
	}

}
