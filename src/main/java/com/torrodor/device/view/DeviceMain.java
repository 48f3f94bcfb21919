/*
 * Front screen that pairs the app with one dock and one remote over Bluetooth LE. initUi checks
 * BLE support and the adapter, attaches packet and connection listeners to the two BleClient
 * objects from AppManager, and either shows the connection state of saved devices or schedules
 * reconnectTask. Scans go through setScanning, which clears both device lists, starts the LE scan
 * with scanCallback and posts a follow-up after six seconds. Most Runnable fields are posted on
 * handler with short delays, and cancelPendingTasks removes everything queued there in onStop and
 * onNewIntent. Saved addresses live in SharedPreferences under Select_Dock_Address and
 * Select_Remote_Address, and the static helpers work on this activity's package-private fields.
 */
package com.torrodor.device.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrodor.application.AppManager;
import com.torrodor.ble.BleClient;
import com.torrodor.integration.BaseDeviceActivity;
import com.torrodor.integration.DrawableIds;
import com.torrodor.integration.LayoutIds;
import com.torrodor.integration.LayoutIds2;
import com.torrodor.integration.Main;
import com.torrodor.integration.StringIds;
import com.galnovio.wonderfie.remote.AppConfig;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;

import java.util.ArrayList;

public class DeviceMain extends BaseDeviceActivity {
	private TextView helpText;
	TextView tipView;
	private BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Created only when BLE is supported; setScanning clears it at each scan start, and
	 * isKnownDock and updateTipVisibility read it.
	 */
	ArrayList<BluetoothDevice> dockDevices;
	ArrayList<BluetoothDevice> remoteDevices;

	ImageView dockImage;
	ImageView remoteImage;
	TextView connectButton;

	SharedPreferences prefs;
	/**
	 * Main-thread handler for the delayed tasks below; onStop and onNewIntent remove everything
	 * queued on it, and onDestroy sets it to null.
	 */
	Handler handler = new Handler();
	boolean dockFound = false;
	boolean remoteFound = false;
	BluetoothDevice selectedDock = null;
	BluetoothDevice selectedRemote = null;
	BleClient dockConnection;
	BleClient remoteConnection;
	String fromActivity = null;
	/**
	 * Static, so its value outlives any one activity instance; only setScanning sets it, and
	 * rescanIfPending checks it so a second scan is not started.
	 */
	public static boolean isScanning = false;
	/**
	 * dockTimeoutTask and afterScanTask are separate RetryTask instances, so removing one from
	 * handler leaves the other queued.
	 */
	Runnable dockTimeoutTask = new RetryTask(this);
	Runnable scanTask = new ScanStartTask(this);
	Runnable scanStopTask = new ScanStopTask(this);
	Runnable remoteTimeoutTask = new SavedDeviceMatchTask(this);
	Runnable autoConnectDockTask = new AutoConnectDockTask(this);
	Runnable autoConnectRemoteTask = new AutoConnectRemoteTask(this);
	/**
	 * Only the ClearTimeoutsTask posted by setScanning goes on this handler; onDestroy sets it to
	 * null.
	 */
	private Handler uiHandler = new Handler();
	boolean dockReady = false;
	private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(
			this);
	Runnable reconnectTask = new UiStatusUpdateTask(this);
	Runnable afterScanTask = new RetryTask(this);
	Runnable delayedDockTask = new DockAutoSelectTask(this);
	Runnable delayedRemoteTask = new RemoteAutoSelectTask(this);
	Runnable noDeviceTask = new NoDeviceTask(this);
	/**
	 * Time of the last back press that showed the exit toast; at 0 the first press always shows
	 * the toast.
	 */
	private long lastBackTime = 0;
	AlertDialogHelper purchaseTipDialog;
	/**
	 * Static flag set in initUi from the system BLE feature check.
	 */
	public static boolean bleSupported = false;

	/**
	 * Sets dockReady and always returns true.
	 */
	static boolean markDockReady(DeviceMain main) {
		main.dockReady = true;
		return true;
	}

