/*
 * Wraps the activity rows; getDraws maps a reply straight to these items.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * Rows of the activity list.
 */
public class LuckDrawBody extends AppBody {
    private List<LuckDraw> items;

    public List<LuckDraw> getItems() {
        return items;
    }

    public void setItems(List<LuckDraw> items) {
        this.items = items;
    }
}
