/*
 * The document edit types. DocumentEditTypeCodes maps the first eleven, in declaration order, to
 * codes 1 to 11.
 */
package unnamed;

public enum DocumentEditType {
	edtFaktura, edtMagazynWyda, edtWydanieZewnetrzne, edtZwrotDoDostawcy, edtParagon, edtDostawaWewnetrzna, edtDostawaZewnetrzna, edtRozbieznoscDostawaWewnetrzna, edtRozbieznoscDostawaZewnetrzna, edtZamowienieWewnetrzne, edtZamowienieZewnetrzne,
	edtInwentaryzator, edtWebServiceZamowienieZewnetrzne, edtWydanieZewnetrzneFranszyza;
}
