package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Takes the format chosen in the combo as the selected format, then enables the tab of that format
 * and the document export options that go with it.
 */
class FormatComboListener implements ActionListener {

    /**
     * Formats in the order of the combo's options; option 1 is the PC-Market 7 format with
     * separate documents for each register.
     */
    private static final DataFormat[] COMBO_FORMATS = {
        DataFormat.NONE, DataFormat.PCM72_PREMIUM_MULTIPOS, DataFormat.PCM72_ONLINE, DataFormat.POS3, DataFormat.EUROPOSSM
    };

    final DeParamsEditorPanel owner;

    FormatComboListener(DeParamsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = ((JComboBox) e.getSource()).getSelectedIndex();
        if (index < 0 || index >= COMBO_FORMATS.length) {
            return;
        }
        owner.selectedFormat = COMBO_FORMATS[index];
        owner.selectTabsForFormat(owner.selectedFormat);
        owner.refreshDocumentExportState();
    }
}
