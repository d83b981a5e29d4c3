/*
 * Pairs a layout code string with the page item that row shows.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

/**
 * One row: its layout code (10, 11, 12, 13, 30) and its item.
 */
public class InfoItem extends AppBody {
    /**
     * Text here, whereas stored Info rows hold code as an int.
     */
    private String code;
    private PageItem item;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PageItem getItem() {
        return item;
    }

    public void setItem(PageItem item) {
        this.item = item;
    }
}
