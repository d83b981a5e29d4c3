/*
 * Wraps the drama rows; items stays null when the reply has no items key.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * Rows of the drama list.
 */
public class DramaListBody extends AppBody {
    private List<DramaItem> items;

    public List<DramaItem> getItems() {
        return items;
    }

    public void setItems(List<DramaItem> items) {
        this.items = items;
    }
}
