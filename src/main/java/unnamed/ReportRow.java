/*
 * Holds the data of one row of a LoyaltyRuleReport: an id, a name, a type, a description, a
 * quantity and an INumber amount. Only quantity and amount can change after construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportRow
{
    private INumber amount;
    private int id;
    private int quantity;
    private String name;
    private String description;
    private String type;
    final LoyaltyRuleReport owner;

    public ReportRow( LoyaltyRuleReport owner1, int descId, String productName, String tmpType, String tmpDescription,
            int tmpQuantity, INumber tmpAmount )
    {
        this.owner = owner1;
        // The zero default is overwritten by the constructor's last line, so passing a null
        // tmpAmount leaves amount null.
        this.amount = TNumbersFactory.ZERO;
        this.name = productName;
        this.id = descId;
        this.type = tmpType;
        this.quantity = tmpQuantity;
        this.description = tmpDescription;
        this.amount = tmpAmount;
    }

    public int getId()
    {
        return this.id;
    }

    public String getType()
    {
        return this.type;
    }

    public int getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity( int tmpQuantity )
    {
        this.quantity = tmpQuantity;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public INumber getAmount()
    {
        return this.amount;
    }

    public void setAmount( INumber tmpAmount )
    {
        this.amount = tmpAmount;
    }
}
