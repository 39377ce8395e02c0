package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.InfoResult;

/**
 * Dostarcza dane firm na drodze rozmowy z serwerami GUSu.
 */
class ReportProvider implements CustomerLookup {

    /**
     * Instancja-matka z połączeniem klienta bazowego do GUS.
     */
    private final GusService gusService;

    /**
     * Tworzy dostawcę raportów dla podanej usługi.
     *
     * @param gusService Połączony z GUS dostawca raportów.
     */
    ReportProvider(GusService gusService) {
        this.gusService = gusService;
    }

    /**
     * Zasila firmę o podanym NIP, @Nullable.
     *
     * @param query Numer NIP firmy do zasilenia.
     */
    @Override
    @SuppressWarnings({
        "ChainedMethodCall",
        "UnnecessaryLocalVariable",
        "LocalVariableNamingConvention", "ConstantConditions"
    })
    public CustomerInfo getCustomer(String query) throws CustomerInfoException {
        // Each lookup opens its own session, so concurrent lookups on the same service would
        // overwrite the shared session id.
        gusService.client.login();
        CustomerInfo queryResult = null;
        try {
        String nip = StringUtils.filter(query, StringUtils.DEFAULT_FILTER);
        SearchResult2 filtrate = gusService.client.searchByNip(nip);
        if (filtrate != null) {
            // getting basic data (also needed for sole proprietorships)
            CustomerInfo searchReport = null;
            GusReportType fullReportCode;

            // getting detailed report code
            if (filtrate.type.equals("F")) { // sole proprietorship

                searchReport = gusService.client.fetchFullReport(
                    filtrate.regon,
                    GusReportType.PublDaneRaportFizycznaOsoba,
                    null
                );
                // SilosID 1 to 4 selects the activity register; any other value means no detailed
                // report.
                switch (filtrate.silosId) { // id wewnetrzne podmiotu GUS

                case 1:
                    fullReportCode = GusReportType.PublDaneRaportDzialalnoscFizycznejCeidg;
                    break;

                case 2:
                    fullReportCode = GusReportType.PublDaneRaportDzialalnoscFizycznejRolnicza;
                    break;

                case 3:
                    fullReportCode = GusReportType.PublDaneRaportDzialalnoscFizycznejPozostala;
                    break;

                case 4:
                    fullReportCode = GusReportType.PublDaneRaportDzialalnoscFizycznejWKrupgn;
                    break;

                default:
                    fullReportCode = null;
                }
            // business entity
            } else if (filtrate.type.equals("P"))
                fullReportCode = GusReportType.PublDaneRaportPrawna;
            else
                fullReportCode = null;

            // getting detailed report
            if (fullReportCode != null)
                queryResult = gusService.client.fetchFullReport(
                    filtrate.regon, fullReportCode, searchReport
                );
        }

        } finally {
            // Runs also when a call above throws, so the session is always closed.
            gusService.client.logout();
        }

        if (queryResult != null)
            gusService.logger.log(Level.FINEST, queryResult.toString());

        return queryResult;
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
