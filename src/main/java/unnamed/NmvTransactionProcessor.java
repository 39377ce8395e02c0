/*
 * Sends NMV transactions to the NMV REST API over one XmlHttpClient, using a bearer token obtained
 * with the API key. send refreshes the token when it is older than an hour. It then posts a
 * transaction that has no NMV id and marks it paid, deletes one that is fully paid, or patches it
 * otherwise. Each helper turns HTTP outcomes into NmvException types, and send maps those to
 * ExportErrorKind values: Native to fail, Socket to abort, XML and Unknown to retry. The token and
 * its timestamp are shared across calls; send is synchronized, so only one send runs at a time on
 * a processor.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class NmvTransactionProcessor implements PacketSender {

    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private final long TOKEN_TTL_MS = 60 * 60 * 1000;

    private String token = "";
    /**
     * Zero makes the first send always fetch a token.
     */
    private long tokenTimestamp = 0;

    private final String apiKey;

    private final XmlHttpClient client;

    NmvTransactionProcessor(int connectTimeout, int readTimeout, String clientKeyStore, String clientKeyPassword, String clientKeyAlias, Logger2 logger, String apiKey) throws NmvException {
        this.apiKey = apiKey;

        try {
            client =
                new XmlHttpClient(
                    "https://api.staging.mam.to",
                    connectTimeout,
                    readTimeout,
                    clientKeyStore,
                    clientKeyPassword,
                    clientKeyAlias,
                    logger,
                    new DefaultXmlHandlerFactory()
                );
        } catch (XmlException ex) {
            // A client that cannot start is reported as an Unknown error with the cause kept.
            throw new NmvException(NmvErrorType.Unknown, "Lojalność NMV: błąd uruchomienia klienta komunikacyjnego", ex);
        }


    }

    private String requestToken(String apiKey) throws NmvException {
        String template = "{\"api_key\":\"%s\"}";
        // No expected status codes are passed; the body is parsed as an AuthResponse and its token
        // is returned.
        int[] expectedHttpCodes = { };

        try {
            HttpResult result = client.executeRequest(
                    "/transactions_receiver/auth",
                    String.format(template, apiKey),
                    new HttpHeader[] { },
                    expectedHttpCodes,
                    "POST"
            );

            try {
                AuthResponse res = new Gson().fromJson(result.body, AuthResponse.class);
                return res.token;
            } catch (JsonSyntaxException ex) {
                // Unparseable JSON becomes an XML error, and transport failures below become
                // Socket errors.
                throw new NmvException(NmvErrorType.XML, "Błędna odpowiedź JSON z serwera NMV: " + result.body);
            }

        } catch (XmlException ex) {
            throw new NmvException(NmvErrorType.Socket, ex.getMessage());
        }
    }

    private String postTransaction(String token, NmvTransaction transaction) throws NmvException {
        try {
            HttpResult result = client.executeRequest(
                    "/transactions_receiver/transactions",
                    transaction.toJson(),
                    new HttpHeader[] {
                        new HttpHeader("Authorization", "Bearer " + token)
                    },
                    new int[] { 201, 409 },
                    "POST"
            );

            // A 201 reply returns the new transactionId from the JSON body; 409 is listed as
            // expected but has no case, so it falls to default and becomes a Native error carrying
            // the status code and body, which send maps to fail.
            switch (result.statusCode) {
                case 201:
                    try {
                        TransactionResponse4 res = new Gson().fromJson(result.body, TransactionResponse4.class);
                        return res.transactionId;
                    } catch (JsonSyntaxException ex) {
                        throw new NmvException(NmvErrorType.XML, "Błędna odpowiedź JSON z serwera NMV: " + result.body);
                    }
                default:
                    throw new NmvException(NmvErrorType.Native, result.statusCode, result.body);
            }

        } catch (XmlException ex) {
            throw new NmvException(NmvErrorType.Socket, ex.getMessage());
        }
    }

    private void patchTransaction(String token, NmvTransaction transaction, String nmvTransactionId) throws NmvException {
        try {
            // Sends the PATCH method together with an X-HTTP-Method-Override header; only 204
            // counts as success.
            HttpResult result = client.executeRequest(
                    "/transactions_receiver/transactions/" + nmvTransactionId,
                    transaction.toJson(),
                    new HttpHeader[] {
                        new HttpHeader("Authorization", "Bearer " + token),
                        new HttpHeader("X-HTTP-Method-Override", "PATCH")
                    },
                    new int[] { 204 },
                    "PATCH"
            );

            switch (result.statusCode) {
                case 204:
                    return;

                default:
                    throw new NmvException(NmvErrorType.Native, result.statusCode, result.body);
            }

        } catch (XmlException ex) {
            throw new NmvException(NmvErrorType.Socket, ex.getMessage());
        }
    }

    private void deleteTransaction(String token, String nmvTransactionId) throws NmvException {
        try {
            HttpResult result = client.executeRequest(
                    "/transactions_receiver/transactions/" + nmvTransactionId,
                    "",
                    new HttpHeader[] {
                        new HttpHeader("Authorization", "Bearer " + token)
                    },
                    new int[] { 204, 400 },
                    "DELETE"
            );

            // A 400 reply is treated like 204, so deleting an id the server rejects still counts
            // as done.
            switch (result.statusCode) {
                case 204:
                case 400: // ignoruj
                    return;

                default:
                    throw new NmvException(NmvErrorType.Native, result.statusCode, result.body);
            }

        } catch (XmlException ex) {
            throw new NmvException(NmvErrorType.Socket, ex.getMessage());
        }
    }

    private void markTransactionAsPaid(String token, String nmvTransactionId) throws NmvException {
        try {
            HttpResult result = client.executeRequest(
                    "/transactions_receiver/transactions/" + nmvTransactionId + "/mark_as_paid",
                    "",
                    new HttpHeader[]{
                            new HttpHeader("Authorization", "Bearer " + token)
                    },
                    new int[]{204, 400},
                    "POST"
            );

            // As with delete, a 400 reply is accepted as success here.
            switch (result.statusCode) {
                case 204:
                case 400: // ignoruj
                    return;

                default:
                    throw new NmvException(NmvErrorType.Native, result.statusCode, result.body);
            }

        } catch (XmlException ex) {
            throw new NmvException(NmvErrorType.Socket, ex.getMessage());
        }
    }

    private void refreshTokenIfExpired() throws NmvException {
        long currentTime = System.currentTimeMillis();
        // Example: a token fetched at t ms is reused until t + 3,600,000 and refreshed on the
        // first send after that; the timestamp moves only when requestToken succeeds.
        if (currentTime > tokenTimestamp + TOKEN_TTL_MS) {
            token = requestToken(apiKey);
            tokenTimestamp = currentTime;
        }
    }

    @Override
    synchronized public void send(QueuedPacket packet, boolean continuousLosting) throws ExportException {
        // A packet of any other type aborts the export.
        if (packet instanceof NmvTransaction == false) throw new ExportException(ExportErrorKind.ueAbort);

        NmvTransaction transaction = (NmvTransaction)packet;
        String newTransactionId = "";

        try {
            refreshTokenIfExpired();
        } catch (NmvException ex) {
            // Any token failure aborts, whatever its NmvErrorType.
            throw new ExportException(ExportErrorKind.ueAbort, ex);
        }

        try {
            if (transaction.getNmvTransactionId().isEmpty()) {
                newTransactionId = postTransaction(token, transaction);
                // The returned id is written to the sale document before mark-as-paid runs, so it
                // stays recorded even if that call fails.
                transaction.storeResponse(newTransactionId);
            } else {
                if (transaction.isFullyPaid()) {
                    deleteTransaction(token, transaction.getNmvTransactionId());
                } else {
                    patchTransaction(token, transaction, transaction.getNmvTransactionId());
                }
            }

        } catch (NmvException ex) {
            switch (ex.getErrorType()) {
                case Native:
                    throw new ExportException(ExportErrorKind.ueFail, ex);

                case Socket:
                    throw new ExportException(ExportErrorKind.ueAbort, ex);

                case XML:
                case Unknown:
                    throw new ExportException(ExportErrorKind.ueRetry, ex);
            }
        }

        // Only a post sets newTransactionId; patch and delete leave it empty, so mark-as-paid runs
        // only after a successful post.
        if (!newTransactionId.isEmpty()) {
            try {
                // A failed mark-as-paid after a successful post is reported as fail, whatever its
                // error type.
                markTransactionAsPaid(token, newTransactionId);
            } catch (NmvException ex) {
                throw new ExportException(ExportErrorKind.ueFail, ex);
            }
        }
    }


}
