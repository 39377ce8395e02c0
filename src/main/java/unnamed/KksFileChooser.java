package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
* File chooser for label format files (*.kks), with a preview of the selected label
*/
class KksFileChooser extends JFileChooser
{
	/**
	* Constructor
	*/
	KksFileChooser()
	{
		super();
		// The preview panel listens for selection changes and draws the selected label.
		FilePreviewPanel preview = new FilePreviewPanel(this);
		setAccessory(preview);
		addPropertyChangeListener(preview);
		setFileFilter(new KksFileFilter(this, "Label format (*.kks)", "kks"));
	}

	/**
	* Shows the open dialog starting at the current file
	* @param currentPath Path of the current file, may be null or empty
	* @param parent Parent component of the dialog
	* @return Chosen file, or null when the dialog was cancelled
	*/
	File choose(String currentPath, Component parent)
	{
		if( currentPath != null && currentPath.length() > 0)
			setSelectedFile(new File(currentPath));
		if( showOpenDialog(parent) == APPROVE_OPTION)
			return getSelectedFile();
		return null;
	}
}
