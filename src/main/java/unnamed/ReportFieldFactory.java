package unnamed;

public class ReportFieldFactory
{
  /**
   * A plain label field with the Label kind.
   */
  public static ReportField createLabel(String key, String value)
  {
    return new ReportFieldImpl(key, value, ReportFieldType.LABEL, ReportFieldKind.Label);
  }
  
  public static ReportField createLabelWithKind(String key, String value, ReportFieldKind paramReportFieldKind)
  {
    return new ReportFieldImpl(key, value, ReportFieldType.LABEL, paramReportFieldKind);
  }
  
  /**
   * The options and values arrays are passed in pairs; index i of one is assumed to match index i
   * of the other.
   */
  public static ReportField createComboBox(String key, String[] paramArrayOfObject, Object[] paramArrayOfObjectb, ReportFieldKind paramReportFieldKind)
  {
    return new ReportFieldImpl(key, paramArrayOfObject, paramArrayOfObjectb, paramReportFieldKind, ReportFieldType.COMBOBOX);
  }
}
