/*
 * Computes loyalty points from a sale document and card settings, and keeps the result for later
 * retrieval. setTimeout runs the calculation and stores its outcome, so getResult must be called
 * afterwards; getResult throws when the settings are read-only or no result was stored.
 * Loyalty-only documents take their figures from PimLoyaltyCard.calculateRewardPoints, while other
 * documents earn points from the document total divided by a factor.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsRecalculator implements CardSession2 {

    private final PimLoyaltySystem context;
    private final SaleDocument card;
    private final CardInfo2 settings;

    /**
     * Stays null until a calculation succeeds; a failed calculation leaves the previous value in
     * place.
     */
    private PromoSummary result;


    PointsRecalculator(PimLoyaltySystem context, SaleDocument card, CardInfo2 settings) {

        this.context = context;
        this.card = card;
        this.settings = settings;
    }

    @Override
    public void setTimeout(long waitTime) throws DiscountException3, PresentException {
            
        try {

            // A RuleException2 is logged at SEVERE and not rethrown, while DiscountException3 and
            // PresentException reach the caller.
            result = calculatePoints2();

        } catch (RuleException2 e) {

            String reason = String.format("B\u0142\u0105d. \"%s\"", e.getMessage());
            context.logger.log(Level.SEVERE, reason, e);
        }
    }

    //obliczenie punktów dla karty klienta
    private PromoSummary calculatePoints2() throws RuleException2, DiscountException3, PresentException {

        context.logger.log(Level.FINER, "-> calculatePoints()");

        PointsResult2 calculatedPoints;

        CalendarDate currentDate = DateFactory.now();

        // Rejects a card that is inactive, or one where the current date is on or after
        // settings.date.
        if (!settings.active || currentDate.compareDates(settings.date) >= 0) {
            
            throw new RuleException2("B\u0142\u0105d podczas obliczania punkt\u00f3w. Karta nieaktywna lub " +
            		                    "utraci\u0142a wa\u017cno\u015b\u0107.");
        }

        INumber balanceAmount = TNumbersFactory.createNumber(settings.cardSubindex + settings.balance - settings.minAmount);
        
        INumber pointFactor = TNumbersFactory.createNumber(settings.maxAmount);// współczynnik pre-mnożnik punktów

        if (card.isLoyaltyOnly()) {
                
            INumber[] values = PimLoyaltyCard.calculateRewardPoints(card, settings, balanceAmount, this.context.logger);
            
            // For loyalty-only documents the result's base is the balance less values[0], and its
            // total value is values[0] negated. For example, balance 500 and values[0] 120 give
            // base 380 and total -120.
            INumber pointsCredit = balanceAmount.subtract(values[0]);
            INumber pointsUsed = values[0].negate();
            
            calculatedPoints = new PointsResult2(this, pointsCredit, pointsUsed);
            
            this.context.logger.log(Level.FINER, "<- calculatePoints()");
            return calculatedPoints;
        }
        
        
        // The total is scaled by 100 and divided by maxAmount into whole points, rounded down. For
        // example, a total of 12.34 with a factor of 50 gives 1234 / 50 = 24.68, so 24 points;
        // read-only settings credit 0.
        INumber priceAmount = card.getTotalValue().multiply(TNumbersFactory.HUNDRED);
      
        INumber pointsCredit;
        
        if(settings.readOnly) {
            
            pointsCredit = TNumbersFactory.ZERO;
        } else {
            
            pointsCredit = priceAmount.divide(pointFactor, 0, NumberRoundingMode.DOWN);
        }
        
        INumber newBalance = balanceAmount.add(pointsCredit);
        
        // Here the base is the new balance, and the total value is the points credited.
        calculatedPoints = new PointsResult2(this, newBalance, pointsCredit);
        
        this.context.logger.log(Level.FINER, "<- calculatePoints()");
        return calculatedPoints;
    }

    @Override
    public PromoSummary getResult() throws RuleException2 {
        
        // podliczenie w trybie offline nie jest wykonywane
        if(settings.readOnly) {
            
            // This check comes before the null check, so read-only settings always fail here, even
            // after a successful setTimeout.
            throw new RuleException2("Brak po\u0142\u0105czenia z serwerem lojalno\u015bciowym. " +
            		"Transakcja zosta\u0142a zapisana i b\u0119dzie wys\u0142ana automatycznie p\u00f3\u017aniej.");
        }
        
        // Reached when getResult is called before setTimeout, or after a calculation failure that
        // was only logged.
        if(result == null) {
            
            throw new RuleException2("Brak informacji o przyznanych punktach. Prawdopodobnie " +
                                        "karta klienta jest nieaktywna.");
        }
        
        return result;
    }

    @Override
    public boolean isDone() {
        
        return false;
    }

    @Override
    public void close() {
    }
}
