package unnamed;

import java.io.FilterReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Source of JSON text for JsonObject: a string, or a stream read in UTF-8 or in the given
 * encoding.
 */
public class JsonTokener extends FilterReader {

	public JsonTokener(String text) {
		super(new StringReader(text));
	}

	public JsonTokener(InputStream input) {
		super(new InputStreamReader(input, StandardCharsets.UTF_8));
	}

	public JsonTokener(InputStream input, String charsetName) {
		super(new InputStreamReader(input, Charset.forName(charsetName)));
	}
}
