-- DiscountLevel table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE DiscountLevel (
    Creation TIMESTAMP,
    DiscountRate DECIMAL(19, 6),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    LevelNumber INTEGER
);
