package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.ImportService;
import pl.com.galnolix.businfo.Manufacturer;

/**
 * Dostawca informacji o firmach z zewnętrznego serwisu GUSowskiego REGON.
 */
public class GusService implements ImportService {

    /**
     * Klient servicesów do backendu REGONu.
     */
    final BirSoapClient client;

    /**
     * Parametry usługi z konfiguracji.
     */
    final SectionParams settings;

    /**
     * Logger propagowany z warstw wyżej.
     */
    final Logger2 logger;

    /**
     * Tworzy usługę GUS z podaną konfiguracją, loggerem propagowanym z warstw wyżej,
     * daystrybutorem posłańca eksportującego XML do Jawy i obiektem {@link Manufacturer}.
     *
     * @param params Parametry serwisu.
     * @param parentLogger Logger z warstw wyżej.
     * @param factory Dostarczyciel obiektu posłańca eksportującego XML do Jawy.
     * @param info Producent, od którego zależy domyślny klucz, gdy w konfiguracji
     *             brak ustawienia GUS_Token.
     */
    public GusService(SectionParams params, Logger2 parentLogger,
                      XmlExporterProvider factory, Manufacturer info)
        throws CustomerInfoException {

            settings = params;
            // The service logger and the HTTP logger below are separate children with the same
            // name.
            logger = LoggerFactory.createChildLogger("BIG", parentLogger);
            String token = settings.getStringOr(
                "GUS_Token", // NON-NLS
                ""
            );
            // without a configured token the default key depends on the manufacturer
            if (token.isEmpty()) {
                switch (info) {
                    case Galnolix: {
                        token = "GUS_KEY_PLACEHOLDER_A";
                        break;
                    }
                    case Aldelin: {
                        token = "GUS_KEY_PLACEHOLDER_B";
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            Logger2 httpLogger = LoggerFactory.createChildLogger("BIG", parentLogger);

            // Timeouts are in milliseconds: 5 s to connect and 15 s to read; empty keystore
            // settings are passed.
            client = new BirSoapClient(
                5 * 1000,
                15 * 1000,
                "",
                "",
                "",
                httpLogger,
                token,
                factory);
    }

    //region ImportService
    @Override
    public String getName() {
        return "TBIGusService"; // NON-NLS
    }

    @Override
    public String getDescription() {
        return "GUS"; // NON-NLS
    }

    @Override
    public void close() {
    }

    @Override
    public CustomerLookup getLookup() {
        // A new provider per call; all providers share this service's single SOAP client and its
        // session id.
        return new ReportProvider(this);
    }
    //endregion
}
