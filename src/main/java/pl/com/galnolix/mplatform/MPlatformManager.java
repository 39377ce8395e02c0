/*
 * Reads and writes the shop, cash register, serialization, key and token, and status settings held
 * in the remote database, all through one RemoteDbConnection built from the service settings. Most
 * methods open their own session on that connection, run one query or a few saves, and close the
 * session in finally. On failure they usually log to the Logger2 and return a neutral value such
 * as "", 0, -1, null or a partly filled list. The two serialization results are cached in Boolean
 * fields that verifyConfiguration sets and the is...Serialized getters fill lazily. buildSyncItems
 * combines the other readers into SerialInfo entries, one for a single shop or one per shop when
 * central serialization is active.
 */
package pl.com.galnolix.mplatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.RemoteDbConnection;
import unnamed.SupportLevel;
import unnamed.KasaParameter;
import unnamed.Config;
import unnamed.ConfigParameter;
import unnamed.ContractorDescription;
import unnamed.ContractorOption;
import unnamed.Counterparty;
import unnamed.Rule;
import unnamed.RegulaKod;
import unnamed.RegulaStore;
import unnamed.Session;
import unnamed.ApplicationType;
import unnamed.DocumentText;
import unnamed.CashRegisterQuery;
import unnamed.KeyTokenPair;
import unnamed.CryptoUtil;
import unnamed.SqlDbQueries;
import unnamed.QueryLimits;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.StringUtils;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ConfigException2;
import unnamed.Logger2;
import unnamed.DataException;

/**
 * Holds no open session between calls; the only state kept is the connection, the logger and the
 * two cached serialization flags.
 */
public class MPlatformManager {
	/**
	 * The single connection every method opens sessions from; it is created in the constructor but
	 * only connected by connect, verifyConfiguration or storeVersionInfo.
	 */
	private RemoteDbConnection platform = null;
	/**
	 * Null means not yet checked. isPlatformSerialized fills it on first use, and
	 * verifyConfiguration overwrites it on each successful connect.
	 */
	private Boolean platformSerialized = null;
	/**
	 * Same lazy scheme as platformSerialized. Its value switches buildSyncItems and
	 * deleteKeysAndTokens between single-shop and per-shop handling.
	 */
	private Boolean centralSerialized = null;
	/**
	 * Receives the warnings and errors of this class. Rule and shop change messages go instead to
	 * the log obtained from PlatformService.getInstance().
	 */
	private Logger2 context = null;

	/**
	 * Passes four settings values, in the order of the RemoteDbConnection constructor arguments,
	 * plus a fixed connection label; no connection is opened here.
	 */
	public MPlatformManager(ServiceSettings settings, Logger2 context) {
		this.context = context;

		String login = settings.getDatabaseDrivers();
		String password = settings.getDatabaseUserName();
		String server = settings.getDatabaseConnectString();
		String dburl = settings.getDatabaseSerialNo();
		platform = new RemoteDbConnection(login, password, server, dburl, context, "PcmPlatform");
	}

	/**
	 * Metoda połączy się z bazą, sprawdzi serializację i obecność tabeli RegulaKod,
	 * a przy reportSerialization wyrzuci wyjątek, jeśli nie wszystko jest ok
	 * 
	 * @throws ConfigException2
	 */
	public void verifyConfiguration(boolean reportSerialization, ServiceHandler configManagerHandler) throws ConfigException2 {
		// Any failure to reconnect, checked or not, is wrapped in ConfigException2 and reaches the
		// caller whatever reportSerialization says.
		try {
			platform.reconnect();
		} catch (Throwable e) {
			throw new ConfigException2(e.getMessage(), e);
		}

		if (isConnected()) {
			// The handler callbacks fire in every case. reportSerialization only decides whether a
			// problem also stops the method with an exception.
			configManagerHandler.onConnected();
			
			
			// Refreshing the cached flag here means later isPlatformSerialized calls reuse this
			// result without another query.
			platformSerialized = checkPlatformSerialization();
			if (!platformSerialized) {
				configManagerHandler.onSerializationMissing();
				String errMsg = "Brak w kluczu serializacji na M/platform. Bez serializacji program nie bedzie pracowal. ";
				context.log(Level.WARNING, errMsg);
				if (reportSerialization)
					throw new ConfigException2(errMsg);
			}
			// Reached only if the platform check above did not throw, so with reportSerialization
			// set, an unserialized platform leaves centralSerialized as it was.
			centralSerialized = checkCentralSerialization();
			
			if (!RegulaKod.isTableExists()) {
				configManagerHandler.onRegulaKodTableMissing();
				String errMsg = "Brak w bazie danych tabeli RegulaKod. Bez tej tabeli program nie bedzie pracowal. ";
				context.log(Level.WARNING, errMsg);
				if (reportSerialization)
					throw new ConfigException2(errMsg);
			}

		} else {
			// On a failed connection neither cached flag is touched, so they stay null if they
			// were never checked.
			configManagerHandler.onConnectionFailed();
			if (reportSerialization) {
				String errMsg = "Brak polaczenia z baz\u0105 PC-Market. Bez polaczenia program nie bedzie pracowal. ";
				context.log(Level.WARNING, errMsg);
				throw new ConfigException2(errMsg);
			}

		}
		// The connection is dropped after the checks, while the cached flags keep their values.
		disconnect();
	}
	
