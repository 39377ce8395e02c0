/*
 * PayUp service device for one payment kind. It reads the service address, POS id and keystore and
 * truststore settings from its config section and builds one PayUpClient from them. It then hands
 * out a new PayUpSession for each load or payment. Sessions reach back into this object for the
 * client, log, callback and printer. registerTransaction stores the token and result code that
 * TopUpSlip later copies onto each slip.
 */
package unnamed;

import java.awt.Image;
import java.util.logging.Level;

import javax.swing.ImageIcon;

public class PayUpDevice implements BillReader, TerminalDevice {
    
    final PaymentKind kind;
    final Logger2 log;
    final SectionParams config;
    private Image logo = null;

    final PaymentCallback callback;
    final Company printer;

    String sessionCode = "";
    int resultCode = 0;

    final PayUpClient client;
    String posTid;
    String pathKeystore;
    String passKeystore;
    String pathTruststore;
    String passTruststore;
    
    PayUpDevice(PaymentKind kind, SectionParams config, PaymentCallback callback, Company printer, Logger2 log) {
        this.kind = kind;
        // Entries go to a child of the given logger named "PUP".
        this.log = LoggerFactory.createChildLogger("PUP", log);
        this.config = config;
        this.callback = callback;
        this.printer = printer;
        // Each setting falls back to a default when it is missing; the keystore and truststore
        // paths and passwords default to empty strings.
        String url = this.config.getStringOr("Host", "http://203.0.113.10:58080/ams-service-prepaid/PrepaidService");
        this.posTid = this.config.getStringOr("PosTID", "");
        this.pathKeystore = this.config.getStringOr("PathKeystore", "");
        this.passKeystore = this.config.getStringOr("PassKeystore", "");
        this.pathTruststore = this.config.getStringOr("PathTruststore", "");
        this.passTruststore = this.config.getStringOr("PassTruststore", "");
        this.client = new PayUpClient(this.log, url, this.posTid, this.pathKeystore, this.passKeystore, this.pathTruststore, this.passTruststore);
    }
    
    @Override
    public String getName4() {
        return "PayUp";
    }

    @Override
    public synchronized void registerTransaction(String token, int terminalID, String posName, String posCode, int resultCode) {
        this.sessionCode = token;
        this.resultCode = resultCode;
    }

    @Override
    public synchronized void reset() {
    }

    @Override
    public PrepaidSession getLoadHandler() {
        // Each call returns a fresh session with its own state and its own cached product list.
        // The two handler methods differ only in the interface type they return.
        return new PayUpSession(this);
    }

    @Override
    public BillSession getPaymentHandler() {
        return new PayUpSession(this);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isRefundEnabled() {
        return true;
    }

    @Override
    public String[] getSupportedCodes() {
        return new String[0];
    }

    @Override
    public String getCodeLabel(int deviceID) {
        return "";
    }

    @Override
    public boolean isImportEnabled() {
        return true;
    }

    @Override
    public ItemCatalog2 getImporter() throws DeviceException2 {
        // Fetches the product list from the server on every call and turns its two failure types
        // into DeviceException2 with an operator message. A communication error asks the operator
        // to check the address or network; a server rejection appends the server's message.
        try {
            return new ProductCatalog3(this.client.getProductList());
        } catch (InvalidInputException commError) {
            this.log.log(Level.SEVERE, "Błąd komunikacji.", commError);
            throw new DeviceException2("Błąd komunikacji z serwerem. Rozwiąż problem (np. zły adres, problem z siecią Internet) i spróbuj ponownie.", commError);
        } catch (PaymentProcessingException serverError) {
            this.log.log(Level.SEVERE, "Błąd przysłany przez serwer.", serverError);
            throw new DeviceException2("Serwer odrzucił prośbę o listę doładowań.\n" + serverError.getMessage(), serverError);
        }
    }

    @Override
    public Image getIcon() {
        // Loaded from the classpath on first request and cached; later calls reuse the same image.
        if (this.logo == null) {
            this.logo = new ImageIcon(PayUpDevice.class.getResource("/pl/com/galnolix/prepaid/devices/payup/payup.png")).getImage();
        }
        return this.logo;
    }

    @Override
    public String getName() {
        // Any kind other than PREPAID, BILL included, yields the bill service name; this name also
        // becomes each BillPosition's terminal id.
        if (this.kind == PaymentKind.PREPAID) {
            return "PRPPayUpService";
        } else {
            return "BILPayUpService";
        }
    }

    @Override
    public String getDescription() {
        return "PayUp";
    }
}
