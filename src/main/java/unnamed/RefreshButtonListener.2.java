package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {
    final MainWindow window;
    
    RefreshButtonListener(MainWindow window) {
        this.window = window;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.window.refresh();
        this.window.refreshButton.setEnabled(true);
    }
}
