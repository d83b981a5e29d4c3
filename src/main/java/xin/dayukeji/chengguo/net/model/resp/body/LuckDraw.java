/*
 * One activity row: id, title, one image URL and link, each with a getter and setter.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * One activity; link is the id of its detail page.
 */
public class LuckDraw extends AppBody {
    /**
     * Primitive, so 0 when the key is absent.
     */
    private long dataId;
    private String title;
    /**
     * Snake-case name, so its accessors getImg_url and setImg_url match the reply key img_url.
     */
    private String img_url;
    private String link;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
