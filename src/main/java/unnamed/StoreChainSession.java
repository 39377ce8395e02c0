/*
 * Starts a server session, sends receipts and stops the session over the connection inherited from
 * RemoteConnectionImpl. startSession first connects, then starts the session through
 * startSessionAsPrinter in Online mode. sendRequest, stopSession and startSessionAsPrinter each
 * check that session is non-null and connected; if not, they log and throw the localized
 * no-connection message. When connected, each builds one command task and calls its run method
 * directly with no progress object, and rethrows any error the task records.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Store chain client session: starts and stops sessions on the server and sends receipts
 */
class StoreChainSession extends RemoteConnectionImpl implements ChainSessionApi {

    /**
     * Both constructors pass every argument straight to RemoteConnectionImpl and add no state of
     * their own.
     */
    StoreChainSession(ServerEndpoint[] endpoint, Logger2 log,
                             String instanceName, int serverType, boolean test, VersionInfo2 iniFilePath,
                             String host, boolean freeSettings) {
        super(endpoint, log, instanceName, serverType, test, iniFilePath, host, freeSettings);
    }

    StoreChainSession(ServerEndpoint[] endpoint, Logger2 log,
                             String instanceName, String host, String directory, String ipDatabase,
                             String instanceId, int port, VersionInfo2 iniFilePath,
                             boolean tobject, String intManage) {
        super(endpoint, log, instanceName, host,
                directory, ipDatabase, instanceId, port,
                iniFilePath, tobject, intManage);
    }

    @Override
    public FieldAccessor startSession(int ip, int[] id, String dbType) throws DataExchangeException2 {
        try {
            connect();
            // ip becomes the printer number, id becomes the ApplicationVersion table and dbType
            // becomes ApplicationType.
            return startSessionAsPrinter(ip, ReceiptMode3.Online.name(), id, dbType);
        } catch (DataExchangeException2 ex) {
            throw ex;
        }
    }

    @Override
    public FieldAccessor sendRequest(FieldAccessor host) throws DataExchangeException2 {
        if (logger != null) {
            String message = "[pcldxSendReceipt]";
            // If reading PosId or SystemNumber throws, the Throwable is swallowed and the send
            // still goes ahead. Both ids are appended only after both reads succeed, so the line
            // is either "[pcldxSendReceipt] PosId=3, ReceiptId=17" or just the tag.
            try {
                int id = host.getInteger("PosId");
                int receiptId = host.getInteger("SystemNumber");
                message += " PosId=" + Integer.toString(id) + ", ReceiptId=" + Integer.toString(receiptId);
            } catch (Throwable t) {
            }
            logger.log(Level.INFO, message);
        }

        if (session != null && isConnected()) {
            ReturnValueTask task = new ReturnValueTask(session, logger, PclCommandNames.getCommandString(PclCommandType.pcldxSendReceipt), host);
            // No progress object is attached; run is called on this thread and returns when the
            // task finishes.
            task.progress = null;

            task.run();
            // The task reports failure through its error field instead of throwing, so it must be
            // checked and rethrown before the result is used.
            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        } else {
            if (logger != null) {
                logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera, brak po\u0142\u0105czenia");
            }
            throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
        }
    }

    @Override
    public void closeSession() {
        try {
            // Always asks to save the last success time. A failure is only printed, so callers of
            // closeSession never see the exception.
            stopSession(true);
        } catch (DataExchangeException2 x) {
            x.printStackTrace();
        }
    }

    /**
     * Stops the server session; true adds the flag to save the last success time.
     */
    public void stopSession(boolean connected) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxStopSession]");
        }

        if (session != null && isConnected()) {
            FieldStruct fs = new FieldStruct();
            // With false, an empty struct is sent, so the server gets the stop command without the
            // save flag.
            if (connected) {
                fs.setBoolean("saveLastCommunicationSuccessTime", Boolean.valueOf(true));
            }

            ReturnedValueTask task = new ReturnedValueTask(session, logger, PclCommandNames.getCommandString(PclCommandType.pcldxStopDbxSession), fs);
            task.progress = null;
            task.run();
            if (task.error != null) {
                throw task.error;
            }

        } else {
            if (logger != null) {
                logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera, brak po\u0142\u0105czenia");
            }
            throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
        }
    }

    public FieldAccessor startSessionAsPrinter(int nr, String mode, int[] tp, String db) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[pcldxStartSessionAsPrinter] printerNr=" + nr + " WorkMode = " + mode);
        }

        if (session != null && isConnected()) {
            FieldStruct fs = new FieldStruct();
            StructValue table = new StructValue(DataType4.INTEGER);
            fs.setInteger("PrinterNr", new Integer(nr));
            fs.setString("DocumentWriteMode", new String(mode));

            try {
                // A DataException from add ends the loop and is swallowed, so the table keeps only
                // the values added before the failure and is still sent.
                for (int i = 0; i < tp.length; ++i) {
                    table.add(new Integer(tp[i]));
                }
            } catch (DataException e) {
            }
            fs.setTable("ApplicationVersion", table);

            fs.setString("ApplicationType", db);
            // A new value comes from StoreChainServerCommands.randomHex(16) on each call.
            fs.setString("ClientVerifyPassword", StoreChainServerCommands.randomHex(16));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, PclCommandNames.getCommandString(PclCommandType.pcldxStartDbxSessionAsPrinter), fs);
            task.progress = null;
            task.run();
            if (task.error != null) {
                throw task.error;
            }
            // A run that gives neither an error nor a result falls through to the same
            // no-connection log and exception as a missing connection.
            if (task.result != null) {
                return task.result;
            }

        }
        if (logger != null) {
            logger.log(Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera, brak po\u0142\u0105czenia");
        }
        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }
}
