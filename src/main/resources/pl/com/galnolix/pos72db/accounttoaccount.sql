-- AccountToAccount table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE AccountToAccount (
    NewAccountId INTEGER NOT NULL,
    LinkType INTEGER NOT NULL,
    OldAccountId INTEGER,
    PRIMARY KEY (NewAccountId, LinkType)
);
