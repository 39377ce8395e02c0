/*
 * Wraps a RemoteConnectionImpl connection in one typed method per replication command. Each method
 * fills a fresh FieldStruct with named fields, or forwards a caller-built record unchanged, and
 * hands it to request for a Return structure or to requestView for a row view. Both helpers need a
 * session and a live connection, run the task on the calling thread and rethrow any error the task
 * stored. beginSession must succeed before commands can run, and closeSession comes before
 * endSession or close. @SneakyThrows lets the checked DataExchangeException2 escape undeclared, so
 * callers can catch it only through Exception or Throwable.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import lombok.SneakyThrows;
import unnamed.AppVersions;
import unnamed.CalendarDate;
import unnamed.DataExchangeException2;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RemoteConnectionImpl;
import unnamed.ServerEndpoint;
import unnamed.StructValue;
import unnamed.SupplierBlockMode;
import unnamed.ValueList3;
import unnamed.VersionInfo2;

/**
 * Klient serwera replikacji: łączy się z pierwszym dostępnym serwerem z listy i wysyła rozkazy
 * ReplCommand, każdy jako jedno synchroniczne zapytanie z parametrami w strukturze Params.
 * Odpowiedzi ze strukturą Return wracają jako FieldAccessor, strumienie wierszy jako
 * RefreshableView.
 */
class PcmReplClient extends RemoteConnectionImpl {

	/**
	 * Kept from the configuration (UseJsonFormat); the base connection always uses its own
	 * converter.
	 */
	private boolean useJsonFormat = false;

	/**
	 * Plain connection: compressed goes to the base class together with the fixed positional
	 * values false and an empty string; the certificate overloads below take no compression flag.
	 */
	PcmReplClient(ServerEndpoint[] servers, VersionInfo2 version, Logger2 logger, String resourceName, int timeout, boolean compressed, boolean useJsonFormat) {
		super(servers, logger, resourceName, timeout, false, version, "", compressed);
		this.useJsonFormat = useJsonFormat;
	}

	/**
	 * Certificate-based connection, with the client certificate and trusted repository given as
	 * strings plus their passwords. This base overload receives version before the fixed false and
	 * empty string, the reverse of the plain constructor's order.
	 */
	PcmReplClient(ServerEndpoint[] servers, VersionInfo2 version, Logger2 logger, String resourceName, String clientCertificate, String clientCertificatePassword, String trustedRepository, String trustedRepositoryPassword, int timeout, boolean useJsonFormat) {
		super(servers, logger, resourceName, clientCertificate, clientCertificatePassword, trustedRepository, trustedRepositoryPassword, timeout, version, false, "");
		this.useJsonFormat = useJsonFormat;
	}

	/**
	 * Same as the string-based certificate constructor, except that the certificate and the
	 * trusted repository arrive as byte arrays already in memory.
	 */
	PcmReplClient(ServerEndpoint[] servers, VersionInfo2 version, Logger2 logger, String resourceName, byte[] clientCertificate, String clientCertificatePassword, byte[] trustedRepository, String trustedRepositoryPassword, int timeout, boolean useJsonFormat) {
		super(servers, logger, resourceName, clientCertificate, clientCertificatePassword, trustedRepository, trustedRepositoryPassword, timeout, version, false, "");
		this.useJsonFormat = useJsonFormat;
	}

	/**
	 * Łączy z pierwszym dostępnym serwerem; bez połączenia zgłasza DataExchangeException2.
	 */
	@SneakyThrows
	void beginSession() {
		// After connect returns, both a session object and isConnected are required. If either is
		// missing, DataExchangeException2 is thrown and, through @SneakyThrows, reaches the caller
		// unchecked.
		connect();
		if (getSession() == null || !isConnected()) {
			throw new DataExchangeException2("Brak połączenia z serwerem replikacji");
		}
	}

	/**
	 * Kończy sesję po stronie serwera (StopSession); bez połączenia nic nie robi.
	 */
	@SneakyThrows
	void closeSession() {
		// The guard makes this a no-op when no session exists, so it can run in cleanup after a
		// failed beginSession without raising the error from checkConnection. Call it before
		// endSession or close so that StopSession travels over the still-open connection.
		if (getSession() != null && isConnected()) {
			request(ReplCommand.stopSession, new FieldStruct());
		}
	}

	/**
	 * Zamyka połączenie z serwerem.
	 */
	void endSession() {
		disconnect();
	}

	/**
	 * Identical to endSession; both only call disconnect.
	 */
	void close() {
		disconnect();
	}

	/**
	 * Wersja serwera znana jest dopiero po nawiązaniu połączenia.
	 */
	boolean isVersionKnown() {
		// Only the presence of a session is tested, not isConnected, so the answer is false until
		// a session exists and true while getSession returns non-null.
		return getSession() != null;
	}

	VersionInfo2 getServerVersion() {
		// When getInfo returns null, AppVersions.createEmpty supplies an empty version, so callers
		// receive an object instead of null.
		VersionInfo2 info = getInfo();
		if (info == null) {
			return AppVersions.createEmpty();
		}
		return info;
	}

	private void checkConnection() throws DataExchangeException2 {
		// Uses the same test as beginSession, with its own message. request and requestView call
		// it first, so no task is built without a session.
		if (getSession() == null || !isConnected()) {
			throw new DataExchangeException2("Błąd przy pobieraniu informacji z serwera, brak połączenia");
		}
	}

	/**
	 * Rozkaz z odpowiedzią w polu Return.
	 */
	private FieldAccessor request(ReplCommand command, FieldAccessor params) throws DataExchangeException2 {
		checkConnection();
		// Each command gets a new task bound to the current session and logger. run is invoked
		// directly, so this thread blocks until run returns with either task.result or task.error
		// set.
		ServerReturnRequestTask task = new ServerReturnRequestTask(getSession(), logger, command, params);
		task.run();
		// The task stores its failure instead of throwing, so the failure is rethrown here. On
		// success task.result is returned, and the void send methods simply drop it.
		if (task.error != null) {
			throw task.error;
		}
		return task.result;
	}

	/**
	 * Rozkaz, którego odpowiedzią jest strumień wierszy.
	 */
	private RefreshableView requestView(ReplCommand command, FieldAccessor params) throws DataExchangeException2 {
		checkConnection();
		// Same flow as request, but RequestTask delivers the rows as a RefreshableView instead of
		// a Return structure.
		RequestTask task = new RequestTask(getSession(), logger, command, params);
		task.run();
		if (task.error != null) {
			throw task.error;
		}
		return task.result;
	}

