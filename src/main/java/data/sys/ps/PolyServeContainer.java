/*
 * Stores one device's collected PolyServe data objects in the database and then refreshes trend
 * figures for disk usage. insertToDB visits each object in the container and maps its name to a
 * raw table, plus that name with "_sum" appended as the summary table. It fetches that table's
 * column metadata once per object name through DbInfo and writes each matching property with a
 * replace. Objects named volumeInfo are also turned from KB into MB and written to the shared host
 * disk usage tables. After the loop the device's LastCollectTime is updated, and if any volume row
 * was written, calculateTrending fits a line per file system and rewrites the device's lr_coeff
 * rows.
 */
package data.sys.ps;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.utils.CollectionDatabaseHandler;
import com.tektools.datamodel.utils.TrendingUtils;
import com.tektools.utils.Collectible;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;
import com.tektools.utils.StringUtils;

import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_HOST_DISK_USAGE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_HOST_DISK_USAGE_CURRENT;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_FILESYSTEM_ID;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_FREE_MB;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_OS;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_SP_TYPE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_TIME;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_TOTAL_MB;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_ENT_TABLE_USED_MB;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_DISK_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_DISK_STATUS_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_DETAILS_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_VOLUMES_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DB_HP_POLYSERVE_VOLUME_MAPPING_INFO;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_HP_POLYSERVE_ENT_TABLE_SPTYPE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_HP_POLYSERVE_OS;

