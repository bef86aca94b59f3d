/*
 * Pairs one IpaInfoPlistResult with a list of RalsaRoKeywordBean entries; the getters and setters
 * store and hand back the references they are given.
 */
package ralsaRo.beans;

import java.util.List;

public class IosScanResultBean {
	
    IpaInfoPlistResult ipaInfoPlistResult;
	List<RalsaRoKeywordBean> list;

	public IpaInfoPlistResult getIpaInfoPlistResult() {
		return ipaInfoPlistResult;
	}

	public void setIpaInfoPlistResult(IpaInfoPlistResult ipaInfoPlistResult) {
		this.ipaInfoPlistResult = ipaInfoPlistResult;
	}

	public List<RalsaRoKeywordBean> getList() {
		return list;
	}
	public void setList(List<RalsaRoKeywordBean> list) {
		this.list = list;
	}

}
