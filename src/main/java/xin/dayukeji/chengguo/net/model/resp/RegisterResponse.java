/*
 * Registration response extending AppData; its data is a list of LoginRegBody, the same payload
 * shape LoginResponse uses.
 */
package xin.dayukeji.chengguo.net.model.resp;

import java.util.List;

import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody;

public class RegisterResponse extends AppData {
    private List<LoginRegBody> data;

    public List<LoginRegBody> getData() {
        return data;
    }

    public void setData(List<LoginRegBody> data) {
        this.data = data;
    }
}
