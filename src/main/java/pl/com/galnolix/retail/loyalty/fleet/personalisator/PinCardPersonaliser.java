package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.Component;
import java.io.File;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import pl.com.galnolix.serialport.ISerialPort;

import unnamed.CardChannel;
import unnamed.CardErrorCode;
import unnamed.CardException2;
import unnamed.CardFactory;
import unnamed.CardResponseException2;
import unnamed.FiscaltrustException;
import unnamed.CustomerException;
import unnamed.FleetCardData;
import unnamed.FleetClient;
import unnamed.ItemsResponse;
import unnamed.Logger2;
import unnamed.OperationResult;
import unnamed.PrintFormatLoader;
import unnamed.Printer;
import unnamed.Printer2;
import unnamed.ReceiptData;
import unnamed.ResultCode2;
import unnamed.SectionParams;
import unnamed.StringUtils;
import unnamed.TransactionResponse2;

/**
 * Controller between the personalisation panels and the devices: the card reader (CardChannel),
 * the matrix printer that prints the PIN document (Printer2) and the fleet server (FleetClient).
 * A monitor polls the reader and reports every change of the card state to the status listener.
 * Every device operation is synchronized, so the monitor and the panel actions never interleave.
 */
public class PinCardPersonaliser {

    /**
     * Whether PINs are shown masked with '#' (PCPerso/HidePin).
     */
    final boolean pinHidden;

    private final Logger2 logger;
    private final SectionParams config;
    private final CardChannel card;
    private final Printer printer;
    private final String transportPin;
    private final String pinDocumentPath;
    private final int monitorInterval;
    private final SecureRandom random = new SecureRandom();

    private FleetClient fleetClient = null;
    private CardStatusListener statusListener = null;
    private String currentPin;
    private CardState lastState = null;
    private String lastCardCode = null;
    private Timer monitor = null;

    public PinCardPersonaliser(SectionParams personalisator, SectionParams matrixPrinter, Logger2 logger, File workDir, ISerialPort serialport) {
        this.logger = logger;
        this.config = personalisator;
        this.pinHidden = personalisator.getBooleanOr("HidePin", true);
        this.transportPin = personalisator.getStringOr("TransportPin", "FFFF");
        this.pinDocumentPath = personalisator.getStringOr("PinDocumentFormat", "/pl/com/galnolix/retail/loyalty/fleet/personalisator/pinDocument.xml");
        this.monitorInterval = personalisator.getIntOr("StateMonitorIntervalMs", 1000);
        this.card = CardFactory.createReader(personalisator.getStringOr("ReaderName", ""), logger);
        this.printer = new Printer2(matrixPrinter, logger, serialport);
        this.currentPin = transportPin;
    }

