// Stand-in for the PACS host (not part of this module): a web-service device, a system allowed to call this module or to receive its notifications.
package com.calretro.pacs.modules.gwt.descriptors.devices;

import com.calretro.pacs.modules.gwt.descriptors.devices.ws.PriorIdentifierType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSOutbound;

import java.util.List;

public class WebserviceDevice extends BaseDevice
{
    private String hostIp;
    private String ipRange;
    private String user;
    private String url;
    private int connectTimeout;
    private int responseTimeout;
    private List<WSOutbound> outboundMessages;
    // cloud: the device's kind, whether it gets all reports of a study, and whether (how, from which score on) it rates priors
    private Boolean allReport;
    private Boolean priorRelevancy;
    private PriorIdentifierType priorIdType;
    private Integer relevancyThreshold;

    public WebserviceDevice()
    {
        type = DeviceType.WEB_SERVICE;
    }

    public void setAllReport(Boolean allReport)
    {
        this.allReport = allReport;
    }

    public void setPriorRelevancy(Boolean priorRelevancy, PriorIdentifierType priorIdType, Integer relevancyThreshold)
    {
        this.priorRelevancy = priorRelevancy;
        this.priorIdType = priorIdType;
        this.relevancyThreshold = relevancyThreshold;
    }

    public String getHostIp()
    {
        return hostIp;
    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }

    public String getIpRange()
    {
        return ipRange;
    }

    public void setIpRange(String ipRange)
    {
        this.ipRange = ipRange;
    }

    public String getUser()
    {
        return user;
    }

    public void setServiceUser(String user)
    {
        this.user = user;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public int getResponseTimeout()
    {
        return responseTimeout;
    }

    public void setResponseTimeout(int responseTimeout)
    {
        this.responseTimeout = responseTimeout;
    }

    public List<WSOutbound> getOutboundMessages()
    {
        return outboundMessages;
    }

    public void setOutboundMessages(List<WSOutbound> outboundMessages)
    {
        this.outboundMessages = outboundMessages;
    }
}
