/*
 * Plain bean for one drama: id, image URL list, title, actor, director, theme and link, with one
 * getter and setter per field.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * One drama under the key "item" of a DramaItem.
 */
public class DramaItemDetail extends AppBody {
    /**
     * Primitive long, so a reply without this key leaves it at 0 rather than null.
     */
    private long dataId;
    /**
     * A list of URLs, unlike the single-URL fields of other items; it stays null when the reply
     * omits it.
     */
    private List<String> imgUrl;
    private String title;
    private String actor;
    private String director;
    private String theme;
    private String link;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
