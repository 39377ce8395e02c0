package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Has no connection handling of its own: session, logger and isConnected() are not declared in
 * this class and come from the types it extends or implements. The connection checks below read
 * them again on each call, so a session lost between two calls is caught by the next call's check
 * rather than being cached. logger may be null; every log call in this class is guarded by a null
 * test, so running without a logger only suppresses the log lines.
 */
class StoreChainClientService extends RemoteConnectionImpl implements ChainOperations {

    /**
     * Stays false until executeProcedure gets a session-start reply that contains
     * IsLotControlSupported. After that it holds the last such value, and it keeps that value
     * through later session starts whose reply lacks the field. closeSession is the only reader.
     */
    private boolean lotControlSupported = false;

    /**
     * Set while a task started by openCursor or queryByName uses the channel.
     */
    private boolean operationRunning = false;

    /**
     * Called by a task before it uses the channel; waits until the task running before it has
     * called endOperation.
     */
    synchronized void beginOperation() {
        // Records an interrupt instead of giving up the wait. The caller still gets the channel,
        // and the interrupt is raised again after the flag is claimed.
        boolean interrupted = false;
        // A while rather than an if, because notifyAll wakes every waiter but only the first to
        // re-enter the monitor finds the flag clear. The rest, and any spurious wakeup, loop back
        // into wait.
        while (operationRunning) {
            try {
                // wait() gives up this object's monitor while blocked. That is what lets
                // endOperation, which is also synchronized, get in and clear the flag.
                wait();
            } catch (InterruptedException ex) {
                // An interrupt does not end the loop: the thread keeps waiting for the channel and
                // only remembers that it was interrupted.
                interrupted = true;
            }
        }
        // The flag is claimed while this thread still holds the monitor, so no other thread can
        // get in between the loop's last check and this assignment.
        operationRunning = true;
        if (interrupted) {
            // Catching InterruptedException cleared the thread's interrupt status. Setting it
            // again here lets code running after beginOperation still see the interrupt and act on
            // it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Releases the channel for the next task. A call without a matching beginOperation only
     * clears the flag again.
     */
    synchronized void endOperation() {
        // No owner is recorded. Whichever thread calls this method releases the channel, including
        // a thread other than the one that claimed it.
        operationRunning = false;
        // Wakes every thread blocked in beginOperation. The while loop there sends all but one of
        // them back to waiting, so only one claims the flag.
        notifyAll();
    }

    /**
     * Sends nothing to the server. It returns the lotControlSupported value kept from the most
     * recent executeProcedure reply that carried IsLotControlSupported, and false if no reply has
     * carried it.
     */
    @Override
    public boolean closeSession() {
        return lotControlSupported;
    }

    /**
     * Fills a ProductStockTask from the arguments and returns the task's IndexedValues result: i
     * becomes shopNr, string becomes productId and bln becomes onlyNonZeroStock. Unlike the
     * synchronous calls further down, this method does not check session or isConnected() first,
     * and it gives the task this service rather than session. With a progress object the task runs
     * on its own thread while the caller waits; with null progress it runs on the caller's thread.
     */
    @Override
    public IndexedValues openCursor(int i, String string, boolean bln, AwaitableProgress progress) {
        // The whole body is inside this try so that the catch at the end can rethrow checked
        // exceptions, DataExchangeException2 among them, that the method signature does not
        // declare.
        try {
            if (logger != null) {
                logger.log(Level.INFO, "[readProductStockInfo] code: " + string);
            }

            // The task keeps a reference to this service. Its error and result fields are filled
            // while it runs and are read back further down.
            ProductStockTask task = new ProductStockTask(this, logger);
            task.productId = string;
            task.onlyNonZeroStock = bln;
            task.shopNr = i;
            // The same progress object goes to the task and is used below. The worker thread and
            // the waiting caller therefore share it.
            task.progress = progress;

            if (progress != null) {
                // The progress is set to 10 percent before the worker thread is created, so the
                // caller's progress display starts above zero.
                progress.setProgress(ProgressUnit.PERCENT, 10);
                Thread thread = new Thread(task, "ReadProductStockInfo");
                // A daemon thread does not keep the JVM alive, so a worker still waiting on the
                // network cannot hold up shutdown.
                thread.setDaemon(true);
                thread.start();

                try {
                    // Blocks the caller until the progress object releases it. The task's error
                    // and result fields are read only after await returns.
                    progress.await();
                } catch (RequestException ex) {
                    // A RequestException from await ends the wait early. It becomes
                    // DataExchangeException2 with the operation-aborted message, and nothing here
                    // stops the worker thread, which may keep running.
                    if (logger != null) {
                        logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, operacja przerwana");
                    }
                    // This throw is still inside the outer try. It passes through the catch at the
                    // end and leaves through sneakyThrow as the same object.
                    throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_operacja_przerwana"));
                }
            } else {
                // With no progress object the task runs to completion on the calling thread, and
                // task.progress stays null.
                task.run();
            }

            // When the task has recorded an error, the error is thrown even if a result was also
            // stored.
            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }

            if (logger != null) {
                logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
            }

            // Reached when the task stored neither an error nor a result. That outcome is reported
            // with the no-connection message.
            throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
        } catch (Throwable t) {
            // Catches everything, Errors included, and rethrows the same object. sneakyThrow's
            // return type is there only so this line compiles as a throw statement; sneakyThrow
            // throws before it can return.
            throw sneakyThrow(t);
        }
    }

    /**
     * Follows the same path as openCursor with a CustomerSaleLimitTask that holds the customer id,
     * and returns the task's FieldAccessor result. There is no session check first, and the task
     * gets this service. DataExchangeException2 is declared here, so there is no catch-all
     * wrapper, and unchecked exceptions from the task or from starting the thread pass straight
     * out.
     */
    @Override
    public FieldAccessor queryByName(String string, AwaitableProgress progress) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[readCustomerSaleLimitInfo] code: " + string);
        }

        CustomerSaleLimitTask task = new CustomerSaleLimitTask(this, logger);
        task.customerId = string;
        task.progress = progress;

        if (progress != null) {
            progress.setProgress(ProgressUnit.PERCENT, 10);
            Thread thread = new Thread(task, "ReadCustomerLimitInfo");
            thread.setDaemon(true);
            // ReadCustomerLimitInfo is the name this worker shows in thread dumps. Like the stock
            // worker, it is a daemon thread.
            thread.start();

            try {
                progress.await();
            } catch (RequestException ex) {
                if (logger != null) {
                    logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, operacja przerwana");
                }
                // The caller gets the operation-aborted message while the worker may still be
                // running. Once this throw happens, the worker's later result or error is not
                // read.
                throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_operacja_przerwana"));
            }
        } else {
            task.run();
        }

        // An error recorded by the worker is thrown even if the worker also stored a result.
        if (task.error != null) {
            throw task.error;
        }

