#!/usr/bin/env bash
# Installs and starts MariaDB and PostgreSQL, creates the database and user that mysql.properties
# and postgres.properties name, and loads the filedata schema. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { grep "^$2=" "$1.properties" | cut -d= -f2-; }

if ! command -v mariadbd >/dev/null || ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server postgresql
fi
service mariadb start
service postgresql start

db=$(prop mysql database) user=$(prop mysql userName) pass=$(prop mysql password)
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS $db;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
GRANT ALL ON $db.* TO '$user'@'localhost';
SQL
mysql -uroot "$db" < db/mysql.sql

db=$(prop postgres database) user=$(prop postgres userName) pass=$(prop postgres password)
pg() { runuser -u postgres -- psql -qtA -c "$1"; }
[ "$(pg "SELECT 1 FROM pg_roles WHERE rolname='$user'")" = 1 ] || pg "CREATE USER $user PASSWORD '$pass'"
[ "$(pg "SELECT 1 FROM pg_database WHERE datname='$db'")" = 1 ] || pg "CREATE DATABASE $db OWNER $user"
PGPASSWORD=$pass PGOPTIONS=--client-min-messages=warning psql -q -h "$(prop postgres host)" -U "$user" -d "$db" -f db/postgres.sql
