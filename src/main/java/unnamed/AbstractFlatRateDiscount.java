/*
 * Applies percentage discounts to receipt lines through a ReceiptEditor3: each eligible line gets
 * the rate mapped to its key by addDiscount, or else the positive rate of the whole-receipt
 * selection, or else zero. setSelection stores that selection and empties the per-key map when it
 * is NONE or zero; a VALUE selection is instead written as the receipt total. applyDiscount walks
 * every line, while applyDiscounts walks only the given indices. Fixed or selected lines get no
 * line discount from either method.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Base class for transactions that apply flat rate discounts.
 */
public abstract class AbstractFlatRateDiscount implements Transaction2 {

    private NumericRule discount = null;
    private final HashMap itemRates = new HashMap();
    private final Logger2 logger;

    public AbstractFlatRateDiscount( Logger2 logger ) {
        this.logger = logger;
        // Starts as NONE with zero so isLocked and the apply methods work before any selection is
        // set.
        discount = RuleFactory.createNumberValue( DiscountMode.NONE, TNumbersFactory.ZERO );
    }

    @Override
    public final void applyDiscount( ReceiptEditor3 editor ) throws DiscountException3, RuleException2 {
        if ( discount != null ) {
            for ( int i = 0; i < editor.size(); i++ ) {
                try {
                    INumber rate = TNumbersFactory.ZERO;
                    // Current line discount, read so an unchanged rate is not rewritten.
                    NumericRule government = editor.getLineDiscount( i );
                    // fixed or selected lines skip the rest of the iteration, including the total update
                    if ( editor.isLineFixed( i ) || editor.isLineSelected( i ) )
                        continue;
                    NumericRule selection = (NumericRule) itemRates.get( editor.getLineKey( i ) );
                    // A line whose key maps to a rate of 5 gets 5 even if the receipt selection is
                    // a rate of 10; a key mapped to a non-RATE rule falls through to the
                    // selection.
                    if ( selection != null && selection.getType() == DiscountMode.RATE )
                        rate = selection.getNumber();
                    else if ( discount.getType() == DiscountMode.RATE && discount.getNumber().isPositive() )
                        rate = discount.getNumber();
                    NumericRule value = RuleFactory.createNumberValue( DiscountMode.RATE, rate );
                    // Writes only when the line lacks a rate or has a different one; a line
                    // already at rate 10 with a target of 10 is left alone.
                    if ( government.getType() != DiscountMode.RATE || government.getNumber().compareTo( rate ) != 0 ) {
                        editor.setLineDiscount( i, value );
                    }
                } catch ( RuleException2 ex ) {
                    logger.log( Level.SEVERE, ex.getMessage(), ex );
                }
                // For a VALUE selection the same total is set again after each processed line;
                // with no lines it is never set.
                if ( discount.getType() == DiscountMode.VALUE )
                    editor.setTotal( discount.getNumber() );
            }
        }
    }

    @Override
    public final void applyDiscounts( ReceiptEditor3 editor, int [] indices ) throws DiscountException3, RuleException2 {
        if ( discount != null ) {
            for ( int i = 0; i < indices.length; i++ ) {
                try {
                    INumber rate = TNumbersFactory.ZERO;
                    if ( !editor.isLineFixed( indices [ i ] ) ) {
                        if ( !editor.isLineSelected( indices [ i ] ) ) {
                            NumericRule selection = (NumericRule) itemRates.get( editor.getLineKey( indices [ i ] ) );
                            if ( selection != null && selection.getType() == DiscountMode.RATE )
                                rate = selection.getNumber();
                            else if ( discount.getType() == DiscountMode.RATE && discount.getNumber().isPositive() )
                                rate = discount.getNumber();
                            NumericRule value = RuleFactory.createNumberValue( DiscountMode.RATE, rate );
                            // Unlike applyDiscount, the rate is written even when it equals the
                            // line's current discount.
                            editor.setLineDiscount( indices [ i ], value );
                        }
                    }
                } catch ( RuleException2 ex ) {
                    logger.log( Level.SEVERE, ex.getMessage(), ex );
                }
            }
        }
        // Outside the loop, so a VALUE selection sets the total once, even for an empty index
        // array.
        if ( discount.getType() == DiscountMode.VALUE )
            editor.setTotal( discount.getNumber() );
    }

    @Override
    public final void setSelection( NumericRule rule ) {
        discount = rule;
        if ( rule.getType() == DiscountMode.NONE || rule.getNumber().isZero() )
            itemRates.clear();
    }

    @Override
    public final NumericRule getSelection() {
        return discount;
    }

    @Override
    public final void addDiscount( String key, NumericRule rate, DiscountKind type ) {
        itemRates.put( key, rate );
    }

    @Override
    public final boolean isPending() {
        // Always reports pending.
        return true;
    }

    @Override
    public final boolean isLocked() {
        if ( !discount.getNumber().isZero() )
            return true;
        return false;
    }

}
