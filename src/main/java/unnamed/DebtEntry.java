/*
 * Holds one tax group's running totals on a non-fiscal receipt: the gross sum, its net value
 * rounded to two decimals, and the remainder between them, with a VAT rate set from the group.
 * Entries sort taxed groups first by falling rate, and exempt groups last.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class DebtEntry implements Comparable
{
    final NonFiscalReceipt valueList;
    
    private VatRate5 rate;
    TaxGroup taxGroup;
    INumber sum;
    INumber rounded;
    INumber remainder;
    
    /**
     * The net argument is stored as rounded as given, not computed from the rate.
     */
    public DebtEntry(final NonFiscalReceipt valueList, final TaxGroup taxGroup, final INumber sum, final INumber net, final INumber remainder) {
        this.valueList = valueList;
        this.rate = VatRateFactory.createRate();
        this.taxGroup = taxGroup;
        this.sum = sum;
        this.rounded = net;
        this.remainder = remainder;
        try {
            this.rate.setRate(this.taxGroup.getRate());
            this.rate.setTaxFree(this.taxGroup.isExempt());
        }
        catch (VatRateException ex) {
            ex.printStackTrace();
        }
    }
    
    private void addAmount(final INumber amount) {
        this.sum = this.sum.add(amount);
        this.rounded = this.rate.toNet(this.sum).round(2);
        // Keeps sum equal to rounded plus remainder: if toNet of 123.00 rounds to 100.00,
        // remainder becomes 23.00.
        this.remainder = this.sum.subtract(this.rounded);
    }
    
    // Tax-free groups go last, the others by rate, highest first
    public int compare(final DebtEntry another) {
        if (this.taxGroup.isExempt() && another.taxGroup.isExempt()) {
            return 0;
        }
        if (this.taxGroup.isExempt()) {
            return 1;
        }
        if (another.taxGroup.isExempt()) {
            return -1;
        }
        // Swapped operands give falling rate order, so a rate of 23 sorts before 8.
        return another.taxGroup.getRate().compareTo(this.taxGroup.getRate());
    }
    
    @Override
    public int compareTo(final Object another) {
        return this.compare((DebtEntry)another);
    }
}
