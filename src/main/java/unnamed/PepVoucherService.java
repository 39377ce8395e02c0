package unnamed;

import java.awt.Image;

import pl.dorlavio.evoucher.TEVCliNative;

/**
 * Stand-in for the Polskie ePłatności prepaid service, whose server is not part of this project.
 * It registers under the service name PepDevice configures and refuses every top-up and code
 * import, so no sale takes a voucher that no server issued.
 */
class PepVoucherService implements TerminalDevice {

    private final String type;
    private final String serviceName;
    final Logger2 logger;
    /** The PeP terminal id (TID), the PosId parameter PepDevice defines. */
    final String posId;
    /** The merchant printed on the top-up slip. */
    final Company terminal;
    /** Prints the top-up slips. */
    final PaymentCallback sessionContext;
    /** Set once the header of the transaction log has been written. */
    boolean ready;
    /** POS number and name sent with each request and printed on the slip; the stand-in sets none. */
    int statusCode;
    String statusText;
    /** The PeP SOAP client and the telecode decryption library of a session; the stand-in opens no session, so both stay unset. */
    PepSoapClient client;
    TEVCliNative nativeLib;

    PepVoucherService(SectionParams config, String type, PaymentCallback callback, Company printer, Logger2 log,
            String sendName, String serviceName) {
        this.type = type;
        this.serviceName = serviceName;
        this.logger = log;
        this.posId = config.getStringOr("PosId", "");
        this.terminal = printer;
        this.sessionContext = callback;
    }

    @Override
    public String getName4() {
        return "PeP";
    }

    @Override
    public void registerTransaction(String number, int state, String amount, String merchands, int value) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void close() {
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public String getName() {
        return "PRPPePService";
    }

    @Override
    public String getDescription() {
        return "Serwis prepaid Polskie ePłatności (" + type + ", " + serviceName + ")";
    }

    @Override
    public PrepaidSession getLoadHandler() throws DeviceException2 {
        throw new DeviceException2("Serwis prepaid Polskie ePłatności jest niedostępny.");
    }

    @Override
    public boolean isRefundEnabled() {
        return false;
    }

    @Override
    public boolean isImportEnabled() {
        return false;
    }

    @Override
    public String[] getSupportedCodes() {
        return new String[0];
    }

    @Override
    public String getCodeLabel(int index) {
        return "";
    }

    @Override
    public ItemCatalog2 getImporter() throws DeviceException2 {
        throw new DeviceException2("Serwis prepaid Polskie ePłatności jest niedostępny.");
    }
}
