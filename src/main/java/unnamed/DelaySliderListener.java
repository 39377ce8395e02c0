/*
 * Keeps the caption beside the delay slider in step with the slider, rebuilding the text on every
 * value change.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DelaySliderListener implements ChangeListener {

	final JLabel label;

	final LabelScalesExportPanel owner;

	DelaySliderListener(LabelScalesExportPanel owner, JLabel label) {

		this.owner = owner;
		this.label = label;

	}

	@Override
	public void stateChanged(ChangeEvent e) {

		JSlider source = (JSlider) e.getSource();
		// Values below 10 get a leading zero, so 5 shows as 05min. and 12 as 12min.; addListener
		// builds the first caption in this same format.
		String desc = NonFoodMessages.getInstance().getString(
				"TVELabelScalesExport.Czas_miedzy_operacjami")
				+ " ("
				+ ((source.getValue() < 10) ? "0" : "")
				+ source.getValue() + "min.):";
		this.label.setText(desc);

	}

}
