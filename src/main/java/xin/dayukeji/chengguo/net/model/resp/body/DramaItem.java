/*
 * Response body extending AppBody that wraps a single DramaItemDetail under the property item.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

public class DramaItem extends AppBody {
    private DramaItemDetail item;

    public DramaItemDetail getItem() {
        return item;
    }

    public void setItem(DramaItemDetail item) {
        this.item = item;
    }
}
