package com.ff.predictionpundit.app.object;

/**
 * One row of the refer-a-friend list: the title shown beside the icon, and the icon as a drawable
 * resource id.
 */
public class ShareItemData {

    private final String title;
    private final int icon;

    public ShareItemData(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
