/*
 * Carries the player's account and role as nine fields that Android can parcel. writeToParcel
 * writes eight strings and then the vip level int, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The getters only return the stored values, with the
 * vip level turned into text.
 */
package com.peldevik.sdk.plug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The player's account and role, carried to SlyxServicerActivity in its Intent.
 */
public class UserRoleInfo implements Parcelable {
	private String userAccount;
	private String userId;
	private String nickName;
	private String serverId;
	private String serverName;
	private String roleName;
	private String roleId;
	private String roleLevel;
	/**
	 * Kept as an int so it is parceled with writeInt; getVipLevel returns it as decimal text, so
	 * 12 becomes "12".
	 */
	private int vipLevel;

	public UserRoleInfo(String userAccount, String userId, String nickName, String serverId, String serverName,
						String roleName, String roleId, String roleLevel, int vipLevel) {
		this.userAccount = userAccount;
		this.userId = userId;
		this.nickName = nickName;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.vipLevel = vipLevel;
	}

	protected UserRoleInfo(Parcel in) {
		// Java evaluates these arguments left to right, so the eight readString calls fill
		// userAccount through roleLevel in the order writeToParcel wrote them; moving a field on
		// one side only shifts every later value.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readInt());
	}

	public static final Creator<UserRoleInfo> CREATOR = new Creator<UserRoleInfo>() {
		@Override
		public UserRoleInfo createFromParcel(Parcel in) {
			return new UserRoleInfo(in);
		}

		@Override
		public UserRoleInfo[] newArray(int size) {
			return new UserRoleInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userAccount);
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(serverId);
		dest.writeString(serverName);
		dest.writeString(roleName);
		dest.writeString(roleId);
		dest.writeString(roleLevel);
		dest.writeInt(vipLevel);
	}

	// 游戏平台的帐号
	public String getUserName() {
		return userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getVipLevel() {
		return String.valueOf(vipLevel);
	}
}
