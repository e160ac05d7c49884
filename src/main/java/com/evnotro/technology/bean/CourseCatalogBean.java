/*
 * Holds one course catalogue entry as plain get/set pairs. Text fields carry the ids, names,
 * title, brief, video name and sort order, and integer fields carry the status, favourite and
 * timing values. A boolean records whether the entry is playing. No setter checks or converts its
 * input, so each value reads back exactly as it was stored.
 */
package com.evnotro.technology.bean;

public class CourseCatalogBean {
    private String id;
    private String course_id;
    private String name;
    private String cate_name;
    private String title;
    private String resource_brief;
    private String video_name;
    /**
     * The sort order is kept as a String, so ordering by it compares text unless a caller parses
     * it first: "10" sorts before "9".
     */
    private String sort_order;
    private int isfave;        //收藏状态

    /**
     * Starts at -1 while every other int field here starts at 0, so an unset value can be told
     * apart from a stored zero.
     */
    private int fakeTime = -1;
    private int course_resource_status;  //资源学习状态
    private int course_resource_watch_time;  //资源已学习时间
    private int course_resource_total_time;  //资源总时长
    /**
     * Held only in memory here; nothing in this class derives it from the status or time fields.
     */
    private boolean isPlaying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getResource_brief() {
        return resource_brief;
    }

    public void setResource_brief(String resource_brief) {
        this.resource_brief = resource_brief;
    }

    public int getCourse_resource_watch_time() {
        return course_resource_watch_time;
    }

    public void setCourse_resource_watch_time(int course_resource_watch_time) {
        this.course_resource_watch_time = course_resource_watch_time;
    }

    public int getIsfave() {
        return isfave;
    }

    public void setIsfave(int isfave) {
        this.isfave = isfave;
    }

    public int getFakeTime() {
        return fakeTime;
    }

    public void setFakeTime(int fakeTime) {
        this.fakeTime = fakeTime;
    }

    public int getCourse_resource_status() {
        return course_resource_status;
    }

    public void setCourse_resource_status(int course_resource_status) {
        this.course_resource_status = course_resource_status;
    }

    public int getCourse_resource_total_time() {
        return course_resource_total_time;
    }

    public void setCourse_resource_total_time(int course_resource_total_time) {
        this.course_resource_total_time = course_resource_total_time;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The accessor pair follows the boolean bean pattern isPlaying/setPlaying, so bean tools see a
     * property named playing.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
