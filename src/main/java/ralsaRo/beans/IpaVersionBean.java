/*
 * Groups two string lists and a StringBuilder, each created empty with the object so callers can
 * add or append to them directly. The getters return these objects themselves, so changes made
 * through a returned list or builder change this bean, and the setters swap in the caller's
 * objects.
 */
package ralsaRo.beans;

import java.util.ArrayList;
import java.util.List;

public class IpaVersionBean {
	public StringBuilder getLine() {
		return line;
	}
	public void setLine(StringBuilder line) {
		this.line = line;
	}
	List<String> versionStr=new ArrayList<>();
	List<String> tags = new ArrayList<>();
	StringBuilder line=new StringBuilder();
	public List<String> getTags() {
		return tags;
	}
	public List<String> getVersionStr() {
		return versionStr;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public void setVersionStr(List<String> versionStr) {
		this.versionStr = versionStr;
	}
}
