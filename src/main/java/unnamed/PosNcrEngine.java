/*
 * Links a point-of-sale service to a remote terminal over two TCP connections. Incoming XML
 * commands with a length prefix are read from the request socket and routed by dispatch to
 * handlers that call the PosService; the answers go out as XML events on the event socket. The
 * constructor blocks in connect until both sockets are open, then starts a MessagePump thread and,
 * when the heartbeat interval is positive, a HeartbeatTask thread, both holding this engine. The
 * show and request methods send DataNeeded screens and block while they pause the pump, read the
 * reply themselves and dispatch any other command that arrives first. An I/O failure on send or
 * receive stops both threads, closes both sockets and connects again.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import org.xml.sax.SAXException;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds the connection state, the worker threads and the screen and language settings shared by
 * the message handlers and the blocking screen methods.
 */
public class PosNcrEngine {
    /**
     * Receives every protocol message sent and received, as well as connection errors.
     */
    final Logger2 log;
    /**
     * Incoming commands are read from this socket, and the binary init message is written to it
     * right after it opens.
     */
    private Socket requestSocket = null;
    /**
     * Every outgoing XML event is written to this socket by sendMessage.
     */
    private Socket eventSocket = null;
    private String host = null;
    private final PosService posEngine;
    /**
     * A value above zero makes connect start a heartbeat thread; zero or below leaves heartbeats
     * to the peer's Heartbeat commands only.
     */
    int heartbeatInterval = 0;
    String laneNumber = null;
    /**
     * Set by a DataNeededReply whose Data.1 is "Cancel", cleared by showCancelScreen and reported
     * to the caller by pollMessage.
     */
    boolean cancelled = false;
    /**
     * Number of scale decimals; passed to TNumbersFactory.createNumber and multiplied into the
     * Weight field of sold items.
     */
    int scaleDecimals;
    /**
     * Thread running socketReader; reconnect joins it before it replaces the sockets.
     */
    Thread socketThread = null;
    MessagePump socketReader = null;
    Thread heartbeatThread = null;
    HeartbeatTask heartbeatTask = null;
    /**
     * Both times start at construction; handleHeartbeat refreshes lastHeartbeatTime when the peer
     * answers a heartbeat.
     */
    Date lastSentTime = null;
    Date lastHeartbeatTime = null;
    /**
     * Language reported by the customer through the Language command; stays POLISH until such a
     * command arrives.
     */
    Language2 customerLanguage = Language2.POLISH;
    Language2 language = Language2.POLISH;
    /**
     * When true, every DataNeeded screen that checks it carries HideHelp=1.
     */
    boolean hideHelp;
    /**
     * When true, customer-mode screens put the instructions text in TopCaption.1 instead of the
     * header text.
     */
    boolean customerCaption;

    /**
     * Stores the settings and maps the language code ("0409" gives ENGLISH, any other value gives
     * POLISH), then blocks in connect. The constructor returns only after both sockets are open
     * and the threads have started, so the object is already live to those threads before the
     * caller gets it.
     */
    PosNcrEngine(Logger2 log, PosService posEngine, String host, int heartbeatInterval, String laneNumber, int scaleDecimals, String language, boolean hideHelp, boolean customerCaption) {
        this.log = log;
        this.posEngine = posEngine;
        this.host = host;
        this.heartbeatInterval = heartbeatInterval;
        this.laneNumber = laneNumber;
        this.scaleDecimals = scaleDecimals;
        lastSentTime = DateFactory.now().toDate();
        lastHeartbeatTime = DateFactory.now().toDate();
        // The code must be non-null, because equals is called on it directly.
        if (language.equals("0415")) {
            this.language = Language2.POLISH;
        } else if (language.equals("0409")) {
            this.language = Language2.ENGLISH;
        } else {
            this.language = Language2.POLISH;
        }
        this.hideHelp = hideHelp;
        this.customerCaption = customerCaption;
        this.connect();
    }

    /**
     * Retries until it succeeds: each attempt opens the request socket on port 5051, sends the
     * init message, opens the event socket on port 5050 and starts the worker threads.
     */
    private void connect() {
        // There is no attempt limit, so the caller blocks for as long as the host is unreachable.
        while (true) {
            try {
                this.log.log(Level.INFO, "POSNCR initialize");
                this.requestSocket = new Socket(this.host, 5051);
                // The init message goes out before the event socket is opened, so this order of
                // the two connections is kept on every attempt.
                this.sendInitMessage();
                this.eventSocket = new Socket(this.host, 5050);
                // A fresh MessagePump and thread are built on each connect; reconnect stops the
                // previous ones first.
                this.socketReader = new MessagePump(this);
                this.socketThread = new Thread(this.socketReader, "TPosNcrEngineSocketTread");
                this.socketThread.start();
                // The heartbeat thread exists only for a positive interval, and reconnect checks
                // the same condition before it stops that thread.
                if (this.heartbeatInterval > 0) {
                    this.heartbeatTask = new HeartbeatTask(this);
                    this.heartbeatThread = new Thread(this.heartbeatTask, "TPosNcrEngineHeartBeatTread");
                    this.heartbeatThread.start();
                }
                // Returning here is the only way out of the retry loop.
                return;
            } catch (IOException e) {
                this.log.log(Level.SEVERE, "Nie można nawiązać połacznia z serwerem " + e.toString());
                // Waits 5000 ms before cleaning up, so a host that is down is tried at most about
                // once every five seconds.
                StringUtils.sleep(5000);
                // Closes whichever socket did open in the failed attempt, so the next attempt
                // starts with both fields null.
                this.closeSockets();
            }
        }
    }

    /**
     * Stops the reader and heartbeat workers, waits up to one second for each thread, closes both
     * sockets and then blocks in connect exactly as the constructor does.
     */
    private void reconnect() {
        if (this.socketReader != null) {
            this.socketReader.stop();
        }
        // The join is bounded, so a reader that does not stop within 1000 ms is left running while
        // the sockets are closed under it; an interrupt during the wait is ignored.
        try {
            if (this.socketThread != null) {
                this.socketThread.join(1000);
            }
        } catch (InterruptedException interruptedException) {
        }
        // Uses the same condition as connect, so a heartbeat thread is stopped only when one could
        // have been started.
        if (this.heartbeatInterval > 0) {
            if (this.heartbeatTask != null) {
                this.heartbeatTask.stop();
            }
            try {
                if (this.heartbeatThread != null) {
                    this.heartbeatThread.join(1000);
                }
            } catch (InterruptedException interruptedException) {
            }
        }
        // The sockets are closed after the workers have been asked to stop, so they do not start
        // new socket calls on objects that are being replaced.
        this.closeSockets();
        this.connect();
    }

    /**
     * Closes each socket on its own so that a failure on one still closes the other, ignores close
     * errors and nulls both fields so later code does not reuse a closed socket.
     */
    private void closeSockets() {
        try {
            if (this.requestSocket != null) {
                this.requestSocket.close();
            }
        } catch (IOException e) {
        }
        try {
            if (this.eventSocket != null) {
                this.eventSocket.close();
            }
        } catch (IOException e) {
        }
        this.requestSocket = null;
        this.eventSocket = null;
    }