	@SneakyThrows
	private static ValueList3 toTable(ArrayList items) {
		// Only the first item sets the element type: a FieldAccessor gives a STRUCT table, while
		// anything else, or an empty list, gives a STRING table. Example: ["x", "y"] makes a
		// STRING table with two entries. Later items are added as they are, in list order. A null
		// list throws NullPointerException at isEmpty.
		StructValue table = new StructValue(!items.isEmpty() && items.get(0) instanceof FieldAccessor ? DataType4.STRUCT : DataType4.STRING);
		for (Object item : items) {
			table.add(item);
		}
		return table;
	}

	/**
	 * Works like startSession but adds NazwaCentrali and sends clStartSession; both methods return
	 * the server's Return structure unchanged.
	 */
	@SneakyThrows
	FieldAccessor startCentralSession(int nrSklepu, String nrSeryjny, String nazwaCentrali, ReplFlags flagi) {
		FieldStruct params = new FieldStruct();
		params.setInteger("NrSklepu", nrSklepu);
		params.setString("NrSeryjny", nrSeryjny);
		params.setString("NazwaCentrali", nazwaCentrali);
		// flagi is converted with toStruct, so passing null throws NullPointerException before
		// anything is sent; startSession behaves the same way.
		params.setStruct("Flagi", flagi.toStruct());
		return request(ReplCommand.clStartSession, params);
	}

	@SneakyThrows
	FieldAccessor startSession(int nrSklepu, String nrSeryjny, ReplFlags flagi) {
		FieldStruct params = new FieldStruct();
		params.setInteger("NrSklepu", nrSklepu);
		params.setString("NrSeryjny", nrSeryjny);
		params.setStruct("Flagi", flagi.toStruct());
		return request(ReplCommand.startSession, params);
	}

	/**
	 * Sends the same command, with the same OdSklepTowId field, as getStoreGoods further down.
	 */
	@SneakyThrows
	FieldAccessor readSklepTowary(int odSklepTowId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepTowId", odSklepTowId);
		return request(ReplCommand.readSklepTowary, params);
	}

	/**
	 * Takes a boxed Integer, so null reaches setInteger as it is, whereas the int-based readers
	 * always send a number. readSklepKontoLoj and readSklepArtykuly behave the same way.
	 */
	@SneakyThrows
	FieldAccessor readSklepKontrahentow(Integer odSklepKontrId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepKontrId", odSklepKontrId);
		return request(ReplCommand.readSklepKontrahentow, params);
	}

	@SneakyThrows
	FieldAccessor readSklepKontoLoj(Integer odSklepKontoId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepKontoId", odSklepKontoId);
		return request(ReplCommand.readSklepKontoLoj, params);
	}

	/**
	 * Same command and field as getStoreUsers.
	 */
	@SneakyThrows
	FieldAccessor readSklepUzytkownicy(int odSklepUzId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepUzId", odSklepUzId);
		return request(ReplCommand.readSklepUzytkownicy, params);
	}

	@SneakyThrows
	FieldAccessor readSklepArtykuly(Integer odSklepArtId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepArtId", odSklepArtId);
		return request(ReplCommand.readSklepArtykuly, params);
	}

	/**
	 * Each getStore... reader sends one id field with a readSklep... command. The command
	 * constant, not the method name, decides what the server returns.
	 */
	@SneakyThrows
	FieldAccessor getStoreWarehouses(int odSklepMagId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepMagId", odSklepMagId);
		return request(ReplCommand.readSklepMagazyny, params);
	}

	@SneakyThrows
	FieldAccessor getStoreCashRegisters(int odSklepKasaId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepKasaId", odSklepKasaId);
		return request(ReplCommand.readSklepKasy, params);
	}

	/**
	 * Identical to readSklepTowary.
	 */
	@SneakyThrows
	FieldAccessor getStoreGoods(int odSklepTowId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepTowId", odSklepTowId);
		return request(ReplCommand.readSklepTowary, params);
	}

	@SneakyThrows
	FieldAccessor getStoreCurrencies(int odSklepWalId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepWalId", odSklepWalId);
		return request(ReplCommand.readSklepWaluty, params);
	}

	@SneakyThrows
	FieldAccessor getStoreRules(int odSklepRegulaId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepRegulaId", odSklepRegulaId);
		return request(ReplCommand.readSklepReguly, params);
	}

	@SneakyThrows
	FieldAccessor getStoreRoles(int odSklepRolaId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepRolaId", odSklepRolaId);
		return request(ReplCommand.readSklepRole, params);
	}

	/**
	 * Identical to readSklepUzytkownicy.
	 */
	@SneakyThrows
	FieldAccessor getStoreUsers(int odSklepUzId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepUzId", odSklepUzId);
		return request(ReplCommand.readSklepUzytkownicy, params);
	}

	@SneakyThrows
	FieldAccessor getStorePersonTypes(int odSklepTypOsId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepTypOsId", odSklepTypOsId);
		return request(ReplCommand.readSklepTypOs, params);
	}

	@SneakyThrows
	FieldAccessor getPersonTypes(CalendarDate zmiana, int odTypOsId) {
		FieldStruct params = new FieldStruct();
		// A null zmiana is sent as a null date instead of being dereferenced. Every other
		// CalendarDate parameter in this class is guarded the same way before toJavaDate is
		// called.
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdTypOsId", odTypOsId);
		return request(ReplCommand.readTypOs, params);
	}

	@SneakyThrows
	void sendPersonType(FieldAccessor typOs) {
		FieldStruct params = new FieldStruct();
		// The caller's record is nested under the TypOs key. Methods such as sendZdarzOsZeSklepu
		// differ: they pass the record itself as the parameter structure.
		params.setStruct("TypOs", typOs);
		request(ReplCommand.sendTypOsZeSklepu, params);
	}

	@SneakyThrows
	FieldAccessor getKthParams(CalendarDate zmiana, int odKthParId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKthParId", odKthParId);
		return request(ReplCommand.readKthParam, params);
	}

	@SneakyThrows
	FieldAccessor getStoreConsents(int odSklepZgId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("OdSklepZgId", odSklepZgId);
		return request(ReplCommand.readSklepZgoda, params);
	}

	@SneakyThrows
	FieldAccessor getConsents(CalendarDate zmiana, int odZgId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdZgId", odZgId);
		return request(ReplCommand.readZgoda, params);
	}

