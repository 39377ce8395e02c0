/*
 * Adapts a plain AWT Component to FocusAwareField for the given FocusManager and keeps at most one
 * focus listener on it at a time. clearFocus defers its work to the event queue through
 * FocusRunnable2. hasButtons returns false only for a JTable with no rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.FocusListener;

import javax.swing.JTable;

class FocusableComponentWrapper implements FocusAwareField
{
    Component component;
    private FocusListener focusListener;

    final FocusManager manager;
    
public FocusableComponentWrapper(final FocusManager manager, final Component component)
{
    this.manager = manager;
    this.component = null;
    this.focusListener = null;
this.component = component;
}

@Override
public void clearFocus()
{
    EventQueue.invokeLater(new FocusRunnable2(this));
}

@Override
public void registerFocusListener(final FocusListener flisten)
{
    // The previous listener is detached first, so a new registration replaces it and passing null
    // just removes it.
    if(this.focusListener != null)
    {
        this.component.removeFocusListener(this.focusListener);
    }
    this.focusListener = flisten;
    if(flisten != null)
    {
        this.component.addFocusListener(flisten);
    }
}

Component getComponent()
{
    return this.component;
}

@Override
public String toString()
{
    return this.component.toString();
}

@Override
public boolean hasButtons()
{
    if(this.component instanceof JTable)
    {
        if(((JTable)this.component).getRowCount() == 0)
        {
            return false;
        }
        return true;
    }
    return true;
}
}
