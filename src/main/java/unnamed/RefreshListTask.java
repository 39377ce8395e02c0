package unnamed;

import javax.swing.DefaultListModel;

/**
 * Rebuilds the image list from imageSource and disables the buttons that act on a selection.
 */
class RefreshListTask implements Runnable {

    final ImageLoadTask2 holder;

    RefreshListTask(ImageLoadTask2 holder) {
        this.holder = holder;
    }

    public void run() {
        // czyścimy zawartość
        DefaultListModel listModel = (DefaultListModel) holder.panel.imageList.getModel();
        // Removing everything clears the selection, so the buttons that depend on it are turned
        // off below.
        listModel.removeAllElements();
        // blokujemy przyciski, bo nie grzebiemy w liście
        // jak jest readonly, to OK zawsze włączony
        if (!holder.panel.readOnly) {
            // In read-only mode OK stays enabled and is not touched here.
            holder.panel.okButton.setEnabled(false);
        }
        holder.panel.removeButton.setEnabled(false);
        if (holder.panel.showGroups) {
            holder.panel.changeNameButton.setEnabled(false);
        }

        // dodajemy elementy do listy
        String[] imageNames = (String[]) holder.panel.imageSource.keys();
        // A null array of names leaves the list empty.
        if (imageNames != null) {
            for (int i = 0; i < imageNames.length; i++) {
                listModel.addElement(imageNames[i]);
            }
        }
    }
}
