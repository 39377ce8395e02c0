/*
 * Immutable pair of a department's id and name, as ProductCatalog reads it from its department
 * source.
 */
package unnamed;

class Department {
    final Value2 departmentId;
    final String departmentName;
    final ProductCatalog catalog;

    Department(ProductCatalog aCatalog, Value2 id, String name) throws CodeGroupException {
        catalog = aCatalog;
        departmentId = id;
        departmentName = name;
    }
}
