package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.ImportService;
import pl.com.galnolix.businfo.Manufacturer;

/**
 * Dostawca informacji o firmach z rejestru CEIDG (usługa JSON z kluczem dostępu CEIDG_Token).
 */
public class CeidgTokenService implements ImportService {

    /**
     * Klient usługi CEIDG.
     */
    final CeidgClient client;

    /**
     * Logger usługi.
     */
    final Logger2 verifier;

    /**
     * Tworzy usługę CEIDG z kluczem i adresem z sekcji konfiguracji.
     *
     * @param params Parametry serwisu (CEIDG_Token, CEIDG_Url).
     * @param parentLogger Logger z warstw wyżej.
     * @param factory Dostarczyciel eksportera XML danych podmiotu.
     * @param info Producent programu.
     */
    public CeidgTokenService(SectionParams params, Logger2 parentLogger,
                             XmlExporterProvider factory, Manufacturer info)
        throws CustomerInfoException {

        verifier = LoggerFactory.createChildLogger("CEIDG", parentLogger);
        String token = params.getStringOr("CEIDG_Token", ""); // NON-NLS
        String url = params.getStringOr("CEIDG_Url", CeidgClient.DEFAULT_URL); // NON-NLS
        client = new CeidgClient(url, token, 5 * 1000, 15 * 1000, verifier);
    }

    @Override
    public String getName() {
        return "TBICeidgService"; // NON-NLS
    }

    @Override
    public String getDescription() {
        return "CEIDG"; // NON-NLS
    }

    @Override
    public void close() {
    }

    @Override
    public CustomerLookup getLookup() {
        return new SearchOnlyProvider(this);
    }
}
