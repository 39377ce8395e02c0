/*
 * Card terminal that does no card work. Activation, recharge, balance and confirmation each throw
 * ResponseException with the bundle's unsupported-function text, while the name, description and
 * status methods answer without error. isConnected reports true and close does nothing, so a
 * caller that checks the connection first reaches the operations and gets that exception message,
 * not a connection failure.
 */
package unnamed;

import java.awt.Image;

/** Zastępcza usługa kart podarunkowych, używana gdy brak serwisu.
 */
class SpoofGiftCardService implements CardTerminal2 {

    @Override
    public String getName() {
        return "Spoof";
    }

    @Override
    public String getDescription() {
        return GiftCardMessages.getInstance().getString("TGiftCardsServiceSpoof.brak_serwisu");
    }

    @Override
    public TransactionInfo activate(NumberParser parser, String cardNumber, String terminal, String transactionInfo) throws ResponseException {
        throw new ResponseException(
                GiftCardMessages.getInstance().getString("TGiftCardsServiceSpoof.Funkcja_nieobslugiwana"));
    }

    @Override
    public TransactionInfo recharge(NumberParser parser, String cardNumber, String amount, String tillNumber) throws ResponseException {
        throw new ResponseException(
                GiftCardMessages.getInstance().getString("TGiftCardsServiceSpoof.Funkcja_nieobslugiwana"));
    }

    @Override
    public BalanceResult getBalance(NumberParser parser, String cardNumber, String primaryNumber) throws ResponseException {
        throw new ResponseException(
                GiftCardMessages.getInstance().getString("TGiftCardsServiceSpoof.Funkcja_nieobslugiwana"));

    }

    @Override
    public void confirm(TransactionInfo transactionNumber, String documentNumber) throws ResponseException {
        throw new ResponseException(
                GiftCardMessages.getInstance().getString("TGiftCardsServiceSpoof.Funkcja_nieobslugiwana"));
    }

    @Override
    public Image getImage2() {
        return null;
    }

    @Override
    public boolean isConnected() {
        // Reports connected even though nothing is opened, so connection checks pass.
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public int getTimeout() {
        // A fixed value; nothing in this class waits on it.
        return 18;
    }
}
