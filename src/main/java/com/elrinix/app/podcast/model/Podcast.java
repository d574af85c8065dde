/*
 * Holds one podcast as a table row and as the API's JSON object. Only the title, follow flag and
 * category id have setters; the other fields get their values only when the object is filled from
 * JSON or a row.
 */
package com.elrinix.app.podcast.model;

import java.io.Serializable;

/**
 * Table "Podcast" and the podcast JSON of the API. Column and JSON names are the field names.
 */
public class Podcast implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized podcasts readable across compatible class changes;
     * without it Java derives one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String id_tag;
    private String title;
    private String logo;
    private String patron;
    private String patron_desc;
    private String patron_url;
    /** 1 when the user follows the podcast */
    private int is_follow;
    /** publish_time of the newest episode */
    private String last_publish_time;
    private String company_cate_id;

    public String getId() {
        return id;
    }

    public String getId_tag() {
        return id_tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public String getPatron() {
        return patron;
    }

    public String getPatron_desc() {
        return patron_desc;
    }

    public String getPatron_url() {
        return patron_url;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getLast_publish_time() {
        return last_publish_time;
    }

    public String getCompany_cate_id() {
        return company_cate_id;
    }

    public void setCompany_cate_id(String company_cate_id) {
        this.company_cate_id = company_cate_id;
    }

    @Override
    public String toString() {
        // Only id, title, follow flag and newest publish time are printed; the patron fields and
        // logo are left out.
        return "Podcast{id=" + id + ", title=" + title + ", is_follow=" + is_follow
                + ", last_publish_time=" + last_publish_time + "}";
    }
}
