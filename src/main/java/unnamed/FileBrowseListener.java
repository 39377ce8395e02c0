/*
 * Handles the browse button of a FileParamPanel. For the two working-directory parameter names
 * checked here, it first shows an information message. It then opens a file chooser when the
 * parameter is a file, and a directory chooser otherwise. A chosen path is written into the
 * panel's text field, and cancelling leaves the field as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class FileBrowseListener implements ActionListener {

    final FileParamPanel owner;

    FileBrowseListener(FileParamPanel aThis) {
        owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        //ostrzeżenie o specyfice obsługi wejścia inwentaryzatora 8300:
        if ((owner.param.getShortName().equalsIgnoreCase("CPL8300AG_WorkingDir")) || owner.param.getShortName().equalsIgnoreCase("CipherLab8300WorkingDir")) {                                //$NON-NLS-1$ //$NON-NLS-2$
            JOptionPane.showMessageDialog(owner.getParent(), MessagesBundle2.getInstance().getString("TVEStringFilePath.W_nowo_zdefiniowanym_katalogu_inwentaryzatora_nalezy_umiescic_odpowiednie_sterowniki") //$NON-NLS-1$
                    , "", JOptionPane.INFORMATION_MESSAGE);                                         //$NON-NLS-1$
        }

        if (owner.param.isFile()) {
            //wybór pliku
            JFileChooser jfcDlg = FileChoosers.createOpenChooser(owner.pathField.getText().replaceAll(owner.param.getFileName(), ""), owner.param.getFileName());                                          //$NON-NLS-1$
            int retval = jfcDlg.showOpenDialog(owner);

            if (retval == JFileChooser.APPROVE_OPTION) {
                owner.pathField.setText(jfcDlg.getSelectedFile().getPath());
            }
        } else {
            //wybór katalogu
            JFileChooser jfcDlg = FileChoosers.createDirectoryChooser(owner.pathField.getText());
            int retval = jfcDlg.showOpenDialog(owner);

            if (retval == JFileChooser.APPROVE_OPTION) {

                owner.pathField.setText(jfcDlg.getSelectedFile().getPath());

            }
        }
    }
}
