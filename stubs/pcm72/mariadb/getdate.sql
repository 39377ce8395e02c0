-- Stand-in of the PC Market 7.2 back-office database (another program) on MariaDB: the SQL Server function getdate() that its SQL calls (load it instead of ../getdate.sql, which is PostgreSQL's).
create function getdate() returns datetime(3) return now(3);
