-- ConsentText table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ConsentText (
    ConsentId INTEGER NOT NULL,
    Version VARCHAR(100) NOT NULL,
    Ordinal INTEGER NOT NULL,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    Text VARCHAR(1000),
    PRIMARY KEY (ConsentId, Version, Ordinal)
);
