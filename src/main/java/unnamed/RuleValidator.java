/*
 * Decides whether a rule line can be applied: it needs a unit price, at least one child product
 * and a group index of -1, 0, 1 or 3, where 3 also needs a nonzero unit price. Only the
 * missing-children case logs a message.
 */
package unnamed;

import java.util.logging.Level;

public class RuleValidator
{
    
    static boolean checkRule( ReceiptLine7 line, Logger2 topLogger )
    {
        if (line.getUnitPrice() == null)
        {
            return false;
        }

        if( line.getChildren().size() == 0 )
        {
            topLogger.log( Level.WARNING, "Brak zdefiniowanych towarów dla reguły o id: " + line.getProductRef() );

            return false;
        }
        // Any other group index rejects the rule without logging.
        switch (line.getGroupIndex())
        {
            case -1:                    
            case 0:                     
            case 1:                  
                break;

            case 3:
                if (line.getUnitPrice().isZero())
                {
                    return false;
                }
                break;

            default:
                return false;
        }
        return true;
    }
}
