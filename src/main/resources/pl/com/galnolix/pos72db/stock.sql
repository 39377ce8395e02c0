-- Stock table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Stock (
    Blocked DECIMAL(19, 4),
    LastUpdate TIMESTAMP,
    Price DECIMAL(19, 4),
    ProductId INTEGER,
    Quantity DECIMAL(19, 4),
    Reserved DECIMAL(19, 4),
    StoreId INTEGER
);
