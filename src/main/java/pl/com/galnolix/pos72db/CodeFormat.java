/*
 * Builds one code format from a record and its CodeDefinitionElement table, and parses fixed-width
 * code strings against it. The constructor sums the element lengths into totalLength and sorts the
 * elements by ordinal. parseCode uses totalLength as its first filter. It then requires every
 * brand-2 element to match its own text. It takes the text from the first brand-0 element and the
 * number from the first brand-3 or brand-4 element, and returns both in a ParsedCode tied to the
 * owning registry.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.DataException;

class CodeFormat {
	public CodeDefinition header;
	public ArrayList elements;
	public boolean multiValued;
	/**
	 * Sum of all element lengths; sorting does not change it, so it stays equal to the sum of the
	 * slice widths used in parseCode.
	 */
	private int totalLength;
	
	final CardFormatRegistry owner;
	
	public CodeFormat(CardFormatRegistry owner, FieldAccessor  rec) throws DataException {
		super();
		this.owner = owner;
		
		multiValued = false;
		
		header = new CodeDefinition(rec);
		ValueList3 list = rec.getTable("CodeDefinitionElement");
		elements = new ArrayList();
		totalLength = 0;
		for (int i=0; i < list.size(); i++) {
			CodeDefinitionElement element = new CodeDefinitionElement((FieldAccessor )list.getItem(i));
			elements.add(element);
			
			totalLength += element.getLength().intValue();
		}
		
		// Any IsActive value other than 1 marks the format multi-valued, and
		// CardFormatRegistry.findCode then never tries it.
		multiValued = header.getIsActive() != 1;
		
		// The sorted order fixes each element's offset, which is the cumulative length of the
		// elements before it. All three passes in parseCode depend on this order.
		Collections.sort(elements, new ElementOrderComparator(this, owner));
	}
	
	public ParsedCode parseCode(String codeString) {
		ParsedCode result;
    	int elementsPassed;
    	int codeIndex;
    	INumber numVal;
    	String textVal;
    	
    	result = null;
    	
		// Returns null on a length mismatch. Because totalLength equals the sum of the slice
		// widths, this check also keeps every substring call below within range.
		if (codeString.length() != totalLength) return result;
			
		codeIndex = 0;
		for (int i=0; i < elements.size(); i++) {
			CodeDefinitionElement element;
			
			element = (CodeDefinitionElement)elements.get(i);
			// Example: elements of length 2 (brand 2, text "99"), 6 (brand 0) and 5 (brand 3)
			// accept "99ABCDEF00123". "99" matches, text becomes "ABCDEF", and the number comes
			// from "00123".
			if ( element.getBrand().intValue() == 2 ) {
				String part = codeString.substring(codeIndex, codeIndex + element.getLength().intValue());
				if ( part.compareTo(element.getText()) != 0 )
					return result;
			}
			
			codeIndex+=element.getLength().intValue();

		}
		
		elementsPassed = 0;
		// textVal stays "" when there is no brand-0 element, and numVal stays null when there is
		// no brand-3 or brand-4 element. Only the first such element counts because of the break.
		textVal = "";
		for (int i=0; i < elements.size(); i++) {
			CodeDefinitionElement element;
			
			element = (CodeDefinitionElement)elements.get(i);
			if ( element.getBrand().intValue() == 0 ) {
				textVal = codeString.substring(elementsPassed, elementsPassed + element.getLength().intValue());
				break;
			}
			elementsPassed+=element.getLength().intValue();
		}
		
		elementsPassed = 0;
		numVal = null;
		for (int i=0; i < elements.size(); i++) {
			CodeDefinitionElement element;
			
			element = (CodeDefinitionElement)elements.get(i);
			if ( element.getBrand().intValue() == 3 ) {
				String part = codeString.substring(elementsPassed, elementsPassed + element.getLength().intValue());
				// Brand 3 passes the parsed slice through moveDecimalPoint(-2), while brand 4
				// keeps the number as parsed.
				numVal = TNumbersFactory.createNumber(part).moveDecimalPoint(-2);
				break;
			} else if ( element.getBrand().intValue() == 4 ) {
				String part = codeString.substring(elementsPassed, elementsPassed + element.getLength().intValue());
				numVal = TNumbersFactory.createNumber(part);
				break;
			}
			elementsPassed+=element.getLength().intValue();
		}

   		// Reaching here always yields a non-null result, even when no text or number element
   		// exists.
   		result = new ParsedCode(owner);
   		result.text = textVal;
   		result.number = numVal;

		return result;
	}
}
