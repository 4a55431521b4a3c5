/*
 * Follows each dynamic volume record with a second command that fetches that volume's properties,
 * using the same file path. For every record that carries a name, it points the properties parser
 * at the path, passes the properties subcommand and the name, and starts it. A size conversion
 * handler on the properties callback converts sub-device sizes. While a name is set on that
 * handler, it also tags each record with the name, so the name is set only for the span of each
 * run.
 */
package mod.sys.ps;

import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_DYNAMIC_VOLUME_PROPERTIES;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DATAKEY_DV_DETAILS_SIZE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DATAKEY_DYN_VOLUME_INFO_NAME;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_MX_COMMAND_DV_PROPERTIES;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.DataHandler;
import com.tektools.agent.parser.DataPath;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.agent.parser.cmd.CommandCallback;
import com.tektools.agent.parser.cmd.CommandParser;

import org.apache.log4j.Logger;

public class DataHandler_DynVolumeProperties extends DataHandler
{
    private Logger m_Logger = Logger.getLogger(DataHandler_DynVolumeProperties.class.getName());
    private CommandCallback m_Cmd_ps_dyn_volume_properties;
    private CommandParser m_dynVolPropertiesParser;
    private String m_mxFilePath;
    private DataHandler_SizeConversion m_DataHandler_SizeConversion;
    private GenericParserModule m_gpm;
    
    /**
     * Creates its own callback and parser for the properties command, distinct from the callback
     * cbe this handler is attached to.
     */
    public DataHandler_DynVolumeProperties(GenericParserModule gpm, ParserMgr parserMgr, Callback cbe, String mxFilePath) throws ParserNotFoundException
    {
        super(gpm, parserMgr, cbe, "DataHandler_DynVolumeProperties");
        m_Logger.info(getName() + " instantiated");
        m_mxFilePath = mxFilePath;
        m_gpm = gpm;
        m_Cmd_ps_dyn_volume_properties = m_ParserMgr.createCommandCallback(gpm, CONSTANTS_COMMAND_DYNAMIC_VOLUME_PROPERTIES);
        // A missing parser is only printed here; the size handler field stays null and
        // construction goes on.
        try {
			m_DataHandler_SizeConversion = new DataHandler_SizeConversion(m_gpm, m_ParserMgr, 
					                                                      m_Cmd_ps_dyn_volume_properties, CONSTANTS_DATAKEY_DV_DETAILS_SIZE);
		} catch (ParserNotFoundException e) {
			e.printStackTrace();
		}
        m_dynVolPropertiesParser = m_ParserMgr.getCommandParser(m_Cmd_ps_dyn_volume_properties);

    }
    
    protected void handleParsedData()
    {
    	DataPath dp = m_Parser.getValue(CONSTANTS_DATAKEY_DYN_VOLUME_INFO_NAME);
    	if( dp != null && dp.getValue() != null) {
    		String dynVolumeName = dp.getValue();
	        // File name and parameters are set again before each start because one parser is
	        // reused for every volume, e.g. a volume vol1 gives the params [properties subcommand,
	        // vol1].
	        m_dynVolPropertiesParser.setFileName( m_mxFilePath );		
			m_dynVolPropertiesParser.setParams(new String[] { CONSTANTS_MX_COMMAND_DV_PROPERTIES, dynVolumeName });
			m_DataHandler_SizeConversion.setDynVolumeName(dp.getValue());
			m_ParserMgr.startParser( m_Cmd_ps_dyn_volume_properties );
			// Clearing the name keeps it off records parsed after this run.
			m_DataHandler_SizeConversion.setDynVolumeName(null);
    	}		
    }
}
