/*
 * Tests a loyalty service connection using values read from the pc loyalty panel's editors,
 * including token credentials. actionPerformed scans the editors by short name and fills in a
 * missing shop number from the database. It then pings the service through a client built from
 * those values and reports the outcome in a warning dialog. Each caught failure type only replaces
 * the message, so the dialog still appears in those cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PcLoyaltyTestListener implements ActionListener {
    /**
     * Fallback shop number supplied at construction. An editor named PCLShopNumber overrides it
     * for a single test.
     */
    private String shopNumber = null;
    final LoyaltyPanel panel;

    public PcLoyaltyTestListener(LoyaltyPanel loyaltyPanel, String shopNumber) {
        this.panel = loyaltyPanel;
        this.shopNumber = shopNumber;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        String host = null;
        int connectTimeoutSec = 0;
        int readTimeoutSec = 0;
        String keyStorePassword = null;
        boolean connected = false;
        String message = "Nie uzyskano połączenia z serwisem PC-Loyalty.";
        String shopNumber = this.shopNumber;
        // Token credentials start empty and are replaced by the TokenInstId and TokenInstKey
        // editors when present.
        String tokenInstId = "";
        String tokenInstKey = tokenInstId;
        Iterator it = this.panel.pcLoyaltyPanel.getEditors().iterator();
        while (it.hasNext()) {
            ISingleParamDef definition = ((ParamEditor) it.next()).getDefinition();
            // Names are matched ignoring case. If several editors share a short name, the last one
            // scanned wins.
            if (definition.getShortName().equalsIgnoreCase("COM_Host")) {
                host = definition.getValue();
            } else if (definition.getShortName().equalsIgnoreCase("COM_ConnectTimeoutSec")) {
                // Parsed with Integer.valueOf, so the value must be a decimal integer number of
                // seconds. NumberFormatException is not among the exceptions caught below.
                connectTimeoutSec = Integer.valueOf(definition.getValue()).intValue();
            } else if (definition.getShortName().equalsIgnoreCase("COM_ReadTimeoutSec")) {
                readTimeoutSec = Integer.valueOf(definition.getValue()).intValue();
            } else if (definition.getShortName().equalsIgnoreCase("COM_SSLKeyStoragePassword")) {
                keyStorePassword = definition.getValue();
            } else if (definition.getShortName().equalsIgnoreCase("PCLShopNumber")) {
                shopNumber = definition.getValue();
            } else if (definition.getShortName().equalsIgnoreCase("TokenInstId")) {
                tokenInstId = definition.getValue();
            } else if (definition.getShortName().equalsIgnoreCase("TokenInstKey")) {
                tokenInstKey = definition.getValue();
            }
        }
        // Used when neither the constructor nor a PCLShopNumber editor supplied a non-null value.
        // The database's shop number is then used in decimal string form, so shop 12 becomes "12".
        if (shopNumber == null) {
            shopNumber = String.valueOf(MainApplication.getDatabase().getShopNumber());
        }
        try {
            try {
                // Timeouts are converted to milliseconds, so 10 s becomes 10000. The POS argument
                // is the database's getCount value as a string, and the last argument is the
                // database configuration's limit.
                ServerInfoResponse ping = new PcLoyaltyClient(host, StringUtils.normalize(MainApplication.getConfiguration().getAppDirectory()), keyStorePassword, connectTimeoutSec * 1000, readTimeoutSec * 1000, null, null, tokenInstId, tokenInstKey, MainApplication.createByteDecoder(), new DefaultXmlHandlerFactory(), LoggerFactory.createNullLogger()).ping(String.valueOf(MainApplication.getDatabase().getCount()), shopNumber, MainApplication.getDatabase().getConfig().getLimit());
                // Only an OK result code counts as connected. Any other code keeps the default
                // failure message.
                if (ping.getResult().getCode() == ErrorCode.OK) {
                    connected = true;
                    message = "Wprowadzone parametry są poprawne. Uzyskano połączenie z serwisem lojalnościowym PC-Loyalty [" + ping.getBody().getLicenseInfo() + "] [" + ping.getBody().getServerVersion() + "].";
                }
            } catch (SocketTimeoutException e) {
                // The inner try catches timeouts so they get their own message before the outer
                // handlers are considered.
                message = "Przekroczono limit czasu oczekiwania na odpowiedź z serwisu.";
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e2) {
            // Each remaining caught failure replaces the message. StatusException passes its own
            // text through, and XmlException appends its text to a hint to check the entered data.
            message = "Błąd podczas odczytu danych z serwisu.";
            e2.printStackTrace();
        } catch (StatusException e3) {
            message = e3.getMessage();
            e3.printStackTrace();
        } catch (XmlException e4) {
            message = "Sprawdź czy dane do połączenia z serwisem PC-Loyalty są poprawne. " + e4.getMessage();
            e4.printStackTrace();
        } catch (ShiftException e5) {
            message = "Błąd tworzenia numeru żądania.";
            e5.printStackTrace();
        }
        // Both outcomes use showWarning; only the dialog title differs.
        if (connected) {
            this.panel.host.showWarning("Uzyskano połączenie z serwisem lojalnościowym PC-Loyalty", message);
        } else {
            this.panel.host.showWarning("Nie uzyskano połączenia", message);
        }
    }
}
