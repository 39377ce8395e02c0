package unnamed;

/**
 * Static helpers that build ReportFieldImpl instances. Plain labels get kind Label, and combo
 * boxes pair their labels with a value pool. The constructor takes the type and the kind in a
 * different order for labels and for combo boxes.
 */
public class ReportFieldFactory
{
  public static ReportField createLabel(String key, String value)
  {
    return new ReportFieldImpl(key, value, ReportFieldType.LABEL, ReportFieldKind.Label);
  }
  
  public static ReportField createLabelWithKind(String key, String value, ReportFieldKind fieldKind)
  {
    return new ReportFieldImpl(key, value, ReportFieldType.LABEL, fieldKind);
  }
  
  public static ReportField createComboBox(String key, String[] labels, Object[] valuePool, ReportFieldKind fieldKind)
  {
    return new ReportFieldImpl(key, labels, valuePool, fieldKind, ReportFieldType.COMBOBOX);
  }
}
