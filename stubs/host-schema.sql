-- Stand-in for the host agent framework's own tables, which the module writes beside its own.
CREATE TABLE IF NOT EXISTS devices (DeviceId INT NOT NULL PRIMARY KEY, LastCollectTime BIGINT);

CREATE TABLE IF NOT EXISTS ent_host_disk_usage_current (DeviceId INT NOT NULL, Time BIGINT NOT NULL, os VARCHAR(64),
  FileSystemId VARCHAR(255) NOT NULL, FreeMB DOUBLE, TotalMB DOUBLE, UsedMB DOUBLE, spType VARCHAR(16),
  PRIMARY KEY (DeviceId, FileSystemId));
CREATE TABLE IF NOT EXISTS ent_host_disk_usage (DeviceId INT NOT NULL, Time BIGINT NOT NULL, os VARCHAR(64),
  FileSystemId VARCHAR(255) NOT NULL, FreeMB DOUBLE, TotalMB DOUBLE, UsedMB DOUBLE, spType VARCHAR(16), SummaryUnit VARCHAR(16) NOT NULL,
  PRIMARY KEY (DeviceId, FileSystemId, Time, SummaryUnit));

-- Usage trends: the fitted line and the times (ms) it reaches 80, 90 and 100 percent, or a marker
-- (0 never, 1 already reached, 2 too far ahead).
CREATE TABLE IF NOT EXISTS lr_coeff (DeviceId INT NOT NULL, FieldName VARCHAR(64), Intercept DOUBLE, Slope DOUBLE,
  EightyPer BIGINT, NintyPer BIGINT, HundredPer BIGINT, TableName VARCHAR(64), FieldValue VARCHAR(255), SeriesName VARCHAR(64));

-- The host's settings.
CREATE TABLE IF NOT EXISTS ssp_settings (Name VARCHAR(64) NOT NULL PRIMARY KEY, Value VARCHAR(255));
INSERT IGNORE INTO ssp_settings (Name, Value) VALUES ('stdTrendMinimum', '50');
