package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the printout lines of the STX fiscal printer (FiscalPrinterElzabStx) as BarcodeLabel
 * entries: text is wrapped to the line width and each printed line is one LINE label; a pair puts
 * the label text in the A part and the value in the B part; QR codes and barcodes are single
 * labels of their own type.
 * The printer's attribute letters for bold or enlarged text are not known here, so every line is
 * sent with BarcodeLabel's default attribute; centred text is padded with spaces.
 */
public class ReceiptFormatter {

	private final Encoding encoding;

	private int lineWidth;

	private CashRegisterModel model = CashRegisterModel.OTHER;

	private OperationMode operationMode = OperationMode.BASIC;

	public ReceiptFormatter(Encoding encoding, int lineWidth) {
		this.encoding = encoding;
		this.lineWidth = lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setModel(CashRegisterModel model) {
		this.model = model;
	}

	public void setOperationMode(OperationMode operationMode) {
		this.operationMode = operationMode;
	}

	/**
	 * One label per printed line; an empty or null text gives one empty line.
	 */
	public List<BarcodeLabel> formatLine(String text) {
		return formatText(text, false, false);
	}

	public List<BarcodeLabel> formatBlank() {
		return formatLine("");
	}

	public List<BarcodeLabel> formatText(String text, boolean bold, boolean centered) {
		List<BarcodeLabel> labels = new ArrayList<BarcodeLabel>();
		String[] lines = StringUtils.wrap(text == null ? "" : text, lineWidth);
		if (lines.length == 0) {
			lines = new String[] { "" };
		}
		for (String line : lines) {
			labels.add(createLine(centered ? StringUtils.center(line, lineWidth, ' ') : line, ""));
		}
		return labels;
	}

	/**
	 * The name goes to the A part and the value to the B part of one line; a name too long to
	 * leave room for the value is printed on lines of its own first.
	 */
	public List<BarcodeLabel> formatPair(String name, String value) {
		String left = name == null ? "" : name;
		String right = value == null ? "" : value;
		List<BarcodeLabel> labels = new ArrayList<BarcodeLabel>();
		if (left.length() + right.length() + 1 > lineWidth && left.length() > 0) {
			labels.addAll(formatLine(left));
			left = "";
		}
		labels.add(createLine(left, right));
		return labels;
	}

	public List<BarcodeLabel> formatStyledPair(String name, String value, boolean bold, boolean large) {
		return formatPair(name, value);
	}

	/**
	 * QR code of data; no label for empty data.
	 */
	public List<BarcodeLabel> formatCode(String data) {
		List<BarcodeLabel> labels = new ArrayList<BarcodeLabel>();
		if (data != null && data.length() > 0) {
			labels.add(formatBarcode(BarcodeType.QR_CODE, data));
		}
		return labels;
	}

	public BarcodeLabel formatBarcode(BarcodeType type, String data) {
		BarcodeLabel label = new BarcodeLabel();
		label.setEncoding(encoding);
		label.setType(type);
		label.setData(data);
		return label;
	}

	/**
	 * Printer frame as log text: control characters are written as their code in angle brackets.
	 */
	public static String escapeForLog(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c < 0x20) {
				builder.append('<').append(String.format("%02X", (int) c)).append('>');
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	private BarcodeLabel createLine(String first, String second) {
		BarcodeLabel label = new BarcodeLabel();
		label.setEncoding(encoding);
		label.setType(BarcodeType.LINE);
		label.setFirstValue(first);
		label.setSecondValue(second);
		return label;
	}
}
