/*
 * Clears a shortcut dialog's choice: unticks Ctrl, Alt and Shift and deselects any key in the
 * list, leaving the stored result as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShortcutResetListener implements ActionListener
{
    final ShortcutDialog owner;

    ShortcutResetListener(final ShortcutDialog owner)
    {
      this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
     owner.ctrlCheck.setSelected( false  );
     owner.altCheck.setSelected( false  );
     owner.shiftCheck.setSelected( false  );
     owner.keyList.clearSelection();
    }
}
