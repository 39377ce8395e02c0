-- ContractProducts table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ContractProducts (
    ContractId INTEGER,
    Creation TIMESTAMP,
    LastUpdate TIMESTAMP,
    PercentDiscount DECIMAL(19, 4),
    Price DECIMAL(19, 4),
    ProductId INTEGER
);
