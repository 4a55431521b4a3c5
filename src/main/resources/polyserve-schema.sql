-- The module's tables: one per data model, and its _sum twin for summaries. Columns are named as the
-- data keys, since only properties whose key equals a column name are stored.
CREATE TABLE IF NOT EXISTS hp_ps_volumes_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  volumeName VARCHAR(255) NOT NULL, usedSpaceKB DOUBLE, freeSpaceKB DOUBLE, totalSizeKB DOUBLE, fileSystemType VARCHAR(64),
  PRIMARY KEY (DeviceId, Time, volumeName));
CREATE TABLE IF NOT EXISTS hp_ps_volumes_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  volumeName VARCHAR(255) NOT NULL, usedSpaceKB DOUBLE, freeSpaceKB DOUBLE, totalSizeKB DOUBLE, fileSystemType VARCHAR(64),
  PRIMARY KEY (DeviceId, Time, volumeName, SummaryUnit));

CREATE TABLE IF NOT EXISTS hp_ps_dynamic_volumes_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  dynVolumeName VARCHAR(255) NOT NULL, dynVolumeSize DOUBLE,
  PRIMARY KEY (DeviceId, Time, dynVolumeName));
CREATE TABLE IF NOT EXISTS hp_ps_dynamic_volumes_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  dynVolumeName VARCHAR(255) NOT NULL, dynVolumeSize DOUBLE,
  PRIMARY KEY (DeviceId, Time, dynVolumeName, SummaryUnit));

CREATE TABLE IF NOT EXISTS hp_ps_dynamic_volumes_details_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  subDeviceName VARCHAR(255) NOT NULL, subDeviceSize DOUBLE, dynVolumeName VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, subDeviceName));
CREATE TABLE IF NOT EXISTS hp_ps_dynamic_volumes_details_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  subDeviceName VARCHAR(255) NOT NULL, subDeviceSize DOUBLE, dynVolumeName VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, subDeviceName, SummaryUnit));

CREATE TABLE IF NOT EXISTS hp_ps_disk_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  diskName VARCHAR(255) NOT NULL, diskUid VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, diskName));
CREATE TABLE IF NOT EXISTS hp_ps_disk_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  diskName VARCHAR(255) NOT NULL, diskUid VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, diskName, SummaryUnit));

CREATE TABLE IF NOT EXISTS hp_ps_volume_mapping_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  volumeName VARCHAR(255) NOT NULL, deviceName VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, volumeName));
CREATE TABLE IF NOT EXISTS hp_ps_volume_mapping_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  volumeName VARCHAR(255) NOT NULL, deviceName VARCHAR(255),
  PRIMARY KEY (DeviceId, Time, volumeName, SummaryUnit));

CREATE TABLE IF NOT EXISTS hp_ps_disk_status_info (DeviceId INT NOT NULL, Time BIGINT NOT NULL,
  diskName VARCHAR(255) NOT NULL, diskSize DOUBLE, diskStatus VARCHAR(64),
  PRIMARY KEY (DeviceId, Time, diskName));
CREATE TABLE IF NOT EXISTS hp_ps_disk_status_info_sum (DeviceId INT NOT NULL, Time BIGINT NOT NULL, SummaryUnit VARCHAR(16) NOT NULL,
  diskName VARCHAR(255) NOT NULL, diskSize DOUBLE, diskStatus VARCHAR(64),
  PRIMARY KEY (DeviceId, Time, diskName, SummaryUnit));
