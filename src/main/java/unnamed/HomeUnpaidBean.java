package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the home header shows: type "none" (nothing), "bind" (no child bound yet: the add-child
 * entry) or "order" (count unpaid orders). links and images are parallel lists of ads; status
 * carries the same value as type.
 */
public class HomeUnpaidBean implements Serializable {

    private String status = "none";
    private String type = "none";
    private int count;
    private List<String> links = new ArrayList<>();
    private List<String> images = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getLinks() {
        return links;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
