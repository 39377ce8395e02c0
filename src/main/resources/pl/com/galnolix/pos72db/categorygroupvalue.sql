-- CategoryGroupValue table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CategoryGroupValue (
    CatGroupId INTEGER NOT NULL,
    CategoryId INTEGER NOT NULL,
    DefaultValue INTEGER,
    Ordinal INTEGER,
    PRIMARY KEY (CatGroupId, CategoryId)
);
