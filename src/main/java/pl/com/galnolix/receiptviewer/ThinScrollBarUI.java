/*
 * A minimal scroll bar look: the track is not painted, the thumb is a white rectangle inset from
 * its bounds, and both arrow buttons are one shared ZeroSizeButton, so they take no space.
 * ReceiptPanel installs it on its vertical bar.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

//==============================================================================
class ThinScrollBarUI extends BasicScrollBarUI{
//==============================================================================
    
    private JButton arrowButton = new ZeroSizeButton(this);
    
    //==============================================================================
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
    //==============================================================================
        g.setColor(Color.white);
        // The thumb is inset 2 pixels on the left and top and 6 on the right and bottom. A 12 by
        // 100 thumb at (0, 40) paints 4 by 92 at (2, 42).
        g.fillRect(r.x + 2, r.y + 2, r.width - 8, r.height - 8);
    }
    
//==============================================================================
    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
//==============================================================================
    }
    
//==============================================================================
    @Override
    protected JButton createDecreaseButton(int dir) {
//==============================================================================
        return arrowButton;
    }
    
//==============================================================================
    @Override
    protected JButton createIncreaseButton(int dir) {
//==============================================================================
        return arrowButton;
    }

}
