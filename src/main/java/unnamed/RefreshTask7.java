package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Removes the images selected in the list from the panel's image store on its own thread, takes
 * each removed name off the list and then disables the buttons that need a selection.
 */
class RefreshTask7 implements Runnable {

    final ImageManagerPanel panel;

    RefreshTask7(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void run() {
        List selected = panel.imageList.getSelectedValuesList();
        if (selected.isEmpty()) {
            return;
        }
        panel.setBusy(true);
        try {
            for (Object item : selected) {
                String name = (String) item;
                panel.imageSource.remove(name);
                SwingUtilities.invokeLater(new RemoveListItem(this, name));
            }
            panel.imageSource.sync();
        } finally {
            panel.setBusy(false);
        }
        SwingUtilities.invokeLater(new UpdateButtonsTask(this));
    }
}
