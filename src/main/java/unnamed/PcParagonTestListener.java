/*
 * Tests the connection configured in the panel's paragonPanel editors: host, timeouts, shop number
 * and token credentials. Editor parsing is wrapped in a try, so an unparsable number shows a
 * warning and returns before any client is built. Any exception from the client is reported with
 * its own message. Success requires the ping result to carry a non-empty name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PcParagonTestListener implements ActionListener {
    private String shopNumber = null;
    final LoyaltyPanel panel;

    public PcParagonTestListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
        // Starts as "0", so the null check below is reached only if a PCLShopNumber editor returns
        // null.
        this.shopNumber = "0";
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        String host = null;
        int connectTimeoutSec = 0;
        int readTimeoutSec = 0;
        boolean connected = false;
        String message = "Nie uzyskano połączenia z serwisem PC-Paragon.";
        String shopNumber = this.shopNumber;
        String tokenInstId = "";
        String tokenInstKey = tokenInstId;
        Iterator it = this.panel.paragonPanel.getEditors().iterator();
        // A blank or non-numeric timeout is reported as a failed connection test.
        try {
            while (it.hasNext()) {
                ISingleParamDef definition = ((ParamEditor) it.next()).getDefinition();
                // Names are matched ignoring case. If several editors share a short name, the last
                // one scanned wins.
                if (definition.getShortName().equalsIgnoreCase("COM_Host")) {
                    host = definition.getValue();
                } else if (definition.getShortName().equalsIgnoreCase("COM_ConnectTimeoutSec")) {
                    connectTimeoutSec = Integer.valueOf(definition.getValue()).intValue();
                } else if (definition.getShortName().equalsIgnoreCase("COM_ReadTimeoutSec")) {
                    readTimeoutSec = Integer.valueOf(definition.getValue()).intValue();
                } else if (definition.getShortName().equalsIgnoreCase("PCLShopNumber")) {
                    shopNumber = definition.getValue();
                } else if (definition.getShortName().equalsIgnoreCase("TokenInstId")) {
                    tokenInstId = definition.getValue();
                } else if (definition.getShortName().equalsIgnoreCase("TokenInstKey")) {
                    tokenInstKey = definition.getValue();
                }
            }
        } catch (NumberFormatException e) {
            // Shows the parser's own message and returns before any client is created.
            this.panel.host.showWarning("Nie uzyskano połączenia", e.getMessage());
            return;
        }
        if (shopNumber == null) {
            // the default shop number is read but not used here
            String.valueOf(MainApplication.getDatabase().getShopNumber());
        }
        try {
            // No keystore or application directory is passed to this client. The fourth and fifth
            // arguments are null and 0, and the timeouts are in milliseconds, so 5 s becomes 5000.
            PingResult checkConnection = new PcParagonClient(host, connectTimeoutSec * 1000, readTimeoutSec * 1000, null, 0, tokenInstId, tokenInstKey, MainApplication.createByteDecoder(), new DefaultXmlHandlerFactory(), LoggerFactory.createNullLogger()).checkConnection();
            // Counts as connected only when info is present and its name is non-empty. A reply
            // with an empty name keeps the default failure message.
            if (checkConnection.getInfo() != null && checkConnection.getInfo().getName() != null && checkConnection.getInfo().getName().length() > 0) {
                connected = true;
                message = "Wprowadzone parametry są poprawne.\nUzyskano połączenie z modułem PC-Paragon [" + checkConnection.getInfo().getName() + "] [" + checkConnection.getInfo().getVersion() + "].";
            }
        } catch (Exception e) {
            // Any exception, checked or runtime, ends up here, and its message becomes the dialog
            // text.
            message = e.getMessage();
            e.printStackTrace();
        }
        // Both outcomes use showWarning; only the dialog title differs.
        if (connected) {
            this.panel.host.showWarning("Uzyskano połączenie z modułem PC-Paragon", message);
        } else {
            this.panel.host.showWarning("Nie uzyskano połączenia", message);
        }
    }
}
