/*
 * Rewrites one size field of parsed records as a byte count. The value under the configured data
 * key is converted using the unit suffixes kb through pb and written back to the same record. If
 * the properties handler has set a dynamic volume name, that name is also added to the record.
 */
package mod.sys.ps;

import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DATAKEY_DYN_VOLUME_INFO_NAME;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.DataHandler;
import com.tektools.agent.parser.DataPath;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.utils.ByteConversion;

import org.apache.log4j.Logger;

public class DataHandler_SizeConversion extends DataHandler
{
    private Logger m_Logger = Logger.getLogger(DataHandler_SizeConversion.class.getName());
	private String m_dataKey;
	private String dynVolumeName;
    
    public DataHandler_SizeConversion(GenericParserModule gpm, ParserMgr parserMgr, Callback cbe, String dataKey) throws ParserNotFoundException
    {
        super(gpm, parserMgr, cbe, "DataHandler_SizeConversion");
        m_dataKey = dataKey;
        m_Logger.info(getName() + " instantiated for dataKey (" + dataKey + ")");
    }
    
    protected void handleParsedData()
    {
    	// Records with no value under the key are left untouched.
    	DataPath dp = m_Parser.getValue(m_dataKey);
    	if( dp != null && dp.getValue() != null) {
			ByteConversion bc = new ByteConversion();
			bc.addKB(new String[] { "kb" });
			bc.addMB(new String[] { "mb" });
			bc.addGB(new String[] { "gb" });
			bc.addTB(new String[] { "tb" });
			bc.addPB(new String[] { "pb" });
			// The result is stored through Double.toString, so a count of 10^7 bytes or more
			// appears in exponent form, such as 1.0E7.
			Double convertedValue = bc.convertToBytes(dp.getValue(), false, false);
			m_Logger.info("Updating DataKey (" + dp.getDataKeyName() + ") value with -->" + convertedValue);
			m_Parser.updateValue(dp.getRecordName(), dp.getPrimaryKeyName(), dp.getDataKeyName(), convertedValue.toString());
			// Null except between the properties handler's set and clear calls, so only records
			// parsed in that span get the name.
			if(dynVolumeName != null ) {
				m_Parser.addValue(dp.getRecordName(), dp.getPrimaryKeyName(), 
						          CONSTANTS_DATAKEY_DYN_VOLUME_INFO_NAME, dynVolumeName, false);
			}			
    	}
    }
    
    public String getDynVolumeName() {
 		return dynVolumeName;
     }
     
     /**
      * Called with a name just before the properties parser starts and with null just after.
      */
     public void setDynVolumeName(String dynVolumeName) {
 		this.dynVolumeName = dynVolumeName;
     }
    
}
