/*
 * Response wrapper extending AppData whose data field holds a single InfoBody, with accessor
 * methods.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.InfoBody;

public class ResponseInfo extends AppData {
    private InfoBody data;

    public InfoBody getData() {
        return data;
    }

    public void setData(InfoBody data) {
        this.data = data;
    }
}
