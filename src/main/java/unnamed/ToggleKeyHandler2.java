/*
 * Key scope for the document editor. When a key is released, it cancels through leftListener if
 * the editor is editable and through rightListener otherwise. Every key event is reported as
 * handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.table.TableCellEditor;

import pl.com.galnolix.keyboard.KeyScope;

class ToggleKeyHandler2 implements KeyScope
{
    AbstractDocumentForm editor;

    ToggleKeyHandler2(AbstractDocumentForm _editor) {super(); editor = _editor;}

    @Override
    public boolean onKeyPressed(Component targetComponent, int id, KeyEvent keyEvent) {
        if (targetComponent instanceof TableCellEditor) {
        }
        if (id==KeyEvent.KEY_RELEASED) {
            if (editor.editable) {
                editor.leftListener.onCancel();
            }
            else {
                editor.rightListener.onCancel();
            }
        }
        return true;
    }

    }
