/*
 * Creates the label-scale controller and maps the six known driver class names to short names for
 * display; any other name gets an empty string.
 */
package unnamed;

import pl.com.galnolix.configurable.IDeviceConfigProvider;

public class LabelScaleFactory {

  public static DeviceController createController(SectionParams config, IDeviceConfigProvider aDeviceProvider, DataAccess store, String aBasePath, Logger2 aLogger) {
    return new LabelScaleController(config, aDeviceProvider, store, aBasePath, aLogger);
  }

  public static String getDisplayName(String aDeviceType) {
    // Zwraca skróconą nazwê urz¹dzenia widzianego w opcjach
    String aDeviceTypeName = "";
    if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_CASCL5000")) {
      aDeviceTypeName = "CAS CL 5000";
    } else if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_DibalK")) {
      // The two names in this series come from the message bundle, while the others are fixed
      // text.
      aDeviceTypeName = ScaleMessages.getInstance().getString("TLabelScaleFactory.Dibal_Seria_K");
    } else if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_Dibal500")) {
      aDeviceTypeName = ScaleMessages.getInstance().getString("TLabelScaleFactory.Dibal_Seria_500");
    } else if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_DigiSM")) {
      aDeviceTypeName = "Digi SM";
    } else if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_Elzab")) {
      aDeviceTypeName = "Elzab";
    } else if (aDeviceType.equals("pl.com.galnolix.labelscale.TLabelScale_MedesaBasic")) {
      aDeviceTypeName = "Medesa Basic USB";
    }
    return aDeviceTypeName;
  }
}
