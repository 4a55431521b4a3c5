/*
 * Holds the column names for the device id, time and summary unit fields.
 */
package data.sys.ps.constants;

public interface PolyServeDbConstants
{
    public final static String DB_FIELD_DEVICEID = "DeviceId"; 
    public final static String DB_FIELD_TIME = "Time";     

    public final static String DB_FIELD_SUMMARY_UNIT = "SummaryUnit";    
}
