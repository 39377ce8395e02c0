/*
 * Stand-in for the fleet server (COM_Host of the fleet card personaliser), another program that
 * keeps the fleet cards ordered by clients; it is not rebuilt here. It answers, over HTTP POST of
 * one XML packet (fleetPacket with packetType, filter, cardID, cardCode; every field a child
 * element, as the client's XML reads and writes them), the three requests of the
 * personaliser: newCardGetListRequest (the cards without a code whose list fields contain the
 * filter, as cardEntries/ce), newCardGetInfoRequest (the card's data as customer, its restriction
 * level as restriction) and newCardSetCodeRequest (the code of the card written to, kept in the
 * data file: the card then leaves the list). An unknown card or packet gets the result Error.
 * JDK classes only.
 *
 * Data file, one card a line of key=value fields separated by ';', lines starting with '#'
 * skipped: cardID, customerName, fleetName, carRegNo, carDriverName (the list's columns), level
 * (the restriction), cardCode (set by the server), and any field of the card data (nameLong,
 * nameShort, customerCode, nip, city, street, postalCode, phoneNo, email, cardValidThru as
 * yyyyMMddHHmmssSSS, paymentOfflineLimit, contract, ...).
 * Start: java fleetserver.FleetServer <port> <data file>
 */
package fleetserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FleetServer {

    private static final String[] LIST_FIELDS = { "cardID", "customerName", "fleetName", "carRegNo", "carDriverName" };

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("Wywołanie: java fleetserver.FleetServer <port> <plik kart>");
            return;
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serwer flotowy (zastępczy) nasłuchuje na porcie " + server.getAddress().getPort());
    }

    public static HttpServer start(int port, File dataFile) throws IOException {
        FleetServer fleet = new FleetServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", fleet::handle);
        server.start();
        return server;
    }

    private final File dataFile;
    private final List<String> lines;

    private FleetServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.lines = new ArrayList<>(Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> fields(String line) {
        Map<String, String> card = new LinkedHashMap<>();
        for (String field : line.split(";")) {
            int eq = field.indexOf('=');
            if (eq > 0)
                card.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
        }
        return card;
    }

    private int find(String cardId) {
        for (int i = 0; i < lines.size(); i++)
            if (!lines.get(i).startsWith("#") && cardId.equals(fields(lines.get(i)).get("cardID")))
                return i;
        return -1;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
            Document response = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element packet = response.createElement("fleetPacket");
            response.appendChild(packet);
            String type = text(request, "packetType");
            add(packet, "packetType", type.replace("Request", "Response"));
            add(packet, "requestId", text(request, "requestId"));
            String error = answer(type, request, packet);
            Element result = response.createElement("result");
            add(result, "code", error == null ? "Ok" : "Error");
            add(result, "message", error == null ? "OK" : error);
            packet.insertBefore(result, packet.getFirstChild());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(out));
            reply = out.toByteArray();
        } catch (Exception ex) {
            byte[] text = String.valueOf(ex).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, text.length);
            exchange.getResponseBody().write(text);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    /**
     * Fills the reply packet; returns the error message, or null when the request was done.
     */
    private String answer(String type, Document request, Element packet) throws IOException {
        switch (type) {
        case "newCardGetListRequest": {
            String filter = text(request, "filter").toLowerCase();
            Element entries = add(packet, "cardEntries", null);
            for (String line : lines) {
                Map<String, String> card = fields(line);
                if (line.startsWith("#") || card.get("cardID") == null || !card.getOrDefault("cardCode", "").isEmpty())
                    continue;
                boolean matches = filter.isEmpty();
                for (String name : LIST_FIELDS)
                    matches |= card.getOrDefault(name, "").toLowerCase().contains(filter);
                if (matches) {
                    Element ce = add(entries, "ce", null);
                    for (String name : LIST_FIELDS)
                        add(ce, name, card.getOrDefault(name, ""));
                }
            }
            return null;
        }
        case "newCardGetInfoRequest": {
            int i = find(text(request, "cardID"));
            if (i < 0)
                return "Brak karty o numerze " + text(request, "cardID");
            Map<String, String> card = fields(lines.get(i));
            Element customer = add(packet, "customer", null);
            for (Map.Entry<String, String> field : card.entrySet())
                if (!field.getKey().equals("level"))
                    add(customer, field.getKey(), field.getValue());
            Element restriction = add(packet, "restriction", null);
            add(restriction, "level", card.getOrDefault("level", ""));
            add(restriction, "groups", null);
            return null;
        }
        case "newCardSetCodeRequest": {
            String cardId = text(request, "cardID");
            String cardCode = text(request, "cardCode");
            int i = find(cardId);
            if (i < 0)
                return "Brak karty o numerze " + cardId;
            if (cardCode.isEmpty())
                return "Brak kodu karty";
            Map<String, String> card = fields(lines.get(i));
            card.put("cardCode", cardCode);
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, String> field : card.entrySet())
                line.append(line.length() == 0 ? "" : ";").append(field.getKey()).append('=').append(field.getValue());
            lines.set(i, line.toString());
            Files.write(dataFile.toPath(), lines, StandardCharsets.UTF_8);
            System.out.println("Karta " + cardId + ": kod " + cardCode);
            return null;
        }
        default:
            return "Nieobsługiwany pakiet " + type;
        }
    }

    private static String text(Document document, String name) {
        NodeList nodes = document.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static Element add(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElement(name);
        if (text != null)
            child.setTextContent(text);
        parent.appendChild(child);
        return child;
    }
}
