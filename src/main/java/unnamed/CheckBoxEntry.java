/*
 * Pairs a product id with the checkbox that records whether that product is selected. When the
 * WebLaF look and feel is installed, a WebCheckBox with animation turned off replaces the plain
 * box.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import javax.swing.JCheckBox;

class CheckBoxEntry {

    private JCheckBox      checkBox;
    private Value2 data;

    final ProductSelectionPanel owner;
    
    public CheckBoxEntry(final ProductSelectionPanel owner, final Value2 data)
        {
            this.owner = owner;
            // The plain Swing box stays in use when WebLaF is not installed.
            checkBox = new JCheckBox();
            this.data = null;
        
            if (WebLookAndFeel.isInstalled())
                {
                    WebCheckBox web=new WebCheckBox();
                    web.setAnimated(false);
                    checkBox=web;
                }
        
            this.data = data;
        }
    
    public Value2 getData()
        {
            return data;
        }
    
    public JCheckBox getCheckBox()
        {
            return checkBox;
        }

}
