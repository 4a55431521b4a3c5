/*
 * Runs the PolyServe module the way the host does, through Agent.start and Agent.stop, with a
 * device configuration written to a temporary file that the agent.devices property names. pollOnce
 * collects once for the whole class and stores the container's objects in the static objects map,
 * keyed by record name and primary key. The data tests only read that map. The remaining tests
 * each configure their own module and leave the map untouched.
 */
package mod.sys.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.GenericDataModel;
import com.tektools.kernel.Agent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the module as the host does, on the cluster in src/test/resources/cluster.txt (set in the pom). */
public class PolyServeTest
{
    /**
     * Keys look like diskStatusInfo/psd1, and the values are the objects' property maps.
     */
    private static Map<String, Map> objects;

    @BeforeClass
    public static void pollOnce() throws Exception
    {
        PolyServe module = configure("online", 3600);
        // The module is stopped on the thread that start returns; the data tests expect a full
        // pass to be in the container by then.
        Agent.stop(module, Agent.start(module));
        objects = objects(module);
    }

    @Test
    public void onePassFillsTheContainerWithAllSixRecords()
    {
        // Counts thirteen distinct record/key pairs; objects sharing a record and key would
        // collapse into one entry.
        assertEquals(13, objects.size());
        assertEquals(Map.of("volumeName", "vol1", "deviceName", "psd1p1"), objects.get("volumeDeviceMappingInfo/vol1"));
        for (String name : new String[] { "volumeInfo", "dynamicVolumeInfo", "dynamicVolumePropDetails", "diskInfo", "volumeDeviceMappingInfo", "diskStatusInfo" })
        {
            assertTrue(name, objects.keySet().stream().anyMatch(key -> key.startsWith(name + "/")));
        }
    }

    @Test
    public void dynamicVolumeSizesAreBytes()
    {
        // Sizes are bytes in Double notation: 2.147483648E10 is 20 × 1,073,741,824 and
        // 5.36870912E8 is 512 × 1,048,576.
        assertEquals("2.147483648E10", objects.get("dynamicVolumeInfo/dv1").get("dynVolumeSize"));
        assertEquals("5.36870912E8", objects.get("dynamicVolumeInfo/dv2").get("dynVolumeSize"));
    }

    @Test
    public void subdevicesAreTaggedWithTheirOwnVolume()
    {
        assertEquals(Map.of("subDeviceName", "psd1p1", "subDeviceSize", "1.2884901888E10", "dynVolumeName", "dv1"),
                     objects.get("dynamicVolumePropDetails/psd1p1"));
        // Each subdevice carries the dynamic volume it belongs to: psd1p1 and psd2p1 under dv1,
        // and psd3p1 under dv2.
        assertEquals("dv1", objects.get("dynamicVolumePropDetails/psd2p1").get("dynVolumeName"));
        assertEquals("dv2", objects.get("dynamicVolumePropDetails/psd3p1").get("dynVolumeName"));
        assertEquals("5.36870912E8", objects.get("dynamicVolumePropDetails/psd3p1").get("subDeviceSize"));
    }

    @Test
    public void diskStatusHasSizeInBytes()
    {
        assertEquals(Map.of("diskName", "psd1", "diskSize", "2.147483648E10", "diskStatus", "ONLINE"), objects.get("diskStatusInfo/psd1"));
        // 1.099511627776E12 is 1,024 × 1,073,741,824 bytes.
        assertEquals(Map.of("diskName", "psd2", "diskSize", "1.099511627776E12", "diskStatus", "OFFLINE"), objects.get("diskStatusInfo/psd2"));
    }

