// Stand-in for the host agent framework: a configured device; the configuration loader sets its properties.
package com.tektools.kernel;

public class Device
{
    private Integer deviceIdent;
    private String deviceName;
    private String deviceIP;
    private String deviceType;

    public Integer getDeviceIdent()
    {
        return deviceIdent;
    }

    public void setDeviceIdent(Integer deviceIdent)
    {
        this.deviceIdent = deviceIdent;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getDeviceIP()
    {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP)
    {
        this.deviceIP = deviceIP;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }
}
