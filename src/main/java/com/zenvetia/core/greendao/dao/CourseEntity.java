package com.zenvetia.core.greendao.dao;

/**
 * A course as the course lists hand it to the video page (through DataStore). courseLiveStatus 0 is
 * a recorded (point) course; 1, 3 and 4 are live states.
 */
public class CourseEntity {
    public String classId = "";
    public int courseId;
    public String courseName;
    public int courseLiveStatus;
    public String playWebcastId;
}