	@SneakyThrows
	void sendConsent(FieldAccessor zgoda) {
		FieldStruct params = new FieldStruct();
		// The record is nested under Zgoda, and the reply is discarded.
		params.setStruct("Zgoda", zgoda);
		request(ReplCommand.sendZgodaZeSklepu, params);
	}

	/**
	 * Both ids go out in one request together with Zmiana. Because they are primitive ints,
	 * neither can be left out.
	 */
	@SneakyThrows
	FieldAccessor getConsentStates(CalendarDate zmiana, int odKontrId, int odZgId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontrId", odKontrId);
		params.setInteger("OdZgId", odZgId);
		return request(ReplCommand.readStanZgody, params);
	}

	@SneakyThrows
	FieldAccessor getCodeDefinitions(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return request(ReplCommand.readDefinicjaKodu, params);
	}

	@SneakyThrows
	void sendCodeDefinition(FieldAccessor definicjaKodu) {
		FieldStruct params = new FieldStruct();
		// The record is nested under DefinicjaKodu, and the reply is discarded.
		params.setStruct("DefinicjaKodu", definicjaKodu);
		request(ReplCommand.sendDefinicjaKoduZeSklepu, params);
	}

	/**
	 * The record becomes the whole parameter structure, so its fields must already carry the names
	 * this command uses; nothing is added or checked here. sendBankiZeSklepu and
	 * sendKontaBankoweZeSklepu follow the same rule.
	 */
	@SneakyThrows
	void sendZdarzOsZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendZdarzOsZeSklepu, record);
	}

	@SneakyThrows
	void sendBankiZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendBankiZeSklepu, record);
	}

	@SneakyThrows
	void sendKontaBankoweZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendKontaBankoweZeSklepu, record);
	}

	@SneakyThrows
	FieldAccessor readBanki(CalendarDate zmiana, int odBankId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdBankId", odBankId);
		return request(ReplCommand.readBanki, params);
	}

	@SneakyThrows
	FieldAccessor readKontaBankowe(CalendarDate zmiana, int odKontoBankId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontoBankId", odKontoBankId);
		return request(ReplCommand.readKontaBankowe, params);
	}

	@SneakyThrows
	FieldAccessor readOplata(CalendarDate zmiana, int odOplataId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdOplataId", odOplataId);
		return request(ReplCommand.readOplata, params);
	}

	/**
	 * readSklepDokIdIlosc and readSklepDokId send identical fields and differ only in the command.
	 */
	@SneakyThrows
	FieldAccessor readSklepDokIdIlosc(int sklepId, int odSklepDokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("OdSklepDokId", odSklepDokId);
		return request(ReplCommand.readSklepDokIdIlosc, params);
	}

	@SneakyThrows
	FieldAccessor readSklepDokId(int sklepId, int odSklepDokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("OdSklepDokId", odSklepDokId);
		return request(ReplCommand.readSklepDokId, params);
	}

	/**
	 * readSklepDok and readSklepPozDok take the same SklepId and SklepDokId. The first returns a
	 * Return structure; the second returns a row view through requestView.
	 */
	@SneakyThrows
	FieldAccessor readSklepDok(int sklepId, int sklepDokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("SklepDokId", sklepDokId);
		return request(ReplCommand.readSklepDok, params);
	}

	@SneakyThrows
	RefreshableView readSklepPozDok(int sklepId, int sklepDokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("SklepDokId", sklepDokId);
		return requestView(ReplCommand.readSklepPozDok, params);
	}

	/**
	 * All three ids are boxed Integers, so nulls are forwarded to setInteger unchanged.
	 */
	@SneakyThrows
	FieldAccessor readSklepRozlicza(Integer sklepId, Integer dokId, Integer kolejnosc) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("DokId", dokId);
		params.setInteger("Kolejnosc", kolejnosc);
		return request(ReplCommand.readSklepRozlicza, params);
	}

	@SneakyThrows
	FieldAccessor readSklepZaleznosc(Integer sklepId, Integer dokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("DokId", dokId);
		return request(ReplCommand.readSklepZaleznosc, params);
	}

	/**
	 * TowId and PMId are also boxed here, while readSklepSzczegPrtMag below makes SklepId a
	 * primitive int.
	 */
	@SneakyThrows
	FieldAccessor readSklepPrtMag(Integer sklepId, Integer towId, Integer pMId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("TowId", towId);
		params.setInteger("PMId", pMId);
		return request(ReplCommand.readSklepPrtMag, params);
	}

	@SneakyThrows
	FieldAccessor readSklepSzczegPrtMag(int sklepId, Integer towId, Integer pMId, Integer typDanych) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("TowId", towId);
		params.setInteger("PMId", pMId);
		params.setInteger("TypDanych", typDanych);
		return request(ReplCommand.readSklepSzczegPrtMag, params);
	}

	/**
	 * All six fields are primitive ints, so every one of them is always sent.
	 */
	@SneakyThrows
	FieldAccessor readSklepRozPrtMag(int sklepId, int towId, int pMId, int znaczenie, int dokId, int kolejnosc) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setInteger("TowId", towId);
		params.setInteger("PMId", pMId);
		params.setInteger("Znaczenie", znaczenie);
		params.setInteger("DokId", dokId);
		params.setInteger("Kolejnosc", kolejnosc);
		return request(ReplCommand.readSklepRozPrtMag, params);
	}

	@SneakyThrows
	FieldAccessor readSklepDzienRozl(int sklepId, CalendarDate dzien) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setDate("Dzien", dzien == null ? null : dzien.toJavaDate());
		return request(ReplCommand.readSklepDzienRozl, params);
	}

	@SneakyThrows
	FieldAccessor readSklepStanPrtMag(int sklepId, CalendarDate dzien, int kontrId, int pMId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		params.setDate("Dzien", dzien == null ? null : dzien.toJavaDate());
		params.setInteger("KontrId", kontrId);
		params.setInteger("PMId", pMId);
		return request(ReplCommand.readSklepStanPrtMag, params);
	}

	/**
	 * The reply to sendTymczasowyCzasEksportu is discarded.
	 */
	@SneakyThrows
	void sendTymczasowyCzasEksportu(CalendarDate koniecEksportu) {
		FieldStruct params = new FieldStruct();
		params.setDate("KoniecEksportu", koniecEksportu == null ? null : koniecEksportu.toJavaDate());
		request(ReplCommand.sendTymczasowyCzasEksportu, params);
	}

	/**
	 * Three times, a flag, the session date, a counter and the shop table all go out in one
	 * structure. Null dates become null, and sklepy is attached as given, so a null table is
	 * forwarded to setTable.
	 */
	@SneakyThrows
	void sendCzasyReplikacjiZeSklepu(CalendarDate czasImportu, CalendarDate czasEksportu, CalendarDate czasEksportuBezBledow, boolean pelnyImport, CalendarDate dataSesji, int kolejnyWDniu, ValueList3 sklepy) {
		FieldStruct params = new FieldStruct();
		params.setDate("CzasImportu", czasImportu == null ? null : czasImportu.toJavaDate());
		params.setDate("CzasEksportu", czasEksportu == null ? null : czasEksportu.toJavaDate());
		params.setDate("CzasEksportuBezBledow", czasEksportuBezBledow == null ? null : czasEksportuBezBledow.toJavaDate());
		params.setBoolean("PelnyImport", pelnyImport);
		params.setDate("DataSesji", dataSesji == null ? null : dataSesji.toJavaDate());
		params.setInteger("KolejnyWDniu", kolejnyWDniu);
		params.setTable("Sklepy", sklepy);
		request(ReplCommand.sendCzasyReplikacji, params);
	}

	/**
	 * No credentials are involved: an empty structure is sent with readKonfiguracjaReplikacji, and
	 * its Return structure is handed back.
	 */
	@SneakyThrows
	FieldAccessor connectWithPassword() {
		FieldStruct params = new FieldStruct();
		return request(ReplCommand.readKonfiguracjaReplikacji, params);
	}

	/**
	 * Commands without parameters still send an empty FieldStruct, because both request helpers
	 * always take a parameter structure.
	 */
	@SneakyThrows
	RefreshableView getAssortments() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readAsortymenty, params);
	}

	@SneakyThrows
	RefreshableView getUnits() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readJednMiary, params);
	}

	@SneakyThrows
	RefreshableView getPhrases(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readFrazy, params);
	}

	/**
	 * Sends the table under Frazy, using the command constant exactly as spelled,
	 * sendFrazySeSklepu.
	 */
	@SneakyThrows
	void putPhrases(ValueList3 frazy) {
		FieldStruct params = new FieldStruct();
		params.setTable("Frazy", frazy);
		request(ReplCommand.sendFrazySeSklepu, params);
	}

	@SneakyThrows
	RefreshableView getVatRates() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readStawkiVat, params);
	}

	@SneakyThrows
	RefreshableView getCurrencies() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readWaluty, params);
	}

	@SneakyThrows
	RefreshableView getCurrencyRates(int walId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("WalId", walId);
		return requestView(ReplCommand.readKursWaluty, params);
	}

	/**
	 * Unlike most parameterless reads here, this one uses request, so the result is a Return
	 * structure rather than a row view.
	 */
	@SneakyThrows
	FieldAccessor getCountries() {
		FieldStruct params = new FieldStruct();
		return request(ReplCommand.readKraje, params);
	}

	@SneakyThrows
	RefreshableView getPcmPaymentForms() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readFormyPlatnPcm, params);
	}

	/**
	 * These payment forms come back as a Return structure filtered by Zmiana. getPcmPaymentForms
	 * above takes no fields and yields a row view instead.
	 */
	@SneakyThrows
	FieldAccessor getPos7PaymentForms(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return request(ReplCommand.readFormyPlatnPos7, params);
	}

	/**
	 * The record is sent as the parameter structure itself, the same as the send...ZeSklepu
	 * methods.
	 */
	@SneakyThrows
	void putPos7PaymentForms(FieldAccessor record) {
		request(ReplCommand.sendFormPlatnPos7ZeSklepu, record);
	}

	@SneakyThrows
	RefreshableView getParameters(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readParametry, params);
	}

	@SneakyThrows
	RefreshableView getCategories(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readKategorie, params);
	}

	@SneakyThrows
	RefreshableView getArticles() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readArtykuly, params);
	}

	@SneakyThrows
	FieldAccessor getProducts(CalendarDate zmiana, int odTowId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdTowId", odTowId);
		return request(ReplCommand.readTowaryPelneDane, params);
	}

	/**
	 * Same fields as getProducts; only the command differs.
	 */
	@SneakyThrows
	FieldAccessor readTowaryTylkoCeny(CalendarDate zmiana, int odTowId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdTowId", odTowId);
		return request(ReplCommand.readTowaryTylkoCeny, params);
	}

	@SneakyThrows
	RefreshableView readKorektyTowarow() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readKorektyTowarow, params);
	}

	/**
	 * The readCentralaCentral... methods take the fields of their plain counterparts and add the
	 * NazwyHandlowe table, attached as given.
	 */
	@SneakyThrows
	FieldAccessor readCentralaCentralTowaryPelneDane(CalendarDate zmiana, int odTowId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdTowId", odTowId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return request(ReplCommand.readCentralaCentralTowaryPelneDane, params);
	}

	@SneakyThrows
	FieldAccessor readCentralaCentralKontrahentPelneDane(CalendarDate zmiana, int odKontrId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontrId", odKontrId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return request(ReplCommand.readCentralaCentralKontrahentPelneDane, params);
	}

	@SneakyThrows
	RefreshableView readCentralaCentralKontrakty(CalendarDate zmiana, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return requestView(ReplCommand.readCentralaCentralKontrakty, params);
	}

	@SneakyThrows
	FieldAccessor readCentralaCentralDok(int dokId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setInteger("DokId", dokId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return request(ReplCommand.readCentralaCentralDok, params);
	}

	@SneakyThrows
	RefreshableView readCentralaCentralPozDok(int dokId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setInteger("DokId", dokId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return requestView(ReplCommand.readCentralaCentralPozDok, params);
	}

	@SneakyThrows
	FieldAccessor readGrupaAkcyzowa(CalendarDate zmiana, int odGrAkcId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdGrAkcId", odGrAkcId);
		return request(ReplCommand.readGrupaAkcyzowa, params);
	}

	/**
	 * zakres is sent as its ordinal, so the wire value follows the declaration order of
	 * SupplierBlockMode. A null zakres throws NullPointerException before the request is made.
	 */
	@SneakyThrows
	FieldAccessor readKontrahentow(CalendarDate zmiana, int odKontrId, SupplierBlockMode zakres, boolean tryb) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontrId", odKontrId);
		// Zakres carries the contractor replication block (BlokadaReplikacjiKth 0..2), Tryb the
		// customers-without-personal-data switch.
		params.setInteger("Zakres", zakres.ordinal());
		params.setBoolean("Tryb", tryb);
		return request(ReplCommand.readKontrahentow, params);
	}

	@SneakyThrows
	FieldAccessor readNrRej(CalendarDate zmiana, int odKontrId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontrId", odKontrId);
		return request(ReplCommand.readNrRej, params);
	}

	@SneakyThrows
	RefreshableView readKorektyKontrahentow() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readKorektyKontrahentow, params);
	}

	@SneakyThrows
	RefreshableView readKorektyOsobaKontrahentow() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readKorektyOsobaKontrahentow, params);
	}

	@SneakyThrows
	FieldAccessor readKontoLoj(CalendarDate zmiana, int odKontoId, boolean wszystkie) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdKontoId", odKontoId);
		params.setBoolean("Wszystkie", wszystkie);
		return request(ReplCommand.readKontoLoj, params);
	}

	/**
	 * Two independent flags, Uprawnienia and Pulpity, go out with the role request, and both are
	 * always present.
	 */
	@SneakyThrows
	FieldAccessor readRole(CalendarDate zmiana, int odRolaId, boolean uprawnienia, boolean pulpity) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdRolaId", odRolaId);
		params.setBoolean("Uprawnienia", uprawnienia);
		params.setBoolean("Pulpity", pulpity);
		return request(ReplCommand.readRole, params);
	}

	@SneakyThrows
	FieldAccessor readUzytkownicy(CalendarDate zmiana, int odUzId, boolean pelneDane) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdUzId", odUzId);
		params.setBoolean("PelneDane", pelneDane);
		return request(ReplCommand.readUzytkownicy, params);
	}

	@SneakyThrows
	FieldAccessor readPanele(CalendarDate zmiana, int odPanelId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdPanelId", odPanelId);
		return request(ReplCommand.readPanele, params);
	}

	@SneakyThrows
	FieldAccessor readProfilePartii() {
		FieldStruct params = new FieldStruct();
		return request(ReplCommand.readProfilePartii, params);
	}

	@SneakyThrows
	RefreshableView readReklamacjeCentralne(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readReklamacjeCentralne, params);
	}

	@SneakyThrows
	RefreshableView readKolejnyHarmWpis(CalendarDate zmiana, int odHarmId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdHarmId", odHarmId);
		return requestView(ReplCommand.readKolejnyHarmWpis, params);
	}

	/**
	 * readHarmCeny has no Zmiana field; only HarmId and OdTowId are sent.
	 */
	@SneakyThrows
	FieldAccessor readHarmCeny(int harmId, int odTowId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("HarmId", harmId);
		params.setInteger("OdTowId", odTowId);
		return request(ReplCommand.readHarmCeny, params);
	}

	@SneakyThrows
	RefreshableView readCentralaCentralKolejnyHarmWpis(CalendarDate zmiana, int odHarmId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("OdHarmId", odHarmId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return requestView(ReplCommand.readCentralaCentralKolejnyHarmWpis, params);
	}

	@SneakyThrows
	FieldAccessor readCentralaCentralHarmCeny(int harmId, int odTowId, ValueList3 nazwyHandlowe) {
		FieldStruct params = new FieldStruct();
		params.setInteger("HarmId", harmId);
		params.setInteger("OdTowId", odTowId);
		params.setTable("NazwyHandlowe", nazwyHandlowe);
		return request(ReplCommand.readCentralaCentralHarmCeny, params);
	}

	@SneakyThrows
	RefreshableView readFormatyKodowWazonych() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readFormatyKodowWazonych, params);
	}

	/**
	 * The three booleans are sent as separate fields, and all three go out even when they are
	 * false.
	 */
	@SneakyThrows
	RefreshableView readWzorceReceptur(boolean recepturyKodowe, boolean recepturyNarzutowe, boolean zestawy) {
		FieldStruct params = new FieldStruct();
		params.setBoolean("RecepturyKodowe", recepturyKodowe);
		params.setBoolean("RecepturyNarzutowe", recepturyNarzutowe);
		params.setBoolean("Zestawy", zestawy);
		return requestView(ReplCommand.readWzorceReceptur, params);
	}

	@SneakyThrows
	RefreshableView readRegulyRabatowe() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readRegulyRabatowe, params);
	}

	/**
	 * sklepId is boxed, so a null value is forwarded to setInteger as it is.
	 */
	@SneakyThrows
	RefreshableView readNoweRegulyRabatowe(CalendarDate zmiana, Integer sklepId) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		params.setInteger("SklepId", sklepId);
		return requestView(ReplCommand.readNoweRegulyRabatowe, params);
	}

	@SneakyThrows
	RefreshableView readTekstyReklamacji() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readTekstyReklamacji, params);
	}

	@SneakyThrows
	RefreshableView readTekstyDokumentow(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readTekstyDokumentow, params);
	}

	@SneakyThrows
	RefreshableView readRegulyPunktowe() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readRegulyPunktowe, params);
	}

	@SneakyThrows
	FieldAccessor readRodzajeStrat(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return request(ReplCommand.readRodzajeStrat, params);
	}

	@SneakyThrows
	FieldAccessor readMarzownik(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return request(ReplCommand.readMarzownik, params);
	}

	@SneakyThrows
	RefreshableView readSkladnikiZestawow(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readSkladnikiZestawow, params);
	}

	@SneakyThrows
	RefreshableView readSzablonyMenu() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readSzablonyMenu, params);
	}

	@SneakyThrows
	RefreshableView readRozliczeniaCentralne(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readRozliczeniaCentralne, params);
	}

	@SneakyThrows
	FieldAccessor readCentralneWyciagiBankowe() {
		FieldStruct params = new FieldStruct();
		return request(ReplCommand.readCentralneWyciagiBankowe, params);
	}

	@SneakyThrows
	RefreshableView readKontrakty(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readKontrakty, params);
	}

	/**
	 * ZPozycjami travels as a field of the readDok command. readPozDok below returns the rows
	 * through requestView instead.
	 */
	@SneakyThrows
	FieldAccessor readDok(int dokId, boolean zPozycjami) {
		FieldStruct params = new FieldStruct();
		params.setInteger("DokId", dokId);
		params.setBoolean("ZPozycjami", zPozycjami);
		return request(ReplCommand.readDok, params);
	}

	@SneakyThrows
	RefreshableView readPozDok(int dokId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("DokId", dokId);
		return requestView(ReplCommand.readPozDok, params);
	}

	@SneakyThrows
	RefreshableView readParagonyZreplikowane(CalendarDate zmiana) {
		FieldStruct params = new FieldStruct();
		params.setDate("Zmiana", zmiana == null ? null : zmiana.toJavaDate());
		return requestView(ReplCommand.readParagonyZreplikowane, params);
	}

	@SneakyThrows
	RefreshableView readPlikiEdi() {
		FieldStruct params = new FieldStruct();
		return requestView(ReplCommand.readPlikiEdi, params);
	}

	/**
	 * pliki goes through toTable, so its first element decides whether a STRUCT or a STRING table
	 * is sent. A null list fails inside toTable before any request; deletePlikiObce does the same.
	 */
	@SneakyThrows
	void deletePlikiEdi(ArrayList pliki) {
		FieldStruct params = new FieldStruct();
		params.setTable("Pliki", toTable(pliki));
		request(ReplCommand.deletePlikiEdi, params);
	}

	@SneakyThrows
	RefreshableView readPlikiObce(String maska) {
		FieldStruct params = new FieldStruct();
		params.setString("Maska", maska);
		return requestView(ReplCommand.readPlikiObce, params);
	}

	@SneakyThrows
	void deletePlikiObce(ArrayList pliki) {
		FieldStruct params = new FieldStruct();
		params.setTable("Pliki", toTable(pliki));
		request(ReplCommand.deletePlikiObce, params);
	}

	/**
	 * wersja is converted with toConfig and nested under Wersja, so a null wersja throws
	 * NullPointerException before anything is sent.
	 */
	@SneakyThrows
	RefreshableView readPlikiUpgradeu(VersionInfo2 wersja) {
		FieldStruct params = new FieldStruct();
		params.setStruct("Wersja", wersja.toConfig());
		return requestView(ReplCommand.readPlikiUpgradeu, params);
	}

	/**
	 * From here on, each send...ZeSklepu method that takes a FieldAccessor forwards it as the
	 * whole parameter structure. It discards the reply unless it is declared to return
	 * FieldAccessor.
	 */
	@SneakyThrows
	void sendMagazynZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendMagazynZeSklepu, record);
	}

	@SneakyThrows
	void sendOplataZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendOplataZeSklepu, record);
	}

	/**
	 * Unlike the record-only senders around it, this one returns the server's reply.
	 */
	@SneakyThrows
	FieldAccessor sendSklepZeSklepu(FieldAccessor record) {
		return request(ReplCommand.sendSklepZeSklepu, record);
	}

	@SneakyThrows
	FieldAccessor readSklepyCentrNaModemach(String nrSeryjny) {
		FieldStruct params = new FieldStruct();
		params.setString("NrSeryjny", nrSeryjny);
		return request(ReplCommand.readSklepyCentrNaModemach, params);
	}

	@SneakyThrows
	void sendUzytkownikaZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendUzytkownikaZeSklepu, record);
	}

	@SneakyThrows
	void sendSklepUzytkownikaZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendSklepUzytkownikaZeSklepu, record);
	}

	@SneakyThrows
	void sendRolaZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendRolaZeSklepu, record);
	}

	@SneakyThrows
	void sendSklepRolaZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendSklepRolaZeSklepu, record);
	}

	@SneakyThrows
	void sendWaluteZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendWaluteZeSklepu, record);
	}

	@SneakyThrows
	void sendSklepWaluteZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendSklepWaluteZeSklepu, record);
	}

	@SneakyThrows
	void sendKaseZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendKaseZeSklepu, record);
	}

	@SneakyThrows
	void sendSklepKaseZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendSklepKaseZeSklepu, record);
	}

	/**
	 * Each table sender from here wraps the caller's ValueList3 under one named key and discards
	 * the reply, unless its return type says otherwise.
	 */
	@SneakyThrows
	void sendPanelZeSklepu(ValueList3 panele) {
		FieldStruct params = new FieldStruct();
		params.setTable("Panele", panele);
		request(ReplCommand.sendPanelZeSklepu, params);
	}

	@SneakyThrows
	void sendKontrahentaZeSklepu(ValueList3 kontrahenci) {
		FieldStruct params = new FieldStruct();
		params.setTable("Kontrahenci", kontrahenci);
		request(ReplCommand.sendKontrahentaZeSklepu, params);
	}

	@SneakyThrows
	void sendNrRejZeSklepu(ValueList3 nrRej) {
		FieldStruct params = new FieldStruct();
		params.setTable("NrRej", nrRej);
		request(ReplCommand.sendNrRejZeSklepu, params);
	}

	/**
	 * The reply passes through DataUtils.toMutable, so the caller gets a FieldStruct it can write
	 * to. Every readLastSklep...Id method does the same.
	 */
	@SneakyThrows
	FieldStruct readLastSklepKontrId(Integer sklepId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		return DataUtils.toMutable(request(ReplCommand.readLastSklepKontrId, params));
	}

	@SneakyThrows
	void sendSklepKontrahentaZeSklepu(ValueList3 kontrahenci) {
		FieldStruct params = new FieldStruct();
		params.setTable("Kontrahenci", kontrahenci);
		request(ReplCommand.sendSklepKontrahentaZeSklepu, params);
	}

	@SneakyThrows
	void sendSklepNrRejZeSklepu(ValueList3 nrRej) {
		FieldStruct params = new FieldStruct();
		params.setTable("NrRej", nrRej);
		request(ReplCommand.sendSklepNrRejZeSklepu, params);
	}

	@SneakyThrows
	void sendKontoLojZeSklepu(ValueList3 kontaLoj) {
		FieldStruct params = new FieldStruct();
		params.setTable("KontaLoj", kontaLoj);
		request(ReplCommand.sendKontoLojZeSklepu, params);
	}

	@SneakyThrows
	void sendZapiszZaleglePowKontLoj() {
		FieldStruct params = new FieldStruct();
		request(ReplCommand.sendZapiszZaleglePowKontLoj, params);
	}

	/**
	 * Sends exactly the same command and empty structure as sendZapiszZaleglePowKontLoj.
	 */
	@SneakyThrows
	void commitKontoLoj() {
		FieldStruct params = new FieldStruct();
		request(ReplCommand.sendZapiszZaleglePowKontLoj, params);
	}

	@SneakyThrows
	FieldStruct readLastSklepKontoId(Integer sklepId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		return DataUtils.toMutable(request(ReplCommand.readLastSklepKontoId, params));
	}

	@SneakyThrows
	void sendSklepKontoLojZeSklepu(ValueList3 kontaLoj) {
		FieldStruct params = new FieldStruct();
		params.setTable("KontaLoj", kontaLoj);
		request(ReplCommand.sendSklepKontoLojZeSklepu, params);
	}

	/**
	 * Koniec is sent with every supplier batch, and the reply is returned to the caller.
	 * sendSupplierBatch below differs: it uses sendDostawceZeSklepu without Koniec and drops its
	 * reply.
	 */
	@SneakyThrows
	FieldAccessor sendSklepDostZeSklepu(boolean koniec, ValueList3 dostawcy) {
		FieldStruct params = new FieldStruct();
		params.setBoolean("Koniec", koniec);
		params.setTable("Dostawcy", dostawcy);
		return request(ReplCommand.sendSklepDostawceZeSklepu, params);
	}

	@SneakyThrows
	void sendSupplierBatch(ValueList3 dostawcy) {
		FieldStruct params = new FieldStruct();
		params.setTable("Dostawcy", dostawcy);
		request(ReplCommand.sendDostawceZeSklepu, params);
	}

	/**
	 * saveShopArticle sends sendSklepArtykulZeSklepu and saveCentralArticle sends
	 * sendArtykulZeSklepu; both pass the record unchanged.
	 */
	@SneakyThrows
	void saveShopArticle(FieldAccessor record) {
		request(ReplCommand.sendSklepArtykulZeSklepu, record);
	}

	@SneakyThrows
	void saveCentralArticle(FieldAccessor record) {
		request(ReplCommand.sendArtykulZeSklepu, record);
	}

	@SneakyThrows
	void sendAssortment(FieldAccessor record) {
		request(ReplCommand.sendAsortymentZeSklepu, record);
	}

	/**
	 * Sends finishAsortymentyZeSklepu with no fields.
	 */
	@SneakyThrows
	void flushAssortments() {
		FieldStruct params = new FieldStruct();
		request(ReplCommand.finishAsortymentyZeSklepu, params);
	}

	@SneakyThrows
	void sendDiscountRule(FieldAccessor record) {
		request(ReplCommand.sendNowaRegulaRabatowaZeSklepu, record);
	}

	@SneakyThrows
	void sendPatternComponents(ValueList3 skladniki) {
		FieldStruct params = new FieldStruct();
		params.setTable("Skladniki", skladniki);
		request(ReplCommand.sendSkladnikiWzorcaZeSklepu, params);
	}

	@SneakyThrows
	void sendGoodsBatch(ValueList3 towary) {
		FieldStruct params = new FieldStruct();
		params.setTable("Towary", towary);
		request(ReplCommand.sendTowarZeSklepuPelneDane, params);
	}

	/**
	 * The command is sendZaleglePowiazaniaOpakowanZeSklepu with no fields, whatever the method
	 * name suggests.
	 */
	@SneakyThrows
	void commitGoods() {
		FieldStruct params = new FieldStruct();
		request(ReplCommand.sendZaleglePowiazaniaOpakowanZeSklepu, params);
	}

	/**
	 * Same command and Towary key as saveSklepTowarPelne further down.
	 */
	@SneakyThrows
	void sendShopGoodsBatch(ValueList3 towary) {
		FieldStruct params = new FieldStruct();
		params.setTable("Towary", towary);
		request(ReplCommand.sendSklepTowarZeSklepuPelneDane, params);
	}

	@SneakyThrows
	FieldStruct readLastSklepTowId(Integer sklepId) {
		FieldStruct params = new FieldStruct();
		params.setInteger("SklepId", sklepId);
		return DataUtils.toMutable(request(ReplCommand.readLastSklepTowId, params));
	}

	/**
	 * Uses sendTowarZeSklepuTylkoIstw. The same Towary key also serves the
	 * sendTowarZeSklepuPelneDane and sendTowarZeSklepuTylkoCeny senders.
	 */
	@SneakyThrows
	void sendGoodsStockBatch(ValueList3 towary) {
		FieldStruct params = new FieldStruct();
		params.setTable("Towary", towary);
		request(ReplCommand.sendTowarZeSklepuTylkoIstw, params);
	}

	@SneakyThrows
	void sendTowarZeSklepuTylkoCeny(ValueList3 towary) {
		FieldStruct params = new FieldStruct();
		params.setTable("Towary", towary);
		request(ReplCommand.sendTowarZeSklepuTylkoCeny, params);
	}

	@SneakyThrows
	void sendGrupaAkcyzowaZeSklepu(ValueList3 grupyAkcyzowe) {
		FieldStruct params = new FieldStruct();
		params.setTable("GrupyAkcyzowe", grupyAkcyzowe);
		request(ReplCommand.sendGrupaAkcyzowaZeSklepu, params);
	}

	/**
	 * The reply is returned here, whereas sendPozDokZeSklepu and sendKoniecDokZeSklepu drop
	 * theirs.
	 */
	@SneakyThrows
	FieldAccessor sendDokumentZeSklepu(FieldAccessor record) {
		return request(ReplCommand.sendDokumentZeSklepu, record);
	}

	@SneakyThrows
	void sendPozDokZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendPozDokZeSklepu, record);
	}

	@SneakyThrows
	void sendKoniecDokZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendKoniecDokZeSklepu, record);
	}

	/**
	 * The Blad flag and the Tresc text go out together, and the reply is discarded.
	 */
	@SneakyThrows
	void sendMessage(boolean blad, String tresc) {
		FieldStruct params = new FieldStruct();
		params.setBoolean("Blad", blad);
		params.setString("Tresc", tresc);
		request(ReplCommand.sendMessage, params);
	}

	/**
	 * Keyed by NrSeryjny, like readLastSklepParId, rather than by SklepId as readLastSklepKontrId,
	 * readLastSklepKontoId and readLastSklepTowId are.
	 */
	@SneakyThrows
	FieldStruct readLastSklepDokId(String nrSeryjny) {
		FieldStruct params = new FieldStruct();
		params.setString("NrSeryjny", nrSeryjny);
		return DataUtils.toMutable(request(ReplCommand.readLastSklepDokId, params));
	}

	@SneakyThrows
	void saveSklepTowarPelne(ValueList3 towary) {
		FieldStruct params = new FieldStruct();
		params.setTable("Towary", towary);
		request(ReplCommand.sendSklepTowarZeSklepuPelneDane, params);
	}

	/**
	 * sendSklepDokumentZeSklepu and sendSklepPozDokZeSklepu both return the reply.
	 * sendSklepKoniecDokZeSklepu below sends sendKoniecSklepDokZeSklepu, whose word order differs
	 * from the method name.
	 */
	@SneakyThrows
	FieldAccessor sendSklepDokumentZeSklepu(FieldAccessor record) {
		return request(ReplCommand.sendSklepDokumentZeSklepu, record);
	}

	@SneakyThrows
	FieldAccessor sendSklepPozDokZeSklepu(FieldAccessor record) {
		return request(ReplCommand.sendSklepPozDokZeSklepu, record);
	}

	@SneakyThrows
	void sendSklepKoniecDokZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendKoniecSklepDokZeSklepu, record);
	}

	/**
	 * sendParagonZeSklepu discards the reply, while sendSklepParagonZeSklepu below returns it.
	 */
	@SneakyThrows
	void sendParagonZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendParagonZeSklepu, record);
	}

	@SneakyThrows
	FieldStruct readLastSklepParId(String nrSeryjny) {
		FieldStruct params = new FieldStruct();
		params.setString("NrSeryjny", nrSeryjny);
		return DataUtils.toMutable(request(ReplCommand.readLastSklepParId, params));
	}

	@SneakyThrows
	FieldAccessor sendSklepParagonZeSklepu(FieldAccessor record) {
		return request(ReplCommand.sendSklepParagonZeSklepu, record);
	}

	/**
	 * Of the three PrtMagDuza senders, the first and the last pass a record as the whole structure
	 * and drop the reply. The middle one wraps RozPrtMag as a table and returns the reply.
	 */
	@SneakyThrows
	void sendPrtMagDuzaZeSklepuPoczatek(FieldAccessor record) {
		request(ReplCommand.sendPrtMagDuzaZeSklepuPoczatek, record);
	}

	@SneakyThrows
	FieldAccessor sendPrtMagDuzaZeSklepuRozliczenia(ValueList3 rozPrtMag) {
		FieldStruct params = new FieldStruct();
		params.setTable("RozPrtMag", rozPrtMag);
		return request(ReplCommand.sendPrtMagDuzaZeSklepuRozliczenia, params);
	}

	@SneakyThrows
	void sendPrtMagDuzaZeSklepuKoniec(FieldAccessor record) {
		request(ReplCommand.sendPrtMagDuzaZeSklepuKoniec, record);
	}

	/**
	 * Returns the reply, while sendSklepPrtMagZeSklepu below drops it, although both use the
	 * PrtMag key.
	 */
	@SneakyThrows
	FieldAccessor sendPrtMagZeSklepu(ValueList3 prtMag) {
		FieldStruct params = new FieldStruct();
		params.setTable("PrtMag", prtMag);
		return request(ReplCommand.sendPrtMagZeSklepu, params);
	}

	/**
	 * Both bounds follow the shared date rule: a null bound goes out as a null date.
	 */
	@SneakyThrows
	FieldAccessor readIloscRozPrtMag(CalendarDate odDaty, CalendarDate doDaty) {
		FieldStruct params = new FieldStruct();
		params.setDate("OdDaty", odDaty == null ? null : odDaty.toJavaDate());
		params.setDate("DoDaty", doDaty == null ? null : doDaty.toJavaDate());
		return request(ReplCommand.readIloscRozPrtMag, params);
	}

	@SneakyThrows
	void sendSklepPrtMagZeSklepu(ValueList3 prtMag) {
		FieldStruct params = new FieldStruct();
		params.setTable("PrtMag", prtMag);
		request(ReplCommand.sendSklepPrtMagZeSklepu, params);
	}

	/**
	 * Sends sendSklepDzienRozlZeSklepu, a different command from the one used by
	 * sendSklepDzienRozl further down, which is sendDzienRozlZeSklepuPoczatek.
	 */
	@SneakyThrows
	void sendSklepDzienRozlZeSklepu(FieldAccessor record) {
		request(ReplCommand.sendSklepDzienRozlZeSklepu, record);
	}

	/**
	 * The StanPrtMag rows are wrapped as one table, and the reply is dropped.
	 */
	@SneakyThrows
	void sendDzienRozlZeSklepuStanPrtMag(ValueList3 stanPrtMag) {
		FieldStruct params = new FieldStruct();
		params.setTable("StanPrtMag", stanPrtMag);
		request(ReplCommand.sendDzienRozlZeSklepuStanPrtMag, params);
	}

	/**
	 * Uses sendDzienRozlZeSklepuKoniec, whose name lacks the Sklep carried by the method name.
	 */
	@SneakyThrows
	void sendSklepDzienRozlZeSklepuKoniec(FieldAccessor record) {
		request(ReplCommand.sendDzienRozlZeSklepuKoniec, record);
	}

	/**
	 * Sends sendDzienRozlZeSklepuPoczatek with the record as the whole structure.
	 */
	@SneakyThrows
	void sendSklepDzienRozl(FieldAccessor record) {
		request(ReplCommand.sendDzienRozlZeSklepuPoczatek, record);
	}

	/**
	 * Wraps the RapWartPocz table, and the reply is dropped.
	 */
	@SneakyThrows
	void sendRapWartPoczZeSklepu(ValueList3 rapWartPocz) {
		FieldStruct params = new FieldStruct();
		params.setTable("RapWartPocz", rapWartPocz);
		request(ReplCommand.sendRapWartPoczZeSklepu, params);
	}

	/**
	 * These two methods differ only in the command; both send the record itself and drop the
	 * reply.
	 */
	@SneakyThrows
	void sendNaZakonczenieEksportu(FieldAccessor record) {
		request(ReplCommand.sendNaZakonczenieEksportu, record);
	}

	@SneakyThrows
	void sendNaZakonczenieEksportuCentralaCentral(FieldAccessor record) {
		request(ReplCommand.sendNaZakonczenieEksportuCentralaCentral, record);
	}

	/**
	 * sendPlikEdi and sendPlikObcy both hand the server's reply back to the caller.
	 */
	@SneakyThrows
	FieldAccessor sendPlikEdi(FieldAccessor record) {
		return request(ReplCommand.sendPlikEdi, record);
	}

	@SneakyThrows
	FieldAccessor sendPlikObcy(FieldAccessor record) {
		return request(ReplCommand.sendPlikObcy, record);
	}
}
