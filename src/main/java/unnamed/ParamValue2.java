package unnamed;

/**
 * Concrete parameter value type.
 */
public class ParamValue2 extends NameValueBase
{
  // Umożliwia instancję
}
