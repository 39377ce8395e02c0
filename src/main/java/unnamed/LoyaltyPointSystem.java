/*
 * Loyalty Point variant of PcLoyaltyCustomer that changes only the label, the program value and
 * the photo request, which always throws.
 */
package unnamed;

/**
 * System lojalnościowy Loyalty Point.
 *
 */
public class LoyaltyPointSystem extends PcLoyaltyCustomer {

    public LoyaltyPointSystem(PCLoyaltyService service,
            PromoRepository factory, CurrencyRecord card, String name) {
        super(service, factory, card, name);
    }

    @Override
    public String getLabel() {
        return "System lojalnościowy Loyalty Point";
    }

    @Override
    public ImageHolder getReply(AwaitableProgress progress) throws RuleException2 {
        // A photo is never available here; every call throws with a message saying so.
        throw new RuleException2("System lojalnościowy Loyalty Point nie obsługuje zdjęcia klienta");
    }

    @Override
    public LoyaltyProgram getProgram() {
        return LoyaltyProgram.LoyaltyPoint;
    }
}
