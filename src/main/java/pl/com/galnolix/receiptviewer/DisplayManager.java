/*
 * Builds the full-screen customer display and holds the slideshow state it shares with a
 * background SlideshowRunnable. show() sizes an undecorated frame to the configured screen bounds,
 * adds the receipt-side panels as server listeners and starts the slideshow last. The show methods
 * swap the file list, reset slideIndex and raise advanceRequested so the slideshow stops waiting
 * and plays the new list, falling back from barcode to receipt to idle images when a list is
 * empty.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DisplayManager {

    JFrame frame = null;
    JLabel imageLabel = null;
    ReceiptListener panel = null;
    private SummaryFrame summaryFrame = null;
    /**
     * Next file to show; written by the slideshow thread and by the synchronized show methods.
     */
    int slideIndex;
    File[] files = new File[]{};
    private volatile boolean advanceRequested = false;

    DisplayManager() {
        files = AppConfig.getBackgroundIdleFiles();
        slideIndex = 0;
    }

    public void show() {
        frame = new JFrame();
        frame.setUndecorated(true);
        frame.addWindowListener(new CloseWindowAdapter(this));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.setTitle("Ekran klienta v. " + AppConfig.getVersion());
        frame.setSize(new Dimension(
                (int) AppConfig.getScreenBounds().getWidth(),
                (int) AppConfig.getScreenBounds().getHeight()));
        frame.setLocation((int) AppConfig.getScreenBounds().getX(),
                (int) AppConfig.getScreenBounds().getY());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        imageLabel = new JLabel();
        // The label fills the frame, so the slideshow's icon on it is painted behind the panel
        // added at LINE_END.
        frame.setContentPane(imageLabel);
        frame.setLayout(new BorderLayout());
        frame.setVisible(true);
        frame.setBackground(new Color(255, 255, 255));

        // ScaleReceipt is tenths of the frame width: 5 gives a 960-pixel panel on a 1920-pixel
        // frame, and 10 or more is capped just below 1.
        float w = AppConfig.getScaleReceipt() / 10.0f;
        if (w >= 1) {
            w = 0.99999f;
        }
        if (AppConfig.getDisplayMode() == DisplayMode.POSITION) {
            panel = new CurrentItemPanel(frame.getWidth(), frame.getHeight());
            frame.add((JPanel) panel, BorderLayout.LINE_END);
            AppConfig.getServer().addListener(panel);
        } else {
            panel = new ReceiptPanel((int) (frame.getWidth() * w), frame.getHeight());
            frame.add((JPanel) panel, BorderLayout.LINE_END);
            AppConfig.getServer().addListener(panel);
            // Half the screen size, offset by a quarter each way, which centres it: 1920x1080
            // gives 960x540 at (480, 270) from the screen origin.
            summaryFrame = new SummaryFrame(
                    (int) (AppConfig.getScreenBounds().getWidth() / 2),
                    (int) (AppConfig.getScreenBounds().getHeight() / 2));
            summaryFrame.setLocation(
                    (int) (AppConfig.getScreenBounds().getX() + AppConfig.getScreenBounds().getWidth() / 4),
                    (int) (AppConfig.getScreenBounds().getY() + AppConfig.getScreenBounds().getHeight() / 4));
            AppConfig.getServer().addListener(summaryFrame);
        }
        refresh();
        // Started after panel is assigned because the slideshow waits for a non-null panel before
        // the first image.
        new Thread(new SlideshowRunnable(this)).start();
    }

    public void refresh() {
        frame.validate();
        frame.repaint();
    }

    public synchronized void showIdleBackgrounds() {
        if (AppConfig.getBackgroundIdleFiles().length == 0) {
            return;
        }
        files = AppConfig.getBackgroundIdleFiles();
        slideIndex = 0;
        setAdvanceRequested(true);
    }

    public synchronized void showReceiptBackgrounds() {
        if (AppConfig.getBackgroundReceiptFiles().length == 0) {
            showIdleBackgrounds();
            return;
        }
        files = AppConfig.getBackgroundReceiptFiles();
        slideIndex = 0;
        setAdvanceRequested(true);
    }

    public synchronized void showBarcodeBackground(String barcode, boolean fallbackToReceipt) {
        if (AppConfig.getBackgroundBarcodeFiles().length == 0) {
            // brak grafik z kodami
            if (fallbackToReceipt) {
                showReceiptBackgrounds();
            }
            return;
        }
        // szukamy obrazka, ktorego nazwa bez rozszerzenia rowna sie kodowi
        File[] barcodeFiles = AppConfig.getBackgroundBarcodeFiles();
        File foundFile = null;
        for (File file : barcodeFiles) {
            // Only the last extension is stripped, so "5901234.png" matches "5901234" and
            // "a.b.jpg" compares as "a.b"; the first match wins.
            if (file.getName().replaceFirst("[.][^.]+$", "").equals(barcode)) {
                foundFile = file;
                break;
            }
        }
        if (foundFile != null) {
            files = new File[]{foundFile};
            slideIndex = 0;
            setAdvanceRequested(true);
            return;
        }
        // An unmatched code without fallback leaves the current list playing.
        if (fallbackToReceipt) {
            showReceiptBackgrounds();
        }
    }

    final synchronized void setAdvanceRequested(boolean advanceRequested) {
        this.advanceRequested = advanceRequested;
    }

    final synchronized boolean isAdvanceRequested() {
        return advanceRequested;
    }
}
