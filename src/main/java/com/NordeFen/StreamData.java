/*
 * Process-wide static state shared by the app's activities: stream parser type codes, XML file
 * names, the current connection, the history and playback record lists and the current play info.
 * All fields are public statics read and written directly; for example, Settings reads ADDRESS
 * through SHOWNAME and replaces them after an edit.
 */
package com.NordeFen;

import android.content.Context;

import com.NordeFen.Device.Record;

import java.util.ArrayList;

public class StreamData {
	/**
	 * Integer codes for stream parser types; each value is distinct, and StreamParserType defaults
	 * to HBHY (13).
	 */
	public static final int ZSLB = 1;
	public static final int QHKJ = 14;
	public static final int OWSP = 0;
	public static final int NETSDK = 19;
	public static final int RMSX = 3;
	public static final int HBGK = 2;
	public static final int BXSC = 15;
	public static final int ZHAL = 5;
	public static final int BJKLX = 12;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZXM = 4;
	public static final int HKSTREAM = 9;
	public static final int HZZL = 8;
	public static final int HBHY = 13;
	public static final int HZXMNAT = 11;
	public static final int QQZM = 16;
	public static final int NEWSZRM = 17;
	public static final int RTSP = 10;// RTSP
	public static final int HAIKANG = 21;
	public static final int HZZLNAT = 20;
	public static final int OWSPOLD = 100;// 媒体通道 老版本
	public static final int OWSPOLDVOD = 101;// 媒体通道 老版本点播
	public static final int QQZMNAT = 18;
	public static final int SZKT = 23;
	public static final int SHTLCAR = 22;

	public static final String STR_STATUS_READY = "Ready";

	// 资源文件名
	public static String ConfigXmlname_1 = "ConfigXml.xml"; // 配置文件名
	public static String RecordXmlname_1 = "History.xml"; // 保存历史记录用的文件名
	public static String FavoriteXmlname_1 = "Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml"; // 保存历史记录用的文件名
	public static String LocalConfigXmlname_1 = "LocalConfig.xml";

	// 对应配置文件名
	public static String ConfigXmlname = ConfigXmlname_1; // 配置文件名
	public static String RecordXmlname = RecordXmlname_1; // 保存历史记录用的文件名
	public static String FavoriteXmlname = FavoriteXmlname_1;
	public static String PlaybacksXmlname = PlaybacksXmlname_1; // 保存历史记录用的文件名
	public static String LocalConfigXmlname = LocalConfigXmlname_1;
	public static Context mContext;
	public static String versionName = "0.0.0";
	
	public static int ptzStep = 5;
	public static String ALBUM_PATH = "//sdcard//snapshot//"; 

	/**
	 * Current connection values; PORT "-1" marks an entry saved under the login model that has no
	 * port, and MaxChannel holds one of the channel-count strings that Settings maps to its radio
	 * buttons.
	 */
	public static String ADDRESS = "";
	public static String PORT = "0";
	public static String MaxChannel = "16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";

	public static ArrayList<String> CurrentMaxChannels = new ArrayList<String>();
	public static int CurrentChannel = 0;
	public static String STR_URL = "";

	/**
	 * Saved entries, with new or just-edited ones at index 0; Settings writes this list to
	 * RecordXmlname.
	 */
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	/**
	 * The 4 is only the initial capacity, not a size limit.
	 */
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>(
			4);

	public static int StreamParserType = HBHY; // 流解析类型

	public static int MediaStreamType = 1;

	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();

	public static int getChannel = -1;
}
