/*
 * Gson target for the iOS keyword file: UpdateHelper.getiOSVersion returns its configVer, which
 * stays 0 when the JSON has no such field.
 */
package ralsaRo.beans;

import java.util.List;

public class RalsaRoBean {
	
	private int configVer;
	
	List<RalsaRoKeywordBean> list;

	public int getConfigVer() {
		return configVer;
	}

	public void setConfigVer(int configVer) {
		this.configVer = configVer;
	}

	public List<RalsaRoKeywordBean> getList() {
		return list;
	}
	public void setList(List<RalsaRoKeywordBean> list) {
		this.list = list;
	}

}
