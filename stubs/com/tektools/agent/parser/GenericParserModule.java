// Stand-in for the host agent framework: a module that collects through parsers. It reads its devices from
// the host's device configuration (setting agent.devices, a properties file: the section key lists the
// device names, and each "name.property" is set on the device through its setter) and keeps the
// repositories whose containers receive the parsed data.
package com.tektools.agent.parser;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.GenericTekObject;
import com.tektools.kernel.Device;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class GenericParserModule implements GenericParserCallback
{
    protected ParserMgr m_ParserMgr;
    private final String m_DeviceSection;
    private Map<String, Device> m_Devices;
    private GenericParserSubModule m_SubModule;
    private final Map<String, String> m_RepositoryDevices = new HashMap<>();
    private final Map<String, Container> m_Containers = new LinkedHashMap<>();

    public GenericParserModule(String deviceSection)
    {
        m_DeviceSection = deviceSection;
        m_ParserMgr = new ParserMgr();
    }

    protected abstract String getDeviceClass(String type);

    protected abstract void startGenericParserModule() throws Exception;

    protected abstract void stopGenericParserModule() throws Exception;

    /** The host starts the module; collection runs until the module is stopped. */
    public void start() throws Exception
    {
        startGenericParserModule();
    }

    public void stop() throws Exception
    {
        stopGenericParserModule();
    }

    void setSubModule(GenericParserSubModule subModule)
    {
        m_SubModule = subModule;
    }

    public void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished)
    {
        m_SubModule.handleParsedData(cb, recordNames, isParserFinished);
    }

    public Set getDeviceNames()
    {
        return devices().keySet();
    }

    public Device getDevice(String name)
    {
        return devices().get(name);
    }

    private synchronized Map<String, Device> devices()
    {
        if (m_Devices == null)
        {
            Properties config = new Properties();
            try (Reader in = new FileReader(System.getProperty("agent.devices", "stubs/devices.properties")))
            {
                config.load(in);
                m_Devices = new LinkedHashMap<>();
                for (String name : config.getProperty(m_DeviceSection, "").split("\\s*,\\s*"))
                {
                    if (!name.isEmpty())
                    {
                        Device device = (Device) Class.forName(getDeviceClass(config.getProperty(name + ".DeviceType")))
                            .getDeclaredConstructor().newInstance();
                        for (String key : config.stringPropertyNames())
                        {
                            if (key.startsWith(name + "."))
                            {
                                setProperty(device, key.substring(name.length() + 1), config.getProperty(key).trim());
                            }
                        }
                        m_Devices.put(name, device);
                    }
                }
            }
            catch (IOException | ReflectiveOperationException e)
            {
                throw new IllegalStateException("Reading the device configuration failed", e);
            }
        }
        return m_Devices;
    }

    private static void setProperty(Object bean, String property, String value) throws ReflectiveOperationException
    {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : bean.getClass().getMethods())
        {
            if (method.getName().equals(setter) && method.getParameterCount() == 1)
            {
                Class<?> type = method.getParameterTypes()[0];
                method.invoke(bean, type == String.class ? value : type.getMethod("valueOf", String.class).invoke(null, value));
                return;
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + "." + setter);
    }

    public String createRepository(String deviceIdent)
    {
        String repositoryId = "repository-" + deviceIdent;
        m_RepositoryDevices.put(repositoryId, deviceIdent);
        return repositoryId;
    }

    /** The container takes the ident of the repository's device. */
    public void registerContainer(Container container, String repositoryId)
    {
        container.setDeviceIdent(m_RepositoryDevices.get(repositoryId));
        m_Containers.put(repositoryId, container);
    }

    public Collection getContainers()
    {
        return m_Containers.values();
    }

    /** Hands the entries of the callback's parser to the repository's container. */
    public void refreshRepository(Callback cb, boolean clearParsedData, String repositoryId)
    {
        Parser parser = m_ParserMgr.getParser(cb);
        Container container = m_Containers.get(repositoryId);
        try
        {
            for (Map.Entry<String, Map<String, Map<String, String>>> record : parser.getRecords().entrySet())
            {
                for (Map.Entry<String, Map<String, String>> entry : record.getValue().entrySet())
                {
                    container.refresh(new GenericTekObject(record.getKey(), entry.getKey(), new HashMap<>(entry.getValue())));
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Building a data object failed", e);
        }
        if (clearParsedData)
        {
            parser.clear();
        }
    }
}
