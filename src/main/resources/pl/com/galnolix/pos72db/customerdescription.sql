-- CustomerDescription table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CustomerDescription (
    CustomerId INTEGER NOT NULL,
    DescType INTEGER NOT NULL,
    Ordinal INTEGER NOT NULL,
    Description VARCHAR(1000),
    PRIMARY KEY (CustomerId, DescType, Ordinal)
);
