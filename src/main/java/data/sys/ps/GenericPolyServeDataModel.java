package data.sys.ps;

import com.tektools.datamodel.GenericDataModel;

public class GenericPolyServeDataModel extends GenericDataModel 
{
	
	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	static final long serialVersionUID = -4874434823862848106L;
	
	/** Constant used in the Properties Map to hold the table name for a given DataObject. */
	public static final String DB_RAW_TABLE_NAME = "TableName";
	
	/** Constant used in the Properties Map to hold the report type (raw, summary). */
	public static final String POLYSERVE_DATA_TYPE = "Type";
	
	public String getRawTableName()
	{
		return (String) properties.get(DB_RAW_TABLE_NAME);
	}

	public String getSumTableName()
	{
		String tableName = (String) properties.get(DB_RAW_TABLE_NAME);
		// If the TableName property is absent, the result is the string "null_sum", not null.
		return tableName+"_sum";
	}
	
	/**
	 * Specific to the volumeInfo data model.  Returns whether or not this data
	 * model IS the volumeInfo object.  Returns true if data model is volumeInfo,
	 * false otherwise.
	 * 
	 * @return Returns true if data model is volumeInfo, false otherwise.
	 */
	public boolean isVolumesInfo()
	{
		boolean isVolumeInfoFlag = false;
		// The match ignores case, so "VolumeInfo" also counts. getDataModelName() must not be null
		// here.
		if(this.getDataModelName().equalsIgnoreCase("volumeInfo"))
		{
			isVolumeInfoFlag = true;
		}
		
		return isVolumeInfoFlag;
	}
	
	/**
	 * Gets the volume name associated with this DataModel.
	 * 
	 * @return Returns the volume name associated with this DataModel.
	 */
	public String getVolumeName()
	{
		return (String) properties.get("volumeName");
	}
	
	/**
	 * Gets the used space associated with this DataModel.
	 * 
	 * @return Returns the used space associated with this DataModel.
	 */
	public String getUsedSpace()
	{
		// Like the free and total getters, this returns the raw KB string.
		// insertVolumeInfoToEntTables parses it as a double and divides by 1024 to get MB.
		return (String) properties.get("usedSpaceKB");
	}
	
	/**
	 * Gets the free space associated with this DataModel.
	 * 
	 * @return Returns the free space associated with this DataModel.
	 */
	public String getFreeSpace()
	{
		return (String) properties.get("freeSpaceKB");
	}
	
	/**
	 * Gets the total space associated with this DataModel.
	 * 
	 * @return Returns the total space associated with this DataModel.
	 */
	public String getTotalSpace()
	{
		return (String) properties.get("totalSizeKB");
	}
	
	/**
	 * Gets the file system type associated with this DataModel.
	 * 
	 * @return Returns the file system type associated with this DataModel.
	 */
	public String getFileSystemType()
	{
		return (String) properties.get("fileSystemType");
	}
	
	/**
	 * Gets the poly serve data type (raw, summary) for this DataObject.
	 * 
	 * @return Returns the poly serve data type (raw, summary) for this DataObject.
	 */
	public String getType()
	{
		return (String) properties.get(POLYSERVE_DATA_TYPE);
	}
}
