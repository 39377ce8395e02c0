package unnamed;

public class ReportFieldFactory
{
  /**
   * A plain label field with the Label kind.
   */
  public static ReportField createLabel(String paramString1, String paramString2)
  {
    return new ReportFieldImpl(paramString1, paramString2, ReportFieldType.LABEL, ReportFieldKind.Label);
  }
  
  public static ReportField createLabelWithKind(String paramString1, String paramString2, ReportFieldKind paramReportFieldKind)
  {
    return new ReportFieldImpl(paramString1, paramString2, ReportFieldType.LABEL, paramReportFieldKind);
  }
  
  /**
   * The options and values arrays are passed in pairs; index i of one is assumed to match index i
   * of the other.
   */
  public static ReportField createComboBox(String paramString, String[] paramArrayOfObject, Object[] paramArrayOfObjectb, ReportFieldKind paramReportFieldKind)
  {
    return new ReportFieldImpl(paramString, paramArrayOfObject, paramArrayOfObjectb, paramReportFieldKind, ReportFieldType.COMBOBOX);
  }
}
