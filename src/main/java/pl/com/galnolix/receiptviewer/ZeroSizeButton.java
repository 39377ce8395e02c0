/*
 * A button that asks for no space: its preferred size is always 0 by 0. ThinScrollBarUI returns
 * one instance as both arrow buttons, so the scroll bar has no visible arrows.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Dimension;

import javax.swing.JButton;

//==============================================================================
class ZeroSizeButton extends JButton {
//==============================================================================
    
    final ThinScrollBarUI owner;
    
//==============================================================================
    ZeroSizeButton(ThinScrollBarUI owner) {
//==============================================================================
        super();
        this.owner = owner;
    }

//==============================================================================
    @Override
    public Dimension getPreferredSize() {
//==============================================================================
        return new Dimension(0, 0);
    }
}
