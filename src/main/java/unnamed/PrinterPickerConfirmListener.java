/*
 * Confirms the picker by calling setModal(false) on its panel; a ProcessingException from that
 * call is shown to the user as a message carrying the error text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrinterPickerConfirmListener implements ActionListener
{
	final PrinterPickerPanel owner;

	PrinterPickerConfirmListener(PrinterPickerPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			owner.setModal(false);
		}
		catch (ProcessingException ex)
		{
			owner.context.showMessage(Messages2.getInstance().getString("TVEPrinterPicker.Blad"), ex.getMessage());
		}
	}
}
