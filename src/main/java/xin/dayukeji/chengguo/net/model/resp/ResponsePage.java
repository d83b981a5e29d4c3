/*
 * AppData subclass that carries one PageBody as data, read and written through a plain getter and
 * setter.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.PageBody;

public class ResponsePage extends AppData {

    private PageBody data;

    public PageBody getData() {
        return data;
    }

    public void setData(PageBody data) {
        this.data = data;
    }
}
