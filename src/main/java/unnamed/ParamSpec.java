/*
 * Describes a parameter's key, value, options, defaults, required flag and a settable comment.
 */
package unnamed;

public interface ParamSpec {
	public String getKey();
	public String getValue();
	public String[] getOptions();
	public String[] getDefaults();
	public String getComment();
	public void setComment(String comment);
	public boolean isRequired();
}
