/*
 * Renders one receipt line as a row: the line number on the left, the name with quantity, an
 * asterisk and unit price in the middle, and the line value on the right in a larger bold font.
 * Every font size is multiplied by the configured font scale, and the row's preferred size comes
 * from the width and height passed in.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ReceiptLinePanel extends JPanel {

    private ReceiptLine line;
    /**
     * Sizes are truncated to int: a scale of 1.25 gives 18 for the 15-point fonts and 25 for the
     * 20-point one.
     */
    Font regularFont = new Font("Calibri", Font.PLAIN, (int) (15 * AppConfig.getScaleFont()));
    Font boldFont = new Font("Calibri", Font.BOLD, (int) (15 * AppConfig.getScaleFont()));
    Font largeBoldFont = new Font("Calibri", Font.BOLD, (int) (20 * AppConfig.getScaleFont()));

    ReceiptLinePanel(ReceiptLine line, int w, int h, int lineNo) {
       
        this.line = line;
        this.setLayout(new BorderLayout());
        // Even rows are fully transparent; odd rows get a semi-transparent white stripe, except
        // when the transparency scale is 0, which keeps every row clear.
        if (lineNo % 2 == 0) {
            this.setBackground(new Color(255, 255, 255, 0));
        } else if (AppConfig.getScaleTransparency() == 0) {
            this.setBackground(new Color(255, 255, 255, 0));

        } else {
            this.setBackground(new Color(255, 255, 255, 150));
        }
        JPanel nameValuePanel = new JPanel(new GridLayout(1, 2));
        nameValuePanel.setBackground(new Color(255, 255, 255, 0));
        JPanel priceQuantityPanel = new JPanel(new GridLayout(1, 3));
        priceQuantityPanel.setBackground(new Color(255, 255, 255, 0));
        JLabel numberLabel = new JLabel(" " +
                Integer.toString(lineNo), SwingConstants.RIGHT);
        numberLabel.setFont(regularFont);
        // The number column takes 7.5% of the row width and the value column 20%: for w = 800 that
        // is 60 and 160 pixels.
        numberLabel.setPreferredSize(new Dimension((int) (w * 0.075), h));
        JLabel nameLabel = new JLabel("   " +
                this.line.getName(), SwingConstants.LEFT);
        nameLabel.setFont(boldFont);
        String quantity = "";
        // A non-empty pack count replaces the quantity; otherwise whole quantities show without
        // decimals, e.g. 3, and fractional ones with three, e.g. 1.250. Returned lines show a
        // negative quantity because getQuantity negates.
        if (this.line.getPackCount().length() > 0) {
            quantity = this.line.getPackCount();
        } else if (this.line.getQuantity().isIntegral()) {
            quantity = this.line.getQuantity().toStringFormatted("0");
        } else {
            quantity = this.line.getQuantity().toStringFormatted("0.000");
        }
        JLabel quantityLabel = new JLabel(quantity, SwingConstants.CENTER);
        quantityLabel.setFont(regularFont);

        JLabel xLabel = new JLabel("*", SwingConstants.CENTER);
        xLabel.setFont(regularFont);

        JLabel priceLabel = new JLabel(this.line.getPrice().toStringFormatted("0.00"), SwingConstants.CENTER);
        priceLabel.setFont(regularFont);

        JLabel valueLabel = new JLabel(this.line.getValue().toStringFormatted("0.00 "), SwingConstants.RIGHT);
        valueLabel.setFont(largeBoldFont);
        valueLabel.setPreferredSize(new Dimension((int) (w * 0.2), h));

        nameValuePanel.add(nameLabel);
        priceQuantityPanel.add(quantityLabel);
        priceQuantityPanel.add(xLabel);
        priceQuantityPanel.add(priceLabel);
        nameValuePanel.add(priceQuantityPanel);

        this.add(numberLabel, BorderLayout.LINE_START);
        this.add(nameValuePanel, BorderLayout.CENTER);
        this.add(valueLabel, BorderLayout.LINE_END);
        // The row is 8 pixels narrower than the width given.
        this.setPreferredSize(new Dimension(w - 8, h));
    }
}
