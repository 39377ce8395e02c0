/*
 * Combo box with three period choices held in two parallel arrays, labels for display and
 * RangeType values for lookup, matched by index. It fills itself and selects index 1 (TODAY). It
 * then attaches a listener that reloads the owner report on every selection.
 */
package unnamed;

import javax.swing.JComboBox;

class PeriodComboBox2 extends JComboBox
{
    private RangeType[] periods = new RangeType[] { RangeType.BY_DATE, RangeType.TODAY, RangeType.YESTERDAY };
    private String[] periodLabels = new String[] { "Wg dat", "Dzisiaj", "Wczoraj" };
    final LoyaltyRuleReport owner;

    PeriodComboBox2( LoyaltyRuleReport owner1 )
    {
        super();
        this.owner = owner1;
        populateItems();
        // The listener is added after populateItems, so the initial addItem and setSelectedIndex
        // calls do not trigger a reload during construction.
        addActionListener( new PeriodSelectListener( this, owner1 ) );
    }

    public void populateItems()
    {
        String[] items = this.periodLabels;
        int itemCount = items.length;

        for ( int itemIndex = 0; itemIndex < itemCount; ++itemIndex )
        {
            String item = items[itemIndex];
            super.addItem( item );
        }

        setSelectedIndex( 1 );
    }

    public RangeType getSelectedPeriod()
    {
        // The selected index maps straight into periods, so both arrays must keep the same order
        // and length.
        return this.periods[getSelectedIndex()];
    }
}
