/*
 * Holds eight localised category labels, each looked up from MonitoringMessages by a TMonConstants
 * key when the instance is created. The fields are final, so the texts are read once per instance
 * and never refreshed afterwards.
 */
package unnamed;

public class MonitorTexts {
	public final String towar = MonitoringMessages.getInstance().getString("TMonConstants.Towar");
	public final String lists = MonitoringMessages.getInstance().getString("TMonConstants.Wykazy");
	public final String gui = MonitoringMessages.getInstance().getString("TMonConstants.GUI");
	public final String panels = MonitoringMessages.getInstance().getString("TMonConstants.Panele");
	public final String dispensers = MonitoringMessages.getInstance().getString("TMonConstants.Dystrybutory");
	public final String electronicScale = MonitoringMessages.getInstance().getString("TMonConstants.Waga_elektroniczna");
	public final String paymentServices = MonitoringMessages.getInstance().getString("TMonConstants.Serwisy_platnosci");
	public final String program = MonitoringMessages.getInstance().getString("TMonConstants.Program");
}
