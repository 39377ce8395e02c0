/*
 * On the close button, sets each row's parameter comment to the option at its combo's selected
 * index, so combo entries must follow getOptions' order, then closes via setModal; a close failure
 * is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class OpenSessionSaveListener implements ActionListener
{
	final OpenSessionParamsPanel p;

	OpenSessionSaveListener(OpenSessionParamsPanel p)
	{
		this.p = p;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		for (int i = 0; i < p.tableModel.rowCount; i++)
		{
			ParamSpec param = p.tableModel.getParam(i);
			int index = ((JComboBox)p.tableModel.getEditorComponent(i, 1)).getSelectedIndex();
			String comment = param.getOptions()[index];
			param.setComment(comment);
		}

		try
		{
			p.setModal(true);
		}
		catch (ProcessingException e)
		{
			e.printStackTrace();
		}
	}
}
