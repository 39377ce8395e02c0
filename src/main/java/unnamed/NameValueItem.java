/*
 * Concrete name-value pair adding nothing to NameValueBase.
 */
package unnamed;

public class NameValueItem extends NameValueBase
{
}
