package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the report parameters window font of the workstation settings; setValue casts, so the value must be a Font.
 */
class ReportParamsFontBinding extends ButtonBindingBase {
	ReportParamsFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getReportParamsFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setReportParamsFont((Font) value);
	}
}
