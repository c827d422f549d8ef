/*
 * Serializable record of an available upgrade whose identity is its version string and download
 * URL. equals and hashCode compare only those two fields, and the desc and force fields take no
 * part in either.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

public class Upgrade implements Serializable{

	private String version;
	private String downurl;
	private String desc;
	private String force;

	public String getVersion() {
		return version;
	}

	/**
	 * The only setter for version is named setUpdate, and there is no setVersion. Anything that
	 * needs to write the value read by getVersion must call this.
	 */
	public void setUpdate(String update) {
		this.version = update;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	/**
	 * Folds version and then downurl into the result with the 31-multiplier scheme, counting a
	 * null field as 0. This keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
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
		// Requires the exact same runtime class, so a subclass instance is never equal to an
		// Upgrade even with matching fields.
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
		return "Upgrade [update=" + version + ", version=" + downurl + "]";
	}

}
