/*
 * Login response that extends AppData and adds a list of LoginRegBody entries as its data payload.
 */
package xin.dayukeji.chengguo.net.model.resp;

import java.util.List;

import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody;

public class LoginResponse extends AppData {

    private List<LoginRegBody> data;

    public List<LoginRegBody> getData() {
        return data;
    }

    public void setData(List<LoginRegBody> data) {
        this.data = data;
    }
}
