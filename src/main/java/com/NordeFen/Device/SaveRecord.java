/*
 * Serializes a list of Record objects, in list order, into one UTF-8 XML document with a Records
 * root and one Record element per entry, each carrying nine attributes. The file is opened in
 * private mode through the context held in StreamData.mContext, so each call replaces the previous
 * content.
 */
package com.NordeFen.Device;

import android.content.Context;
import android.util.Xml;

import com.NordeFen.StreamData;

import org.xmlpull.v1.XmlSerializer;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes a record list as XML into the app's private files.
 */
public class SaveRecord {
	public static void saveRecordXml(String fileName, ArrayList<Record> list) {
		try {
			OutputStream out = StreamData.mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "Records");
			for (Record record : list) {
				serializer.startTag(null, "Record");
				serializer.attribute(null, "RID", String.valueOf(record.RID));
				serializer.attribute(null, "Address", record.Address);
				serializer.attribute(null, "Port", record.Port);
				serializer.attribute(null, "ShowName", record.ShowName);
				serializer.attribute(null, "UserName", record.UserName);
				serializer.attribute(null, "Password", record.Password);
				serializer.attribute(null, "MaxChannel", record.MaxChannel);
				serializer.attribute(null, "CurrentC", record.CurrentC);
				serializer.attribute(null, "Channels", record.Channels);
				serializer.endTag(null, "Record");
			}
			serializer.endTag(null, "Records");
			serializer.endDocument();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
