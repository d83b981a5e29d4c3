/*
 * One actor row: numeric id, avatar URL, description and representative works, each behind a
 * getter and setter.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * One actor: avatar, description and representative works.
 */
public class NewStarItem extends AppBody {
    /**
     * Primitive long, so a missing key reads as 0.
     */
    private long dataId;
    private String faceUrl;
    private String description;
    /**
     * A single string, not a list, unlike the image lists of drama and page items.
     */
    private String repWorks;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRepWorks() {
        return repWorks;
    }

    public void setRepWorks(String repWorks) {
        this.repWorks = repWorks;
    }
}