        if (task.result != null) {
            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        // A run that stored neither an error nor a result ends here, with the same message as a
        // missing connection.
        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Passes every argument straight to RemoteConnectionImpl; this class adds no state beyond
     * lotControlSupported and the operation flag.
     */
    StoreChainClientService(ServerEndpoint[] endpoints, Logger2 logger2, String clientSessionId, int connectTimeout, boolean useCustomCompressor, VersionInfo2 protocolVersion, String useSsl, boolean useBinary) {
        super(endpoints, logger2, clientSessionId, connectTimeout, useCustomCompressor, protocolVersion, useSsl, useBinary);
    }

    /**
     * Passes its eleven arguments, in the order given, to the matching RemoteConnectionImpl
     * constructor. Compared with the constructor above, this one also takes a version, password,
     * keystore file, keystore password and login options, takes useSsl as a boolean, and has no
     * compressor or binary flag.
     */
    StoreChainClientService(ServerEndpoint[] endpoints, Logger2 logger2, String version, String password, String keystoreFile, String clientSessionId, String keystorePass, int connectTimeout, VersionInfo2 protocolVersion, boolean useSsl, String loginOptions) {
        super(endpoints, logger2, version, password, keystoreFile, clientSessionId, keystorePass, connectTimeout, protocolVersion, useSsl, loginOptions);
    }

    /**
     * Sends the dataExchangeObject command with only the first row of the given pair as its
     * payload, then builds a RowPair from the raw reply with PcmObjectFactory.create. The reply
     * goes to the factory without a null check, so an empty reply is left to the factory to
     * handle. A DataException from the factory becomes DataExchangeException2 with the original
     * exception as its cause.
     */
    @Override
    public RowPair convertRecord(RowPair record) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxProcessDataExchangeObject]");
        }

        // A missing session and a session that reports itself disconnected both skip the request
        // and fall through to the no-connection error below.
        if (session != null && isConnected()) {

            // record.getFirstRow() is evaluated only after the connection check passes, so a null
            // record throws NullPointerException only when a connection exists.
            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.dataExchangeObject, record.getFirstRow());

            // No progress object is used: like the other synchronous calls in this class, the task
            // reports nothing while the command is in flight.
            task.progress = null;
            // run() is called directly, not through a Thread, so the request finishes on the
            // caller's thread before the next line runs.
            task.run();

            // The task records failures in its error field instead of throwing them out of run().
            // Rethrowing here turns them back into exceptions for the caller.
            if (task.error != null) {
                throw task.error;
            }

            try {
                return PcmObjectFactory.create(task.result);
            } catch (DataException ex) {
                if (logger != null) {
                    logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera.");
                }
                // The DataException is attached as the cause, with a fixed message instead of the
                // MessagesBundle4 text used for connection failures.
                throw new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
            }

        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readAirportData with three parameters: AirportDataType from placeType.getCode(), dt
     * from the calendar date, and OnlyActive from bln. The parameters are built inside the
     * connection check, so a null placeType or calendarDate throws NullPointerException only once
     * connected. A connected call whose task returns null is reported with the no-connection
     * message, not as an empty answer.
     */
    @Override
    public RefreshableView findItems(PlaceType placeType, CalendarDate calendarDate, boolean bln) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadAirportDataByTime]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setInteger("AirportDataType", placeType.getCode());
            params.setDate("dt", calendarDate.toJavaDate());
            params.setBoolean("OnlyActive", bln);

            // The ServerInfoTask carries the command constant and the parameter struct; its result
            // is the RefreshableView returned below.
            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readAirportData, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // A null result leaves this block and reaches the no-connection error, so this method
            // never returns null to its caller.
            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readBarcodeFormats with null parameters, not an empty FieldStruct, through a
     * ServerInfoTask and returns the RefreshableView it produces. Nothing on this object changes.
     * A missing connection or a null result both end in DataExchangeException2 with the
     * no-connection message.
     */
    @Override
    public RefreshableView connectWithPassword() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadBarcodeFormats]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readBarcodeFormats, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCategoryGroups through a ReturnedValueTask with one parameter, lastupdate, taken
     * from the given date. A null date throws NullPointerException when toJavaDate is called,
     * which happens only after the connection check passes. A null reply is reported as a missing
     * connection.
     */
    @Override
    public FieldAccessor lookupRecord(CalendarDate calendarDate) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCategoryGroups]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("lastupdate", calendarDate.toJavaDate());

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCategoryGroups, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCategoriesPaczka with lastupdate, LastParId and LastWartosc, where startValue is
     * sent under the name LastWartosc. For example, a date D with lastParId 12 and startValue 40
     * sends lastupdate=D, LastParId=12, LastWartosc=40. A null reply leads to the no-connection
     * error.
     */
    @Override
    public FieldAccessor lookupRecordRange(CalendarDate lastupdate, int lastParId, int startValue) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCategoriesPaczka]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("lastupdate", lastupdate.toJavaDate());
            params.setInteger("LastParId", lastParId);
            params.setInteger("LastWartosc", startValue);

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCategoriesPaczka, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Asks the server for isAllDocsOneCommentList with no parameters and returns the
     * IsAllDocsOneCommentList boolean from the reply. A null reply is reported as a missing
     * connection. A reply without a readable boolean under that name raises DataException, which
     * becomes DataExchangeException2 with the cause attached.
     */
    @Override
    public boolean isAllDocsOneCommentList() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxIsAllDocsOneCommentList]");
        }

        if (session != null && isConnected()) {

            // This is the one task in the class built from
            // StoreChainServerCommands.getCommandString instead of from the command constant, so
            // ReturnedValueTask is given the command's string form here.
            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainServerCommands.getCommandString(StoreChainCommandType.isAllDocsOneCommentList), null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    // The field name must match the reply exactly. If the field is absent or not a
                    // boolean, the DataException branch below runs instead of a return.
                    return task.result.getBoolean("IsAllDocsOneCommentList");
                } catch (DataException ex) {
                    throw new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentForDoc with posId as posDocCode, systemNumber as pcmDocCode and
     * oneCommentList as allDocsOneCommentList. For example, (5, 1200, true) sends posDocCode=5,
     * pcmDocCode=1200, allDocsOneCommentList=true. The reply comes from a ReturnedValueTask, and a
     * null reply becomes the no-connection error.
     */
    @Override
    public FieldAccessor fetchPage(int posId, int systemNumber, boolean oneCommentList) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentForDoc]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            // new Integer and new Boolean only box the primitive arguments; the values sent are
            // the same as autoboxing would give.
            params.setInteger("posDocCode", new Integer(posId));
            params.setInteger("pcmDocCode", new Integer(systemNumber));
            params.setBoolean("allDocsOneCommentList", new Boolean(oneCommentList));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentForDoc, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readDataForGastroSet with the single integer parameter gastroSetId, taken from i. Any
     * int is passed on unchecked, zero and negatives included. The ReturnedValueTask reply is
     * returned, and a null reply is reported as no connection.
     */
    @Override
    public FieldAccessor fetchByNumber(int i) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadDataForGastroSet]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setInteger("gastroSetId", new Integer(i));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readDataForGastroSet, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForPayIn with no parameter struct at all (null) and returns the
     * ReturnedValueTask's reply. This method and the five that follow share this shape and differ
     * only in the command constant and the log tag.
     */
    @Override
    public FieldAccessor getNextRecord() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForPayIn]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForPayIn, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // A null reply here does not reach the caller as null; it drops to the no-connection
            // error below.
            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForPayOut with null parameters and returns the reply. As with the other
     * comment reads, a disconnected session and a null reply both end in the no-connection
     * DataExchangeException2.
     */
    @Override
    public FieldAccessor getPreviousRecord() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForPayOut]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForPayOut, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForInvoiceForReceipt with null parameters through a ReturnedValueTask. The
     * reply is returned only when it is non-null; otherwise the call fails with the no-connection
     * message.
     */
    @Override
    public FieldAccessor getFirstRecord() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForInvoiceForReceipt]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForInvoiceForReceipt, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForReceiptRefund with null parameters. The result is handled the same way:
     * an error stored by the task is thrown, a non-null reply is returned, and anything else is
     * reported as a missing connection.
     */
    @Override
    public FieldAccessor getLastRecord() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForReceiptRefund]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForReceiptRefund, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForInternalDeliveryCorrection with null parameters and returns the
     * non-null reply. A task error is rethrown as is, before the reply is looked at.
     */
    @Override
    public FieldAccessor getCurrentRecord() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForInternalDeliveryCorrection]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForInternalDeliveryCorrection, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCommentsForDomesticRelease with null parameters, through the same
     * ReturnedValueTask path as the other comment reads, and returns the non-null reply.
     */
    @Override
    public FieldAccessor getRecordCount() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCommentsForDomesticRelease]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCommentsForDomesticRelease, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }


    /**
     * Sends readCurrencies through a ServerInfoTask with null parameters and returns the
     * RefreshableView. The task's error is checked before its result, and a null result ends in
     * the no-connection exception.
     */
    @Override
    public RefreshableView connectWithKeyStore() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCurrencies]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readCurrencies, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCurrencyRates with one parameter, lastDate. The date is optional here: null is
     * sent as a null lastDate instead of failing.
     */
    @Override
    public RefreshableView getItemsFor(CalendarDate date) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCurrencyRates]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            // The ternary keeps toJavaDate from being called on null. Most other date parameters
            // in this class call it directly and throw NullPointerException when the date is null.
            params.setDate("lastDate", date == null ? null : date.toJavaDate());

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readCurrencyRates, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCustomerCardFormats with null parameters through a ReturnedValueTask. A non-null
     * reply is returned; a null reply is reported as a missing connection.
     */
    @Override
    public FieldAccessor getSummary() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCustomerCardFormats]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCustomerCardFormats, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCustomersByTimePaczka with StartTime, LastKontrId and readAllCustomerType. For
     * example, a date D with lastKontrId 300 and alltype false sends StartTime=D, LastKontrId=300,
     * readAllCustomerType=false. A null starttime throws NullPointerException once connected, and
     * a null reply becomes the no-connection error.
     */
    @Override
    public FieldAccessor lookupRecordFlag(CalendarDate starttime, int lastKontrId, boolean alltype) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCustomersByTimePaczka]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("StartTime", starttime.toJavaDate());
            params.setInteger("LastKontrId", lastKontrId);
            // new Boolean only boxes alltype; it changes nothing about the value sent.
            params.setBoolean("readAllCustomerType", new Boolean(alltype));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCustomersByTimePaczka, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readBanks with StartTime taken from the given date, through a ReturnedValueTask, and
     * returns the non-null reply. A null date fails in toJavaDate after the connection check.
     */
    @Override
    public FieldAccessor getItemsByStatus(CalendarDate calendarDate) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadBanks]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("StartTime", calendarDate.toJavaDate());

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readBanks, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readDiscountLevel with null parameters through a ServerInfoTask and returns the
     * RefreshableView. A null view is not passed on; it becomes the no-connection error.
     */
    @Override
    public RefreshableView getHeaders() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadDiscountLevel]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readDiscountLevel, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readDocNumberFormats with null parameters and returns the ServerInfoTask's
     * RefreshableView. The failure handling is the same as for the other parameterless view reads.
     */
    @Override
    public RefreshableView getFooters() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadDocNumberFormats]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readDocNumberFormats, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readFormulaPatterns with null parameters through a ServerInfoTask. A non-null view is
     * returned, and a task error is rethrown before the result is looked at.
     */
    @Override
    public RefreshableView getDetailsList() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadFormulaPatterns]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readFormulaPatterns, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readProductShiftPatterns with null parameters through a ServerInfoTask and returns the
     * RefreshableView. A null view counts as a missing connection.
     */
    @Override
    public RefreshableView getPendingItems() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadFormulaPatterns]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readProductShiftPatterns, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readOperators through a ServerInfoTask with null parameters, so the request is the
     * same whatever b is. The RefreshableView is returned when non-null.
     */
    @Override
    public RefreshableView getItemsByFlag(boolean b) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadOperators]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readOperators, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readProfiles with a single paramGroup string taken from the argument. A null string is
     * passed to setString as it is, and what happens then is up to FieldStruct. The
     * ServerInfoTask's view is returned when non-null.
     */
    @Override
    public RefreshableView getItemsByName(String string) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadOperators]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setString("paramGroup", string);

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readProfiles, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readPaymentForms with null parameters through a ServerInfoTask and returns the view. A
     * disconnected session and a null view both raise the no-connection DataExchangeException2.
     */
    @Override
    public RefreshableView getTotals() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadPaymentForms]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readPaymentForms, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readPos with null parameters through a ServerInfoTask and returns the RefreshableView
     * when the task produced one.
     */
    @Override
    public RefreshableView getTaxes() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadPos]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readPos, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readPricePlanProducts with StartTime, onlyActive and LastHarmId. For example, a date D
     * with bln true and i 0 sends StartTime=D, onlyActive=true, LastHarmId=0. The
     * ReturnedValueTask reply is returned only when it is non-null.
     */
    @Override
    public FieldAccessor lookupRecordOrdered(CalendarDate calendarDate, boolean bln, int i) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadPricePlanProducts]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("StartTime", calendarDate.toJavaDate());
            params.setBoolean("onlyActive", bln);
            params.setInteger("LastHarmId", i);

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readPricePlanProducts, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readProductGroups with null parameters through a ServerInfoTask and returns the
     * RefreshableView. A null result is reported like a missing connection.
     */
    @Override
    public RefreshableView getDiscounts() throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadProductGroups]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readProductGroups, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readProductsByAsort with the integer AsortId. The ServerInfoTask's view is returned
     * when non-null; otherwise the call fails with the no-connection message.
     */
    @Override
    public RefreshableView getItemsByIndex(int asortId) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadProductsByAsorts]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setInteger("AsortId", new Integer(asortId));

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readProductsByAsort, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readProductsByTimePaczka with StartTime, LastTowId and PominPrzydzialAsort, where the
     * alltype argument is sent under PominPrzydzialAsort. For example, a date D with lastTowId 55
     * and alltype true sends StartTime=D, LastTowId=55, PominPrzydzialAsort=true. A null reply
     * leads to the no-connection error.
     */
    @Override
    public FieldAccessor lookupRecordCheck(CalendarDate starttime, int lastTowId, boolean alltype) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadProductsByTimePaczka]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("StartTime", starttime.toJavaDate());
            params.setInteger("LastTowId", lastTowId);
            params.setBoolean("PominPrzydzialAsort", alltype);

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readProductsByTimePaczka, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readShopInfo through a ReturnedValueTask. ShopNr is included only when id is non-null:
     * an id of 7 sends ShopNr=7, and a null id sends an empty struct. A null reply is reported as
     * no connection.
     */
    @Override
    public FieldAccessor fetchById(Integer id) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadShopInfo]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            // With a null id the request has no ShopNr field at all, rather than a ShopNr field
            // set to null.
            if (id != null) {
                params.setInteger("ShopNr", new Integer(id.intValue()));
            }

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readShopInfo, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCompanyInfo with an empty FieldStruct, not a null one, through a
     * ReturnedValueTask, and returns the non-null reply.
     */
    @Override
    public FieldAccessor getReceipt() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCompanyInfo]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCompanyInfo, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Sends readUnitNames with null parameters through a ServerInfoTask and returns the
     * RefreshableView. A null result becomes the no-connection error.
     */
    @Override
    public RefreshableView getRecordSet() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadUnitNames]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readUnitNames, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readVatRates with null parameters through a ServerInfoTask and returns the
     * RefreshableView when the task produced one.
     */
    @Override
    public RefreshableView getRecordBatch() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadVatRates]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readVatRates, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Starts a server session with startDbxSessionAsPrinter. It sends PrinterNr,
     * DocumentWriteMode, the two independence flags, the versions array as an integer table,
     * ApplicationType and a fresh ClientVerifyPassword. When the reply carries
     * IsLotControlSupported, it also stores that value for closeSession. The whole reply is
     * returned, and a null reply is reported as a missing connection.
     */
    @Override
    public FieldAccessor executeProcedure(int printerNr, String workMode, boolean requestPosIncoiceCode, boolean requestPosRefundSystemNr, int[] versions, String applicationName, boolean posPaymentInOutIndependent) throws DataExchangeException2 {

        if (logger != null) {
            // The log line shows the boolean flags as Y or N. For example, printerNr 2, workMode
            // "A", requestPosIncoiceCode true and requestPosRefundSystemNr false give
            // "[dbxStartSessionAsPrinter] printerNr=2 WorkMode = A PosPremiumInvoiceIndependent =
            // Y PosPremiumRefundIndependent = N".
            logger.log(Level.INFO, "[dbxStartSessionAsPrinter] printerNr=" + printerNr + " WorkMode = " + workMode + " PosPremiumInvoiceIndependent = " + (requestPosIncoiceCode ? "Y" : "N") + " PosPremiumRefundIndependent = " + (requestPosRefundSystemNr ? "Y" : "N"));
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            // ApplicationVersion goes out as a table of INTEGER values in array order; versions
            // {3, 1, 7} becomes the table [3, 1, 7].
            StructValue values = new StructValue(DataType4.INTEGER);

            params.setInteger("PrinterNr", new Integer(printerNr));
            // new String(workMode) throws NullPointerException when workMode is null, before
            // anything is sent.
            params.setString("DocumentWriteMode", new String(workMode));
            params.setBoolean("PosPremiumInvoiceIndependent", requestPosIncoiceCode);
            params.setBoolean("PosPremiumPaymentInOutIndependent", posPaymentInOutIndependent);

            try {

                // A null versions array throws NullPointerException at versions.length. This
                // happens only after the connection check has passed.
                for (int i = 0; i < versions.length; i++) {
                    int i2 = versions[i];
                    values.add(new Integer(i2));
                }

            } catch (DataException ex) {
            }

            params.setTable("ApplicationVersion", values);

            params.setString("ApplicationType", applicationName);
            // Each session start sends a new value from StoreChainServerCommands.randomHex(16) as
            // ClientVerifyPassword. This class does not keep that value.
            params.setString("ClientVerifyPassword", StoreChainServerCommands.randomHex(16));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.startDbxSessionAsPrinter, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            try {
                // The flag read by closeSession changes only when the reply has this field.
                // Otherwise the value from an earlier session start stays.
                if (task.result != null && task.result.hasField("IsLotControlSupported")) {
                    lotControlSupported = task.result.getBoolean("IsLotControlSupported");
                }
            } catch (DataException ex) {
            }

            // The full reply struct is returned to the caller, including IsLotControlSupported if
            // it was present.
            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Ends the server session with stopDbxSession. When b is true the request carries
     * saveLastCommunicationSuccessTime=true; when b is false it sends an empty struct. The reply
     * is not returned: once connected, the only failure is an error recorded by the task.
     */
    @Override
    public void stopSession(boolean b) throws DataExchangeException2 {

        if (logger != null) {
            logger.log(Level.INFO, "[dbxStopSession]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            // With b false the field is left out entirely; no
            // saveLastCommunicationSuccessTime=false field is sent.
            if (b) {
                params.setBoolean("saveLastCommunicationSuccessTime", true);
            }

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.stopDbxSession, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // Returns without looking at task.result, so any reply, null included, counts as
            // success.
            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Sends getInfoAllocateProductGroupOnPos with null parameters and returns the
     * GetInfoAllocateProductGroupOnPos boolean from the reply. A missing or non-boolean field
     * becomes DataExchangeException2 with the cause attached, and a null reply is reported as no
     * connection.
     */
    @Override
    public boolean isOpen() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxGetInfoAllocateProductGroupOnPos]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.getInfoAllocateProductGroupOnPos, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    return task.result.getBoolean("GetInfoAllocateProductGroupOnPos");
                } catch (DataException ex) {
                    throw new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the caller's record unchanged as the payload of sendCorrectionFormula through a
     * ReturnValueTask and returns the reply. The many send methods that follow share this shape
     * and differ in the command constant and the log tag.
     */
    @Override
    public FieldAccessor saveRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendCorrectionFormula]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendCorrectionFormula, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // No null check here: a connected call with an empty reply returns null instead of
            // raising the no-connection error.
            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendDailyFiscalReport and returns the reply as it comes back, null
     * included. A task error is rethrown first.
     */
    @Override
    public FieldAccessor applyRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendDailyFiscalReport]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendDailyFiscalReport, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendDomesticRelease through a ReturnValueTask. Once connected, the
     * reply is returned even when it is null.
     */
    @Override
    public FieldAccessor insertRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendDomesticRelease]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendDomesticRelease, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendExternalRelease and returns the task's reply without a null
     * check.
     */
    @Override
    public FieldAccessor updateRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendExternalRelease]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendExternalRelease, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendFormula and returns the reply unchecked. Before sending, it
     * logs the record's docnumber, PosId and SystemNumber when a logger is present. For example,
     * docnumber "F/1", PosId 3 and SystemNumber 42 log "[dbxSendFormula] F/1, PosId=3,
     * ReceiptId=42".
     */
    @Override
    public FieldAccessor deleteRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            String message = "[dbxSendFormula] ";

            try {
                // If any of the three lookups throws, the catch below leaves the message as the
                // bare "[dbxSendFormula] " tag and the send still goes ahead.
                int posId = record.getInteger("PosId");
                int receiptId = record.getInteger("SystemNumber");
                String extString = record.getString("docnumber")
                        + ", PosId=" + Integer.toString(posId)
                        + ", ReceiptId=" + Integer.toString(receiptId);

                message += extString;
            } catch (Throwable t) {
            }

            // The INFO line is written whether or not the details could be read. This happens
            // before the connection check, so it is logged even when there is no connection.
            logger.log(Level.INFO, message);
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendFormula, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendInvoice through a ReturnValueTask and returns the reply
     * without a null check.
     */
    @Override
    public FieldAccessor mergeRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendInvoice]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInvoice, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendReceipt and returns the reply, null included. The log line is
     * built like deleteRecord's but from the DocNumber field. For example, DocNumber "P/9", PosId
     * 1 and SystemNumber 500 log "[dbxSendReceipt] P/9, PosId=1, ReceiptId=500".
     */
    @Override
    public FieldAccessor commitRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            String message = "[dbxSendReceipt] ";

            try {
                // A failure while reading these fields only shortens the log line to the tag; the
                // receipt is still sent.
                int posId = record.getInteger("PosId");
                int receiptId = record.getInteger("SystemNumber");
                String extString = record.getString("DocNumber")
                        + ", PosId=" + Integer.toString(posId)
                        + ", ReceiptId=" + Integer.toString(receiptId);

                message += extString;
            } catch (Throwable t) {
            }

            logger.log(Level.INFO, message);
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendReceipt, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendStanStacji and discards the reply. Once connected, the call
     * fails only when the task records an error.
     */
    @Override
    public void releaseRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendStanStacji]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendStanStacji, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Sends the given record as sendReceiptBill and ignores the reply. A disconnected session is
     * the only other failure.
     */
    @Override
    public void setRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendReceiptBill]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendReceiptBill, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendReceiptRefund and returns the ReturnValueTask's reply, which
     * may be null.
     */
    @Override
    public FieldAccessor prepareRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendReceiptRefund]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendReceiptRefund, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Sends the given record as sendShiftClearingDoc and returns the reply without checking it for
     * null.
     */
    @Override
    public FieldAccessor copyRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendShiftClearingDoc]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendShiftClearingDoc, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendPartClearingDoc and returns the reply as is.
     */
    @Override
    public FieldAccessor cancelRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendPartClearingDoc]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendPartClearingDoc, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends signalPosPremiumExportCompleted with a struct holding only Clean=b, instead of a
     * caller-supplied record, and returns the reply unchecked; b false sends Clean=false.
     */
    @Override
    public FieldAccessor getFlagged(boolean b) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSignalPosPremiumExportCompleted]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setBoolean("Clean", b);

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.signalPosPremiumExportCompleted, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendExternalDelivery through a ReturnValueTask and returns the
     * reply, null included.
     */
    @Override
    public FieldAccessor signRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendExternalDelivery]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendExternalDelivery, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendInternalDelivery and returns the reply without a null check.
     */
    @Override
    public FieldAccessor printRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendInternalDelivery]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInternalDelivery, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendInternalDeliveryCorrection and returns whatever reply the task
     * stored.
     */
    @Override
    public FieldAccessor restoreRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendInternalDeliveryCorrection]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInternalDeliveryCorrection, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendInventory and returns the reply as is. A task error is
     * rethrown before the return.
     */
    @Override
    public FieldAccessor verifyRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendInventory]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInventory, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendWaste and returns the reply, which may be null.
     */
    @Override
    public FieldAccessor auditRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendWaste]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendWaste, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as mmBlockDocumentToEdit and returns the reply unchecked.
     */
    @Override
    public FieldAccessor logRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmBlockDocumentToEdit]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.mmBlockDocumentToEdit, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));

    }

    /**
     * Sends readRulesDiscountLoyaltySystem with null parameters through a ServerInfoTask and
     * returns the RefreshableView. A null view is reported as a missing connection.
     */
    @Override
    public RefreshableView getPayments() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxRulesDiscountLoyaltySystem]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readRulesDiscountLoyaltySystem, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Passes its arguments to readByMagazineAndCash with the getPartieTowaru command and that
     * command's log tag. The helper does all the building, checking and error handling.
     */
    @Override
    public RefreshableView getItemsRange(CalendarDate calendarDate, int magId, int kasaId) throws DataExchangeException2 {
        return readByMagazineAndCash(calendarDate, magId, kasaId,
                StoreChainCommandType.getPartieTowaru,
                "[readPartieTowaruByTime]");
    }

    /**
     * Sends the given record as sendInternalIssue and returns the reply, null included.
     */
    @Override
    public FieldAccessor importRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendInternalIssue]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInternalIssue, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendExternalIssue through a ReturnValueTask and returns the reply
     * without a null check.
     */
    @Override
    public FieldAccessor sendExternalIssue(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendExternalIssue]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendExternalIssue, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendObrotOpakowaniami and returns the reply as is.
     */
    @Override
    public FieldAccessor sendPackagingTurnover(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendObrotOpakowaniami]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendObrotOpakowaniami, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendReclamation and returns the reply unchecked.
     */
    @Override
    public FieldAccessor unlockRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendReclamation]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendReclamation, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendZamowienieWewnetrzne and returns whatever reply the task
     * stored.
     */
    @Override
    public FieldAccessor refreshRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmZamowienieWewnetrzneSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendZamowienieWewnetrzne, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendExternalDeliveryCorrection and returns the reply, which may be
     * null.
     */
    @Override
    public FieldAccessor exportRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendExternalDeliveryCorrection]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendExternalDeliveryCorrection, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Shared body for view reads that take MagId, KasaId and FromDate. The command and the log tag
     * come from the caller. The parameters are built before logging and before the connection
     * check, so a null calendarDate throws NullPointerException even when disconnected and before
     * anything is logged. A null view ends in the no-connection error.
     */
    private RefreshableView readByMagazineAndCash(CalendarDate calendarDate, int magId, int kasaId, StoreChainCommandType type, String logString) throws DataExchangeException2 {

        FieldStruct params = new FieldStruct();

        params.setInteger("MagId", magId);
        params.setInteger("KasaId", kasaId);
        params.setDate("FromDate", calendarDate.toJavaDate());

        if (logger != null) {
            logger.log(Level.INFO, logString);
        }

        if (session != null && isConnected()) {

            // The command type comes from the caller, so one helper serves any view read with this
            // set of parameters.
            ServerInfoTask task = new ServerInfoTask(session, logger, type, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.error != null) {
                throw task.error;
            }

            // The view is returned only when it is non-null; otherwise control reaches the
            // no-connection error below.
            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readConfigParamsForPos with ImportTime from the given date through a ServerInfoTask
     * and returns the non-null view. A null date fails in toJavaDate after the connection check.
     */
    @Override
    public RefreshableView getItemsByKey(CalendarDate date) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadConfigParamsForPos]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("ImportTime", date.toJavaDate());

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readConfigParamsForPos, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readPointsRuleLoyaltySystem with an empty FieldStruct through a ServerInfoTask and
     * returns the RefreshableView. A null view is reported as no connection.
     */
    @Override
    public RefreshableView getBatchItems() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadPointsRuleLoyaltySystem]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readPointsRuleLoyaltySystem, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readWebRulesDiscountLoyaltySystem with StartTime, an ExtId string table,
     * readOnlyMPlatform and ImportRuleSkipShop, and returns the ServerInfoTask's view. Any failure
     * while the parameters are built becomes DataExchangeException2 before anything is sent. A
     * null view leads to the no-connection error.
     */
    @Override
    public RefreshableView findByNames(CalendarDate startTime, String[] extIds, boolean readOnlyMPlatform, boolean importRuleSkipShop) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadPointsRuleLoyaltySystem]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            // Any Throwable while building the struct, for example a NullPointerException from a
            // null startTime, is rewrapped as DataExchangeException2 with the original message and
            // cause.
            try {
                params.setDate("StartTime", startTime.toJavaDate());

                StructValue values = new StructValue(DataType4.STRING);

                // A null extIds still sends ExtId, as an empty STRING table. {"A", "B"} sends a
                // two-entry table in that order.
                if (extIds != null) {
                    for (int i = 0; i < extIds.length; i++) {
                        values.add(extIds[i]);
                    }
                }

                params.setTable("ExtId", values);
                params.setBoolean("readOnlyMPlatform", readOnlyMPlatform);
                params.setBoolean("ImportRuleSkipShop", importRuleSkipShop);
            } catch (Throwable t) {
                throw new DataExchangeException2(t.getMessage(), t);
            }

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readWebRulesDiscountLoyaltySystem, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendCustomer and returns the ReturnValueTask's reply without a
     * null check.
     */
    @Override
    public FieldAccessor applyDiscount(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxCustomerSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendCustomer, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendOperator. It is the only send here that filters the reply, so
     * callers get either a struct with at least one field or null.
     */
    @Override
    public FieldAccessor applyRounding(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxOperatorSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendOperator, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // an empty answer is reported as null
            return task.result != null && task.result.fieldNames().hasNext() ? task.result : null;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendProduct and returns the reply as is, null included.
     */
    @Override
    public FieldAccessor applyTax(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxProductSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendProduct, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendZwrotDoDostawcy and returns the reply unchecked.
     */
    @Override
    public FieldAccessor sendRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmZwrotDoDostawcy]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendZwrotDoDostawcy, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendPrzesuniecieTowarowPrzecenionych and returns whatever reply
     * the task stored.
     */
    @Override
    public FieldAccessor archiveRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmPrzesuniecieTowarowPrzecenionych]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendPrzesuniecieTowarowPrzecenionych, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendVignetteDoc and discards the reply. Once connected, only a
     * recorded task error makes it fail.
     */
    @Override
    public void resetRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendVignetteDocument]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendVignetteDoc, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendFifo and returns the reply without a null check.
     */
    @Override
    public FieldAccessor applyPayment(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendFifo]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendFifo, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendLotClear. Before sending, it logs one line per entry of the
     * record's LotClears table; after a send without error, it logs a closing line. The reply is
     * returned as is.
     */
    @Override
    public FieldAccessor applyChange(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendLotClear] Rozpoczęcia wysyłania partii ");

            try {
                // With no logger this loop is skipped, so the LotClears table is never read on the
                // client side.
                ValueList3 lotClears = record.getTable("LotClears");

                for (int i = 0; i < lotClears.size(); i++) {
                    // Each table item is cast to FieldAccessor. A ClassCastException or a missing
                    // field ends the logging loop in the catch below, and the send still goes
                    // ahead.
                    FieldAccessor lotClear = (FieldAccessor) lotClears.getItem(i);
                    String prefix = "     [sendLotClear]";
                    // For an entry with ids L1, R1 and I1 the line reads "     [sendLotClear]
                    // LotExternalId=L1, ReceiptExternalId=R1, ItemExternalId=I1".
                    String details = " LotExternalId=" + lotClear.getString("LotExternalId")
                            + ", ReceiptExternalId=" + lotClear.getString("ReceiptExternalId")
                            + ", ItemExternalId=" + lotClear.getString("ItemExternalId");
                    String message = prefix + details;
                    logger.log(Level.INFO, message);
                }
            } catch (Throwable t) {
                // Failures while logging go to standard error through printStackTrace, not to
                // logger. They do not stop the send.
                t.printStackTrace();
            }
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendLotClear, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // The closing line is written only after the task ran without an error; a thrown task
            // error skips it.
            if (logger != null) {
                logger.log(Level.INFO, "[dbxSendLotClear] Zakończenie wysyłania partii ");
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendLotStore and returns the reply unchecked. The INFO line adds
     * ProdExtId, ReceiptExtId and ItemExtId, for example "[dbxSendLotStore] ProdExtId=P,
     * ReceiptExtId=R, ItemExtId=I". If reading any of these fails, only the tag is logged.
     */
    @Override
    public FieldAccessor applyVoid(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            String message = "[dbxSendLotStore]";

            try {
                String extString = " ProdExtId=" + record.getString("ProdExtId")
                        + ", ReceiptExtId=" + record.getString("ReceiptExtId")
                        + ", ItemExtId=" + record.getString("ItemExtId");

                message += extString;
            } catch (Throwable t) {
            }

            logger.log(Level.INFO, message);
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendLotStore, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendZamowienieZewnetrzne and returns the reply as is.
     */
    @Override
    public FieldAccessor sendExternalOrder(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmZamowienieZewnetrzneSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendZamowienieZewnetrzne, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends documentCounterRead with DocType (the text of docType.toString()) and ExtType, and
     * returns the DocumentCounter integer from the reply. The parameters are built before the
     * connection check, so a null docType throws NullPointerException even when disconnected. A
     * null reply is reported as no connection.
     */
    @Override
    public int readNumber(DocumentType docType, int extType) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setString("DocType", docType.toString());
        params.setInteger("ExtType", extType);

        if (logger != null) {
            logger.log(Level.INFO, "[documentCounterRead]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.documentCounterRead, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    // A missing or non-integer DocumentCounter field raises DataException, which
                    // the catch below handles.
                    return task.result.getInteger("DocumentCounter");
                } catch (DataException ex) {
                    ex.printStackTrace();
                    // Only the message of the DataException is carried into
                    // DataExchangeException2; its stack trace goes to standard error through
                    // printStackTrace.
                    throw new DataExchangeException2(ex.getLocalizedMessage());
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Same parameters, reply field and error handling as readNumber, but it sends
     * documentCounterIncAndRead. Each call is a separate server command, so calling it twice sends
     * the command twice.
     */
    @Override
    public int readCount(DocumentType docType, int extType) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setString("DocType", docType.toString());
        params.setInteger("ExtType", extType);

        if (logger != null) {
            logger.log(Level.INFO, "[documentCounterIncAndRead]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.documentCounterIncAndRead, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    return task.result.getInteger("DocumentCounter");
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DataExchangeException2(ex.getLocalizedMessage());
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    @Override
    public void writeNumber(DocumentType docType, int extType, int counter) throws DataExchangeException2 {
        throw new DataExchangeException2("TStoreChainClientService.documentCounterWrite() - funkcja niezaimplementowana");
    }

    /**
     * Sends quantityLock with TowId, quantity as a BigDecimal and negativeQuantityAllowed, and
     * returns the quantityLock boolean from the reply. The parameters are built first, so a null
     * quantity throws NullPointerException before the connection check. A null reply is reported
     * as no connection.
     */
    @Override
    public boolean checkAmount(int towId, INumber quantity, boolean negativeQuantityAllowed) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("TowId", towId);
        params.setDecimal("quantity", quantity.asBigDecimal());
        params.setBoolean("negativeQuantityAllowed", negativeQuantityAllowed);

        if (logger != null) {
            logger.log(Level.INFO, "[quantityIsAvailable]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.quantityLock, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    // The boolean is read under the same name as the command. A missing field goes
                    // through the DataException branch, which prints the stack trace and rethrows
                    // the message.
                    return task.result.getBoolean("quantityLock");
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DataExchangeException2(ex.getLocalizedMessage());
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends quantityRead with TowId and turns the reply's quantity decimal into an INumber through
     * TNumbersFactory.createNumber. A null reply becomes the no-connection error.
     */
    @Override
    public INumber getAmount(int towId) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("TowId", towId);

        if (logger != null) {
            logger.log(Level.INFO, "[quantityIsAvailable]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.quantityRead, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                try {
                    // The decimal read from the reply goes straight into the factory; a
                    // DataException from getDecimal is rethrown below with its message only.
                    return TNumbersFactory.createNumber(task.result.getDecimal("quantity"));
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DataExchangeException2(ex.getLocalizedMessage());
                }
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends quantityRemove with TowId, quantity, IsIncome and PurchasePrice, where both numbers
     * are converted with asBigDecimal. A null quantity or purchasePrice throws
     * NullPointerException before the connection check.
     */
    @Override
    public void setAmountWithRounding(int towId, INumber quantity, boolean isIncome, INumber purchasePrice) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("TowId", towId);
        params.setDecimal("quantity", quantity.asBigDecimal());
        params.setBoolean("IsIncome", isIncome);
        params.setDecimal("PurchasePrice", purchasePrice.asBigDecimal());

        if (logger != null) {
            logger.log(Level.INFO, "[quantityRemove]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.quantityRemove, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // Unlike the void sends above, a null reply here is not success: it falls through to
            // the no-connection error.
            if (task.result != null) {
                return;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends quantityRemoveLocked with TowId and quantity. As in setAmountWithRounding, success
     * needs a non-null reply, and a null reply raises the no-connection error.
     */
    @Override
    public void setAmount(int towId, INumber quantity) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("TowId", towId);
        params.setDecimal("quantity", quantity.asBigDecimal());

        if (logger != null) {
            logger.log(Level.INFO, "[quantityRemoveLocked]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.quantityRemoveLocked, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            // The reply's content is not read. It only has to be present for the call to count as
            // successful.
            if (task.result != null) {
                return;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends quantityUnlock with TowId and quantity, and needs a non-null reply to return normally.
     * A null quantity fails before the connection check.
     */
    @Override
    public void setAmountAlt(int towId, INumber quantity) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("TowId", towId);
        params.setDecimal("quantity", quantity.asBigDecimal());

        if (logger != null) {
            logger.log(Level.INFO, "[quantityUnlock]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.quantityUnlock, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendReceiptRefundInvoice and returns the reply as is, null
     * included.
     */
    @Override
    public FieldAccessor validateRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendReceiptRefundInvoice]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendReceiptRefundInvoice, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Converts the ErrorEntry2 array with ExceptionSerializer.toStructArray into the ExceptionTab
     * table and sends it as sendExceptionTab. The reply is ignored; once connected, only a
     * recorded task error makes the call fail.
     */
    @Override
    public void reportErrors(ErrorEntry2[] exceptions) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();

        // Serialization comes first, so a DataException from it is reported even when there is no
        // connection. That failure is rethrown with its message and cause.
        try {
            params.setTable("ExceptionTab", ExceptionSerializer.toStructArray(exceptions));
        } catch (DataException ex) {
            throw new DataExchangeException2(ex.getMessage(), ex);
        }

        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendExceptionTab]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendExceptionTab, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends sendAndReadTime with ClientTime from the given date through a ReturnedValueTask and
     * returns the non-null reply. A null clientTime fails in toJavaDate after the connection
     * check.
     */
    @Override
    public FieldAccessor getItemsByRef(CalendarDate clientTime) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSendAndReadTime]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("ClientTime", clientTime.toJavaDate());

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.sendAndReadTime, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCashOutForLatestShift with the given record as its parameter struct, through a
     * ReturnedValueTask. The reply is returned only when it is non-null; otherwise the
     * no-connection error is thrown.
     */
    @Override
    public FieldAccessor applyDeposit(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCashOutForLatestShift]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCashOutForLatestShift, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readImagesForConfig with ImportTime from the given date through a ServerInfoTask and
     * returns the non-null view.
     */
    @Override
    public RefreshableView getItemsByCode(CalendarDate importTime) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadImagesForConfig]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("ImportTime", importTime.toJavaDate());

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readImagesForConfig, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readLotProfiles with an empty FieldStruct through a ServerInfoTask and returns the
     * RefreshableView. A null view is reported as a missing connection.
     */
    @Override
    public RefreshableView getRecordList() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadLotProfiles]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readLotProfiles, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendMonitoringTypeDef and returns the ReturnValueTask's reply
     * without a null check.
     */
    @Override
    public FieldAccessor applyCorrection(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxMonitoringTypeDefSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendMonitoringTypeDef, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendMonitoringOperation and returns the reply as is.
     */
    @Override
    public FieldAccessor applyReturn(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxMonitoringOperationSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendMonitoringOperation, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendMonitoringValChange and returns the reply, null included.
     */
    @Override
    public FieldAccessor applyExchange(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxMonitoringValChangeSend]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendMonitoringValChange, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readMMDocParam with null parameters through a ServerInfoTask and returns the non-null
     * RefreshableView.
     */
    @Override
    public RefreshableView getCurrentBatch() throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[readMMDocParam]");
        }

        if (session != null && isConnected()) {

            ServerInfoTask task = new ServerInfoTask(session, logger, StoreChainCommandType.readMMDocParam, null);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readConfigParams with one string field per ConfigParam in the list, and returns the
     * non-null ReturnedValueTask reply. The list is read only after the connection check passes.
     */
    @Override
    public FieldAccessor submitList(ArrayList list) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[readConfigParams]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();

            // The cast to ArrayList<ConfigParam> is not checked at run time. An element of another
            // type throws ClassCastException when the loop reaches it, and a null list throws
            // NullPointerException.
            for (ConfigParam param : (ArrayList<ConfigParam>) list) {
                // Each entry uses its toString() as both the name and the value; a list holding
                // params whose strings are "A" and "B" sends A="A" and B="B".
                params.setString(param.toString(), param.toString());
            }

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readConfigParams, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readReceipt with the given record as its parameter struct, through a
     * ReturnedValueTask. A null reply is reported with the no-connection message.
     */
    @Override
    public FieldAccessor applyWithdrawal(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadReceipt]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readReceipt, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends findDocuments with the given record as parameters and returns the non-null reply. A
     * task error is rethrown before the reply is looked at.
     */
    @Override
    public FieldAccessor applyTransfer(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxFindDocuments]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.findDocuments, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readDocument with the given record as parameters through a ReturnedValueTask and
     * returns the reply when it is non-null.
     */
    @Override
    public FieldAccessor applyAdjustment(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadDocuments]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readDocument, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as zapiszDokument through a ReturnValueTask and returns the reply
     * without a null check.
     */
    @Override
    public FieldAccessor saveDocument(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxSaveDocument]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.zapiszDokument, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readCustomerAccount with StartTime, LastKontrId and readAllCustomerAccount. For
     * example, a date D with lastKontrId 10 and readAll true sends StartTime=D, LastKontrId=10,
     * readAllCustomerAccount=true. A null reply becomes the no-connection error.
     */
    @Override
    public FieldAccessor lookupRecordFlagAlt(CalendarDate starttime, int lastKontrId, boolean readAll) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadCustomersAccountByTime]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setDate("StartTime", starttime.toJavaDate());
            params.setInteger("LastKontrId", lastKontrId);
            params.setBoolean("readAllCustomerAccount", new Boolean(readAll));

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readCustomerAccount, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends rcpEventSend with the given record through a ReturnedValueTask. This send, unlike
     * most, treats a null reply as a missing connection instead of returning it.
     */
    @Override
    public FieldAccessor applyCoupon(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxRcpEventSend]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.rcpEventSend, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as clPosRegister through a ReturnValueTask. Unlike the plain sends
     * above, it returns the reply only when it is non-null, and reports a null reply as no
     * connection.
     */
    @Override
    public FieldAccessor registerPos(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[clPosRegister]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.clPosRegister, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as clPosLoginRequest and returns the non-null reply. A null reply
     * ends in the no-connection error.
     */
    @Override
    public FieldAccessor applyGiftCard(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[clPosLoginRequest]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.clPosLoginRequest, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as clPosInitExchangeSession and needs a non-null reply to return
     * normally.
     */
    @Override
    public FieldAccessor applyCredit(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[clPosInitExchangeSession]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.clPosInitExchangeSession, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbVatRate through a ReturnValueTask. Like the other initDb
     * sends below, it returns the reply only when it is non-null.
     */
    @Override
    public FieldAccessor applyDebit(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbVatRate]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbVatRate, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbUnitName and returns the non-null reply. A task error is
     * rethrown first, and a null reply is reported as no connection.
     */
    @Override
    public FieldAccessor applyCash(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbUnitName]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbUnitName, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbCustomerCardFormat. A non-null reply is returned; anything
     * else fails.
     */
    @Override
    public FieldAccessor applyCard(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbCustomerCardFormat]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbCustomerCardFormat, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbProductGroup and returns the reply when the task stored one.
     */
    @Override
    public FieldAccessor applyCheque(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbProductGroup]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbProductGroup, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbProductGroupTree and returns the non-null reply. A null
     * reply takes the no-connection path.
     */
    @Override
    public FieldAccessor applyVoucher(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbProductGroupTree]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbProductGroupTree, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbCurrency through a ReturnValueTask and returns the reply
     * only when it is non-null.
     */
    @Override
    public FieldAccessor applyPoints(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbCurrency]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbCurrency, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbPaymentForm and returns the non-null reply. A disconnected
     * session and an empty reply give the same error.
     */
    @Override
    public FieldAccessor applyBonus(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbPaymentForm]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbPaymentForm, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbBarcodeFormat and returns the reply when present; otherwise
     * it throws the no-connection DataExchangeException2.
     */
    @Override
    public FieldAccessor applySurcharge(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbBarcodeFormat]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbBarcodeFormat, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as initDbDiscountLevel and returns the non-null reply. A null reply
     * is treated like a lost connection.
     */
    @Override
    public FieldAccessor applyFee(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[initDbDiscountLevel]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.initDbDiscountLevel, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as insertTekstPozForInvToRecPPrem. Once connected, it ends after the
     * error check without reading the reply.
     */
    @Override
    public void finishRecord(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[insertTekstPozForInvToRecPPrem]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.insertTekstPozForInvToRecPPrem, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readInternalOrderFromCustomer with MagId, KasaId, DokId, FromDate, LastStopSession and
     * ReadZamowienieZeSklepuIntern, and returns the non-null ReturnedValueTask reply. The
     * parameters are built before the connection check, so a null fromDate throws
     * NullPointerException even when disconnected.
     */
    @Override
    public FieldAccessor readInternalOrderFromCustomer(CalendarDate fromDate, CalendarDate lastStopSession, int magId, int kasaId, int dokId, boolean readInternalShopOrder) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("MagId", magId);
        params.setInteger("KasaId", kasaId);
        params.setInteger("DokId", dokId);
        params.setDate("FromDate", fromDate.toJavaDate());
        // lastStopSession is optional: null is sent as a null LastStopSession instead of failing
        // in toJavaDate.
        params.setDate("LastStopSession", lastStopSession != null ? lastStopSession.toJavaDate() : null);
        params.setBoolean("ReadZamowienieZeSklepuIntern", readInternalShopOrder);

        if (logger != null) {
            logger.log(Level.INFO, "[readInternalOrderFromCustomer]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readInternalOrderFromCustomer, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readMinimarketDok with the same keys as readInternalOrderFromCustomer, except that
     * importujZamDostawcy replaces ReadZamowienieZeSklepuIntern. fromDate must be non-null and
     * lastStopSession may be null. A null reply is reported as no connection.
     */
    @Override
    public FieldAccessor lookupRecordPairAlt(CalendarDate fromDate, CalendarDate lastStopSession, int magId, int kasaId, int dokId, boolean importSupplierOrders) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("MagId", magId);
        params.setInteger("KasaId", kasaId);
        params.setInteger("DokId", dokId);
        params.setDate("FromDate", fromDate.toJavaDate());
        params.setBoolean("importujZamDostawcy", importSupplierOrders);
        params.setDate("LastStopSession", lastStopSession != null ? lastStopSession.toJavaDate() : null);

        if (logger != null) {
            logger.log(Level.INFO, "[readMinimarketDok]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readMinimarketDok, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readMinimarketPozDok with KolejnoscOd from orderFrom, DokId and WczytaniePartii from
     * readLots. For example, (dokId 8, orderFrom 100, readLots false) sends DokId=8,
     * KolejnoscOd=100, WczytaniePartii=false. The non-null reply is returned.
     */
    @Override
    public FieldAccessor fetchRange(int dokId, int orderFrom, boolean readLots) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setInteger("KolejnoscOd", orderFrom);
        params.setInteger("DokId", dokId);
        params.setBoolean("WczytaniePartii", readLots);

        if (logger != null) {
            logger.log(Level.INFO, "[readMinimarketPozDok]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readMinimarketPozDok, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readWojewodztwa with an empty FieldStruct through a ReturnedValueTask and returns the
     * non-null reply.
     */
    @Override
    public FieldAccessor getOpenItems() throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();

        if (logger != null) {
            logger.log(Level.INFO, "[readWojewodztwa]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readWojewodztwa, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readKraje with an empty FieldStruct and returns the reply when it is non-null;
     * otherwise the no-connection error follows.
     */
    @Override
    public FieldAccessor getClosedItems() throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();

        if (logger != null) {
            logger.log(Level.INFO, "[readKraje]");
        }

        if (session != null && isConnected()) {

            ReturnedValueTask task = new ReturnedValueTask(session, logger, StoreChainCommandType.readKraje, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            if (task.result != null) {
                return task.result;
            }
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends the given record as sendInvoiceVAT through a ReturnValueTask and returns the reply
     * without a null check.
     */
    @Override
    public FieldAccessor applyRefund(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[mmSendExternalIssue]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.sendInvoiceVAT, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readBarcode with the given record through a ReturnValueTask. Unlike the
     * ReturnedValueTask reads, it returns the reply even when it is null.
     */
    @Override
    public FieldAccessor applyReversal(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[readBarcode]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readBarcode, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readConsent with TimeFrom from the given date and returns the ReturnValueTask's reply,
     * null included. The parameter is built before the connection check, so a null timeFrom fails
     * even when disconnected.
     */
    @Override
    public FieldAccessor getItemsByGroup(CalendarDate timeFrom) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setDate("TimeFrom", timeFrom.toJavaDate());

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadConsent]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readConsent, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readPersonType with TimeFrom and returns the reply unchecked. Like readConsent, it
     * builds the date parameter before checking the connection.
     */
    @Override
    public FieldAccessor getItemsByCategory(CalendarDate timeFrom) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setDate("TimeFrom", timeFrom.toJavaDate());

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadConsent]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readPersonType, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readConsentStatus with TimeFrom, LastKontrId and LastZgId. For example, a date D with
     * lastKontrId 4 and lastZgId 9 sends TimeFrom=D, LastKontrId=4, LastZgId=9. The reply is
     * returned as is.
     */
    @Override
    public FieldAccessor getItemsByRange(CalendarDate timeFrom, int lastKontrId, int lastZgId) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setDate("TimeFrom", timeFrom.toJavaDate());
        params.setInteger("LastKontrId", lastKontrId);
        params.setInteger("LastZgId", lastZgId);

        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadConsentStatus]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readConsentStatus, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readKomplety with TimeFrom and the LastName string, and returns the reply without a
     * null check. A null timeFrom fails before the connection check.
     */
    @Override
    public FieldAccessor getItemsByLabel(CalendarDate timeFrom, String lastName) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setDate("TimeFrom", timeFrom.toJavaDate());
        params.setString("LastName", lastName);

        if (logger != null) {
            logger.log(Level.INFO, "[readKomplety]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readKomplety, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readArticle with an empty FieldStruct through a ReturnValueTask and returns the reply,
     * which may be null.
     */
    @Override
    public FieldAccessor getSelectedItems() throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();

        if (logger != null) {
            logger.log(Level.INFO, "[readArticle]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readArticle, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readDefinicjeKodu with TimeFrom and returns the reply as is. The date is converted
     * before the connection check.
     */
    @Override
    public FieldAccessor getItemsByOwner(CalendarDate timeFrom) throws DataExchangeException2 {
        FieldStruct params = new FieldStruct();
        params.setDate("TimeFrom", timeFrom.toJavaDate());

        if (logger != null) {
            logger.log(Level.INFO, "[readDefinicjeKodu]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readDefinicjeKodu, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends readHeadersDocument with KasaId and Data from the given date, and returns the reply
     * unchecked. Here the parameters are built inside the connection check, so a null date fails
     * only when connected.
     */
    @Override
    public FieldAccessor getItemsByNumber(int kasaId, CalendarDate date) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[dbxReadUpdatedHeaderDocument]");
        }

        if (session != null && isConnected()) {

            FieldStruct params = new FieldStruct();
            params.setInteger("KasaId", kasaId);
            params.setDate("Data", date.toJavaDate());

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.readHeadersDocument, params);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    /**
     * Sends checkExistsDocuments with the given record through a ReturnValueTask and returns the
     * reply, null included.
     */
    @Override
    public FieldAccessor checkExistsDocuments(FieldAccessor record) throws DataExchangeException2 {
        if (logger != null) {
            logger.log(Level.INFO, "[checkExistsDocuments]");
        }

        if (session != null && isConnected()) {

            ReturnValueTask task = new ReturnValueTask(session, logger, StoreChainCommandType.checkExistsDocuments, record);

            task.progress = null;
            task.run();

            if (task.error != null) {
                throw task.error;
            }

            return task.result;
        }

        if (logger != null) {
            logger.log(Level.SEVERE, "Błąd przy pobieraniu informacji z serwera, brak połączenia");
        }

        throw new DataExchangeException2(MessagesBundle4.getInstance().getString("TStoreChainClientService.Blad_przy_pobieraniu_informacji_z_serwera_brak_polaczenia"));
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original object is thrown unchanged. At the call in openCursor, T is inferred as
        // RuntimeException, which is why that method needs no throws clause for checked
        // exceptions.
        throw (T) thrown;
    }
}
