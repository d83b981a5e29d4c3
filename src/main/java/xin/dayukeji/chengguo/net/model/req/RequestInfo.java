package xin.dayukeji.chengguo.net.model.req;

/**
 * Request for one home type's banner pages and rows; paged like the new-star list.
 */
public class RequestInfo extends RequestNewStarList {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
