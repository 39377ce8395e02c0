/*
 * Runs a TCP server for lanes that exchange length-prefixed XML packets, turns each incoming
 * command into a call on the PosClient service and writes back a response. It also pushes events
 * and callbacks to the lane over the connection held in the socket field. listen accepts
 * connections and hands each one to a ConnectionHandler thread; dispatchRequest picks a handler by
 * the root element name, and every handler reads the RequestID into lastRequestId, calls the
 * service, builds a Response element and sends it with writePacket. readPacket and writePacket own
 * the framing: a 4-byte big-endian length, then a "soeps~...~" header, then the XML body.
 * lastRequestId and lastResponse carry over from one request to the next and feed later replies
 * such as QueryStatus, while pollCancelAction and sendCallback read from the same socket stream
 * the lane answers on.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Serwer POSBC nasłuchujący na porcie 6697 połączeń od stanowisk (Lane).
 * <p>Protokół:<br/>
 * Wymiana danych odbywa się pakietami zawierającymi rozkazy zapisane w XML.
 * Pakiet zaczyna się od 4 bajtów długości (od MSB), po których następuje nagłówek
 * "soeps~...~" i treść XML.
 * </p>
 */
public final class PosbcServer implements PinpadConnection {
    /**
     * Receives every incoming and outgoing packet as a log line, plus error reports from
     * exceptionToXml and listen.
     */
    final Logger2       logger;
    /**
     * Receives every decoded command; each handler maps XML fields onto one of its methods and
     * turns the return value into response XML.
     */
    private final PosClient service;
    /**
     * RequestID of the most recent request whose ID parsed. Handlers that fail before parsing, or
     * that never read an ID, answer with this older value, and QueryStatus reports it minus one;
     * it is 0 until the first ID arrives.
     */
    int                    lastRequestId = 0;
    /**
     * XML body of the last RESP packet sent, as stored by writePacket, and echoed back in
     * QueryStatus; it stays empty until the first response goes out.
     */
    private String         lastResponse = "";
    /**
     * Connection used by the send methods, sendCallback and pollCancelAction. While it is null
     * each send method throws IOException before writing anything, and listen closes it on
     * shutdown.
     */
    Socket                 socket        = null;
    /**
     * Read only through the synchronized isRunning; once false the accept loop in listen ends
     * after its current pass.
     */
    private boolean        running       = true;
    /**
     * Divisor applied to the ScaleWeight attribute of AddItem, kept as INumber so it can go
     * straight into divideStd.
     */
    private INumber   scaleDivisor;
    /**
     * Packets read by pollCancelAction that are not CancelAction are appended here in arrival
     * order, so the command read there is kept rather than dropped.
     */
    LinkedList pendingRequests = new LinkedList();

    /**
     * Tworzy nowy obiekt powstający w oparciu o dostarczane moduły.
     * @param logger narzędzie logowania zdarzeń
     * @param service PosClient obsługujący odbierane rozkazy
     * @param scaleDivisor dzielnik wagi z wagi (ScaleWeight)
     */
    PosbcServer(Logger2 logger, PosClient service, int scaleDivisor) {
        this.logger = logger;
        this.service = service;
        // Converted once here so every AddItem reuses the same divisor; with a divisor of 1000, a
        // ScaleWeight of 1500 becomes 1.500.
        this.scaleDivisor = TNumbersFactory.createNumber(scaleDivisor);
    }

