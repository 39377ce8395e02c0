/*
 * Setter-only contract for a view that takes two CalendarDate models and seven boolean flags;
 * createEditorView hands one to GeneratorOptionsPanel.
 */
package unnamed;

public interface ConfigurableView {

	void setPrimaryModel(CalendarDate primaryModel);

	void setSecondaryModel(CalendarDate secondChoiceModel);

	void setFirstFlag(boolean firstBoolean);

	void setSecondFlag(boolean secondBoolean);

	void setThirdFlag(boolean thirdBoolean);

	void setFourthFlag(boolean fourthBoolean);

	void setFifthFlag(boolean fifthBoolean);

	void setSixthFlag(boolean sixthBoolean);

	void setSeventhFlag(boolean seventhBoolean);

}
