/*
 * Response to the new-star list request, extending AppData with a single NewStarListBody as its
 * data payload.
 */
package xin.dayukeji.chengguo.net.model.resp;

import xin.dayukeji.chengguo.net.model.resp.body.NewStarListBody;

public class ResponseNewStarList extends AppData {
    private NewStarListBody data;

    public NewStarListBody getData() {
        return data;
    }

    public void setData(NewStarListBody data) {
        this.data = data;
    }
}