    /**
     * Rozpoczyna akceptację połączeń od klientów.
     */
    @Override
    public void listen() {
        logger.log(Level.INFO, "POSBC started");

        try
        {
            logger.log(Level.INFO, "POSBC is waiting for his Lane on port 6697");
            // Binding fails with IOException when the port cannot be opened; the outer catch then
            // logs a warning and the method returns without accepting anything.
            ServerSocket serverSocket = new ServerSocket(6697);
            // Makes accept give up after one second, so the loop returns to isRunning at least
            // once a second even when no lane connects.
            serverSocket.setSoTimeout(1000);

            do {
                try {
                        // Each accepted connection gets its own thread, named after the remote
                        // port, so this loop keeps accepting while earlier lanes are served.
                        Socket newSocket = serverSocket.accept();
                        new Thread(new ConnectionHandler(this, newSocket), "TPosbcSocketThread: " + newSocket.getPort()).start();
                        // In a do-while, continue jumps straight to the isRunning test, skipping
                        // the error handling below.
                        continue;
                    }
                catch (SocketTimeoutException e) {
                        // do nothing
                    }
                catch (Exception e) {
                        // The half-second pause keeps a failure that repeats on every accept from
                        // spinning the loop and flooding the log.
                        logger.log(Level.SEVERE, "Exception: " + e.getMessage(), e);
                        sleepQuietly(500);
                    }
                catch (Throwable e) {
                        // Errors are caught as well so that one failure does not end the accept
                        // loop; the same pause applies.
                        logger.log(Level.SEVERE, "Throwable inner loop: " + e.getMessage(), e);
                        sleepQuietly(500);
                    }
                }
            while (isRunning());
            // Closes the shared connection before the listening socket, so later send calls fail
            // with an exception instead of reaching the lane.
            if (socket != null)
                socket.close();
            logger.log(Level.FINER, "POSBC stops waiting for Lanes on port 6697");
            serverSocket.close();
        }
        catch (IOException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
        logger.log(Level.INFO, "POSBC stopped");
    }

    /**
     * Wysyłanie zdarzenia dodania pozycji do paragonu.
     * @param ri identyfikator żądania
     * @param ia rodzaj zmiany paragonu
     * @param gg grupa grupowania pozycji
     * @param line tablica linii z opisem zdarzenia
     * @throws IOException
     * @throws SAXException
     */
    @Override
    public void sendReceiptEvent(int ri, ItemAction ia, int gg, ReceiptLine5[] line) throws IOException, SAXException
    {
        // UpdateType carries the ItemAction name; RequestID, Group and the lines come from the
        // arguments, while Type is always Customer and Index always 0.
        XmlElement            root = new XmlElement("POSReceiptEvent", "");
        root.addAttribute2("UpdateType", ia.toString());
        root.createChild("RequestID", String.valueOf(ri));
        root.createChild("Type", "Customer");
        root.createChild("Index", "0");
        // An EndReceipt update goes out with an empty Section, every other action with Body.
        root.createChild("Section", ia == ItemAction.EndReceipt ? "" : "Body");
        root.createChild("Group", String.valueOf(gg));
        XmlElement            formattedReceiptLisl = root.createChild("FormattedReceiptLineList", "");
        // One FormattedReceiptLine per array entry, in array order; an empty array yields an empty
        // FormattedReceiptLineList.
        for (ReceiptLine5 l : line)
        {
            XmlElement frl = formattedReceiptLisl.createChild("FormattedReceiptLine", "");
            // Feeds is written as 1 for every line regardless of its content.
            frl.createChild("Feeds", "1");
            frl.createChild("Align", l.align.toString());
            frl.createChild("LineCategory", l.lineCategory.toString());
            frl.createChild("LineType", l.lineType.toString());
            XmlElement trl = frl.createChild("TextReceiptLine", "");
            trl.createChild("Bold", Boolean.toString(l.bold));
            trl.createChild("Text", l.text);
        }
        // The tree is built before this check, so a missing connection surfaces to the caller as
        // IOException only after the XML has been assembled.
        if (socket == null)
            throw new IOException("Próba wysłania pakietu przez nieotwarty port TCP/IP");
        OutputStream os = socket.getOutputStream();
        // All outgoing packets from this class use session id 1; events are sent with kind EVENT
        // and are not stored in lastResponse.
        writePacket(root, 1, MessageKind2.EVENT, os);
    }

    /**
     * Wysyłanie zdarzenia zmiany sum.
     * @param ri identyfikator żądania
     * @param totals obiekt zawierający sumy transakcji
     * @throws IOException
     * @throws SAXException
     */
    @Override
    public void sendTotalsEvent(int ri, TenderTotalsView totals) throws IOException, SAXException
    {
        // Serialized by the same totalsToXml used for GetTotals and QueryStatus, so all three
        // report the same set of total fields.
        XmlElement root = new XmlElement("TotalsEvent", "");
        root.createChild("RequestID", String.valueOf(ri));
        root.addChild(totalsToXml(totals));
        if (socket == null)
            throw new IOException("Próba wysłania pakietu przez nieotwarty port TCP/IP");
        OutputStream os = socket.getOutputStream();
        writePacket(root, 1, MessageKind2.EVENT, os);
    }

    /**
     * Wysyłanie zdarzenia zmiany statusu transakcji.
     * @param requestId identyfikator żądania
     * @param evt nowy status transakcji
     */
    @Override
    public void sendTransactionStatusEvent(int requestId, TransactionEvent evt) throws IOException, SAXException
    {
        XmlElement            root = new XmlElement("TransactionStatusEvent", "");
        root.createChild("RequestID", String.valueOf(requestId));
        XmlElement            tranStatusElem = root.createChild("TransactionStatus", "");
        tranStatusElem.createChild("Status", evt.toString());
        // Date and time come from the moment of sending, not from the event, written as yyMMdd and
        // HH:mm.
        CalendarDate d = DateFactory.now();
        tranStatusElem.createChild("Date", d.format2("yyMMdd"));
        tranStatusElem.createChild("Time", d.format2("HH:mm"));
        if (socket == null)
            throw new IOException("Próba wysłania pakietu przez nieotwarty port TCP/IP");
        OutputStream os = socket.getOutputStream();
        writePacket(root, 1, MessageKind2.EVENT, os);
    }

    /**
     * Wysyłanie zdarzenia zmiany statusu urządzenia.
     * @param requestId identyfikator żądania
     * @param evt nowy status urządzenia
     */
    @Override
    public void sendStatusEvent(int requestId, StatusEvent evt) throws IOException, SAXException
    {
        XmlElement            root = new XmlElement("POSBCStatusEvent", "");
        root.createChild("RequestID", String.valueOf(requestId));
        String status;
        // A printer reports its device state, every other device reports its code; both end up
        // under the same Status tag.
        if (evt.getDevice() == DeviceType.PrinterStatus)
            status = evt.getState().toString();
        else
            status = evt.getCode().toString();
        // The device element is named after the DeviceType value itself, so its tag changes with
        // the device.
        XmlElement            deviceStatusElem = root.createChild(evt.getDevice().toString(), "");
        deviceStatusElem.createChild("Severity", evt.getSeverity().toString());
        deviceStatusElem.createChild("Status", status);
        deviceStatusElem.createChild("StatusMessage", evt.getMessage());
        if (socket == null)
            throw new IOException("Próba wysłania pakietu przez nieotwarty port TCP/IP");
        OutputStream os = socket.getOutputStream();
        writePacket(root, 1, MessageKind2.EVENT, os);
    }

    /**
     * Wysyłanie rozkazu Callback i oczekiwanie na odpowiedź.
     * @param request rozkaz
     * @param timeout maksymalny czas oczekiwania na odpowiedź w sekundach
     * @throws IOException
     * @throws NoSuchFieldException
     * @throws SAXException
     */
    @Override
    public CallbackResult sendCallback(CallbackRequest request, int timeout) throws IOException, NoSuchFieldException, SAXException
    {
        // A zero or negative timeout selects a default by authority level: 600 seconds for
        // CUSTOMER, and 1200 seconds for OPERATOR and any other level.
        if (timeout <= 0) {
            switch (request.getAuthorityLevel()) {
            case CUSTOMER:
                timeout = 10 * 60;
                break;
            case OPERATOR:
                timeout = 20 * 60;
                break;
            default:
                timeout = 20 * 60;
            }
        }
        XmlElement root = new XmlElement("schema:Callback","");
        // Same namespace declaration that createResponseElement puts on every response root.
        root.addAttribute2("xmlns:schema", "http://bc.si.retail.ibm.com/POSBCSchema");
        root.addChild(CallbackRequestImpl.toXml(request));
        if (socket == null)
            throw new IOException("Próba wysłania pakietu przez nieotwarty port TCP/IP");
        OutputStream os = socket.getOutputStream();
        // The reply is read from the same socket the callback went out on, since the lane answers
        // on this connection.
        InputStream is = socket.getInputStream();
        writePacket(root, 1, MessageKind2.REQ, os);
        // Start of the wait; the deadline is this instant plus timeout seconds.
        long now = System.currentTimeMillis();
        while (true) {
            // Four available bytes mean at least the length prefix has arrived; readPacket then
            // blocks for the rest and the parsed tree becomes the result.
            if (is.available() >= 4)
                return CallbackResultImpl.fromXml(readPacket(is));
            // On expiry a CancelAction with request id 1 is sent, which also reads and discards
            // one reply, and the loop falls through to the default result.
            if (System.currentTimeMillis() > now + timeout * 1000) {
                sendCancelAction(1);
                break;
            }
            // Polls every 50 ms; with the 600-second default that is up to about 12000 checks
            // before giving up.
            sleepQuietly(50);
            // A closed socket ends the wait early with the same default result as a timeout.
            if (socket.isClosed())
                break;
        }
        // Fallback result for timeout or a closed socket: id 0, GENERICCALLBACK, flag true and an
        // empty callback data array.
        return new CallbackResultImpl(0, CallbackType.GENERICCALLBACK, true, new CallbackData[0]);
    }

    /**
     * Metoda odczytuje pakiet i sprawdza, czy jest to zdarzenie CancelAction.
     * Jeśli tak, to jest obsługiwane; inne pakiety trafiają do kolejki oczekujących.
     * @return true jeśli zdarzenie CancelAction zostało obsłużone.
     */
    @Override
    public boolean pollCancelAction() {
        XmlNode2 node;
        try {
            // Blocks until a full packet arrives or the read fails; any exception, including the
            // one raised when socket is null, makes the method report false.
            node = readPacket(socket.getInputStream());
        }
        catch (Exception e1) {
            return false;
        }
        // readPacket returns null for an oversized, short or unparsable packet, which is dropped
        // here.
        if (node == null)
            return false;
        // Any other command is kept in pendingRequests so reading it here does not lose it.
        if (!node.getName().equals("CancelAction")) {
            pendingRequests.add(node);
            return false;
        }
        XmlElement res;
        try {
            // On success the reply echoes the RequestID from the CancelActionRequest;
            // lastRequestId itself is left unchanged.
            int reqId = Integer.valueOf(node.getChild("CancelActionRequest").getChild("RequestID").getText()).intValue();
            res = createResponseElement("CancelAction", reqId);
        }
        catch (Throwable e) {
            // If the ID is missing or not a number, the reply uses lastRequestId and carries an
            // ExceptionResult, yet the method still reports true.
            res = createResponseElement("CancelAction", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        try {
            // Write failures are swallowed, so the cancel counts as handled even if the reply
            // never reached the lane.
            writePacket(res.getParent(), 1, MessageKind2.RESP, socket.getOutputStream());
        }
        catch (Exception e) {
        }
        return true;
    }

    private void sendCancelAction(int reqId) throws IOException, SAXException {
        // Builds a CancelAction request whose CancelActionRequest carries the given id.
        XmlElement root = new XmlElement("CancelAction", "");
        XmlElement            cancelRequest = root.createChild("CancelActionRequest", "");
        cancelRequest.createChild("RequestID", String.valueOf(reqId));
        writePacket(root, 1, MessageKind2.REQ, socket.getOutputStream());
        // Reads and discards one packet, taken as the lane's reply, so it is not mistaken for a
        // later request; this blocks until a packet arrives or the stream fails.
        readPacket(socket.getInputStream());
    }

    /**
     * Chooses the handler by the root element name. An unknown name is only logged and the lane
     * gets no response, and each handler writes its own response to os.
     */
    final void dispatchRequest(XmlNode2 node, InputStream is, OutputStream os) {
        try {
            // Names are compared with equals on the whole string, so the order of the branches
            // does not change which handler runs.
            String commandName = node.getName();
            if (commandName.equals("Initialize"))
                handleInitialize(node, os);
            else if (commandName.equals("InitializePrinter"))
                handleInitializePrinter(node, os);
            else if (commandName.equals("QueryStatus"))
                handleQueryStatus(node, os);
            else if (commandName.equals("ReportStatusEvents"))
                handleReportStatusEvents(node, os);
            else if (commandName.equals("AddItem"))
                handleAddItem(node, os);
            else if (commandName.equals("AddTender"))
                handleAddTender(node, os);
            else if (commandName.equals("AddCoupon"))
                handleAddCoupon(node, os);
            else if (commandName.equals("AddReceiptLines"))
                handleAddReceiptLines(node, os);
            else if (commandName.equals("GetTotals"))
                handleGetTotals(node, os);
            else if (commandName.equals("Terminate"))
                handleTerminate(node, os);
            else if (commandName.equals("SignOff"))
                handleSignOff(node, os);
            else if (commandName.equals("Suspend"))
                handleSuspend(node, os);
            else if (commandName.equals("VoidTransaction"))
                handleVoidTransaction(node, os);
            else if (commandName.equals("VoidLastItem"))
                handleVoidLastItem(node, os);
            else if (commandName.equals("AddCustomerBirthdate"))
                handleAddCustomerBirthdate(node, os);
            else if (commandName.equals("AddCustomer"))
                handleAddCustomer(node, os);
            else if (commandName.equals("ArchiveCurrentReceipts"))
                handleArchiveCurrentReceipts(node, os);
            else if (commandName.equals("PrintCurrentReceipts"))
                handlePrintCurrentReceipts(node, os);
            else if (commandName.equals("ReplayCurrentReceipts"))
                handleReplayCurrentReceipts(node, os);
            else if (commandName.equals("PrintArchivedReceipts"))
                handlePrintArchivedReceipts(node, os);
            else if (commandName.equals("PurgeArchivedReceipts"))
                handlePurgeArchivedReceipts(node, os);
            else if (commandName.equals("ReprintReceipts"))
                handleReprintReceipts(node, os);
            else if (commandName.equals("Print"))
                handlePrint(node, os);
            else if (commandName.equals("RemoveReceiptLines"))
                handleRemoveReceiptLines(node, os);
            else
                logger.log(Level.SEVERE, "Nieznany rozkaz: " + commandName);
        }
        catch (IOException e) {
            // Only write or serialization failures reach here, since handlers turn their own
            // failures into ExceptionResult responses; they are logged and not passed to the
            // caller.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        catch (SAXException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Reads TerminalNumber and Recovery from InitializeRequest and passes them to service.sendAck.
     * No RequestID is read, so the response echoes lastRequestId from the request before, or 0 if
     * there was none.
     */
    private void handleInitialize(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 initializeRequest = root.getChild("InitializeRequest");
            int termNo = Integer.valueOf(initializeRequest.getChild("TerminalNumber").getText()).intValue();
            // Boolean.valueOf yields true only for the text true in any letter case; anything
            // else, including empty text, gives false, and the same holds for every flag parsed
            // below.
            boolean recover = Boolean.valueOf(initializeRequest.getChild("Recovery").getText()).booleanValue();
            service.sendAck(new RequestInfoImpl(this, initializeRequest), termNo, recover);
            // Built after the service call, so a failure there produces the error response
            // instead.
            res = createResponseElement("Initialize", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("Initialize", lastRequestId);
            // Any Throwable, such as a missing element or a bad number, becomes an ExceptionResult
            // inside the normal response, so the lane always gets an answer.
            res.addChild(exceptionToXml(e));
        }
        // res is the Result element; its parent is the Response root built by
        // createResponseElement, which is what goes on the wire as RESP.
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleInitializePrinter(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 initializePrinterRequestElement = root.getChild("InitializePrinterRequest");
            // Stored before the service call so both the success and the error response echo this
            // request's ID.
            lastRequestId = Integer.valueOf(initializePrinterRequestElement.getChild("RequestID").getText()).intValue();
            service.beginTransaction(new RequestInfoImpl(this, initializePrinterRequestElement));
            res = createResponseElement("InitializePrinter", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("InitializePrinter", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleQueryStatus(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            // Answers from service.getDeviceInfo without reading anything from the request,
            // echoing lastRequestId.
            PosbcStatus ps = service.getDeviceInfo();
            res = createResponseElement("QueryStatus", lastRequestId);
            res.createChild("POSBCStatus", ps.getSource().toString());
            // Version, Release and MaintenanceLevel come from the major, minor and revision
            // numbers, Description from the application info.
            XmlElement versionElement = new XmlElement("POSBCVersion", "");
            versionElement.createChild("Version", String.valueOf(ps.getVersionMajor()));
            versionElement.createChild("Release", String.valueOf(ps.getVersionMinor()));
            versionElement.createChild("MaintenanceLevel", String.valueOf(ps.getVersionRevision()));
            versionElement.createChild("Description", String.valueOf(ps.getApplicationInfo()));
            res.addChild(versionElement);
            res.createChild("CurrentDateAndTime", DateFactory.now().format2("yyyy-MM-dd HH:mm:ss.SSS"));
            // Reported as lastRequestId minus one: after request 15 it is 14, and with no request
            // yet it is -1.
            res.createChild("LastSuccessfulRequestID", String.valueOf(lastRequestId - 1));
            // Echoes the XML body of the previous response sent on any command.
            res.createChild("LastResponse", lastResponse);
            res.createChild("IsInTransaction", String.valueOf(ps.isReady()));
            // isReady drives both IsInTransaction and whether the transaction ID and totals are
            // appended; when false those elements are left out.
            if (ps.isReady()) {
                res.createChild("TransactionID", String.valueOf(ps.getBuildNumber()));
                res.addChild(totalsToXml(ps.getTenderTotalsView()));
            }
        }
        catch (Throwable e) {
            res = createResponseElement("QueryStatus", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleReportStatusEvents(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 reportStatusEvents = root.getChild("ReportStatusEventsRequest");
            // Same shape as InitializePrinter, but the call made is service.endTransaction.
            lastRequestId = Integer.valueOf(reportStatusEvents.getChild("RequestID").getText()).intValue();
            service.endTransaction(new RequestInfoImpl(this, reportStatusEvents));
            res = createResponseElement("ReportStatusEvents", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("ReportStatusEvents", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddItem(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 addItemRequest = root.getChild("AddItemRequest");
            // The ID is stored first so a later failure still answers with this request's ID.
            lastRequestId = Integer.valueOf(addItemRequest.getChild("RequestID").getText()).intValue();
            XmlNode2 idn = addItemRequest.getChild("ItemIdentifier");
            String keyedItemId = idn.getAttribute("KeyedItemID");
            String barCode = "";
            // A non-empty KeyedItemID takes precedence, and the bar code then stays empty even if
            // one was sent.
            if (keyedItemId.length() == 0) {
                try {
                    // A missing BarCode element throws NoSuchFieldException, which only leaves
                    // barCode empty; the item then reaches the service with both identifiers
                    // empty.
                    barCode = idn.getChild("BarCode").getAttribute("ScanDataLabel");
                }
                catch (final NoSuchFieldException e) {
                    // brak kodu kreskowego
                }
            }
            boolean itemIdIncludesCheckDigit = Boolean.valueOf(idn.getAttribute("ItemIDIncludesCheckDigit")).booleanValue();
            String departmentNumber = idn.getAttribute("DepartmentNumber");
            INumber keyedPrice = TNumbersFactory.createNumber(idn.getAttribute("KeyedPrice"));
            INumber quantity = TNumbersFactory.createNumber(idn.getAttribute("Quantity"));
            // Weight arrives in hundredths and is divided by 100 to two decimals: 1250 becomes
            // 12.50.
            INumber weight = TNumbersFactory.createNumber(idn.getAttribute("Weight")).divideStd(TNumbersFactory.HUNDRED, 2);
            // ScaleWeight is divided by the configured divisor to three decimals; with divisor
            // 1000, 1500 becomes 1.500.
            INumber scaleWeight = TNumbersFactory.createNumber(idn.getAttribute("ScaleWeight")).divideStd(scaleDivisor, 3);
            INumber tare = TNumbersFactory.createNumber(idn.getAttribute("Tare"));
            String taxFlag = idn.getAttribute("TaxFlag");
            String foodStampFlag = idn.getAttribute("FoodstampFlag");
            boolean voidFlag = Boolean.valueOf(idn.getAttribute("VoidFlag")).booleanValue();
            // Created before the service call so the loop below can append one LineItem per
            // returned sale item; if the call throws, the catch builds a fresh response.
            res = createResponseElement("AddItem", lastRequestId);
            SaleItem6[] lineItems = service.addItem(new RequestInfoImpl(this, addItemRequest), keyedItemId, itemIdIncludesCheckDigit, barCode, departmentNumber, keyedPrice, quantity, weight, scaleWeight, tare, taxFlag, foodStampFlag, voidFlag).getSaleItems();
            for (SaleItem6 lineItem : lineItems) {
                res.addChild(lineItemToXml(lineItem));
            }
        }
        catch (Throwable e) {
            res = createResponseElement("AddItem", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddTender(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 addTenderRequest = root.getChild("AddTenderRequest");
            // Unlike most commands, AddTender and AddCoupon take RequestID from an attribute, not
            // from a child element.
            lastRequestId = Integer.valueOf(addTenderRequest.getAttribute("RequestID")).intValue();
            TenderType3 tenderType = null;
            XmlNode2 tenderIdentifier = null;
            // Probes each TenderType3 value in declaration order for a child named after it plus
            // Identifier, for example CashIdentifier for Cash; the first match fixes the type.
            for (TenderType3 t : TenderType3.values()) {
                try {
                    String nodeName = t.toString() + "Identifier";
                    tenderIdentifier = addTenderRequest.getChild(nodeName);
                    tenderType = t;
                    break;
                }
                catch (final NoSuchFieldException e) {
                    // sprawdzamy kolejny rodzaj płatności
                }
            }
            // Both stay null only when no identifier child matched; exceptionToXml reports the
            // resulting NoSuchFieldException with the INVALID_XML code.
            if (tenderType == null && tenderIdentifier == null)
                throw new NoSuchFieldException("Napotkano nieznany rodzaj formy płatności");
            INumber amount = TNumbersFactory.createNumber(tenderIdentifier.getAttribute("Amount"));
            INumber cashBackAmount = TNumbersFactory.createNumber(tenderIdentifier.getAttribute("CashBackAmount"));
            String description = tenderIdentifier.getAttribute("Description");
            boolean isVoid = Boolean.valueOf(tenderIdentifier.getAttribute("IsVoid")).booleanValue();
            TenderResult voidTenderResult = service.addTender(new RequestInfoImpl(this, addTenderRequest), tenderType, amount, cashBackAmount, description, isVoid);
            res = createResponseElement("AddTender", lastRequestId);
            res.addChild(tenderInfoToXml(voidTenderResult.getTender()));
            // SignatureNeeded is filled from isSuccessful of the tender result.
            res.createChild("SignatureNeeded", Boolean.toString(voidTenderResult.isSuccessful()));
        }
        catch (Throwable e) {
            res = createResponseElement("AddTender", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddCoupon(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 addCouponRequest = root.getChild("AddCouponRequest");
            lastRequestId = Integer.valueOf(addCouponRequest.getAttribute("RequestID")).intValue();
            XmlNode2 couponIdentifier = addCouponRequest.getChild("CouponIdentifier");
            String barCode = couponIdentifier.getAttribute("BarCode");
            String type = couponIdentifier.getAttribute("Type");
            INumber quantity = TNumbersFactory.createNumber(couponIdentifier.getAttribute("Quantity"));
            // Amount is in hundredths, as with item weight: 250 becomes 2.50.
            INumber amount = TNumbersFactory.createNumber(couponIdentifier.getAttribute("Amount")).divideStd(TNumbersFactory.HUNDRED, 2);
            boolean voidFlag = Boolean.valueOf(couponIdentifier.getAttribute("VoidFlag")).booleanValue();
            int departmentNumber = 0;
            try {
                // A DepartmentNumber that is not an integer leaves the default 0 instead of
                // failing the request.
                departmentNumber = Integer.valueOf(couponIdentifier.getAttribute("DepartmentNumber"));
            }
            catch (NumberFormatException e) {
            }
            res = createResponseElement("AddCoupon", lastRequestId);
            // Each ItemInfo4 returned by service.lookupItems becomes one CouponItem in the
            // response, in the returned order.
            ItemInfo4[] couponItems = service.lookupItems(new RequestInfoImpl(this, addCouponRequest), barCode, type, departmentNumber, quantity, amount, voidFlag).getItemInfos();
            for (ItemInfo4 couponItem : couponItems) {
                res.addChild(couponItemToXml(couponItem));
            }
        }
        catch (Throwable e) {
            res = createResponseElement("AddCoupon", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddReceiptLines(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 addSaleItemIdRequest = root.getChild("AddReceiptLinesRequest");
            lastRequestId = Integer.valueOf(addSaleItemIdRequest.getChild("RequestID").getText()).intValue();
            // Only the RequestID is read from this request before service.finishTransaction runs.
            service.finishTransaction();
            res = createResponseElement("AddReceiptLines", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("AddReceiptLines", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleTerminate(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 terminateRequest = root.getChild("TerminateRequest");
            // Terminate reads two attributes and no RequestID, so it answers with lastRequestId
            // from the previous request.
            boolean voidTransaction = Boolean.valueOf(terminateRequest.getAttribute("VoidTransaction")).booleanValue();
            boolean destroySession = Boolean.valueOf(terminateRequest.getAttribute("DestroySession")).booleanValue();
            service.setPinpadEnabled(voidTransaction, destroySession);
            res = createResponseElement("Terminate", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("Terminate", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleSignOff(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 signOffRequest = root.getChild("SignOffRequest");
            try {
                // RequestID is optional here: when absent or not a number, lastRequestId keeps its
                // previous value and the response echoes it. The other handlers with the same
                // nested try behave this way too.
                lastRequestId = Integer.valueOf(signOffRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            service.releaseSession();
            res = createResponseElement("SignOff", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("SignOff", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleSuspend(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 suspendTransactionRequest = root.getChild("SuspendTransactionRequest");
            lastRequestId = Integer.valueOf(suspendTransactionRequest.getChild("RequestID").getText()).intValue();
            boolean voidTenders = Boolean.valueOf(suspendTransactionRequest.getAttribute("VoidTenders")).booleanValue();
            // Built by hand because the result element is named SuspendTransactionResult, which
            // createResponseElement would have named SuspendResult.
            XmlElement xmlResp = new XmlElement("SuspendResponse", "");
            xmlResp.addAttribute2("xmlns:schema", "http://bc.si.retail.ibm.com/POSBCSchema");
            res = xmlResp.createChild("schema:SuspendTransactionResult", "");
            // Added directly because the hand-built result has no RequestID of its own.
            res.addChild(new XmlElement("RequestID", String.valueOf(lastRequestId)));
            SuspendResult susRes = service.getReceipt(new RequestInfoImpl(this, suspendTransactionRequest), voidTenders);
            res.createChild("TransactionID", Integer.toString(susRes.getTransactionId()));
            res.createChild("TerminalNumber", Integer.toString(susRes.getTerminalNumber()));
            // The void list appears only when voiding was asked for and at least one tender came
            // back; otherwise the element is left out.
            if (voidTenders && susRes.getTenders().length > 0) {
                XmlElement voidTenderResponseList = res.createChild("VoidTenderResponseList", "");
                for (Tender tender : susRes.getTenders()) {
                    voidTenderResponseList.addChild(tenderInfoToXml(tender));
                }
            }
        }
        catch (Throwable e) {
            // The error path rebuilds the wrapper without a RequestID, so a failed Suspend reply
            // carries only the ExceptionResult.
            XmlElement xmlResp = new XmlElement("SuspendResponse", "");
            xmlResp.addAttribute2("xmlns:schema", "http://bc.si.retail.ibm.com/POSBCSchema");
            res = xmlResp.createChild("schema:SuspendTransactionResult", "");
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleArchiveCurrentReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 archiveCurrentReceiptsRequest = root.getChild("ArchiveCurrentReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(archiveCurrentReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            // The RemoveReceipts attribute becomes the second argument of service.printJournal.
            boolean tillClose = Boolean.valueOf(archiveCurrentReceiptsRequest.getAttribute("RemoveReceipts")).booleanValue();
            List<String> typeList = new ArrayList<String>();
            // Collects the text of each direct Type child in document order; with none, an empty
            // array is passed, not null.
            for (XmlNode2 n : archiveCurrentReceiptsRequest.getChildren())
                if (n.getName().equals("Type"))
                    typeList.add(n.getText());
            String[] types = typeList.toArray(new String[typeList.size()]);
            service.printJournal(types, tillClose);
            res = createResponseElement("ArchiveCurrentReceipts", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("ArchiveCurrentReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handlePrintCurrentReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 printCurrentReceiptsRequest = root.getChild("PrintCurrentReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(printCurrentReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            // PaperCut and the collected types below are passed to service.printReceipt.
            boolean paperCut = Boolean.valueOf(printCurrentReceiptsRequest.getAttribute("PaperCut")).booleanValue();
            List<String> typeList = new ArrayList<String>();
            for (XmlNode2 n : printCurrentReceiptsRequest.getChildren())
                if (n.getName().equals("Type"))
                    typeList.add(n.getText());
            String[] types = typeList.toArray(new String[typeList.size()]);
            service.printReceipt(types, paperCut);
            res = createResponseElement("PrintCurrentReceipts", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("PrintCurrentReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleReplayCurrentReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 replayCurrentReceiptsRequest = root.getChild("ReplayCurrentReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(replayCurrentReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            List<String> typeList = new ArrayList<String>();
            for (XmlNode2 n : replayCurrentReceiptsRequest.getChildren())
                if (n.getName().equals("Type"))
                   typeList.add(n.getText());
            String[] types = typeList.toArray(new String[typeList.size()]);
            // Only the receipt types are passed on; this command has no flag attribute.
            service.displayLines(types);
            res = createResponseElement("ReplayCurrentReceipts", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("ReplayCurrentReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handlePrintArchivedReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 printArchivedReceiptsRequest = root.getChild("PrintArchivedReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(printArchivedReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            boolean paperCut = Boolean.valueOf(printArchivedReceiptsRequest.getAttribute("PaperCut")).booleanValue();
            // The response is built before service.setOnline, so if that call throws, the catch
            // replaces it with the error response.
            res = createResponseElement("PrintArchivedReceipts", lastRequestId);
            service.setOnline(paperCut);
        }
        catch (Throwable e) {
            res = createResponseElement("PrintArchivedReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handlePurgeArchivedReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 purgeArchivedReceiptsRequest = root.getChild("PurgeArchivedReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(purgeArchivedReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            // Nothing beyond the optional ID is read before service.resetSession runs.
            service.resetSession();
            res = createResponseElement("PurgeArchivedReceipts", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("PurgeArchivedReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleRemoveReceiptLines(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 removeReceiptLinesRequest = root.getChild("RemoveReceiptLinesRequest");
            try {
                lastRequestId = Integer.valueOf(removeReceiptLinesRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            // Only acknowledges: this command reads just the optional RequestID and makes no
            // service call.
            res = createResponseElement("RemoveReceiptLines", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("RemoveReceiptLines", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleReprintReceipts(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 reprintReceiptsRequest = root.getChild("ReprintReceiptsRequest");
            try {
                lastRequestId = Integer.valueOf(reprintReceiptsRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            boolean paperCut = Boolean.valueOf(reprintReceiptsRequest.getAttribute("PaperCut")).booleanValue();
            int reverseTransactionIndex;
            try {
                // A missing or non-numeric ReverseTransactionIndex becomes -1, which the service
                // receives in place of an error.
                reverseTransactionIndex = Integer.valueOf(reprintReceiptsRequest.getAttribute("ReverseTransactionIndex")).intValue();
            }
            catch (NumberFormatException e) {
                reverseTransactionIndex = -1;
            }
            List<String> typeList = new ArrayList<String>();
            for (XmlNode2 n : reprintReceiptsRequest.getChildren())
                if (n.getName().equals("Type"))
                    typeList.add(n.getText());
            String[] types = typeList.toArray(new String[typeList.size()]);
            service.requestInput(types, paperCut, reverseTransactionIndex, new RequestInfoImpl(this, reprintReceiptsRequest));
            res = createResponseElement("ReprintReceipts", lastRequestId);
        } catch (Throwable e) {
            res = createResponseElement("ReprintReceipts", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleVoidTransaction(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 voidTransactionRequest = root.getChild("VoidTransactionRequest");
            lastRequestId = Integer.valueOf(voidTransactionRequest.getChild("RequestID").getText()).intValue();
            boolean voidTenders = Boolean.valueOf(voidTransactionRequest.getAttribute("VoidTenders")).booleanValue();
            // The tenders from service.getSignature appear in the response only if VoidTenders was
            // true and the array is not empty.
            Tender[] result = service.getSignature(new RequestInfoImpl(this, voidTransactionRequest), voidTenders).getTenders();
            res = createResponseElement("VoidTransaction", lastRequestId);
            if (voidTenders && result.length > 0) {
                XmlElement voidTenderResponseList = res.createChild("VoidTenderResponseList", "");
                for (Tender tender : result) {
                    voidTenderResponseList.addChild(tenderInfoToXml(tender));
                }
            }
        }
        catch (Throwable e) {
            res = createResponseElement("VoidTransaction", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleVoidLastItem(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 voidLastItemRequest = root.getChild("VoidLastItemRequest");
            try {
                lastRequestId = Integer.valueOf(voidLastItemRequest.getChild("RequestID").getText()).intValue();
            }
            catch (Exception e) {
                // RequestID nie jest wymagany
            }
            // CleanVoidFlag is passed to service.getCardInfo.
            boolean cleanCoupons = Boolean.valueOf(voidLastItemRequest.getAttribute("CleanVoidFlag")).booleanValue();
            VoidResult voidResult = service.getCardInfo(new RequestInfoImpl(this, voidLastItemRequest), cleanCoupons);
            res = createResponseElement("VoidLastItem", lastRequestId);
            // A voided tender takes precedence: when present only its info is sent; otherwise each
            // voided item is listed as a CouponItem.
            if (voidResult.getVoidedTender() != null) {
                res.addChild(tenderInfoToXml(voidResult.getVoidedTender()));
            } else {
                ItemInfo4[] couponItems = voidResult.getVoidedItems();
                for (ItemInfo4 couponItem : couponItems) {
                    res.addChild(couponItemToXml(couponItem));
                }
            }
        }
        catch (Throwable e) {
            res = createResponseElement("VoidLastItem", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddCustomerBirthdate(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 customerBirthdateRequest = root.getChild("AddCustomerBirthdateRequest");
            lastRequestId = Integer.valueOf(customerBirthdateRequest.getChild("RequestID").getText()).intValue();
            String birthdate = customerBirthdateRequest.getAttribute("CustomerBirthdate");
            // data urodzenia podawana jest w postaci ddMMyyyy
            CalendarDate birthday;
            // Only the first eight characters are read as ddMMyyyy: characters 0 and 1 give the
            // day, 2 and 3 the month, 4 to 7 the year.
            if (birthdate.length() >= 8) {
                try {
                    int day = Integer.valueOf(birthdate.substring(0, 2));
                    int month = Integer.valueOf(birthdate.substring(2, 4));
                    int year = Integer.valueOf(birthdate.substring(4, 8));
                    birthday = DateFactory.of(year, month, day);
                }
                catch (Exception e) {
                    // Any exception while parsing the parts or building the date falls back to the
                    // current date instead of failing the request.
                    birthday = DateFactory.now();
                }
            }
            else
                birthday = DateFactory.now();
            // Verification is signalled by the text VisuallyVerified anywhere in the same
            // attribute, so the date and the marker can share one value.
            boolean isVerified = birthdate.contains("VisuallyVerified");
            service.registerListener(birthday, isVerified);
            res = createResponseElement("AddCustomerBirthdate", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("AddCustomerBirthdate", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleAddCustomer(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 addCustomerRequest = root.getChild("AddCustomerRequest");
            lastRequestId = Integer.valueOf(addCustomerRequest.getChild("RequestID").getText()).intValue();
            XmlNode2 customerIdentifier = addCustomerRequest.getChild("CustomerIdentifier");
            String customerId = customerIdentifier.getAttribute("CustomerID");
            String barCode = customerIdentifier.getAttribute("BarCode");
            // CustomerID and BarCode are both passed on as read, whether or not either is empty.
            service.requestAuthorization(new RequestInfoImpl(this, addCustomerRequest), customerId, barCode);
            res = createResponseElement("AddCustomer", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("AddCustomer", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handleGetTotals(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 getTotalsRequest = root.getChild("GetTotalsRequest");
            lastRequestId = Integer.valueOf(getTotalsRequest.getChild("RequestID").getText()).intValue();
            // The totals come from service.getTransactionState and are serialized by totalsToXml.
            TenderTotalsView totals = service.getTransactionState();
            res = createResponseElement("GetTotals", lastRequestId);
            res.addChild(totalsToXml(totals));
        }
        catch (Throwable e) {
            res = createResponseElement("GetTotals", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    private void handlePrint(XmlNode2 root, OutputStream os) throws IOException, SAXException {
        XmlElement res;
        try {
            XmlNode2 printRequest = root.getChild("PrintRequest");
            lastRequestId = Integer.valueOf(printRequest.getChild("RequestID").getText()).intValue();
            String pml = printRequest.getAttribute("PML");
            boolean paperCut = Boolean.valueOf(printRequest.getAttribute("PaperCut")).booleanValue();
            // The PML attribute and the PaperCut flag are handed to service.displayMessage.
            service.displayMessage(pml, paperCut);
            res = createResponseElement("Print", lastRequestId);
        }
        catch (Throwable e) {
            res = createResponseElement("Print", lastRequestId);
            res.addChild(exceptionToXml(e));
        }
        writePacket(res.getParent(), 1, MessageKind2.RESP, os);
    }

    /**
     * Metoda tworzy element odpowiedzi zgodnie ze strukturą opisaną w protokole POSBC
     * dla podanych parametrów.
     * @param methodName nazwa rozkazu
     * @param requestId identyfikator żądania
     * @return element wyniku (...Result) osadzony w elemencie odpowiedzi (...Response)
     */
    private XmlElement createResponseElement(String methodName, int requestId) {
        // For AddItem and request 7 this yields schema:AddItemResponse with the schema namespace,
        // wrapping AddItemResult whose first child is RequestID 7.
        XmlElement root = new XmlElement("schema:" + methodName + "Response", "");
        root.addAttribute2("xmlns:schema", "http://bc.si.retail.ibm.com/POSBCSchema");
        XmlElement res = new XmlElement(methodName + "Result", "");
        root.addChild(res);
        res.addChild(new XmlElement("RequestID", String.valueOf(requestId)));
        // Returns the inner Result so callers append their payload to it and then send
        // getParent().
        return res;
    }

    /**
     * Metoda tworzy opis sum transakcji zgodnie ze strukturą komunikatu protokołu POSBC.
     * @param totals sumy transakcji
     * @return element opisujący sumy transakcji
     */
    private XmlElement totalsToXml(TenderTotalsView totals) {
        XmlElement transactionTotals = new XmlElement("TransactionTotals", "");
        // Money fields use the 0.00 pattern, so every amount carries two decimals.
        transactionTotals.createChild("Total", totals.getTotal().toStringFormatted("0.00"));
        transactionTotals.createChild("SubTotal", totals.getNetTotal().toStringFormatted("0.00"));
        transactionTotals.createChild("Tax", totals.getTax().toStringFormatted("0.00"));
        transactionTotals.createChild("BalanceDue", totals.getBalanceDue().toStringFormatted("0.00"));
        transactionTotals.createChild("ChangeDue", totals.getChange().toStringFormatted("0.00"));
        transactionTotals.createChild("FoodstampTotal", totals.getFoodstampTotal().toStringFormatted("0.00"));
        transactionTotals.createChild("FoodstampBalanceDue", totals.getFoodstampBalanceDue().toStringFormatted("0.00"));
        transactionTotals.createChild("CouponTotal", totals.getCouponTotal().toStringFormatted("0.00"));
        // The last four fields use String.valueOf instead of the pattern, so their text follows
        // each value's own string conversion.
        transactionTotals.createChild("TotalItems", String.valueOf(totals.getItemCount()));
        transactionTotals.createChild("TotalCoupons", String.valueOf(totals.getTotalCoupons()));
        transactionTotals.createChild("TotalSavings", String.valueOf(totals.getDiscount()));
        transactionTotals.createChild("TenderApplied", String.valueOf(totals.getAmountPaid()));
        return transactionTotals;
    }

    /**
     * Metoda tworzy opis danych formy płatności zgodnie ze strukturą komunikatu POSBC.
     * @param tender forma płatności
     * @return element reprezentujący opis formy płatności
     */
    private XmlElement tenderInfoToXml(Tender tender) {
        // The element name is the tender type plus Info, for example CashInfo.
        XmlElement tenderInfo = new XmlElement(tender.getTenderType().toString()  + "Info", "");
        tenderInfo.createChild("Description", tender.getReference());
        tenderInfo.createChild("VoidFlag", Boolean.toString(tender.isNoSale()));
        tenderInfo.createChild("Amount", tender.getAmount().toStringFormatted("0.00"));
        tenderInfo.createChild("LineItemType", tender.getTenderName());
        tenderInfo.createChild("BalanceDueSatisfied", Boolean.toString(tender.isApproved()));
        // Adds one type-specific field: Change for Misc and Cash, CashBackAmount for Credit and
        // Debit, a fixed Change of 0.00 for GiftCard and the EBT types, and nothing for any other
        // type.
        switch (tender.getTenderType())
        {
            case Misc:
            case Cash:
                // Change is filled from getTenderAmount.
                tenderInfo.createChild("Change", tender.getTenderAmount().toStringFormatted("0.00"));
                break;
            case Credit:
            case Debit:
                // CashBackAmount is filled from getChangeDue.
                tenderInfo.createChild("CashBackAmount", tender.getChangeDue().toStringFormatted("0.00"));
                break;
            case GiftCard:
            case EBTCash:
            case EBTFoodStamp:
                tenderInfo.createChild("Change", "0.00");
        }
        return tenderInfo;
    }

    /**
     * Metoda tworzy opis sprzedanego przedmiotu zgodnie ze strukturą komunikatu POSBC.
     * @param saleItem dane sprzedanego przedmiotu
     * @return element reprezentujący opis sprzedanego przedmiotu
     */
    private XmlElement lineItemToXml(SaleItem6 saleItem) {
        // Fills the LineItem from the sale item as mapped here and sets the rest, such as flags,
        // deal fields and DepartmentNumber 1, to constant values.
        XmlElement lineItem = new XmlElement("LineItem", "");
        lineItem.createChild("Description", saleItem.getCode());
        lineItem.createChild("ReturnFlag", "false");
        lineItem.createChild("DepositFlag", "false");
        lineItem.createChild("VoidFlag", Boolean.toString(saleItem.isVoided()));
        lineItem.createChild("ItemIdentifier", saleItem.getDescription());
        lineItem.createChild("ItemEntryMethod", "ScannedItemCode");
        // RegularUnitPrice and ExtendedPrice are both filled from getAmount.
        lineItem.createChild("RegularUnitPrice", saleItem.getAmount().toStringFormatted("0.00"));
        // Quantity is written with no decimal places.
        lineItem.createChild("Quantity", saleItem.getQuantity().toStringFormatted("0"));
        lineItem.createChild("ExtendedPrice", saleItem.getAmount().toStringFormatted("0.00"));
        // Weight is written with three decimals, filled from getUnitPrice.
        lineItem.createChild("Weight", saleItem.getUnitPrice().toStringFormatted("0.000"));
        lineItem.createChild("DealPrice", "0.00");
        lineItem.createChild("DealQuantity", "0");
        lineItem.createChild("DepartmentNumber", "1");
        lineItem.createChild("MixAndMatchPricingGroup", "0");
        lineItem.createChild("PriceDerivationMethod", "unit");
        lineItem.createChild("TimeRestrictedFlag", "false");
        // RestrictedAge is filled with the item's line number.
        lineItem.createChild("RestrictedAge", Integer.toString(saleItem.getLineNumber()));
        lineItem.createChild("FoodStampEligibleFlag", "false");
        lineItem.createChild("WICEligibleFlag", "false");
        lineItem.createChild("ItemRepeatAllowedFlag", "true");
        lineItem.createChild("TaxableFlag", "false");
        return lineItem;
    }

    /**
     * Metoda tworzy opis dodanego kuponu.
     * @param couponItem dane kuponu
     * @return element reprezentujący opis kuponu
     */
    private XmlElement couponItemToXml(ItemInfo4 couponItem)
    {
        // Maps ItemInfo4 getters onto coupon fields as they stand: VoidFlag from isTaxable,
        // Quantity from getPrice with no decimals, Value from getTaxRate with two.
        XmlElement couponElement = new XmlElement("CouponItem", "");
        couponElement.createChild("Description", couponItem.getItemCode());
        couponElement.createChild("VoidFlag", Boolean.toString(couponItem.isTaxable()));
        couponElement.createChild("ItemIdentifier", couponItem.getDescription());
        couponElement.createChild("Quantity", couponItem.getPrice().toStringFormatted("0"));
        couponElement.createChild("Value", couponItem.getTaxRate().toStringFormatted("0.00"));
        return couponElement;
    }

    /**
     * Konwertuje błąd do XML-a.
     * @param e opis błędu
     * @return element reprezentujący opis błędu
     */
    private XmlElement exceptionToXml(Throwable e) {
        // With no message the text is empty; otherwise it is toString, so the exception class name
        // comes before the message.
        String message = e.getMessage() == null ? "" : e.toString();
        XmlElement exceptionResult = new XmlElement("ExceptionResult", "");
        exceptionResult.createChild("Message", message);
        // PosbcException is tested first and supplies its own code; only INTERNAL_POSBC_ERROR is
        // logged, and other codes go back to the lane without a log entry.
        if (e instanceof PosbcException) {
            PosbcException exc = (PosbcException) e;
            exceptionResult.createChild("ErrorCode", exc.getCode());
            switch (exc.getErrorCode()) {
            case INTERNAL_POSBC_ERROR:
                logger.log(Level.SEVERE, exc.getMessage());
                break;
            }
        }
        else if (e instanceof IOException) {
            exceptionResult.createChild("ErrorCode", PosErrorCode.IO_EXCEPTION.toString());
            logger.log(Level.SEVERE, message);
        }
        else if (e instanceof NumberFormatException || e instanceof NoSuchFieldException) {
            exceptionResult.createChild("ErrorCode", PosErrorCode.INVALID_XML.toString());
            logger.log(Level.SEVERE, message);
        }
        else if (e instanceof OutOfMemoryError) {
            exceptionResult.createChild("ErrorCode", PosErrorCode.UNRECOGNIZED_ERROR_CODE.toString());
            // For memory exhaustion the heap figures and the active thread count are logged before
            // the error itself.
            logger.log(Level.INFO, "Memory report, max: " + Runtime.getRuntime().maxMemory() +
                    ", total: " + Runtime.getRuntime().totalMemory() +
                    ", free: " + Runtime.getRuntime().freeMemory());
            logger.log(Level.INFO, "Number of threads: " + Thread.activeCount());
            logger.log(Level.SEVERE, message, e);
        }
        else {
            // Anything else is logged with its stack trace and gets UNRECOGNIZED_ERROR_CODE.
            exceptionResult.createChild("ErrorCode", PosErrorCode.UNRECOGNIZED_ERROR_CODE.toString());
            logger.log(Level.SEVERE, message, e);
        }
        return exceptionResult;
    }

    /**
     * Metoda odczytuje dane z pakietu.
     * @param stream strumieniowe źródło danych
     * @return tagi odczytanego pakietu lub null jeśli pakiet jest niekompletny lub niepoprawny
     * @throws IOException
     */
    XmlNode2 readPacket(InputStream stream) throws IOException
    {
        XmlTreeHandler treeHandler = new XmlTreeHandler();
        byte[] data = new byte[4];
        // readNBytes blocks until all 4 bytes arrive or the stream ends; bytes that never arrive
        // stay 0, so a stream that ends before any byte reads as length 0.
        stream.readNBytes(data, 0, data.length);
        // Decodes the big-endian length of the header plus the XML that follows.
        int dataLength = readLength(data);
        // zbyt duży pakiet nie jest odczytywany
        byte[] inputBuf = new byte[dataLength > 999999 ? 0 : dataLength];
        int bytesRead = stream.readNBytes(inputBuf, 0, inputBuf.length);
        // A mismatch covers both an oversized packet and a stream that ended early.
        if (bytesRead != dataLength) {
            long remaining = (long) dataLength - bytesRead;
            byte[] skipBuf = new byte[4096];
            // Discards the rest of the declared length in chunks of up to 4096 bytes so the next
            // read starts at the next length prefix; end of stream stops it. A declared length of
            // 1200000 with nothing read takes at least 293 reads.
            while (remaining > 0) {
                int n = stream.read(skipBuf, 0, (int) Math.min(skipBuf.length, remaining));
                if (n < 0)
                    break;
                remaining -= n;
            }
            logger.log(Level.SEVERE, "Przyszło zbyt mało danych w pakiecie");
            return null;
        }
        try
        {
            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
            // External general and parameter entities are switched off where the parser supports
            // it; a parser that rejects either feature is used as it is.
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (SAXException e) {
            }
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (SAXException e) {
            }
            // The tree handler both collects the parsed nodes and receives parse errors.
            xmlReader.setContentHandler(treeHandler);
            xmlReader.setErrorHandler(treeHandler);
            // nagłówek "soeps~...~" kończy się na drugim znaku '~'
            int skipChars = 1;
            String header = "";
            StringBuilder headerBuf = new StringBuilder();
            int tildeCount = 0;
            for (int i = 0; i < inputBuf.length; i++) {
                // Each byte is cast to a char on its own; the header text built here is used only
                // for the log line.
                headerBuf.append((char)inputBuf[i]);
                if (inputBuf[i] == '~')
                    tildeCount++;
                if (tildeCount == 2) {
                    header = headerBuf.toString();
                    break;
                }
                skipChars++;
            }
            byte[] xml = StringUtils.subArray(inputBuf, skipChars, inputBuf.length - skipChars);

            xmlReader.parse(new InputSource(new ByteArrayInputStream(xml)));

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Re-serializes the parsed tree as UTF-8, so the log shows the XML as parsed rather
            // than the raw bytes.
            treeHandler.writeXml(treeHandler.getRootNode(), os, "UTF-8");
            logger.log(Level.INFO, header + "\n" + os.toString("UTF-8"));
        }
        catch (SAXException e)
        {
            // Malformed XML is logged and dropped as null, the same result as a short packet.
            logger.log(Level.SEVERE, "Exception: " + e.getMessage(), e);
            return null;
        }
        // Root of the parsed tree; its name is what dispatchRequest and pollCancelAction act on.
        return treeHandler.getRootNode();
    }

    /**
     * Metoda wysyła dane w pakiecie.
     * @param root korzeń z wysyłanymi danymi
     * @param posId identyfikator sesji
     * @param kind rodzaj wiadomości
     * @param os strumieniowy odbiorca tego pakietu
     * @throws IOException
     * @throws SAXException
     */
    private void writePacket(XmlNode2 root, int posId, MessageKind2 kind, OutputStream os) throws IOException, SAXException
    {
        // Every caller in this class passes session id 1, so the header reads
        // soeps~Session-Id=1|Message-Type=...|~ with the name of the message kind.
        String msg = String.format("soeps~Session-Id=%d|Message-Type=%s|~", posId, kind.toString());
        XmlTreeHandler treeHandler = new XmlTreeHandler();
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        treeHandler.writeXml(root, xml, "UTF-8");
        // The prefix counts header characters plus XML bytes; this matches the bytes written as
        // long as the header encodes one byte per character.
        byte[] dataLength = lengthToBytes(msg.length() + xml.size());
        // Prefix, header and body go out in a single write call, in that order.
        os.write(StringUtils.concat(new byte[][] {dataLength, msg.getBytes(), xml.toByteArray()}));
        // Only responses are remembered for QueryStatus; events and requests leave lastResponse
        // unchanged.
        if (kind == MessageKind2.RESP)
            lastResponse = xml.toString("UTF-8");
        logger.log(Level.INFO, msg + "\n" + xml.toString("UTF-8"));
    }

    /**
     * Metoda konwertuje 4 bajty (od MSB) na liczbę całkowitą.
     * @param data pakiet danych
     * @return odczytana długość danych
     */
    private int readLength(byte[] data)
    {
        // Big-endian decode: bytes 00 00 01 2C give 256 + 44 = 300. The top byte lands in the sign
        // bit, so a first byte of 0x80 or more reads as negative.
        return 0 + (data[3] & 0xff) + ((data[2] & 0xff) << 8) + ((data[1] & 0xff) << 16) + ((data[0] & 0xff) << 24);
    }

    /**
     * Metoda zapisuje liczbę całkowitą jako ciąg 4 bajtów (od MSB).
     * @param dataLength długość danych
     * @return reprezentacja tej liczby w 4 bajtach
     */
    private byte[] lengthToBytes(int dataLength)
    {
        // Inverse of readLength: 300 becomes 00 00 01 2C.
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (dataLength & 0xff);
        bytes[2] = (byte) ((dataLength & 0xff00) >> 8);
        bytes[1] = (byte) ((dataLength & 0xff0000) >> 16);
        // The mask keeps only the top byte; the cast to byte drops any sign bits the arithmetic
        // shift adds.
        bytes[0] = (byte) ((dataLength & ~0xffffff) >> 24);
        return bytes;
    }

    /**
     * Sleeps and ignores interruption, so the retry and polling loops that call it keep going; an
     * interrupted sleep also clears the thread's interrupt status.
     */
    private void sleepQuietly(long millisec) {
        try {
            Thread.sleep(millisec);
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Synchronized, so a change to running is read under the object's lock.
     */
    synchronized boolean isRunning() {
        return running;
    }
}
