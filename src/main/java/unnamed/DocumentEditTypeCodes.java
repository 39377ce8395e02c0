/*
 * Turns a DocumentEditType into its numeric code with a switch over the constants.
 */
package unnamed;

public class DocumentEditTypeCodes {

	public static int codeOf(DocumentEditType editType) {
		switch (editType) {
		case edtFaktura:
			return 1;
		case edtMagazynWyda:
			return 2;
		case edtWydanieZewnetrzne:
			return 3;
		case edtZwrotDoDostawcy:
			return 4;
		case edtParagon:
			return 5;
		case edtDostawaWewnetrzna:
			return 6;
		case edtDostawaZewnetrzna:
			return 7;
		case edtRozbieznoscDostawaWewnetrzna:
			return 8;
		case edtRozbieznoscDostawaZewnetrzna:
			return 9;
		case edtZamowienieWewnetrzne:
			return 10;
		case edtZamowienieZewnetrzne:
			return 11;
		}
		// Reached by any type without a case, such as edtInwentaryzator, so it gets code 1, the
		// same as edtFaktura.
		return 1;
	}

}
