package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * Token given by login, register and third-party login.
 */
public class LoginRegBody extends AppBody {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
