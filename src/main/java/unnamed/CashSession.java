package unnamed;

/**
 * Parametry sesji bezposredniej wymiany danych z baza PCM72, z ktorymi budowany jest
 * CashierClearingService. Argumenty konstruktora ida w kolejnosci, w jakiej podaje je ExchangeFactory.
 */
public class CashSession {

    ReceiptMode3 connectionMode = ReceiptMode3.Online;

    /** Klasa sterownika JDBC (klucz Drivers) */
    String adminLogin = "";

    /** Uzytkownik bazy (klucz UserName) */
    String companyName = "";

    /** Adres polaczenia (klucz ConnectString) */
    String fiscalNumber = "";

    /** Numer seryjny (klucz SerialNo) */
    String keyValue = "";

    Logger2 logger = null;

    /** Ceny niezalezne dla sklepow */
    boolean forceRefresh = false;

    /** Ceny niezalezne dla krajow */
    boolean flag = false;

    boolean debugMode = false;

    /** Numer kolejny w dniu pobierany z bazy */
    boolean autoClear = true;

    boolean allowEdit = true;

    /** Zapis do paragonu */
    boolean enabled = false;

    /** Obsluga flagi w zapisie */
    boolean closed3 = false;

    /** Stany lub licznik zdalny: zmiany stanow ida do wspolnego bufora */
    boolean deviceCheck = false;

    boolean roundingEnabled = true;

    /** Praca offline: kasa uznawana za polaczona */
    boolean autoCommit = false;

    int pendingCount = 0;

    /** Tylko stali klienci dla franszyzowych */
    boolean closedFlag = false;

    boolean dirty = false;

    boolean busy = false;

    int lastStatus = -1;

    boolean cacheEnabled = false;

    boolean useCache = false;

    public CashSession(
        ReceiptMode3 mode,
        String drivers,
        String userName,
        String connectString,
        String serialNo,
        Logger2 logger,
        int registerNumber,
        boolean independentPricesForShops,
        boolean getFromDbNextInDay,
        VersionInfo2 clientInfo,
        boolean zapisDoParagonu,
        boolean printStockQuantity,
        boolean autoOpenSession,
        boolean option14,
        boolean option15,
        boolean remoteStock,
        boolean zostawDokWedrujacy,
        boolean lotAutoClearFifo,
        boolean independentPricesForCountries,
        boolean option20,
        boolean obslugaFlagiWZapisie,
        boolean tylkoStaliKlienciDlaFranszyzowych,
        boolean nowySposobZapisuParagonuDoPcm,
        boolean workOffline,
        boolean szukajNajnowszejPartiiWgKoduTowaru
    ) {
        this.connectionMode = mode;
        this.adminLogin = drivers;
        this.companyName = userName;
        this.fiscalNumber = connectString;
        this.keyValue = serialNo;
        this.logger = logger;
        this.forceRefresh = independentPricesForShops;
        this.autoClear = getFromDbNextInDay;
        this.enabled = zapisDoParagonu;
        this.deviceCheck = remoteStock;
        this.flag = independentPricesForCountries;
        this.roundingEnabled = option20;
        this.closed3 = obslugaFlagiWZapisie;
        this.closedFlag = tylkoStaliKlienciDlaFranszyzowych;
        this.autoCommit = workOffline;
    }
}
