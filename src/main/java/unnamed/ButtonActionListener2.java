/*
 * A button press asks the owner's column configuration to move rows, passing it a table accessor
 * and a remove callback, both built around this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener
{
final ColumnsEditorPanel2 window;
final ColumnsEditorPanel3 owner;
ButtonActionListener2(ColumnsEditorPanel3 owner, ColumnsEditorPanel2 window)
{
this.owner = owner;
this.window = window;
}
@Override
public void actionPerformed(ActionEvent e)
{
owner.config.moveRows(new TableAccessor2(this), new RemoveButtonCallback(this), false);
}
}
