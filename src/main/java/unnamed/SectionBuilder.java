/*
 * Mutable holder that PrintFormatParser fills from one section element's attributes while
 * collecting its fields and child builders. The defaults apply when an attribute is missing: width
 * -1, printSectionBodyOnSubpages true. parent lets the parser return to the enclosing section.
 */
package unnamed;

import java.util.LinkedList;

class SectionBuilder {
	final PrintFormatParser owner;

	SectionBuilder(PrintFormatParser owner) {
		this.owner = owner;

		type = null;
		height = 0;
		width = -1;
		name = "";
		pageLeadSection = false;
		printSectionBodyOnSubpages = true;
		printOddLinesGreyed = false;
		fields = new LinkedList();
		subsections = new LinkedList();
		parent = null;
	}

	SectionType type;
	int height;
	int width;
	boolean pageLeadSection;
	boolean printSectionBodyOnSubpages;
	String name;
	boolean printOddLinesGreyed;
	LinkedList fields;
	LinkedList subsections;
	SectionBuilder parent;
}
