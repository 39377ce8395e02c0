/*
 * Holds the ordered column layout of one named view, built from "name/width/caption" strings, and
 * persists it through a UiConfig store. The store constructor loads the saved definitions, renames
 * some view and column names, and saves at once when one of the special view cases applied. Later
 * edits mark the set dirty through column callbacks or setNodes, and save writes the strings back
 * only while the set is dirty. The other constructor builds an in-memory set whose save never
 * writes. Static helpers build columns from parallel arrays or from strings, and two methods join
 * the current layout with "|" or "," separators.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeliveryColumnSet
  implements NodeTree
{
  /**
   * Set only by the in-memory constructor, and it makes save return before using the store.
   */
  private boolean skipSave = false;
  private TreeNode3[] columns;
  /**
   * Package-visible so the column callbacks can set or clear it. save writes only while it is true
   * and clears it afterwards.
   */
  boolean dirty = false;
  private UiConfig store;
  private String name;
  
  @Override
  public int size()
  {
    return this.columns.length;
  }
  
  @Override
  public TreeNode3 getNode(int index)
  {
    return this.columns[index];
  }
  
  @Override
  public void setNodes(TreeNode3[] nodes)
  {
    // An empty array is ignored, so the previous columns stay and the set is not marked dirty.
    if (nodes.length > 0)
    {
      this.columns = nodes;
      this.dirty = true;
    }
  }
  
  public DeliveryColumnSet(String name, String[] definitions)
  {
    // The store stays null in this constructor, and this flag keeps save from using it.
    this.skipSave = true;
    this.name = name;
    this.columns = new ColumnDefinition[definitions.length];
    for (int i = 0; i < definitions.length; i++)
    {
      // Each definition is "name/width/caption"; for example, "CODE/12/Code" gives name CODE,
      // width 12 and caption Code. Missing parts default to an empty name, width 10 and an empty
      // caption, and a non-numeric width throws NumberFormatException.
      String[] parts = definitions[i].split("/");
      String caption = "";
      if (parts.length > 2) {
        caption = parts[2];
      }
      int width = 10;
      if (parts.length > 1) {
        width = new Integer(parts[1]);
      }
      String columnName = "";
      if (parts.length > 0) {
        columnName = parts[0];
      }
      // Resizing these columns clears dirty instead of setting it.
      this.columns[i] = new ColumnDefinition(columnName, caption, width, new ResetFlagCallback(this), -1);
    }
  }
  
  DeliveryColumnSet(String name, String[] definitions, UiConfig store)
  {
    this.name = name;
    this.store = store;
    
    // At most one of these is set. It decides the final rename and the save at the end.
    int refundInternal = 0;int discrepancyExternal = 0;int discrepancyInternal = 0;int invoice = 0;
    if (name.equalsIgnoreCase("RefundInternalDelivery"))
    {
      // When clearColumns returns false, the columns are loaded under InternalDelivery instead,
      // and at the end they are saved back under the requested name.
      if (!store.clearColumns(name))
      {
        refundInternal = 1;
        this.name = "InternalDelivery";
      }
    }
    else if (name.equalsIgnoreCase("DiscrepancyFromExternalDelivery"))
    {
      if (!store.clearColumns(name))
      {
        discrepancyExternal = 1;
        this.name = "ExternalDeliveryCorrection";
      }
    }
    else if (name.equalsIgnoreCase("DiscrepancyFromInternalDelivery"))
    {
      if (!store.clearColumns(name))
      {
        discrepancyInternal = 1;
        this.name = "InternalDeliveryCorrection";
      }
    }
    else if ((name.equalsIgnoreCase("FakturaVat")) && (!store.clearColumns(name))) {
      invoice = 1;
    }
    // loadColumns receives the built-in definitions and is asked under this.name, which may be the
    // substitute name chosen above.
    definitions = store.loadColumns(this.name, definitions);
    this.columns = new ColumnDefinition[definitions.length];
    for (int n = 0; n < definitions.length; n++)
    {
      String[] parts = definitions[n].split("/");
      String caption = "";
      if (parts.length > 2) {
        caption = parts[2];
      }
      int width = 10;
      if (parts.length > 1) {
        width = new Integer(parts[1]);
      }
      String columnName = "";
      if (parts.length > 0) {
        columnName = parts[0];
      }
      // Purchase-type views rename price and value columns to purchase variants when the
      // application version qualifies.
      if ((this.name.equalsIgnoreCase("ExternalDelivery")) || (this.name.equalsIgnoreCase("ExternalDeliveryWithCorrection")) || (this.name.equalsIgnoreCase("Kontrakt")) || (this.name.equalsIgnoreCase("ZamowienieZewnetrzne")) || (this.name.equalsIgnoreCase("ExternalDeliveryCorrection")) || (this.name.equalsIgnoreCase("ZwrotDoDostawcy")))
      {
        String version = MainApplication.getVersion();
        int purchaseColumns = 0;
        if (version.length() > 0)
        {
          String[] versionParts = version.split("[.]");
          if (versionParts.length == 4) {
            if (Integer.parseInt(versionParts[0]) > 7) {
              purchaseColumns = 1;
            } else if (Integer.parseInt(versionParts[1]) > 2) {
              purchaseColumns = 1;
            } else if (Integer.parseInt(versionParts[2]) > 49) {
              purchaseColumns = 1;
            }
          }
        }
        if (purchaseColumns != 0)
        {
          // PRICENETTO and NETTOVALUE are renamed for all six view names. BRUTTOVALUE is renamed
          // only for Kontrakt and ZamowienieZewnetrzne, because the other four names are excluded.
          if (columnName.equalsIgnoreCase("PRICENETTO"))
          {
            // Each rename marks the set dirty so that the next save stores the new name.
            this.dirty = true;
            columnName = "PRICENETTOPURCHASE";
          }
          else if (columnName.equalsIgnoreCase("NETTOVALUE"))
          {
            this.dirty = true;
            columnName = "PURCHASENETTOVALUE";
          }
          else if ((columnName.equalsIgnoreCase("BRUTTOVALUE")) && (!this.name.equalsIgnoreCase("ExternalDeliveryCorrection")) && (!this.name.equalsIgnoreCase("ExternalDeliveryWithCorrectionColumns")) && (!this.name.equalsIgnoreCase("ZwrotDoDostawcy")) && (!this.name.equalsIgnoreCase("ExternalDelivery")) && (!this.name.equalsIgnoreCase("ExternalDeliveryWithCorrection")))
          {
            this.dirty = true;
            columnName = "PURCHASEBRUTTOVALUE";
          }
        }
      }
      else if (this.name.equalsIgnoreCase("Formula"))
      {
        // The Formula view maps the after-correction value columns back to the plain value
        // columns.
        if (columnName.equalsIgnoreCase("NETTOAFTERCORRECTIONVALUE"))
        {
          this.dirty = true;
          columnName = "NETTOVALUE";
        }
        else if (columnName.equalsIgnoreCase("BRUTTOAFTERCORRECTIONVALUE"))
        {
          this.dirty = true;
          columnName = "BRUTTOVALUE";
        }
      }
      else if (this.name.equalsIgnoreCase("Receipt")) {
        // The Receipt view replaces net columns with their gross counterparts.
        if (columnName.equalsIgnoreCase("PRICENETTO"))
        {
          this.dirty = true;
          columnName = "PRICEBRUTTO";
        }
        else if (columnName.equalsIgnoreCase("NETTOVALUE"))
        {
          this.dirty = true;
          columnName = "BRUTTOVALUE";
        }
      }
      // Unlike the in-memory constructor, this one makes resizing set dirty.
      this.columns[n] = new ColumnDefinition(columnName, caption, width, new SetFlagCallback(this), -1);
    }
    // Restores the requested name after loading under the substitute, so the save below writes the
    // loaded columns under the requested name.
    if (refundInternal != 0)
    {
      this.dirty = true;
      this.name = "RefundInternalDelivery";
      save();
    }
    else if (discrepancyExternal != 0)
    {
      this.dirty = true;
      this.name = "DiscrepancyFromExternalDelivery";
      save();
    }
    else if (discrepancyInternal != 0)
    {
      this.dirty = true;
      this.name = "DiscrepancyFromInternalDelivery";
      save();
    }
    else if (invoice != 0)
    {
      this.dirty = true;
      save();
    }
  }
  
  /**
   * Parallel arrays are read by the same index, so orders, widths and captions must each be at
   * least as long as names. These columns get no callback.
   */
  static List createColumns(String[] names, int[] orders, int[] widths, String[] captions)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < names.length; i++) {
      list.add(new ColumnDefinition(names[i], captions[i], widths[i], null, orders[i]));
    }
    return list;
  }
  
  /**
   * Uses the same parsing as the constructors, but the columns have no callback, so resizing them
   * notifies nothing.
   */
  static TreeNode3[] parseColumns(String[] definitions)
  {
    ColumnDefinition[] parsed = new ColumnDefinition[definitions.length];
    for (int i = 0; i < definitions.length; i++)
    {
      String[] parts = definitions[i].split("/");
      String caption = "";
      if (parts.length > 2) {
        caption = parts[2];
      }
      int width = 10;
      if (parts.length > 1) {
        width = new Integer(parts[1]).intValue();
      }
      String columnName = "";
      if (parts.length > 0) {
        columnName = parts[0];
      }
      parsed[i] = new ColumnDefinition(columnName, caption, width, null, -1);
    }
    return parsed;
  }
  
  /**
   * The inverse of the parsing: each column becomes "name/width/caption", for example
   * "CODE/12/Code".
   */
  private String[] toStrings()
  {
    String[] result = new String[this.columns.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = String.format("%s/%d/%s", new Object[] { this.columns[i].getName(), Integer.valueOf(this.columns[i].getWidth()), this.columns[i].getCaption() });
    }
    return result;
  }
  
  @Override
  public String toPipeString()
  {
    // Joins with "|" and adds no trailing separator, for example "A/10/x|B/5/y". An empty set
    // gives "".
    String result = "";
    for (int i = 0; i < this.columns.length; i++)
    {
      result = result + String.format("%s/%d/%s", new Object[] { this.columns[i].getName(), Integer.valueOf(this.columns[i].getWidth()), this.columns[i].getCaption() });
      if (i < this.columns.length - 1) {
        result = result + "|";
      }
    }
    return result;
  }
  
  @Override
  public void save()
  {
    // Checked first because the in-memory set has no store.
    if (this.skipSave) {
      return;
    }
    if (this.dirty)
    {
      String[] definitions = toStrings();
      this.store.saveColumns(this.name, definitions);
      // Cleared after writing, so repeated saves without edits write nothing.
      this.dirty = false;
      // The same definitions are also passed to ParamConfig, but only when the application mode is
      // set and ParamConfig is initialized.
      if ((MainApplication.isModeSet()) && (ParamConfig.isInitialized())) {
        ParamConfig.setMiniMarketColumnsForAll(this.name, definitions);
      }
    }
  }
  
  @Override
  public String getName()
  {
    return this.name;
  }
  
  @Override
  public String toCommaString()
  {
    // Uses the same format as toPipeString, but joins with commas through a StringBuilder.
    String[] definitions = toStrings();
    StringBuilder builder = new StringBuilder("");
    for (int i = 0; i < definitions.length; i++)
    {
      builder.append(definitions[i]);
      if (i < definitions.length - 1) {
        builder.append(",");
      }
    }
    return builder.toString();
  }
}
