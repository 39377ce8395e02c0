/*
 * OK handler of the color chooser dialog: copies the chosen color into the panel's customer info
 * and restyles the text area.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorApplyListener implements ActionListener {

	final JColorChooser chooser; 
	final ColorChooserListener2 owner;  

    ColorApplyListener(ColorChooserListener2 owner, JColorChooser jColorChooser) {
        this.owner = owner;
        this.chooser = jColorChooser;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.panel.info.setColor(this.chooser.getColor());
        // applyStyle reads the color back from info, so it has to run after setColor.
        this.owner.panel.applyStyle();
    }

}
