/*
 * Adapts stored receipts to a one-column Swing table. It works in one of two modes, chosen at
 * construction. In per-profile mode it loads the receipts of the first settings id. It also
 * gathers the receipts of every cash desk from ParamConfig into one combined list and publishes
 * that list back to ParamConfig. In the other mode it shows all receipts. selectProfile records a
 * chosen index and calls reload, which refetches the rows from the store according to the mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.Receipt2;
import pl.com.galnolix.pcpos7.application.main.ReceiptExporter;

@SuppressWarnings("serial")
class PermissionTableModel extends AbstractTableModel
{
    
  /**
   * The store that supplies receipts and settings, and that reload queries again.
   */
  private ReceiptExporter profileStore = null;
  
  private Receipt2 rows[];
  
  /**
   * A value of -1 means no profile has been chosen yet, so reload falls back to all receipts in
   * per-profile mode.
   */
  private int selectedIndex = -1;
  
  private UdrIdFactory profileSource = null;
  
  /**
   * Fixed at construction; it decides both where rows come from and whether cells hold objects or
   * titles.
   */
  private boolean perProfile;
  
    
  @SuppressWarnings("unchecked")
  PermissionTableModel(ReceiptExporter theDatabase, boolean usesProfiles)
    throws ShiftException
  {
    super();
    profileStore = theDatabase;
    perProfile = usesProfiles;
    if(perProfile) {
      profileSource = UdrIdFactoryProvider.create();
      // The first key of the settings map becomes the profile whose receipts and card panel layout
      // are loaded first.
      Integer[] lProfileIds = (Integer[]) profileStore.getSettings().keySet().toArray(new Integer[10]);
      rows = theDatabase.findReceipts(profileSource.intId(lProfileIds[0]));
      ParamConfig.readCardPanelLayout(profileSource.intId(lProfileIds[0]));
      ArrayList<Receipt2> allItems = new ArrayList<Receipt2>();
      for(Integer id: (ArrayList<Integer>) ParamConfig.getCashDesks()) {
        Receipt2[] fItems = theDatabase.findReceipts(profileSource.intId(id));
        // A desk with no receipts, whether a null or an empty array, contributes the first
        // profile's rows instead, so every desk adds at least those.
        allItems.addAll(Arrays.asList(fItems != null && fItems.length != 0 ? fItems : rows));
      }
      ParamConfig.setMainItems(allItems.toArray(new Receipt2[0]));
    } else {
      rows = theDatabase.getReceipts();
    }
  }


  /**
   * The argument is the profile id (the chosen station's id), which is passed to intId.
   */
  public void selectProfile(int aRowIndex)
  {
    if (perProfile)
      ParamConfig.readCardPanelLayout(profileSource.intId(aRowIndex));
    // The index is stored before reload because reload reads it to pick the profile.
    selectedIndex = aRowIndex;
    reload();
  }

  
  public void reload()
  {
    try
    {
      if (!perProfile)
      {
        // In single mode a reload shows only pending receipts, although the constructor loaded all
        // receipts.
        rows = profileStore.getPendingReceipts();
      } 
      else if (perProfile && selectedIndex != -1)
      {
        rows = profileStore.findReceipts(profileSource.intId(selectedIndex));
      }
      else
      {
        rows = profileStore.getReceipts();
      }
    } catch (Exception e)
    {
      // On failure the stack trace is printed and the previous rows stay in place.
      e.printStackTrace();
    }
  }


  @Override
  public int getColumnCount()
  {
    // Only one column is shown; getColumnName gives a second caption for any column other than 0.
    return 1;
  }

  
  @Override
  public int getRowCount()
  {
    return rows.length;
  }

  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    if(perProfile)
    {
      if (rowIndex < getRowCount() && rowIndex >= 0)
      {
        // In per-profile mode the cell holds the Receipt2 itself rather than its title, so
        // renderers receive the object.
        return rows[rowIndex];
      }
      else
      {
        return null;
      }
    }
    else
    {
      // Here only the upper bound is checked, and a row past the end shows as an empty string.
      if (rowIndex < getRowCount())
        return rows[rowIndex].getTitle();
      else
        return "";
    }
  }
  
  
  public Receipt2 getItemAt(int rowIndex, int columnIndex)
  {
    // columnIndex is ignored, and the whole receipt is returned for any row below the row count.
    if (rowIndex < getRowCount())
      return rows[rowIndex];
    else
      return null;
  }


  @Override
  public String getColumnName(int column)
  {
    
    switch (column) {
      case 0: return MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Nazwa");
      default: return MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Typ");
    }
  }

  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  public Receipt2[] getRows() {
    // Returns the model's own array field.
    return rows;
  }
  
}
