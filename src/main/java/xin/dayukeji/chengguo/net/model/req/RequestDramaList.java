package xin.dayukeji.chengguo.net.model.req;

/**
 * Request for the drama list; paged like the new-star list, by pageSize and dataId.
 */
public class RequestDramaList extends RequestNewStarList {
}