    /**
     * Routes a parsed command to the handler for its command type. Handlers answer through
     * sendMessage. DiscountApplied and Configuration are accepted without any action, and any
     * other type is logged as unrecognised together with its XML.
     */
    final void dispatch(PosXmlMessage message) {
        switch (message.getCommandType()) {
            case ChangeItemPrice: {
                this.handleChangeItemPrice(message);
                break;
            }
            case ChangeItemQuantity: {
                this.handleChangeItemQuantity(message);
                break;
            }
            case Command: {
                this.handleCommand(message);
                break;
            }
            case Balance: {
                this.handleBalance(message);
                break;
            }
            case DataNeededReply: {
                this.handleDataNeededReply(message);
                break;
            }
            case EnterTenderMode: {
                this.handleEnterTenderMode(message);
                break;
            }
            case ExitTenderMode: {
                this.handleExitTenderMode(message);
                break;
            }
            case Heartbeat: {
                this.handleHeartbeat(message);
                break;
            }
            case Initialize: {
                this.handleInitialize(message);
                break;
            }
            case RequestTransaction: {
                this.handleRequestTransaction(message);
                break;
            }
            case Item: {
                this.handleItem(message);
                break;
            }
            case Loan: {
                this.handleLoan(message);
                break;
            }
            case Language: {
                this.handleLanguage(message);
                break;
            }
            case Pickup: {
                this.handlePickup(message);
                break;
            }
            case RequestPosState: {
                this.handleRequestPosState(message);
                break;
            }
            case PrintReport: {
                this.handlePrintReport(message);
                break;
            }
            case SignOn: {
                this.handleSignOn(message);
                break;
            }
            case SignOff: {
                this.handleSignOff(message);
                break;
            }
            case ShuttingDown: {
                this.handleShuttingDown(message);
                break;
            }
            case SuspendTransaction: {
                this.handleSuspendTransaction(message);
                break;
            }
            case Tender: {
                this.handleTender(message);
                break;
            }
            case ValidateUserId: {
                this.handleValidateUserId(message);
                break;
            }
            case VoidItem: {
                this.handleVoidItem(message);
                break;
            }
            case VoidTransaction: {
                this.handleVoidTransaction(message);
                break;
            }
            // These two types fall into an empty case, so they are neither answered nor logged as
            // unknown.
            case DiscountApplied: 
            case Configuration: {
                break;
            }
            case EnterPOSMode: {
                this.handleEnterPosMode(message);
                break;
            }
            default: {
                this.log.log(Level.SEVERE, "Nierozpoznana wiadomość:\n" + message.toXmlString());
                break;
            }
        }
    }

