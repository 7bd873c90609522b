/*
 * Robolectric tests that drive the Settings activity through its views and check the shared static
 * state in StreamData and the XML files it writes. Each test starts the activity through start
 * with the Param and isEdit extras, types into fields with fill, and presses buttons with click.
 * click idles the main looper so that posted work has run before the assertions. The history and
 * playback lists are static, so reset empties them before every test.
 */
package com.NordeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.NordeFen.Device.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void reset() {
		StreamData.myHistoryRecList.clear();
		StreamData.myPlaybacksRecList.clear();
	}

	/**
	 * Param -1 with isEdit false is create mode, and a list index with isEdit true opens that
	 * history entry for editing. Idling after setup lets anything the activity posted during
	 * creation run.
	 */
	private static Settings start(int param, boolean isEdit) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class)
				.putExtra("Param", param).putExtra("isEdit", isEdit);
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/**
	 * User and password are derived from the name so the XML assertions can match them exactly;
	 * for example, name cam2 gives user-cam2 and pw-cam2.
	 */
	private static void fill(Settings s, String name, String address, String port) {
		((EditText) s.findViewById(R.id.descriptions)).setText(name);
		((EditText) s.findViewById(R.id.address)).setText(address);
		((EditText) s.findViewById(R.id.port)).setText(port);
		((EditText) s.findViewById(R.id.userid)).setText("user-" + name);
		((EditText) s.findViewById(R.id.password)).setText("pw-" + name);
	}

	private static void click(Settings s, int id) {
		s.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Settings s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private static String file(String name) throws Exception {
		return Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
	}

	/**
	 * Position 1 is the ID login model, which hides the port row, and the idle lets the spinner's
	 * selection callback run.
	 */
	private static void setSelection(Settings s, int position) {
		((Spinner) s.findViewById(R.id.spinnerLoginModel)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherStartsSettingsInCreateMode() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.NordeFen");
		assertEquals(Settings.class.getName(), launch.getComponent().getClassName());
		Settings s = Robolectric.buildActivity(Settings.class, launch).setup().get();

		assertEquals(-1, s.Param);
		assertEquals("", text(s, R.id.address));
		assertTrue(s.findViewById(R.id.address).isFocusable());
		assertEquals(View.VISIBLE, s.findViewById(R.id.back).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.edit).getVisibility());
		assertEquals(s.getString(R.string.BackBtnText), text(s, R.id.Cancel));
	}

	@Test
	public void createPutsNewestFirstAndWritesHistory() throws Exception {
		Settings first = start(-1, false);
		fill(first, "cam1", "host-one", "8000");
		((RadioButton) first.findViewById(R.id.rbtFour)).setChecked(true);
		click(first, R.id.back);
		assertTrue(first.isFinishing());

		Settings second = start(-1, false);
		fill(second, "cam2", "host-two", "9000");
		click(second, R.id.back);

		Record newest = StreamData.myHistoryRecList.get(0);
		Record oldest = StreamData.myHistoryRecList.get(1);
		assertEquals("cam2", newest.ShowName);
		assertEquals("32", newest.MaxChannel);
		assertEquals("cam1", oldest.ShowName);
		assertEquals("4", oldest.MaxChannel);
		assertEquals("0", newest.getCurrentC());
		String xml = file(StreamData.RecordXmlname);
		assertTrue(xml, xml.contains("RID=\"1\" Address=\"host-two\" Port=\"9000\" ShowName=\"cam2\""
				+ " UserName=\"user-cam2\" Password=\"pw-cam2\" MaxChannel=\"32\" CurrentC=\"0\""));
		assertTrue(xml, xml.contains("RID=\"0\" Address=\"host-one\" Port=\"8000\" ShowName=\"cam1\""));
	}

	@Test
	public void invalidInputShowsDialogAndSavesNothing() {
		// The seeded record named taken drives the duplicate-name case, and the list staying at
		// size 1 after each case shows nothing was added.
		StreamData.myHistoryRecList.add(new Record(0, "host-old", "80", "taken", "", "", "16", "0"));
		// Columns are name, address, port and the name of the string resource the dialog message
		// must show, resolved by getIdentifier below; a name of one space counts as empty.
		String[][] cases = {
				{"cam", "host", "80a", "SettingPortErro"},
				{"cam", "host", "", "SettingPortErro"},
				{" ", "host", "80", "SettingTitleErro"},
				{"cam", "", "80", "SettingServerErro"},
				{"taken", "host", "80", "SettingExistErro"}};
		for (String[] c : cases) {
			Settings s = start(-1, false);
			fill(s, c[0], c[1], c[2]);
			click(s, R.id.back);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(c[3], dialog.isShowing());
			int message = s.getResources().getIdentifier(c[3], "string", s.getPackageName());
			assertEquals(s.getString(message), shadowOf(dialog).getMessage().toString());
			assertEquals(s.getString(R.string.message), shadowOf(dialog).getTitle().toString());
			assertEquals(s.getString(R.string.Okao),
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertFalse(s.isFinishing());
			assertEquals(1, StreamData.myHistoryRecList.size());
			dialog.dismiss();
		}

		// In ID login mode an empty port is accepted and stored as -1.
		Settings s = start(-1, false);
		setSelection(s, 1);
		fill(s, "by-id", "device-7", "");
		click(s, R.id.back);
		assertEquals("-1", StreamData.myHistoryRecList.get(0).Port);
	}

	@Test
	public void loginModelHidesPortAndRelabelsAddress() {
		Settings s = start(-1, false);
		setSelection(s, 1);
		assertEquals(View.GONE, s.findViewById(R.id.rowPort).getVisibility());
		assertEquals(s.getString(R.string.LoginModelIDName), text(s, R.id.addressTName));
		setSelection(s, 0);
		assertEquals(View.VISIBLE, s.findViewById(R.id.rowPort).getVisibility());
		assertEquals(s.getString(R.string.address), text(s, R.id.addressTName));
	}

	@Test
	public void editSavesTwiceInPlaceAndSyncsPlaybacks() throws Exception {
		Record a = new Record(2, "host-a", "80", "a", "ua", "pa", "4", "0");
		Record b = new Record(1, "host-b", "81", "b", "ub", "pb", "1", "0");
		Record c = new Record(0, "dev-c", "-1", "c", "uc", "pc", "8", "0");
		StreamData.myHistoryRecList.add(a);
		StreamData.myHistoryRecList.add(b);
		StreamData.myHistoryRecList.add(c);
		StreamData.myPlaybacksRecList.add(new Record(0, "dev-c", "-1", "c", "uc", "pc", "8", "3", "0,1"));
		StreamData.myPlaybacksRecList.add(new Record(1, "old", "82", "c2", "", "", "4", "0"));
		Record other = new Record(2, "dev-c2", "90", "other", "uo", "po", "4", "0");
		StreamData.myPlaybacksRecList.add(other);
		StreamData.ADDRESS = "dev-c";
		StreamData.PORT = "-1";
		StreamData.USERID = "uc";
		StreamData.PASSWORD = "pc";
		StreamData.SHOWNAME = "c";
		StreamData.MaxChannel = "8";

		// c's port is -1, the value ID mode stores, and the form is expected to open read-only on
		// spinner position 1 with the spinner locked and rbtEight checked for MaxChannel 8.
		Settings s = start(2, true);
		assertEquals("dev-c", text(s, R.id.address));
		assertFalse(s.findViewById(R.id.address).isFocusable());
		assertEquals(View.VISIBLE, s.findViewById(R.id.edit).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.back).getVisibility());
		Spinner spinner = s.findViewById(R.id.spinnerLoginModel);
		assertEquals(1, spinner.getSelectedItemPosition());
		assertFalse(spinner.isEnabled());
		assertTrue(((RadioButton) s.findViewById(R.id.rbtEight)).isChecked());

		// Pressing edit unlocks the fields. The save then moves the same c object to the front,
		// keeps a and b in order behind it, and carries the new address and name into the matching
		// playback entries, the globals and both XML files.
		click(s, R.id.edit);
		((EditText) s.findViewById(R.id.descriptions)).setText("c2");
		((EditText) s.findViewById(R.id.address)).setText("dev-c2");
		click(s, R.id.back);

		assertSame(c, StreamData.myHistoryRecList.get(0));
		assertEquals("dev-c2", c.Address);
		assertEquals("c2", c.ShowName);
		assertSame(a, StreamData.myHistoryRecList.get(1));
		assertEquals("a", a.ShowName);
		assertEquals("b", b.ShowName);
		Record playback = StreamData.myPlaybacksRecList.get(0);
		assertEquals("dev-c2", playback.Address);
		assertEquals("0,1", playback.getChannels());
		assertEquals("dev-c2", StreamData.myPlaybacksRecList.get(1).Address);
		assertEquals("other", other.ShowName);
		assertEquals("90", other.Port);
		assertEquals("dev-c2", StreamData.ADDRESS);
		assertEquals("c2", StreamData.SHOWNAME);
		assertTrue(file(StreamData.RecordXmlname).contains("ShowName=\"c2\""));
		assertTrue(file(StreamData.PlaybacksXmlname).contains("Address=\"dev-c2\" Port=\"-1\" ShowName=\"c2\""));
		assertFalse(s.isFinishing());
		assertFalse(s.findViewById(R.id.address).isFocusable());

		// A second rename must pass without any dialog and replace c in place, so the list stays
		// at three entries.
		click(s, R.id.edit);
		((EditText) s.findViewById(R.id.descriptions)).setText("c3");
		click(s, R.id.back);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, StreamData.myHistoryRecList.size());
		assertEquals("c3", StreamData.myHistoryRecList.get(0).ShowName);
		assertEquals("a", StreamData.myHistoryRecList.get(1).ShowName);
		assertEquals("b", StreamData.myHistoryRecList.get(2).ShowName);

		// Cancel during an edit discards typed text, restores the saved name c3 and returns the
		// button to its back label without closing.
		click(s, R.id.edit);
		((EditText) s.findViewById(R.id.descriptions)).setText("unsaved");
		click(s, R.id.Cancel);
		assertEquals("c3", text(s, R.id.descriptions));
		assertEquals(s.getString(R.string.BackBtnText), text(s, R.id.Cancel));
		assertFalse(s.isFinishing());
	}

	@Test
	public void backClosesWithoutSaving() {
		Settings create = start(-1, false);
		fill(create, "cam", "host", "80");
		create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(create.isFinishing());
		assertTrue(StreamData.myHistoryRecList.isEmpty());

		StreamData.myHistoryRecList.add(new Record(0, "host", "80", "cam", "", "", "16", "0"));
		StreamData.PORT = "80";
		Settings edit = start(0, true);
		click(edit, R.id.Cancel);
		assertTrue(edit.isFinishing());
	}
}
