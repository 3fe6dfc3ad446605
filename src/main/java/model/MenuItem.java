package model;

/**
 * One grid cell: an icon, a title and the code that the screen dispatches on when it is tapped.
 */
public class MenuItem {

    public final long id;
    public final int iconResId;
    public final String title;
    public final String code;

    public MenuItem(long id, int iconResId, String title, String code) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = title;
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return code;
    }
}
