-- getdate() of the PC-POS Premium database on MariaDB: the SQL Server function that the program's SQL calls (on PostgreSQL ../getdate.sql stands instead).
CREATE FUNCTION getdate() RETURNS DATETIME(3) RETURN now(3)
