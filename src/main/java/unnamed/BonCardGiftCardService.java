/*
 * Exposes the BonCard server as a CardTerminal2 that activates, recharges, queries and reverses
 * gift cards. The constructor reads connection settings and builds a BonCardClient. Each operation
 * validates the 20-character code, asks the user for an amount where needed and calls the client.
 * It then turns a nonzero response code into a ResponseException carrying the client's
 * description. Successful activate and recharge return a BasicTransactionInfo whose trace, UUID,
 * auth and processing codes later feed confirm.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;

class BonCardGiftCardService implements CardTerminal2 {

    private Image image = null;
    private final SectionParams params;
    final Logger2 logger;
    final BonCardClient client;
    final boolean useKeyboard;

    BonCardGiftCardService(SectionParams params, Logger2 parentLogger) throws ResponseException {

        this.params = params;
        // This logger is kept on the service, while the client gets a second child logger created
        // below.
        this.logger = LoggerFactory.createChildLogger("BCD", parentLogger);
        String host = this.params.getStringOr("Host_Address", "http://10.10.16.217/GCSWebService.php");
        String tid = this.params.getStringOr("TID", "0");
        String mid = this.params.getStringOr("MID", "0");
        // Timeouts are configured in seconds and handed to the client multiplied by 1000, e.g. 45
        // becomes 45000.
        int connTimeout = 1000 * this.params.getIntOr("ConnectionTimeout", 15);
        int readTimeout = 1000 * this.params.getIntOr("ReadTimeout", 45);
        this.useKeyboard = this.params.getBooleanOr("UseKeyboard", true);

        Logger2 nestedLogger = LoggerFactory.createChildLogger("BCD", parentLogger);
        try {
            client = new BonCardClient(host, tid, mid, connTimeout, readTimeout, nestedLogger);
        } catch (ServiceException2 ex) {
            // A client setup failure is rethrown as ResponseException, so no service instance
            // exists without a client.
            throw new ResponseException("Boncard (karty): nie można zainicjować komunikacji z serwerem.", ex);
        }
    }

    @Override
    public String getName() {
        return "BCDGiftCardsService";
    }

    @Override
    public String getDescription() {
        return "BonCard";
    }

    @Override
    public void close() {
    }

    @Override
    public TransactionInfo activate(NumberParser parser, String code, String additional, String uuid) throws ResponseException {

        try {
            if (code.length() != 20) {
                throw new ResponseException("Zła długość kodu karty");
            }
            // The prompt allows up to 6 characters. A null or zero value stops before any request
            // is sent.
            INumber amount = parser.parseNumber("Podaj wartość", 6, false);
            if (amount == null || amount.isZero()) {
                throw new ServiceException2("Nie podano wartości.");
            }

            // Activation sends the refund request, whose processing code is "030000".
            BonCardResponse response = client.refund(code, amount, additional, uuid);

            CalendarDate expiration = null;
            try {
                // The last four code characters are parsed as yyMM. If parsing fails, the
                // expiration stays null instead of failing the transaction.
                expiration = DateFactory.parseWithPattern("yyMM", code.substring(16, 20));
            } catch (DateException ex) {
            }

            if (response.responseCode != 0) {
                throw new ResponseCodeException(response.responseCode, client.describeResponseCode(response.responseCode));
            }

            // The card number is the first 16 code characters. The reported value is the server's
            // balance when field 63 was present, otherwise the amount entered.
            return new BasicTransactionInfo(code.substring(0, 16), response.balance != null ? response.balance : amount, DateFactory.now(), response.transactionDate, expiration, this.getName(), response.systemTrace, response.requestUuid.toString(), response.authCode, response.processingCode);

        } catch (ResponseCodeException ex) {
            throw new ResponseException(ex.getMessage(), ex);
        } catch (ServiceException2 ex) {
            // Validation and communication failures both surface with the same
            // communication-problem prefix.
            throw new ResponseException("Problem z komunikacją podczas transakcji." + ex.getMessage(), ex);
        }
    }

    @Override
    public TransactionInfo recharge(NumberParser parser, String code, String additional, String uuid) throws ResponseException {

        try {
            if (code.length() != 20) {
                throw new ResponseException("Zła długość kodu karty");
            }
            INumber amount = parser.parseNumber("Podaj wartość", 6, false);
            if (amount == null || amount.isZero()) {
                throw new ServiceException2("Nie podano wartości.");
            }

            // Recharge sends the purchase request, whose processing code is "200000".
            BonCardResponse response = client.purchase(code, amount, additional, uuid);

            CalendarDate expiration = null;
            try {
                expiration = DateFactory.parseWithPattern("yyMM", code.substring(16, 20));
            } catch (DateException ex) {
            }

            if (response.responseCode != 0) {
                throw new ResponseCodeException(response.responseCode, client.describeResponseCode(response.responseCode));
            }

            // Reports the server's amount from field 4 when present, otherwise the amount entered.
            return new BasicTransactionInfo(code.substring(0, 16), response.amount != null ? response.amount : amount, DateFactory.now(), response.transactionDate, expiration, this.getName(), response.systemTrace, response.requestUuid.toString(), response.authCode, response.processingCode);

        } catch (ResponseCodeException ex) {
            throw new ResponseException(ex.getMessage(), ex);
        } catch (ServiceException2 ex) {
            throw new ResponseException("Problem z komunikacją podczas transakcji." + ex.getMessage(), ex);
        }
    }

    @Override
    public BalanceResult getBalance(NumberParser parser, String code, String additional) throws ResponseException {

        try {
            if (code.length() != 20) {
                throw new ResponseException("Zła długość kodu karty");
            }

            BonCardResponse response = client.getBalance(code, additional);
            if (response.responseCode != 0) {
                throw new ResponseCodeException(response.responseCode, client.describeResponseCode(response.responseCode));
            }

            // Returns the full 20-character code with the server's balance and expiry. Both stay
            // null if the reply lacked fields 63 or 14.
            return new BalanceResult(code, response.balance, null, response.expiry, null);

        } catch (ServiceException2 ex) {
            throw new ResponseException(ex.toString());
        } catch (ResponseCodeException ex) {
            throw new ResponseException(ex.toString());
        }
    }

    @Override
    public void confirm(TransactionInfo transaction, String additional) throws ResponseException {

        try {
            // The stored description, note and extra note are passed as the trace number,
            // authorization code and processing code of the reversal.
            BonCardResponse response = client.reverse(
                    transaction.getCode(),
                    transaction.getDate(),
                    transaction.getDescription(),
                    transaction.getAmount(),
                    additional,
                    transaction.getNote(),
                    transaction.getExtraNote()
            );

            if (response.responseCode != 0) {
                throw new ResponseCodeException(response.responseCode, client.describeResponseCode(response.responseCode));
            }
        } catch (ServiceException2 ex) {
            throw new ResponseException(ex.toString());
        } catch (ResponseCodeException ex) {
            throw new ResponseException(ex.toString());
        }
    }

    @Override
    public Image getImage2() {
        if (image == null) {
            // The icon is loaded once on first call and reused afterwards.
            image = new ImageIcon(BonCardGiftCardService.class.getResource("/pl/com/galnolix/giftcards/boncard/GcBoncard.png")).getImage();
        }
        return image;
    }

    @Override
    public boolean isConnected() {
        // Reports the configured UseKeyboard flag rather than any network state.
        return useKeyboard;
    }

    @Override
    public int getTimeout() {
        return 15;
    }
}
