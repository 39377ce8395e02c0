/*
 * Forwards the format-path browse button's click to the panel, which opens a directory chooser and
 * writes the chosen path into the path field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatPathBrowseListener implements ActionListener {

    FormatPathBrowseListener(FiscaltrustSettingsPanel panel, LocalConfigDialog frame) {
        super();
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
		panel.browseFormatPath();
    }
    
	final LocalConfigDialog frame;
	final FiscaltrustSettingsPanel panel;
}
