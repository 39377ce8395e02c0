/*
 * Edits a file or directory path parameter as a text field with a "..." button, whose
 * FileBrowseListener reads param and pathField directly. getParam writes the field text into the
 * held param.duplicate(), and isChanged compares that text with the duplicate's value as strings.
 * getDefinition returns a new duplicate carrying the text.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;

class FileParamPanel extends JPanel implements ParamEditor
{
    ISingleParamDefFile param;
    JTextField pathField = new JTextField();
    private JButton browseButton = new JButton("...");

    FileParamPanel(ISingleParamDefFile param)
    {
        super(new BorderLayout());
        pathField.setText(param.getValue());
        this.param = (ISingleParamDefFile) param.duplicate();
        add(pathField, BorderLayout.CENTER);
        add(browseButton, BorderLayout.EAST);
        FileBrowseListener fp = new FileBrowseListener(this);

        browseButton.addActionListener(fp);
    }
    
    @Override
    public ISingleParamDef getParam()
    {
        param.setValue(pathField.getText());
        return param;
    }

    @Override
    public boolean isChanged()
    {
        return(param.getValue().compareTo(pathField.getText()) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue(pathField.getText());
        return def;
    }
}
