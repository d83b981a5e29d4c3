/*
 * LiveData type that holds a list of Drama entries and adds no behaviour.
 */
package xin.dayukeji.chengguo.livedata;

import androidx.lifecycle.LiveData;

import java.util.List;

import xin.dayukeji.chengguo.model.Drama;

public class DramaLiveData extends LiveData<List<Drama>> {
}
