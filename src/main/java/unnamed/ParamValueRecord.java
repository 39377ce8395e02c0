/*
 * Subclass of ParamValue2 adding nothing to its name-value pair.
 */
package unnamed;

public class ParamValueRecord extends ParamValue2
{
}
