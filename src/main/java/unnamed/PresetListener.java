/*
 * Applies one row of the editor's preset values to the settings combo boxes. Rows covered by the
 * preset get the preset's option index and are locked; rows beyond it are unlocked. Afterwards row
 * 5 is reopened for presets 1 to 3, and row 6 for every preset.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PresetListener implements ActionListener {

    final CloseSessionEditor owner;
    
    int presetIndex;
    
    PresetListener(final CloseSessionEditor owner, final int presetIndex)
        {
            this.owner = owner;
            this.presetIndex = presetIndex;
        }
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
            for( int i = 0; i < owner.settingsModel.rowCount; i++ )
                {
                    // Example: a preset of length 4 sets and disables rows 0 to 3 and enables rows
                    // 4 onward.
                    if( i < owner.presetValues[presetIndex].length )
                        {
                            ((JComboBox)owner.settingsModel.getComponentAt(i,1)).setSelectedIndex(owner.presetValues[presetIndex][i]);
                            ((JComboBox)owner.settingsModel.getComponentAt(i,1)).setEnabled(false);
                        }
                    else
                        {
                            ((JComboBox)owner.settingsModel.getComponentAt(i,1)).setEnabled(true);
                        }
                }
            
            if( presetIndex == 1 || presetIndex == 2 || presetIndex == 3 )
                ((JComboBox)owner.settingsModel.getComponentAt(5,1)).setEnabled(true);
            
            ((JComboBox)owner.settingsModel.getComponentAt(6,1)).setEnabled(true);
            owner.table.repaint();
        }
}
