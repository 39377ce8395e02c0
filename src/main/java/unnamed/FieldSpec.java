/*
 * Parses one questionnaire field description of the form "code=X|caption=Y|type=Z" into its code,
 * caption and type. The parts are read by position, not by key name, and any part that does not
 * parse leaves its field null.
 */
package unnamed;

class FieldSpec {
	
	final QuestionnaireDialog form;
	String code;
	String caption;
	String type;
	
	FieldSpec(final QuestionnaireDialog form, String spec) {
	    this.form = form;
	    // A spec that does not split into exactly three parts leaves all three fields null.
	    String[] texts = spec.split("[|]");

	    if (texts.length == 3) {
		// A value is taken only when its part splits into exactly two pieces: "code=" gives just
		// one piece, and "caption=a=b" gives three, so both leave the field null.
		if (texts[0].split("[=]").length == 2)
		    code = texts[0].split("[=]")[1];
		if (texts[1].split("[=]").length == 2)
		    caption = texts[1].split("[=]")[1];
		if (texts[2].split("[=]").length == 2) {
		    if (texts[2].split("[=]")[1].equals("text")||(texts[2].split("[=]")[1].equals("boolean"))) {
		      type = texts[2].split("[=]")[1];
		    } else {
		      type = texts[2].split("[=]")[1];
		    }
		}
	    }
	}

	public String getCaption() {
	    return caption;
	}

	public String getCode() {
	    return code;
	}

	public String getType() {
	    return type;
	}

	@Override
	public String toString() {
	    // Rebuilds the same "code=...|caption=...|type=..." layout the constructor parses, with
	    // "null" for fields that were not set.
	    return "code=" + code + "|" + "caption=" + caption + "|" + "type=" + type;
	}
    }
