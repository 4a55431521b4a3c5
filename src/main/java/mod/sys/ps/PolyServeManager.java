/*
 * Drives periodic collection for one configured device. startSubModule picks the device, builds
 * five command callbacks, one per data set, and attaches the size conversion and properties
 * handlers. It then registers a container under a repository named by the device ident and enters
 * a loop on the calling thread. Each pass runs the five parsers in a fixed order and then sleeps
 * for the polling period. stopSubModule clears the running flag and stops all parsers, but the
 * loop checks the flag only at the top of a pass.
 */
package mod.sys.ps;

import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_DISKS_STATUS;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_DYNAMIC_VOLUMES;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_PHYSICAL_DISKS;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_VOLUMES;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_COMMAND_VOLUME_DEVICE_MAPPING;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DATAKEY_DISK_SIZE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_DATAKEY_DYN_VOLUME_INFO_SIZE;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC;
import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_POLYSERVE_STATUS_ONLINE;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.GenericParserCallback;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.Parser;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.agent.parser.cmd.CommandParser;
import com.tektools.datamodel.GenericTekObject;
import com.tektools.kernel.Module;

import data.sys.ps.GenericPolyServeDataModel;
import data.sys.ps.PolyServeContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mod.sys.ps.data.PolyServeDevice;

import org.apache.log4j.Logger;

