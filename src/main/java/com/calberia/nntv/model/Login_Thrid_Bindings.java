/*
 * Plain data holder for a reply carrying a message, an integer status, an app id string and a
 * nested UserEntity with one user's account fields. Every field is private and reached only
 * through its getter and setter, which store and return values unchanged with no checks, so null
 * strings and any int are kept as given. Unlike several other models in this package, it does not
 * implement Serializable.
 */
package com.calberia.nntv.model;

public class Login_Thrid_Bindings {

	private String msg;
	private int status;
	private UserEntity user;

	private String userappid;

	public String getUserappid() {
		return userappid;
	}

	public void setUserappid(String userappid) {
		this.userappid = userappid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public UserEntity getUser() {
		return user;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Holds one user's profile strings plus separate ids in wechatid, weiboid and qqid, and any
	 * string whose setter is never called stays null.
	 */
	public static class UserEntity {

		private String uid;
		private String username;
		private String nickname;
		private String email;
		/**
		 * password is an int, so it is limited to the int range, a leading zero is not kept, and
		 * it reads as 0 rather than null when unset.
		 */
		private int password;
		private String signature;
		private String url;
		private String mobile;
		private String wechatid;
		private String weiboid;
		private String qqid;

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setPassword(int password) {
			this.password = password;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public void setWeiboid(String weiboid) {
			this.weiboid = weiboid;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setWechatid(String wechatid) {
			this.wechatid = wechatid;
		}

		public void setQqid(String qqid) {
			this.qqid = qqid;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getUid() {
			return uid;
		}

		public int getPassword() {
			return password;
		}

		public String getSignature() {
			return signature;
		}

		public String getWeiboid() {
			return weiboid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getMobile() {
			return mobile;
		}

		public String getWechatid() {
			return wechatid;
		}

		public String getQqid() {
			return qqid;
		}

		public String getUrl() {
			return url;
		}

		public String getEmail() {
			return email;
		}

		public String getUsername() {
			return username;
		}
	}
}
