/*
 * AppData subclass whose data field holds a single SplashBody, exposed through a plain getter and
 * setter.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.SplashBody;

public class SplashResponse extends AppData {

    private SplashBody data;

    public SplashBody getData() {
        return data;
    }

    public void setData(SplashBody data) {
        this.data = data;
    }
}