public class PolyServeManager
  extends GenericParserSubModule
{
  private final String CN = "PolyServeManager ";
  private Logger m_Logger = Logger.getLogger(PolyServeManager.class.getName());
  /**
   * Created in creatCommandCallbacks and started by run() in the order they are declared.
   */
  private Callback m_Cmd_ps_volumes;
  private Callback m_Cmd_ps_dyn_volumes;
  private Callback m_Cmd_ps_phy_disks;
  private Callback m_Cmd_ps_vol_device_mapping;
  private Callback m_Cmd_ps_disk_status;
  
  private PolyServeContainer m_psContainer;

  /**
   * The single device being collected; null when the module reports no device names.
   */
  private PolyServeDevice m_psDevInfo;
  private String m_RepositoryId;
  /**
   * Ends up holding the disk status handler, since creatCommandCallbacks assigns it twice.
   */
  private DataHandler_SizeConversion m_DataHandler_SizeConversion;
  private DataHandler_DynVolumeProperties m_DataHandler_dynVolumeProperties;
  /**
   * Polling period in seconds; 3600 unless the device is configured with a larger positive value.
   */
  private long m_freqInSecs = CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC;
  /**
   * Volatile so that a write by stopSubModule on another thread is seen by the loop in run().
   */
  private volatile boolean m_continueRunning;

  /**
   * gpc is not stored; callbacks are later created with the module passed as the callback.
   */
  public PolyServeManager(GenericParserCallback gpc, GenericParserModule gpm, ParserMgr parserMgr)
  {
    super(gpm, parserMgr);
  }

  @Override
  public void startSubModule()
  {
    m_continueRunning = true;

    // Must come first because it assigns m_psDevInfo, which the following lines read. When no
    // device is defined, m_psDevInfo stays null and nothing is collected.
    creatCommandCallbacks(m_GenericParserModule);
    if (m_psDevInfo == null)
    {
      return;
    }
    m_psContainer = getPolyServeContainer();
    // The repository is keyed by the device ident string; handleParsedData refreshes this same
    // repository id.
    m_RepositoryId = m_GenericParserModule.createRepository(m_psDevInfo.getDeviceIdent().toString());
    m_GenericParserModule.registerContainer(m_psContainer, m_RepositoryId);
    
    m_Logger.info(CN + "PS Device Ident  --> " + m_psDevInfo.getDeviceIdent());
    m_Logger.info(CN + "PS Device Name   --> " + m_psDevInfo.getDeviceName());
    m_Logger.info(CN + "PS Device IP     --> " + m_psDevInfo.getDeviceIP());
    m_Logger.info(CN + "PS Device Type   --> " + m_psDevInfo.getDeviceType());
    m_Logger.info(CN + "PS MX Path       --> " + m_psDevInfo.getMxPath());
    m_Logger.info(CN + "PS Storage Freq  --> " + m_psDevInfo.getStorageFreqInSec());
    m_Logger.info(CN + "PS Device Status --> " + m_psDevInfo.getStatus());

    // Blocks here until the loop ends.
    run();
  }
  
  @Override
  public void stopSubModule()
  {
    m_continueRunning = false;
    // The flag is read only at the top of each pass, so a pass or sleep already under way still
    // finishes first, which with 3600 seconds can take up to an hour.
    m_ParserMgr.stopAllParsers();
  }
  
  /**
   * recordNames and isParserFinished are not used; each call prints the data held by the
   * callback's parser and refreshes the repository for that callback.
   */
  public void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished)
  {
    Parser p = m_ParserMgr.getParser(cb);
    p.printData();
    m_GenericParserModule.refreshRepository(cb, true, m_RepositoryId);    
  }


  /**
   * Maps GenericPolyServeDataModel to an array holding GenericTekObject and applies it as the
   * container's definition; each call builds a new container.
   */
  protected PolyServeContainer getPolyServeContainer()
  {
    Map definition = new HashMap();
    definition.put(GenericPolyServeDataModel.class,
                   new Class[]
        {
          GenericTekObject.class
        });
    
    PolyServeContainer polyServeContainer = new PolyServeContainer();
    polyServeContainer.useDefinition(definition);
    return polyServeContainer;
  }
  
  private void creatCommandCallbacks(GenericParserCallback gpc)
  {
    // Only the first name the iterator yields is used even when the set holds several, e.g. three
    // names log a count of 3 but only one device is collected.
    Set devNames = m_GenericParserModule.getDeviceNames();
    if ((devNames != null) && (devNames.size() > 0))
    {
      Iterator devNameIter = devNames.iterator();
      if(devNameIter.hasNext()) {
	  m_Logger.info(CN + "Number of PolyServe device entries found in tekcfg -> "+ devNames.size());
          String devName = (String) devNameIter.next();

	  m_psDevInfo = (PolyServeDevice) m_GenericParserModule.getDevice(devName);
	  // Matched ignoring case against "online"; any other status only logs a warning, leaving
	  // m_psDevInfo set but creating no callbacks.
	  if(m_psDevInfo.getStatus().equalsIgnoreCase(CONSTANTS_POLYSERVE_STATUS_ONLINE)) {
	      long psStorageFreqInSec = m_psDevInfo.getStorageFreqInSec();
	      // A frequency at or below zero skips callback creation; positive values below 3600 are
	      // raised to it, e.g. 900 becomes 3600 while 5400 stays.
	      if (psStorageFreqInSec > 0) {
	      if (psStorageFreqInSec < CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC) {
		  m_Logger.warn(CN + "Storage polling frequency was less than the minimum (" + CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC + "), will use default of " + CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC + " seconds.");
		  psStorageFreqInSec = CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC;
	      }
	      m_freqInSecs = psStorageFreqInSec;
	      
	      // Construct command callback for -- PolyServe Volumes
	      m_Cmd_ps_volumes = m_ParserMgr.createCommandCallback(gpc, CONSTANTS_COMMAND_VOLUMES);
	      CommandParser psVolParser = m_ParserMgr.getCommandParser( m_Cmd_ps_volumes );
	      // The script path is the module path plus a backslash and the script file name.
	      String vbScriptPath = Module.getPath() + "\\PolyWin32_Volumes.vbs";
	      psVolParser.setParams(new String[] { vbScriptPath });
	      
	      // Construct command callback for -- PolyServe Dynamic Volumes
	      m_Cmd_ps_dyn_volumes = m_ParserMgr.createCommandCallback(gpc, CONSTANTS_COMMAND_DYNAMIC_VOLUMES);
	      CommandParser dynVolParser = m_ParserMgr.getCommandParser( m_Cmd_ps_dyn_volumes );	
	      // The dynamic volumes parser gets the device's path as its file name; the properties
	      // handler is given that same path.
	      dynVolParser.setFileName( m_psDevInfo.getMxPath() );
	      
	      try
	      {
		  // Both handlers are attached to the dynamic volumes callback: one converts the volume
		  // size key, the other starts a properties run for each named volume.
		  m_DataHandler_SizeConversion = new DataHandler_SizeConversion(m_GenericParserModule, m_ParserMgr, m_Cmd_ps_dyn_volumes, CONSTANTS_DATAKEY_DYN_VOLUME_INFO_SIZE);
		  m_DataHandler_dynVolumeProperties = new DataHandler_DynVolumeProperties(m_GenericParserModule, m_ParserMgr, 
                                                                                  m_Cmd_ps_dyn_volumes, m_psDevInfo.getMxPath());
	      }
	      catch (ParserNotFoundException e)
	      {
		  // A missing parser is only printed; setup continues with the remaining callbacks.
		  e.printStackTrace();
	      }

	      // Construct command callback for -- PolyServe Physical Disks
	      m_Cmd_ps_phy_disks = m_ParserMgr.createCommandCallback(gpc, CONSTANTS_COMMAND_PHYSICAL_DISKS);
	      CommandParser phyDiskParser = m_ParserMgr.getCommandParser( m_Cmd_ps_phy_disks );	
	      phyDiskParser.setFileName( m_psDevInfo.getMxPath() );
	      
	      // Construct command callback for -- PolyServe Volume Device Mapping
	      m_Cmd_ps_vol_device_mapping = m_ParserMgr.createCommandCallback(gpc, CONSTANTS_COMMAND_VOLUME_DEVICE_MAPPING);
	      CommandParser volDeviceMappingParser = m_ParserMgr.getCommandParser( m_Cmd_ps_vol_device_mapping );	
	      volDeviceMappingParser.setFileName( m_psDevInfo.getMxPath() );

	      // Construct command callback for -- PolyServe Physical Disks Status
	      m_Cmd_ps_disk_status = m_ParserMgr.createCommandCallback(gpc, CONSTANTS_COMMAND_DISKS_STATUS);
	      CommandParser diskStatusParser = m_ParserMgr.getCommandParser( m_Cmd_ps_disk_status );	
	      diskStatusParser.setFileName( m_psDevInfo.getMxPath() );

	      try
	      {
		  // Reassigns the field, so it now refers to this handler, which converts the disk size
		  // key on the disk status callback.
		  m_DataHandler_SizeConversion = new DataHandler_SizeConversion(m_GenericParserModule, m_ParserMgr, m_Cmd_ps_disk_status, CONSTANTS_DATAKEY_DISK_SIZE);
	      }
	      catch (ParserNotFoundException e)
	      {
		  e.printStackTrace();
	      }
	      
	      }
	      else {
		  m_Logger.warn(CN + "Storage frequency <= 0, so not executing commands for device with IP address -> " + m_psDevInfo.getDeviceIP());
	      }
	  }
	  else {
	      m_Logger.warn(CN + "Status of device with DeviceIdent (" + m_psDevInfo.getDeviceIdent() + ") is set OFFLINE.");
	  }
      }      
    }
    else
    {
      m_Logger.warn(CN + "No Devices defined.");
    }
  }
  
  /**
   * Loops until m_continueRunning is false or the thread is interrupted during sleep; each pass
   * starts the five parsers in sequence and then waits, e.g. 3600 seconds becomes a 3,600,000 ms
   * sleep.
   */
  private void run()
  {
    try
    {
      while (m_continueRunning)
      {
	String logPrefix = CN + ".Thread Run(): ";
	
	// Run Volume data for 'current' storage;
	m_Logger.info(logPrefix + "Ascertaining Volumes data");              
	// The interrupt flag is kept, so an interrupt skips this and the later commands, and the
	// sleep then ends the loop.
	if(!Thread.currentThread().isInterrupted()) {
	    m_ParserMgr.startParser( m_Cmd_ps_volumes ); 
	}
	m_Logger.info(logPrefix + "Finished Volumes data");
	
	// Run Dynamic Volume data for 'current' storage;
	m_Logger.info(logPrefix + "Ascertaining Dynamic Volumes data");
	if(!Thread.currentThread().isInterrupted()) {
	    m_ParserMgr.startParser( m_Cmd_ps_dyn_volumes ); 
	}
	m_Logger.info(logPrefix + "Finished Dynamic Volumes data");
	
	// Run Physical Disk data for 'current' storage;
	m_Logger.info(logPrefix + "Ascertaining Physical Disks data");
	if(!Thread.currentThread().isInterrupted()) {
	    m_ParserMgr.startParser( m_Cmd_ps_phy_disks ); 
	}
	m_Logger.info(logPrefix + "Finished Physical Disks data");
	
	// Run Volume Device Mapping data for 'current' storage;
	m_Logger.info(logPrefix + "Ascertaining Volume-Device mapping data");
	if(!Thread.currentThread().isInterrupted()) {
	    m_ParserMgr.startParser( m_Cmd_ps_vol_device_mapping ); 
	}
	m_Logger.info(logPrefix + "Finished Volume-Device mapping data");
	
	// Run DiskStatus data for 'current' storage;
	m_Logger.info(logPrefix + "Ascertaining DiskStatus data");
	if(!Thread.currentThread().isInterrupted()) {
	    m_ParserMgr.startParser( m_Cmd_ps_disk_status ); 
	}
	m_Logger.info(logPrefix + "Finished DiskStatus data");
	
        // The product is computed in long because m_freqInSecs is long, so large periods do not
        // overflow int.
        Thread.sleep(m_freqInSecs * 1000);
      }
    }
    catch (InterruptedException ie)
    {
      Thread currThread = Thread.currentThread();
      // Catching InterruptedException cleared the interrupt flag; setting it again lets code
      // further up the stack still see it after the loop exits.
      currThread.interrupt();      
      m_Logger.error(CN + currThread.getName() + " interrupted while in sleep of " + (m_freqInSecs * 1000) + " ms.");
     }
  }
}
