/*
 * Base type for response bodies; when Jackson reads them, it skips unknown JSON properties.
 */
package xin.dayukeji.chengguo.net.model.resp.body;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AppBody {
}
