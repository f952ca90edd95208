/*
 * Public-field holders for one page of messages: the entries and whether another page follows.
 */
package com.zenvetia.dailystudy.usercenter.entity;

import java.util.List;

/** One page of the message centre (course tips, activity, news and system messages). */
public class CourseTipEntry {
    public List<ListBean> list;
    /**
     * Boxed, so it stays null when not set instead of defaulting to false.
     */
    public Boolean hasNextPage;

    /**
     * A message. pageType 1 opens topic topicId, 2 post taskId, 3 the app page pageDetail with the
     * JSON parameters pageJson. Course tips name their course by the live fields.
     */
    public static class ListBean {
        public int id;
        public String pushTime;
        public String title;
        public String content;
        /**
         * Boxed like the targets after it, so a missing type or target reads as null; the live
         * fields below are primitives and default to zero.
         */
        public Integer pageType;
        public Integer topicId;
        public Integer taskId;
        public String pageDetail;
        public String pageJson;
        public int liveId;
        public int liveType;
        public int roundId;
        public String courseName;
        public int brandId;
        public String msgSubType;
        public long courseStartDate;
        public int courseId;
        public int platformType;
        public int videoSourcePro;
    }
}
