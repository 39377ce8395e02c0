package pl.com.galnolix.receiptviewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//==============================================================================
class ViewportChangeListener implements ChangeListener {
//==============================================================================
    
    final ReceiptPanel panel;

//==============================================================================
    ViewportChangeListener(ReceiptPanel panel) {
//==============================================================================
        this.panel = panel;
    }

//==============================================================================
    @Override
    public void stateChanged(ChangeEvent e) {
//==============================================================================
        AppConfig.getDisplayManager().refresh();
    }
}
