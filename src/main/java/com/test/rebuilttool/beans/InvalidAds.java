/*
 * Wraps a list of KeyWordInfo records, each holding a keyword list with a category, a description,
 * numeric ids and a disable flag, all set and read through plain accessors.
 */
package com.test.rebuilttool.beans;

import java.util.List;

public class InvalidAds {

    private List<KeyWordInfo> list;

    public void setList(List<KeyWordInfo> list) {
        this.list = list;
    }

    public List<KeyWordInfo> getList() {
        return list;
    }



    /**
     * This is an inner class, not a static one, so each KeyWordInfo is tied to an enclosing
     * InvalidAds object and needs one to be built, as in outer.new KeyWordInfo().
     */
    public class KeyWordInfo{

        private String description;
        private String category;
        private int search_id;
        /**
         * id is a long, but setId takes an int that widens into the field, so values beyond the
         * int range cannot be set through setId while getId still returns a long.
         */
        private long id;
        private int category_id;
        private int match_id;
        /**
         * disable is only stored here; nothing in this class filters out disabled records.
         */
        private boolean disable;
        private List<String> keywords;

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSearch_id(int search_id) {
            this.search_id = search_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setMatch_id(int match_id) {
            this.match_id = match_id;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory() {
            return category;
        }

        public int getSearch_id() {
            return search_id;
        }

        public long getId() {
            return id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getMatch_id() {
            return match_id;
        }

        public boolean isDisable() {
            return disable;
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
