/*
 * Response wrapper extending AppData that carries one DramaListBody as its data field, with a
 * getter and setter.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.DramaListBody;

public class ResponseDramaList extends AppData {

    private DramaListBody data;

    public DramaListBody getData() {
        return data;
    }

    public void setData(DramaListBody data) {
        this.data = data;
    }
}
