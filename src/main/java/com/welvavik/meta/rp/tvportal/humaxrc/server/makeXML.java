package com.welvavik.meta.rp.tvportal.humaxrc.server;

import org.apache.commons.lang.StringEscapeUtils;

import java.util.List;

/**
 * Builds the XML request bodies that the portal takes by POST (application/xml).
 */
public class makeXML {

    /** The channels whose EPG is asked for, one element each with its ids. */
    public static String generateEPGlistXML(List<ChannellistVO._Channel> channellist) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ChannelList>");
        if (channellist != null) {
            for (ChannellistVO._Channel ch : channellist) {
                xml.append("<Channel HSVC=\"").append(ch.HSVC).append("\" SID=\"").append(ch.SID)
                        .append("\" ONID=\"").append(ch.ONID).append("\" TSID=\"").append(ch.TSID)
                        .append("\" SVCID=\"").append(ch.SVCID).append("\"/>");
            }
        }
        return xml.append("</ChannelList>").toString();
    }

    /** The keyword of an EPG search. */
    public static String generateSearchXML(String keyword) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Search><Keyword>"
                + StringEscapeUtils.escapeXml(keyword == null ? "" : keyword) + "</Keyword></Search>";
    }
}
