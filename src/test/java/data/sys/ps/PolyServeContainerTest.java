/*
 * Checks PolyServeContainer against the MariaDB schema, and each test touches only device 901's
 * rows. Before every test, clean empties that device's rows. Each test then builds a container the
 * way the manager does, feeds it entries with add, may mark them Daily with summarize, and calls
 * insertToDB. The results are read back with query. update and query each take a connection from
 * DataManager and hand it back in a finally block, so a failing statement leaves no connection
 * held. Unsummarized rows land in the detail tables with a nonzero Time, and summarized rows land
 * in the matching _sum table.
 */
package data.sys.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tektools.datamodel.GenericDataModel;
import com.tektools.datamodel.GenericTekObject;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import parse.sys.ps.PolyServeArchiveProcessor;

/** Needs the MariaDB that start-db.sh starts. */
public class PolyServeContainerTest
{
    /**
     * Spliced unquoted into every SQL string as a number and also set as the container's ident, so
     * the rows clean deletes are the rows the container writes.
     */
    private static final String DEVICE = "901";
    /**
     * One day in milliseconds, 86,400,000; the long factor makes the product a long, the type the
     * trend dates are compared in.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The six detail tables, one per record the container stores; clean also empties each one's
     * _sum twin.
     */
    private static final String[] TABLES = { "hp_ps_volumes_info", "hp_ps_dynamic_volumes_info",
        "hp_ps_dynamic_volumes_details_info", "hp_ps_disk_info", "hp_ps_volume_mapping_info", "hp_ps_disk_status_info" };

    /**
     * Clearing the detail and _sum tables plus the usage, trend and device rows keeps each test
     * independent of the order the tests run in.
     */
    @Before
    public void clean() throws SQLException
    {
        for (String table : TABLES)
        {
            update("delete from " + table + " where DeviceId = " + DEVICE);
            update("delete from " + table + "_sum where DeviceId = " + DEVICE);
        }
        for (String table : new String[] { "ent_host_disk_usage_current", "ent_host_disk_usage", "lr_coeff", "devices" })
        {
            update("delete from " + table + " where DeviceId = " + DEVICE);
        }
        // This bare devices row makes LastCollectTime read as null until a store sets it; without
        // the row, query would answer "no row" instead.
        update("insert into devices (DeviceId) values (" + DEVICE + ")");
    }

    @Test
    public void storesACollection() throws Exception
    {
        PolyServeContainer container = container();
        // The padded name is also this entry's primary key; the hp_ps_volumes_info check below
        // expects it stored trimmed as vol1.
        add(container, "volumeInfo", "volumeName", " vol1 ", "usedSpaceKB", "1024", "freeSpaceKB", "3072", "totalSizeKB", "4096", "fileSystemType", "CPFS");
        add(container, "dynamicVolumeInfo", "dynVolumeName", "dv1", "dynVolumeSize", "2.147483648E10");
        add(container, "dynamicVolumePropDetails", "subDeviceName", "psd1p1", "subDeviceSize", "1.0E9", "dynVolumeName", "dv1");
        add(container, "diskInfo", "diskName", "psd1", "diskUid", "uid-1");
        add(container, "volumeDeviceMappingInfo", "volumeName", "vol1", "deviceName", "psd1p1");
        add(container, "diskStatusInfo", "diskName", "psd1", "diskSize", "1.0E9", "diskStatus", "ONLINE");

        assertTrue(container.insertToDB(container));
        for (String table : TABLES)
        {
            // Time > 0 shows that an unsummarized insert stamps each row with a collection time.
            assertEquals(table, "1", query("select count(*) from " + table + " where Time > 0 and DeviceId = " + DEVICE));
        }
        assertEquals("vol1 1024 CPFS", query("select concat_ws(' ', volumeName, usedSpaceKB, fileSystemType) from hp_ps_volumes_info where DeviceId = " + DEVICE));
        assertEquals("psd1p1 dv1", query("select concat_ws(' ', subDeviceName, dynVolumeName) from hp_ps_dynamic_volumes_details_info where DeviceId = " + DEVICE));
        // A store that succeeds also records a LastCollectTime on the device.
        assertNotNull(query("select LastCollectTime from devices where DeviceId = " + DEVICE));
    }

