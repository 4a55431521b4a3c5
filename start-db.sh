#!/usr/bin/env bash
# Installs Debian's MariaDB where it is missing, starts a private server on 127.0.0.1:3307 (data in
# /tmp/polyserve-db), creates database and user polyserve (password polyserve) and loads both schemas.
set -eu
cd "$(dirname "$0")"
dir=/tmp/polyserve-db
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin --socket="$dir/sock" ping >/dev/null 2>&1; then
  if [ ! -d "$dir/data" ]; then
    mkdir -p "$dir"
    mariadb-install-db --no-defaults --user=root --datadir="$dir/data" >"$dir/install.log"
  fi
  /usr/sbin/mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$dir/sock" \
    --bind-address=127.0.0.1 --port=3307 --skip-name-resolve >"$dir/server.log" 2>&1 &
  for _ in $(seq 60); do
    mariadb-admin --socket="$dir/sock" ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb --socket="$dir/sock" -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS polyserve;
CREATE USER IF NOT EXISTS 'polyserve'@'%' IDENTIFIED BY 'polyserve';
GRANT ALL ON polyserve.* TO 'polyserve'@'%';
SQL
mariadb --socket="$dir/sock" -u root polyserve <src/main/resources/polyserve-schema.sql
mariadb --socket="$dir/sock" -u root polyserve <stubs/host-schema.sql
echo "MariaDB ready on 127.0.0.1:3307, database polyserve"
