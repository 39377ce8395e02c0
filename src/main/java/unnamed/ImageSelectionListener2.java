/*
 * Action listener that is also told, through onSelect, the id of a chosen image.
 */
package unnamed;

import java.awt.event.ActionListener;

public interface ImageSelectionListener2 extends ActionListener
{
  void onSelect(String id);
}
