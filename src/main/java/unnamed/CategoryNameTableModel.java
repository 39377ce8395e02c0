/*
 * Presents the values of a BarcodeFormatList as a one-column, fully editable Swing table under a
 * localized name header. Reads come straight from the list, while each non-empty edit is written
 * through the owning editor's category value editors.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

class CategoryNameTableModel extends AbstractTableModel{
  final CategoryEditor3 editor;
  
  private BarcodeFormatList categories = null;
    
    CategoryNameTableModel(CategoryEditor3 categoryeditor3, BarcodeFormatList categories)
    {
        super();
        editor = categoryeditor3;
        
        this.categories = categories;
    }

    @Override
    public int getRowCount()
    {
        // one extra empty row for entering a new name
        return categories.getValueCount() + 1;
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int column)
    {
    		return ProductMessages.getInstance().getString("TVECategory.Nazwa");
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // The row just past the last value is a blank entry row: with 3 values, rows 0–2 show
        // values and row 3 shows an empty string.
        if(row == categories.getValueCount())
            return "";
        try
        {
            return categories.getValue(row);
        }
        catch (BarcodeUiException e)
        {
            // A failed read shows as an empty cell instead of propagating.
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    @Override
    public void setValueAt(Object o, int row, int column)
    {
        // Empty text is ignored, so blanking a cell never changes or adds a value.
        if(o.toString().length() <= 0)
            return;
        
        // Text typed into the blank row creates a new value editor; otherwise the row's existing
        // editor is updated; failures are logged at INFO and swallowed.
        if(row == categories.getValueCount()){
            ImageSource categoryname;
            categoryname = editor.category.newValueEditor();
            categoryname.setPath(o.toString());
            try {
               categoryname.clear();
            } catch (BarcodeUiException e) {
              editor.context.getLogger().log(Level.INFO, "", e);
             }
        } else {
            ImageSource categoryname;
            try {
                categoryname = editor.category.getValueEditor(row);
                categoryname.setPath(o.toString());
                categoryname.clear();
            } catch (BarcodeUiException e) {
              editor.context.getLogger().log(Level.INFO, "", e);
            }
        }
        
    }

}
