/*
 * Builds exchange sessions: a DatabaseDataSource for direct database access, a
 * DataExchangePcm72DataSource over either ChainOperations or a store-chain server connection with
 * optional SSL, or a DataExchangeFormatPcm72 session. Most factories read their switches from
 * SectionParams or ConfigStore5 and pass them by position to long constructors, so the argument
 * order must match those constructors exactly. createSessionFor picks the callback route or the
 * database route and wraps the result in ServiceExportHandler. The counter-mode helpers convert
 * between RemoteCounterMode and its stored letters.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Fabryka sesji wymiany danych z Pcm72.
 */
public class ExchangeFactory {

    /**
     * Passes each caller switch straight through to DataExchangeFormatPcm72, unlike
     * createBufferedSession, which fixes several of them.
     */
    public static Session2 createLocalSession(
        SectionParams sharedCacheConfig,
        SectionParams accountNumberConfig,
        Logger2 logger,
        int imaginationRegisterNumber,
        Counter[] illiquiad,
        PcmExchange client,
        boolean bufferedWrite,
        Integer shopNumber,
        boolean independentPricesForShops,
        boolean getFromDbNextInDay,
        boolean zapisDoParagonu,
        boolean printStockQuantity,
        boolean zostawDokWedrujacy,
        String logoPath,
        int[] kantoryEw,
        boolean lotAutoClearFifo,
        boolean szukajNajnowszejPartiiWgKoduTowaru
    )
    throws ConfigException6 {

        // The literal false in the eighth position is the slot that createBufferedSession sets to
        // true. It is the only argument here not taken from a parameter.
        return new DataExchangeFormatPcm72(sharedCacheConfig, accountNumberConfig, logger, imaginationRegisterNumber,
            illiquiad, client,
            bufferedWrite, false, shopNumber, independentPricesForShops, getFromDbNextInDay, zapisDoParagonu, printStockQuantity, zostawDokWedrujacy, logoPath, kantoryEw, lotAutoClearFifo, szukajNajnowszejPartiiWgKoduTowaru);
    }


    /**
     * Buffered variant: it takes fewer switches and forces the rest, then sets export of pending
     * documents on the new object before returning it.
     */
    public static Session2 createBufferedSession(SectionParams sharedCacheConfig, SectionParams accountNumberConfig, Logger2 logger, int imaginationRegisterNumber,
                                                 Counter[] illiquiad, final PcmExchange client, Integer shopNumber, boolean independentPricesForShops, boolean exportPendingDocuments, boolean getFromDbNextInDay, boolean zapisDoParagonu, String logoPath, final int[] kantoryEw) throws ConfigException6 {
        // Compared with createLocalSession, bufferedWrite is false and the eighth slot is true.
        // printStockQuantity, zostawDokWedrujacy, lotAutoClearFifo and
        // szukajNajnowszejPartiiWgKoduTowaru are all passed as false.
        DataExchangeFormatPcm72 res =
            new DataExchangeFormatPcm72(sharedCacheConfig, accountNumberConfig, logger, imaginationRegisterNumber, illiquiad, client, false, true,
                shopNumber, independentPricesForShops, getFromDbNextInDay, zapisDoParagonu, false, false, logoPath, kantoryEw, false, false
            );
        // res is kept as DataExchangeFormatPcm72 so that setExportPending can be called before it
        // is returned as Session2.
        res.setExportPending(exportPendingDocuments);
        return res;
    }

