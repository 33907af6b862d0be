package unnamed;

import java.io.Serializable;

/**
 * One line of the home notify row: a payment notice's title and its time as the notice gives it.
 */
public class HomeNotifyBean implements Serializable {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