	/**
	 * Unlike verifyConfiguration, this method ignores a reconnect failure and simply skips all
	 * work when isConnected is false.
	 */
	public void storeVersionInfo(ServiceSettings settings) throws DataException {
		try {
			platform.reconnect();
		} catch (Throwable e) {
		}
		if (isConnected()) {			
			int confTransmissionDelay = settings.getTransmissionDelaySec();
			// getTransmissionDelay returns -1 when the value is missing or unreadable, so any
			// configured delay other than -1 is then written back.
			if (getTransmissionDelay() != confTransmissionDelay)
				saveTransmissionDelay(confTransmissionDelay);
			
			DbConnection session = null;
			try {
				session = openSession();
				
				String mplatformVersion = Config.getParamValue(session, ConfigParameter.mplatformPcmPlatform_Version);
				String versionsInfo = PlatformService.getVersionInfo().toString();
				// The stored version text is compared with the running version's toString. A save
				// happens only when they differ, which keeps repeated starts from rewriting the
				// same value.
				if (!mplatformVersion.equals(versionsInfo)) {
					Config config = new Config();
					config.setGroup("MPlatform");
					config.setName("PcmPlatform_Version");
					config.setValue(versionsInfo);
					config.save(true, session, false);
				}

			} catch (Exception e1) {
				// Errors reading or saving the version are only logged; the session is closed and
				// the disconnect below still runs.
				context.log(Level.SEVERE, "Blad podczas odczytu zapisu wersji PcmPlatform do bazy: " + e1.getMessage(), e1);
			} finally {
				if (session != null) {
					session.close();
				}
			}
		}
		disconnect();
	}

	/**
	 * Metoda zwraca informację czy instalacja M/Platform jest zserializowana
	 */
	public boolean isPlatformSerialized() {
		// A check that failed with an exception returns false, and that false stays cached until
		// verifyConfiguration runs again.
		if (platformSerialized == null) {
			platformSerialized = checkPlatformSerialization();
		}
		return platformSerialized;
	}

	public boolean isCentralSerialized() {
		// Cached the same way as isPlatformSerialized; the first call triggers a database query.
		if (centralSerialized == null) {
			centralSerialized = checkCentralSerialization();
		}
		return centralSerialized;
	}

