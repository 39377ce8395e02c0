/*
 * Save button handler: copies the field text into the dialog's number, then calls finish, which
 * marks it saved and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction2 implements ActionListener
{
    final PagerNumberDialog dialog;

    SaveAction2( final PagerNumberDialog dialog )
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( final ActionEvent actionEvent )
    {
        dialog.setNumber( dialog.numberField.getText() );
        dialog.finish();
    }
}