    @Test
    public void storesASummaryInTheSumTable() throws Exception
    {
        PolyServeContainer container = container();
        add(container, "diskInfo", "diskName", "psd1", "diskUid", "uid-1");
        // Marking the entry Daily at time 5000 sends it to hp_ps_disk_info_sum with Time 5000 and
        // SummaryUnit Daily, and sends nothing to the detail table.
        summarize(container, 5000);

        assertTrue(container.insertToDB(container));
        assertEquals("5000 Daily psd1", query("select concat_ws(' ', Time, SummaryUnit, diskName) from hp_ps_disk_info_sum where DeviceId = " + DEVICE));
        assertEquals("0", query("select count(*) from hp_ps_disk_info where DeviceId = " + DEVICE));
    }

    @Test
    public void mirrorsVolumeUsageInMB() throws Exception
    {
        PolyServeContainer container = container();
        add(container, "volumeInfo", "volumeName", " vol1 ", "usedSpaceKB", "1024", "freeSpaceKB", "3072", "totalSizeKB", "4096");
        // The first, unsummarized insert fills ent_host_disk_usage_current; the same container,
        // once summarized, then adds a dated row to ent_host_disk_usage.
        container.insertToDB(container);
        summarize(container, 5000);
        container.insertToDB(container);

        // KB become MB by dividing by 1024: 3072 free gives 3, 4096 total gives 4 and 1024 used
        // gives 1, and the trimmed name becomes the FileSystemId.
        assertEquals("HP PolyServe vol1 3 4 1 FS", query("select concat_ws(' ', os, FileSystemId, FreeMB, TotalMB, UsedMB, spType) from ent_host_disk_usage_current where DeviceId = " + DEVICE));
        assertEquals("5000 Daily vol1 1", query("select concat_ws(' ', Time, SummaryUnit, FileSystemId, UsedMB) from ent_host_disk_usage where DeviceId = " + DEVICE));
    }

    @Test
    public void trendsGrowingUseAndDropsTheDatesOfFlatUse() throws Exception
    {
        // A stale row for the flat volume, so the test sees its dates reset to 0 rather than
        // simply absent.
        update("insert into lr_coeff (DeviceId, EightyPer, FieldValue) values (" + DEVICE + ", 12345, 'flat')");
        long now = System.currentTimeMillis();
        // Readings from 40 to 60 percent rise 5 points a day and end at now, so 60 reaches 80 in 4
        // days, 90 in 6 and 100 in 8; these are the three dates checked below, each to within a
        // minute.
        storeDailyUse("grow", now, 40, 45, 50, 55, 60);
        storeDailyUse("flat", now, 50, 50, 50);

        // Five inserts leave a single row, so each store updates the volume's trend rather than
        // adding a new one.
        assertEquals("1", query("select count(*) from lr_coeff where FieldValue = 'grow' and DeviceId = " + DEVICE));
        long eighty = Long.parseLong(query("select EightyPer from lr_coeff where FieldValue = 'grow'"));
        long ninety = Long.parseLong(query("select NintyPer from lr_coeff where FieldValue = 'grow'"));
        long hundred = Long.parseLong(query("select HundredPer from lr_coeff where FieldValue = 'grow'"));
        assertEquals(now + 4 * DAY, eighty, 60000);
        assertEquals(now + 6 * DAY, ninety, 60000);
        assertEquals(now + 8 * DAY, hundred, 60000);
        assertEquals("0 0 0", query("select concat_ws(' ', EightyPer, NintyPer, HundredPer) from lr_coeff where FieldValue = 'flat'"));
    }

    @Test
    public void trendMarksReachedUseAndDeletesAFilesystemWithOneReading() throws Exception
    {
        update("insert into lr_coeff (DeviceId, EightyPer, FieldValue) values (" + DEVICE + ", 12345, 'single')");
        long now = System.currentTimeMillis();
        // Ending at 86 percent, past the 80 mark, makes all three columns read 1, as asserted
        // below; the single 30 percent reading instead removes the seeded row for its volume.
        storeDailyUse("full", now, 82, 84, 86);
        storeDailyUse("single", now, 30);

        assertEquals("1 1 1", query("select concat_ws(' ', EightyPer, NintyPer, HundredPer) from lr_coeff where FieldValue = 'full'"));
        assertEquals("0", query("select count(*) from lr_coeff where FieldValue = 'single'"));
    }

    @Test
    public void refusesAnUnlicensedArchive() throws Exception
    {
        PolyServeContainer container = container();
        add(container, "diskInfo", "diskName", "psd1", "diskUid", "uid-1");
        PolyServeArchiveProcessor processor = new PolyServeArchiveProcessor();

        // Once isLicensed is false for the container, processArchive stores nothing and
        // LastCollectTime stays null.
        assertFalse(processor.isLicensed(container, null));
        assertFalse(processor.processArchive(container));
        assertEquals("0", query("select count(*) from hp_ps_disk_info where DeviceId = " + DEVICE));
        assertEquals(null, query("select LastCollectTime from devices where DeviceId = " + DEVICE));
    }

