/*
 * Holds one connection's settings as strings plus an integer RID. The connection details are
 * public fields, while RID, CurrentC and Channels are package-private: SaveRecord in the same
 * package reads them directly, and other code reaches CurrentC and Channels only through getters.
 */
package com.NordeFen.Device;

/**
 * One saved connection, as kept in StreamData.myHistoryRecList and myPlaybacksRecList.
 */
public class Record {
	int RID;
	public String Address, Port, ShowName, UserName, Password, MaxChannel;
	String CurrentC, Channels;

	/**
	 * Delegates to the full constructor with Channels set to the empty string, so the saved XML
	 * still carries a Channels attribute.
	 */
	public Record(int RID, String Address, String Port, String ShowName,
			String UserName, String Password, String MaxChannel, String CurrentC) {
		this(RID, Address, Port, ShowName, UserName, Password, MaxChannel, CurrentC, "");
	}

	public Record(int RID, String Address, String Port, String ShowName,
			String UserName, String Password, String MaxChannel, String CurrentC,
			String Channels) {
		this.RID = RID;
		this.Address = Address;
		this.Port = Port;
		this.ShowName = ShowName;
		this.UserName = UserName;
		this.Password = Password;
		this.MaxChannel = MaxChannel;
		this.CurrentC = CurrentC;
		this.Channels = Channels;
	}

	public String getAddress() {
		return Address;
	}

	public String getPort() {
		return Port;
	}

	public String getShowName() {
		return ShowName;
	}

	public String getCurrentC() {
		return CurrentC;
	}

	public String getChannels() {
		return Channels;
	}
}
