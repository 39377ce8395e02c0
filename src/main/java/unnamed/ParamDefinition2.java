/*
 * Plain value holder describing one parameter: its key, value, comment, option and default arrays,
 * and a required flag.
 */
package unnamed;

public class ParamDefinition2 implements ParamSpec {
	private String value = "";
	private String key = "";
	/**
	 * Stays empty until setComment is called.
	 */
	private String comment = "";
	private String[] options = null;
	private String[] defaults = null;
	private boolean required;
	
	/**
	 * Takes the key before the value, and fills options and defaults with empty arrays.
	 */
	public ParamDefinition2(String key, String value, boolean required){
		this.value = value;
		this.key = key;
		this.required = required;
		this.options = new String[0];
		this.defaults = new String[0];
	}
	
	/**
	 * Takes the value before the key, unlike the other constructor, and leaves required false.
	 */
	public ParamDefinition2(String value, String key, String[] options, String[] defaults){
		this.value = value;
		this.key = key;
		this.options = options;
		this.defaults = defaults;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public String getKey() {
		return key;
	}
	@Override
	public String getComment() {
		return comment;
	}
	@Override
	public String[] getOptions() {
		return options;
	}
	@Override
	public String[] getDefaults() {
		return defaults;
	}
	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Override
	public boolean isRequired() {
		return required;
	}
}
