/*
 * Response wrapper extending AppData whose data payload is a single LuckDrawBody, with a getter
 * and setter.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.LuckDrawBody;

public class LuckDrawResp extends AppData {
    private LuckDrawBody data;

    public LuckDrawBody getData() {
        return data;
    }

    public void setData(LuckDrawBody data) {
        this.data = data;
    }
}
