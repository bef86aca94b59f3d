/*
 * Mutable bean for one iOS keyword entry, with no logic of its own.
 */
package ralsaRo.beans;

import com.test.rebuilttool.beans.AdType;

import java.util.List;

/**
 * One iOS keyword: the strings searched for in the executable, whether one was found and the SDK
 * version read near versionTag.
 */
public class RalsaRoKeywordBean {
	private String name;
	private AdType adType;
	/**
	 * Each string is searched for. The detail forms split typed text on both ';' and the
	 * full-width semicolon to build this list.
	 */
	private List<String> content;
	private String versionTag;
	/**
	 * Set by a scan to record a hit, separate from the keyword definition itself.
	 */
	private boolean existed;
	/**
	 * When false the entry is built in. The detail forms refuse to edit or delete such entries.
	 */
	private boolean userAdded;
	/**
	 * Version text found next to versionTag; left unset when no tag is given.
	 */
	private String ver;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AdType getAdType() {
		return adType;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public List<String> getContent() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

	public boolean isExisted() {
		return existed;
	}

	public void setExisted(boolean existed) {
		this.existed = existed;
	}

	public boolean isUserAdded() {
		return userAdded;
	}

	public void setUserAdded(boolean userAdded) {
		this.userAdded = userAdded;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
