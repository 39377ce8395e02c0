package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One frame of the Elzab printers' serial protocol: a request built from a DataSegment, or the
 * printer's answer to it.
 * <p>
 * A request goes out as STX, the segment text (STX, ETX and ESC in it preceded by ESC) and ETX.
 * An answer is read back (already unescaped) between STX and ETX: the segment name, then its
 * fields, each preceded by the 0x1D separator. The first field is the printer's status: 0 when the
 * command was carried out, else the printer's error code, the next field then holding its message.
 * The fields after the status carry the data, each one its name followed by its value.
 */
class Packet {

	private static final char STX = 0x02;
	private static final char ETX = 0x03;
	private static final char ESC = 0x1B;
	private static final char FIELD_SEPARATOR = 0x1D;

	private final DataSegment segment;
	private final boolean answer;
	private final String text;
	private final int code;
	private final String message;
	private final List<String> fields = new ArrayList<>();

	/** A request carrying the given segment. */
	Packet(DataSegment segment) {
		this.segment = segment;
		this.answer = false;
		this.text = segment.toString();
		this.code = 0;
		this.message = "";
	}

	/** The printer's answer to the request that carried the given segment. */
	Packet(DataSegment segment, byte[] data) {
		this.segment = segment;
		this.answer = true;
		String frame = new String(data, StandardCharsets.ISO_8859_1);
		int start = frame.indexOf(STX) + 1;
		int end = frame.lastIndexOf(ETX);
		if (end < start)
			end = frame.length();
		this.text = frame.substring(start, end);

		String[] parts = text.split(String.valueOf(FIELD_SEPARATOR), -1);
		int status = 0;
		String statusMessage = "";
		if (parts.length > 1) {
			try {
				status = Integer.parseInt(parts[1].trim());
			} catch (NumberFormatException e) {
				status = -1;
				statusMessage = parts[1];
			}
		}
		int first = 2;
		if (status != 0 && parts.length > 2 && statusMessage.isEmpty()) {
			statusMessage = parts[2];
			first = 3;
		}
		for (int i = first; i < parts.length; i++)
			fields.add(parts[i]);
		this.code = status;
		this.message = statusMessage;
	}

	/** The segment of the request this frame carries or answers. */
	DataSegment getSegment() {
		return segment;
	}

	DataSegment getHeader() {
		return segment;
	}

	/** The request as it is written to the port. */
	String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append(STX);
		for (char c : text.toCharArray()) {
			if (c == STX || c == ETX || c == ESC)
				sb.append(ESC);
			sb.append(c);
		}
		sb.append(ETX);
		return sb.toString();
	}

	byte[] toBytes() {
		return serialize().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Status of an answer: 0 when the printer carried the command out. */
	int getCode() {
		return code;
	}

	/** The printer's message for a non-zero status. */
	String getMessage() {
		return message;
	}

	/** Value of the first data field with the given name, or null when the answer has none. */
	String getField(String name) {
		for (String field : fields) {
			if (field.startsWith(name))
				return field.substring(name.length());
		}
		return null;
	}

	/** Throws when the printer reported an error. */
	void validate() throws ReceiptHandledException {
		if (answer && code != 0)
			throw new ReceiptHandledException(errorText());
	}

	void checkResponse() throws ReceiptHandledException {
		if (answer && code != 0)
			throw new ReceiptHandledException(errorText());
	}

	/** Throws when the answer has no field with the given name. */
	void expectField(String name) throws ReceiptHandledException {
		if (getField(name) == null)
			throw new ReceiptHandledException("Brak pola " + name + " w odpowiedzi drukarki");
	}

	void requireField(String name) throws ReceiptHandledException {
		if (getField(name) == null)
			throw new ReceiptHandledException("Brak pola " + name + " w odpowiedzi drukarki");
	}

	private String errorText() {
		return "Błąd drukarki " + code + (message.isEmpty() ? "" : ": " + message);
	}

	@Override
	public String toString() {
		return text;
	}
}
