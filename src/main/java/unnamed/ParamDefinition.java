package unnamed;

/**
 * Definition of one product parameter: name, description, type ("M" amount, "N" number), usage
 * ("M" required), format, limits, default value and the list of allowed values (TextHolder).
 */
public class ParamDefinition
{

  protected String name;

  protected String description;

  protected String type;

  protected String usage;

  protected String format;

  protected String minValue;

  protected String maxValue;

  protected String defaultValue;

  protected ItemList4 values;


  public String getName()
  {
    return name;
  }


  public String getDescription()
  {
    return description;
  }


  public String getType()
  {
    return type;
  }


  public String getUsage()
  {
    return usage;
  }


  public String getFormat()
  {
    return format;
  }


  public String getMinValue()
  {
    return minValue;
  }


  public String getMaxValue()
  {
    return maxValue;
  }


  public String getDefaultValue()
  {
    return defaultValue;
  }


  /**
   * Allowed values; null when the parameter takes free input.
   */
  public ItemList4 getValues()
  {
    return values;
  }

}
