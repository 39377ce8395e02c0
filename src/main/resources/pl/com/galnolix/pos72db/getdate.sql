-- getdate() of the PC-POS Premium database on PostgreSQL: the SQL Server function that the program's SQL calls (on MariaDB mariadb/getdate.sql stands instead).
CREATE FUNCTION getdate() RETURNS TIMESTAMP AS 'select localtimestamp' LANGUAGE sql
