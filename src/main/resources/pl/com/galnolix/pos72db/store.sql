-- Store table of the PC-POS Premium database: the columns the program's SQL uses; StoreId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Store (
    StoreId SERIAL,
    Creation TIMESTAMP,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Number INTEGER,
    PRIMARY KEY (StoreId)
);
