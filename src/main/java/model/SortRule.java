package model;

/**
 * One notice of the login reply: its message and its type.
 */
public class SortRule {

    public String message;
    public String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
