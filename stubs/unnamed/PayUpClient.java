/*
 * Stand-in for the PayUp prepaid payment server's client, whose server cannot be had here. It
 * reaches no server: it answers from the product file that the section's Host setting names (a
 * path on this machine, e.g. stubs/payup/products.txt), read at each call, one product a line
 * <type code>;<group name>;<group code>;<code>;<name>;<option name>;<price>;<text> (type 102: a
 * bill; lines starting with # are skipped). A purchase of a group name and code that the file
 * holds answers that product with error code 0, its text and the time; another is refused with
 * PaymentProcessingException, as is every call when the file cannot be read. A cancel is
 * accepted. Only the members the project calls are here.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PayUpClient {

    private static final String REFUSED = "Serwer PayUp jest niedostępny.";

    private final String url;

    PayUpClient(Logger2 log, String url, String posTid, String pathKeystore, String passKeystore,
                String pathTruststore, String passTruststore) {
        this.url = url;
    }

    public List getProductList() throws InvalidInputException, PaymentProcessingException {
        List products = new ArrayList();
        for (String[] f : read()) {
            products.add(product(f));
        }
        return products;
    }

    public PrepaidResponse purchase(String transactionId, PurchaseRequest request)
            throws InvalidInputException, PaymentProcessingException {
        for (String[] f : read()) {
            if (f[1].equals(request.getType()) && f[2].equals(request.getCode())) {
                PrepaidResponse response = new PrepaidResponse();
                response.result = new ResultInfo();
                response.result.code = ResultCode3.OK;
                response.transactionInfo = new TransactionInfo3();
                response.transactionInfo.errorCode = "0";
                response.transactionInfo.resultText = f[7];
                response.transactionInfo.paymentDateText = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date());
                response.product = product(f);
                return response;
            }
        }
        throw new PaymentProcessingException("Nieznany produkt PayUp: " + request.getType() + " " + request.getCode());
    }

    public void cancelTransaction(String sessionId) throws InvalidInputException, PaymentProcessingException {
    }

    private List<String[]> read() throws PaymentProcessingException {
        List<String[]> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(url), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    lines.add(line.split(";", -1));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new PaymentProcessingException(REFUSED + " " + url);
        }
        return lines;
    }

    private static ProductInfo5 product(String[] f) {
        ProductInfo5 p = new ProductInfo5();
        p.typeCode = f[0];
        p.group = new ProductGroupInfo();
        p.group.name = f[1];
        p.group.code = f[2];
        p.code = f[3];
        p.name = f[4];
        p.optionName = f[5];
        p.price = f[6];
        return p;
    }
}
