/*
 * Shows a borderless, always-on-top summary window over the customer display, with a caption, an
 * optional discount row and the amount due. It starts hidden; each receiptChanged call queues a
 * SummaryUpdater on the Swing event thread, which fills the labels and decides whether the window
 * is visible, using lastTotal to carry the previous amount due between updates.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SummaryFrame extends JFrame implements ReceiptListener {

    /**
     * Reference to this frame, used by SummaryUpdater to show or hide it.
     */
    final SummaryFrame self;
    JLabel discountLabel;
    JLabel totalLabel;
    INumber lastTotal = TNumbersFactory.ZERO;
    Font smallFont = new Font("Calibri", Font.PLAIN, (int) (20 * AppConfig.getScaleFont()));
    Font largeFont = new Font("Calibri", Font.BOLD, (int) (30 * AppConfig.getScaleFont()));

    SummaryFrame(int w, int h) {
        self = this;
        this.setUndecorated(true);
        this.setAlwaysOnTop(true);
        this.setSize(new Dimension(w, h));
        this.setBackground(new Color(255, 255, 255, 0));
        JPanel base = new JPanel(new BorderLayout());
        base.setBackground(new Color(255, 255, 255, 0));
        JPanel top = new JPanel(new BorderLayout());
        // Paddings are fractions of the window size: a 960x540 window gets 27 px top and bottom
        // and 48 px at the sides, and the grid below gets 96 px at the sides.
        top.setBorder(BorderFactory.createEmptyBorder(h / 20, w / 20, h / 20, w / 20));
        JLabel captionLabel = new JLabel(Messages.forLanguage(AppConfig.getLanguage()).get("TReceiptViewerUISummary.Podsumowanie"), JLabel.CENTER);
        captionLabel.setFont(largeFont);
        top.add(captionLabel);
        top.setBackground(new Color(255, 255, 255));
        JPanel framePanel;
        if (AppConfig.isShowDiscount()) {
            framePanel = new JPanel(new GridLayout(2, 2));
        } else {
            framePanel = new JPanel(new GridLayout(1, 2));
        }
        framePanel.setBorder(BorderFactory.createEmptyBorder(h / 20, w / 10, h / 20, w / 10));
        JLabel discountText = new JLabel(Messages.forLanguage(AppConfig.getLanguage()).get("TReceiptViewerUISummary.RABAT"), JLabel.RIGHT);
        discountText.setFont(smallFont);
        // Created even when the discount row is not shown, so updates can always set its text.
        discountLabel = new JLabel("0.00", JLabel.RIGHT);
        discountLabel.setFont(largeFont);
        if (AppConfig.isShowDiscount()) {
            framePanel.add(discountText);
            framePanel.add(discountLabel);
        }
        // Alpha is 30 per transparency step, capped at 255: 8 gives 240, 9 or 10 give 255, and 0
        // makes the grid clear.
        int alpha = 30 * AppConfig.getScaleTransparency();
        if (alpha> 255) alpha=255;
        framePanel.setBackground(new Color(255, 255, 255, alpha));
        JLabel totalText = new JLabel(Messages.forLanguage(AppConfig.getLanguage()).get("TReceiptViewerUISummary.DO_ZAPLATY"), JLabel.RIGHT);
        totalText.setFont(smallFont);
        totalLabel = new JLabel("0.00", JLabel.RIGHT);
        totalLabel.setFont(largeFont);
        framePanel.add(totalText);
        framePanel.add(totalLabel);
        base.add(top, BorderLayout.PAGE_START);
        base.add(framePanel, BorderLayout.CENTER);
        this.add(base);
        this.setVisible(false);
    }

    @Override
    public void receiptChanged(Receipt2 ri) {
        // Queued because Swing components must be changed on the event dispatch thread.
        EventQueue.invokeLater(new SummaryUpdater(this, ri));
    }
}
