/*
 * Stand-in for the petrol server, another program that commands the fuel dispensers and reads the
 * tank probes; it is not rebuilt here and commands no device. It serves the resource that the
 * petrol client registers (RemoteDataSource / PetrolServer) over the session the client's code
 * writes and reads: one XML packet a message (Packet with Description and Id, its payload an Item
 * tree of typed fields), the reply carrying the request's Id. It answers the client's commands
 * from a station described in a text file (fuels, tanks with their probe readings and volume
 * tables, dispensers with their hoses and totalizers): the lists and totalizers as they stand,
 * a sale totalizer cleared when the client asks for it, and the density and a fuel's price it is
 * sent kept for the tank and the fuel while the server runs (the dispensers then sell at that price). A customer's fuelling is typed on the server's standard input, a line
 * `<dispenser> <hose> <litres>`: the dispenser then holds it (status LOCK, with the fuel, its price
 * and the payment) and its hose's totalizers grow by it, until the POS that books the dispenser
 * frees it (the sale is paid). JDK classes only.
 *
 * Station file, one record a line, fields separated by ';', lines starting with '#' skipped:
 *   FUEL;<number>;<barcode>;<name>;<price>
 *   TANK;<number>;<fuel barcode>;<name>;<capacity>;<density>;<fuel level mm>;<fuel quantity>;
 *        <water level mm>;<water quantity>;<temperature>   (an empty reading: the probe has none)
 *   DISPENSER;<number>;<LIQUID|GAS>
 *   HOSE;<dispenser>;<hose>;<tank>;<quantity totalizer>;<sale totalizer>
 *   TVT;<tank>;<height mm>;<volume>[;<height mm>;<volume>...]
 */
package petrolserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PetrolServer implements Closeable {

    private static final String RESOURCE_TYPE = "RemoteDataSource";
    private static final String RESOURCE_NAME = "PetrolServer";
    private static final byte[] PACKET_END = "</Packet>".getBytes(StandardCharsets.US_ASCII);

    /** Usage: {@code java petrolserver.PetrolServer <port> <station file>}. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("Wywołanie: java petrolserver.PetrolServer <port> <plik stacji>");
            return;
        }
        PetrolServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serwer stacji paliw (zastępczy) nasłuchuje na porcie " + server.getPort());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            String[] f = line.trim().split("\\s+");
            try {
                System.out.println(server.fill(Integer.parseInt(f[0]), Integer.parseInt(f[1]), new BigDecimal(f[2])));
            } catch (RuntimeException ex) {
                System.out.println("Tankowanie: <dystrybutor> <wąż> <litry> (" + ex.getMessage() + ")");
            }
        }
    }

    /** A customer's fuelling at a hose of a dispenser; gives what the dispenser then shows. */
    public String fill(int dispenser, int hose, BigDecimal litres) {
        return station.fill(dispenser, hose, litres);
    }

    /** Loads the station and listens on the port (0: any free port) until closed; runs until then. */
    public static PetrolServer start(int port, File stationFile) throws IOException {
        PetrolServer server = new PetrolServer(new Station(Files.readAllLines(stationFile.toPath(), StandardCharsets.UTF_8)), new ServerSocket(port));
        new Thread(server::acceptClients, "PetrolServer").start();
        return server;
    }

    private final Station station;
    private final ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<>();

    private PetrolServer(Station station, ServerSocket serverSocket) {
        this.station = station;
        this.serverSocket = serverSocket;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    private void acceptClients() {
        try {
            while (true) {
                Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread thread = new Thread(() -> serve(client), "PetrolServer client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // the server socket was closed
        }
    }

    /** One session: packets are answered in turn until the client closes it. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean registered = false;
            byte[] packet;
            while ((packet = readPacket(in)) != null) {
                Packet request = Packet.parse(packet);
                String type = request.description;
                Item reply;
                String replyType = "Result";
                if (type.equalsIgnoreCase("CloseConnection")) {
                    return;
                } else if (type.equalsIgnoreCase("PingRequest")) {
                    reply = Item.struct().put(Item.string("OrgId", request.payload.stringOf("Id")));
                    replyType = "PingResponse";
                } else if (type.equalsIgnoreCase("RegisterResource")) {
                    registered = RESOURCE_TYPE.equals(request.payload.stringOf("ResourceType"))
                            && RESOURCE_NAME.equals(request.payload.stringOf("ResourceName"));
                    reply = result(registered, registered ? "" : "Nieznany zasób");
                } else if (!registered) {
                    reply = result(false, "Zasób nie jest zarejestrowany");
                } else if (type.equalsIgnoreCase("LockResource") || type.equalsIgnoreCase("ReleaseResource")) {
                    reply = result(true, "");
                } else if (type.equalsIgnoreCase("UdrData")) {
                    reply = station.execute(request.payload);
                    replyType = "Response";
                } else {
                    reply = result(false, "Nieobsługiwany komunikat: " + type);
                }
                out.write(new Packet(replyType, request.id, reply).toXml().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception ex) {
            // the session ends; the client sees the connection closed
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private static Item result(boolean success, String message) {
        return Item.struct().put(Item.bool("IsSuccess", success)).put(Item.string("Message", message));
    }

    /** The bytes of one packet, up to and with its end tag; null when the stream ends first. */
    private static byte[] readPacket(InputStream in) throws IOException {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = in.read()) != -1) {
            packet.write(b);
            matched = b == PACKET_END[matched] ? matched + 1 : (b == PACKET_END[0] ? 1 : 0);
            if (matched == PACKET_END.length) {
                return packet.toByteArray();
            }
        }
        return null;
    }

    /** A packet: its message type (Description), the id the reply repeats, and its payload. */
    static final class Packet {
        final String description;
        final String id;
        final Item payload;

        Packet(String description, String id, Item payload) {
            this.description = description;
            this.id = id;
            this.payload = payload;
        }

        static Packet parse(byte[] xml) throws Exception {
            String[] header = new String[2];
            List<Item> stack = new ArrayList<>();
            Item[] root = new Item[1];
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if (qName.equalsIgnoreCase("Packet")) {
                        header[0] = attributes.getValue("Description");
                        header[1] = attributes.getValue("Id");
                    } else if (qName.equalsIgnoreCase("Item")) {
                        Item item = new Item(attributes.getValue("Type").toUpperCase(), attributes.getValue("Name"),
                                attributes.getValue("Value"), "true".equalsIgnoreCase(attributes.getValue("IsNull")));
                        item.tableType = attributes.getValue("TableType");
                        if (stack.isEmpty()) {
                            root[0] = item;
                        } else {
                            stack.get(stack.size() - 1).children.add(item);
                        }
                        stack.add(item);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (qName.equalsIgnoreCase("Item")) {
                        stack.remove(stack.size() - 1);
                    }
                }
            });
            return new Packet(header[0] == null ? "" : header[0], header[1] == null ? "" : header[1],
                    root[0] == null ? Item.struct() : root[0]);
        }

        String toXml() {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xml.append("<Packet Description=\"").append(escape(description)).append("\" Id=\"").append(escape(id)).append("\">");
            payload.write(xml);
            return xml.append("</Packet>").toString();
        }
    }

    /** A typed field of a packet: a scalar with its text value, or a struct or table of items. */
    static final class Item {
        final String type;
        String name;
        final String value;
        final boolean isNull;
        String tableType;
        final List<Item> children = new ArrayList<>();

        Item(String type, String name, String value, boolean isNull) {
            this.type = type;
            this.name = name == null ? "" : name;
            this.value = value;
            this.isNull = isNull;
        }

        static Item struct() {
            return new Item("STRUCT", "", null, false);
        }

        static Item table(String name) {
            Item table = new Item("TABLE", name, null, false);
            table.tableType = "STRUCT";
            return table;
        }

        static Item string(String name, String value) {
            return new Item("STRING", name, value, value == null);
        }

        static Item integer(String name, int value) {
            return new Item("INTEGER", name, Integer.toString(value), false);
        }

        static Item decimal(String name, BigDecimal value) {
            return new Item("BIGDECIMAL", name, value.toPlainString(), false);
        }

        static Item bool(String name, boolean value) {
            return new Item("BOOLEAN", name, Boolean.toString(value), false);
        }

        Item put(Item field) {
            children.add(field);
            return this;
        }

        /** A struct's field by name (names match without regard to case, as the client reads them). */
        Item field(String fieldName) {
            for (Item child : children) {
                if (child.name.equalsIgnoreCase(fieldName)) {
                    return child;
                }
            }
            return null;
        }

        String stringOf(String fieldName) {
            Item field = field(fieldName);
            return field == null || field.isNull ? null : field.value;
        }

        void write(StringBuilder xml) {
            xml.append("<Item Type=\"").append(type).append("\" Name=\"").append(escape(name)).append('"');
            if (tableType != null) {
                xml.append(" TableType=\"").append(tableType).append('"');
            }
            if (!type.equals("STRUCT") && !type.equals("TABLE")) {
                xml.append(" Value=\"").append(escape(value == null ? "" : value)).append("\" IsNull=\"").append(isNull).append('"');
            }
            xml.append('>');
            for (Item child : children) {
                if (type.equals("TABLE")) {
                    child.name = "";
                }
                child.write(xml);
            }
            xml.append("</Item>");
        }
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                default: escaped.append(c < 0x20 ? ' ' : c);
            }
        }
        return escaped.toString();
    }

    /** The station the server stands for: what the file describes, and what the commands change. */
    static final class Station {

        static final class Fuel {
            int number;
            String barcode;
            String name;
            BigDecimal price;
        }

        static final class Tank {
            int number;
            String fuelBarcode;
            String name;
            BigDecimal capacity;
            BigDecimal density;
            Integer fuelLevelMm;
            BigDecimal fuelQuantity;
            Integer waterLevelMm;
            BigDecimal waterQuantity;
            BigDecimal temperature;
            final TreeMap<Integer, BigDecimal> volumeTable = new TreeMap<>();
        }

        static final class Hose {
            int dispenser;
            int number;
            int tank;
            BigDecimal quantityTotalizer;
            BigDecimal saleTotalizer;
        }

        /** A fuelling held by its dispenser until the POS frees it; posid: the POS that booked it. */
        static final class Filling {
            Hose hose;
            Fuel fuel;
            BigDecimal litres;
            BigDecimal payment;
            String posid = "";
        }

        private final List<Fuel> fuels = new ArrayList<>();
        private final Map<Integer, Tank> tanks = new TreeMap<>();
        private final Map<Integer, String> dispenserTypes = new TreeMap<>();
        private final Map<Integer, List<Hose>> hoses = new LinkedHashMap<>();
        private final Map<Integer, Filling> fillings = new TreeMap<>();

        Station(List<String> lines) {
            int lineNo = 0;
            for (String line : lines) {
                lineNo++;
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] f = line.split(";", -1);
                try {
                    switch (f[0].trim().toUpperCase()) {
                        case "FUEL":
                            Fuel fuel = new Fuel();
                            fuel.number = Integer.parseInt(f[1].trim());
                            fuel.barcode = f[2].trim();
                            fuel.name = f[3].trim();
                            fuel.price = new BigDecimal(f[4].trim());
                            fuels.add(fuel);
                            break;
                        case "TANK":
                            Tank tank = new Tank();
                            tank.number = Integer.parseInt(f[1].trim());
                            tank.fuelBarcode = f[2].trim();
                            tank.name = f[3].trim();
                            tank.capacity = new BigDecimal(f[4].trim());
                            tank.density = decimalOr(f[5], BigDecimal.ZERO);
                            tank.fuelLevelMm = f[6].trim().isEmpty() ? null : Integer.valueOf(f[6].trim());
                            tank.fuelQuantity = decimalOr(f[7], null);
                            tank.waterLevelMm = f[8].trim().isEmpty() ? null : Integer.valueOf(f[8].trim());
                            tank.waterQuantity = decimalOr(f[9], null);
                            tank.temperature = decimalOr(f[10], null);
                            tanks.put(tank.number, tank);
                            break;
                        case "DISPENSER":
                            dispenserTypes.put(Integer.parseInt(f[1].trim()), f[2].trim().toUpperCase());
                            hoses.putIfAbsent(Integer.parseInt(f[1].trim()), new ArrayList<>());
                            break;
                        case "HOSE":
                            Hose hose = new Hose();
                            hose.dispenser = Integer.parseInt(f[1].trim());
                            hose.number = Integer.parseInt(f[2].trim());
                            hose.tank = Integer.parseInt(f[3].trim());
                            hose.quantityTotalizer = new BigDecimal(f[4].trim());
                            hose.saleTotalizer = new BigDecimal(f[5].trim());
                            if (!hoses.containsKey(hose.dispenser) || !tanks.containsKey(hose.tank)) {
                                throw new IllegalArgumentException("nieznany dystrybutor lub zbiornik");
                            }
                            hoses.get(hose.dispenser).add(hose);
                            break;
                        case "TVT":
                            Tank owner = tanks.get(Integer.parseInt(f[1].trim()));
                            if (owner == null) {
                                throw new IllegalArgumentException("nieznany zbiornik");
                            }
                            for (int i = 2; i + 1 < f.length; i += 2) {
                                owner.volumeTable.put(Integer.valueOf(f[i].trim()), new BigDecimal(f[i + 1].trim()));
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("nieznany rekord " + f[0]);
                    }
                } catch (RuntimeException ex) {
                    throw new IllegalArgumentException("Błąd w pliku stacji, wiersz " + lineNo + ": " + ex.getMessage(), ex);
                }
            }
        }

        synchronized String fill(int dispenser, int hoseNumber, BigDecimal litres) {
            if (fillings.containsKey(dispenser)) {
                throw new IllegalArgumentException("dystrybutor " + dispenser + " czeka na zapłatę");
            }
            Filling filling = new Filling();
            for (Hose hose : hoses.getOrDefault(dispenser, new ArrayList<>())) {
                if (hose.number == hoseNumber) {
                    filling.hose = hose;
                }
            }
            if (filling.hose == null || litres.signum() <= 0) {
                throw new IllegalArgumentException("nieznany wąż lub ilość");
            }
            filling.fuel = fuelOf(filling.hose);
            filling.litres = litres;
            filling.payment = litres.multiply(filling.fuel.price).setScale(2, RoundingMode.HALF_UP);
            filling.hose.quantityTotalizer = filling.hose.quantityTotalizer.add(litres);
            filling.hose.saleTotalizer = filling.hose.saleTotalizer.add(filling.payment);
            fillings.put(dispenser, filling);
            return "Dystrybutor " + dispenser + ": " + filling.fuel.name + " " + litres + " l x " + filling.fuel.price + " = " + filling.payment;
        }

        private Fuel fuelOf(Hose hose) {
            for (Fuel fuel : fuels) {
                if (fuel.barcode.equals(tanks.get(hose.tank).fuelBarcode)) {
                    return fuel;
                }
            }
            throw new IllegalArgumentException("brak paliwa zbiornika " + hose.tank);
        }

        /** The dispenser's state as the client reads it: READY, or LOCK with the fuelling it holds. */
        private Item latest(int dispenser) {
            Filling filling = fillings.get(dispenser);
            Hose hose = filling != null ? filling.hose : hoses.get(dispenser).isEmpty() ? null : hoses.get(dispenser).get(0);
            Fuel fuel = filling != null ? filling.fuel : hose == null ? null : fuelOf(hose);
            Item fuelItem = Item.struct().put(Item.integer("number", fuel == null ? 0 : fuel.number))
                    .put(Item.string("barcode", fuel == null ? "" : fuel.barcode)).put(Item.string("name", fuel == null ? "" : fuel.name))
                    .put(Item.decimal("price", fuel == null ? BigDecimal.ZERO : fuel.price));
            fuelItem.name = "fuel";
            Item latest = Item.struct().put(fuelItem)
                    .put(Item.decimal("amount", filling == null ? BigDecimal.ZERO : filling.litres))
                    .put(Item.decimal("fuelPrice", fuel == null ? BigDecimal.ZERO : fuel.price))
                    .put(Item.decimal("payment", filling == null ? BigDecimal.ZERO : filling.payment))
                    .put(Item.decimal("fuelTemp", new BigDecimal(15))).put(Item.bool("isTempCorrect", false))
                    .put(Item.integer("dispenserNumber", dispenser)).put(Item.integer("hoseNumber", hose == null ? 0 : hose.number))
                    .put(Item.integer("fuelTankNumber", hose == null ? 0 : hose.tank)).put(Item.string("errorMsg", ""))
                    .put(Item.integer("workTime", 0)).put(Item.string("status", filling == null ? "READY" : "LOCK"))
                    .put(Item.string("posid", filling == null ? "" : filling.posid));
            latest.name = "latest";
            return latest;
        }

        private static BigDecimal decimalOr(String text, BigDecimal empty) {
            return text.trim().isEmpty() ? empty : new BigDecimal(text.trim());
        }

        /** Runs one command (Function, Params) and gives its reply: Result and Return, or Exception. */
        synchronized Item execute(Item udr) {
            String function = udr.stringOf("Function");
            Item params = udr.field("Params");
            Item ret = Item.struct();
            ret.name = "Return";
            if ("Fuels".equals(function)) {
                Item table = Item.table("fuels");
                for (Fuel fuel : fuels) {
                    table.put(Item.struct().put(Item.integer("id", fuel.number)).put(Item.integer("number", fuel.number))
                            .put(Item.string("barcode", fuel.barcode)).put(Item.string("name", fuel.name))
                            .put(Item.decimal("price", fuel.price)));
                }
                ret.put(table);
            } else if ("Dispensers".equals(function)) {
                Item table = Item.table("dispensers");
                for (Map.Entry<Integer, List<Hose>> dispenser : hoses.entrySet()) {
                    Item hoseTable = Item.table("hoses");
                    for (Hose hose : dispenser.getValue()) {
                        hoseTable.put(Item.struct().put(Item.integer("tankNumber", hose.tank))
                                .put(Item.integer("hoseNumber", hose.number)).put(Item.integer("dispenserNumber", hose.dispenser)));
                    }
                    table.put(Item.struct().put(Item.string("type", dispenserTypes.get(dispenser.getKey())))
                            .put(Item.integer("number", dispenser.getKey())).put(hoseTable));
                }
                ret.put(table);
            } else if ("DispensersTotalizer".equals(function)) {
                boolean reset = params != null && "true".equalsIgnoreCase(params.stringOf("resetSaleTotalizer"));
                Item table = Item.table("dipensersTotalizer");
                for (Map.Entry<Integer, List<Hose>> dispenser : hoses.entrySet()) {
                    Item hoseTable = Item.table("hoseTotalizer");
                    for (Hose hose : dispenser.getValue()) {
                        hoseTable.put(Item.struct().put(Item.integer("hoseNumber", hose.number))
                                .put(Item.integer("dispenserNumber", hose.dispenser))
                                .put(Item.decimal("quantityTotalizer", hose.quantityTotalizer))
                                .put(Item.decimal("saleTotalizer", hose.saleTotalizer))
                                .put(Item.bool("clearRefused", false)).put(Item.bool("quantityOK", true))
                                .put(Item.bool("saleOK", true)));
                        if (reset) {
                            hose.saleTotalizer = BigDecimal.ZERO;
                        }
                    }
                    table.put(Item.struct().put(Item.integer("dispenserNumber", dispenser.getKey())).put(hoseTable));
                }
                ret.put(table);
            } else if ("Tanks".equals(function)) {
                Item table = Item.table("tanks");
                for (Tank tank : tanks.values()) {
                    table.put(Item.struct().put(Item.integer("id", tank.number)).put(Item.integer("number", tank.number))
                            .put(Item.string("name", tank.name)).put(Item.string("barcode", tank.fuelBarcode))
                            .put(Item.string("adress", "")).put(Item.decimal("capacity", tank.capacity))
                            .put(Item.decimal("density", tank.density)));
                }
                ret.put(table);
            } else if ("FuelTanksTotalizer".equals(function)) {
                Item table = Item.table("tanksTotalizer");
                for (Tank tank : tanks.values()) {
                    table.put(Item.struct().put(Item.integer("tankNumber", tank.number))
                            .put(Item.string("fuelBarcode", tank.fuelBarcode))
                            .put(Item.string("errorDescription", "")).put(Item.integer("errorNumber", 0))
                            .put(Item.integer("fuelLevelMm", tank.fuelLevelMm == null ? 0 : tank.fuelLevelMm))
                            .put(Item.integer("waterLevelMm", tank.waterLevelMm == null ? 0 : tank.waterLevelMm))
                            .put(Item.decimal("fuelQuantity", tank.fuelQuantity == null ? BigDecimal.ZERO : tank.fuelQuantity))
                            .put(Item.decimal("fuelQuantity15", BigDecimal.ZERO))
                            .put(Item.decimal("waterQuantity", tank.waterQuantity == null ? BigDecimal.ZERO : tank.waterQuantity))
                            .put(Item.decimal("temperature", tank.temperature == null ? BigDecimal.ZERO : tank.temperature))
                            .put(Item.bool("isFuelLevelMm", tank.fuelLevelMm != null))
                            .put(Item.bool("isWaterLevelMm", tank.waterLevelMm != null))
                            .put(Item.bool("isFuelQuantity", tank.fuelQuantity != null))
                            .put(Item.bool("isFuelQuantity15", false))
                            .put(Item.bool("isWaterQuantity", tank.waterQuantity != null))
                            .put(Item.bool("isTemperature", tank.temperature != null)));
                }
                ret.put(table);
            } else if ("TanksVolumeTables".equals(function)) {
                Item table = Item.table("table");
                for (Tank tank : tanks.values()) {
                    if (tank.volumeTable.isEmpty()) {
                        continue;
                    }
                    Item points = Item.table("Table");
                    for (Map.Entry<Integer, BigDecimal> point : tank.volumeTable.entrySet()) {
                        points.put(Item.struct().put(Item.integer("height", point.getKey())).put(Item.decimal("volume", point.getValue())));
                    }
                    table.put(Item.struct().put(Item.integer("id", tank.number)).put(Item.integer("number", tank.number)).put(points));
                }
                ret.put(table);
            } else if ("DensityOfFuelInTank".equals(function)) {
                String code = params == null ? null : params.stringOf("fuelTankCode");
                Tank found = null;
                for (Tank tank : tanks.values()) {
                    if ((tank.number < 10 ? "0" : "").concat(Integer.toString(tank.number)).equals(code)) {
                        found = tank;
                    }
                }
                if (found == null) {
                    return failure("Brak zbiornika o kodzie " + code);
                }
                found.density = new BigDecimal(params.stringOf("density"));
            } else if ("FuelPriceChange".equals(function)) {
                String barcode = params == null ? null : params.stringOf("barcode");
                Fuel found = null;
                for (Fuel fuel : fuels) {
                    if (fuel.barcode.equals(barcode)) {
                        found = fuel;
                    }
                }
                if (found == null) {
                    return failure("Brak paliwa o kodzie " + barcode);
                }
                found.price = new BigDecimal(params.stringOf("price"));
                ret.put(Item.table("fails"));
            } else if ("SalesQueueAndStatus".equals(function)) {
                Item table = Item.table("SalesQueue");
                for (Integer dispenser : hoses.keySet()) {
                    table.put(Item.struct().put(Item.integer("dn", dispenser)).put(latest(dispenser)).put(Item.table("sales")));
                }
                ret.put(Item.string("ServerWorkMode", "DAY")).put(table);
            } else if ("BookDispenser".equals(function)) {
                Filling filling = fillings.get(Integer.valueOf(params.stringOf("dispencerNumber")));
                String posid = params.stringOf("posid");
                if (filling == null || !filling.posid.isEmpty() && !filling.posid.equals(posid)) {
                    return failure("Dystrybutor nie czeka na zapłatę lub jest zarezerwowany na innym stanowisku");
                }
                filling.posid = "true".equalsIgnoreCase(params.stringOf("decisionBook")) ? posid : "";
            } else if ("FreeDispenser".equals(function)) {
                fillings.remove(Integer.valueOf(params.stringOf("dispenserNumber")));
            } else if ("UnbookAll".equals(function)) {
                for (Filling filling : fillings.values()) {
                    if (filling.posid.equals(params.stringOf("posid"))) {
                        filling.posid = "";
                    }
                }
            } else {
                return failure("Nieobsługiwany rozkaz: " + function);
            }
            return Item.struct().put(Item.bool("Result", true)).put(ret);
        }

        private static Item failure(String message) {
            Item exception = Item.struct().put(Item.string("Message", message));
            exception.name = "Exception";
            return Item.struct().put(Item.bool("Result", false)).put(exception);
        }
    }
}
