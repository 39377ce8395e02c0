/*
 * Ties the sixth combo box to the third. When the third has its fourth option selected, the sixth
 * is disabled and reset to its first option; any other choice enables it again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboEnableListener implements ActionListener {

    final CloseSessionEditor owner;
    final SettingsModel model;
    
    ComboEnableListener(final SettingsModel model, final CloseSessionEditor owner)
        {
            this.model = model;
            this.owner = owner;
        }
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
            if( model.comboBoxes[2].getSelectedIndex() == 3 )
                {
                    model.comboBoxes[5].setEnabled(false);
                    model.comboBoxes[5].setSelectedIndex(0);
                }
            else
                model.comboBoxes[5].setEnabled(true);
        }
}
