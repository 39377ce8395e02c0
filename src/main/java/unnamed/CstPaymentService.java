/*
 * Payment service for CSTicket points, which checks its configuration, builds a CstDatabase and
 * creates a CsTicketTransactionHandler per payment. The database connects lazily, and close
 * disconnects it.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.cashierevents.Receipt2;

class CstPaymentService implements CardReader2 {

    final SectionParams config;
    final Logger2 logger;
    final FiscalPrinter2 paymentCallback;

    /**
     * Required configuration value; an empty value aborts construction.
     */
    private String placeName;

    /**
     * Built in the constructor but not connected until CstDatabase.connect is first called.
     */
    public CstDatabase database;

    /**
     * Nazwa miejsca w bazie CST.
     *
     * @return Nazwa miejsca w bazie CST
     */
    public String getPlaceName() {
        return placeName;
    }

    public CstPaymentService(SectionParams config, Logger2 logger,
            FiscalPrinter2 paymentCallback, Receipt2 receipt) throws ServiceException7 {
        this.config = config;
        this.logger = LoggerFactory.createChildLogger("CST", logger);
        this.paymentCallback = paymentCallback;

        // A missing key yields "", so both a missing and an empty CST_NazwaMiejsca are logged and
        // throw ServiceException7.
        placeName = this.config.getStringOr("CST_NazwaMiejsca", "");
        if (placeName.equals("")) {
            String msg = "Brak identyfikatora miejsca w konfiguracji serwisu płatności CSTicket";
            this.logger.log(Level.SEVERE, msg);
            throw new ServiceException7(msg);
        }

        // Defaults apply when the configuration lacks dbConClass or dbConUrl.
        String dbDriver = this.config.getStringOr("dbConClass", "ianywhere.ml.jdbcodbc.IDriver");
        String dbUrl = this.config.getStringOr("dbConUrl", "jdbc:odbc:CSTicket");
        database = new CstDatabase(dbDriver, dbUrl);
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi ui) {
        // Each call returns a new handler sharing this service and its database.
        return new CsTicketTransactionHandler(ui, this);
    }

    @Override
    public void close() {
        database.disconnect();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsRefund() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Płatności punktami CSTicket";
    }

    @Override
    public String getName() {
        return "CSTicket";
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean requiresPin() {
        return false;
    }

    @Override
    public boolean isCashless() {
        return false;
    }
}
