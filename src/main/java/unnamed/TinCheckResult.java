/*
 * Holds the two validity flags of a TIN check and reads them from the attributes of a response
 * node.
 */
package unnamed;

class TinCheckResult {

	private boolean validStructure = false;
	private boolean validSyntax = false;
	
	public TinCheckResult(boolean structure, boolean syntax){
		this.validStructure = structure;
		this.validSyntax = syntax;
	}

	public boolean isValidSyntax() {
		return validSyntax;
	}

	public boolean isValidStructure() {
		return validStructure;
	}
	
    static TinCheckResult fromResponse(XmlNode2 responseNode) {
        
        boolean structure = false;
        // Only the text true in any letter case counts, so "TRUE" gives true while "1" or "yes"
        // gives false.
        if (responseNode.getAttribute("validStructure").equalsIgnoreCase("true")) {
            structure = true;
        }

        boolean syntax = false;
        if (responseNode.getAttribute("validSyntax").equalsIgnoreCase("true")) {
            syntax = true;
        }

        return new TinCheckResult(structure, syntax);   
    }
}
