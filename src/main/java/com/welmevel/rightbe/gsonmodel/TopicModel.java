/*
 * Holds a topic: icon, topicId, topicName and contentCount, all strings set without checks. No
 * serialVersionUID is declared, so changing members breaks reading earlier serialized copies.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 话题
 */
public class TopicModel implements Serializable {
    /**
     * contentCount is kept as a string, so arithmetic or numeric sorting needs parsing first,
     * which throws NumberFormatException on non-numeric text.
     */
    private String contentCount;
    private String icon;
    private String topicId;
    private String topicName;

    public String getContentCount() {
        return contentCount;
    }

    public void setContentCount(String contentCount) {
        this.contentCount = contentCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
