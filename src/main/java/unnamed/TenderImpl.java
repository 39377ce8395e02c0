/*
 * Immutable Tender created through ModelFactory.createTender. The constructor works out the tender
 * name, change due and tender amount from the type and the no-sale flag instead of storing them as
 * given. The amount, approval, reference, type and no-sale flag are kept unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TenderImpl implements Tender
{
    private final INumber amount;
    private final boolean approved;
    private final INumber changeDue;
    private final INumber tenderAmount;
    private final String reference;
    private final String tenderName;
    private final TenderType3 tenderType;
    private final boolean noSale;


    TenderImpl(INumber amount, boolean approved, INumber tenderAmount, String reference, TenderType3 tenderType, boolean noSale)
    {
        this.amount = amount;
        this.approved = approved;
        this.reference = reference;
        this.tenderType = tenderType;
        this.noSale = noSale;
        
        // Only Cash is named "Cash". Every other type, including EBTCash, gets "EPSEFT", and so
        // does a null type.
        tenderName = (this.tenderType == TenderType3.Cash) ? "Cash" : "EPSEFT";
        
        // A no-sale zeroes both tender amount and change due whatever the type. This branch also
        // skips the switch, so a null type does not throw here.
        if (noSale)
        {
            changeDue = TNumbersFactory.ZERO;
            this.tenderAmount = TNumbersFactory.ZERO;
        }
        else
            switch (tenderType)
            {
                case Cash:
                case EBTCash:
                case EBTFoodStamp:
                case GiftCard:
                case Misc:
                    this.tenderAmount = tenderAmount;
                    changeDue = TNumbersFactory.ZERO;
                    break;
                // For card tenders the given tender amount is dropped. Example: Debit with
                // tenderAmount 20 gives getTenderAmount zero, while Cash with 20 keeps 20.
                case Credit:
                case Debit:
                    this.tenderAmount = TNumbersFactory.ZERO;
                    changeDue = TNumbersFactory.ZERO;
                    break;
                default:
                    this.tenderAmount = tenderAmount;
                    changeDue = TNumbersFactory.ZERO;
            }
    }    

    
    @Override
    public final INumber getAmount()
    {
        return amount;
    }


    @Override
    public final boolean isApproved()
    {
        return approved;
    }


    @Override
    public final INumber getChangeDue()
    {
        return changeDue;
    }


    @Override
    public final INumber getTenderAmount()
    {
        return tenderAmount;
    }


    @Override
    public final String getReference()
    {
        return reference;
    }


    @Override
    public final String getTenderName()
    {
        return tenderName;
    }


    @Override
    public final TenderType3 getTenderType()
    {
        return tenderType;
    }


    @Override
    public final boolean isNoSale()
    {
        return noSale;
    }    
    
}