import data.sys.ps.constants.PolyServeDbConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PolyServeContainer extends Container implements PolyServeDbConstants
{
	private static final long serialVersionUID = 308774392845256080L;
	private String archiveName;

	// Constants
	private static final String CN = "PolyServeContainer: ";

	private static Logger m_Logger = Logger.getLogger(PolyServeContainer.class.getName());

	/** The DataObject to db info mapping. */
	protected Map doNameToDbInfoMap = new HashMap();

	/**
	 * Gets the archive name.
	 * 
	 * @return the archive name for this container.
	 */
	public final String getArchiveName()
	{
		return "HP PolyServe";
	}

	/**
	 * Sets the archive name.
	 * 
	 * @param archiveName
	 *            the name to use for this container's archive name.
	 */
	public final void setArchiveName(String archiveName)
	{
		this.archiveName = archiveName;
	}

	/**
	 * Updates the last collect time for the speciified device with the
	 * time provided.
	 * 
	 * @param deviceID
	 * 			The id of the device you wish to update.
	 * @param timestampInMs
	 * 			The time to update the last collect time column.
	 * 
	 * @throws SQLException
	 * 			Thrown if there is a problem during the update.
	 */
	private static void updateLastCollectTime(int deviceID, long timestampInMs)
		throws SQLException
	{
		// The connection is released in the finally block, so it goes back even when the update
		// throws; the SQLException itself reaches insertToDB, which logs it.
		DataManager dataManager = DataManager.getInstance();
		DataConnection connection = dataManager.getConnection();
		try
		{
			String sql = "update devices set LastCollectTime = " 
			+ timestampInMs + " where " + DB_FIELD_DEVICEID + " = "
			+ deviceID;
			m_Logger.info(CN +"Updating the last collect time with sql -> " + sql);
			connection.executeUpdate(sql);
		}
		finally
		{
			dataManager.releaseConnection(connection);
		}
	}
	
	/**
	 * Insert the data from this container to the database.
	 * 
	 * @return true if the insert returned without error, false otherwise.
	 */
	public boolean insertToDB(Collectible collectible)
	{
		// Each loop pass overwrites this flag, so the result reflects only the last object: if the
		// first insert fails and the last succeeds, true is returned.
		boolean retValue = false;
		
		List dataObjectList = this.getAllDataObjects();
		if(dataObjectList != null)
		{
			// Set only when a volumeInfo object reaches the disk usage tables without an
			// exception; it decides whether trending is recomputed once after the loop.
			boolean needToCalculateTrending = false;
			m_Logger.warn(CN +"iterating across "+dataObjectList.size()+" DOs, stats "
				+"(numOfDOs: "+this.getAllDataObjectsCount()+", numOfDOTypes: "
				+this.getAllDataObjectsTypeCount()+")");
			for(int i=0; i<dataObjectList.size();i++)
			{
				GenericPolyServeDataModel genericPolyServeDataModel = (GenericPolyServeDataModel)dataObjectList.get(i);
				// A name that getDBInfoBasedOnDOName does not recognise yields null here, and the
				// concatenation below then produces the literal summary name "null_sum".
				String rawTableName = this.getDBInfoBasedOnDOName(genericPolyServeDataModel.getDataModelName());
				String summaryTableName = rawTableName + "_sum";

				// The DbInfo is cached by object name, so only the first object of each name costs
				// a column metadata query; later objects of that name reuse it.
				DbInfo dbInfo = this.addDoToDbInfoMapping(genericPolyServeDataModel.getDataModelName(), rawTableName, summaryTableName);
				retValue = this.insertToDb(dbInfo, genericPolyServeDataModel);
				
				// need to check if we have the volumesInfo data model so we can
				// track the information that it has to the same location as other collectors
				// that collect volumes.
				try
				{
					// A missing or non-numeric space value leaves this object out of the ent tables.
					if(genericPolyServeDataModel.isVolumesInfo())
					{
						this.insertVolumeInfoToEntTables(genericPolyServeDataModel);
						needToCalculateTrending = true;
					}
				}
				catch(SQLException se)
				{
					m_Logger.warn(CN +"Unexpected SQL exception caught while attempting to update the ent_host_disk_usage tables: ", se);
				}
				catch(RuntimeException re)
				{
					m_Logger.warn(CN +"missing or non-numeric space value, not updating the ent_host_disk_usage tables: ", re);
				}
			}

			try
			{
				long currentTimeInMs = System.currentTimeMillis();
				// The device ident must parse as an int; a NumberFormatException is not one of the
				// exceptions caught below and leaves insertToDB.
				updateLastCollectTime(Integer.parseInt(this.getDeviceIdent()), currentTimeInMs);
				
				// Trending runs only after the LastCollectTime update succeeds, because an
				// SQLException from that update jumps straight to the catch.
				if(needToCalculateTrending)
				{
					// Now calculate the trending information.
					m_Logger.info(CN +"Calculate Trending Loop! ");
					this.calculateTrending();
				}
			}catch(SQLException se)
			{
				m_Logger.warn(CN +"Unexpected SQL exception caught while attempting to calculate the trending, status: ", se);
			}
		}
		else
		{
			m_Logger.error(CN +"unable to insert into database - No DataObjects found in container!");
		}
		
		return retValue;
	}

	/**
	 * Builds the row from the table's metadata columns rather than from the properties, so only
	 * properties whose key equals a column name (case-sensitive map lookup) are written and other
	 * properties are ignored. Returns false on null input, empty properties, no matching columns,
	 * no table name or any exception.
	 */
	private boolean insertToDb(DbInfo dbInfo, GenericPolyServeDataModel genericPolyServeDataModel)
	{
		String deviceID = this.getDeviceIdent();
		boolean retVal = false;
		
		// check if there's data for this reading
		if(genericPolyServeDataModel != null)
		{
			// The same aggregation time fills the Time column for both raw and summary rows.
			Long aggTime = genericPolyServeDataModel.getAggTime();
			
			// do the insert
			String doName = genericPolyServeDataModel.getDataModelName();
			String tableName = null;
			try
			{
				Map fieldsMap = new HashMap();
				
				Map metaData = dbInfo.metaData;
				Map propMap = genericPolyServeDataModel.getProperties();
				if(propMap != null && propMap.size() > 0)
				{
					// An empty metadata map makes this loop do nothing, which leads to the "no
					// data found" error below.
					Iterator it = metaData.keySet().iterator();
					while(it.hasNext())
					{
						String colName = (String)it.next();
						String colType = (String) metaData.get(colName);
						Object value = propMap.get(colName);
						if(m_Logger.isDebugEnabled())
						{
							m_Logger.debug(CN + "Checking propMap for colName -> " + colName + ", found a value of -> " + value);
						}
						if(value != null)
						{
							// new Boolean(String) is true only for "true" in any letter case, so
							// "TRUE" becomes true while "1" or "yes" become false; a property that
							// is not a String throws ClassCastException, which is caught at the
							// end of the method.
							if (colType != null && colType.equalsIgnoreCase("tinyint"))
							{
								value = new Boolean((String) value);
							}
							
							if (colType != null && colType.equalsIgnoreCase("varchar"))
							{
								value = StringUtils.normalizeString((String) value);
							}
							
							fieldsMap.put(colName, value);
						}
						else if(!(colName.equals(DB_FIELD_DEVICEID)) && 
							!(colName.equals(DB_FIELD_TIME)))
						{
							// Device id and time are not looked up in the properties because they
							// are filled in below, so their absence is not logged.
							m_Logger.info(CN +"no value associated w/ columnName-->"+colName);
						}
					}
					
					// Device id and time are added only after at least one real column matched, so
					// an object with no matching properties writes no row at all.
					if(fieldsMap.size() > 0)
					{
						fieldsMap.put(DB_FIELD_DEVICEID, deviceID);
						fieldsMap.put(DB_FIELD_TIME, aggTime);
						// Raw objects go to the raw table; any other object goes to the summary
						// table and also carries its aggregation type in the summary unit column.
						if(genericPolyServeDataModel.isRawData())
						{
							tableName = dbInfo.rawTableName;
						}
						else
						{
							fieldsMap.put(DB_FIELD_SUMMARY_UNIT, genericPolyServeDataModel.getAggType());
							tableName = dbInfo.summaryTableName;
						}
						if(tableName != null)
						{
							m_Logger.info(CN +"inserting GenericDataModel ("+doName+"), devId ("+deviceID+"), time ("+aggTime+") to table-->"+tableName);
							// Passing true sends the row through updateDbReplace instead of
							// updateDbInsert.
							retVal = this.insertPsData(tableName, fieldsMap, true);
						}
						else
						{
							m_Logger.info(CN + "not inserting GenericPolyServeDataModel ("
								+ genericPolyServeDataModel.getDataModelName()
								+ ") using deviceID ("+deviceID+"), aggType ("
								+ genericPolyServeDataModel.getAggType()
								+ "), time ("+ aggTime
								+ ") since no table name association.");
						}
					}
					else
					{
						m_Logger.error(CN +"no data found in GenericPolyServeDataModel ("
								+genericPolyServeDataModel.getDataModelName()
								+") to insert to table-->"+tableName);
					}
					
				}
				else
				{
					// The else branch is reached only when the properties are null or empty, so
					// this first check always logs; the metadata message is added only when the
					// metadata is empty as well.
					if(propMap == null || (propMap != null && propMap.size() <= 0))
					{
						m_Logger.error(CN +"no properties found for GenericPolyServeDataModel-->"+genericPolyServeDataModel.getDataModelName());
					}
					if(metaData == null || (metaData != null && metaData.size() <= 0))
					{
						m_Logger.error(CN +"no metadata found for GenericPolyServeDataModel-->"+genericPolyServeDataModel.getDataModelName());
					}
				}
			}
			catch(Exception e)
			{
				// Exceptions of every kind, including the casts in the tinyint and varchar
				// conversions, are logged here and leave retVal false.
				m_Logger.error(CN +"exception caught inserting data to table ("+tableName+")"+e);
			}
		}
		else
		{
			m_Logger.error(CN +"GenericPolyServeDataModel ("+genericPolyServeDataModel+") is null, not inserting data");
		}
		return retVal;
	}

	protected boolean insertPsData(String tableName, Map fieldsMap, boolean doReplace)
	{
		boolean retVal = false;
		// A null table name or a null or empty field map returns false without touching the
		// database.
		if(tableName != null && fieldsMap != null && fieldsMap.size() > 0)
		{
			if(doReplace)
			{
				m_Logger.info(CN +"replacing data in table-->"+tableName);
				retVal = this.updateDbReplace(tableName, fieldsMap);
			}
			else
			{
				m_Logger.info(CN +"inserting data in table-->"+tableName);
				retVal = this.updateDbInsert(tableName, fieldsMap);
			}
		}
		
		return retVal;
	}

	/**
	 * Matches six object names without regard to case; any other name returns null.
	 */
	protected String getDBInfoBasedOnDOName(String dataModelName)
	{
		String rawTableName = null;
		if(dataModelName.equalsIgnoreCase("volumeInfo"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_VOLUMES_INFO;
		}
		else if(dataModelName.equalsIgnoreCase("dynamicVolumeInfo"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_INFO;
		}
		else if(dataModelName.equalsIgnoreCase("dynamicVolumePropDetails"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_DYNAMIC_VOLUMES_DETAILS_INFO;
		}
		else if(dataModelName.equalsIgnoreCase("diskInfo"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_DISK_INFO;
		}
		else if(dataModelName.equalsIgnoreCase("volumeDeviceMappingInfo"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_VOLUME_MAPPING_INFO;
		}
		else if(dataModelName.equalsIgnoreCase("diskStatusInfo"))
		{
			rawTableName = CONSTANTS_DB_HP_POLYSERVE_DISK_STATUS_INFO;
		}
		return rawTableName;
	}
	
	/**
	 * Turns the KB strings into MB by dividing by 1024. Every parse runs before the map is filled,
	 * so a null or non-numeric value throws before anything is written. Raw objects replace rows
	 * in the current usage table; summary objects also get a summary unit and go to the historical
	 * table that calculateTrending reads.
	 */
	protected void insertVolumeInfoToEntTables(GenericPolyServeDataModel genericPolyServeDataModel)
		throws SQLException
	{
		Map fieldsMap = new HashMap();
		
		if (genericPolyServeDataModel != null)
		{
			// For example, a freeSpaceKB of "1536" gives 1536 / 1024 = 1.5 MB.
			double freeMB = Double.parseDouble(genericPolyServeDataModel.getFreeSpace())/1024;
			double totalMB = Double.parseDouble(genericPolyServeDataModel.getTotalSpace())/1024;
			double usedMB = Double.parseDouble(genericPolyServeDataModel.getUsedSpace())/1024;
			fieldsMap.put(DB_FIELD_DEVICEID, this.getDeviceIdent());
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_TIME, genericPolyServeDataModel.getAggTime());
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_OS, CONSTANTS_HP_POLYSERVE_OS);
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_FILESYSTEM_ID, StringUtils.normalizeString(genericPolyServeDataModel.getVolumeName()));
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_FREE_MB, new Double(freeMB));
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_TOTAL_MB, new Double(totalMB));
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_USED_MB, new Double(usedMB));
			fieldsMap.put(CONSTANTS_DB_ENT_TABLE_SP_TYPE, CONSTANTS_HP_POLYSERVE_ENT_TABLE_SPTYPE);
			
			if(genericPolyServeDataModel.isRawData())
			{
				this.updateDbReplace(CONSTANTS_DB_ENT_HOST_DISK_USAGE_CURRENT, fieldsMap);
			}
			else
			{
				fieldsMap.put(DB_FIELD_SUMMARY_UNIT, genericPolyServeDataModel.getAggType());
				this.updateDbReplace(CONSTANTS_DB_ENT_HOST_DISK_USAGE, fieldsMap);
			}
		}
	}
	
	/**
	 * Maps the DataObject to it's containers raw table name and summary table name.
	 * 
	 * @param doName
	 *            the DataObject name used as the mapping key
	 * @param tableName
	 *            the raw table name
	 * @param summaryTableName
	 *            the summary table name
	 * @return the DbInfo that was added or already existed in the mapping for
	 *         the given DataObject.
	 */
	protected final DbInfo addDoToDbInfoMapping(String doName, String tableName, String summaryTableName)
	{
		// Check if we've found the info for this DataObject already.
		DbInfo retVal = (DbInfo) doNameToDbInfoMap.get(doName);
		// The first caller wins: a later call for the same name with different table names still
		// gets the DbInfo built first.
		if(retVal == null)
		{
			retVal = new DbInfo(tableName, summaryTableName);
			doNameToDbInfoMap.put(doName, retVal);
		}
		
		return retVal;
	}
	
	/**
	 * For each distinct file system of this device in ent_host_disk_usage, fits a line to percent
	 * used over Time using Daily rows, then replaces that file system's lr_coeff row with the
	 * intercept, slope and dates for 80, 90 and 100 percent. A single connection is held for the
	 * whole loop, while fetchDataforTrending and deleteOldData each take their own.
	 */
	public final void calculateTrending() throws SQLException, IllegalArgumentException
	{
		DataManager dataMgr = DataManager.getInstance();
		DataConnection con = dataMgr.getConnection();
		try
		{
			String query = "select FileSystemId from ent_host_disk_usage where DeviceId="+this.getDeviceIdent();
			ResultSet rs = con.executeQuery(query);
			List allFileSystem = new ArrayList();
			while(rs.next())
			{
				// The query returns every usage row, so duplicate file system ids are removed
				// here, keeping the order in which they were first seen.
				if(!allFileSystem.contains(rs.getString(1)))
				{
					allFileSystem.add(rs.getString(1));
				}
			}
			Iterator iter = allFileSystem.iterator();
			while(iter.hasNext())
			{
				String fileSystemId = (String)iter.next();
				// Percent used per row; for example UsedMB 40 and TotalMB 50 give (40/50)*100 =
				// 80.
				String field = "(UsedMB/TotalMB)*100";
				double lrArr[] = new double[2];
				List xarr = null;
				List yarr = null;
				// Zero start and end times select the query in fetchDataforTrending that has no
				// time range.
				List xyparams[] = fetchDataforTrending(CONSTANTS_DB_ENT_HOST_DISK_USAGE, fileSystemId, Integer.parseInt(getDeviceIdent()), field, 0, 0);
				// fetchDataforTrending either throws or returns an array of length two, so both
				// lists are set here.
				if(xyparams.length == 2)
				{
					xarr = xyparams[0];
					yarr = xyparams[1];
				}
				lrArr = TrendingUtils.calculateLRCoeff(xarr, yarr);
				// Index 0 is stored as the intercept and index 1 as the slope; both being zero
				// counts as no fit, so the old row is removed and nothing new is inserted.
				if(lrArr[0] == 0 && lrArr[1] == 0)
				{
					// No usable coefficients; just drop any stale trending row.
					deleteOldData(fileSystemId);
					continue;
				}
				// The date at which the fitted line reaches 80 percent.
				long eightyPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 80);
				long nintyPerDate = 0;
				long hundredPerDate = 0;
				if(eightyPerDate == 0 || eightyPerDate == 1 || eightyPerDate == 2)
				{
					// Special marker values are carried over to all thresholds.
					nintyPerDate = eightyPerDate;
					hundredPerDate = eightyPerDate;
				}
				else
				{
					nintyPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 90);
					hundredPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 100);
				}
				// Deleting before inserting leaves one lr_coeff row per device and file system.
				deleteOldData(fileSystemId);
				// FieldValue holds the file system id, the same value deleteOldData filters on.
				String insert = "insert into lr_coeff( DeviceId, FieldName, Intercept, Slope, EightyPer, NintyPer, HundredPer, TableName, FieldValue, SeriesName) values("
					+getDeviceIdent()
					+", \"Usage\""
					+", "+lrArr[0] 
					+", "+lrArr[1] 
					+", "+eightyPerDate 
					+", "+nintyPerDate 
					+", "+hundredPerDate 
					+", \""+CONSTANTS_DB_ENT_HOST_DISK_USAGE +"\""
					+", \""+dataMgr.normalizeSQLString(fileSystemId)+"\""
					+", \"FileSystem\""
					+")";
				m_Logger.info("calculateTrending insert statement-->" + insert);
				con.executeUpdate(insert);
			}
		}
		finally
		{
			dataMgr.releaseConnection(con);
		}
	}

	/**
	 * Returns two lists: index 0 holds the Time values as x and index 1 holds the field values as
	 * y, newest first. The rows are capped by the stdTrendMinimum setting, which replaces the
	 * starting value of 50; a non-numeric setting throws NumberFormatException.
	 */
	private List[] fetchDataforTrending(String tableName, String fileSystemId, int deviceId, String field, long startTime, long endTime) throws SQLException
	{
		DataManager dataMgr = DataManager.getInstance();
		DataConnection con = null;
		String summaryUnit = "";
		List xyparams[] = new List[2];
		int trendLimit = 50;
		try
		{
			String fileSystem = null;
			// Only the host disk usage table sets the file system column and restricts rows to the
			// Daily summary unit.
			if(tableName.equals(CONSTANTS_DB_ENT_HOST_DISK_USAGE))
			{
				fileSystem = CONSTANTS_DB_ENT_TABLE_FILESYSTEM_ID;
				summaryUnit = " AND SummaryUnit = 'Daily' ";
			}
			trendLimit = Integer.parseInt(new CollectionDatabaseHandler().getSSPValue("stdTrendMinimum"));
			String query = null;
			if(startTime != 0 && endTime != 0)
			{
				query = "select "+field+", "+"Time "+" from "
				+tableName+" where "+DB_FIELD_DEVICEID+" ="+deviceId
				+" and "+fileSystem+" = \""+dataMgr.normalizeSQLString(fileSystemId)+"\""
				+" and TIME between "+startTime+" and "+endTime
				+summaryUnit
				+" ORDER BY TIME DESC LIMIT "+trendLimit;
			}
			else
			{
				query = "select "+field+", "+"Time "+" from "
				+tableName+" where "+DB_FIELD_DEVICEID+" ="+deviceId
				+" and "+fileSystem+" = \""+dataMgr.normalizeSQLString(fileSystemId)+"\""
				+summaryUnit
				+" ORDER BY TIME DESC LIMIT "+trendLimit;
			}
			m_Logger.info("TrendingUtils query-->"+query);
			con = dataMgr.getConnection();
			ResultSet rs = con.executeQuery(query);
			ArrayList xarr = new ArrayList();
			ArrayList yarr = new ArrayList();
			while(rs.next())
			{
				// Column 1 is the computed field, used as y; column 2 is Time, used as x.
				double y = rs.getDouble(1);
				yarr.add(new Double(y));
				double x = rs.getDouble(2);
				xarr.add(new Double(x));
			}
			xyparams[0] = xarr;
			xyparams[1] = yarr;
		}
		finally
		{
			dataMgr.releaseConnection(con);
		}
		return xyparams;
	}
	
	/**
	 * Removes every lr_coeff row for this device whose FieldValue equals the file system id,
	 * whatever its FieldName or TableName.
	 */
	private void deleteOldData(String fileSystemId) throws SQLException
	{
		DataManager dm = DataManager.getInstance();
		DataConnection con = dm.getConnection();
		try
		{
			String delQuery = "delete from lr_coeff where DeviceId="+this.getDeviceIdent()+" and "+"FieldValue"+"=\""+dm.normalizeSQLString(fileSystemId)+"\"";
			con.executeUpdate(delQuery);
		}
		finally
		{
			dm.releaseConnection(con);
		}
	}
	
	/**
	 * A class that represents the database information needed to insert
	 * a DataObject to different tables based on the state (raw, summary) of
	 * the DataObject.  This can also represent default information for the
	 * DataObject type as well.
	 */
	private class DbInfo
	{
		/** The name of the table to insert the original (raw) DataObject into. */
		private String rawTableName;
		
		/** The name of the table to insert a summary DataObject into. */
		private String summaryTableName;
		
		/** The metadata related to the rawTableName (column name, type, etc). */
		private Map metaData;
		
		/**
		 * The constructor queries column metadata right away, so each new DbInfo costs a database
		 * round trip.
		 */
		private DbInfo(String rawTableName, String summaryTableName)
		{
			this.rawTableName = rawTableName;
			this.summaryTableName = summaryTableName;
			this.metaData = getColumnInfo(rawTableName);
		}
		
		/**
		 * Queries the database to get a list of the columns for the specified
		 * table name.
		 * @param tableName The name of the table you want column information from.
		 * @return The column names mapped to their types, or an empty map if no columns.
		 */
		private Map getColumnInfo(String tableName)
		{
			// On SQLException the error is logged and an empty map is returned, so insertToDb then
			// writes nothing for objects of that name.
			Map retVal = new HashMap();
			DataManager dataMgr = DataManager.getInstance();
			DataConnection con = null;
			try 
			{
				con = dataMgr.getConnection();
				ResultSet rs = con.getColumns(tableName);
		    
			    while(rs.next())
			    {
			    	String colName = rs.getString(4);
			    	// This type string is what insertToDb compares against "tinyint" and
			    	// "varchar".
			    	String colType = rs.getString(6);
			    	if(m_Logger.isDebugEnabled())
			    	{
			    		m_Logger.debug(CN + "table ("+tableName+"), column ("+colName+"), type (" + colType + ")" );
			    	}
			    	// Columns with a null name are skipped, so they can never be matched against a
			    	// property key.
			    	if(colName != null)
			    	{
			    		retVal.put(colName, colType);
			    	}
			    }	
			}
			catch(SQLException e)
			{
				m_Logger.error(CN + "Error gathering column info for table ("+tableName+")-->" + e.getMessage(), e);
			}
			finally 
			{
				dataMgr.releaseConnection(con);
			}
			
			return retVal;
		}
	}
}
