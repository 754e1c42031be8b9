package ir.brirono.datamodel;

/**
 * One of the fixed pros and cons tags a user can pick in a review. Built by the app, never read
 * from JSON: icon is a drawable resource id and pros tells a pro from a con.
 */
public class CommentAnimationReviewPros {

    private String type;
    private String title;
    private int icon;
    private boolean pros;

    public CommentAnimationReviewPros(String type, String title, int icon, boolean pros) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.pros = pros;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isPros() {
        return pros;
    }
}
