/*
 * Presents one loyalty service response as a card. Description, id, maximum value and offers come
 * from the wrapped LoyaltyResponse2. Visibility, locking, saving, reply, result and owner return
 * fixed values.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Dane karty lojalnościowej ProfitCard
 * 
 */
class ProfitCardLoyalty extends BaseLoyaltyCard {

    private final LoyaltyResponse2 data;

    ProfitCardLoyalty(LoyaltyResponse2 data) {
        this.data = data;
    }

    @Override
    public String getLabel() {
        return "ProfitCard";
    }

    @Override
    public String getDescription() {
        return data.getAlias();
    }

    @Override
    public String getId() {
        return data.getTableName();
    }

    @Override
    public ImageHolder getReply(AwaitableProgress progress) {
        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public INumber getMaxValue() {
        return data.getCardBalance();
    }

    @Override
    public CardRule[] getOffers() {
        // Builds zero to two message blocks: the error first, then the marketing message, each
        // added only when its text is non-null.
        ArrayList values = new ArrayList();
        
        if(data.getError() != null) {
            values.add(new MessageBlock(false, true, false, data.getError()));
        }

        if(data.getMarketingMessage() != null) {
            values.add(new MessageBlock(true, true, true, data.getMarketingMessage()));
        }

        return (CardRule[]) values.toArray(new CardRule[values.size()]);
    }

    @Override
    public RefreshableView getOwner() {
        // pusty kursor
        return DataUtils.asCursor(new FieldAccessor[] {});
    }

    @Override
    public boolean isSaved() {
        return false;
    }

    @Override
    public AmountSummary3 getResult() {
        return null;
    }

    @Override
    public LoyaltyProgram getProgram() {
        return LoyaltyProgram.ProfitCard;
    }

}
