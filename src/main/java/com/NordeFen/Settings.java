/*
 * Lets the user view, create or edit one server entry and stores it in the shared history list
 * held by StreamData. onCreate reads the "isEdit" extra, then initViews binds the widgets, copies
 * the current connection values from StreamData into the m* fields and calls setViews. setViews
 * reads the "Param" extra and picks between new-entry mode and read-only edit mode. The Edit, OK
 * and Cancel buttons swap listeners to move between locked and editable states. save validates the
 * form, writes the entry at the front of the history list, persists it with SaveRecord and, when
 * editing, updates the matching playback records and global connection values.
 */
package com.NordeFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.NordeFen.Device.Record;
import com.NordeFen.Device.SaveRecord;

public class Settings extends Activity {
	private EditText mShowNameET, mAddressET, mPortET, mUserIDET, mPasswordET;
	/**
	 * Each button stands for a channel count (1, 4, 8, 16 or 32); setSettings checks one from
	 * mMaxChannel and save turns the checked one back into that string.
	 */
	public RadioButton rbtOne, rbtFour, rbtSixteen, rbtEight, rbtThreeTwo;
	/**
	 * Working copy of the entry: readSettings fills it from StreamData, setSettings pushes it into
	 * the widgets and save overwrites it from the widgets.
	 */
	public String mAddress, mPort, mShowName, mUserID, mPassword, mMaxChannel;
	private Button BtnEdit, BtnOk, BtnCancel;
	/**
	 * Index into StreamData.myHistoryRecList of the entry being edited, or -1 for a new entry;
	 * save sets it to 0 because the edited record is moved to the front.
	 */
	public int Param;
	private boolean isEdit;
	private TextView addressTName;
	private TableRow rowPort;
	private Spinner spinnerLoginModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StreamData.mContext = getApplicationContext();
		setContentView(R.layout.settings);
		// Only disables the login model spinner; edit versus new mode is decided separately by the
		// "Param" extra.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initViews();
	}

	private void initViews() {
		addressTName = (TextView) findViewById(R.id.addressTName);
		rowPort = (TableRow) findViewById(R.id.rowPort);
		spinnerLoginModel = (Spinner) findViewById(R.id.spinnerLoginModel);

		spinnerLoginModel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 1 hides the port row and relabels the address field; save then
						// stores an empty port as "-1". Position 0 shows the port row again and
						// requires a port.
						if (position == 1) {
							rowPort.setVisibility(View.GONE);
							addressTName.setText(R.string.LoginModelIDName);
						} else if (position == 0) {
							rowPort.setVisibility(View.VISIBLE);
							addressTName.setText(R.string.address);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		if (isEdit) {
			// A stored port of "-1" marks an entry saved under login model 1, so the spinner is
			// preselected to match before it is locked.
			if ("-1".equals(StreamData.PORT)) {
				spinnerLoginModel.setSelection(1);
			}
			spinnerLoginModel.setEnabled(false);
		}

		rbtOne = (RadioButton) findViewById(R.id.rbtOne);
		rbtFour = (RadioButton) findViewById(R.id.rbtFour);
		rbtEight = (RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen = (RadioButton) findViewById(R.id.rbtSixteen);
		rbtThreeTwo = (RadioButton) findViewById(R.id.rbtThreeTwo);

		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);

		// Must run before setViews, because setSettings fills the widgets from the fields this
		// sets.
		readSettings();
		BtnEdit = (Button) findViewById(R.id.edit);
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel = (Button) findViewById(R.id.Cancel);
	    BtnCancel.setText(R.string.BackBtnText); 
		setViews();
	}

	private void readSettings() {
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;
		
	}

	private void setSettings() {
		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		
		// Any value other than 1, 4, 8 or 16 falls through to the 32-channel button.
		if (mMaxChannel.equalsIgnoreCase("1")) {
			rbtOne.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("4")) {
			rbtFour.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("8")) {
			rbtEight.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("16")) {
			rbtSixteen.setChecked(true);
		} else {
			rbtThreeTwo.setChecked(true);
		}
	}

	private void setViews() {

		// With no "Param" extra the form stays empty and editable with only OK shown; otherwise it
		// is filled and locked, with only Edit shown.
		Param = getIntent().getIntExtra("Param", -1);
		if (Param == -1) {
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		} else {
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}

		// Unlocks the form and turns Cancel into a discard action that reloads the fields
		// (dropping typed changes) and relocks. OK is switched to ReadWriteListener so a
		// successful save returns to read-only mode instead of closing.
		BtnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setEditReadWrite();
				BtnEdit.setVisibility(View.GONE);
				
				BtnCancel.setText(R.string.Cancel); 
				BtnCancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						
						BtnCancel.setText(R.string.BackBtnText); 
						BtnCancel.setOnClickListener(new CancelListener());
						
						BtnOk.setVisibility(View.GONE);

					}
				});
				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			}
		});

		// Listener used in new-entry mode: the activity closes only when save accepts the input.
		BtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (save()) {
					finish();
				}
			}
		});
		
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Restores the plain close behaviour on Cancel after the edit state is left.
	 */
	class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On a failed save the error dialog is shown and the form stays editable; on success the
	 * buttons and fields return to read-only mode.
	 */
	class ReadWriteListener implements View.OnClickListener {
		public void onClick(View v) {
			if (save()) {
				BtnEdit.setVisibility(View.VISIBLE);
				
				 BtnCancel.setText(R.string.BackBtnText);
		         BtnCancel.setOnClickListener(new CancelListener()); 
				
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}
		}


	}

	/**
	 * Back closes the activity without saving, even while the form is being edited.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	/**
	 * Text fields lose focus and cursor but keep their text visible; radio buttons are disabled so
	 * the channel count cannot change.
	 */
	private void setEditReadOnly() {
		mAddressET.setCursorVisible(false);
		mAddressET.setFocusable(false);
		mAddressET.setFocusableInTouchMode(false);

		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);

		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);

		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);

		rbtOne.setEnabled(false);
		rbtFour.setEnabled(false);
		rbtSixteen.setEnabled(false);
		rbtEight.setEnabled(false);
		rbtThreeTwo.setEnabled(false);
	}

	private void setEditReadWrite() {
		mAddressET.setCursorVisible(true);
		mAddressET.setFocusable(true);
		mAddressET.setFocusableInTouchMode(true);

		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);

		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);

		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);

		rbtOne.setEnabled(true);
		rbtFour.setEnabled(true);
		rbtSixteen.setEnabled(true);
		rbtEight.setEnabled(true);
		rbtThreeTwo.setEnabled(true);

		mShowNameET.requestFocus(); 

	}

	/**
	 * 同步历史列表与在线历史列表数据
	 */
	public void SynHistoryList() {
		// Overwrites every playback record whose address and port equal the form address and
		// mPort, or whose name equals the form name; MaxChannel is not copied. mPort is used
		// rather than the port field, so a stored "-1" is matched as is.
		for (int i = 0; i < StreamData.myPlaybacksRecList.size(); i++) {
			Record item = StreamData.myPlaybacksRecList.get(i);
			if (((item.Address.equals(mAddressET.getText().toString().trim()) && item.Port.equals(mPort))
					|| (item.ShowName.equals(mShowNameET.getText().toString().trim())))) {
				item.ShowName = mShowNameET.getText().toString().trim();
				item.Address = mAddressET.getText().toString().trim();
				item.Port = mPort;
				item.UserName = mUserIDET.getText().toString().trim();
				item.Password = mPasswordET.getText().toString().trim();
				System.out.println("同步历史记录:" + item.Address);
			}
		}
	}

	private boolean save() {
		// Address and port are trimmed here, but user ID, password and name keep surrounding
		// spaces.
		mAddress = mAddressET.getText().toString().trim();
		mPort = mPortET.getText().toString().trim();
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();
		
		if (rbtOne.isChecked()) {
			mMaxChannel = "1";
		}
		else if (rbtFour.isChecked()) {
			mMaxChannel = "4";
		}
		else if (rbtEight.isChecked()) {
			mMaxChannel = "8";
		}
		else if (rbtSixteen.isChecked()) {
			mMaxChannel = "16";
		}
		else {
			mMaxChannel = "32";
		}

		try {			
			// For example "8000" passes and "80a" or an int-overflowing value such as
			// "99999999999" throws NumberFormatException and reaches the catch; the range is not
			// checked, so "70000" passes.
			if (mPort.length() != 0) {
				// only validates that the port is numeric
				Integer.parseInt(mPort);
			} else {
				// An empty port is an error for login model 0; for model 1 it becomes "-1".
				if (spinnerLoginModel.getSelectedItemPosition() == 0) {
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
					return false;
				} else {
					mPort = "-1";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		// The trim is only for the check, so a name of only spaces fails while " cam" is stored
		// with its leading space.
		if (mShowName.trim().length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return false;
		}
		else if (mAddress.length() == 0) {
			openOptionsDialog(getString(R.string.SettingServerErro));
			mAddressET.requestFocus();
			return false;
		}
		

		if (mPort.length() == 0) {
			if (spinnerLoginModel.getSelectedItemPosition() == 0) {
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				return false;
			} else {
				mPort = "-1";
			}
		}

		// New entry: names are compared exactly and case-sensitively against every history record.
		if (Param == -1) {
			for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
				Record tmprecord = StreamData.myHistoryRecList.get(i);
				if (tmprecord.ShowName.equals(mShowName)) {
					openOptionsDialog(getString(R.string.SettingExistErro));
					mShowNameET.requestFocus();
					return false;
				}
			}

			// The RID is the list size before insertion, so with 3 records the new one gets RID 3
			// and is placed at index 0.
			Record record = new Record(StreamData.myHistoryRecList.size(),	// RID
					mAddress,
					mPort,
					mShowName,
					mUserID,
					mPassword,
					mMaxChannel,
					"0");
			StreamData.myHistoryRecList.add(0, record);
			SaveRecord.saveRecordXml(StreamData.RecordXmlname,
					StreamData.myHistoryRecList);
		} else {
			for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
				Record tmprecord = StreamData.myHistoryRecList.get(i);
				// Skips the entry's own index, so saving an edit without renaming does not count
				// as a duplicate.
				if (tmprecord.ShowName.equals(mShowName) && i != Param) {
					openOptionsDialog(getString(R.string.SettingExistErro));
					mShowNameET.requestFocus();
					return false;
				}
			}
			// The old address, port and name are kept to find the playback record that still
			// refers to the pre-edit values.
			Record tmprecord = StreamData.myHistoryRecList.get(Param);
			String address = tmprecord.getAddress();
			String port = tmprecord.getPort();
			String showName = tmprecord.getShowName();

			// Removed here and reinserted at index 0 after being updated, so the edited entry
			// moves to the top.
			StreamData.myHistoryRecList.remove(Param);

			tmprecord.ShowName = mShowName;
			tmprecord.Address = mAddress;
			tmprecord.Port = mPort;
			tmprecord.UserName = mUserID;
			tmprecord.Password = mPassword;
			tmprecord.MaxChannel = mMaxChannel;

			// 保存在线列表
			if (StreamData.myPlaybacksRecList.size() > 0) {
				// Only the first playback record is checked; if it matches all three old values it
				// is replaced, keeping its current channel and channel list, and the global
				// connection values are switched to the edited ones.
				Record record = StreamData.myPlaybacksRecList.get(0);
				if (address.equals(record.getAddress())
						&& port.equals(record.getPort())
						&& showName.equals(record.getShowName())) {
					StreamData.myPlaybacksRecList.set(0, new Record(0,
							mAddress,
							mPort,
							mShowName,
							mUserID,
							mPassword,
							mMaxChannel,
							record.getCurrentC(),
							record.getChannels()));
					StreamData.ADDRESS = mAddress;
					StreamData.PORT = mPort;
					StreamData.USERID = mUserID;
					StreamData.PASSWORD = mPassword;
					StreamData.SHOWNAME = mShowName;
					StreamData.MaxChannel = mMaxChannel;
				}
			}
			StreamData.myHistoryRecList.add(0, tmprecord);
			Param = 0;
			SaveRecord.saveRecordXml(StreamData.RecordXmlname,
					StreamData.myHistoryRecList);

			// Runs after the history is saved, and matches playback records by the new address and
			// port, or name.
			SynHistoryList(); 
			// The playback list is written to its own file even if no record changed.
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
					StreamData.myPlaybacksRecList);

		}

		return true;
	}

	/** 弹出对话框指定提示信息 */
	private void openOptionsDialog(String MessageTip) {
		// Shows the message with a single button that only dismisses it; the dialog does not
		// block, so callers return false right after showing it.
		new AlertDialog.Builder(Settings.this)
				.setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

}
