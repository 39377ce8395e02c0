package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Polskie ePłatności loyalty server (a server, not part of this project): the
 * SOAP calls of the POS's LoyaltyClient that the program makes, GetCardDetails and CorrectPoints,
 * answered from a cards file, read at each request, one card a line
 * {@code <card number>;<client name>;<points>;<valid to yyyy-MM-dd>;<points a zloty>} (lines
 * starting with # are skipped). GetCardDetails answers the card's client, points and validity and
 * keeps it as the card of the asking terminal (strTID); CorrectPoints takes the points of the amount
 * (its whole zloty times the card's points a zloty) off that terminal's card, writes the new points
 * to the file and answers the points before and the points corrected. An unknown card, or a
 * correction at a terminal that read no card, is answered with an error status.
 * Start: {@code java -cp $CP unnamed.PepLoyaltyServerStandIn <port> <cards file>}; the POS's
 * section PEPLoyaltyService COM_Host is then http://127.0.0.1:<port>/.
 */
public class PepLoyaltyServerStandIn {

    private final Path cardsFile;
    private final Map<String, String> terminalCards = new HashMap<String, String>();

    PepLoyaltyServerStandIn(String cardsFile) {
        this.cardsFile = Paths.get(cardsFile);
    }

    private synchronized String answer(Element request) throws IOException {
        String action = request.getLocalName();
        String tid = text(request, "strTID");
        System.out.println(action + " TID " + tid);
        if (action.equals("GetCardDetails")) {
            String[] card = findCard(text(request, "strCardNb"));
            if (card == null) {
                return reply(action, true, "Nieznana karta " + text(request, "strCardNb"), "");
            }
            terminalCards.put(tid, card[0]);
            return reply(action, false, "", "<card_details><card_nb>" + escape(card[0]) + "</card_nb><client_name>"
                    + escape(card[1]) + "</client_name><balance>" + card[2] + "</balance><validity_date>" + card[3]
                    + "T23:59:59</validity_date></card_details>");
        }
        if (action.equals("CorrectPoints")) {
            String[] card = terminalCards.containsKey(tid) ? findCard(terminalCards.get(tid)) : null;
            if (card == null) {
                return reply(action, true, "Terminal " + tid + " nie odczytal karty", "");
            }
            int before = Integer.parseInt(card[2]);
            int corrected = new BigDecimal(text(request, "decAmount")).setScale(0, RoundingMode.DOWN).intValue()
                    * Integer.parseInt(card[4]);
            card[2] = String.valueOf(before - corrected);
            saveCard(card);
            System.out.println("karta " + card[0] + " paragon " + text(request, "strReceiptNb") + ": " + before + " - "
                    + corrected + " = " + card[2]);
            return reply(action, false, "", "<points><points_before_trx>" + before + "</points_before_trx><points_corrected>"
                    + corrected + "</points_corrected></points>");
        }
        return reply(action, true, "Nieobslugiwana operacja " + action, "");
    }

    private String[] findCard(String cardNumber) throws IOException {
        for (String line : Files.readAllLines(cardsFile, StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            if (!line.startsWith("#") && fields.length >= 5 && fields[0].trim().equals(cardNumber)) {
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                return fields;
            }
        }
        return null;
    }

    private void saveCard(String[] card) throws IOException {
        List<String> lines = Files.readAllLines(cardsFile, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).startsWith("#") && lines.get(i).split(";")[0].trim().equals(card[0])) {
                lines.set(i, String.join(";", card));
            }
        }
        Files.write(cardsFile, lines, StandardCharsets.UTF_8);
    }

    private static String reply(String action, boolean error, String message, String data) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + action + "Response xmlns=\"http://lojalnosc.dorlavio.pl/\"><" + action + "Result><root>"
                + "<status><error>" + error + "</error><error_code>" + (error ? "1" : "0") + "</error_code><error_message>"
                + escape(message) + "</error_message></status><data>" + data + "</data></root></" + action + "Result></"
                + action + "Response></soap:Body></soap:Envelope>";
    }

    private static String text(Element request, String name) {
        Node node = request.getElementsByTagNameNS("*", name).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            Element bodyElement = (Element) envelope.getElementsByTagNameNS("*", "Body").item(0);
            Node request = bodyElement.getFirstChild();
            while (request.getNodeType() != Node.ELEMENT_NODE) {
                request = request.getNextSibling();
            }
            body = answer((Element) request).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PepLoyaltyServerStandIn server = new PepLoyaltyServerStandIn(args[1]);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("PEP loyalty server http://127.0.0.1:" + args[0] + "/, cards " + args[1]);
    }
}
