/*
 * Serves the self-checkout protocol. Each incoming ProtocolMessage goes to a fresh thread through
 * handleAsync, where MessageDispatcher calls the matching handle method. Most handlers read the
 * receipt id and data fields from the request, call one SscoService method and send one reply with
 * the request's command, marked OK or, when SscoException is thrown, ERROR plus the exception
 * text. askUser works the other way: it sends a question, then polls pendingResponses until
 * handleMessageResponse, running on another dispatcher thread, stores the answer under the same
 * message id. handleTrStart clears those stored answers.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ProtocolHandler{

    /**
     * Sent unchanged as the reply data by handleApiVersion.
     */
    private final String version = "1.17";
    /**
     * Package-visible so that MessageDispatcher can log unknown commands through it.
     */
    final Logger2 logger;
    private final SscoService service;
    /**
     * Outbound channel: every reply and every askUser question goes through send, and the TR_START
     * and SEND_CONFIG handlers set its languages here.
     */
    private final PosEngine sender;
    /**
     * Written by the answer thread and polled by the asking thread; a synchronized map, since it
     * is shared across threads.
     */
    private volatile Map pendingResponses;

    ProtocolHandler(Logger2 logger, SscoService service, PosEngine sender)
    {
        // Keys are Integer message ids, boxed from the int ids used by askUser and
        // handleMessageResponse, so equal numbers find the same entry.
        pendingResponses = Collections.synchronizedMap(new HashMap());
        this.logger = logger;
        this.service = service;
        this.sender = sender;
    }

    /**
     * Returns at once and handles the message on its own new thread, so several requests can run
     * at the same time and their replies may go out in any order. While one thread waits in
     * askUser, the answer can still be stored by another.
     */
    public void handleAsync(ProtocolMessage message)
    {        
        new Thread(new MessageDispatcher(this, message), "TPosHTSCProtocol - handelMessage: " + message.getType().toString()).start();
    }

    /**
     * Sends a MESSAGE_REQUEST question and, when an answer is expected, blocks until the matching
     * response is stored or cancelThread reports cancellation, which returns null. The returned
     * type depends on dataType: Boolean for Bool, Integer for Int and List, String for Double,
     * String, Date and DateRange, and null for None.
     */
    public Object askUser(MessageLevel level, DataType dataType, DisplayTarget target, String message,
                          String questionList, boolean isCancellable, CancelChecker cancelThread)
    {
        Object result = null;
        Random random = new Random();
        // The id is in the range 1000..9999, since nextInt(9000) gives 0..8999 and 1000 is added.
        // A response that has no message_id is stored under 0 by handleMessageResponse, so it
        // never matches an id drawn here.
        int idNumber = random.nextInt(9000) + 1000;
        ProtocolMessage response = new ProtocolMessage(Command.MESSAGE_REQUEST);
        response.putMessageField(QuestionField.type, level.getCode());
        response.putMessageField(QuestionField.input_type, dataType.getCode());
        response.putMessageField(QuestionField.message, message);
        // The question list is optional; without it, no question_list key is sent.
        if(questionList!=null)
            response.putMessageField(QuestionField.question_list, questionList);
        response.putMessageField(QuestionField.reciever, target.getCode());
        response.putMessageField(QuestionField.message_id, idNumber);
        response.putMessageField(QuestionField.cancellable, isCancellable);
        // The question is sent before deciding whether to wait, so it is delivered even when no
        // answer is expected. For example, None with isCancellable false returns null right after
        // this send, while a cancellable None question aimed at Assistant or Both waits for a
        // reply.
        sender.send(response);
        // wait for the answer only when one is expected
        if(dataType != DataType.None || dataType == DataType.None && isCancellable && (target==DisplayTarget.Assistant || target==DisplayTarget.Both))
        {
            // With a null cancelThread the condition stays true, so only a reply ends the loop.
            // With a checker, cancellation is tested before each 250 ms poll and leaves result
            // null.
            while((cancelThread!=null && cancelThread.isCancelled()) == false)
            {
                ProtocolMessage reply = (ProtocolMessage)pendingResponses.get(idNumber);
                if(reply == null)
                {
                    StringUtils.sleep(250);
                } else
                {
                    // The answer is removed before it is read so the map keeps no answered
                    // entries. A later response with the same id would be stored again and stay
                    // until handleTrStart clears the map.
                    pendingResponses.remove(idNumber);
                    // There is no case for None, so a cancellable None question that gets its
                    // reply still returns null.
                    switch(dataType)
                    {
                        case Bool:
                            result = reply.getBooleanField(RequestField.data, QuestionField.answer_bool);
                            break;

                        case Int:
                            result = reply.getIntField(RequestField.data, QuestionField.answer_int);
                            break;

                        case Double:
                            // A Double answer is returned as the raw String from answer_double and
                            // is not parsed.
                            result = reply.getStringField(RequestField.data, QuestionField.answer_double);
                            break;

                        case String:
                            result = reply.getStringField(RequestField.data, QuestionField.answer_string);
                            break;

                        case List:
                            // A List answer is read as an int from answer_list, not as text.
                            result = reply.getIntField(RequestField.data, QuestionField.answer_list);
                            break;

                        case Date:
                            result = reply.getStringField(RequestField.data, QuestionField.answer_string);
                            break;

                        case DateRange:
                            result = reply.getStringField(RequestField.data, QuestionField.answer_string);
                            break;
                    }
                    // Leaves the polling loop once the reply is consumed. Without this break the
                    // loop would keep polling for an id that was already removed and would only
                    // stop on cancellation.
                    break;
                }
            }
            return result;
        } else
        {
            return null;
        }
    }

    /**
     * Sends Status of the spefified transaction
     *
     * @param message
     */
    final void handleStatus(ProtocolMessage message)
    {
        // There is no try block, so the reply is always OK. The receipt that service.findProduct
        // returns for the receiptId is written under transaction_data.
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        String transaction_id = message.getString(RequestField.receiptId);
        HtscReceipt receipt = service.findProduct(transaction_id);
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        reply.putTransaction(receipt);
        sender.send(reply);
    }

    /**
     * Starts new transaction
     *
     * @param message
     */
    final void handleTrStart(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transaction_id = message.getString(RequestField.receiptId);
            // If getReceipt throws SscoException, the language below is left unchanged and the
            // reply carries ERROR and the exception text.
            HtscReceipt receipt = service.getReceipt(transaction_id);
            // A data value of "en" selects English. Any other value, including the "" that
            // getString returns on failure, selects Polish.
            if(message.getString(RequestField.data).equals("en"))
                sender.setLanguage(Language.ENGLISH);
             else
                sender.setLanguage(Language.POLISH);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
            reply.putTransaction(receipt);
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
        // Cleared after the reply is sent. This drops any answers still stored from earlier
        // questions, so a later askUser that draws the same id cannot pick them up.
        pendingResponses.clear();
    }

    /**
     * Ends transaction
     *
     * @param message
     */
    final void handleTrEnd(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        String transaction_id = message.getString(RequestField.receiptId);
        // Passes the receipt id to service.findCard and, like handleStatus, always replies OK with
        // the returned receipt.
        HtscReceipt receipt = service.findCard(transaction_id);
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        reply.putTransaction(receipt);
        sender.send(reply);
    }

    /**
     * Cancels transaction
     *
     * @param message
     */
    final void handleTrCancel(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transaction_id = message.getString(RequestField.receiptId);
            // The receipt id goes to service.setFlag with false; an SscoException becomes an ERROR
            // reply carrying its message.
            service.setFlag(transaction_id, false);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Adds single item to transaction
     *
     * @param message
     */
    final void handleTrAddItem(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transactionId = message.getString(RequestField.receiptId);
            // Barcode, quantity, weight and price are read as strings from the data object, or
            // from data holding a JSON string. A field that cannot be read arrives as "" rather
            // than null.
            String barcode = message.getStringField(RequestField.data, TransactionItemField.barcode);
            String quantity = message.getStringField(RequestField.data, TransactionItemField.quantity);
            String weight = message.getStringField(RequestField.data, TransactionItemField.weight);
            String price = message.getStringField(RequestField.data, TransactionItemField.price);
            HtscProduct saleItem = service.addItem(transactionId, barcode, quantity, weight, price);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
            // The added product is returned in data, built by ScoDataBuilder.buildItemData.
            reply.putItem(saleItem);
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            // This error reply fills type, input_type and reciever next to the text, which are the
            // same message keys askUser sets for a question, here with fixed values.
            reply.putMessageField(QuestionField.type, 0);
            reply.putMessageField(QuestionField.input_type, 0);
            reply.putMessageField(QuestionField.message, ex.getMessage());
            reply.putMessageField(QuestionField.reciever, 0);
        }
        sender.send(reply);
    }

    /**
     * Removes single item from transaction
     *
     * @param message
     */
    final void handleTrRemoveItem(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transactionId = message.getString(RequestField.receiptId);
            // Here data is a plain string rather than an object, and it goes to
            // service.setVariable together with the receipt id.
            String barcode = message.getString(RequestField.data);
            service.setVariable(transactionId, barcode);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Sets loyalty card number to transaction
     *
     * @param message
     */
    final void handleTrAddLoyalty(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transactionId = message.getString(RequestField.receiptId);
            String barcode = message.getString(RequestField.data);
            HTSCCustomer loaylty = service.lookupCustomer(transactionId, barcode);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
            // Only the customer's name is returned in data.
            reply.put(RequestField.data, loaylty.getName());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Adds customer NIP to transaction
     *
     * @param message
     */
    final void handleTrAddNip(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transactionId = message.getString(RequestField.receiptId);
            String nip = message.getString(RequestField.data);
            // The NIP string from data is passed with the receipt id to service.storeRecord.
            service.storeRecord(transactionId, nip);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            // Unlike the other error replies, this one sets type to 1.
            reply.putMessageField(QuestionField.type, 1);
            reply.putMessageField(QuestionField.input_type, 0);
            reply.putMessageField(QuestionField.message, ex.getMessage());
            reply.putMessageField(QuestionField.reciever, 0);
        }
        sender.send(reply);
    }

    /**
     * Puts payment to transaction
     *
     * @param message
     */
    final void handleCommitPayment(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());

        try
        {
            if (false) {
                throw (SscoException) null;
            }
            String transactionId = message.getString(RequestField.receiptId);
            // Ids and amounts are read as ints, so a missing or non-numeric field becomes 0; toPay
            // and payed are then "0". For example, a payment_amount of 1250 gives toPay "1250".
            int methodId = message.getIntField(RequestField.data, PaymentField.payment_id);
            int number = message.getIntField(RequestField.data, PaymentField.payment_number);
            String toPay = Integer.toString(message.getIntField(RequestField.data, PaymentField.payment_amount));
            String payed = Integer.toString(message.getIntField(RequestField.data, PaymentField.paid_amount));
            Payment3 payment = service.addPayment(transactionId, methodId, number, toPay, payed);
            reply.putPayment(payment);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.type, 0);
            reply.putMessageField(QuestionField.input_type, 0);
            reply.putMessageField(QuestionField.message, ex.getMessage());
            reply.putMessageField(QuestionField.reciever, 0);
        }
        sender.send(reply);
    }

    /**
     * Removes payment from transaction
     *
     * @param request
     */
    final void handleCancelPayment(ProtocolMessage request)
    {
        ProtocolMessage reply = new ProtocolMessage(request.getType());
        try
        {
            // In this request the receiptId field holds the payment id, which is passed to
            // service.removeItem.
            String paymentId = request.getString(RequestField.receiptId);
            service.removeItem(paymentId);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Adds bags to transaction
     *
     * @param message
     */
    final void handleTrAddBags(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String transactionId = message.getString(RequestField.receiptId);
            // The three bag counts are read as ints and passed on as strings. For example, bag1 2,
            // bag2 absent and bag3 1 send "2", "0" and "1".
            String element1 = Integer.toString(message.getIntField(RequestField.data, BagType.bag1));
            String element2 = Integer.toString(message.getIntField(RequestField.data, BagType.bag2));
            String element3 = Integer.toString(message.getIntField(RequestField.data, BagType.bag3));
            HtscProduct[] items = service.listItems(transactionId, element1, element2, element3);
            // putBags writes the returned array as keys bag1, bag2 and so on, with JSON null for
            // null entries.
            reply.putBags(items);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.type, 0);
            reply.putMessageField(QuestionField.input_type, 0);
            reply.putMessageField(QuestionField.message, ex.getMessage());
            reply.putMessageField(QuestionField.reciever, 0);
        }
        sender.send(reply);
    }

    /**
     * Send informations about specified item
     *
     * @param message
     *
     */
    final void handleItemSearch(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        // data is a ';'-separated string of search text, category and count. For example,
        // "5900;dairy;10" gives search "5900", category "dairy" and itemCount 10; the count uses 0
        // as the fallback passed to toInt.
        String search = StringUtils.getToken(message.getString(RequestField.data), 0, ";", null);
        String category = StringUtils.getToken(message.getString(RequestField.data), 1, ";", null);
        int itemCount = StringUtils.toInt(StringUtils.getToken(message.getString(RequestField.data), 2, ";", null), 0);
        
        // There is no try block, so the reply is always OK, with the found products as an array in
        // data.
        HtscProduct[] searchResult = service.findItemsByCode(search, itemCount, category);
        reply.putItems(searchResult);
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Send list of avalaible cashier actions
     *
     * @param message
     */
    final void handleCashierMenuList(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        String settings[] = service.getWarnings();
        // The strings from service.getWarnings are joined by StringUtils.join with ';' into one
        // data value.
        reply.put(RequestField.data, StringUtils.join(";", settings));
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Send response to PING request
     *
     * @param message
     */
    final void handlePing(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        // The reply holds only the command fields and request_result OK.
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Applies the language setting sent in the message
     *
     * @param message
     */
    final void handleSendConfig(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        // Uses the same "en" rule as handleTrStart but sets the secondary language, and this
        // handler never replies ERROR.
        if(message.getString(RequestField.data).equals("en"))
            sender.setSecondaryLanguage(Language.ENGLISH);
         else
            sender.setSecondaryLanguage(Language.POLISH);
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Responds to cashier action
     *
     * @param message
     */
    final void handleCashierMenuSelection(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String element = message.getString(RequestField.data);
            // The selected entry from data is passed to service.clearVariable.
            service.clearVariable(element);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Responds to specific question sent to user previously
     *
     * @param input
     */
    final void handleMessageResponse(ProtocolMessage input)
    {
        // The answer's message_id decides which waiting askUser call receives it. A missing id
        // reads as 0, which no askUser call uses.
        int message_id = input.getIntField(RequestField.data, QuestionField.message_id);
        pendingResponses.put(message_id, input);
        // The acknowledgement uses the MESSAGE_REQUEST command and sets request_respose rather
        // than request_result.
        ProtocolMessage reply = new ProtocolMessage(Command.MESSAGE_REQUEST);
        reply.put(RequestField.request_respose, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Sends user credentials to the processor service
     *
     * @param message
     */
    final void handleLogin(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            String login = message.getStringField(RequestField.data, LoginField.login);
            String password = message.getStringField(RequestField.data, LoginField.password);
            // The credentials go to service.setOption. On failure the error message object has the
            // same shape as the other error replies, but with reciever 1.
            service.setOption(login, password);
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.type, 0);
            reply.putMessageField(QuestionField.input_type, 0);
            reply.putMessageField(QuestionField.message, ex.getMessage());
            reply.putMessageField(QuestionField.reciever, 1);
        }
        sender.send(reply);
    }

    /**
     * Logs the user out
     *
     * @param message
     */
    final void handleLogout(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        // There is no try block: service.close is called and the reply is always OK.
        service.close();
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        sender.send(reply);
    }

    /**
     * Shuts down the POS
     *
     * @param message
     */
    final void handleShutdownPos(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        try
        {
            if (false) {
                throw (SscoException) null;
            }
            // service.reset is the only call made here before the reply is marked OK.
            service.reset();
            reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        }
        catch(SscoException ex)
        {
            reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
            reply.putMessageField(QuestionField.message, ex.getMessage());
        }
        sender.send(reply);
    }

    /**
     * Sends requested SCO Protocol Version
     *
     * @param message
     */
    final void handleApiVersion(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        reply.put(RequestField.data, version);
        sender.send(reply);
    }

    /**
     * Sends requested POS Version
     *
     * @param message
     */
    final void handleVersion(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        reply.put(RequestField.request_result, HtscResultStatus.OK.getCode());
        // The version text is whatever service.getStatus returns.
        reply.put(RequestField.data, service.getStatus());
        sender.send(reply);
    }

    /**
     * Informs about unknown or unsupported request
     *
     * @param message
     */
    final void handleUnknown(ProtocolMessage message)
    {
        ProtocolMessage reply = new ProtocolMessage(message.getType());
        // The reply echoes the request's command with request_result ERROR and no data.
        reply.put(RequestField.request_result, HtscResultStatus.ERROR.getCode());
        sender.send(reply);
    }

}
