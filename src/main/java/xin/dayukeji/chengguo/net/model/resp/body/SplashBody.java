package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * Image URL of the splash screen.
 */
public class SplashBody extends AppBody {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
