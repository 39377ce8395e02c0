-- ProductAssemble table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ProductAssemble (
    Creation TIMESTAMP,
    Description VARCHAR(1000),
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Ordinal INTEGER
);
