package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

/**
 * Klient JSONowej usługi Białej Listy MF
 */
class WhiteListClient {

    /**
     * Logger parametryzowany.
     */
    final Logger2 logger;

    /**
     * Timeout połączenia.
     */
    final int connectTimeout;

    /**
     * Timeout odczytu dancyh.
     */
    final int readTimeout;

    /**
     * Szablon linku wyszukiwania.
     */
    final String searchUrlTemplate = "https://wl-api.mf.gov.pl/api/search/nip/%s?"; // NON-NLS

    /**
     * Szablon linku zestawienia numeru NIP z numerem rachunku.
     */
    final String bankAccountUrlTemplate = "https://wl-api.mf.gov.pl/api/check/nip/%s/bank-account/";

    //region .ctor

    /**
     * Tworzy klienta z podanymi timeoutami i loggerem.
     *
     * @param connectTimeout Czas timeoutu połączenia.
     * @param readTimeout Czas timeoutu pobierania danych ze strony.
     * @param logger Logger zasilanego serwisu.
     */
    WhiteListClient(int connectTimeout, int readTimeout, Logger2 logger) {

        this.logger = logger;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
    //endregion

    /**
     * Wykonuje zapytanie o status VAT podanego podmiotu.
     *
     * @param nip NIP podmiotu.
     * @return Rezultat wyszukiwania usługi Białej Listy.
     */
    VatStatusResponse searchByNip(String nip) throws IOException {

        // The date parameter is set to today in yyyy-MM-dd form, so the status is checked as of
        // the query day.
        HashMap params = new HashMap();
        params.put( // NON-NLS
            "date", // NON-NLS
            DateFactory.now().format("yyyy-MM-dd")
        );

        JsonObject resp = sendRequest(
            String.format(searchUrlTemplate, nip),
            params
        );

        return new VatStatusResponse(resp);
    }

    /**
     * Wykonuje zapytanie o zestawienie numeru rachunku bankowego z NIPem.
     *
     * @param nip NIP podmiotu.
     * @param bankAccountNo Numer rachunku bankowego do skontrolowania.
     * @return Rezultat zestawienia usługi Białej Listy.
     */
    VatStatusResponse checkBankAccount(String nip, String bankAccountNo) throws IOException {

        // Sent with no parameters; the account number is appended straight after the trailing
        // slash.
        HashMap params = new HashMap();

        JsonObject resp = sendRequest(
            String.format(bankAccountUrlTemplate, nip) + bankAccountNo,
            params
        );

        return new VatStatusResponse(resp);
    }

    /**
     * Nawiązuje podane połączenie i od razu pobiera dane z tej strony.
     *
     * @param straightUpQueryString Adres zapytania bez parametrów.
     * @param args Parametry zapytania.
     * @return Parsowana odpowiedź serwera.
     * @throws IOException Jeżeli wystąpieniu błąd komunikacji.
     */
    private JsonObject sendRequest(String straightUpQueryString, HashMap args)
        throws IOException {

        // assemble query
        StringBuilder query = new StringBuilder();
        int i = 0;
        for (String key : (Set<String>) args.keySet()) {
            query.append(key);
            query.append("=");
            query.append((String) args.get(key));
            i++;
            // Puts "&" between pairs only, e.g. two keys give "a=1&b=2" with no trailing
            // separator.
            if (i < args.size())
                query.append("&"); // NON-NLS
        }
        String fullQueryString = straightUpQueryString
            .concat(query.toString());
        // The full URL, including NIP and account number, is written to the log.
        logger.log(Level.FINEST, fullQueryString);

        // The cast to HttpsURLConnection works only because both templates use https.
        URL url = new URL(fullQueryString);  // HTTPS protocol
        HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();

        try {
            BufferedInputStream in;

            // Error bodies are read and parsed too, so an API error comes back as a response
            // holding "code" instead of an exception.
            if (httpsConnection.getResponseCode() == 200) { // NON-NLS

                in = new BufferedInputStream(httpsConnection.getInputStream());
            } else {

                in = new BufferedInputStream(httpsConnection.getErrorStream());
            }

            String resp = readStream(in);
            logger.log(Level.FINEST, resp);

            return new JsonObject(resp);

        } finally {

            // Runs even on a parse failure, so the connection is always released.
            httpsConnection.disconnect();
        }
    }

    /**
     * Czyta treść strony i zwraca ją w postaci stringa.
     *
     * @param in Stream strony.
     * @return Treść strony.
     * @throws IOException Gdy wystąpi problem z połączeniem.
     */
    private String readStream(InputStream in) throws IOException {

        BufferedReader reader = new BufferedReader(
            new InputStreamReader(in, Charset.forName("UTF-8"))); // NON-NLS

        StringBuilder result = new StringBuilder();
        int c;
        // Reads char by char until end of stream; the whole body is kept in memory.
        while ((c = reader.read()) != -1) {

            result.append((char) c);
        }

        return result.toString();
    }
}
