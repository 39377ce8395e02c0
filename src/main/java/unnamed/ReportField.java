/*
 * Describes one report parameter field: its name, label, options, default value, field type, kind,
 * and a width that can be changed.
 */
package unnamed;

public abstract interface ReportField
{
  public abstract String getName();
  
  public abstract String getLabel();
  
  public abstract String[] getOptions();
  
  public abstract Object getDefaultValue();
  
  public abstract ReportFieldType getFieldType();
  
  public abstract ReportFieldKind getKind();
  
  public abstract void setWidth(int width);
  
  public abstract int getWidth();
}
