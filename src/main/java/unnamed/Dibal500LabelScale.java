package unnamed;

import java.util.HashMap;

/**
 * Stand-in for the Dibal 500 series label scale driver. The scale is a device and its driver is
 * not rebuilt here: this class only lets the scale be listed, configured and chosen. An export
 * sends nothing and ends with a DeviceException saying that no driver is present.
 */
class Dibal500LabelScale extends ManagedDevice implements DeviceLifecycle {

    Dibal500LabelScale() {
        super("pl.com.galnolix.labelscale.TLabelScale_Dibal500",
                ScaleMessages.getInstance().getString("TLabelScaleFactory.Dibal_Seria_500"),
                "Dibal Seria 500", "LS_Dibal500");
    }

    @Override
    protected void applyParams(HashMap p) {
    }

    @Override
    public void execute(ExchangeType exchangeType) throws DeviceException {
        String message = ScaleMessages.getInstance().getString("TLabelScale_DibalK.Brak_Sterownika_wagi")
                + " [Dibal Seria 500]";
        setStatus(message, PrintViewStatus.LPV_Error);
        throw new DeviceException(message);
    }
}