    @Test
    public void skipsWhatItCannotStoreAndKeepsTheRest() throws Exception
    {
        PolyServeContainer container = container();
        // The unknown column makes this entry unstorable; its primary key is still psd1, the first
        // value given.
        add(container, "diskInfo", "noSuchColumn", "psd1");
        // A volume with a name but no sizes is still stored, yet it yields no usage row, as the
        // ent_host_disk_usage_current count of 0 shows.
        add(container, "volumeInfo", "volumeName", "vol1");
        add(container, "diskStatusInfo", "diskName", "psd1", "diskSize", "1.0E9", "diskStatus", "ONLINE");

        // Still true although the diskInfo entry was skipped: an unknown column does not fail the
        // store.
        assertTrue(container.insertToDB(container));
        assertEquals("0", query("select count(*) from hp_ps_disk_info where DeviceId = " + DEVICE));
        assertEquals("1", query("select count(*) from hp_ps_volumes_info where DeviceId = " + DEVICE));
        assertEquals("0", query("select count(*) from ent_host_disk_usage_current where DeviceId = " + DEVICE));
        assertEquals("1", query("select count(*) from hp_ps_disk_status_info where DeviceId = " + DEVICE));
        assertNotNull(query("select LastCollectTime from devices where DeviceId = " + DEVICE));
    }

    @Test
    public void reportsARefusedRow() throws Exception
    {
        PolyServeContainer container = container();
        // A diskSize that is not a number makes insertToDB return false, unlike the unknown column
        // above.
        add(container, "diskStatusInfo", "diskName", "psd1", "diskSize", "not a size", "diskStatus", "ONLINE");

        assertFalse(container.insertToDB(container));
    }

    /** One Daily summary of the volume's use (percent of 1 GB) a day, the last at now. */
    private static void storeDailyUse(String volume, long now, double... percents) throws Exception
    {
        // Each day gets a new container, so every store holds one reading. Day i is dated now
        // minus (n - 1 - i) days, so with five readings the first falls 4 days back and the last
        // at now.
        for (int day = 0; day < percents.length; day++)
        {
            PolyServeContainer container = container();
            // Each percent becomes KB of a 1,048,576 KB total: 40 percent times 10485.76 gives
            // 419430.4 KB used and 629145.6 KB free.
            add(container, "volumeInfo", "volumeName", volume, "usedSpaceKB", String.valueOf(percents[day] * 10485.76),
                "freeSpaceKB", String.valueOf((100 - percents[day]) * 10485.76), "totalSizeKB", "1048576");
            summarize(container, now - (percents.length - 1 - day) * DAY);
            container.insertToDB(container);
        }
    }

    /** A container as the manager builds it, registered for the device. */
    private static PolyServeContainer container()
    {
        PolyServeContainer container = new PolyServeContainer();
        container.useDefinition(Collections.singletonMap(GenericPolyServeDataModel.class, new Class[] { GenericTekObject.class }));
        // Every query in these tests filters on this ident, so it must match DEVICE.
        container.setDeviceIdent(DEVICE);
        return container;
    }

    /** An entry as a parser hands it on: its first value is the primary key. */
    private static void add(PolyServeContainer container, String record, String... keysAndValues) throws Exception
    {
        Map properties = new HashMap();
        // Even indexes are keys and odd ones are values. An odd count throws at i + 1, and no
        // pairs at all throws when keysAndValues[1] is read.
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        container.refresh(new GenericTekObject(record, keysAndValues[1], properties));
    }

    private static void summarize(PolyServeContainer container, long time)
    {
        // Every data object is summarized, so the next insertToDB sends all of them to the _sum
        // tables.
        for (Object model : container.getAllDataObjects())
        {
            ((GenericDataModel) model).summarize("Daily", time);
        }
    }

    private static void update(String sql) throws SQLException
    {
        DataConnection connection = DataManager.getInstance().getConnection();
        try
        {
            connection.executeUpdate(sql);
        }
        finally
        {
            DataManager.getInstance().releaseConnection(connection);
        }
    }

    private static String query(String sql) throws SQLException
    {
        DataConnection connection = DataManager.getInstance().getConnection();
        try
        {
            ResultSet rs = connection.executeQuery(sql);
            // Returns the first column of the first row. getString yields null for SQL NULL, which
            // differs from the "no row" returned when nothing matches.
            return rs.next() ? rs.getString(1) : "no row";
        }
        finally
        {
            DataManager.getInstance().releaseConnection(connection);
        }
    }
}
