/*
 * Wraps the actor rows of the new-star list reply; null if the key is absent.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * Rows of the actor list.
 */
public class NewStarListBody extends AppBody {
    private List<NewStarItem> items;

    public List<NewStarItem> getItems() {
        return items;
    }

    public void setItems(List<NewStarItem> items) {
        this.items = items;
    }
}