    public void setStatusListener(CardStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Starts polling the reader; the first state is reported as soon as the listener's window
     * shows (a report while the main thread still lays the window out deadlocks Swing).
     */
    public void initStateMonitor() {
        if (monitor == null) {
            monitor = new Timer("pcperso-card-monitor", true);
            monitor.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!(statusListener instanceof Component) || ((Component) statusListener).isShowing()) {
                        checkState();
                    }
                }
            }, 0, monitorInterval);
        }
    }

    /**
     * Reads the reader and the card and reports the state to the listener when it or the card
     * code changed since the last report.
     */
    synchronized void checkState() {
        CardState state;
        String cardCode = "";
        card.reset();
        try {
            cardCode = card.readSerialNumber();
            try {
                card.readData();
                state = CardState.cs_05CardPersonalized;
            } catch (CardException2 ex) {
                if (ex.getCode() != CardErrorCode.ce_09DataBlockNotInitialized) {
                    throw ex;
                }
                state = CardState.cs_04CardFormatted;
            }
        } catch (CardException2 ex) {
            switch (ex.getCode()) {
            case ce_01NoTerminal:
            case ce_02NoTerminalSuchName:
                state = CardState.cs_01NoReader;
                break;
            case ce_03NoCardInserted:
                state = CardState.cs_02NoCardInserted;
                break;
            case ce_10CardCodeNotInitialized:
                state = CardState.cs_03CardWithoutCode;
                break;
            default:
                state = CardState.cs_06Error;
                break;
            }
        } catch (CardResponseException2 ex) {
            state = CardState.cs_06Error;
        }
        if (state != lastState || !cardCode.equals(lastCardCode)) {
            lastState = state;
            lastCardCode = cardCode;
            logger.log(Level.INFO, "Stan karty: " + state + " " + cardCode);
            final CardState reported = state;
            final String message = cardCode;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        try {
                            statusListener.showStatus(reported, message);
                        } catch (CardException2 ex) {
                            logger.log(Level.WARNING, "B\u0142\u0105d podczas pokazywania stanu karty", ex);
                        }
                    }
                }
            });
        }
    }

    // PIN of the session =================================================

    String getCurrentPin() {
        return currentPin;
    }

    String getTransportPin() {
        return transportPin;
    }

    /**
     * The starting text of an entry that has no current value.
     */
    String getEmptyPin() {
        return "";
    }

    /**
     * The session PIN goes back to the transport PIN.
     */
    void resetPin() {
        currentPin = transportPin;
    }

    /**
     * Stores the given PIN as the session PIN that programming writes.
     */
    void formatPin(String pin) {
        currentPin = pin;
    }

    /**
     * A random four digit PIN, which becomes the session PIN.
     */
    String generateRandomPin() {
        String pin = String.format("%04d", random.nextInt(10000));
        currentPin = pin;
        return pin;
    }

    /**
     * Size of the card's data block: the most bytes the serialized card data may take.
     */
    int getPinTriesLeft() {
        return card.getRetryCount();
    }

    // card operations ====================================================

    synchronized String readCardCode() throws CardException2 {
        try {
            return card.readSerialNumber();
        } catch (CardResponseException2 ex) {
            throw cardRefusal(ex);
        }
    }

    /**
     * Writes the card code onto a card that still has no code, after presenting the given PIN.
     */
    synchronized void writeCardCredentials(String pin, String cardCode) throws CardException2 {
        try {
            card.writeData(pinBytes(pin));
            card.verifyPin(cardCode);
            logger.log(Level.INFO, "Zapisano kod karty: " + cardCode);
        } catch (CardResponseException2 ex) {
            throw cardRefusal(ex);
        } finally {
            checkState();
        }
    }

    /**
     * Writes the card data under the old PIN and then changes the PIN to the new one. The data is
     * serialized for the card's code, which parse needs to read it back.
     */
    synchronized void personalizeCard(String oldPin, String newPin, FleetCardData cardData) throws CardException2 {
        try {
            byte[] newPinBytes = pinBytes(newPin);
            card.writeData(pinBytes(oldPin));
            String cardCode = card.readSerialNumber();
            card.updateData(cardData.serialize(cardCode));
            card.writeDataWithKey(pinBytes(oldPin), newPinBytes);
            currentPin = newPin;
            logger.log(Level.INFO, "Spersonalizowano kart\u0119: " + cardCode);
        } catch (CardResponseException2 ex) {
            throw cardRefusal(ex);
        } finally {
            checkState();
        }
    }

    /**
     * Presents the PIN and reads the card data; the PIN becomes the session PIN.
     */
    synchronized FleetCardData verifyPin(String pin) throws CardException2 {
        try {
            card.writeData(pinBytes(pin));
            String cardCode = card.readSerialNumber();
            FleetCardData data = FleetCardData.parse(card.readData(), cardCode);
            currentPin = pin;
            return data;
        } catch (CardException2 ex) {
            throw ex;
        } catch (CardResponseException2 ex) {
            throw cardRefusal(ex);
        } catch (Exception ex) {
            throw new CardException2(CardErrorCode.ce_05CommunicationError, ex);
        }
    }

    /**
     * Presents the PIN, erases the card data and sets the transport PIN back, so the card is a
     * formatted card with its code again.
     */
    synchronized void resetCardPin(String pin) throws CardException2 {
        try {
            card.writeData(pinBytes(pin));
            card.lockCard();
            card.writeDataWithKey(pinBytes(pin), pinBytes(transportPin));
            currentPin = transportPin;
            logger.log(Level.INFO, "Wyczyszczono kart\u0119");
        } catch (CardResponseException2 ex) {
            throw cardRefusal(ex);
        } finally {
            checkState();
        }
    }

    /**
     * The card's refusal (a status word other than success, e.g. 6983 for a PIN blocked after its
     * tries) shown with the card's own text, as a wrong PIN shows its tries left.
     */
    private static CardException2 cardRefusal(final CardResponseException2 ex) {
        return new CardException2(CardErrorCode.ce_05CommunicationError, ex) {
            @Override
            public String getMessage() {
                return ex.getMessage();
            }
        };
    }

    /**
     * The card takes the PIN as two bytes of four hex digits, e.g. "1234" or the transport "FFFF".
     */
    private byte[] pinBytes(String pin) throws CardException2 {
        if (pin.length() != 4 || StringUtils.containsCharsOutside(pin, StringUtils.HEX_CHARS)) {
            throw new CardException2(CardErrorCode.ce_06BadPINFormat);
        }
        return StringUtils.hexToBytes(pin);
    }

    // printing ==============================================================

    /**
     * Prints the PIN document for the card on the matrix printer.
     */
    void askPinConfirmation(FleetCardData cardData, String cardCode, String pin) throws CardException2 {
        try {
            printer.print(PrintFormatLoader.load(pinDocumentPath), new CardValueProvider(cardData, cardCode, pin));
            logger.log(Level.INFO, "Wydrukowano dokument z PIN-em karty " + cardCode);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "B\u0142\u0105d wydruku dokumentu z PIN-em", ex);
            throw new CardException2(CardErrorCode.ce_05CommunicationError, ex);
        }
    }

    /**
     * Service test: prints the PIN document template with empty card data.
     */
    void showPinPrompt() throws CardException2 {
        askPinConfirmation(new FleetCardData(), "", "");
    }

    // fleet server ==========================================================

    /**
     * Cards ordered by clients and not yet given a code.
     */
    ReceiptData[] getFleetItems(String filter) throws CardException2 {
        try {
            ItemsResponse response = getFleetClient().newCardGetList(filter);
            checkResult(response.getResult());
            return response.getItems();
        } catch (FiscaltrustException ex) {
            logger.log(Level.SEVERE, "B\u0142\u0105d pobierania listy kart", ex);
            throw new CardException2(CardErrorCode.ce_05CommunicationError, ex);
        }
    }

    TransactionResponse2 fetchFleetInfo(String cardId) throws CardException2 {
        try {
            TransactionResponse2 response = getFleetClient().newCardGetInfo(cardId);
            checkResult(response.getResult());
            return response;
        } catch (FiscaltrustException | CustomerException ex) {
            logger.log(Level.SEVERE, "B\u0142\u0105d pobierania danych karty " + cardId, ex);
            throw new CardException2(CardErrorCode.ce_05CommunicationError, ex);
        }
    }

    /**
     * Links the ordered card with the code of the card it was written to.
     */
    void updateFleetData(String cardId, String cardCode) throws CardException2 {
        try {
            checkResult(getFleetClient().newCardSetCode(cardId, cardCode).getResult());
            logger.log(Level.INFO, "Powi\u0105zano kart\u0119 " + cardId + " z kodem " + cardCode);
        } catch (FiscaltrustException ex) {
            logger.log(Level.SEVERE, "B\u0142\u0105d zapisu kodu karty " + cardId, ex);
            throw new CardException2(CardErrorCode.ce_05CommunicationError, ex);
        }
    }

    private void checkResult(OperationResult result) throws FiscaltrustException {
        if (result.getCode() != ResultCode2.Ok) {
            throw new FiscaltrustException(result.getMessage());
        }
    }

    /**
     * The client is created on first use, so the program starts without the server.
     */
    private synchronized FleetClient getFleetClient() throws FiscaltrustException {
        if (fleetClient == null) {
            fleetClient = new FleetClient(config, logger);
        }
        return fleetClient;
    }
}
