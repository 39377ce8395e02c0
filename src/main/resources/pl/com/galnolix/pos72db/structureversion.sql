-- StructureVersion table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE StructureVersion (
    Version VARCHAR(100) NOT NULL,
    Status INTEGER,
    PRIMARY KEY (Version)
);
