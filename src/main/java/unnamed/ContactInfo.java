package unnamed;

import java.io.Serializable;

/**
 * A titled value with an extra text, e.g. a class: grade name, class id and class name.
 */
public class ContactInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String value;
    private String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
