/*
 * Keeps the database-name label in step with the engine chosen in the combo box. Oracle SID and
 * Oracle TNSNames each get their own caption from the message bundle, and every other engine gets
 * the generic database-name caption.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Zmienia etykietę nazwy bazy po zmianie typu silnika.
 */
class EngineSelectionListener implements ActionListener {

    final DbEngineConfigPanel owner;

    EngineSelectionListener(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // getSelected maps the displayed label back to the enum constant that the switch tests.
        switch (owner.engineCombo.getSelected()) {
            case ORACLE_SID:
                owner.dbNameLabel.setText(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.SID"));
                break;
            case ORACLE_TNS_NAMES:
                owner.dbNameLabel.setText(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Service_Name"));
                break;

            default:
                owner.dbNameLabel.setText(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Nazwa_bazy"));
        }
    }
}