    /**
     * Przy remoteCounter lub Pcm72ViaRemoteServer=Y sesja idzie przez serwer, w przeciwnym razie bezposrednio do bazy.
     */
    public static Session2 createSessionFor(final ExportContext sharedCacheConfig, boolean remoteCounter, String userAccount, String userPassword) throws ConfigException6, ConfigException2, ShiftException {
        // Only the letter Y, in either case, selects the server route from configuration. Any
        // other text, such as YES, leaves bufferedWrite false.
        boolean bufferedWrite = sharedCacheConfig.getConfig().getString("Pcm72ViaRemoteServer").equalsIgnoreCase("Y");

        PcmExchange client = null;
        // A remote counter forces the server route whatever the configured value, so with
        // remoteCounter true the database branch is never taken.
        if (remoteCounter) bufferedWrite = true;

        if (bufferedWrite) {
            // remoteCounter is passed as autoOpenSession and no ExchangeCallback is given. The
            // database count is used as the register number argument.
            client = createCallbackSession(MainApplication.getChainOperations(), MainApplication.getDatabase().getCount(), remoteCounter, userAccount, userPassword, null);
        } else {
            // Direct route: the context's own config section and logger go to createRemoteSession,
            // which builds a DatabaseDataSource in Online mode.
            client = createRemoteSession(MainApplication.getDatabase().getCount(), sharedCacheConfig.getConfig(), sharedCacheConfig.getLogger(), MainApplication.getVersionInfo());
        }

        // Both routes end in the same wrapper, so callers always get a ServiceExportHandler around
        // whichever client was built.
        return new ServiceExportHandler(
            sharedCacheConfig, client
        );
    }

    /**
     * Reads every switch from one configuration section and builds a DatabaseDataSource fixed to
     * Online mode.
     */
    public static PcmExchange createRemoteSession(int imaginationRegisterNumber, SectionParams sharedCacheConfig, Logger2 logger, VersionInfo2 clientInfo) throws ConfigException6, ConfigException2 {
        boolean pcm72RemoteStock = sharedCacheConfig.getBooleanOr("Pcm72RemoteStock", false);
        // The counter mode is parsed only to feed the combined remote argument below. Its default
        // N parses to BRAK.
        final RemoteCounterMode pcm72RemoteCounter = parseCounterMode(sharedCacheConfig.getStringOr("Pcm72RemoteCounter", "N"));
        // IsLotAutoClearFifo defaults to true, while SzukajNajnowszejPartiiWgKoduTowaru defaults
        // to false.
        final boolean lotAutoClearFifo=sharedCacheConfig.getBooleanOr("IsLotAutoClearFifo", true);
        final boolean szukajNajnowszejPartiiWgKoduTowaru=sharedCacheConfig.getBooleanOr("SzukajNajnowszejPartiiWgKoduTowaru",false);
        // The remote argument is true when remote stock is on or any counter mode other than BRAK
        // is set. For example, Pcm72RemoteStock false with Pcm72RemoteCounter Y_NO_RECEIPT gives
        // BEZ_PARAGONOW, so the argument is true.
        return new DatabaseDataSource(
            ReceiptMode3.Online,
            sharedCacheConfig.getString("Drivers"),
            sharedCacheConfig.getString("UserName"),
            sharedCacheConfig.getString("ConnectString"),
            sharedCacheConfig.getString("SerialNo"),
            logger,
            imaginationRegisterNumber,
            sharedCacheConfig.getBooleanOr("PCM72_IndependentPricesForShops", false),
            sharedCacheConfig.getBooleanOr("PCM72_GetFromDbNextInDay", true),
            clientInfo,
            sharedCacheConfig.getBooleanOr("PCM72_ZapisDoParagon", false),
            sharedCacheConfig.getBooleanOr("Pcm72PrintStockQuantity", false),
            false,
            false,
            false,
            (pcm72RemoteStock || pcm72RemoteCounter != RemoteCounterMode.BRAK),
            sharedCacheConfig.getBooleanOr("PCM72_ZostawDokWedrujacy", true),
            lotAutoClearFifo,
            sharedCacheConfig.getBooleanOr("PCM72_IndependentPricesForCountries", false), /* czy ceny kazdego kraju sa niezalezne */
            true,
            sharedCacheConfig.getBooleanOr("PCM72_ObslugaFlagiWZapisie", false),
            sharedCacheConfig.getBooleanOr("PCM72_TylkoStaliKlienciDlaFranszyzowych", false),
            sharedCacheConfig.getBooleanOr("PCM72_NowySposobZapisuParagonuDoPcm", false),
            false,
            szukajNajnowszejPartiiWgKoduTowaru
        );
    }

