/*
 * Opens the cashier picker as a dialog from the arrow button and, once the picker reports ready,
 * writes a summary into the panel's count field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectCashiersListener implements ActionListener
{
    final FrozenReceiptsFilterPanel owner;

    SelectCashiersListener(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.buttonFactory.showTabDialog(owner.cashierPicker, true);
        // When every item is picked, the field shows the all-cashiers label. Otherwise it shows
        // the selected label plus the count; for example, 3 of 8 picked gives that label followed
        // by 3.
        if(owner.cashierPicker.isReady())
            if(owner.cashierPicker.getSelectedCount() == owner.cashierPicker.getItemCount())
                owner.selectedCountField.setText(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszystkie2"));
            else
                owner.selectedCountField.setText((new StringBuilder()).append(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wybrano")).append(owner.cashierPicker.getSelectedCount()).toString());
    }
}
