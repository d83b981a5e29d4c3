/*
 * AppData subclass that wraps one UserInfoBody as its data payload, with a plain getter and
 * setter.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.UserInfoBody;

public class UserInfoResponse extends AppData {

    private UserInfoBody data;

    public UserInfoBody getData() {
        return data;
    }

    public void setData(UserInfoBody data) {
        this.data = data;
    }
}
