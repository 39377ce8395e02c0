/*
 * Tests a loyalty service connection using values read from the loyalty point panel's editors.
 * actionPerformed first scans the editors by short name. It then builds a client from those values
 * plus token credentials taken from the application configuration, pings the service, and reports
 * the outcome in a warning dialog. Each caught failure type only replaces the message text, so the
 * dialog still appears in those cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LoyaltyPointTestListener implements ActionListener {
    final LoyaltyPanel panel;

    LoyaltyPointTestListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        // Defaults apply when no editor matches: no host, zero timeouts, no keystore password, and
        // "0" for both the shop and POS numbers.
        String host = null;
        int connectTimeoutSec = 0;
        int readTimeoutSec = 0;
        String keyStorePassword = null;
        boolean connected = false;
        String message = "Nie uzyskano połączenia z serwisem Loyalty Point.";
        String shopNumber = "0";
        String posNumber = "0";
        // Names are matched ignoring case. If several editors share a short name, the last one
        // scanned wins.
        Iterator it = this.panel.loyaltyPointPanel.getEditors().iterator();
        while (it.hasNext()) {
            ISingleParamDef definition = ((ParamEditor) it.next()).getDefinition();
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
            } else if (definition.getShortName().equalsIgnoreCase("ShopNumber")) {
                shopNumber = definition.getValue();
            } else if (definition.getShortName().equalsIgnoreCase("PosNumber")) {
                posNumber = definition.getValue();
            }
        }
        try {
            try {
                // Token credentials come from the application configuration, not from the panel,
                // and default to empty strings when the keys are absent.
                String tokenInstId = MainApplication.getConfiguration().getString("PCLoyaltyService", "TokenInstId", "");
                String tokenInstKey = MainApplication.getConfiguration().getString("PCLoyaltyService", "TokenInstKey", "");
                // Timeouts are converted to milliseconds, so 5 s connect and 30 s read become 5000
                // and 30000. The POS and shop numbers come from the editors, and the last ping
                // argument is the database configuration's limit.
                ServerInfoResponse ping = new PcLoyaltyClient(host, StringUtils.normalize(MainApplication.getConfiguration().getAppDirectory()), keyStorePassword, connectTimeoutSec * 1000, readTimeoutSec * 1000, null, null, tokenInstId, tokenInstKey, MainApplication.createByteDecoder(), new DefaultXmlHandlerFactory(), LoggerFactory.createNullLogger()).ping(posNumber, shopNumber, MainApplication.getDatabase().getConfig().getLimit());
                // Only an OK result code counts as connected. Any other code keeps the default
                // failure message.
                if (ping.getResult().getCode() == ErrorCode.OK) {
                    connected = true;
                    message = "Wprowadzone parametry są poprawne. Uzyskano połączenie z serwisem lojalnościowym Loyalty Point [" + ping.getBody().getLicenseInfo() + "] [" + ping.getBody().getServerVersion() + "].";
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
            message = "Sprawdź czy dane do połączenia z serwisem Loyalty Point są poprawne. " + e4.getMessage();
            e4.printStackTrace();
        } catch (ShiftException e5) {
            message = "Błąd tworzenia numeru żądania.";
            e5.printStackTrace();
        }
        // Both outcomes use showWarning; only the dialog title differs.
        if (connected) {
            this.panel.host.showWarning("Uzyskano połączenie z serwisem lojalnościowym Loyalty Point", message);
        } else {
            this.panel.host.showWarning("Nie uzyskano połączenia", message);
        }
    }
}
