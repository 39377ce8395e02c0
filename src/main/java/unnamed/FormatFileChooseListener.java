/*
 * Lets the user pick a label format file for a PrinterSettingsTab, starting from its current path.
 * A null result changes nothing; otherwise the tab keeps the chosen file's absolute path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FormatFileChooseListener implements ActionListener {

    final LocalConfigDialog context;
    final ConfigStore5 config;
    final PrinterSettingsTab owner;

    FormatFileChooseListener(PrinterSettingsTab owner, LocalConfigDialog context, ConfigStore5 config) {
        this.owner = owner;
        this.context = context;
        this.config = config;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        KksFileChooser fileChooser = new KksFileChooser();
        File fNew = fileChooser.choose(this.owner.labelFormatFile, this.owner.dialog);
        if (fNew != null) {
            this.owner.labelFormatFile = fNew.getAbsolutePath();
            // The path is stored before this try, so an exception from the config read sets the
            // new path but skips updating the file-name label.
            try {
                File fOld = new File(this.config.getStringOr("LabelPrinter", "FormatFileName", ""));
                this.owner.labelFileNameLabel.setText(fNew.getName());
            } catch (Exception fOld) {
            }
        }
    }
}
