-- Stand-in of the PC Market 7.2 back-office database (another program): the SQL Server function getdate() that its SQL calls.
create function getdate() returns timestamp as 'select localtimestamp' language sql;
