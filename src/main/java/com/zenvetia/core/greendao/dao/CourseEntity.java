/*
 * Plain public-field holder with no logic. Every field but classId starts at Java defaults, so an
 * unset string is null and an unset number is 0.
 */
package com.zenvetia.core.greendao.dao;

import com.zenvetia.course.ui.video.fragvideo.entity.FragShortVideoEntity;

/**
 * A course as the course lists hand it to the video page (through DataStore). courseLiveStatus 0 is
 * a recorded (point) course; 1, 3 and 4 are live states. limitedTime is the free preview in seconds.
 */
public class CourseEntity {
    /**
     * The only non-null default, so classId can be read without a null check.
     */
    public String classId = "";
    public int classType;
    public int courseId;
    public String courseName;
    public int courseLiveStatus;
    public String courseOnShowId;
    public String playWebcastId;
    public String isFakeLive;
    public int progress;
    public String quizzesGroupId;
    public FragShortVideoEntity shortVideoEntity;
    public int taskDetailId;
    public String teacherEmail;
    public int videoId;
    public long limitedTime;
}