	/**
	 * Asks Config.isDemoActive about one option name at the current time. Any exception is logged
	 * and treated as not serialized.
	 */
	private boolean checkPlatformSerialization() {
		DbConnection session = null;
		boolean result = false;
		try {
			session = platform.openSession();
			result = Config.isDemoActive(session, "PcPos7LojalMplatform", DateFactory.now());
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas sprawdzania serializacji na modul M/platform: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Central mode is on when either of the two option names is active; both are queried at the
	 * current time in the same session.
	 */
	private boolean checkCentralSerialization() {
		DbConnection session = null;
		boolean result = false;
		try {
			session = platform.openSession();
			boolean central = Config.isDemoActive(session, "CentralaNaModemach", DateFactory.now());
			boolean shops = Config.isDemoActive(session, "PcPos7Zaplecze", DateFactory.now());
			result = central || shops;
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu parametrow serializacji: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Returns "" both when reading fails and when nothing is stored. buildSyncItems treats "" as a
	 * missing shop id and throws.
	 */
	public String getShopId() {
		DbConnection session = null;
		String result = "";
		try {
			session = openSession();
			result = Config.getParamValue(session, ConfigParameter.mplatformIdCrm);
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru sklepu M/platform: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;

	}
	
	/**
	 * An empty result makes buildSyncItems fall back to findFirstCashNumber(-1).
	 */
	public String getDefaultCashNumber() {
		String result = "";
		DbConnection session = null;
		try {
			session = openSession();
			result = Config.getParamValue(session, ConfigParameter.mplatformIdDomyslnyNumerKasy);

		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu domy\u015blnego numeru kasy: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;

	}
	
	/**
	 * Sorts the warehouse's cash records with ShopComparator and returns the number of the first
	 * one, or 0 when loadCashes found none, including after a load error. Callers treat 0 as an
	 * unusable default.
	 */
	public int findFirstCashNumber(int magId) {
		ArrayList cashes = loadCashes(magId);
		Collections.sort(cashes, new ShopComparator(this));
		if (cashes.size() > 0) {
			CashRecord record = (CashRecord) cashes.get(0);
			return record.getCashNumber();
		} 
		return 0;
	}

	/**
	 * Rules loaded with an empty exclusion set are deactivated before the new shop id and default
	 * cash number are saved, all in one session. An exception at any point is logged and the later
	 * steps are skipped.
	 */
	public void saveShopSettings(int idCrm, int defaultCashNumber) {
		DbConnection session = null;
		try {
			session = openSession();
	
			List rules = Rule.loadRulesExcluding(session, new HashSet());
			for (Iterator it = rules.iterator(); it.hasNext();) {
				Rule rule = (Rule) it.next();
				PlatformService.getInstance().getLog().log(Level.INFO, "Deaktywacja regu\u0142y regulaId = " + rule.getRegulaId() + " identyfikator regu\u0142y w M/platform = " + rule.getStr2());
				rule.setActive(0);
				rule.setChangeDate(DateFactory.now());
				rule.update(session, false);
			}
	
			Config config = new Config();
			config.setGroup("MPlatform");
			config.setName("IdCrm");
			// Written through StringUtils.padLeft with width 8 and '0', the same form saveShops
			// uses for per-shop codes.
			config.setValue(StringUtils.padLeft(String.valueOf(idCrm), 8, '0'));
			config.save(true, session, false);
	
			Config config1 = new Config();
			config1.setGroup("MPlatform");
			config1.setName("DomyslnyNumerKasy");
			config1.setValue(String.valueOf(defaultCashNumber));
			config1.save(true, session, false);
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru sklepu M/platform i domy\u015blnego numeru kasy: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}
	
	/**
	 * Returns one DocumentRecord per active shop whose warehouse is set. An error is logged and
	 * whatever was collected so far is returned.
	 */
	public ArrayList loadShops(boolean mplatformAdvanced) {
		ArrayList result = new ArrayList();
		DbConnection session = null;
		try {
			session = openSession();

            StringBuilder sqlQuery = new StringBuilder();
            sqlQuery.append("SELECT Kontrahent.KontrId, Sklep.NrSklepu, Kontrahent.Nazwa, KontrOpis.Tekst, ");
            
			sqlQuery.append("Sklep.magId, ");
			sqlQuery.append(" (SELECT KontrOpis.Tekst from KontrOpis WHERE KontrOpis.KontrId = Kontrahent.KontrId " +
					"AND KontrOpis.Znaczenie = " + ContractorOption.znkoDomyslnyNrKasyMPlatform.getCode() + ") AS DomyslnyNumerKasy ");
            
            sqlQuery.append("FROM Sklep ");
            sqlQuery.append("JOIN Kontrahent ON (Kontrahent.KontrId = Sklep.SklepId) ");
            // A LEFT JOIN, so shops without a stored shop-code description still appear, with a
            // null Tekst.
            sqlQuery.append(" LEFT JOIN KontrOpis ON (Kontrahent.KontrId = KontrOpis.KontrId AND KontrOpis.Znaczenie = " + ContractorOption.znkoNumerSklepuMPlatform.getCode() + ")");
            
            sqlQuery.append(" WHERE Kontrahent.Aktywny = 1 ");
            // With mplatformAdvanced false the condition reads (Sklep.Rola = 0 OR Sklep.Rola = 1
            // ). With true, role 2 is added as a third alternative.
            sqlQuery.append(" AND (Sklep.Rola = 0 OR Sklep.Rola = 1" + (mplatformAdvanced ? " OR Sklep.Rola = 2" : " ") + " ) ");
			sqlQuery.append(" AND Sklep.MagId IS NOT NULL " );
			
			// The parameter list is empty because the only variable values, the option codes and
			// the role list, are concatenated into the SQL.
			RefreshableView iterator = SqlDbQueries.openRowIterator(session, sqlQuery.toString(), new ArrayList(), (RowTransformer) null, false);

			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			while (iterator.next()) {
				FieldAccessor row = iterator.getModel();
				String name = row.getString("nazwa");
				String current = row.getString("tekst");
				Integer original = row.getInteger("nrsklepu");
				Value2 keyFields = idFactory.intId(TNumbersFactory.createNumber(row.getBigDecimal("kontrid")).asInt());
				// The WHERE clause excludes a null MagId, so intValue here has a value to unbox.
				int index = row.getBigDecimal("magId").intValue();
				if (current != null) {
					// Removes the zero padding saveShops adds, for example "00000123" becomes
					// "123". Non-numeric text throws NumberFormatException, which ends the loop in
					// the catch below.
					current = Integer.valueOf(current).toString();
				}
				String currentVersion = row.getString("DomyslnyNumerKasy");
				boolean isEnabled = false;
				// When no usable default cash number is stored, the first cash of the shop's
				// warehouse is used. The record is flagged so saveShops writes that derived value.
				// The fallback can itself yield "0" when the warehouse has no cashes.
				if (currentVersion == null || currentVersion.length() == 0 || currentVersion.equals("0")) {
					currentVersion = String.valueOf(findFirstCashNumber(index));
					isEnabled = true;
				}
				// buildSyncItems reads these values back through getIndex, getNumber,
				// getCurrentCode, getOwner and getCurrentVersion.
				result.add(new DocumentRecord(keyFields, current, name, original, index, currentVersion, isEnabled));
			}
			iterator.close();
			
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numerow sklepow M/platform: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * All records are written in one session. An exception stops the loop, so earlier records stay
	 * processed and later ones are not.
	 */
	public void saveShops(ArrayList data) {
		DbConnection connection = null;
		try {
			connection = openSession();
			
			UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			
			for (Iterator it = data.iterator(); it.hasNext();) {
				DocumentRecord shopData = (DocumentRecord) it.next();
				// Converts the record's id value back into the int counterparty id that the rule
				// and description calls take.
				int kontrId = idFactory.getIntValue(shopData.getOwner());
				
				if (shopData.isCodeChanged()) {
					PlatformService.getInstance().getLog().log(Level.INFO, "Dla sklepu [kontrId = " + shopData.getOwner() + "] zmiana numeru McuId z " + shopData.getOriginalCode() + " na " + shopData.getCurrentCode());
				}
				
				if (shopData.isEnabled()) {
					PlatformService.getInstance().getLog().log(Level.INFO, "Dla sklepu [kontrId = " + shopData.getOwner() + "] ustawienie domy\u015blnego numeru kasy mplatform  na " + shopData.getCurrentVersion());
				} else if (shopData.isVersionChanged()) {
					PlatformService.getInstance().getLog().log(Level.INFO, "Dla sklepu [kontrId = " + shopData.getOwner() + "] zmiana domy\u015blnego numeru kasy mplatform z " + shopData.getOriginalVersion() + " na " + shopData.getCurrentVersion());
				}
				
				// For every record, changed or not, each rule loaded for the shop gets a
				// RegulaStore row with Aktywny 0 and the current change time.
				List rules = Rule.loadRulesForShop(connection, kontrId);
				for (Iterator it2 = rules.iterator(); it2.hasNext();) {
					Rule rule = (Rule) it2.next();
					PlatformService.getInstance().getLog().log(Level.INFO, "Dla sklepu [kontrId = " + kontrId + "] deaktywacja regu\u0142y regulaId = " + rule.getRegulaId() +" identyfikator regu\u0142y w M/platform = " + rule.getStr2());
					RegulaStore store = new RegulaStore();
					store.setRegulaId(rule.getRegulaId());
					store.setSklepId(kontrId);
					store.setAktywny(0);
					store.setZmiana(DateFactory.now());
					store.saveAll(connection);
				}

				if (shopData.isCodeChanged()) {
					// An empty shop code deletes the stored description. Otherwise the code is
					// saved zero-padded to 8 characters, which loadShops strips again when
					// reading.
					if (shopData.getCurrentCode().length() == 0) {
						ContractorDescription.deleteByKeyAndMeaning(connection, Integer.valueOf(kontrId), Integer.valueOf(ContractorOption.znkoNumerSklepuMPlatform.getCode()), false);
					} else {
						ContractorDescription description = new ContractorDescription();
						description.setKontrId(kontrId);
						description.setText(StringUtils.padLeft(String.valueOf(shopData.getCurrentCode()), 8, '0'));
						description.setMeaning(ContractorOption.znkoNumerSklepuMPlatform.getCode());
						description.save(true, connection, false);
					}
				}
				// isEnabled is set by loadShops when it derived the default cash number, so that
				// value is persisted even if the user did not edit it.
				if (shopData.isEnabled() || shopData.isVersionChanged()) {
					ContractorDescription obj = new ContractorDescription();
					obj.setKontrId(kontrId);
					obj.setText(shopData.getCurrentVersion());
					obj.setMeaning(ContractorOption.znkoDomyslnyNrKasyMPlatform.getCode());
					obj.save(true, connection, false);
				}
			}
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas zapisu numeru sklepow M/platform: " + e1.getMessage(), e1);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Any MPlatformException thrown here means no item list is returned. A non-numeric stored cash
	 * number surfaces as an unchecked NumberFormatException.
	 */
	public List buildSyncItems(boolean synchronizeItems) throws MPlatformException {
		List syncItems = new ArrayList();
		// Single-shop mode yields exactly one SerialInfo, built with a null owner id and the key
		// and token stored under the plain names.
		if (!isCentralSerialized()) {
			String shopCode = getShopId();
			if (shopCode.equals("")) {
				throw new MPlatformException("Brak zdefiniowanego id sklepu M/platform");
			}
			String defaultCashNumber = getDefaultCashNumber();
			if (defaultCashNumber.equals("")) {
				defaultCashNumber = String.valueOf(findFirstCashNumber(-1));
			}
			// Catches both a stored "0" and the 0 that findFirstCashNumber returns when no cash
			// exists.
			if (defaultCashNumber.equalsIgnoreCase("0")) {
				throw new MPlatformException("Z\u0142y domy\u015blny numer kasy. Sprawdz list\u0119 kas.");
			}
			KeyTokenPair keyAndToken = loadKeyAndToken((Value2) null);
			SerialInfo data = new SerialInfo(shopCode, 0, UdrIdFactoryProvider.create().nullId(), 0, Integer.valueOf(defaultCashNumber).intValue(), keyAndToken);
			if (synchronizeItems) {
				data.setItems(loadCashes(-1));
			}
			syncItems.add(data);
		} else {
			// The central-warehouse display setting decides whether loadShops also returns role 2
			// shops.
			ArrayList list = loadShops(PlatformService.getInstance().getConfig().isShowCentralWarehouse());
			HashMap consistencyMap = new HashMap();
			for (Iterator it = list.iterator(); it.hasNext();) {
				DocumentRecord record = (DocumentRecord) it.next();
				int magId = record.getIndex(); // numer magazynu w PCM
				Integer shopNumber = record.getNumber();

				// Each warehouse may belong to one shop only. If shops 1 and then 2 both use
				// warehouse 5, the second record throws with the numbers listed as "2,1".
				if (consistencyMap.containsKey(magId)) {
					Integer shopConflict = (Integer) consistencyMap.get(magId);
					throw new MPlatformException("Magazyn o identyfikatorze [" + magId + "] przypisany jest do sklep\u00f3w o numerach: " + shopNumber + "," + shopConflict + ". Popraw przypisanie sklepu do magazynu");
				} else {
					consistencyMap.put(magId, shopNumber);
				}

				String mplatformShopCode = record.getCurrentCode();
				Value2 kontrId = record.getOwner();
				// Parses the default cash number string from loadShops; a stored non-numeric value
				// throws NumberFormatException here.
				int version = Integer.valueOf(record.getCurrentVersion());

                // Per-shop credentials are looked up under names built from the counterparty id.
                // Shops with neither a key nor a token get a null pair.
                KeyTokenPair keyAndToken = loadKeyAndToken(kontrId);
                SerialInfo data = new SerialInfo(mplatformShopCode, magId, kontrId, shopNumber.intValue(), version, keyAndToken);
				if (synchronizeItems) {
					data.setItems(loadCashes(magId));
				}

				syncItems.add(data);
			}
		}

		return syncItems;
	}
	
	/**
	 * Writes the text with meaning 185 that getLastSentDocumentNumber and getLastSentDocumentId
	 * filter on. The caller chooses insert or update, owns the session and receives any exception.
	 */
	public void saveTextDocument(DbConnection session, int dokId, String modifyed, boolean insert) throws SqlParseException, DataException {
		DocumentText documentText = new DocumentText();
		documentText.setDokId(dokId);
		documentText.setZnaczenie(185);
		documentText.setTekst(modifyed);
		if (insert)
			documentText.save(session);
		else
			documentText.update(session);
	}

	/**
	 * Only SqlParseException is caught and logged; DataException and unchecked exceptions reach
	 * the caller after the session is closed.
	 */
	public void saveCommStatus(String msg) throws DataException {
		DbConnection session = null;
		try {
			session = platform.openSession();

			Config config1 = new Config();
			config1.setGroup("MPlatform");
			config1.setName("LastUpdate");
			// Saved before the message, so a failure saving the message still leaves the new
			// LastUpdate timestamp stored.
			config1.setValue(DateFactory.now().toIsoString());
			config1.save(true, session, false);

			Config config2 = new Config();
			config2.setGroup("MPlatform");
			config2.setName("LastErrorMsg");
			config2.setValue(msg);
			config2.save(true, session, false);
		} catch (SqlParseException dte1) {
			context.log(Level.SEVERE, "Blad podczas zapisu statusu komunikacji z M/platform: " + dte1.getMessage(), dte1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Same error handling as saveCommStatus: only SqlParseException is logged, and other
	 * exceptions propagate.
	 */
	public void saveTransmissionDelay(int delay) throws DataException {
		DbConnection session = null;
		try {
			session = platform.openSession();

			Config config1 = new Config();
			config1.setGroup("MPlatform");
			config1.setName("Config_Service_TransmissionDelaySec");
			config1.setValue(String.valueOf(delay));
			config1.save(true, session, false);

		} catch (SqlParseException dte1) {
			context.log(Level.SEVERE, "Blad podczas zapisu parametru konfiguracji serwisu M/platform: " + dte1.getMessage(), dte1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * A stored "30" returns 30. An empty value, a non-numeric value (caught NumberFormatException)
	 * or a read error each return -1. The finally block closes the session even after the early
	 * returns.
	 */
	public int getTransmissionDelay() {
		DbConnection session = null;
		String result = "";
		try {
			session = openSession();
			result = Config.getParamValue(session, ConfigParameter.mplatformTransmissionDelaySec);
			if (result.length() > 0) {
				return Integer.valueOf(result);
			}
			return -1;
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru NIP z parametrow konfiguracji programu PC-Market: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return -1;
	}

	/**
	 * Both values go through CryptoUtil.encrypt with the same arguments that loadKeyAndToken
	 * passes to decrypt, so the two methods must change together. If the token save fails after
	 * the key save succeeded, the stored key remains and false is returned.
	 */
	public boolean saveKeyAndToken(Value2 owner, KeyTokenPair keyTokenPair) {
		DbConnection session = null;
		try {
			String keyParam = getKeyParamName(owner);
			String tokenParam = getTokenParamName(owner);
			
			session = platform.openSession();
			Config.saveStringParam(session, CryptoUtil.encrypt(keyTokenPair.getKey(), "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_SALT_PLACEHOLDER"), "MPlatform", keyParam, 0, false);
			Config.saveStringParam(session, CryptoUtil.encrypt(keyTokenPair.getToken(), "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_SALT_PLACEHOLDER"), "MPlatform", tokenParam, 0, false);
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas zapisu klucza i tokenu: " + e1.getMessage(), e1);
			e1.printStackTrace();
			return false;
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return true;
	}
	
	/**
	 * Returns null when both decrypted values are empty or on any error. If only one of them is
	 * empty, a pair is still returned.
	 */
	public KeyTokenPair loadKeyAndToken(Value2 owner) {
		DbConnection session = null;
		try {
			session = platform.openSession();			
			final String keyParam = getKeyParamName(owner);
			final String tokenParam = getTokenParamName(owner);
			
			String key = CryptoUtil.decrypt(Config.loadStringParam(session, "MPlatform", keyParam, 0, false), "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_SALT_PLACEHOLDER");
			String token = CryptoUtil.decrypt(Config.loadStringParam(session, "MPlatform", tokenParam, 0, false), "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_SALT_PLACEHOLDER");
			
			if (key.length() == 0 && token.length() == 0) {
				return null;
			}
			return new KeyTokenPair(key, token);
		} catch (Exception e1) {
			e1.printStackTrace();
			context.log(Level.SEVERE, "Blad podczas odczytu klucza i tokenu: " + e1.getMessage(), e1);
			return null;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Chooses the name patterns by isCentralSerialized. Unlike most methods here, it logs an error
	 * and then rethrows it to the caller.
	 */
	public void deleteKeysAndTokens() throws SqlParseException {
		DbConnection connection = null;
		try {
			connection = platform.openSession();
			if (!isCentralSerialized()) {
				Config.deleteByGroupAndNameLike(connection, "MPlatform", "Key_%", false);
				Config.deleteByGroupAndNameLike(connection, "MPlatform", "Token_%", false);				
			} else {
				Config.deleteByGroupAndNameLike(connection, "MPlatform", "KontrId_%Key_%", false);
				Config.deleteByGroupAndNameLike(connection, "MPlatform", "KontrId_%Token_%", false);
			}
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas kasowania kluczy i tokenu: " + e1.getMessage(), e1);
			throw e1;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
	
	private String getTokenParamName(Value2 owner) {
		// A null owner or one whose isNull is true gives "Token". Otherwise an owner printing as
		// 12 gives "KontrId_12_Token".
		return (owner == null || owner.isNull() ? "Token" :  "KontrId_" + owner.toString() + "_Token");
	}


	private String getKeyParamName(Value2 owner) {
		// Mirrors getTokenParamName, so a key and its token always share the same owner part.
		return (owner == null || owner.isNull() ? "Key" : "KontrId_" + owner.toString() + "_Key");
	}

	/**
	 * Builds one CashRecord per row from the numer and kasaId columns. buildSyncItems passes -1
	 * when it has no warehouse. An error is logged and the records read so far are returned.
	 */
	public ArrayList loadCashes(int warehouseId) {
		// Each call opens a new session that is never closed here; the finally block only
		// closes the iterator.
		ArrayList cashNumberList = new ArrayList();
		RefreshableView iterator = null;

		try {
			iterator = CashRegisterQuery.loadPcTerminals(openSession(), warehouseId, true);

			while (iterator.next()) {
				FieldAccessor row = iterator.getModel();

				final CashRecord data = new CashRecord(
						row.getInteger("numer").intValue(), 
						row.getInteger("kasaId").intValue());
				cashNumberList.add(data);
			}
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu kas: " + e1.getMessage(), e1);
		} finally {
			if (iterator != null)
				iterator.close();
		}
		return cashNumberList;
	}
	
	public String getNip() {
		DbConnection session = null;
		try {
			session = openSession();
			return Config.getParamValue(session, ConfigParameter.pcmparFirmaNIP);
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru NIP z parametrow konfiguracji programu PC-Market: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return "";
	}
	
	/**
	 * The location id is converted to an int counterparty id. Any failure during the load, or
	 * while reading the NIP, is logged and "" is returned.
	 */
	public String getNipForShop(Value2 locationId) {
		DbConnection con = null;
		try {
			con = openSession();
			Counterparty contr = Counterparty.loadById(con, Integer.valueOf(UdrIdFactoryProvider.create().getIntValue(locationId)), false);
			return contr.getNip();
		} catch (Exception e) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru NIP dla sklepu: " + e.getMessage(), e);
		} finally {
			if (con != null)
				con.close();
		}
		return "";
	}
	
	/**
	 * Returns the stored serial, or "" when reading fails.
	 */
	public String getSerial() {
		DbConnection session = null;
		try {
			session = openSession();
			String serial = Config.getParamValue(session, ConfigParameter.pcmparSerial);
			return serial;
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru NIP dla sklepu: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return "";
	}
	
	public int getLastSentDocumentNumber(int kasaId) throws SqlParseException {
		int result = 0;
		StringBuilder query = new StringBuilder();
		// The text is built without SELECT because QueryLimits.limitQuery wraps it to return one
		// row for the session's database type. The "SELECT " prefix is added at the call below.
		query.append("SUBSTRING(TekstDok.Tekst, 3, 14) as czasEksportMplatform , Dok.DokId,Param1 ");
		query.append(" FROM Dok");
		query.append("  JOIN DokKasa ON (Dok.DokId = DokKasa.dokid)");
		query.append("  JOIN TekstDok ON(TekstDok.DokId = Dok.Dokid AND TekstDok.Znaczenie = 185)");
		// Keeps only texts whose first character is '0'. Rows are ordered by the 14 characters
		// starting at position 3, compared as strings, so the newest row under that ordering is
		// read.
		query.append(" WHERE (TekstDok.Tekst IS NOT NULL AND SUBSTRING(TekstDok.Tekst, 1, 1) = '0' )");
		query.append("   AND Dok.TypDok = 21");
		query.append("   AND DokKasa.KasaId = :dKasaId");		
		query.append(" ORDER BY (SUBSTRING(TekstDok.Tekst, 3, 14)) DESC");
		ArrayList parameters = new ArrayList();
		parameters.add(SqlDbQueries.paramInt("dKasaId", kasaId));
		
		DbConnection session = null;
		try {
			session = platform.openSession();			
			FieldAccessor row = SqlDbQueries.readStructOrNull(session, "SELECT " + QueryLimits.limitQuery(query.toString(), 1, session.getDatabaseType()), parameters, (RowTransformer) null, false);
			if (row != null) {
				// Returns Param1 of that row, or 0 when no row matches or the query fails.
				result = row.getInteger("Param1");
			} 
		} catch (Exception e) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru ostatniego wyslanego dokumentu: " + e.getMessage(), e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	
	/**
	 * The same query as getLastSentDocumentNumber without the cash register join, returning the
	 * DokId of the top row, or 0.
	 */
	public int getLastSentDocumentId() {
		int result = 0;
		StringBuilder query = new StringBuilder();
		query.append("SUBSTRING(TekstDok.Tekst, 3, 14) as czasEksportMplatform , Dok.DokId, Param1");
		query.append(" FROM Dok");
		query.append("  JOIN TekstDok ON(TekstDok.DokId = Dok.Dokid AND TekstDok.Znaczenie = 185)");
		query.append(" WHERE (TekstDok.Tekst IS NOT NULL AND SUBSTRING(TekstDok.Tekst, 1, 1) = '0' )");
		query.append("   AND Dok.TypDok = 21");		
		query.append(" ORDER BY (SUBSTRING(TekstDok.Tekst, 3, 14)) DESC");
		ArrayList parameters = new ArrayList();
		
		DbConnection session = null;
		try {
			session = platform.openSession();			
			FieldAccessor row = SqlDbQueries.readStructOrNull(session, "SELECT " + QueryLimits.limitQuery(query.toString(), 1, session.getDatabaseType()), parameters, (RowTransformer) null, false);
			if (row != null) {
				result = row.getInteger("DokId");
			} 
		} catch (Exception e) {
			context.log(Level.SEVERE, "Blad podczas odczytu numeru ostatniego wyslanego dokumentu: " + e.getMessage(), e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}	
	
	
	/**
	 * Looks up one named parameter of the given cash register. The result is "" when the parameter
	 * is absent or the lookup fails.
	 */
	public String getProgramVersionByCash(int kasaId) {
		String version = "";
		DbConnection session = null;
		try {
			session = platform.openSession();

			KasaParameter cashConfig = KasaParameter.find(session, kasaId, "Pos7_NumerWersji", false) ;

			if (cashConfig != null) {
				version = cashConfig.getParamValue();	
			}			 
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu wersji programu wg kasy: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}		
		return version;
	}
	
	/**
	 * Reads the version from the session record found for the application type code. The result is
	 * "" when no record exists or reading fails.
	 */
	public String getPcMarketVersion() {
		String version = "";
		DbConnection session = null;
		try {
			session = platform.openSession();
			
			Session s = Session.findByAppType(session, ApplicationType.PCMarket.getCode());
			if (s != null) {
				version = s.getVersion();	
			}			 
		} catch (Exception e1) {
			context.log(Level.SEVERE, "Blad podczas odczytu wersji programu PC-Market: " + e1.getMessage(), e1);
		} finally {
			if (session != null) {
				session.close();
			}
		}		
		return version;
	}	
		
	/**
	 * Each call returns a new session that the caller must close. Most methods here close theirs
	 * in finally.
	 */
	public DbConnection openSession() throws SqlParseException {
		return platform.openSession();
	}

	public SupportLevel getPlatformConfig() {
		return platform.getSupportLevel();
	}

	public void connect() throws SqlParseException {
		// Throws on failure, unlike storeVersionInfo, which ignores a reconnect error.
		platform.reconnect();
	}
	
	public void disconnect() {
		platform.disconnect(true);
	}
	
	public boolean isConnected() {
		return platform.isConnected();
	}
}
