package xin.dayukeji.chengguo.net.model.req;

import xin.dayukeji.chengguo.utils.Constant;

/**
 * Request for one home type's banner pages and rows. Paging is by pageSize and dataId.
 */
public class RequestInfo {
    private String type;
    private String handle;
    private int pageSize = Constant.Companion.getPAGESIZE();
    private long dataId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
