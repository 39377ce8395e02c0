/*
 * Tests the loyalty service connection when the settings panel's button is pressed. It first
 * refuses to run when the panel has no database service. It then reads the current values from the
 * panel's parameter editors rather than from the stored configuration, builds a one-off client
 * from them and sends a single ping. Each handled outcome, including each caught exception type,
 * ends in one dialog shown through the owner panel: an info box on success, or an error box with
 * the message chosen along the way.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.DefaultXmlHandlerFactory;
import unnamed.ErrorCode;
import unnamed.ParamEditor;
import unnamed.PcLoyaltyClient;
import unnamed.ServerInfoResponse;
import unnamed.ShiftException;
import unnamed.StatusException;
import unnamed.StringUtils;
import unnamed.XmlException;
import unnamed.LoggerFactory;

class ConnectionTestListener implements ActionListener {

    final ExchangeSettingsPanel owner;

    ConnectionTestListener(ExchangeSettingsPanel _outer) {
        owner = _outer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The ping below sends the database total, so there is nothing to test without a database
        // service. The panel's connectDatabase has already shown its own error and left this field
        // null.
        if (owner.database == null) {
            owner.showError("Brak po\u0142\u0105czenia do bazy PosAdmin");
            return;
        }

        testConnection();

    }

    /**
     * Precondition: owner.database must be non-null, because the ping passes its total;
     * actionPerformed checks this before calling.
     */
    public void testConnection() {

        String serviceHost = null;
        // Both timeouts stay 0 when their parameter is absent. They are given in seconds and
        // multiplied by 1000 when the client is built, so 15 becomes 15000 ms.
        int COM_ConnectTimeoutSec = 0;
        int COM_ReadTimeoutSec = 0;
        String COM_SSLKeyStoragePassword = null;
        boolean accessOk = false;
        // Default error text. It is kept unless a caught exception replaces it, so a ping that
        // answers with a non-OK code shows this message.
        String msg = "Nie uzyskano po\u0142\u0105czenia z serwisem PC-Loyalty.";

        // Shop and POS numbers default to "0", and the tokens to empty strings, when no editor
        // carries the matching parameter.
        String installationIdParam = "0";
        String posNumberParam = "0";
        String loyaltyTokenInst = "";
        String loyaltyTokenKey = "";

        // Editors are matched by short name, ignoring case. If two editors share a name, the later
        // value wins, and unknown names are skipped.
        for (ParamEditor pe : (ArrayList<ParamEditor>) owner.paramsPanel.getEditors()) {
            ISingleParamDef param = pe.getDefinition();
            if (param.getShortName().equalsIgnoreCase("COM_Host")) {
                serviceHost = param.getValue();
            } else if (param.getShortName().equalsIgnoreCase("COM_ConnectTimeoutSec")) {
                // A non-numeric value throws NumberFormatException, which is reported as an error
                // and ends the test.
                try {
                    COM_ConnectTimeoutSec = Integer.valueOf(param.getValue());
                } catch (NumberFormatException ex) {
                    owner.showError("Nieprawid\u0142owa warto\u015b\u0107 limitu czasu po\u0142\u0105czenia.");
                    return;
                }
            } else if (param.getShortName().equalsIgnoreCase("COM_ReadTimeoutSec")) {
                try {
                    // Same parse rule as the connect timeout. The loop stops at the first bad
                    // value, so parameters after it are never read.
                    COM_ReadTimeoutSec = Integer.valueOf(param.getValue());
                } catch (NumberFormatException ex) {
                    owner.showError("Nieprawid\u0142owa warto\u015b\u0107 limitu czasu odczytu.");
                    return;
                }
            } else if (param.getShortName().equalsIgnoreCase("COM_SSLKeyStoragePassword")) {
                COM_SSLKeyStoragePassword = param.getValue();
            } else if (param.getShortName().equalsIgnoreCase("PCLShopNumber")) {
                installationIdParam = param.getValue();
            } else if (param.getShortName().equalsIgnoreCase("PCLPosNumber")) {
                posNumberParam = param.getValue();
            } else if (param.getShortName().equalsIgnoreCase("TokenInstId")) {
                loyaltyTokenInst = param.getValue();
            } else if (param.getShortName().equalsIgnoreCase("TokenInstKey")) {
                loyaltyTokenKey = param.getValue();
            }
        }

        try {

            // The terminal identifier is derived from the section name the panel was constructed
            // with.
            String terminalIdentifier = StringUtils.toIdentifier(owner.sectionName);

            // A new client is built on every test, only from the values gathered above, and is not
            // kept afterwards.
            PcLoyaltyClient client = new PcLoyaltyClient(serviceHost, terminalIdentifier, COM_SSLKeyStoragePassword, COM_ConnectTimeoutSec * 1000, COM_ReadTimeoutSec * 1000, null,
                    null,
                    loyaltyTokenInst, loyaltyTokenKey, MainApplication.createByteDecoder(), new DefaultXmlHandlerFactory(), LoggerFactory.createNullLogger());
            // Any result code other than OK falls through with accessOk still false, which leads
            // to the default error message.
            ServerInfoResponse pingResp = client.ping(posNumberParam, installationIdParam, owner.database.getTotal());

            if (pingResp.getResult().getCode() == ErrorCode.OK) {

                accessOk = true;
                msg = "Wprowadzone parametry s\u0105 poprawne. Uzyskano po\u0142\u0105czenie z serwisem lojalno\u015bciowym PC-Loyalty ["
                        + pingResp.getBody().getLicenseInfo()
                        + "] [" + pingResp.getBody().getServerVersion() + "].";

            }

        } catch (StatusException ex) {
            // Each catch below picks the text for the final error dialog and prints the stack
            // trace. Exception types not listed here are not caught and leave the method without
            // any dialog.
            msg = ex.getMessage();
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            msg = "Przekroczono limit czasu oczekiwania na odpowied\u017a z serwisu.";
            ex.printStackTrace();
        } catch (NoSuchFieldException ex) {
            msg = "B\u0142\u0105d podczas odczytu danych z serwisu.";
            ex.printStackTrace();
        } catch (XmlException ex) {
            // Only XML failures append the exception's own message, after a hint to check the
            // entered connection data.
            msg = "Sprawd\u017a czy dane do po\u0142\u0105czenia z serwisem PC-Loyalty s\u0105 poprawne. " + ex.getMessage();
            ex.printStackTrace();
        } catch (ShiftException ex) {
            msg = "B\u0142\u0105d tworzenia numeru \u017c\u0105dania.";
            ex.printStackTrace();
        }

        // Every path that reaches this point shows exactly one dialog.
        if (accessOk == true) {
            owner.showInfo("Uzyskano po\u0142\u0105czenie z serwisem lojalno\u015bciowym PC-Loyalty");
        } else {
            owner.showError(msg);
        }
    }
}
