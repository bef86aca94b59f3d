/*
 * Wraps a list of IosVersionScanBean entries that starts empty, so getList returns null only after
 * setList(null).
 */
package ralsaRo.beans;

import java.util.ArrayList;
import java.util.List;

public class IosVersionResultBean {
	List<IosVersionScanBean> list = new ArrayList<>();

	public List<IosVersionScanBean> getList() {
		return list;
	}

	public void setList(List<IosVersionScanBean> list) {
		this.list = list;
	}

}
