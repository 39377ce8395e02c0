-- GastroElementList table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE GastroElementList (
    GastroSetProductId INTEGER NOT NULL,
    Ordinal INTEGER NOT NULL,
    ListOrdinal INTEGER NOT NULL,
    ElementProductId INTEGER,
    IsDefault INTEGER,
    IsPriceFromProduct INTEGER,
    Price DECIMAL(19, 4),
    Quantity DECIMAL(19, 4),
    PRIMARY KEY (GastroSetProductId, Ordinal, ListOrdinal)
);
