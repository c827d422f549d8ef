/*
 * Serializable upgrade notice whose methods touch only version and downurl, so force and desc play
 * no part in equality, hashing or printing.
 */
package com.calberia.nntv.model;

import java.io.Serializable;

public class Upgrade implements Serializable {

	private String version;
	private String downurl;

	private String force;

	/*升级提示内容*/
	private String desc;


	public String getVersion() {
		return version;
	}

	/**
	 * Despite its name, this is the only setter for version.
	 */
	public void setUpdate(String update) {
		this.version = update;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String version) {
		this.downurl = version;
	}

	@Override
	public int hashCode() {
		// Gives 31*(31+h(version))+h(downurl), with null counted as 0, so both null gives 961,
		// which stays consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		result = prime * result + ((downurl == null) ? 0 : downurl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because getClass is compared, a subclass instance never equals an Upgrade.
		if (getClass() != obj.getClass())
			return false;
		Upgrade other = (Upgrade) obj;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		if (downurl == null) {
			if (other.downurl != null)
				return false;
		} else if (!downurl.equals(other.downurl))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints version under update= and downurl under version=, so version "2" and downurl "u"
		// give Upgrade [update=2, version=u].
		return "Upgrade [update=" + version + ", version=" + downurl + "]";
	}

}
