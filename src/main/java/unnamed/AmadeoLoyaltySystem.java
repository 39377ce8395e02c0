/*
 * Adapts a currency record, a promo repository and a loyalty account to the loyalty-card contract
 * defined by the base class and PromoOptions. The identity comes from the card's name, the
 * description from the account owner's id, and the maximum value from the account's points. Each
 * of these getters falls back to an empty string or zero when its source is null. The owner view
 * is fetched live from the repository by card code. The remaining overrides return fixed answers,
 * and the customer photo request always fails.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AmadeoLoyaltySystem extends BaseLoyaltyCard implements PromoOptions {
    private CurrencyRecord card;
    private PromoRepository client;
    private LoyaltyCard3 account;

    public AmadeoLoyaltySystem(CurrencyRecord card, PromoRepository client, LoyaltyCard3 account) {
        this.card = card;
        this.client = client;
        this.account = account;
    }

    @Override
    public String getId() {
        if (card == null) {
            return "";
        }
        return card.getName();
    }

    @Override
    public String getDescription() {
        // Like the other getters, this checks for a null account.
        if (account == null) {
            return "";
        }
        return account.getOwner().getId();
    }

    @Override
    public INumber getMaxValue() {
        if (account == null) {
            return TNumbersFactory.ZERO;
        }
        // Points become the library number type; together with the ZERO branch above, this getter
        // never returns null.
        return  TNumbersFactory.createNumber(account.getPoints());
    }

    @Override
    public RefreshableView getOwner() throws RuleException2 {
        // With no card there is no code to look up, so the repository is not called and an empty
        // cursor built from zero field accessors is returned.
        if (card == null) {
            return DataUtils.asCursor(new FieldAccessor[0]);
        }
        try {
            return client.getAccount(card.getCode());
        } catch (Exception ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getLabel() {
        return "PIM AMADEO REST";
    }

    @Override
    public ImageHolder getReply(AwaitableProgress status) throws RuleException2 {
        throw new RuleException2("System lojalnościowy PIM AMADEO REST nie obsługuje zdjęcia klienta");
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public AmountSummary3 getResult() {
        return null;
    }

    @Override
    public boolean isSaved() {
        return false;
    }

    @Override
    public LoyaltyProgram getProgram() {
        return LoyaltyProgram.Default;
    }
}
