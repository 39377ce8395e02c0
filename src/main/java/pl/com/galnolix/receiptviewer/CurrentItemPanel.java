/*
 * A panel that shows two centred labels, a large one over a smaller one, on a white background
 * whose opacity comes from the configured transparency factor. Receipt change notifications are
 * not handled on the calling thread: each one is queued to the Swing event thread inside a
 * ShowReceiptRunnable. The two build methods turn a receipt line into the HTML or plain text those
 * labels can show. The panel keeps its own visibility flag for isVisible, apart from Swing's own
 * visibility state.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//==============================================================================
public class CurrentItemPanel extends JPanel implements ReceiptListener {
//==============================================================================
    
    CurrentItemPanel self;
    
    /**
     * Two-row grid. Row 0 holds topLabel pinned to its bottom edge and row 1 holds bottomLabel
     * pinned to its top edge, so the two texts sit on either side of the 10-pixel gap.
     */
    private JPanel gridPanel;
    JLabel topLabel;
    JLabel bottomLabel;
    Font bigFont;
    Font smallFont;
    int width;
    int height;
    /**
     * Returned by isVisible in place of Swing's own state. It starts false, and setVisible does
     * not change it, so code that shows or hides this panel has to update both.
     */
    boolean visible;
    /**
     * Last amount held by this panel, starting at zero.
     */
    INumber amount;
    
//==============================================================================
    CurrentItemPanel(int width, int height) {
//==============================================================================
        self = this;
        visible = false;
        // Font sizes are the base size times the configured factor, truncated to int. For example,
        // a factor of 1.25 gives 100 points here and 37 for smallFont (30 * 1.25 = 37.5).
        bigFont = new Font("Calibri", Font.BOLD, (int)(80.0F * AppConfig.getScaleFont().floatValue()));
        smallFont = new Font("Calibri", Font.PLAIN, (int)(30.0F * AppConfig.getScaleFont().floatValue()));
        amount = TNumbersFactory.ZERO;
        
        // The outer preferred size is one pixel smaller each way than requested, while gridPanel
        // below keeps the raw values.
        this.width = width - 1;
        this.height = height - 1;
        
        // Alpha is the transparency setting times 25, capped at 255. A setting of 8 gives 200, and
        // a setting of 11 would give 275, which is clamped to fully opaque.
        setBackground(new Color(255, 255, 255, AppConfig.getScaleTransparency() * 25 > 255 ? 255 : AppConfig.getScaleTransparency() * 25));
        setPreferredSize(new Dimension(this.width, this.height));
        setLayout(new BorderLayout());
    // Budujemy panel zawartości
	gridPanel = new JPanel(new GridLayout(2, 1, 10, 10));
	gridPanel.setPreferredSize(new Dimension(width, height));
	gridPanel.setBackground(new Color(255, 255, 255, AppConfig.getScaleTransparency() * 25 > 255 ? 255 : AppConfig.getScaleTransparency() * 25));
	add(gridPanel, BorderLayout.CENTER);
	
        JPanel row0 = new JPanel(new BorderLayout());
	// Alpha 0 makes the rows and the cell fully transparent, so only the panel's tinted background
	// shows through.
	row0.setBackground(new Color(255, 255, 255, 0));
        JPanel row1 = new JPanel(new BorderLayout());
	row1.setBackground(new Color(255, 255, 255, 0));
	gridPanel.add(row0);
	gridPanel.add(row1);
	
        JPanel cell_0 = new JPanel(new BorderLayout());
	cell_0.setBackground(new Color(255, 255, 255, 0));
	topLabel = new JLabel("", SwingConstants.CENTER);
	topLabel.setFont(bigFont);
	topLabel.setForeground(new Color(55, 55, 55));
	cell_0.add(topLabel, BorderLayout.CENTER);
	row0.add(cell_0, BorderLayout.PAGE_END);
	
        bottomLabel = new JLabel("", SwingConstants.CENTER);
	bottomLabel.setFont(smallFont);
	bottomLabel.setForeground(new Color(85, 85, 85));
	row1.add(bottomLabel, BorderLayout.PAGE_START);
	
        // Swing visibility starts hidden, matching the visible flag set above.
        setVisible(false);
    }
    
//==============================================================================
    @Override
    public boolean isVisible() {
//==============================================================================
        return visible;
    }
    
//==============================================================================    
    @Override
    public void receiptChanged(Receipt2 r) {
//==============================================================================
        EventQueue.invokeLater(new ShowReceiptRunnable(this, r));
    }   
    
//==============================================================================
    final String buildHeaderHtml(ReceiptLine l) {
//==============================================================================
        String result = "<HTML>";
        // Each of the five descriptions is appended only when it is non-null and non-empty, each
        // centred on its own line. A line with no descriptions yields only the surrounding tags.
        if (l.getDescription1() != null && l.getDescription1().length() > 0)
            result = result + "<CENTER>" + l.getDescription1() + "</CENTER>";
        if (l.getDescription2() != null && l.getDescription2().length() > 0)
            result = result + "<CENTER>" + l.getDescription2() + "</CENTER>";
        if (l.getDescription3() != null && l.getDescription3().length() > 0)
            result = result + "<CENTER>" + l.getDescription3() + "</CENTER>";
        if (l.getDescription4() != null && l.getDescription4().length() > 0)
            result = result + "<CENTER>" + l.getDescription4() + "</CENTER>";
        if (l.getDescription5() != null && l.getDescription5().length() > 0)
            result = result + "<CENTER>" + l.getDescription5() + "</CENTER>";
        result = result + "<HTML>";
        return result;
    }
    
//==============================================================================
    final String buildLineText(ReceiptLine l) {
//==============================================================================
     if (AppConfig.getPositionMode() == DisplayMode2.BASIC) {
        // In BASIC mode only the name is shown. Every other mode adds a second line with price,
        // quantity and value.
        return l.getName();
    } 
    else {
        String result = "<HTML>" + l.getName() + "<BR>";
        // Each number is formatted to two decimals, so price 2.5, quantity 3 and value 7.5 give
        // "2.50 * 3.00 = 7.50". The value is read from the line, not computed here.
        result = result + l.getPrice().toStringFormatted("0.00") + " * " + l.getQuantity().toStringFormatted("0.00") + " = " + l.getValue().toStringFormatted("0.00");
        result = result + "<HTML>";
        return result;
    }   
 }

}
