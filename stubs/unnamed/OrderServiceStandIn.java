package unnamed;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * Stand-in for the web shop's order service (a server, not part of this project): the SOAP service
 * "OrderService" (OrderPort.getOrder) that the till's "Import z zamowienia zewnetrznego" reads an
 * order from. It serves the orders of a text file, read again at each request, one order a line:
 * {@code <number>;<status>;<date>;<code>:<quantity>,<code>:<quantity>...} (lines starting with #
 * are skipped); an order number the file lacks is answered with a fault "Brak zamowienia <number>".
 * Start: {@code java -cp $CP unnamed.OrderServiceStandIn <port> <orders file>}; its WSDL is
 * http://127.0.0.1:<port>/OrderService?wsdl.
 */
@WebService(serviceName = "OrderService", portName = "OrderPortPort", targetNamespace = "http://mkpcp.com/emka/core/orders/export/1.0",
        endpointInterface = "unnamed.OrderPort")
public class OrderServiceStandIn implements OrderPort {

    private final String ordersFile;

    public OrderServiceStandIn() {
        this(null);
    }

    public OrderServiceStandIn(String ordersFile) {
        this.ordersFile = ordersFile;
    }

    /** The order of this number (password); code is the shop's id at the service. */
    @Override
    public OrderEnvelope getOrder(String code, String password) {
        System.out.println("getOrder " + code + " " + password);
        try {
            for (String line : Files.readAllLines(Paths.get(ordersFile), StandardCharsets.UTF_8)) {
                String[] fields = line.split(";", 4);
                if (line.startsWith("#") || fields.length < 4 || !fields[0].trim().equals(password)) {
                    continue;
                }
                OrderEnvelope envelope = new OrderEnvelope();
                envelope.orderId = fields[0].trim();
                envelope.order = new ProductEntry4();
                envelope.order.title = fields[2].trim();
                envelope.order.info = new CodeName();
                envelope.order.info.code = fields[0].trim();
                envelope.order.info.name = fields[1].trim();
                envelope.order.items = new ItemList6();
                for (String item : fields[3].split(",")) {
                    String[] codeQuantity = item.trim().split(":");
                    AmountEntry entry = new AmountEntry();
                    entry.label = codeQuantity[0].trim();
                    entry.amount = new BigDecimal(codeQuantity[1].trim());
                    envelope.order.items.getItems().add(entry);
                }
                return envelope;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        throw new IllegalArgumentException("Brak zamowienia " + password);
    }

    public static void main(String[] args) {
        String address = "http://127.0.0.1:" + args[0] + "/OrderService";
        Endpoint.publish(address, new OrderServiceStandIn(args[1]));
        System.out.println("OrderService " + address + "?wsdl, orders " + args[1]);
    }
}
