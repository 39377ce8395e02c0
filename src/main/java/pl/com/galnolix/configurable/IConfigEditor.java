package pl.com.galnolix.configurable;

/**
 * Editor of the parameters of a configurable object. The object hands its parameters to
 * editConfig from its configure method; the editor shows or fills them in.
 */
public interface IConfigEditor {

	/**
	 * Edits the given parameters in place.
	 *
	 * @param params parameters of the configured object
	 * @return True if the edited values are to be accepted and False otherwise.
	 */
	public boolean editConfig(ISingleParamDef[] params);

}
