/*
 * Gathers the constants the collector reads. These include the command keys used to create command
 * callbacks, the parameter for the dynamic-volume properties command, and the data keys whose size
 * values are converted to bytes. The rest are table and column names and the polling and status
 * values the manager checks. Implementing classes also inherit the members of both extended
 * interfaces.
 */
package data.sys.ps.constants;

import com.tektools.constants.Constants;

public interface PolyServeModuleConstants
	extends PolyServeXmlConstants, Constants
{
	public final static String CONSTANTS_MODULE_NAME = "**SS_DEBUG -- HP PolyServe Support!";
	
	/**
	 * Each CONSTANTS_COMMAND_ value is passed as the name to createCommandCallback; the manager
	 * and the properties handler build one callback per key.
	 */
	public final static String CONSTANTS_COMMAND_VOLUMES        = "volumes";
	public final static String CONSTANTS_COMMAND_DYNAMIC_VOLUMES        = "dynamicVolumes";
	public final static String CONSTANTS_COMMAND_PHYSICAL_DISKS          = "physicalDisks";
	public final static String CONSTANTS_COMMAND_VOLUME_DEVICE_MAPPING = "volumeDeviceMapping";
	public final static String CONSTANTS_COMMAND_DYNAMIC_VOLUME_PROPERTIES = "dynamicVolumeProperties";
	public final static String CONSTANTS_COMMAND_DISKS_STATUS = "physicalDisksStatus";
	/**
	 * Sent as the first of two parameters to the properties command, the second being the dynamic
	 * volume name.
	 */
	public final static String CONSTANTS_MX_COMMAND_DV_PROPERTIES = "dynvolume properties";
	public final static String CONSTANTS_COMMAND_RECORD_VOLUME_INFO = "MetaData";	

	public final static String CONSTANTS_POLYSERVE_METATDATA_TYPE        = "Type";
	public final static String CONSTANTS_POLYSERVE_METADATA_TABLE_NAME   = "TableName";
	
	/**
	 * Data keys read by the size conversion handler: the value under a size key is rewritten as a
	 * byte count, and the name key is added to properties records.
	 */
	public final static String CONSTANTS_DATAKEY_DYN_VOLUME_INFO_SIZE = "dynVolumeSize";
	public final static String CONSTANTS_DATAKEY_DYN_VOLUME_INFO_NAME = "dynVolumeName";
	
	public final static String CONSTANTS_DATAKEY_DV_DETAILS_SIZE = "subDeviceSize";
	public final static String CONSTANTS_DATAKEY_DV_DETAILS_SUB_DEVICE = "subDeviceName";
	
	public final static String CONSTANTS_DATAKEY_DISK_SIZE = "diskSize";
		
	
	
	
	public final static String CONSTANTS_POLYSERVE_VOLUMES_TYPE = "PS_Volumes";
	public final static String CONSTANTS_DB_HP_POLYSERVE_VOLUMES_INFO = "hp_ps_volumes_info";
	public final static String CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_INFO = "hp_ps_dynamic_volumes_info";
	public final static String CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_DETAILS_INFO = "hp_ps_dynamic_volumes_details_info";
	public final static String CONSTANTS_DB_HP_POLYSERVE_DISK_INFO  = "hp_ps_disk_info";
	public final static String CONSTANTS_DB_HP_POLYSERVE_VOLUME_MAPPING_INFO = "hp_ps_volume_mapping_info";
	public final static String CONSTANTS_DB_ENT_HOST_DISK_USAGE_CURRENT = "ent_host_disk_usage_current";
	public final static String CONSTANTS_DB_ENT_HOST_DISK_USAGE = "ent_host_disk_usage";
	public final static String CONSTANTS_DB_HP_POLYSERVE_DISK_STATUS_INFO = "hp_ps_disk_status_info";
	
	
	/**
	 * Serves as both the default and the minimum polling period: a configured 600 seconds is
	 * raised to 3600, while 7200 is kept.
	 */
	public final static long CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC = 3600;
	/**
	 * Compared ignoring case with the device status, so "Online" also matches.
	 */
	public final static String CONSTANTS_POLYSERVE_STATUS_ONLINE = "online";
	
	public final static String CONSTANTS_HP_POLYSERVE_OS = "HP PolyServe";
	public final static String CONSTANTS_HP_POLYSERVE_ENT_TABLE_SPTYPE = "FS";
	
	    
	public final static String CONSTANTS_DB_ENT_TABLE_TIME = "Time";
	public final static String CONSTANTS_DB_ENT_TABLE_OS = "os";
	public final static String CONSTANTS_DB_ENT_TABLE_FILESYSTEM_ID = "FileSystemId"; 	
	public final static String CONSTANTS_DB_ENT_TABLE_FREE_MB = "FreeMB";
	public final static String CONSTANTS_DB_ENT_TABLE_TOTAL_MB = "TotalMB";
	public final static String CONSTANTS_DB_ENT_TABLE_USED_MB = "UsedMB";
	public final static String CONSTANTS_DB_ENT_TABLE_SP_TYPE = "spType";

}
