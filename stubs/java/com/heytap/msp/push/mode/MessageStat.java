// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp.push.mode.MessageStat): one message
// statistic, sent to the MCS service as JSON.
package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStat {
    private int messageType;
    private final String appPackage;
    private String globalId;
    private String taskID;
    private final String eventId;
    private String property;
    private String statisticsExtra;
    private String dataExtra;
    private final long eventTime = System.currentTimeMillis();

    public MessageStat(String appPackage, String eventId) {
        this.appPackage = appPackage;
        this.eventId = eventId;
    }

    public MessageStat(int messageType, String appPackage, String globalId, String taskID, String eventId,
                       String property, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.appPackage = appPackage;
        this.globalId = globalId;
        this.taskID = taskID;
        this.eventId = eventId;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public String toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("messageType", messageType);
            o.putOpt("appPackage", appPackage);
            o.putOpt("globalID", globalId);
            o.putOpt("taskID", taskID);
            o.putOpt("eventID", eventId);
            o.putOpt("property", property);
            o.putOpt("statistics_extra", statisticsExtra);
            o.putOpt("data_extra", dataExtra);
            o.put("eventTime", eventTime);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
