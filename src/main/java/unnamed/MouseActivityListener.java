/*
 * Calls the editor's updateImageForSelectedRow on every click, press, release, enter and exit
 * mouse event.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseActivityListener extends MouseAdapter{
  final CategoryEditor3 editor;
  
  MouseActivityListener(CategoryEditor3 categoryeditor3)
  {
        super();
        editor = categoryeditor3;
    }

    /**
     * Movement and drag events are not overridden, so they keep MouseAdapter's empty handling and
     * trigger no refresh.
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        editor.updateImageForSelectedRow();
    }

}
