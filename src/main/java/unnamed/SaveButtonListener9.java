/*
 * Turns a button press into a call to the editor's save.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener9 implements ActionListener{
    final PosPrinterListEditor owner;

    SaveButtonListener9(PosPrinterListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // save can still stop at a declined question or a failed save.
        owner.save();
    }
}
