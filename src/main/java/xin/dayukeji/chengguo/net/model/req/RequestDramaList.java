package xin.dayukeji.chengguo.net.model.req;

import xin.dayukeji.chengguo.utils.Constant;

/**
 * Request for the drama list. Paging is by pageSize and dataId.
 */
public class RequestDramaList {
    private String handle;
    /**
     * Defaults to the app-wide page size from Constant; dataId starts at 0.
     */
    private int pageSize = Constant.Companion.getPAGESIZE();
    private long dataId;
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
