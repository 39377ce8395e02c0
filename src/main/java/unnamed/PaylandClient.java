/*
 * Sends XML requests for four payment phases (begin, commit, cancel, check) to one server over
 * HTTP POST with Basic authentication, and wraps each parsed reply in a typed response object.
 * Each public method serializes its request element and posts it to a path built from the base
 * URL, a fixed xml/payment/ prefix and the phase. It then builds the response from the root
 * element of the reply. sendRequest logs the request and reply at FINEST and converts any failure
 * into EPayException.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import lombok.SneakyThrows;

/**
 * Realizuje komunikację z serwerem Payland przez kanał komunikacyjny.
 */
public class PaylandClient {

    private final String baseUrl;
    private final String xmlPath = "xml/";
    private final String paymentPath = "payment/";
    /**
     * Timeouts are in milliseconds: 2 s to connect and 20 s waiting for data.
     */
    private final int connectTimeout = 2000;
    private final int readTimeout = 20000;
    private XmlExporterProvider handlerFactory = new DefaultXmlHandlerFactory();
    private Logger2 logger;
    private String credentials;

    PaylandClient(String host, String login, String password, Logger2 logger) {
        // Ensures exactly one slash before the path suffixes: a host of "srv/api" becomes
        // "srv/api/", and one already ending in "/" is kept.
        baseUrl = host + (host.endsWith("/") ? "" : "/");
        this.logger = logger;
        String text = login + ":" + password;
        // Credentials are "login:password" encoded as Base64, as Basic authentication expects;
        // they are computed once and sent with every request.
        credentials = Base64.getEncoder().encodeToString(TextUtils2.toBytes(text));
    }

    /**
     * Wykonuje żądanie rozpoczęcia płatności.
     * 
     * @param request parametry rozpoczęcia płatności
     * @return odpowiedź serwera
     */
    public PaymentBeginResponse beginPayment(PaymentBeginRequest request) {
        // Begin builds its body with toElement, while the other phases use getRequest.
        XmlElement root = sendRequest(paymentPath + TransactionPhase.begin, request.toElement());
        return new PaymentBeginResponse(root);
    }

    /**
     * Wykonuje żądanie zatwierdzenia płatności.
     * 
     * @param request parametry zatwierdzenia płatności
     * @return odpowiedź serwera
     */
    public PaymentCommitResponse commitPayment(PaymentCommitRequest request) {
        XmlElement root = sendRequest(paymentPath + TransactionPhase.commit, request.getRequest());
        return new PaymentCommitResponse(root);
    }

    /**
     * Wykonuje żądanie anulowania płatności.
     * 
     * @param request parametry anulowania płatności
     * @return odpowiedź serwera
     */
    public PaymentCancelResponse cancelPayment(PaymentCancelRequest request) {
        XmlElement root = sendRequest(paymentPath + TransactionPhase.cancel, request.getRequest());
        return new PaymentCancelResponse(root);
    }

    /**
     * Weryfikuje operację płatności.
     * 
     * @param request parametry sprawdzanej płatności
     * @return odpowiedź serwera
     */
    public PaymentCheckResponse checkPayment(PaymentCheckRequest request) {
        XmlElement root = sendRequest(paymentPath + TransactionPhase.check, request.getRequest());
        return new PaymentCheckResponse(root);
    }

    /**
     * Wykonuje komunikację z serwerem Payland.
     * 
     * @param requestPath adres żądania
     * @param request treść żądania
     * @return główny element odpowiedzi serwera
     */
    @SneakyThrows
    private XmlElement sendRequest(String requestPath, XmlElement request) {
        HttpURLConnection connection = null;
        try {
            if (credentials == null || credentials.length() == 0) {
                throw new Exception("Brak lub niewłaściwe dane autoryzacji");
            }
            XmlExporter writer = handlerFactory.getExporter();
            // For example, base "srv/" and the begin phase give "srv/xml/payment/" followed by the
            // phase's string form.
            String requestUrl = baseUrl + xmlPath + requestPath;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The request is serialized here only for logging, and again below straight into the
            // connection stream.
            writer.writeXml(request, output, "UTF-8");
            logger.log(Level.FINEST, "-> " + requestUrl);
            // Encoded carriage returns are dropped from the logged copy only.
            logger.log(Level.FINEST, output.toString("UTF-8").replaceAll("&#xd;", ""));
            URLConnection _connection = new URL(requestUrl).openConnection();
            connection = (HttpURLConnection) _connection;
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("Authorization", "Basic " + credentials);

            connection.connect();
            // The body is written after connect and the stream is closed, so the request is
            // complete before the response code is read.
            DataOutputStream sender = new DataOutputStream(connection.getOutputStream());
            writer.writeXml(request, sender, "UTF-8");
            sender.flush();
            sender.close();
            // The code is only logged; an error status makes getInputStream throw, which ends in
            // the catch below.
            int responseCode = connection.getResponseCode();
            logger.log(Level.FINEST, "<- [" + responseCode + "]");
            BufferedInputStream response = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream output2 = new ByteArrayOutputStream();
            // Copies the reply byte by byte into memory until end of stream (-1), so it can be
            // decoded as UTF-8 as a whole.
            int c = response.read();
            while (c != -1) {
                output2.write((byte) c);
                c = response.read();
            }
            String responseText = output2.toString("UTF-8");
            // A fresh exporter serves as the SAX content and error handler and builds the reply
            // tree whose root is returned.
            writer = handlerFactory.getExporter();
            XMLReader reader = XMLReaderFactory.createXMLReader();
            // the server response must not pull in external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(writer);
            reader.setErrorHandler(writer);
            reader.parse(new InputSource(new StringReader(responseText)));
            XmlElement root = (XmlElement) writer.getRootNode();
            logger.log(Level.FINEST, responseText);
            // Disconnect happens in the finally block, whether or not any step fails.
            return root;
        } catch (Throwable th) {
            // Any Throwable, including the credentials check and XML parse errors, is logged with
            // its stack trace and rethrown as EPayException carrying the original as cause.
            logger.log(Level.WARNING, th.getMessage(), th);
            throw new EPayException("Błąd podczas przetwarzania danych: " + th.getLocalizedMessage(), th);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
