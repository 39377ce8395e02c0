/*
 * Handles the HZC panel's Close button. For each row it takes the combo's selected index, stores
 * the option at that same position as the parameter's comment, and then closes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class HzcSaveListener implements ActionListener {
    final HzcParamsPanel owner;

    HzcSaveListener(HzcParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < owner.tableModel.rowCount; i++) {
            ParamSpec param = owner.tableModel.getParam(i);
            int index = ((JComboBox) owner.tableModel.getEditorAt(i, 1)).getSelectedIndex();
            param.setComment(param.getOptions()[index]);
        }
        try {
            owner.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