    /**
     * Does the same reads as createRemoteSession, with these differences: the receipt mode comes
     * from the caller, PCM72_ZapisDoParagon and Pcm72PrintStockQuantity are not read and are
     * passed as false, and autoOpenSession and workOffline fill slots that createRemoteSession
     * sets to false.
     */
    public static PcmExchange createRemoteSessionWithMode(int imaginationRegisterNumber, SectionParams sharedCacheConfig, Logger2 logger, ReceiptMode3 mode, VersionInfo2 clientInfo, final boolean autoOpenSession, final boolean workOffline) throws ConfigException6, ConfigException2 {

        boolean pcm72RemoteStock = sharedCacheConfig.getBooleanOr("Pcm72RemoteStock", false);
        final RemoteCounterMode pcm72RemoteCounter = parseCounterMode(sharedCacheConfig.getStringOr("Pcm72RemoteCounter", "N"));
        final boolean lotAutoClearFifo=sharedCacheConfig.getBooleanOr("IsLotAutoClearFifo", true);
        final boolean szukajNajnowszejPartiiWgKoduTowaru=sharedCacheConfig.getBooleanOr("SzukajNajnowszejPartiiWgKoduTowaru",false);
        return new DatabaseDataSource(
            mode,
            sharedCacheConfig.getString("Drivers"),
            sharedCacheConfig.getString("UserName"),
            sharedCacheConfig.getString("ConnectString"),
            sharedCacheConfig.getString("SerialNo"),
            logger,
            imaginationRegisterNumber,
            sharedCacheConfig.getBooleanOr("PCM72_IndependentPricesForShops", false),
            sharedCacheConfig.getBooleanOr("PCM72_GetFromDbNextInDay", true),
            clientInfo,
            false,
            false,
            autoOpenSession,
            false,
            false,
            (pcm72RemoteStock || pcm72RemoteCounter != RemoteCounterMode.BRAK),
            sharedCacheConfig.getBooleanOr("PCM72_ZostawDokWedrujacy", true),
            lotAutoClearFifo,
            sharedCacheConfig.getBooleanOr("PCM72_IndependentPricesForCountries", false), /* czy ceny kazdego kraju sa niezalezne */
            true,
            sharedCacheConfig.getBooleanOr("PCM72_ObslugaFlagiWZapisie", false),
            sharedCacheConfig.getBooleanOr("PCM72_TylkoStaliKlienciDlaFranszyzowych", false),
            sharedCacheConfig.getBooleanOr("PCM72_NowySposobZapisuParagonuDoPcm", false),
            workOffline,
            szukajNajnowszejPartiiWgKoduTowaru
        );
    }

