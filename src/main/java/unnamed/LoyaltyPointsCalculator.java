/*
 * Runs a card points lookup for one receipt and keeps its outcome. setTimeout triggers
 * calculatePoints3, which fetches the card from the REST client by the receipt data id. It then
 * stores a LoyaltyPointsResult holding the card's discount amount and that amount minus the
 * receipt's max value. getResult returns what the last successful call stored. Client failures are
 * turned into RuleException2 and logged as SEVERE in setTimeout instead of being thrown.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class LoyaltyPointsCalculator implements CardSession2
{

    private final PimRestClient client;
    private PromoSummary result;
    private Logger2 logger;
    private AmadeoLoyaltySystem receiptData;


    LoyaltyPointsCalculator(PimRestClient client, AmadeoLoyaltySystem receiptData,Logger2 logger) {

        this.client = client;
        this.logger = logger;
        this.receiptData = receiptData;
    }


    @Override
    public void setTimeout(long ms)
    {
        try
        {
            // The calculation runs on this call, not at construction. A failure leaves result as
            // it was, so getResult stays null until one call succeeds.
            result = calculatePoints3();
        }
        catch (RuleException2 ex)
        {
            String warning = String.format("Błąd. \"%s\"", ex.getMessage());
            logger.log(Level.SEVERE, warning , ex);
        }
    }

    private PromoSummary calculatePoints3() throws RuleException2
    {
        logger.log(Level.FINER, "-> calculatePoints()");

        try
        {
           LoyaltyCard3 customer = client.getCardInfo(receiptData.getId());

           INumber points = receiptData.getMaxValue();
           INumber balance = customer.getDiscountAmount();

           // Example: a balance of 120 and a max value of 20 give base 120 and change 100.
           LoyaltyPointsResult result = new LoyaltyPointsResult(this, balance, balance.subtract(points));

           logger.log(Level.FINER, "<- calculatePoints()");

           return result;

        }
        catch (AppRuntimeException | HttpStatusException | LoyaltyException ex)
        {
            ex.printStackTrace();
            logger.log(Level.WARNING, ex.getMessage(), ex);
            // Only the message is carried over into the RuleException2; setTimeout then logs it
            // with the SEVERE level.
            throw new RuleException2(ex.getMessage());
        }
    }

    @Override
    public PromoSummary getResult()
    {
        return result;
    }

    @Override
    public boolean isDone()
    {
        return false;
    }

    @Override
    public void close()
    {

    }
}
