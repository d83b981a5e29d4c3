package xin.dayukeji.chengguo.net.model.resp.body;

import java.util.List;

/**
 * Rows of a home list or of a search.
 */
public class InfoBody extends AppBody {
    private List<InfoItem> items;

    public List<InfoItem> getItems() {
        return items;
    }

    public void setItems(List<InfoItem> items) {
        this.items = items;
    }
}
