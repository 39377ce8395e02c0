/*
 * Card terminal for a gift-card server: each operation collects input through the passed
 * NumberParser, calls the shared client and turns its replies into transaction or balance results.
 * The constructor reads connection and behaviour settings with fallbacks and builds the client
 * once, so every later call reuses it. Server status errors and communication errors are both
 * rethrown as ResponseException, carrying either the server's message or a prefixed transport
 * message.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GiftPlusCardService implements CardTerminal2 {
    
    /**
     * Card image, loaded by getImage2 on first use and cached.
     */
    private Image image = null;
    
    private final SectionParams settings;
    final Logger2 translations;
    
    final GiftPlusClient client;
    
    /**
     * When true, activate, recharge and getBalance require a PIN before contacting the server.
     */
    final boolean usePin;
    final boolean useKeyboard;
    final String shopId;

    GiftPlusCardService(final SectionParams settings, Logger2 logger, String shopId) throws ResponseException {
        this.settings = settings;
        translations = LoggerFactory.createChildLogger("GFP", logger);
        
        final String hostAddress = this.settings.getStringOr("HostAddress", "http://giftplus.pl/apiExt/");
        final String secureKey = this.settings.getStringOr("SecureKey", "0");
        this.usePin = this.settings.getBooleanOr("UsePIN", true);
        // Settings hold seconds; multiplying by 1000 turns the fallback of 15 into 15000.
        final int connectTimeout = this.settings.getIntOr("ConnectionTimeout", 15) * 1000;
        final int readTimeout = this.settings.getIntOr("ReadTimeout", 45) * 1000;
        this.useKeyboard = this.settings.getBooleanOr("UseKeyboard", true);
        this.shopId = shopId;
        
        Logger2 clientLogger = LoggerFactory.createChildLogger("GFP", logger);
        try {
            client = new GiftPlusClient(
                    hostAddress,
                    secureKey,
                    connectTimeout,
                    readTimeout,
                    clientLogger);
        } catch (CardServiceException e) {
            // A client construction failure makes the service unusable, so it is reported from the
            // constructor with the cause kept.
            throw new ResponseException(
                    "GiftPlus (karty): nie można zainicjować komunikacji z serwerem.", e);
        }
        
        
        
    }

    @Override
    public String getName() {
        return "GFPGiftCardsService";
    }

    @Override
    public String getDescription() {
        return "GiftPlus";
    }

    @Override
    public void close() {
        
    }
    
    /**
     * Activates a card with an amount entered by the operator and returns the balance and dates
     * reported by the server.
     */
    @Override
    public TransactionInfo activate(
            NumberParser numberParser, String cardNr, String userName, String recNr)
            throws ResponseException {
        
        try {
            
            INumber pin = null;
            INumber value = null;
            
            // pobranie PINu
            if(usePin) {
                pin = numberParser.parseNumber("Podaj PIN", 4, true);
            }
            // A null from parseNumber while usePin is set stops the operation before any request
            // is made.
            if(pin == null && usePin) {
                throw new ResponseException("Nie podano PINu.");
            }
            
            // pobranie kwoty doładowania
            value = numberParser.parseNumber("Podaj wartość", 6, false);
            
            // nie podano kwoty
            if (value == null || value.isZero()) {
                throw new ResponseException("Nie podano wartości.");
            }
            
            // The PIN is formatted with pattern 0 and the amount with 0.00; without usePin the PIN
            // stays null and the client leaves it out of both the form and the signature.
            GiftPlusResponse response = client.activate(
                    cardNr, 
                    pin != null ? pin.toStringFormatted("0") : null, 
                    value.toStringFormatted("0.00"), 
                    shopId, 
                    recNr, 
                    userName);
            
            // The service name is stored in the result next to the server's transaction number,
            // which is converted to text.
            final String gftNr = getName();
            return new BasicTransactionInfo(
                    cardNr,
                    response.saldo,
                    DateFactory.now(),
                    response.activDate,
                    response.utilDate,
                    gftNr,
                    Integer.toString(response.transNr),
                    recNr
            );
            
        } catch (GiftPlusStatusException ex) {
            throw new ResponseException(ex.getMessage(), ex);
        } catch (CardServiceException ex) {
            throw new ResponseException(
                    "Problem z komunikacją podczas transakcji." + ex.getMessage(), ex);
        }
    }

    /**
     * Same input steps and error handling as activate, but calls the recharge operation.
     */
    @Override
    public TransactionInfo recharge(NumberParser numberParser, String cardNr, String userName, String recNr) throws ResponseException {
        
        try {
            INumber pin = null;
            INumber value = null;
            
            // pobranie PINu
            if(usePin) {
                pin = numberParser.parseNumber("Podaj PIN", 4, true);
            }
            if(pin == null && usePin) {
                throw new ResponseException("Nie podano PINu.");
            }
            
            // pobranie kwoty doładowania
            value = numberParser.parseNumber("Podaj wartość", 6, false);
            
            // nie podano kwoty
            if (value == null || value.isZero()) {
                throw new ResponseException("Nie podano wartości.");
            }
            
            GiftPlusResponse response = client.recharge(
                    cardNr, 
                    pin != null ? pin.toStringFormatted("0") : null, 
                    value.toStringFormatted("0.00"), 
                    shopId, 
                    recNr, 
                    userName);
            
            final String gftNr = getName();
            // Unlike activate, the amount in the result is the entered value rather than
            // response.saldo.
            return new BasicTransactionInfo(
                    cardNr,
                    TNumbersFactory.createNumber(value),
                    DateFactory.now(),
                    response.activDate,
                    response.utilDate,
                    gftNr,
                    Integer.toString(response.transNr),
                    recNr);
            
        } catch (GiftPlusStatusException ex) {
            throw new ResponseException(ex.getMessage(), ex);
        } catch (CardServiceException ex) {
            throw new ResponseException(
                    "Problem z komunikacją podczas transakcji." + ex.getMessage(), ex);
        }
    }

    /**
     * Reads balance and validity dates; only a PIN is asked for, and the final null leaves the
     * last BalanceResult field empty.
     */
    @Override
    public BalanceResult getBalance(
            NumberParser numberParser, String cardNr, String userName)
            throws ResponseException {
        
        try {
            INumber pin = null;
            
            // pobranie PINu
            if(usePin) {
                pin = numberParser.parseNumber("Podaj PIN", 4, true);
            }
            if(pin == null && usePin) {
                throw new ResponseException("Nie podano PINu.");
            }
            
            GiftPlusResponse response = client.getCardDetails(
                    cardNr, 
                    pin != null ? pin.toStringFormatted("0") : null);
            
            return new BalanceResult(
                    cardNr,
                    response.saldo,
                    response.activDate,
                    response.utilDate,
                    null);
            
        } catch (CardServiceException ex) {
            // Here and in confirm the cause is not attached; only its text is kept.
            throw new ResponseException(ex.toString());
        } catch (GiftPlusStatusException ex) {
            throw new ResponseException(ex.getMessage());
        }
    }

    /**
     * Calls the server's cancelTransaction operation, passing info.getDescription() as the
     * transaction number.
     */
    @Override
    public void confirm(TransactionInfo info, String name) throws ResponseException {
        try {
            client.cancelTransaction(info.getDescription());
        } catch (CardServiceException ex) {
            throw new ResponseException(ex.toString());
        } catch (GiftPlusStatusException ex) {
            throw new ResponseException(ex.toString());
        }
    }

    @Override
    public Image getImage2() {
        if(image == null){
            image = new ImageIcon(GiftPlusCardService.class.getResource("/pl/com/galnolix/giftcards/giftplus/GcGiftPlus.png")).getImage();
        }
        return image;
    }

    @Override
    public boolean isConnected() {
        // Returns the UseKeyboard setting; no connection is checked.
        return useKeyboard;
    }

    @Override
    public int getTimeout() {
        return 18;
    }

}
