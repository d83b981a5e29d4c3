/*
 * Profile reply of the signed-in user: id, avatar URL and nickname.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * The signed-in user's id, avatar and nickname.
 */
public class UserInfoBody extends AppBody {
    /**
     * A boxed Long, unlike the primitive ids elsewhere, so a reply without id leaves null rather
     * than 0.
     */
    private Long id;
    private String faceUrl;
    private String nickName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
