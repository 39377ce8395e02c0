/*
 * Opens the card panel manager dialog when the edit-panel button is pressed, passing the editor's
 * frame, title, theme and the image size limit from getMaxImageSize.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CardPanelsEditAction implements ActionListener
{
    final CardPanelsEditor editor;
    
    CardPanelsEditAction(CardPanelsEditor editor)
    {
        this.editor = editor;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {   
            CardPanelsManager fm = new CardPanelsManager(editor.parentFrame, editor.title, PanelType.CardPanels, editor.theme, editor.getMaxImageSize());
            
            // If the dialog is modal, setVisible blocks until the user closes it, and dispose then
            // releases it.
            java.awt.Container container = fm.getDialog();
            ((JDialog)container).setAlwaysOnTop(true);
            ((JDialog)container).setVisible(true);
            ((JDialog)container).dispose();
        }
        catch (Exception ex)
        {
                // A failure is only printed, and the editor window stays as it was.
                ex.printStackTrace();
        }
    }
}
