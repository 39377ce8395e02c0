-- ProductCategoryValue table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ProductCategoryValue (
    ProductId INTEGER NOT NULL,
    CategoryValueId INTEGER NOT NULL,
    PRIMARY KEY (ProductId, CategoryValueId)
);
