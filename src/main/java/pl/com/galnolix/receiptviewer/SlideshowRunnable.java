/*
 * Cycles background images on the display frame on its own thread, reading DisplayManager's files,
 * slideIndex and advance flag directly. Each image is loaded from disk, scaled to the frame size
 * and set as the label icon, then held for the configured seconds or until a show method raises
 * the advance flag.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Image;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import unnamed.StringUtils;

class SlideshowRunnable implements Runnable {

    final DisplayManager manager;

    public SlideshowRunnable(DisplayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // With no files at start it only sets a white background and the thread ends.
            if (manager.files.length == 0) {
                manager.imageLabel.setBackground(new Color(255, 255, 255));
            } else {
                manager.slideIndex = 0;
                while (true) {
                    try {

                        // Spins until the display has assigned its panel.
                        while (manager.panel == null) {
                            continue;
                        }
                        System.out.println("Ładowanie obrazu " + manager.files[manager.slideIndex].getName());
                        Image image = ImageUtils.scaleImage(
                                ImageIO.read(manager.files[manager.slideIndex]),
                                manager.frame.getWidth(),
                                manager.frame.getHeight());

                        manager.imageLabel.setIcon(new ImageIcon(image));

                        manager.refresh();
                        // Indices wrap: with three files the order is 0, 1, 2, 0.
                        if (manager.slideIndex < (manager.files.length - 1)) {
                            ++manager.slideIndex;
                        } else {
                            manager.slideIndex = 0;
                        }
                        long startTicks = new Date().getTime();
                        manager.setAdvanceRequested(false);
                        // BackgroundTimeout is in seconds; 10 waits up to 10000 ms, checking every
                        // 10 ms. The flag is cleared just before, so only a later request cuts the
                        // wait short.
                        while (new Date().getTime() - startTicks < AppConfig.getBackgroundTimeout() * 1000
                                && !manager.isAdvanceRequested()) {
                            StringUtils.sleep(10);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A file that fails to load is skipped by moving to the next index modulo
                        // the list length.
                        manager.slideIndex = (manager.slideIndex + 1) % manager.files.length;
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
