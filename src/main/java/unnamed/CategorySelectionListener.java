/*
 * Keeps the operation-type list of a MonitorEventBrowser in step with its category list. When a
 * category selection settles, it swaps the type list's model: category index 0 restores the
 * browser's full model, and any other category gets a new model holding the label plus only that
 * category's types. The type list is enabled only while some category is selected.
 */
package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CategorySelectionListener
  implements ListSelectionListener
{
  final MonitorEventBrowser owner;
  
  CategorySelectionListener(MonitorEventBrowser owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if (!e.getValueIsAdjusting())
    {
      // getSelectedIndex returns the lowest selected index, so with several categories selected
      // only the first one counts, and 0 wins whenever the label entry is among them.
      int selectedIndex = this.owner.operationCategoryList.getSelectedIndex();
      if (selectedIndex == 0)
      {
        this.owner.operationTypeList.setModel(this.owner.operationTypeModel);
      }
      else if (selectedIndex < 0)
      {
        this.owner.operationTypeList.clearSelection();
      }
      else
      {
        String category = (String)this.owner.operationCategoryList.getSelectedValue();
        if (category != null)
        {
          // show only the operation types of the chosen category
          DefaultListModel operationTypeListModel = new DefaultListModel();
          operationTypeListModel.addElement(UiMessages2.getInstance().getString("TVEMonBrowser.wszystkie"));
          MonitoringObject[] operationTypeArray;
          int i = (operationTypeArray = this.owner.operationTypes).length;
          for (int j = 0; j < i; j++)
          {
            MonitoringObject cur = operationTypeArray[j];
            String tmpCategory = MonitoringFactory.resolver.resolveName(cur, NameScope.OPERATION_CATEGORY);
            // Categories are matched by the same resolved name the browser used to build the
            // category list. Calling setModel also clears any type selection made under the
            // previous model.
            if (tmpCategory.equals(category)) {
              operationTypeListModel.addElement(cur);
            }
          }
          this.owner.operationTypeList.setModel(operationTypeListModel);
        }
      }
      this.owner.operationTypeList.setEnabled(selectedIndex != -1);
    }
  }
}
