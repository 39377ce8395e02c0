-- GastroElement table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE GastroElement (
    GastroSetProductId INTEGER NOT NULL,
    Ordinal INTEGER NOT NULL,
    GastroElementOrdinal INTEGER,
    IsDifferentPrice INTEGER,
    Name VARCHAR(255),
    Price DECIMAL(19, 4),
    Quantity DECIMAL(19, 4),
    Type INTEGER,
    WyliczenieCeny INTEGER,
    PRIMARY KEY (GastroSetProductId, Ordinal)
);