    /**
     * Connects to the host and port in the StoreChainServer section. It uses an SSL session when
     * all four Authorization values are present and a plain session otherwise, then applies the
     * offline and read-only setters to the result.
     */
    public static PcmExchange createStoreChainSession(
        int imaginationRegisterNumber, ReceiptMode3 mode, final ConfigStore5 config, Logger2 logger, final boolean workOffline, final boolean autoOpenSession) throws ConfigException6, ConfigException2 {

        final String SECTION = "StoreChainServer";
        // ServerResource defaults to Pcm72 and passes through MainApplication.getSecurityProvider
        // before it is used as the session resource.
        final String resource = MainApplication.getSecurityProvider(config.getStringOr(SECTION, "ServerResource", "Pcm72"));
        // Compression goes only to the plain session; the SSL branch does not take this flag.
        final boolean compress = config.getBooleanOr(SECTION, "TransmissionCompressed", false);
        final boolean json = config.getBooleanOr(SECTION, "UseJsonFormat", false);
        String clientCertificate = "";
        String password = "";
        String trustedRepository = "";
        String trustedRepositoryPassword = "";

        // Any Throwable raised while reading or decrypting is rethrown as ConfigException6 with
        // the original as cause, so callers see one checked type.
        try {
            clientCertificate = config.getStringOr("Authorization", "ClientCertificate", "");
            // Both passwords are decrypted with Crypto.decryptText, with
            // StoreChainServerCommands.certificatesName as the second argument.
            password = Crypto.decryptText(config.getStringOr("Authorization", "ClientCertificatePassword", ""), StoreChainServerCommands.certificatesName);
            trustedRepository = config.getStringOr("Authorization", "TrustedRepository", "");
            trustedRepositoryPassword = Crypto.decryptText(config.getStringOr("Authorization", "TrustedRepositoryPassword", ""), StoreChainServerCommands.certificatesName);
        } catch (Throwable t) {
            throw new ConfigException6("Blad podczas odczytu kluczy SSL: " + t.getMessage(), t);
        }

        DataExchangePcm72DataSource client = null;
        // SSL is chosen only when all four strings are non-empty. A certificate without its
        // password, for instance, falls back to the plain session.
        if (clientCertificate.length() > 0 && password.length() > 0 && trustedRepository.length() > 0 && trustedRepositoryPassword.length() > 0) {
            // ServerTimeout defaults to 60 seconds-agnostic units read from config. The trailing
            // false, two empty strings and null stand where createStoreChainOnlineSession passes
            // workOffline and the user credentials.
            client = new DataExchangePcm72DataSource(
                PosSessionFactory.createSessionFull(config.getString(SECTION, "ServerIP"), config.getInt(SECTION, "ServerPortNumber"), logger, resource,
                    clientCertificate, password, trustedRepository, trustedRepositoryPassword, config.getIntOr(SECTION, "ServerTimeout", 60), MainApplication.getVersionInfo(), json, "Pos72Premium"),
                imaginationRegisterNumber,
                mode,
                MainApplication.getVersionInfo().getParts(),
                MainApplication.getProgramDescription(),
                false,
                "",
                "",
                null
            );
        } else {
            client = new DataExchangePcm72DataSource(
                PosSessionFactory.createSessionWithSuffix(config.getString(SECTION, "ServerIP"), config.getInt(SECTION, "ServerPortNumber"), logger, resource,
                    config.getIntOr(SECTION, "ServerTimeout", 60), compress, MainApplication.getVersionInfo(), "Pos72Premium", json),
                imaginationRegisterNumber,
                mode,
                MainApplication.getVersionInfo().getParts(),
                MainApplication.getProgramDescription(),
                false,
                "",
                "",
                null
            );
        }

        // These setters run after either branch, so SSL and plain clients get the same settings.
        client.setOfflineMode(workOffline);
        client.setReadOnly(autoOpenSession);
        return client;
    }

    /**
     * Sesja przez serwer sieci sklepow; gdy skonfigurowano certyfikaty, polaczenie uzywa SSL.
     */
    public static PcmExchange createStoreChainOnlineSession(int imaginationRegisterNumber, final ConfigStore5 config, Logger2 logger, final boolean workOffline, String userAccount, String userPassword) throws ConfigException6, ConfigException2 {

        // Unlike createStoreChainSession, ServerResource is read with getString and no default.
        final String SECTION = "StoreChainServer";
        final String resource = MainApplication.getSecurityProvider(config.getString(SECTION, "ServerResource"));
        final boolean compress = config.getBooleanOr(SECTION, "TransmissionCompressed", false);
        final boolean json = config.getBooleanOr(SECTION, "UseJsonFormat", false);
        String clientCertificate = "";
        String password = "";
        String trustedRepository = "";
        String trustedRepositoryPassword = "";

        try {
            clientCertificate = config.getStringOr("Authorization", "ClientCertificate", "");
            password = Crypto.decryptText(config.getStringOr("Authorization", "ClientCertificatePassword", ""), StoreChainServerCommands.certificatesName);
            trustedRepository = config.getStringOr("Authorization", "TrustedRepository", "");
            trustedRepositoryPassword = Crypto.decryptText(config.getStringOr("Authorization", "TrustedRepositoryPassword", ""), StoreChainServerCommands.certificatesName);
        } catch (Throwable t) {
            throw new ConfigException6("Blad podczas odczytu kluczy SSL: " + t.getMessage(), t);
        }

        DataExchangePcm72DataSource client = null;
        // Uses the same all-four rule for SSL as createStoreChainSession.
        if (clientCertificate.length() > 0 && password.length() > 0 && trustedRepository.length() > 0 && trustedRepositoryPassword.length() > 0) {
            // The receipt mode is fixed to Online. workOffline and the user account and password
            // go into the constructor instead of later setters.
            client = new DataExchangePcm72DataSource(
                PosSessionFactory.createSessionFull(config.getString(SECTION, "ServerIP"), config.getInt(SECTION, "ServerPortNumber"), logger, resource,
                    clientCertificate, password, trustedRepository, trustedRepositoryPassword, config.getIntOr(SECTION, "ServerTimeout", 60), MainApplication.getVersionInfo(), json, "Pos72Online"),
                imaginationRegisterNumber,
                ReceiptMode3.Online,
                MainApplication.getVersionInfo().getParts(),
                MainApplication.getProgramDescription(),
                workOffline,
                userAccount,
                userPassword,
                null
            );
        } else {
            client = new DataExchangePcm72DataSource(
                PosSessionFactory.createSessionWithSuffix(config.getString(SECTION, "ServerIP"), config.getInt(SECTION, "ServerPortNumber"), logger, resource,
                    config.getIntOr(SECTION, "ServerTimeout", 60), compress, MainApplication.getVersionInfo(), "Pos72Online", json),
                imaginationRegisterNumber,
                ReceiptMode3.Online,
                MainApplication.getVersionInfo().getParts(),
                MainApplication.getProgramDescription(),
                workOffline,
                userAccount,
                userPassword,
                null
            );
        }

        return client;
    }

