/*
 * Wraps one home type's banner pages as PageItem rows; null when the reply omits items.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * Banner pages of one home type.
 */
public class PageBody extends AppBody {
    private List<PageItem> items;

    public List<PageItem> getItems() {
        return items;
    }

    public void setItems(List<PageItem> items) {
        this.items = items;
    }
}
