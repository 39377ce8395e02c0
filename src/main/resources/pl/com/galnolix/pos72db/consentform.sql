-- ConsentForm table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ConsentForm (
    PersonTypeId INTEGER NOT NULL,
    ConsentId INTEGER NOT NULL,
    Ordinal INTEGER,
    Required INTEGER,
    PRIMARY KEY (PersonTypeId, ConsentId)
);
