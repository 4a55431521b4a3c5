/*
 * Registers the device module under the name Devices and hands its lifecycle to a single
 * PolyServeManager. Starting runs the manager's collection loop and stopping ends it. Every device
 * type resolves to PolyServeDevice.
 */
package mod.sys.ps;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;

import mod.sys.ps.data.PolyServeDevice;

import org.apache.log4j.Logger;

public class PolyServe extends GenericParserModule
{
    private Logger m_Logger = Logger.getLogger(PolyServe.class.getName());
    /**
     * Field initializers run after the superclass constructor, so m_ParserMgr holds whatever that
     * constructor assigned; this module is passed both as callback and as module.
     */
    private GenericParserSubModule m_GenericParserSubModule = new PolyServeManager(this, this, m_ParserMgr);
    private static final String CLASS_NAME_PREFIX = "PolyServe: ";
    
     /**
     * Constructor.
     */
    public PolyServe()
    {
        super("Devices");
     }
    
    
    /* (non-Javadoc)
     * @see com.tektools.agent.parser.GenericParserModule#getDeviceClass(java.lang.String)
     */
    protected String getDeviceClass(String type)
    {
        return PolyServeDevice.class.getName();
    }
    
    
    /* (non-Javadoc)
     * @see com.tektools.agent.parser.GenericParserModule#startGenericParserModule()
     */
    protected void startGenericParserModule() throws Exception 
    {
        m_Logger.info(CLASS_NAME_PREFIX + "Ascertaining HP PolyServe Data");
    	// Does not return until the manager's loop ends, since startSubModule runs that loop on
    	// this thread.
    	m_GenericParserSubModule.startSubModule();
    }
    
    
    /* (non-Javadoc)
     * @see com.tektools.agent.parser.GenericParserModule#stopGenericParserModule()
     */
    protected void stopGenericParserModule() throws Exception 
    {
    	m_GenericParserSubModule.stopSubModule();
    }
}
