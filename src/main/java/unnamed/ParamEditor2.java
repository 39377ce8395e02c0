package unnamed;

import java.awt.Component;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * One editable row of the configuration form: a display name, a Swing component and
 * load/save/cancel against the stored value.
 */
public interface ParamEditor2 {
	
	/**
	 * Right-aligned bold HTML label whose text comes from the editor message bundle.
	 */
	public static final String openEditorLabel = "<HTML><p align=\"right\"><b><font color=\"000000\">[" +
			EditorMessages.getInstance().getString("Iparam.Otworz_edytor") + "]</font></b></p></HTML>";
	public String getName();
	public Component getComponent();
	public String getValueText();

	/**
	 * Ustawia wartosc domyslna
	 */
	public void reset();
	
	/**
	 * Ladowanie parametru z pamieci
	 */
	public void load();
	
	/**
	 * Zkadanie parametru do pamieci
	 */
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2;
	
	public boolean isEditable();
	
	/**
	 * True for title rows that only display text and hold no value.
	 */
	public boolean isLabel();

	/**
	 * Przywracanie poprzedniej wartosci lub odrzucenie zmian
	 */
	public void cancel();
}
