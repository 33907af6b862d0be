/*
 * A plain data holder with one getter and one setter per field; no method does anything beyond
 * reading or writing its own field, so what a row means rests only on which fields its builder
 * filled in.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the home feed. News rows fill the news fields; the fixed rows of NewsAdapter only
 * set itemType and carry unpaid (Type0) or notifies (Type2). id is the paging cursor: the next page
 * is asked for with the last row's id minus one.
 */
public class HomeNewsBean implements Serializable {

    /**
     * Starts as Type3, so a bean built without a call to setItemType keeps the value that the
     * fixed rows replace with their own type.
     */
    private AdapterFactory.ItemType itemType = AdapterFactory.ItemType.Type3;
    /**
     * Both of these start as null, unlike images and items, so reading them from a row that never
     * had them set gives null.
     */
    private HomeUnpaidBean unpaid;
    private List<HomeNotifyBean> notifies;

    /**
     * A fresh bean holds 0 here; for a last row with id 120, the next page is asked for with 119.
     */
    private long id;
    private String title;
    private String copyright;
    private String imageUrl;
    private String linkUrl;
    private String shareContent;
    private String iconUrl;
    /**
     * Starts as an empty list, so getImages returns a non-null list unless setImages is given
     * null.
     */
    private List<String> images = new ArrayList<>();
    private long time;
    private String name;
    private String content;
    private long timestamp;
    /**
     * Like images, this starts empty and is replaced, not copied into, by its setter.
     */
    private List<String> items = new ArrayList<>();
    private boolean notice;

    public AdapterFactory.ItemType getItemType() {
        return itemType;
    }

    public void setItemType(AdapterFactory.ItemType itemType) {
        this.itemType = itemType;
    }

    public HomeUnpaidBean getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(HomeUnpaidBean unpaid) {
        this.unpaid = unpaid;
    }

    public List<HomeNotifyBean> getNotifies() {
        return notifies;
    }

    public void setNotifies(List<HomeNotifyBean> notifies) {
        this.notifies = notifies;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list object itself, so later changes made to that list are seen through
     * getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }
}
