/*
 * Binds the session settings' receipt line format; a ConfigWriteException from the setter is
 * rethrown wrapped in ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class ReceiptTemplateBinding extends ButtonBindingBase
{
	ReceiptTemplateBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getReceiptLineFormat();
	}

	public void setValue(Object value) throws ApplicationException
	{
		try {
			owner.context.getSession().getSettings().setReceiptLineFormat((ReceiptLineFormat)value);
		} catch (ConfigWriteException e) {
			throw new ApplicationException(e);
		}
	}
}
