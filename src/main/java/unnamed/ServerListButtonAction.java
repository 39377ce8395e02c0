/*
 * Click handler that opens the kitchen servers editor on the data its ServerListButtonParam
 * loaded, or shows an error saying the list of available servers could not be created.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerListButtonAction implements ActionListener {
    final ServerListButtonParam parent;

    ServerListButtonAction(ServerListButtonParam parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // serverValue is set only by the parameter's load(), so a click before load, or after a
        // load that yielded null, always reaches the error branch.
        if (parent.serverValue != null) {
            KitchenServersEditor serversList =
                    new ComponentFactory2().newPrinterPanel(this.parent.context, this.parent.serverValue);
            parent.context.showTabDialog(serversList, true);
        } else {
            parent.context.showError(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"),
                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie_mozna_utworzyc_listy_dostepnych_serwerow"));
        }

    }
}
