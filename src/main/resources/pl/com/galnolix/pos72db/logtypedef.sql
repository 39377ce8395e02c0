-- LogTypeDef table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LogTypeDef (
    LastUpdate TIMESTAMP,
    Type INTEGER,
    TypeCategory VARCHAR(100),
    TypeId INTEGER,
    TypeValue VARCHAR(100)
);
