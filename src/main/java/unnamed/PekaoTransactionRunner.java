/*
 * Runs one terminal operation (day report, pairing, last transaction, sale or refund) over the
 * shared PekaoTerminal connection and reports the result into TransactionData and PaymentUi.
 * runTransaction logs, delegates to exchangeWithTerminal, and turns any ServiceException7 into a
 * finished, failed result that carries the message. exchangeWithTerminal clears the queues, starts
 * the connection paused, sends one request and unpauses. It then polls nextEvent, answering
 * terminal prompts with a pause, send, resume sequence, until a pairing result arrives or a
 * transaction reply plus its grace period has passed. A successful pairing replaces the terminal's
 * shared key and saves it; the connection is stopped in finally on every path.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class PekaoTransactionRunner
implements TransactionHandler2 {
    private final PaymentUi context;
    /**
     * After the first S2 reply, the loop keeps polling until at least this many milliseconds have
     * passed since the latest S2.
     */
    private final int pollIntervalMs = 2500;
    /**
     * While the record queue is still sending, polling continues for up to this many milliseconds
     * after the latest S2.
     */
    private final int timeoutMs = 20000;
    private final PekaoTerminal terminal;
    /**
     * Set from the cashier's answer, may be replaced by the terminal's S2 value, and copied to the
     * data only when non-null.
     */
    private INumber cashBackAmount = null;

    PekaoTransactionRunner(PaymentUi context, PekaoTerminal terminal) {
        this.context = context;
        this.terminal = terminal;
    }

    @Override
    public void runTransaction(TransactionData data) {
        this.context.beginOperation();
        // Reset on each run so that a cashback from an earlier run on this handler cannot reach
        // the new result.
        this.cashBackAmount = null;
        this.context.showMessage("Komunikacja z terminalem...");
        try {
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                this.terminal.logger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia");
            } else if (data.getOperation() == CpdOperation.CPD_Pairing) {
                this.terminal.logger.log(Level.FINE, "-> Rozpoczęcie operacji parowania urządzenia");
            } else if (data.getOperation() == CpdOperation.CPD_LastTransaction) {
                this.terminal.logger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania ostatniej transakcji");
            } else if (data.getOperation() == CpdOperation.CPD_Refund) {
                this.terminal.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji zwrotu na kwotę %sz\u0142", data.getAmount().toStringFormatted("0.00")));
            } else {
                this.terminal.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", data.getAmount().toStringFormatted("0.00")));
            }
            this.exchangeWithTerminal(data);
            if (data.getOperation() == CpdOperation.CPD_DayReport || data.getOperation() == CpdOperation.CPD_LastTransaction || data.getOperation() == CpdOperation.CPD_Pairing) {
                this.terminal.logger.log(Level.FINE, String.format("<- Zakończono operację", new Object[0]));
            } else {
                this.terminal.logger.log(Level.FINE, String.format("<- Zakończono transakcję", new Object[0]));
            }
            // Reached only when exchangeWithTerminal returned normally, including the day-report
            // path that reads no reply.
            data.setSuccess(true);
            data.setFinished(true);
            data.setErrorMessage("");
            data.setErrorMessage("");
            if (this.cashBackAmount != null) {
                data.setCashBackAmount(this.cashBackAmount);
            }
            if (data.getOperation() == CpdOperation.CPD_DayReport || data.getOperation() == CpdOperation.CPD_LastTransaction) {
                this.context.showMessage("Transakcja zakończona.");
                this.context.showFailure();
            } else if (data.getOperation() == CpdOperation.CPD_Pairing) {
                this.context.showMessage("Parowanie zakończone.");
                this.context.showFailure();
            } else {
                // Only sales and refunds reach this branch; they keep the acceptance text visible
                // for 1500 ms before showSuccess.
                this.context.showMessage("Transakcja zaakceptowana.");
                StringUtils.sleep(1500);
                this.context.showSuccess();
            }
        }
        catch (ServiceException7 exc) {
            // Any ServiceException7 from the exchange ends here, and the data is marked finished
            // but unsuccessful.
            this.terminal.logger.log(Level.WARNING, "<- Operacja odrzucona: " + exc.getMessage());
            data.setSuccess(false);
            data.setFinished(true);
            // With a null message, the data keeps whatever error text it already held.
            if (exc.getMessage() != null) {
                data.setErrorMessage(exc.getMessage());
            }
            this.context.showMessage(exc.getMessage());
            this.context.showFailure();
        }
    }

    /**
     * Every failure leaves this method as a ServiceException7, and the finally block clears the
     * queues and stops the connection whatever the outcome.
     */
    private void exchangeWithTerminal(TransactionData data) throws ServiceException7 {
        try {
            byte[] key = this.terminal.encryptionKey;
            boolean isAheadCancel = false;
            PacketException pendingTransactionException = null;
            boolean gotMessage = false;
            long timeLastMessage = -1L;
            // Drops leftover events so replies from an earlier run are not read as belonging to
            // this operation.
            this.terminal.connection.clearQueues();
            this.terminal.connection.startWithMode(false);
            // The connection stays paused while the request is built and sent, and resumes only
            // just before polling starts.
            this.terminal.connection.setPaused(true);
            this.context.showMessage("Zlecanie operacji...");
            // The day report only sends a TfrobM1 with event "20", then waits a fixed 15000 ms and
            // returns without reading any reply.
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                TfrobM1Packet packet = new TfrobM1Packet();
                packet.setEvent("20");
                packet.setMessage("Zamknięcie dnia na kasie");
                packet.getToken();
                this.context.showMessage("Wysyłanie zlecenia na terminal...");
                this.terminal.connection.send(packet);
                this.context.showMessage("Przetwarzanie...");
                StringUtils.sleep(15000);
                return;
            }
            // Holds the token of the last request sent; the verify calls check each reply against
            // it, and B2 replaces it.
            String token = null;
            if (data.getOperation() == CpdOperation.CPD_Pairing) {
                // Pairing sends device information with the connection's terminalId and expects a
                // B2 and then a B4 in the loop below.
                DeviceInfoMessageB1 packet = new DeviceInfoMessageB1();
                packet.setVersion("160");
                packet.setProducer("Example Vendor");
                packet.setType("PC-POS7/mPos");
                packet.setDeviceId(this.terminal.connection.terminalId);
                token = packet.getToken();
                this.terminal.connection.send(packet);
            } else {
                // The cashier is asked for cashback before the packet is built, so the requested
                // amount goes into this request.
                this.cashBackAmount = ProtocolUtils.askCashBackAmount(this.context, data, this.terminal.printCopy);
                TfrobS1Packet packet = new TfrobS1Packet();
                // Sale is "S" and refund is "Z", both with the transaction number as document id;
                // last transaction is "C" with an empty id. Any other operation leaves the type
                // unset.
                if (data.getOperation() == CpdOperation.CPD_Sale) {
                    packet.setOperationType("S");
                    packet.setSaleDocumentId(Integer.toString(data.getTransactionNumber()));
                } else if (data.getOperation() == CpdOperation.CPD_Refund) {
                    packet.setOperationType("Z");
                    packet.setSaleDocumentId(Integer.toString(data.getTransactionNumber()));
                } else if (data.getOperation() == CpdOperation.CPD_LastTransaction) {
                    packet.setOperationType("C");
                    packet.setSaleDocumentId("");
                }
                packet.setEcrId(Integer.toString(data.getBatchNumber()));
                packet.setSaleAmountGross(ProtocolUtils.formatAmount(data.getAmount()));
                packet.setSaleAmountNet("");
                packet.setVatAmount("");
                packet.setCurrencyCode("PLN");
                packet.setCashbackAmount(ProtocolUtils.formatAmount(this.cashBackAmount));
                // The maximum cashback is set to "0" only when no cashback was requested, either
                // null or zero; otherwise the field is not set.
                if (this.cashBackAmount == null || this.cashBackAmount.isZero()) {
                    packet.setMaxCashbackAmount("0");
                }
                token = packet.getToken();
                // Waits before sending: 2000 ms for last transaction and refund, 600 ms for the
                // others.
                if (data.getOperation() == CpdOperation.CPD_LastTransaction || data.getOperation() == CpdOperation.CPD_Refund) {
                    StringUtils.sleep(2000);
                } else {
                    StringUtils.sleep(600);
                }
                this.terminal.connection.send(packet);
            }
            this.terminal.connection.setPaused(false);
            this.context.showMessage("Przetwarzanie...");
            // Each pass handles one event and then checks for cancel and a lost connection. Exit
            // needs an S2 seen and 2500 ms since it; if the queue is still sending, it also needs
            // sending to stop or 20000 ms to pass. Example: S2 at t=0 with the queue idle ends the
            // loop at the first pass after t=2500.
            do {
                ProtocolMessage2 packet = this.terminal.connection.nextEvent();
                switch (packet.getType()) {
                    // Every prompt case (K1, K7, K2, K4, K3) follows the same pattern: pause,
                    // build the answer from the UI through ProtocolUtils, send it, then resume.
                    case K1: {
                        this.context.clearMessage();
                        this.terminal.connection.setPaused(true);
                        AttributesPacket m = (AttributesPacket)packet;
                        ProtocolMessage2 resp = ProtocolUtils.buildReceiptAck(this.context, m);
                        this.terminal.connection.send(resp);
                        this.terminal.connection.setPaused(false);
                        this.context.clearMessage();
                        break;
                    }
                    case K7: {
                        this.context.clearMessage();
                        this.terminal.connection.setPaused(true);
                        InputRequest m = (InputRequest)packet;
                        ProtocolMessage2 resp = ProtocolUtils.buildInputResult(this.context, m);
                        this.terminal.connection.send(resp);
                        this.terminal.connection.setPaused(false);
                        this.context.clearMessage();
                        break;
                    }
                    case K2: {
                        this.context.clearMessage();
                        this.terminal.connection.setPaused(true);
                        AttributePacket m = (AttributePacket)packet;
                        ProtocolMessage2 resp = ProtocolUtils.buildStatusAck(this.context, m);
                        this.terminal.connection.send(resp);
                        this.terminal.connection.setPaused(false);
                        this.context.clearMessage();
                        break;
                    }
                    case K4: {
                        this.context.clearMessage();
                        this.terminal.connection.setPaused(true);
                        QuestionPacket m = (QuestionPacket)packet;
                        ProtocolMessage2 resp = ProtocolUtils.buildMenuResult(this.context, m);
                        this.terminal.connection.send(resp);
                        this.terminal.connection.setPaused(false);
                        this.context.clearMessage();
                        break;
                    }
                    case K3: {
                        this.context.clearMessage();
                        this.terminal.connection.setPaused(true);
                        TimeoutDisplayPacket m = (TimeoutDisplayPacket)packet;
                        ProtocolMessage2 resp = ProtocolUtils.buildDisplayAck(this.context, m);
                        this.terminal.connection.send(resp);
                        this.terminal.connection.setPaused(false);
                        this.context.clearMessage();
                        break;
                    }
                    // A failed check of the S2 reply is stored rather than thrown, so the grace
                    // period still runs; the exception is thrown after the loop ends.
                    case S2: {
                        this.context.clearMessage();
                        gotMessage = true;
                        timeLastMessage = System.currentTimeMillis();
                        PacketS2 resp = (PacketS2)packet;
                        try {
                            ProtocolUtils.verifyTransactionReplyWithMessage(resp, token);
                        }
                        catch (PacketException exc) {
                            pendingTransactionException = exc;
                        }
                        // The terminal's cashback wins when both values exist. Example: 50.00
                        // declared and 20.00 returned shows the status line and keeps 20.00.
                        if (resp.getCashbackAmount().length() > 0 && this.cashBackAmount != null) {
                            INumber newCashBack = ProtocolUtils.parseAmount(resp.getCashbackAmount());
                            if (newCashBack.compareTo(this.cashBackAmount) != 0) {
                                this.context.showStatus("Kwota CashBack inna niż zadeklarowana");
                            }
                            this.cashBackAmount = newCashBack;
                        }
                        break;
                    }
                    case I1: {
                        this.context.hideProgress();
                        // A status from the terminal re-arms cancelling, so a later cancel sends
                        // another P1.
                        isAheadCancel = false;
                        StatusPacket m = (StatusPacket)packet;
                        this.context.showMessage(ProtocolUtils.toPrintLines(m.getStateDescription()));
                        break;
                    }
                    // Pairing step two checks the reply against the device-info token and
                    // generates a fresh AES key. It then sends the encrypted reply, whose token
                    // becomes the one B4 must match.
                    case B2: {
                        this.context.clearMessage();
                        OperationReply m = (OperationReply)packet;
                        ProtocolUtils.verifyOperationReply(m, token);
                        key = ProtocolUtils.generateAesKey();
                        ProtocolMessage2 msg = ProtocolUtils.buildEncryptedReply(m, key);
                        token = msg.getToken();
                        this.terminal.connection.send(msg);
                        this.context.clearMessage();
                        break;
                    }
                    // Ends pairing without any S2. After a successful check, the new key is saved
                    // to the directory, stored on the terminal and set as the connection payload.
                    case B4: {
                        this.context.clearMessage();
                        ResultMessageB4 m = (ResultMessageB4)packet;
                        ProtocolUtils.verifyOperationStatus(m, token);
                        ProtocolUtils.saveAesKey(this.terminal.directory, key);
                        this.terminal.encryptionKey = key;
                        this.terminal.connection.setPayload(key);
                        try {
                            this.terminal.logger.log(Level.FINE, String.format("PEKAO_PARAMS[" + ProtocolUtils.encodeSecret(StringUtils.toHex(key)) + "]", new Object[0]));
                        }
                        catch (Exception exc) {
                            this.terminal.logger.log(Level.FINE, String.format("PEKAO_PARAMS[" + exc.getMessage() + "]", new Object[0]));
                        }
                        return;
                    }
                    // An empty poll still falls through to the cancel and connection checks below.
                    case EMPTY: break;
                    default: {
                        this.context.clearMessage();
                        this.terminal.logger.log(Level.WARNING, "Nieobsługiwany: " + packet.getType());
                    }
                }
                // A cancel sends one P1, and isAheadCancel stops it from being resent on every
                // pass until an I1 resets the flag.
                if (this.context.isCancelled() && !isAheadCancel) {
                    isAheadCancel = true;
                    TfrobP1Packet msg = new TfrobP1Packet();
                    this.terminal.connection.send(msg);
                }
                // A dropped connection aborts the operation at any stage of the exchange.
                if (!this.terminal.connection.isRunning()) {
                    throw new ServiceException7("Brak połączenia z terminalem");
                }
                // wait for the reply, then a short grace period, longer while records are still being sent
            } while (!gotMessage || System.currentTimeMillis() - timeLastMessage < pollIntervalMs
                    || (!this.terminal.messageHandler.isSending() || System.currentTimeMillis() - timeLastMessage < timeoutMs)
                    && this.terminal.messageHandler.isSending());
            // The deferred S2 check failure is raised only after the grace period has run.
            if (pendingTransactionException != null) {
                throw pendingTransactionException;
            }
        }
        catch (ServiceException7 exc) {
            // Rethrown as it is, so it is not wrapped a second time by the clause below.
            throw exc;
        }
        catch (Throwable exc) {
            // Any other throwable, including runtime ones such as a failed packet cast, is wrapped
            // and keeps only its message.
            throw new ServiceException7(exc.getMessage());
        }
        finally {
            this.context.clearMessage();
            this.terminal.connection.clearQueues();
            // Because the connection is stopped on every path, each run must start it again, which
            // happens at the top of this method.
            this.terminal.connection.stop(true);
        }
    }

    @Override
    public boolean isAsynchronous() {
        // Always true, since PekaoTerminal.supportsLastTransaction returns true.
        return this.terminal.supportsLastTransaction();
    }
}
