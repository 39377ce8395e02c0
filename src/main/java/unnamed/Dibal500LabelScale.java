package unnamed;

/**
 * Driver of the Dibal 500 series label scale: the export runs as for the K series (DibalScale),
 * through the scale's driver program Dibalcom.exe in the driver folder (a device program: here the
 * stand-in stubs/labelscale/dibal), with the parameters of its own prefix LS_Dibal500.
 */
class Dibal500LabelScale extends DibalScale {

    Dibal500LabelScale() {
        super("pl.com.galnolix.labelscale.TLabelScale_Dibal500",
                ScaleMessages.getInstance().getString("TLabelScaleFactory.Dibal_Seria_500"),
                "Dibal Seria 500", "LS_Dibal500");
    }
}
