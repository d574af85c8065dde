package com.elrinix.app.podcast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of company/categoriesV2. error is set (and categories empty) when the page could not be
 * loaded.
 */
public class HomePageResult {
    private String error;
    private List<Category> categories;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Never null.
     */
    public List<Category> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    @Override
    public String toString() {
        return "HomePageResult{error=" + error + ", categories=" + getCategories().size() + "}";
    }
}
