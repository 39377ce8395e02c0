package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Reads the chosen image files into the panel's image store on its own thread. Each file is stored
 * under its (shortened) file name; files that are not readable images are counted as failed. The
 * Stop button clears the panel's busy flag, which ends the loop after the current file.
 */
class ImageLoadTask2 implements Runnable {

    final ImageManagerPanel panel;
    final List<File> files;

    ImageLoadTask2(ImageManagerPanel panel, List<File> files) {
        this.panel = panel;
        this.files = files;
    }

    public void run() {
        int loaded = 0;
        int failed = 0;
        panel.setBusy(true);
        panel.setProgressVisible(true);
        try {
            for (int i = 0; i < files.size() && panel.isBusy(); i++) {
                File file = files.get(i);
                panel.updateProgress(i * 100 / files.size(), file.getName());
                try {
                    BufferedImage image = ImageIO.read(file);
                    if (image == null) {
                        // no reader for this format
                        failed++;
                        continue;
                    }
                    String name = panel.truncateName(file.getName());
                    // forced, so a file of the same name replaces the stored image
                    panel.imageSource.fetch(image, name, true);
                    loaded++;
                    SwingUtilities.invokeLater(new AddListItem(this, name));
                } catch (IOException ex) {
                    failed++;
                }
            }
            panel.imageSource.sync();
            panel.updateProgress(100, "");
        } finally {
            panel.setProgressVisible(false);
            panel.setBusy(false);
        }
        // The list is rebuilt from the store, so replaced names are not listed twice.
        SwingUtilities.invokeLater(new RefreshListTask(this));
        SwingUtilities.invokeLater(new LoadResultNotifier(this, failed, loaded));
    }
}