    /**
     * Wraps the given ChainOperations directly instead of opening a network session.
     * createSessionFor passes a null callback here.
     */
    public static PcmExchange createCallbackSession(ChainOperations server, int imaginationRegisterNumber, final boolean autoOpenSession, String userAccount, String userPassword, final ExchangeCallback callback) throws ShiftException {
        return new DataExchangePcm72DataSource(
            server,
            imaginationRegisterNumber,
            ReceiptMode3.Online,
            MainApplication.getVersionInfo().getParts(),
            MainApplication.getProgramDescription(),
            autoOpenSession,
            userAccount,
            userPassword,
            callback
        );
    }

    /**
     * Odczytuje tryb licznika zdalnego z konfiguracji.
     */
    public static RemoteCounterMode readCounterMode(ConfigStore5 config) {
        // Reads from the ExchangeEngine section; the default N parses to BRAK.
        return parseCounterMode(config.getStringOr("ExchangeEngine", "Pcm72RemoteCounter", "N"));
    }

    /** Mapuje wartosc z konfiguracji na {@link RemoteCounterMode}; nieznane wartosci daja BRAK. */
    public static RemoteCounterMode parseCounterMode(final String value) {
        // Matching ignores case, so n, Y and y_no_receipt are all accepted. value must not be
        // null, because equalsIgnoreCase is called on it. For example, Yes matches nothing and
        // stays BRAK.
        RemoteCounterMode mode = RemoteCounterMode.BRAK;
        if (value.equalsIgnoreCase("n")) mode = RemoteCounterMode.BRAK;
        else if (value.equalsIgnoreCase("y")) mode = RemoteCounterMode.PELNA;
        else if (value.equalsIgnoreCase("y_no_receipt")) mode = RemoteCounterMode.BEZ_PARAGONOW;
        return mode;
    }

    /**
     * Zapisuje tryb licznika zdalnego w konfiguracji.
     */
    public static void saveCounterMode(ConfigStore5 config, RemoteCounterMode mode) throws ConfigException6, ConfigException2 {
        // Writes the uppercase forms that parseCounterMode accepts, so a saved mode reads back
        // unchanged. For a non-null mode the switch covers all three constants, so the initial Y
        // is always replaced.
        String value = "Y";
        switch (mode) {
            case BEZ_PARAGONOW: { value = "Y_NO_RECEIPT"; break; }
            case BRAK: { value = "N"; break; }
            case PELNA: { value = "Y"; break; }
        }
        config.setString("ExchangeEngine", "Pcm72RemoteCounter", value);
    }

    /** Czyta flage Pcm72RemoteStock z konfiguracji. */
    public static boolean readRemoteStock(ConfigStore5 config) {
        // Reads from the ExchangeEngine section, with false as the default.
        return config.getBooleanOr("ExchangeEngine", "Pcm72RemoteStock", false);
    }

    /** Zapisuje flage Pcm72RemoteStock w konfiguracji. */
    public static void saveRemoteStock(ConfigStore5 config, boolean value) throws ConfigException6, ConfigException2 {
        config.setBoolean("ExchangeEngine", "Pcm72RemoteStock", value);
    }

}
