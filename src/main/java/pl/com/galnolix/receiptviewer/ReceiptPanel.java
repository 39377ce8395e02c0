/*
 * A scrolling receipt view: the lines sit in a GridBag panel inside a scroll pane with a thin,
 * always-present vertical bar, and a footer below shows the discount and the amount due. Receipt
 * change notifications are passed to the Swing event thread as a ReceiptUpdater. ReceiptUpdater
 * reads and changes this panel's package fields directly (itemsPanel, spacerPanel, scrollBar, the
 * labels, amount and visible) to rebuild the list. Scrolling the viewport triggers a display
 * refresh.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//==============================================================================
public class ReceiptPanel extends JPanel implements ReceiptListener {
//==============================================================================
    
    ReceiptPanel self;
    
    /**
     * Holds one panel per receipt line, followed by spacerPanel. ReceiptUpdater clears and refills
     * it on every rebuild.
     */
    JPanel itemsPanel;
    private JPanel footerPanel;
    JPanel spacerPanel;
    JScrollBar scrollBar;
    JLabel discountLabel;
    JLabel totalLabel;
    Font smallFont;
    Font boldFont;
    int width;
    int height;
    /**
     * Returned by isVisible in place of Swing's own state. ReceiptUpdater sets it together with
     * setVisible.
     */
    boolean visible;
    /**
     * Amount due from the previous notification, starting at zero. ReceiptUpdater compares a
     * "zmiana" update against it to decide whether the list needs rebuilding.
     */
    INumber amount;
    
//==============================================================================
    ReceiptPanel(int width, int height) {
//==============================================================================
        super();
        self = this;
        visible = false;
        smallFont = new Font("Calibri", Font.PLAIN, (int)(15.0F * AppConfig.getScaleFont().floatValue()));
        boldFont = new Font("Calibri", Font.BOLD, (int)(20.0F * AppConfig.getScaleFont().floatValue()));
        amount = TNumbersFactory.ZERO;
        
        this.width = width;
        this.height = height;
        
        setBackground(new Color(255, 255, 255, AppConfig.getScaleTransparency() * 25 > 255 ? 255 : AppConfig.getScaleTransparency() * 25));
        // Only the width is a real preference here; the panel asks for no height of its own.
        setPreferredSize(new Dimension(width, 0));
        setLayout(new BorderLayout());
        
        itemsPanel = new JPanel(new GridBagLayout());
        itemsPanel.setBackground(new Color(255, 255, 255, 0));
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	// Because only the spacer gets weighty 1.0, it takes all spare height, and the line panels
	// placed before it stay packed at the top.
	c.weighty = 1.0;
        spacerPanel = new JPanel();
        spacerPanel.setBackground(new Color(255, 255, 255, 0));
        itemsPanel.add(spacerPanel, c);
        
        JScrollPane tempScrollPane = new JScrollPane(itemsPanel, 
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Every viewport change, including scrolling, triggers a display refresh.
        tempScrollPane.getViewport().addChangeListener(new ViewportChangeListener(this));
        tempScrollPane.setBackground(new Color(255, 255, 255, 0));
        tempScrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Each arrow or wheel step scrolls 20 pixels.
        tempScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        
        // Kept so ReceiptUpdater can subtract the bar's width from the line panels and jump to the
        // bottom after a rebuild.
        scrollBar = tempScrollPane.getVerticalScrollBar();
        scrollBar.setBackground(new Color(255, 255, 255, 0));
        scrollBar.setUI(new ThinScrollBarUI());
        
        footerPanel = new JPanel(new GridLayout(1, 4, 10, 10));
	// The footer is a tenth of the panel's height, so 600 gives 60 pixels.
	footerPanel.setPreferredSize(new Dimension(width, (int)(height * 0.1)));
	footerPanel.setBackground(new Color(255, 255, 255));
	
        add(tempScrollPane, BorderLayout.CENTER);
	add(footerPanel, BorderLayout.PAGE_END);

        JLabel tempLabel = new JLabel(Messages.forLanguage(AppConfig.getLanguage()).get("TReceiptViewerUIReceipt.RABAT"), SwingConstants.RIGHT);
	tempLabel.setFont(smallFont);
	discountLabel = new JLabel("0.00", SwingConstants.LEFT);
	discountLabel.setFont(boldFont);
	// The footer always has four cells. With the discount hidden, two empty labels fill the first
	// half, so the total stays in the right half.
	if (AppConfig.isShowDiscount()) {
            footerPanel.add(tempLabel);
            footerPanel.add(discountLabel);
            }
        else {
            footerPanel.add(new JLabel());
            footerPanel.add(new JLabel());
        }

        tempLabel = new JLabel(Messages.forLanguage(AppConfig.getLanguage()).get("TReceiptViewerUIReceipt.DO_ZAPLATY"), SwingConstants.RIGHT);
	tempLabel.setFont(smallFont);
	totalLabel = new JLabel("0.00", SwingConstants.LEFT);
	totalLabel.setFont(boldFont);
	footerPanel.add(tempLabel);
	footerPanel.add(totalLabel);
        // Starts hidden until the first receipt with lines arrives.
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
        EventQueue.invokeLater(new ReceiptUpdater(this, r));
    }

}
