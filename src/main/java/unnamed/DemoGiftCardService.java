/*
 * Implements CardTerminal2 without contacting any server, for demonstration. activate and recharge
 * only prompt for an amount and echo it back with the current time as every date and random UUID
 * strings as identifiers. getBalance always reports ten with current dates, and confirm does
 * nothing.
 */
package unnamed;

import java.awt.Image;
import java.util.UUID;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DemoGiftCardService implements CardTerminal2 {

    private Image image = null;

    @Override
    public String getName() {
        return "DEMGiftCardsService";
    }

    @Override
    public String getDescription() {
        return "Demo";
    }

    @Override
    public void close() {
    }

    @Override
    public TransactionInfo activate(NumberParser parser, String code, String additional, String uuid) {
        INumber amount = parser.parseNumber("Podaj wartość", 6, false);
        // No validation is done here: the code is returned unchanged and a null amount from the
        // parser is passed on as is.
        return new BasicTransactionInfo(code, amount, DateFactory.now(), DateFactory.now(), DateFactory.now(), this.getName(), UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    @Override
    public TransactionInfo recharge(NumberParser parser, String code, String additional, String uuid) {
        INumber amount = parser.parseNumber("Podaj wartość", 6, false);
        return new BasicTransactionInfo(code, amount, DateFactory.now(), DateFactory.now(), DateFactory.now(), this.getName(), UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    @Override
    public BalanceResult getBalance(NumberParser parser, String code, String additional) {
        return new BalanceResult(code, TNumbersFactory.TEN, DateFactory.now(), DateFactory.now(), null);
    }

    @Override
    public void confirm(TransactionInfo transaction, String additional) {
    }

    @Override
    public Image getImage2() {
        if (image == null) {
            image = new ImageIcon(DemoGiftCardService.class.getResource("/pl/com/galnolix/giftcards/demo/GcDemo.png")).getImage();
        }
        return image;
    }

    @Override
    public boolean isConnected() {
        // Always true, since there is no server to lose.
        return true;
    }

    @Override
    public int getTimeout() {
        return 15;
    }
}
