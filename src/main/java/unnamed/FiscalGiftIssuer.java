/*
 * Applies fiscal gift rules to a receipt by matching receipt lines against gift definitions and
 * pricing each match against the card's loyalty points. issueGifts walks every receipt line
 * against every gift. A gift without children matches every line, with no lock check. A gift with
 * children matches only unlocked lines whose primary value equals one child's product. issueGift
 * rounds the line quantity, checks the price margin and the points, and may change the line's
 * price and quantity through the editor. It then appends a discount rule to actionRules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FiscalGiftIssuer
{
    public static LoyaltyGiftResult issueGifts( ReceiptEditor3 receiptEditor, ArrayList loyaltyGifts, ArrayList actionRules, Value2 loyaltyProgramId, Logger2 logger ) throws DiscountException3, RuleException2, PresentException {

        boolean anyGiftIssued = false;
        LoyaltyGiftResult giftResult = LoyaltyGiftResult.BRAK_NIE_ZAAKCEPTOWANY_PREZENT;
        
        for( int lineNo = 0; lineNo < receiptEditor.getLineCount(); lineNo++ ) {
            for(ReceiptLine7 gift : (ArrayList<ReceiptLine7>)loyaltyGifts){
                if( gift.getChildren().size() == 0){
                    // The result is overwritten on each match, so the caller sees only the outcome
                    // of the last gift issued.
                    giftResult = issueGift(receiptEditor, actionRules, lineNo, gift, loyaltyProgramId, logger);
                    anyGiftIssued = true;
                } else {
                    for( ProductLine4 giftItem : (ArrayList<ProductLine4>)gift.getChildren() ){
                        try {
                            if( !receiptEditor.isLineLocked( lineNo ) && receiptEditor.getPrimaryValue( lineNo).compareTo( giftItem.getProduct() ) == 0 ) {
                                giftResult = issueGift( receiptEditor, actionRules, lineNo, gift, loyaltyProgramId, logger );
                                anyGiftIssued = true;
                            }
                        } catch ( DataException ex ) {
                            // A line that cannot be read has its stack trace printed, and the loop
                            // goes on with the next child product.
                            ex.printStackTrace(); 
                        }
                    }
                }   
            }
        }
        
        // Żaden produkt z paragonu nie pasuje do reguły fiskalnego wydania prezentu
        if( !anyGiftIssued && receiptEditor.getLineCount() != 0 ) {
            throw new PresentException( LoyaltyMessages2.getInstance().getString( "TDefaultLoyaltyFunctions.Wybrany_produkt_nie_znajduje_sie_na_liscie_produktow_dostepny_dla_reguly_fiskalnego_wydania_prezentu" ) );
        }

        // An empty receipt skips both loops and the exception, so the default
        // BRAK_NIE_ZAAKCEPTOWANY_PREZENT is returned.
        return giftResult;
    }
    
    private static LoyaltyGiftResult issueGift( ReceiptEditor3 receiptEditor, ArrayList actionRules, int lineNo, ReceiptLine7 gift, Value2 loyaltyProgramId, Logger2 logger ) throws DiscountException3, RuleException2, PresentException {
        // Only a gift with index 1 may take the top-up path when the card has too few points.
        boolean addedAction = gift.getIndex() == 1 ? true : false;
        INumber quantity = TNumbersFactory.createNumber( receiptEditor.getLineQuantity( lineNo ) );
        LoyaltyGiftResult giftResult = LoyaltyGiftResult.BRAK_NIE_ZAAKCEPTOWANY_PREZENT;
        // A fractional quantity below 1 rounds up, so 0.4 becomes 1, while anything larger rounds
        // down, so 2.7 becomes 2. The rounded value is written to the line only on some later
        // paths.
        if( !receiptEditor.getLineQuantity( lineNo ).isIntegral() ) {
            if( quantity.compareTo( TNumbersFactory.ONE) == -1 ) {
                quantity = TNumbersFactory.createNumber( quantity.round( 0, NumberRoundingMode.UP ) );
            } else {
                quantity = TNumbersFactory.createNumber( quantity.round( 0, NumberRoundingMode.DOWN ) );
            }
            giftResult = LoyaltyGiftResult.ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO;
        }
        INumber giftPrice = gift.getQuantityValue();
        if( giftPrice.isZero() || giftPrice.isNegative() ) {
            giftPrice = TNumbersFactory.createNumber( "0.01" );
        }
        // linePrice becomes the line's price minus the gift price, for example 10.00 - 0.01 =
        // 9.99. If the result is not above zero, such as 5.00 - 5.00, the call throws and quotes
        // the configured gift value to two decimals.
        INumber linePrice = receiptEditor.getLinePrice( lineNo );
        linePrice = linePrice.subtract( giftPrice );
        if (linePrice.compareTo( TNumbersFactory.ZERO ) != 1) {
            throw new PresentException(  LoyaltyMessages2.getInstance().getString( "TDefaultLoyaltyFunctions.Jako_prezent_moze_zostac_wybrany_produkt_o_cenie_wyszej_badz_rownej" ) + gift.getQuantityValue().toStringFormattedNoTrailingZeros( 2 ) );
        }
        
        boolean valid = false;
        INumber quantityPoints = null;
        // When the receipt notes are empty the whole points check is skipped. valid then stays
        // false, and the method changes no price and adds no rule.
        if( receiptEditor.getNotes().length() > 0 ) {
            INumber val = gift.getUnitPrice();
            INumber points = receiptEditor.getPoints();
            // pointsProgram uses the rate rounded up and is itself left unrounded. quantityPoints
            // is the full cost rounded up: with linePrice 9.99, rate 10 and quantity 2, 199.8
            // becomes 200 points.
            INumber pointsProgram = linePrice.multiply( val.round( 0, NumberRoundingMode.UP ) );
            quantityPoints = linePrice.multiply( val );
            quantityPoints = quantityPoints.multiply( quantity );
            quantityPoints = quantityPoints.round( 0, NumberRoundingMode.UP );
            if( points.compareTo( quantityPoints ) == -1 ) {

                if( addedAction ) {
                    // dopłata do reguły jeśli jest zdefiniowana 
                    INumber pricePresent = gift.getLineTotal();
                    // Top-up needs the line price to be strictly above the gift's line total, and
                    // the card to hold at least rate times that total.
                    if( receiptEditor.getLinePrice( lineNo ).compareTo(pricePresent) < 1 ) {
                        throw new PresentException( "Dopłata do jednej sztuki jest niemożliwa, cena detaliczna prezentu jest niższa od ceny pozwalającej na dopłate." );
                    }
                    INumber pointsNeeded = val.multiply( pricePresent );
                    if( points.compareTo( pointsNeeded ) < 0 ) {
                        throw new PresentException( "Na karcie jest zbyt mało punktów lojalnościowych do dokonania dopłaty." );
                    }
                    
                    if( quantity.compareTo( TNumbersFactory.ONE ) != 0 ) {
                        throw new PresentException( "Dopłata do fiskalnego wydania prezentu możliwa jest tylko wtedy gdy prezent wydawany jest w ilości równej 1." );
                    }
                    // policz dopłatę
                    giftPrice = val.multiply( receiptEditor.getLinePrice( lineNo ) ).subtract( points).divide( val, 2, NumberRoundingMode.HALF_DOWN);  
                    if( giftPrice.compareTo( receiptEditor.getLinePrice( lineNo ) ) >= 0 ) {
                        throw new PresentException( "Cena prezentu fiskalnego jest nieprawidłowa." );
                    }
                    quantityPoints =  TNumbersFactory.createNumber(receiptEditor.getLinePrice( lineNo ).subtract( giftPrice ).multiply( val ));
                    if( giftResult == LoyaltyGiftResult.ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO ) {
                      // Quantity is known to be 1 here, so only a rounded quantity needs writing
                      // back.
                      receiptEditor.setLineQuantity( lineNo, quantity );
                      giftResult = LoyaltyGiftResult.ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE_I_ZAOKRAGLONO;
                    } else
                    {
                      giftResult = LoyaltyGiftResult.ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE;                    
                    }
                    valid = true;

                    // end of dopłata reguła
                    
                } else {
                    // Nie skorzystano z fiskalnego wydania prezentu - zastosuj regułę obniżki
                    if( points.compareTo( pointsProgram ) < 0 ) {
                        // The warning quotes the cost of the whole rounded quantity, while the
                        // check uses the cost of one piece.
                        logger.log( Level.WARNING, "Prezent fiskalny " + receiptEditor.getLineName(lineNo) + " wymaga " + quantityPoints.toString() + " punktów lojalnościowych. Na karcie jest zbyt mało punktów lojalnościowych" );  
                        throw new PresentException( "Na karcie kliencia jest niewystarczająca ilość do wydania tego prezentu." );
                    }
                    // Lowers the quantity to what the points cover: with 250 points and linePrice
                    // 9.99 at rate 10, one piece costs 100 points, so 2 pieces cost 200. This
                    // replaces any rounded quantity.
                    INumber points2 = linePrice.multiply( val );    
                    points2 = points2.round( 0, NumberRoundingMode.UP );
                    INumber result2 = points.divide( points2, 0, NumberRoundingMode.DOWN );
                    receiptEditor.setLineQuantity( lineNo, result2 );
                    quantityPoints = points2.multiply( result2 );
                    giftResult = giftResult == LoyaltyGiftResult.ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO ? LoyaltyGiftResult.ILOSC_NIE_CALKOWITA_ZAOKRAGLONO_LUB_OBNIZONO : LoyaltyGiftResult.ILOSC_CALKOWITA_PROGRAM_JA_OBNIZYL;
                    valid = true;
                }
            } else {
                // With enough points the gift is accepted as is; a rounded quantity is written
                // back, and its rounding result is kept.
                valid = true;
                if( giftResult == LoyaltyGiftResult.BRAK_NIE_ZAAKCEPTOWANY_PREZENT ) {
                    giftResult = LoyaltyGiftResult.BRAK_ZAAKCEPTOWANY_PREZENT;
                } else if( giftResult == LoyaltyGiftResult.ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO ) {
                    receiptEditor.setLineQuantity( lineNo, quantity );
                }
            }
        }

        if( valid ) {
            // Ustaw nową cenę jednostkową produktu
            receiptEditor.setLinePrice( lineNo, giftPrice );

            // The rule carries the points used, rounded and negated, so 200 points become -200
            // against the gift's product.
            actionRules.add( RuleFactory2.createDiscountRule( gift.getProductRef(), quantityPoints.round( 0 ).negate(), RuleType.Regula_FiskalneWydaniePrezentu, loyaltyProgramId ) );
        }
        
        return giftResult;
    }
}