	/**
	 * Shows the purchase tip dialog unless the activity is finishing, a tip dialog is already
	 * showing, or AppConfig returns "false" in any letter case for the showPurchaseTip setting; a
	 * missing value does not suppress it.
	 */
	static void showPurchaseTip(DeviceMain main) {
		if (!main.isFinishing()
				&& (main.purchaseTipDialog == null || !main.purchaseTipDialog
						.isShowing())
				&& !"false".equalsIgnoreCase(AppConfig.getInstance().getValue(
						"Fiebot", "showPurchaseTip"))) {
			main.purchaseTipDialog = new AlertDialogHelper(main);
			View tipLayout = LayoutInflater.from(main).inflate(
					LayoutIds2.purchase_tip, null);
			TextView tipText = (TextView) tipLayout
					.findViewById(LayoutIds.purchase_tip_text);
			String text = tipText.getText().toString();
			SpannableString spannable = new SpannableString(text);
			String highlight = main.getString(StringIds.purchase_highlight);
			// 將提示文字中的指定字串放大並改色
			int start = text.indexOf(highlight);
			// The highlight must occur in the text for the range to be valid. For text "Buy the
			// dock now" and highlight "dock", start is 8 and end is 12, so both spans cover
			// exactly those four characters.
			int end = highlight.length() + start;
			// With the second argument true, the size 15 is in density-independent pixels.
			spannable.setSpan(new AbsoluteSizeSpan(15, true), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(
					new ForegroundColorSpan(Color.parseColor("#0081dc")),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.setText(spannable);
			// Each light fades from opaque to clear and back forever; the different durations and
			// the 200 ms offset on the second light keep them out of step.
			tipLayout.findViewById(LayoutIds.purchase_light_1).startAnimation(
					createFadeAnimation(800L, 0L));
			tipLayout.findViewById(LayoutIds.purchase_light_2).startAnimation(
					createFadeAnimation(300L, 200L));
			tipLayout.findViewById(LayoutIds.purchase_light_3).startAnimation(
					createFadeAnimation(500L, 0L));
			tipLayout.findViewById(LayoutIds.purchase_button)
					.setOnClickListener(new PurchaseClickListener(main));
			main.purchaseTipDialog.setCustomView(tipLayout);
			main.purchaseTipDialog.setPositiveButton(android.R.string.ok, null);
			main.purchaseTipDialog
					.setOnDismissListener(new DialogDismissListener(main));
			main.purchaseTipDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog is held; otherwise it dismisses the dialog and drops the
	 * reference, so showPurchaseTip builds a fresh one next time.
	 */
	static void dismissPurchaseTip(DeviceMain main) {
		if (main.purchaseTipDialog != null) {
			main.purchaseTipDialog.dismiss();
			main.purchaseTipDialog = null;
		}
	}

	static void enableConnectButton(DeviceMain main) {
		main.connectButton.setEnabled(true);
	}

	static void stopScanning(DeviceMain main) {
		main.setScanning(false);
	}

	/**
	 * Each call queues another run after 100 ms; posting the same Runnable twice queues it twice.
	 */
	static void postDelayedDockTask(DeviceMain main) {
		main.handler.postDelayed(main.delayedDockTask, 100);
	}

	static void postDelayedRemoteTask(DeviceMain main) {
		main.handler.postDelayed(main.delayedRemoteTask, 100);
	}

	/**
	 * Flips the searching animation: started when stopped, stopped when running. The drawable for
	 * dock_searching must be an AnimationDrawable or the cast throws.
	 */
	static void toggleDockAnimation(DeviceMain main) {
		if (main.dockImage != null) {
			main.dockImage.setImageResource(DrawableIds.dock_searching);
			AnimationDrawable animation = (AnimationDrawable) main.dockImage
					.getDrawable();
			if (animation.isRunning()) {
				animation.stop();
			} else {
				animation.start();
			}
		}
	}

	/**
	 * Remote counterpart of toggleDockAnimation.
	 */
	static void toggleRemoteAnimation(DeviceMain main) {
		if (main.remoteImage != null) {
			main.remoteImage.setImageResource(DrawableIds.remote_searching);
			AnimationDrawable animation = (AnimationDrawable) main.remoteImage
					.getDrawable();
			if (animation.isRunning()) {
				animation.stop();
			} else {
				animation.start();
			}
		}
	}

	/**
	 * A disabled image means startPulse is still running on it and stopPulse has not been called.
	 * The remote is checked before the dock; if either is pending, a scan starts unless one is
	 * running and the connect button is disabled. When both images are enabled only the idle timer
	 * is reset.
	 */
	static void rescanIfPending(DeviceMain main) {
		if (!main.isFinishing()) {
			// 圖示仍在閃動(未連線)時重新掃描
			if (main.remoteImage != null && !main.remoteImage.isEnabled()) {
				if (!isScanning) {
					main.startScan();
				}
				main.disableConnectButton();
				main.resetIdleTimer();
			} else if (main.dockImage != null && !main.dockImage.isEnabled()) {
				if (!isScanning) {
					main.startScan();
				}
				main.disableConnectButton();
				main.resetIdleTimer();
			} else {
				main.resetIdleTimer();
			}
		}
	}

	/**
	 * Brings Main to the front without a transition and closes this screen.
	 */
	static void openMain(DeviceMain main) {
		Intent intent = new Intent(main, Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.finish();
	}

	/**
	 * Alpha goes from 1 to 0 over the duration after the start offset, then REVERSE plays it back
	 * up, forever; with 800 ms one full blink takes 1.6 s.
	 */
	static Animation createFadeAnimation(long duration, long startOffset) {

		AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
		fadeIn.setDuration(duration);
		fadeIn.setStartOffset(startOffset);
		fadeIn.setRepeatCount(Animation.INFINITE);
		fadeIn.setRepeatMode(Animation.REVERSE);

		return fadeIn;
	}

	/**
	 * Reverses startPulse: it clears the animation and enables the view again, which
	 * rescanIfPending then treats as not pending.
	 */
	static void stopPulse(View item) {
		item.clearAnimation();
		item.setEnabled(true);
	}

	/**
	 * Only ever makes the tip visible, never hides it. It shows when a saved address exists and
	 * differs from the device address, when the list holds more than one device, or when a From
	 * extra was present and exactly one device is listed. Example: saved "A", device "B", one
	 * device, no extra: shown by the first rule only. device and list must not be null.
	 */
	static void showTipIfNeeded(DeviceMain main, String savedAddress,
			BluetoothDevice device, ArrayList list) {
		if (savedAddress != null && savedAddress.length() > 0
				&& device.getAddress() != null
				&& !device.getAddress().equals(savedAddress)) {
			main.tipView.setVisibility(View.VISIBLE);
		}
		if (list.size() > 1) {
			main.tipView.setVisibility(View.VISIBLE);
		}
		if (main.fromActivity != null && list.size() == 1) {
			main.tipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the scan and queues afterScanTask on handler 100 ms later.
	 */
	static void stopScanAndContinue(DeviceMain main) {
		main.setScanning(false);
		main.handler.postDelayed(main.afterScanTask, 100);
	}

	// 目前最上層的Activity是否為DeviceMain
	static boolean isOnTop(DeviceMain main) {
		// Compares the top activity of the first running task against a fixed fully qualified
		// class name; the status and packet listeners drop their events when this returns false.
		return ((ActivityManager) main
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getClassName()
				.equals("com.torrodor.device.view.DeviceMain");
	}

	/**
	 * Shows the tip whenever either list has more than one device. With at most one of each, the
	 * dock is compared with its saved address when a dock exists, and the remote only when no dock
	 * was found. A match hides the tip; a mismatch leaves it as it was. Example: one dock at the
	 * saved address plus one remote at another address: tip hidden, remote not checked.
	 */
	static void updateTipVisibility(DeviceMain main) {
		int dockSize;
		if (main.dockDevices != null) {
			dockSize = main.dockDevices.size();
		} else {
			dockSize = 0;
		}
		int remoteSize;
		if (main.remoteDevices != null) {
			remoteSize = main.remoteDevices.size();
		} else {
			remoteSize = 0;
		}
		if (dockSize <= 1 && remoteSize <= 1) {
			// 只有1個裝置時，與SharedPreferences中的裝置比對，一致就隱藏提示
			if (dockSize == 1) {
				String deviceId = main.prefs.getString("Select_Dock_Address",
						"");
				if (main.dockDevices.get(0).getAddress().equals(deviceId)) {
					main.tipView.setVisibility(View.INVISIBLE);
				}
			} else if (remoteSize == 1) {
				String deviceId = main.prefs.getString(
						"Select_Remote_Address", "");
				if (main.remoteDevices.get(0).getAddress().equals(deviceId)) {
					main.tipView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			main.tipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * MainRefreshTask is posted after 500 ms only when both clients report connected; the dock and
	 * remote packet handlers both call this, so whichever connects last triggers it.
	 */
	static void startIfBothConnected(DeviceMain main) {
		if (main.dockConnection.connected && main.remoteConnection.connected) {
			main.handler.postDelayed(new MainRefreshTask(main), 500);
		}
	}

	/**
	 * Brings DeviceMain to the front with no From extra; with REORDER_TO_FRONT an existing
	 * instance receives onNewIntent, which clears queued tasks and checks the saved devices again.
	 */
	static void restartSelf(DeviceMain main) {
		Intent intent = new Intent(main, DeviceMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
	}

	/**
	 * Drops the dialog reference without dismissing the dialog and always returns null.
	 */
	static AlertDialogHelper clearPurchaseTipDialog(DeviceMain main) {
		main.purchaseTipDialog = null;
		return null;
	}

	/**
	 * Fades in from 0 to 1 over 2 s after 100 ms, restarting rather than reversing, forever, and
	 * disables the view; the disabled state is how rescanIfPending tells that a device is not yet
	 * connected.
	 */
	static void startPulse(View item) {
		AnimationSet s = new AnimationSet(true);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(2000);
		fadeIn.setStartOffset(100);
		fadeIn.setRepeatCount(Animation.INFINITE);

		s.addAnimation(fadeIn);

		s.setFillBefore(false);
		s.setFillAfter(true);
		item.startAnimation(s);
		item.setEnabled(false);
	}

	/**
	 * Linear search by Bluetooth address; a null dockDevices counts as empty and gives false. The
	 * device address must not be null.
	 */
	static boolean isKnownDock(DeviceMain main, BluetoothDevice device) {
		boolean found = false;
		int count = main.dockDevices != null ? main.dockDevices.size() : 0;
		String address = device.getAddress();
		for (int index = 0; index < count; index++) {
			if (address.equals(main.dockDevices.get(index).getAddress())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Same search over remoteDevices.
	 */
	static boolean isKnownRemote(DeviceMain main, BluetoothDevice device) {
		boolean found = false;
		int count = main.remoteDevices != null ? main.remoteDevices.size() : 0;
		String address = device.getAddress();
		for (int index = 0; index < count; index++) {
			if (address.equals(main.remoteDevices.get(index).getAddress())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Sets each icon from its client: the on image when connected, the pulse otherwise, and
	 * dockReady when the dock is connected. With both connected, a From extra starts a fresh scan;
	 * if either is missing, scanTask runs after 200 ms, scanning and queueing scanStopTask 500 ms
	 * later.
	 */
	final void updateConnectionState() {
		if (this.dockConnection.connected) {
			this.dockReady = true;
			dockImage.setImageResource(DrawableIds.dock_on);
		} else {
			DeviceMain.startPulse(this.dockImage);
		}

		if (this.remoteConnection.connected) {
			remoteImage.setImageResource(DrawableIds.remote_on);
		} else {
			DeviceMain.startPulse(this.remoteImage);
		}

		if (this.dockConnection.connected && this.remoteConnection.connected) {
			if (!this.handleFromExtra()) {
				this.resetIdleTimer();
			}
		} else {
			this.resetIdleTimer();
			handler.postDelayed(this.scanTask, 200);
		}
	}

	/**
	 * fromActivity is read only in initUi, so once set it stays set for this instance, even across
	 * onNewIntent.
	 */
	final boolean handleFromExtra() {
		boolean result = false;
		if (this.fromActivity != null) {
			this.resetIdleTimer();
			startScan();
			result = true;
		}
		return result;
	}

	/**
	 * setScanning(true) needs dockDevices, remoteDevices and bluetoothAdapter to be non-null,
	 * which holds only after initUi found BLE support and an adapter.
	 */
	final void startScan() {
		this.resetIdleTimer();
		this.setScanning(true);
	}

	final void disableConnectButton() {
		this.connectButton.setEnabled(false);
	}

	/**
	 * Removes only pending posts of this one Runnable from handler.
	 */
	final void clearDockTimeout() {
		this.handler.removeCallbacks(this.dockTimeoutTask);
	}

	final void clearRemoteTimeout() {
		this.handler.removeCallbacks(this.remoteTimeoutTask);
	}

	/**
	 * A null token removes every callback and message on handler, including tasks posted by the
	 * helper classes.
	 */
	private void cancelPendingTasks() {
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected final void initUi() {
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 螢幕不熄滅
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 強制直板
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(LayoutIds2.device_main);

		prefs = this.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);
		// DeviceListClickListener sets this to "DeviceList"; any other non-null value still counts
		// in handleFromExtra and showTipIfNeeded.
		fromActivity = this.getIntent().getStringExtra("From");
		dockImage = (ImageView) findViewById(LayoutIds.dock_image);
		remoteImage = (ImageView) findViewById(LayoutIds.remote_image);
		connectButton = (TextView) findViewById(LayoutIds.connect_button);
		tipView = (TextView) findViewById(LayoutIds.tip_text);
		helpText = (TextView) findViewById(LayoutIds.help_text);
		if (fromActivity != null && fromActivity.equals("DeviceList")) {
			this.tipView.setVisibility(View.VISIBLE);
		} else {
			this.tipView.setVisibility(View.INVISIBLE);
		}

		this.helpText.setVisibility(View.VISIBLE);

		// The connect button stays disabled until enableConnectButton runs.
		this.disableConnectButton();

		// The saved addresses are read once here, and the click listeners keep these values even
		// if the preferences change later.
		final String dockId = prefs.getString("Select_Dock_Address", "");
		final String remoteId = prefs.getString("Select_Remote_Address", "");


		dockImage.setOnClickListener(new ConnectClickListener(this, dockId));
		remoteImage.setOnClickListener(new RemoteClickListener(this, remoteId));
		this.connectButton
				.setOnClickListener(new ActionButtonClickListener(this));
		tipView.setOnClickListener(new OpenDeviceListClickListener(this));
		helpText.setOnClickListener(new RefreshClickListener(this));

		// Both clients come from AppManager, and each listener attached to them holds this
		// activity.
		AppManager tempManager = AppManager.getInstance();
		// 初始化dock/remote資料接收器

		dockConnection = tempManager.getDockClient(this);
		remoteConnection = tempManager.getRemoteClient(this);

		dockConnection.setDataListener(new DataReceiveListener(this));
		dockConnection.setConnectionListener(new DockStatusListener(this));
		remoteConnection.setRemoteDataListener(new RemotePacketListener(this));
		remoteConnection.setConnectionListener(new RemoteStatusListener(this));

		// Without the BLE feature only a toast is shown; the activity stays open while the
		// manager, adapter and device lists stay null.
		if (!this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "Device doesn't have BLE support!",
					Toast.LENGTH_LONG).show();
			bleSupported = false;
		} else {
			bleSupported = true;
		}

		if (bleSupported) {
			this.bluetoothManager = (BluetoothManager) this
					.getSystemService(Context.BLUETOOTH_SERVICE);
			this.bluetoothAdapter = this.bluetoothManager.getAdapter();
			this.dockDevices = new ArrayList<BluetoothDevice>();
			this.remoteDevices = new ArrayList<BluetoothDevice>();
			// No adapter is available, so the activity closes.
			if (bluetoothAdapter == null) {
				Toast.makeText(this, "error_bluetooth_not_supported",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Bluetooth is off: a dialog that cannot be cancelled asks the user to turn it on,
				// and nothing else is scheduled here.
				if (!this.bluetoothAdapter.isEnabled()) {
					BluetoothEnableListener enableListener = new BluetoothEnableListener(
							this);
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							this);
					dialogBuilder.setTitle(this
							.getString(StringIds.bluetooth_disabled_title));
					dialogBuilder.setMessage(this
							.getString(StringIds.bluetooth_disabled_message));
					dialogBuilder.setPositiveButton(
							this.getString(StringIds.enable_bluetooth),
							enableListener);
					dialogBuilder.setCancelable(false);
					if (!isFinishing()) {
						dialogBuilder.show();
					}
				} else {
					// With a saved address the current connection state is shown at once;
					// otherwise reconnectTask runs after 500 ms.
					if (this.hasSavedDevice()) {
						this.updateConnectionState();
					} else {
						handler.postDelayed(this.reconnectTask, 500);
					}
				}
			}

		}

	}

	/**
	 * Starting a scan clears both found lists and posts ClearTimeoutsTask on uiHandler after 6 s,
	 * so cancelPendingTasks does not remove it. Stopping tolerates a null adapter after onDestroy.
	 */
	public final void setScanning(boolean enable) {
		// Each start posts another ClearTimeoutsTask, so two starts within 6 s leave two of them
		// queued.
		if (enable) {
			// 清空列表
			dockDevices.clear();
			remoteDevices.clear();
			isScanning = true;
			// 掃描
			bluetoothAdapter.startLeScan(scanCallback);
			// 6秒後執行下一個任務
			uiHandler.postDelayed(new ClearTimeoutsTask(this), 6000);
		} else {
			isScanning = false;
			// 停止掃描
			if (bluetoothAdapter != null) {
				bluetoothAdapter.stopLeScan(scanCallback);
			}
		}
	}

	/**
	 * True when the adapter exists and is on and at least one saved address is non-empty; a
	 * missing preference reads as an empty string and counts as not saved.
	 */
	public final boolean hasSavedDevice() {
		final String dockId = prefs.getString("Select_Dock_Address", "");
		final String remoteId = prefs.getString("Select_Remote_Address", "");
		return (this.bluetoothAdapter != null
				&& this.bluetoothAdapter.isEnabled() && (dockId.length() > 0 || remoteId
					.length() > 0));
	}

	@Override
	public void onBackPressed() {
		// The two-press exit applies only when the package name equals the fixed string checked
		// here; any other package finishes this activity at once.
		if (this.getPackageName().equals("com.torrodor.integration")) {
			// 兩秒內按兩次返回鍵才離開
			if ((System.currentTimeMillis() - this.lastBackTime) > 2000) {
				Toast.makeText(this,
						this.getString(StringIds.press_back_again_to_exit),
						Toast.LENGTH_SHORT).show();
				// Example: presses 1.5 s apart exit the app; presses 2.5 s apart show the toast
				// again and restart the two-second window.
				this.lastBackTime = System.currentTimeMillis();
			} else {
				this.exitApp();
			}
		} else {
			finish();
		}
	}

	/**
	 * Clears views, lists, selections and both handlers after the superclass teardown, then swaps
	 * in an empty View to detach the layout.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.resetIdleTimer();
		this.bluetoothManager = null;
		this.bluetoothAdapter = null;
		this.dockDevices = null;
		this.remoteDevices = null;
		this.dockImage = null;
		this.remoteImage = null;
		this.connectButton = null;
		this.helpText = null;
		this.tipView = null;
		this.selectedDock = null;
		this.selectedRemote = null;
		this.handler = null;
		this.uiHandler = null;
		this.setContentView(new View(this));
		System.gc();
		System.runFinalization();
	}

	/**
	 * Camera, volume and back keys restart the idle timer and are reported as handled; every other
	 * key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		this.resetIdleTimer();
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA: {

			this.resetIdleTimer();

			break;
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN: {

			this.resetIdleTimer();

			break;
		}
		case KeyEvent.KEYCODE_VOLUME_UP: {

			this.resetIdleTimer();

			break;
		}
		case KeyEvent.KEYCODE_BACK: {

			this.resetIdleTimer();

			break;
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}

	/**
	 * Repeats the startup choice from initUi after clearing queued handler tasks; getIntent still
	 * returns the first intent because setIntent is not called.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.resetIdleTimer();
		this.cancelPendingTasks();
		if (this.hasSavedDevice()) {
			this.updateConnectionState();
		} else {
			handler.postDelayed(this.reconnectTask, 500);
		}
	}

	/**
	 * Stops the LE scan whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.resetIdleTimer();
		this.setScanning(false);
	}

	/**
	 * Clears queued handler tasks so none run while the screen is hidden; tasks on uiHandler are
	 * not removed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		this.resetIdleTimer();
		this.cancelPendingTasks();
	}

}
