/*
 * Bean shared by banner pages and InfoItem rows: id, link, name, image URL list and publish time.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * One banner page, and the item of an InfoItem; publishTime is epoch milliseconds.
 */
public class PageItem extends AppBody {
    private long dataId;
    private String link;
    private String name;
    /**
     * Snake-case field, so its accessors getImg_url and setImg_url name the key img_url.
     */
    private List<String> img_url;
    /**
     * Primitive long; a missing key leaves 0, the epoch start.
     */
    private long publishTime;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
