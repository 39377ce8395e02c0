/*
 * Shows a plain information dialog that sums up an image load, using the counts fixed at
 * construction.
 */
package unnamed;

import javax.swing.JOptionPane;

class LoadResultNotifier implements Runnable {

    /**
     * Number of files that failed to load; any value above zero selects the failure message.
     */
    final int failed;
    final int loaded;

    final ImageLoadTask2 holder;

    LoadResultNotifier(ImageLoadTask2 holder, int failed, int loaded) {
        this.holder = holder;
        this.failed = failed;
        this.loaded = loaded;
    }

    public void run() {
        // raportujemy o wczytaniu obrazków
        if (failed > 0) {
            // The failure message gives failures out of the holder's total file count, for example
            // 2 of 10, and does not use loaded.
            JOptionPane.showMessageDialog(holder.panel, ImageManagerMessages.getInstance().getString("TVImageManager.Nie_udalo_sie_wczytac") + failed +
                    ImageManagerMessages.getInstance().getString("TVImageManager.Z") + holder.files.size() +
                    ImageManagerMessages.getInstance().getString("TVImageManager.Pikow"), ImageManagerMessages.getInstance().getString("TVImageManager.Informacja"), JOptionPane.PLAIN_MESSAGE);
        } else {
            // With no failures, only the loaded count is reported.
            JOptionPane.showMessageDialog(holder.panel, ImageManagerMessages.getInstance().getString("TVImageManager.Wczytano") +
                    loaded + ImageManagerMessages.getInstance().getString("TVImageManager.Plikow"), ImageManagerMessages.getInstance().getString("TVImageManager.Informacja"), JOptionPane.PLAIN_MESSAGE);
        }
    }


}