    /**
     * Passes ItemNumber and NewPrice to addItem, echoes UPC, ItemNumber and NewPrice with the
     * item's code as Message.1, calls shutdown when that code is null, and always ends with a
     * Totals event built from the printer.
     */
    private void handleChangeItemPrice(PosXmlMessage message) {
        SaleItem4 item = this.posEngine.addItem(message.getField("ItemNumber"), message.getField("NewPrice"));
        PosXmlMessage response = new PosXmlMessage();
        response.startMessage(PosEventType.ItemPriceChanged);
        response.addField("UPC", "string", message.getField("UPC"));
        response.addField("ItemNumber", "int", message.getField("ItemNumber"));
        response.addField("NewPrice", "int", message.getField("NewPrice"));
        response.addField("Message.1", "string", item.getCode());
        this.sendMessage(response);
        // The shutdown check runs after the response has been sent, so the peer gets the echo
        // before the service is shut down.
        if (item.getCode() == null) {
            this.posEngine.shutdown();
        }
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Totals);
        msg.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg);
    }

    @SneakyThrows
    private void handleChangeItemQuantity(PosXmlMessage message) {
        // Same pattern as the price change: removeItem is given ItemNumber and Quantity, the
        // fields are echoed, a null item code triggers shutdown, and Totals follow.
        SaleItem4 item = this.posEngine.removeItem(message.getField("ItemNumber"), message.getField("Quantity"));
        PosXmlMessage response = new PosXmlMessage();
        response.startMessage(PosEventType.ItemQuantityChanged);
        response.addField("UPC", "string", message.getField("UPC"));
        response.addField("ItemNumber", "int", message.getField("ItemNumber"));
        response.addField("Quantity", "int", message.getField("Quantity"));
        response.addField("Message.1", "string", item.getCode());
        this.sendMessage(response);
        if (item.getCode() == null) {
            this.posEngine.shutdown();
        }
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Totals);
        msg.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg);
    }

    /**
     * Every Command.1 value is passed to cancelTransaction; only the value "PreTenderState" also
     * gets an Event of Type 4000 with Data.1 "PreTenderStateComplete".
     */
    private void handleCommand(PosXmlMessage message) {
        this.posEngine.cancelTransaction(message.getField("Command.1"));
        // equals is called on the field itself, so a Command message must carry Command.1.
        if (message.getField("Command.1").equals("PreTenderState")) {
            PosXmlMessage response = new PosXmlMessage();
            response.startMessage(PosEventType.Event);
            response.addField("Type", "int", "4000");
            response.addField("Data.1", "string", "PreTenderStateComplete");
            this.sendMessage(response);
        }
    }

    /**
     * Echoes the requested Amount in a Balance event; the service is not called.
     */
    private void handleBalance(PosXmlMessage message) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Balance);
        msg.addField("Amount", "int", message.getField("Amount"));
        this.sendMessage(msg);
    }

    /**
     * Sets the cancel flag only for a reply whose Data.1 is exactly "Cancel"; other replies leave
     * it unchanged, so it stays set until showCancelScreen clears it.
     */
    private void handleDataNeededReply(PosXmlMessage message) {
        if (message.getField("Data.1") != null && message.getField("Data.1").equals("Cancel")) {
            this.cancelled = true;
        }
    }

    /**
     * Passes Amount to checkCard and returns that result as Message.1 next to the echoed Amount.
     */
    private void handleLoan(PosXmlMessage message) {
        String name = this.posEngine.checkCard(message.getField("Amount"));
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Loan);
        msg.addField("Amount", "int", message.getField("Amount"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
    }

    /**
     * Same shape as Loan, but Message.1 comes from getPrice on the Amount.
     */
    private void handlePickup(PosXmlMessage message) {
        String name = this.posEngine.getPrice(message.getField("Amount"));
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Pickup);
        msg.addField("Amount", "int", message.getField("Amount"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
    }

    /**
     * Answers with the configured lane number and the service's getTransactionId as Version.
     * HeartbeatTimeout is always 30000, whatever heartbeatInterval holds.
     */
    private void handleInitialize(PosXmlMessage message) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.InitializationComplete);
        msg.addField("LaneNumber", "string", this.laneNumber);
        msg.addField("Version", "string", this.posEngine.getTransactionId());
        msg.addField("HeartbeatTimeout", "int", "30000");
        this.sendMessage(msg);
    }

    /**
     * The reported state is always the constant "inactive".
     */
    private void handleRequestPosState(PosXmlMessage message) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.PosState);
        msg.addField("State", "string", "inactive");
        this.sendMessage(msg);
    }

    /**
     * The message must carry Type, because equals is called on it.
     */
    private void handlePrintReport(PosXmlMessage message) {
        if (message.getField("Type").equals("fiscal")) {
        }
    }

    /**
     * Passes UserId and Password to searchItem and returns the result as Message.1, with the
     * request's LaneNumber echoed back.
     */
    private void handleSignOn(PosXmlMessage message) {
        String name = this.posEngine.searchItem(message.getField("UserId"), message.getField("Password"));
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.SignOn);
        msg.addField("LaneNumber", "string", message.getField("LaneNumber"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
    }

    /**
     * Message.1 comes from getCurrentUser; the request's LaneNumber is echoed back.
     */
    private void handleSignOff(PosXmlMessage message) {
        String name = this.posEngine.getCurrentUser();
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.SignOff);
        msg.addField("LaneNumber", "string", message.getField("LaneNumber"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
    }

    /**
     * Calls clearSession and sends no reply.
     */
    private void handleShuttingDown(PosXmlMessage message) {
        this.posEngine.clearSession();
    }

    /**
     * Sets customerLanguage from the CustomerLanguage code: "0415" POLISH, "0407" GERMAN, "0410"
     * ITALIAN, "040C" FRENCH. Any other code gives ENGLISH, which differs from the POLISH fallback
     * the constructor uses for the terminal language. The code must be present, and the match is
     * case-sensitive, so "040c" also falls through to ENGLISH.
     */
    private void handleLanguage(PosXmlMessage message) {
        if (message.getField("CustomerLanguage").equals("0415")) {
            this.customerLanguage = Language2.POLISH;
        } else if (message.getField("CustomerLanguage").equals("0407")) {
            this.customerLanguage = Language2.GERMAN;
        } else if (message.getField("CustomerLanguage").equals("0410")) {
            this.customerLanguage = Language2.ITALIAN;
        } else if (message.getField("CustomerLanguage").equals("040C")) {
            this.customerLanguage = Language2.FRENCH;
        } else {
            this.customerLanguage = Language2.ENGLISH;
        }
    }

    /**
     * The string returned by login is sent as the int field AuthenticationLevel, next to the
     * echoed UserId.
     */
    private void handleValidateUserId(PosXmlMessage message) {
        String name = this.posEngine.login(message.getField("UserId"), message.getField("Password"));
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.ValidateUserId);
        msg.addField("UserId", "string", message.getField("UserId"));
        msg.addField("AuthenticationLevel", "int", name);
        this.sendMessage(msg);
    }

    /**
     * Response "0" means the peer expects an answer, which is a Heartbeat carrying the current UTC
     * time and Response=1. Any other value is treated as an answer and refreshes
     * lastHeartbeatTime. The message must carry Response.
     */
    private void handleHeartbeat(PosXmlMessage message) {
        if (message.getField("Response").equals("0")) {
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.Heartbeat);
            msg.addField("Time", "string", this.currentTimestamp());
            msg.addField("Response", "int", "1");
            this.sendMessage(msg);
        } else {
            this.lastHeartbeatTime = DateFactory.now().toDate();
        }
    }

    /**
     * Calls setOnline(false) and reports its result as Message.1. TransactionVoided and then
     * EndTransaction follow, both with the request's Id, so the peer sees the void before the end.
     */
    private void handleVoidTransaction(PosXmlMessage message) {
        String name = this.posEngine.setOnline(false);
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.TransactionVoided);
        msg.addField("Id", "string", message.getField("Id"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
        PosXmlMessage msg2 = new PosXmlMessage();
        msg2.startMessage(PosEventType.EndTransaction);
        msg2.addField("Id", "string", message.getField("Id"));
        this.sendMessage(msg2);
    }

    /**
     * Walks getMenuItems in order. Each selected item that is not reversed sends a
     * StartTransaction whose Id is getCount. Items that are neither reversed nor selected are
     * skipped. The first reversed item sends TransactionVoided and EndTransaction and stops the
     * walk, so later items are never looked at.
     */
    private void handleRequestTransaction(PosXmlMessage message) {
        for (SaleItem4 item : (List<SaleItem4>) this.posEngine.getMenuItems()) {
            if (!item.isReversed()) {
                if (!item.isSelected()) continue;
                PosXmlMessage msg = new PosXmlMessage();
                msg.startMessage(PosEventType.StartTransaction);
                msg.addField("Type", "string", "normal");
                msg.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
                this.sendMessage(msg);
                continue;
            }
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TransactionVoided);
            msg.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg);
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.EndTransaction);
            msg2.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg2);
            break;
        }
    }

    /**
     * Handles a scanned or keyed item. filterItems turns the message into sale items, and each
     * item is answered according to its flags and type. A null or empty list returns at once with
     * no reply, not even Totals.
     */
    private void handleItem(PosXmlMessage message) {
        List items = this.posEngine.filterItems(message);
        if (items == null || items.size() == 0) {
            return;
        }
        // The checks run in a fixed order: reversed, selected, printable, quickPick, then type.
        // The first check that matches decides the reply, so an item with several flags gets only
        // the earliest matching reply.
        for (SaleItem4 item : (List<SaleItem4>) items) {
            if (!item.isReversed()) {
                // A selected item starts a transaction and continues without Totals.
                if (item.isSelected()) {
                    PosXmlMessage msg = new PosXmlMessage();
                    msg.startMessage(PosEventType.StartTransaction);
                    msg.addField("Type", "string", "normal");
                    msg.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
                    this.sendMessage(msg);
                    continue;
                }
                // A printable item is reported as NotFound for its description, and the loop
                // continues without Totals.
                if (item.isPrintable()) {
                    PosXmlMessage msg = new PosXmlMessage();
                    msg.startMessage(PosEventType.ItemException);
                    msg.addField("UPC", "string", item.description);
                    msg.addField("NotFound", "int", "1");
                    this.sendMessage(msg);
                    continue;
                }
                // A quickPick item is reported as inactive with reason code "1"; its code goes to
                // the customer as Message.1.
                if (item.isQuickPick()) {
                    PosXmlMessage msg = new PosXmlMessage();
                    msg.startMessage(PosEventType.ItemException);
                    msg.addField("UPC", "string", item.description);
                    msg.addField("Inactive", "int", "1");
                    msg.addField("InactiveReasonCode", "string", "1");
                    msg.addField("Message.1", "string", item.getCode());
                    msg.addField("Destination.1", "string", "customer");
                    this.sendMessage(msg);
                    continue;
                }
                // After a type case ends with break, the Totals event below is sent. Types with no
                // case here reach Totals directly.
                switch (item.getType()) {
                    case Product: {
                        // Each flag adds its own field, so an item with several flags asks for all
                        // of them in one ItemException: refunded adds PriceRequired, voided adds
                        // QuantityRequired and discounted adds WeightRequired.
                        if (item.isRefunded() || item.isVoided() || item.isDiscounted()) {
                            PosXmlMessage msg = new PosXmlMessage();
                            msg.startMessage(PosEventType.ItemException);
                            msg.addField("UPC", "string", item.description);
                            if (item.isRefunded()) {
                                msg.addField("PriceRequired", "int", "1");
                            }
                            if (item.isVoided()) {
                                msg.addField("QuantityRequired", "int", "1");
                            }
                            if (item.isDiscounted()) {
                                msg.addField("WeightRequired", "int", "1");
                            }
                            this.sendMessage(msg);
                            // no totals are sent for an item that still needs input
                            continue;
                        }
                        PosXmlMessage msg = new PosXmlMessage();
                        msg.startMessage(PosEventType.ItemSold);
                        msg.addField("UPC", "string", item.description);
                        msg.addField("Description", "string", item.name);
                        msg.addField("ItemNumber", "int", item.getPosition());
                        // The item's price field feeds Quantity and its quantity field feeds the
                        // weight values; these names are used as the handler uses them.
                        msg.addField("Price", "int", item.amountScaled.toStringFormatted("0"));
                        if (!item.price.isZero()) {
                            msg.addField("Quantity", "int", item.price.toStringFormatted("0"));
                        }
                        if (!item.quantity.isZero()) {
                            // ExtendedPrice is quantity times amountScaled, rounded half up to an
                            // int. For example, quantity 1.5 and amountScaled 399 give 598.5,
                            // which is sent as 599.
                            msg.addField("ExtendedPrice", "int", Integer.toString((int)Math.round(item.quantity.multiply(item.amountScaled).asDouble())));
                            // Weight is the quantity multiplied by the number built from
                            // scaleDecimals. TareCode is copied from the incoming message only for
                            // weighed items.
                            msg.addField("Weight", "int", item.quantity.multiply(TNumbersFactory.createNumber(this.scaleDecimals)).toStringFormatted("0"));
                            msg.addField("TareCode", "int", message.getField("TareCode"));
                        }
                        // Age is sent only when the count is positive.
                        if (item.getCount() > 0) {
                            msg.addField("Age", "int", Integer.toString(item.getCount()));
                        }
                        if (item.isCustomizable()) {
                            msg.addField("VisualVerifyRequired", "int", "1");
                        }
                        // The note is sent as the value of RequiresSecurityBagging, and only when
                        // it is non-empty.
                        if (item.getNote() != null && item.getNote().length() > 0) {
                            msg.addField("RequiresSecurityBagging", "int", item.getNote());
                        }
                        this.sendMessage(msg);
                        // This break leaves the switch, not the loop, so an item with no parent
                        // still gets Totals.
                        if (item.getParent() == null) break;
                        // A linked parent item gets a second ItemSold that names the child in
                        // LinkedItem. Its Quantity comes from the child's price field, while the
                        // price and description come from the parent.
                        PosXmlMessage msg2 = new PosXmlMessage();
                        msg2.startMessage(PosEventType.ItemSold);
                        msg2.addField("UPC", "string", item.getParent().getDescription());
                        msg2.addField("LinkedItem", "string", item.description);
                        msg2.addField("Description", "string", item.getParent().name);
                        msg2.addField("ItemNumber", "int", item.getParent().getPosition());
                        msg2.addField("Price", "int", item.getParent().amountScaled.toStringFormatted("0"));
                        if (!item.price.isZero()) {
                            msg2.addField("Quantity", "int", item.price.toStringFormatted("0"));
                        }
                        if (item.getParent().getNote() != null && item.getParent().getNote().length() > 0) {
                            msg2.addField("RequiresSecurityBagging", "int", item.getParent().getNote());
                        }
                        this.sendMessage(msg2);
                        break;
                    }
                    // A coupon that has a code is refused as an ItemException carrying that code.
                    // Otherwise it is accepted with its group as Description, its sub-label as
                    // Amount and its position as ItemNumber, or "999" when the position is null or
                    // empty.
                    case Coupon: {
                        PosXmlMessage msg = new PosXmlMessage();
                        if (item.getCode() != null) {
                            msg.startMessage(PosEventType.ItemException);
                            msg.addField("UPC", "string", item.description);
                            msg.addField("Message.1", "string", item.getCode());
                        } else {
                            msg.startMessage(PosEventType.Coupon);
                            msg.addField("UPC", "string", item.description);
                            msg.addField("Description", "string", item.getGroup());
                            msg.addField("Amount", "int", item.getSubLabel());
                            if (item.getPosition() != null && item.getPosition().length() > 0) {
                                msg.addField("ItemNumber", "int", item.getPosition());
                            } else {
                                msg.addField("ItemNumber", "int", "999");
                            }
                        }
                        this.sendMessage(msg);
                        // shutdown is called whether the coupon was accepted or refused.
                        this.posEngine.shutdown();
                        break;
                    }
                    // Reports the loyalty card with Status 1 when the item has no code, or Status
                    // 0 plus the code as Message.1 when it does.
                    case CustomerCard: {
                        PosXmlMessage msg = new PosXmlMessage();
                        msg.startMessage(PosEventType.LoyaltyCard);
                        msg.addField("AccountNumber", "string", item.getLabel());
                        msg.addField("CardType", "string", "loyalty");
                        if (item.getCode() == null) {
                            msg.addField("Status", "int", "1");
                        } else {
                            msg.addField("Status", "int", "0");
                            msg.addField("Message.1", "int", item.getCode());
                        }
                        this.sendMessage(msg);
                        // When the service reports a status, that status is voided as item number
                        // 999 and flush is called; shutdown runs in both cases. This case is the
                        // last in the switch, so control falls out to Totals.
                        if (this.posEngine.getStatus() != null) {
                            PosXmlMessage msg2 = new PosXmlMessage();
                            msg2.startMessage(PosEventType.ItemVoided);
                            msg2.addField("UPC", "string", this.posEngine.getStatus());
                            msg2.addField("ItemNumber", "int", "999");
                            this.sendMessage(msg2);
                            this.posEngine.flush();
                        }
                        this.posEngine.shutdown();
                    }
                }
                // Totals are sent once for each processed item that was not skipped earlier in the
                // loop, so a list of three sold products produces three Totals events.
                PosXmlMessage msg = new PosXmlMessage();
                msg.startMessage(PosEventType.Totals);
                msg.addTotals(this.posEngine.getPrinter());
                this.sendMessage(msg);
                continue;
            }
            // A reversed item voids and ends the transaction with the current count as Id and then
            // leaves the loop, so any items after it are dropped.
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TransactionVoided);
            msg.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg);
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.EndTransaction);
            msg2.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg2);
            break;
        }
    }

    /**
     * Voids the requested item and reports getItemName as Message.1. When the printer count drops
     * to zero, the transaction is also voided and ended. Totals are always sent last, including
     * after an EndTransaction.
     */
    private void handleVoidItem(PosXmlMessage message) {
        String name = this.posEngine.getItemName(message.getField("ItemNumber"));
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.ItemVoided);
        msg.addField("UPC", "string", message.getField("UPC"));
        msg.addField("ItemNumber", "int", message.getField("ItemNumber"));
        msg.addField("Message.1", "string", name);
        this.sendMessage(msg);
        if (this.posEngine.getPrinter().count == 0) {
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.TransactionVoided);
            msg2.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg2);
            PosXmlMessage msg3 = new PosXmlMessage();
            msg3.startMessage(PosEventType.EndTransaction);
            msg3.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
            this.sendMessage(msg3);
        }
        PosXmlMessage msg2 = new PosXmlMessage();
        msg2.startMessage(PosEventType.Totals);
        msg2.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg2);
    }

    /**
     * reset is called before the totals are read, so the Totals event shows the state after the
     * reset.
     */
    private void handleEnterTenderMode(PosXmlMessage message) {
        this.posEngine.reset();
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Totals);
        msg.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg);
    }

    /**
     * Sends only the current printer totals; the service state is not changed.
     */
    private void handleExitTenderMode(PosXmlMessage message) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.Totals);
        msg.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg);
    }

    /**
     * Passes the tender type and amount to askQuestion and answers from the returned session
     * flags. TenderType.valueOf throws IllegalArgumentException when TenderType does not name a
     * constant, and it is evaluated again for each comparison below.
     */
    private void handleTender(PosXmlMessage message) {
        PosSession session = this.posEngine.askQuestion(TenderType.valueOf(message.getField("TenderType")), message.getField("Amount"));
        // The printed flag wins over the others: the service goes back online, the transaction is
        // voided and ended with the session sequence, and no Totals are sent.
        if (session.isPrintedFlag()) {
            this.posEngine.setOnline(true);
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.TransactionVoided);
            msg2.addField("Id", "string", Integer.toString(session.getSequence()));
            this.sendMessage(msg2);
            PosXmlMessage msg3 = new PosXmlMessage();
            msg3.startMessage(PosEventType.EndTransaction);
            msg3.addField("Id", "string", Integer.toString(session.getSequence()));
            this.sendMessage(msg3);
            return;
        }
        // A closed session accepts the tender with the session token as Amount. Otherwise a
        // TenderException with type and id 0 carries the session's message.
        if (session.isClosedFlag()) {
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TenderAccepted);
            msg.addField("TenderType", "int", message.getField("TenderType"));
            msg.addField("Amount", "int", session.getToken());
            msg.addField("Description", "string", null);
            this.sendMessage(msg);
        } else {
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TenderException);
            msg.addField("TenderType", "int", message.getField("TenderType"));
            msg.addField("ExceptionType", "int", "0");
            msg.addField("ExceptionId", "int", "0");
            msg.addField("Message.1", "string", session.getAsciiValue());
            this.sendMessage(msg);
        }
        // Tender20, Tender22 and Tender23 call shutdown after the accept or exception reply,
        // whichever was sent.
        if (TenderType.valueOf(message.getField("TenderType")) == TenderType.Tender22 || TenderType.valueOf(message.getField("TenderType")) == TenderType.Tender23 || TenderType.valueOf(message.getField("TenderType")) == TenderType.Tender20) {
            this.posEngine.shutdown();
        }
        PosXmlMessage msg3 = new PosXmlMessage();
        msg3.startMessage(PosEventType.Totals);
        // These totals come from the session, not from the printer as in the other handlers.
        msg3.addTotals(session.getTotals());
        this.sendMessage(msg3);
        // An open session also ends the transaction, and this EndTransaction follows the Totals.
        if (session.isOpenFlag()) {
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.EndTransaction);
            msg2.addField("Id", "string", Integer.toString(session.getSequence()));
            this.sendMessage(msg2);
        }
    }

    /**
     * A null result from setOnline(false) means success: TransactionSuspended is sent, then
     * EndTransaction. Any non-null result is answered with a TransactionException of type 4 and id
     * 1, and the transaction is not ended.
     */
    private void handleSuspendTransaction(PosXmlMessage message) {
        String name = this.posEngine.setOnline(false);
        if (name == null) {
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TransactionSuspended);
            msg.addField("Id", "string", message.getField("Id"));
            this.sendMessage(msg);
            PosXmlMessage msg2 = new PosXmlMessage();
            msg2.startMessage(PosEventType.EndTransaction);
            msg2.addField("Id", "string", message.getField("Id"));
            this.sendMessage(msg2);
        } else {
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.TransactionException);
            msg.addField("Id", "string", message.getField("Id"));
            msg.addField("ExceptionType", "int", "4");
            msg.addField("ExceptionId", "int", "1");
            this.sendMessage(msg);
        }
    }

    /**
     * Confirms POS mode and then sends an Event with Type and Id both "0".
     */
    public void handleEnterPosMode(PosXmlMessage message) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.POSModeEntered);
        this.sendMessage(msg);
        PosXmlMessage msg2 = new PosXmlMessage();
        msg2.startMessage(PosEventType.Event);
        msg2.addField("Type", "string", "0");
        msg2.addField("Id", "string", "0");
        this.sendMessage(msg2);
    }

    /**
     * Pushes a list of items to the terminal without waiting for a command. Unlike handleItem, it
     * ignores the reversed flag, checks printable and quickPick only on products, handles only
     * Product and Coupon types, and sends a single Totals at the end, even when the list is empty.
     */
    public void sendItems(ArrayList items) {
        for (SaleItem4 item : (ArrayList<SaleItem4>) items) {
            if (item.isSelected()) {
                PosXmlMessage msg = new PosXmlMessage();
                msg.startMessage(PosEventType.StartTransaction);
                msg.addField("Type", "string", "normal");
                msg.addField("Id", "string", Integer.toString(this.posEngine.getCount()));
                this.sendMessage(msg);
                continue;
            }
            // For Product items the ladder is the same as in handleItem: printable, then
            // quickPick, then the flags that need input, then ItemSold.
            if (item.getType() == ItemKind3.Product) {
                if (item.isPrintable()) {
                    PosXmlMessage msg2 = new PosXmlMessage();
                    msg2.startMessage(PosEventType.ItemException);
                    msg2.addField("UPC", "string", item.description);
                    msg2.addField("NotFound", "int", "1");
                    this.sendMessage(msg2);
                    continue;
                }
                if (item.isQuickPick()) {
                    PosXmlMessage msg2 = new PosXmlMessage();
                    msg2.startMessage(PosEventType.ItemException);
                    msg2.addField("UPC", "string", item.description);
                    msg2.addField("Inactive", "int", "1");
                    msg2.addField("InactiveReasonCode", "string", "1");
                    msg2.addField("Message.1", "string", item.getCode());
                    msg2.addField("Destination.1", "string", "customer");
                    this.sendMessage(msg2);
                    continue;
                }
                if (item.isRefunded() || item.isVoided() || item.isDiscounted()) {
                    PosXmlMessage msg2 = new PosXmlMessage();
                    msg2.startMessage(PosEventType.ItemException);
                    msg2.addField("UPC", "string", item.description);
                    if (item.isRefunded()) {
                        msg2.addField("PriceRequired", "int", "1");
                    }
                    if (item.isVoided()) {
                        msg2.addField("QuantityRequired", "int", "1");
                    }
                    if (item.isDiscounted()) {
                        msg2.addField("WeightRequired", "int", "1");
                    }
                    this.sendMessage(msg2);
                    continue;
                }
                PosXmlMessage msg2 = new PosXmlMessage();
                msg2.startMessage(PosEventType.ItemSold);
                msg2.addField("UPC", "string", item.description);
                msg2.addField("Description", "string", item.name);
                msg2.addField("ItemNumber", "int", item.getPosition());
                msg2.addField("Price", "int", item.amountScaled.toStringFormatted("0"));
                if (!item.price.isZero()) {
                    msg2.addField("Quantity", "int", item.price.toStringFormatted("0"));
                }
                if (!item.quantity.isZero()) {
                    // Here ExtendedPrice is the product formatted with the "0" pattern rather than
                    // rounded to an int as in handleItem, and no TareCode is sent.
                    msg2.addField("ExtendedPrice", "int", item.quantity.multiply(item.amountScaled).toStringFormatted("0"));
                    msg2.addField("Weight", "int", item.quantity.multiply(TNumbersFactory.createNumber(this.scaleDecimals)).toStringFormatted("0"));
                }
                if (item.getCount() > 0) {
                    msg2.addField("Age", "int", Integer.toString(item.getCount()));
                }
                if (item.isCustomizable()) {
                    msg2.addField("VisualVerifyRequired", "int", "1");
                }
                if (item.getNote() != null && item.getNote().length() > 0) {
                    msg2.addField("RequiresSecurityBagging", "int", item.getNote());
                }
                this.sendMessage(msg2);
                // In this loop the parent check uses continue, so a product without a parent moves
                // straight to the next item.
                if (item.getParent() == null) continue;
                PosXmlMessage msg_X = new PosXmlMessage();
                msg_X.startMessage(PosEventType.ItemSold);
                msg_X.addField("UPC", "string", item.getParent().getDescription());
                msg_X.addField("LinkedItem", "string", item.description);
                msg_X.addField("Description", "string", item.getParent().name);
                msg_X.addField("ItemNumber", "int", item.getParent().getPosition());
                msg_X.addField("Price", "int", item.getParent().amountScaled.toStringFormatted("0"));
                if (!item.price.isZero()) {
                    msg_X.addField("Quantity", "int", item.price.toStringFormatted("0"));
                }
                if (item.getParent().getNote() != null && item.getParent().getNote().length() > 0) {
                    msg_X.addField("RequiresSecurityBagging", "int", item.getParent().getNote());
                }
                this.sendMessage(msg_X);
                continue;
            }
            // Items that are neither Product nor Coupon are skipped without a reply.
            if (item.getType() != ItemKind3.Coupon) continue;
            PosXmlMessage msg = new PosXmlMessage();
            msg.startMessage(PosEventType.Coupon);
            msg.addField("UPC", "string", item.getDescription());
            msg.addField("Description", "string", item.getGroup());
            // Pushed coupons always use ItemNumber 999 and never call shutdown.
            msg.addField("ItemNumber", "int", "999");
            msg.addField("Amount", "int", item.getSubLabel());
            this.sendMessage(msg);
        }
        PosXmlMessage msg3 = new PosXmlMessage();
        msg3.startMessage(PosEventType.Totals);
        msg3.addTotals(this.posEngine.getPrinter());
        this.sendMessage(msg3);
    }

    /**
     * Sends a DataNeeded screen with Type 0 and Id 0 and blocks until the terminal answers it.
     * There is no timeout, so a terminal that never replies leaves the caller waiting.
     */
    public void showClearScreen() {
        this.log.log(Level.INFO, "ShowClearScreen - start");
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "0");
        msg.addField("Id", "int", "0");
        this.sendMessage(msg);
        this.log.log(Level.INFO, "ShowClearScreen - replay waiting...");
        this.waitForDataNeededReply();
        this.log.log(Level.INFO, "ShowClearScreen - end");
    }

    /**
     * Same blank screen as showClearScreen, plus EnableSecurity set from the flag; it also blocks
     * until the reply.
     */
    public void showDataNeeded(boolean secure) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "0");
        msg.addField("Id", "int", "0");
        msg.addField("EnableSecurity", "int", secure ? "1" : "0");
        this.sendMessage(msg);
        this.waitForDataNeededReply();
    }

    /**
     * Shows a header and instructions screen. With waitForButton, Id is 2 and the call blocks
     * until the reply; without it, Id is 1 and the call returns after sending. With clearScreen, a
     * blank screen follows, which blocks for its own reply.
     */
    public void showInstructions(String topHeader, String instructions, boolean waitForButton, boolean clearScreen, String sound) {
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "1");
        if (waitForButton) {
            msg.addField("Id", "int", "2");
        } else {
            msg.addField("Id", "int", "1");
        }
        msg.addField("Mode", "int", "0");
        msg.addField("TopCaption.1", "string", topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        if (sound != null && sound.length() > 0) {
            msg.addField("SoundFile", "string", sound);
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
        if (waitForButton) {
            this.waitForDataNeededReply();
        }
        if (clearScreen) {
            this.showClearScreen();
        }
    }

    /**
     * Clears the cancel flag before showing a screen with one Cancel button and does not wait. A
     * later pollMessage returns true only after a "Cancel" reply to this screen or a later one.
     */
    public void showCancelScreen(String topHeader, String instructions) {
        this.cancelled = false;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "3");
        msg.addField("Id", "int", "1");
        msg.addField("ButtonData.1", "string", "Cancel");
        msg.addField("ButtonText.1", "string", "Anuluj");
        msg.addField("Mode", "int", "0");
        // Only customerCaption is checked here, so this screen swaps the caption without checking
        // a customer mode.
        msg.addField("TopCaption.1", "string", this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
    }

    /**
     * Shows one button per label and blocks until the reply. ButtonData values are zero-based, so
     * the second button sends "1" and 1 is returned. A Cancel reply or a missing Data.1 gives -1,
     * a Data.1 that is not a number makes parseInt throw NumberFormatException, and the screen is
     * always cleared before returning.
     */
    public int showButtonMenu(String topHeader, String instructions, boolean customerMode, String[] buttons, String sound) {
        int result = -1;
        int i = 0;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "4");
        msg.addField("Id", "int", "1");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        // The instructions replace the header only when both customerMode and customerCaption are
        // true.
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        i = 0;
        while (i < buttons.length) {
            msg.addField("ButtonData." + (i + 1), "string", Integer.toString(i));
            msg.addField("ButtonText." + (i + 1), "string", buttons[i]);
            ++i;
        }
        if (sound != null && sound.length() > 0) {
            msg.addField("SoundFile", "string", sound);
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForDataNeededReply();
        if ("1".equals(response.getField("Cancel"))) {
            result = -1;
        } else if (response.getField("Data.1") != null) {
            result = Integer.parseInt(response.getField("Data.1"));
        }
        this.showClearScreen();
        return result;
    }

    /**
     * Shows a yes/no screen and waits with no time limit, but the checker can stop the wait. The
     * result is true only for Confirmation "1". The screen is cleared when once is set or a reply
     * arrived, so a checker cancellation with once=false leaves the screen shown.
     */
    public boolean showConfirmation(String topHeader, String instructions, boolean customerMode, boolean once, CancelChecker checker) {
        boolean result = false;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "2");
        msg.addField("Id", "int", "1");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForReply(checker, 0);
        if (response != null) {
            result = "1".equals(response.getField("Confirmation"));
        }
        if (once || response != null) {
            this.showClearScreen();
        }
        return result;
    }

    /**
     * Sends a DataNeeded screen built from the raw parameters and turns the reply into
     * PosSettings. An argument of -1 for keypad, hideInput or enableMSR leaves that field out, and
     * isCancel adds a Cancel button.
     */
    public PosSettings requestInput(int type, int id, int mode, String topCaption, String instructions, int keypad, int hideInput, int enableMSR, boolean isCancel, int timeout, CancelChecker checker, String inputMask) {
        PosSettings result = new PosSettings();
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", Integer.toString(type));
        msg.addField("Id", "int", Integer.toString(id));
        msg.addField("Mode", "int", Integer.toString(mode));
        msg.addField("TopCaption.1", "string", mode == 0 && this.customerCaption ? instructions : topCaption);
        msg.addField("SummaryInstruction.1", "string", instructions);
        msg.addField("InputMask", "string", inputMask);
        if (keypad != -1) {
            msg.addField("Keypad", "int", Integer.toString(keypad));
        }
        if (hideInput != -1) {
            msg.addField("HideInput", "int", Integer.toString(hideInput));
        }
        if (enableMSR != -1) {
            msg.addField("EnableMSR", "int", Integer.toString(enableMSR));
        }
        if (isCancel) {
            msg.addField("ButtonData.1", "string", "Cancel");
            msg.addField("ButtonText.1", "string", "Anuluj");
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
        // Type 1 with Id 1 does not wait for a reply and returns with only autoLogin set.
        if (type == 1 && id == 1) {
            result.autoLogin = true;
        } else {
            PosXmlMessage response = this.waitForReply(checker, timeout);
            if (response != null) {
                // Data.1, when present, is checked first and stored in serverAddress. "Cancel"
                // sets fiscalMode; any other value sets loyaltyEnabled.
                if (response.getField("Data.1") != null) {
                    result.serverAddress = response.getField("Data.1");
                    if (result.serverAddress.equals("Cancel")) {
                        result.fiscalMode = true;
                    } else {
                        result.loyaltyEnabled = true;
                    }
                } else if ("1".equals(response.getField("Confirmation"))) {
                    result.printReceipt = true;
                    result.verbose = true;
                } else if ("0".equals(response.getField("Confirmation"))) {
                    result.printReceipt = true;
                    result.verbose = false;
                } else {
                    result.fiscalMode = true;
                }
            } else {
                result.fiscalMode = true;
            }
        }
        return result;
    }

    /**
     * Like showButtonMenu, but the wait can time out or be cancelled through the checker, and the
     * screen is not cleared. ButtonData values here are one-based and the reply is shifted back:
     * pressing the third button sends "3" and returns 2. Cancel, a timeout or a missing Data.1
     * give -1.
     */
    public int showButtonMenuWithTimeout(String topCaption, String instructions, boolean customerMode, String[] buttons, int timeout, CancelChecker checker) {
        int result = -1;
        int i = 0;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "4");
        msg.addField("Id", "int", "1");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topCaption);
        msg.addField("SummaryInstruction.1", "string", instructions);
        i = 0;
        while (i < buttons.length) {
            msg.addField("ButtonData." + (i + 1), "string", Integer.toString(i + 1));
            msg.addField("ButtonText." + (i + 1), "string", buttons[i]);
            ++i;
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        msg.addField("EnableSecurity", "int", "1");
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForReply(checker, timeout);
        if (response != null) {
            if ("1".equals(response.getField("Cancel"))) {
                result = -1;
            } else if (response.getField("Data.1") != null) {
                result = Integer.parseInt(response.getField("Data.1")) - 1;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Calls showMaskedNumericInput with no sound file.
     */
    public int showNumericInput(String topCaption, String instructions, boolean customerMode, String inputMask, boolean secure) {
        return this.showMaskedNumericInput(topCaption, instructions, customerMode, inputMask, secure, null);
    }

    /**
     * Shows a numeric keypad with the given mask, blocks until the reply, returns Data.1 parsed as
     * an int or -1 when it is absent, and always clears the screen. EnableSecurity is sent only
     * when secure is true.
     */
    public int showMaskedNumericInput(String topCaption, String instructions, boolean customerMode, String inputMask, boolean secure, String sound) {
        int result = -1;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "3");
        msg.addField("Id", "int", "2");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topCaption);
        msg.addField("SummaryInstruction.1", "string", instructions);
        msg.addField("Keypad", "int", "1");
        msg.addField("InputMask", "string", inputMask);
        if (sound != null && sound.length() > 0) {
            msg.addField("SoundFile", "string", sound);
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        if (secure) {
            msg.addField("EnableSecurity", "int", "1");
        }
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForDataNeededReply();
        if (response.getField("Data.1") != null) {
            // parseInt throws NumberFormatException when the reply is not a whole number, for
            // example a decimal or an empty string.
            result = Integer.parseInt(response.getField("Data.1"));
        }
        this.showClearScreen();
        return result;
    }

    /**
     * A button menu that always sends HideGoBack=0 and adds ContextToDisplay from the mode's
     * toString unless the mode is Default. The returned value is the zero-based button index, or
     * -1 when there is no Data.1. The screen is cleared only when once is set.
     */
    public int showButtonMenuWithContext(String topHeader, String instructions, String[] buttons, boolean customerMode, DataEntryMode dataEntryMode, boolean once) {
        int result;
        int i = 0;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "4");
        msg.addField("Id", "int", "1");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("HideGoBack", "int", "0");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        i = 0;
        while (i < buttons.length) {
            msg.addField("ButtonData." + (i + 1), "string", Integer.toString(i));
            msg.addField("ButtonText." + (i + 1), "string", buttons[i]);
            ++i;
        }
        if (!dataEntryMode.equals(DataEntryMode.Default)) {
            msg.addField("ContextToDisplay", "string", dataEntryMode.toString());
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForDataNeededReply();
        if (response.getField("Data.1") != null) {
            result = Integer.parseInt(response.getField("Data.1"));
        } else {
            result = -1;
        }
        if (once) {
            this.showClearScreen();
        }
        return result;
    }

    /**
     * Asks for up to 22 digits with the scanner enabled and returns Data.1 as it came, or null
     * when it is absent. There is no timeout, and the screen is cleared only when once is set.
     */
    public String requestTextInput(String topHeader, String instructions, boolean customerMode, boolean once, String sound) {
        String result = null;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "3");
        msg.addField("Id", "int", "2");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("HideGoBack", "int", "0");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        msg.addField("Keypad", "int", "1");
        msg.addField("InputMask", "string", "9999999999999999999999");
        msg.addField("EnableScanner", "int", "1");
        if (sound != null && sound.length() > 0) {
            msg.addField("SoundFile", "string", sound);
        }
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForDataNeededReply();
        if (response.getField("Data.1") != null) {
            result = response.getField("Data.1");
        }
        if (once) {
            this.showClearScreen();
        }
        return result;
    }

    /**
     * Asks for keyed input with the "9999v99" mask and the scanner disabled. It returns the raw
     * Data.1 string or null and always clears the screen afterwards.
     */
    public String requestMaskedInput(String topHeader, String instructions, boolean customerMode) {
        String result = null;
        PosXmlMessage msg = new PosXmlMessage();
        msg.startMessage(PosEventType.DataNeeded);
        msg.addField("Type", "int", "3");
        msg.addField("Id", "int", "2");
        msg.addField("Mode", "int", customerMode ? "0" : "1");
        msg.addField("HideGoBack", "int", "0");
        msg.addField("TopCaption.1", "string", customerMode && this.customerCaption ? instructions : topHeader);
        msg.addField("SummaryInstruction.1", "string", instructions);
        msg.addField("Keypad", "int", "1");
        msg.addField("InputMask", "string", "9999v99");
        msg.addField("EnableScanner", "int", "0");
        if (this.hideHelp) {
            msg.addField("HideHelp", "int", "1");
        }
        this.sendMessage(msg);
        PosXmlMessage response = this.waitForDataNeededReply();
        if (response.getField("Data.1") != null) {
            result = response.getField("Data.1");
        }
        this.showClearScreen();
        return result;
    }

    /**
     * Reads at most one message without blocking and dispatches it. It returns the current cancel
     * flag, which stays true until showCancelScreen clears it.
     */
    public boolean pollMessage() {
        PosXmlMessage msg = this.receiveMessage();
        if (msg != null) {
            this.dispatch(msg);
        }
        return this.cancelled;
    }

    public Language2 getCustomerLanguage() {
        return this.customerLanguage;
    }

    public Language2 getLanguage() {
        return this.language;
    }

    /**
     * Reads one frame from the request socket. The 4-byte length prefix counts itself, so a prefix
     * of 109 means 105 body bytes follow. It returns null when fewer than 4 bytes are available,
     * when the length is under 4 or the body comes up short, and when parsing fails. An I/O error
     * triggers a full reconnect.
     */
    final PosXmlMessage receiveMessage() {
        byte[] data = new byte[0];
        byte[] lenb = new byte[4];
        try {
            // Checking available first keeps this call from blocking while the prefix has not
            // arrived, which lets the wait loops poll every 100 ms.
            if (this.requestSocket.getInputStream().available() < 4) {
                return null;
            }
            this.requestSocket.getInputStream().read(lenb);
            int len = this.readLength(lenb);
            if (len < 4) {
                this.log.log(Level.SEVERE, "Przyszło zbyt mało danych w pakiecie");
                return null;
            }
            // A length above 999999 allocates an empty buffer. The count check below then fails,
            // so such a frame is logged and dropped instead of allocated.
            data = new byte[len > 999999 ? 0 : len - 4];
            // readNBytes blocks until the whole body has arrived or the stream ends, so a short
            // count means the stream ended part way through the body.
            int resultLen = this.requestSocket.getInputStream().readNBytes(data, 0, data.length);
            if (resultLen != len - 4) {
                this.log.log(Level.SEVERE, "Przyszło zbyt mało danych w pakiecie");
                return null;
            }
        } catch (IOException e) {
            this.log.log(Level.SEVERE, "Błąd podczas odbioru danych: " + e.toString());
            // A receive failure rebuilds both connections before returning null, so the caller
            // sees only a missing message.
            this.reconnect();
            return null;
        }
        PosXmlMessage message = new PosXmlMessage();
        try {
            // the XML payload follows a 5-byte header
            message.parse(StringUtils.subBytes(data, 5, data.length - 5));
            this.log.log(Level.INFO, message.toXmlString());
            return message;
        } catch (SAXException e) {
            this.log.log(Level.SEVERE, "Exception: " + e.getMessage());
            return null;
        } catch (IOException e) {
            this.log.log(Level.SEVERE, "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Pauses the socket reader while this thread reads from the request socket itself, and loops
     * until a DataNeededReply arrives. Other commands that arrive in the meantime are dispatched
     * at once. There is no timeout or cancel check, and the reader is resumed only after the reply
     * has been found.
     */
    private PosXmlMessage waitForDataNeededReply() {
        PosXmlMessage msg = null;
        boolean found = false;
        this.socketReader.pause();
        while (!found) {
            msg = this.receiveMessage();
            if (msg != null) {
                if (msg.getCommandType() == PosCommandType.DataNeededReply) {
                    found = true;
                } else {
                    this.dispatch(msg);
                }
            }
            // The 100 ms sleep runs on every pass, including the one that found the reply, so each
            // wait lasts at least that long.
            StringUtils.sleep(100);
        }
        this.socketReader.resume();
        return msg;
    }

    /**
     * Same loop as waitForDataNeededReply, but it also stops when the checker reports cancellation
     * or when timeout seconds have passed. A timeout of 0 means no limit, and a timeout of 30
     * allows 30000 ms. It returns null unless a reply was actually found.
     */
    private PosXmlMessage waitForReply(CancelChecker checker, int timeout) {
        PosXmlMessage msg = null;
        boolean found = false;
        long started = System.currentTimeMillis();
        int timeout_ms = timeout * 1000;
        this.socketReader.pause();
        while (!found && (checker == null || !checker.isCancelled()) && (timeout_ms == 0 || System.currentTimeMillis() - started < timeout_ms)) {
            msg = this.receiveMessage();
            if (msg != null) {
                if (msg.getCommandType() == PosCommandType.DataNeededReply) {
                    found = true;
                } else {
                    this.dispatch(msg);
                }
            }
            StringUtils.sleep(100);
        }
        this.socketReader.resume();
        return found ? msg : null;
    }

    /**
     * Writes the fixed init bytes behind a length prefix that counts the prefix too: 7 bytes plus
     * 4 give a prefix of 11. It goes to the request socket, unlike sendMessage.
     */
    private void sendInitMessage() throws IOException {
        byte[] test = new byte[]{2, 0, 0, 0, -1, 0, -79};
        byte[] len = this.encodeLength(test.length + 4);
        byte[] data = StringUtils.concat(new byte[][]{len, test});
        this.requestSocket.getOutputStream().write(data);
    }

    /**
     * Frames the XML as a length prefix, a fixed 5-byte header and the payload, and writes it to
     * the event socket. With 100 bytes of XML the prefix holds 5 + 100 + 4 = 109. A write failure
     * is logged and causes a reconnect, and the message is still logged as sent.
     */
    final void sendMessage(PosXmlMessage message) {
        byte[] varsteer = new byte[]{4, 0, 0, 0, -78};
        byte[] xml = message.toStream().toByteArray();
        byte[] len = this.encodeLength(varsteer.length + xml.length + 4);
        byte[] data = StringUtils.concat(new byte[][]{len, varsteer, xml});
        try {
            this.eventSocket.getOutputStream().write(data);
        } catch (IOException e) {
            this.log.log(Level.SEVERE, "Błąd podczas wysyłania danych: " + e.toString());
            // The message that failed is not sent again after the reconnect.
            this.reconnect();
        }
        this.log.log(Level.INFO, message.toXmlString());
    }

    // packet length prefix, little-endian
    private int readLength(byte[] input) {
        // Assembles the value from least to most significant byte: the bytes 109, 0, 0, 0 give
        // 109, and 44, 1, 0, 0 give 44 + 256 = 300.
        int result = 0;
        result = input[0] & 0xFF;
        result += (input[1] & 0xFF) << 8;
        result += (input[2] & 0xFF) << 16;
        result += (input[3] & 0xFF) << 24;
        return result;
    }

    /**
     * Splits the value into four bytes, least significant first, as the inverse of readLength: 300
     * becomes 44, 1, 0, 0.
     */
    private byte[] encodeLength(int input) {
        byte[] result = new byte[4];
        result[0] = (byte)(input & 0xFF);
        result[1] = (byte)((input & 65280) >> 8);
        result[2] = (byte)((input & 16711680) >> 16);
        // The top byte is masked and then shifted with sign extension, but the cast to byte keeps
        // only the low eight bits, so the stored byte is the same.
        result[3] = (byte)((input & ~0xFFFFFF) >> 24);
        return result;
    }

    /**
     * Formats the current time in UTC with a literal Z. A new SimpleDateFormat is built for each
     * call because that class is not thread-safe, and this method can be reached from more than
     * one thread.
     */
    final String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }
}
