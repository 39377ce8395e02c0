package pl.com.galnolix.positab;

/**
 * One reply line: the numeric code, then the data, then an optional message, separated by spaces.
 */
public class Reply {
	private final ReplyCode code;
	private String data;
	private String message;

	public Reply(ReplyCode code) {
		this.code = code;
	}

	public ReplyCode getCode() {
		return code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the line sent to the client, without the line end
	 */
	public String getLine() {
		StringBuilder line = new StringBuilder(String.valueOf(code.getNumber()));
		if (data != null && data.length() > 0)
			line.append(' ').append(data);
		if (message != null && message.length() > 0)
			line.append(' ').append(message);
		return line.toString();
	}

	@Override
	public String toString() {
		return "TPosITABReply [" + getLine() + "]";
	}
}
