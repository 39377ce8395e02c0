/*
 * When the combo it listens to selects an item, re-enables the whole ParamGridPanel, so that
 * setEnabled applies again its rule for the first list's value. Deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnabledStateListener implements ItemListener
{

  final ParamGridPanel owner;

  EnabledStateListener(ParamGridPanel paramsPanel)
  {
    owner = paramsPanel;
    
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      owner.setEnabled(true);
    }
  }
}
