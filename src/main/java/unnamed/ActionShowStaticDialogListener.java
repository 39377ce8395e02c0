/*
 * Action listener that starts ServiceDocumentExport.exportDocuments, a static call that makes no
 * use of the stored frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionShowStaticDialogListener implements ActionListener{
    final MainAppFrame frame;

    ActionShowStaticDialogListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        ServiceDocumentExport.exportDocuments();
    }
}