    @Test
    public void volumesDisksAndMappingFollowTheClusterLines()
    {
        // 262,144 KB used plus 786,432 KB free make up the 1,048,576 KB total.
        assertEquals(Map.of("volumeName", "vol2", "usedSpaceKB", "262144", "freeSpaceKB", "786432", "totalSizeKB", "1048576",
                            "fileSystemType", "NTFS"), objects.get("volumeInfo/vol2"));
        assertEquals(Map.of("diskName", "psd2", "diskUid", "uid-2"), objects.get("diskInfo/psd2"));
        assertEquals("psd2p1", objects.get("volumeDeviceMappingInfo/vol2").get("deviceName"));
        assertEquals(2, objects.keySet().stream().filter(key -> key.startsWith("volumeInfo/")).count());
    }

    @Test
    public void offlineOrZeroFrequencyRunsNothingAndShortFrequencyIsRaised() throws Exception
    {
        PolyServe module = null;
        // Each row holds a status, a frequency in seconds and the expected object count. Offline
        // and zero-frequency devices collect nothing, while a 600-second device still collects all
        // 13 objects.
        for (Object[] device : new Object[][] { { "offline", 3600, 0 }, { "online", 0, 0 }, { "online", 600, 13 } })
        {
            module = configure((String) device[0], (Integer) device[1]);
            Agent.stop(module, Agent.start(module));
            assertEquals(device[2], objects(module).size());
        }
        // Reads private fields by name, so renaming m_GenericParserSubModule or m_freqInSecs
        // breaks this test.
        Field subModule = PolyServe.class.getDeclaredField("m_GenericParserSubModule");
        Field frequency = PolyServeManager.class.getDeclaredField("m_freqInSecs");
        subModule.setAccessible(true);
        frequency.setAccessible(true);
        // The module left from the 600-second row now holds 3600. 3600L is a Long, so it only
        // equals a long field read back boxed.
        assertEquals(3600L, frequency.get(subModule.get(module)));
    }

    /**
     * The timeout fails the test if start or stop blocks.
     */
    @Test(timeout = 30000)
    public void stopAndInterruptEndTheModuleThread() throws Exception
    {
        PolyServe module = configure("online", 3600);
        Thread thread = Agent.start(module);
        assertTrue(thread.isAlive());
        Agent.stop(module, thread);
        assertFalse(thread.isAlive());
    }

    @Test(timeout = 30000)
    public void aHostWithNoDeviceStartsAndCollectsNothing() throws Exception
    {
        // /dev/null gives an empty configuration and so no devices. The property stays set until
        // the next configure call replaces it.
        System.setProperty("agent.devices", "/dev/null");
        PolyServe module = new PolyServe();
        module.start();
        assertTrue(module.getContainers().isEmpty());
    }

    /** A module whose host configuration holds one device. */
    private static PolyServe configure(String status, int frequency) throws Exception
    {
        // Devices lists the device names, and each c1.* line sets one property of that device,
        // here with ident 7.
        File config = File.createTempFile("devices", ".properties");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "Devices=c1\nc1.DeviceType=PolyServe\nc1.DeviceIdent=7\nc1.status=" + status
            + "\nc1.storageFreqInSec=" + frequency + "\nc1.mxPath=stubs/mx\n");
        System.setProperty("agent.devices", config.getPath());
        return new PolyServe();
    }

    /** The container's objects by name and primary key, with their properties. */
    private static Map<String, Map> objects(PolyServe module)
    {
        Map<String, Map> byKey = new HashMap<>();
        // next() throws when there is no container, so even the offline and zero-frequency devices
        // must have registered one.
        Container container = (Container) module.getContainers().iterator().next();
        for (Object object : container.getAllDataObjects())
        {
            GenericDataModel model = (GenericDataModel) object;
            Map properties = model.getProperties();
            // The first name present becomes the key, so the order matters: a subdevice entry also
            // holds dynVolumeName, and get() throws when none of the names is present.
            Object primaryKey = Stream.of("subDeviceName", "volumeName", "dynVolumeName", "diskName")
                .map(properties::get).filter(Objects::nonNull).findFirst().get();
            byKey.put(model.getDataModelName() + "/" + primaryKey, properties);
        }
        return byKey;
    }
}
