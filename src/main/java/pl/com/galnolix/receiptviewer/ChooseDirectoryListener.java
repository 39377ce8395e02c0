package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//==============================================================================
class ChooseDirectoryListener implements ActionListener {
//==============================================================================

    final SettingsWindow owner;

//==============================================================================
    ChooseDirectoryListener(SettingsWindow owner) {
//==============================================================================
        this.owner = owner;
    }

//==============================================================================
    public void actionPerformed(ActionEvent e) {
//==============================================================================
        owner.chooseDirectory(owner.idleDirField);
    }
}
