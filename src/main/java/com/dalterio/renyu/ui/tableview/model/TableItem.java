/*
 * Plain data for one table row: title, enabled flag, row type, optional secondary value, position
 * index and avatar image address. Values are only stored and returned, and renderers read them
 * when binding a row.
 */
package com.dalterio.renyu.ui.tableview.model;

public class TableItem {
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Row kinds, each carrying a fixed integer code: TXT is 0 and IMG is 1.
     */
    public enum ItemType{
        TXT(0), IMG(1)
        ;
        ItemType(int code) {
            this.code = code;
        }
        int code;

        public int getCode() {
            return code;
        }
    }


    private String title;
    private boolean enabled;
    /**
     * New rows count as text rows until setType is called.
     */
    private ItemType type = ItemType.TXT;
    /**
     * May be null; the sub value renderer then leaves its text view as it was.
     */
    private SubValue subValue;
    private int index;
    private String avatarUrl;
    public void setType(ItemType type) {
        this.type = type;
    }

    public void setSubValue(SubValue subValue) {
        this.subValue = subValue;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SubValue getSubValue() {
        return subValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ItemType getType() {
        return type;
    }


}
