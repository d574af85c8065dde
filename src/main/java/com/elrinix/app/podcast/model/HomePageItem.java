package com.elrinix.app.podcast.model;

/**
 * One row of the flattened home page list: type 0 is a category header (category set), type 1
 * a podcast (podcast set). newCount is the number of new episodes shown on a podcast row.
 */
public class HomePageItem {
    private int type;
    private Podcast podcast;
    private Category category;
    private int newCount;

    public HomePageItem(int type, Podcast podcast, Category category) {
        this.type = type;
        this.podcast = podcast;
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public Category getCategory() {
        return category;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
