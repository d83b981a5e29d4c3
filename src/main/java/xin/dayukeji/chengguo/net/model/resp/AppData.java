package xin.dayukeji.chengguo.net.model.resp;

/**
 * Reply envelope: errType "0000" means success, any other code comes with errMsg.
 */
public class AppData {
    private String errType;
    private String errMsg;

    public String getErrType() {
        return errType;
    }

    public void setErrType(String errType) {
        this.errType = errType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
