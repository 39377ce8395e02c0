/*
 * The scale is read from the root model's getButtonImageScaleFactor and written back through
 * setImageScale.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the image scale factor as an Integer.
 */
class ImageScaleBinding extends ButtonBindingBase {
	ImageScaleBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getButtonImageScaleFactor());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		// A null value fails on unboxing, and a SettingsException from the model passes to the
		// caller.
		owner.context.getRoot().getModel().setImageScale(((Integer) value).intValue());
	}
}
