/*
 * Finds a customer by NIP through the CeidgTokenService client, after stripping the query with the
 * default filter. Only getCustomer returns data; both InfoResult lookups return null.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.InfoResult;

class SearchOnlyProvider implements CustomerLookup {

    private final CeidgTokenService service;

    SearchOnlyProvider(CeidgTokenService service) {
        this.service = service;
    }

    @Override
    public CustomerInfo getCustomer(String query) throws CustomerInfoException {
        String nip = StringUtils.filter(query, StringUtils.DEFAULT_FILTER);

        CeidgCompanyInfo info = service.client.findByNip(nip);

        // Logs only a found company; a null result is returned to the caller without logging.
        if (info != null)
            service.verifier.log(Level.FINEST, info.toString());

        return info;
    }

    @Override
    public InfoResult getResult(String query) {
        return null;
    }

    @Override
    public InfoResult getResultByKeys(String queryString, String keys) {
        return null;
    }
}
