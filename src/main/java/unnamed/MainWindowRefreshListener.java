/*
 * Action listener that refreshes the main window and then turns its refresh button back on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindowRefreshListener implements ActionListener {
    final MainAppFrame window;
    
    MainWindowRefreshListener(MainAppFrame window) {
        this.window = window;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.window.refresh();
        // Runs only after refresh returns, so if refresh throws, the button keeps its current
        // state.
        this.window.refreshButton.setEnabled(true);
    }
}
