/*
 * Chooses a prompt for the text colour picker from the editor's mode, then stores the picked
 * colour as the held item's foreground and refreshes the view and controls.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontColorAction implements ActionListener {

	final ButtonConfigPanel parent;
	
	FontColorAction(ButtonConfigPanel aParent) {
	
        super();
        
        parent = aParent;
	}
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	
		String chooseString = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_znakow_na_klawiszu");
		
		if (parent.editor != null)
		{
			// CardPanels and Canteen share one prompt key and GastroRoom uses another; any other
			// mode keeps the default prompt.
			switch (parent.editor.getMode())
			{
				case CardPanels:
					chooseString = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_znakow_na_klawiszu2");
					break;
				case GastroRoom:
					chooseString = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_znakow_na_stoliku");
					break;
				case Canteen:
					chooseString = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_kolor_znakow_na_klawiszu2");
					break;
				default:
					break;
			}
		}
			
		// The picker is seeded with the item's current foreground colour.
		Color newColor = parent.editor.pickColor(parent.holder.getItem().getForeground(), chooseString);
		
		parent.holder.getItem().setForeground(newColor);
		// The view is refreshed before the controls, so the refreshed controls see the edited state.
		parent.editor.refreshView();
		
		parent.refreshControls();
		
    }

}
