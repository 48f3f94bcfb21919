/*
 * Robolectric tests that drive the login, profile and feedback screens by typing into fields and
 * clicking. AppHost runs the activities, and AppServer holds the accounts, photos and feedback
 * that the screens send. Registration comes first in the profile tests. Each step then polls with
 * runUntil until the server record, MemberManager or the top activity shows the expected result,
 * rather than asserting right after a click.
 */
package com.galnovio.wonderfie.member.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.gui.FeedBackActivity;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageFiles;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The login, profile and feedback screens, run by the host against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
	private AppHost host;
	private String email;

	@Before
	public void startHost() throws Exception {
		host = new AppHost();
		GatewayRequest.getInstance().clearGateway();
		// nanoTime keeps each test's address new, so registration never meets an account left by
		// an earlier test.
		email = "s" + System.nanoTime() + "@example.com";
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the profile logged out: it asks for the login screen, where the account is registered. */
	private Activity registerFromProfile() throws Exception {
		host.start(MemberProfileActivity.class.getName());
		// settle returns the activity now on top. A profile opened while logged out must have
		// handed over to LoginActivity.
		final Activity login = host.settle();
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.login_email, email);
		type(login, R.id.login_password, "secret1");
		type(login, R.id.login_name, "Sam");
		login.findViewById(R.id.register_button).performClick();
		host.runUntil(() -> host.top() instanceof MemberProfileActivity);
		return host.top();
	}

	@Test
	public void registerThenLogInAgain() throws Exception {
		Activity profile = registerFromProfile();
		assertEquals(email, ((TextView) profile.findViewById(R.id.profile_account)).getText().toString());
		profile.findViewById(R.id.sign_out_button).performClick();
		// Signing out must both clear the login and close the profile, leaving no activity on top.
		host.runUntil(() -> !MemberManager.getInstance().isLoggedIn() && host.top() == null);
		Activity login = host.start(LoginActivity.class.getName());
		type(login, R.id.login_email, email);
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_button).performClick();
		// A wrong password shows this toast and keeps the login screen open. The right one then
		// closes it with the member logged in.
		host.runUntil(() -> "Wrong e-mail address or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login_button).performClick();
		host.runUntil(() -> host.top() == null && MemberManager.getInstance().isLoggedIn());
	}

	@Test
	public void profileChanges() throws Exception {
		final Activity profile = registerFromProfile();
		type(profile, R.id.profile_name, "Sammy");
		profile.findViewById(R.id.profile_name_save).performClick();
		// Each profile change is checked on the server's member record, not on the screen.
		host.runUntil(() -> "Sammy".equals(AppServer.get().getMember(email).optString("name")));
		((CheckBox) profile.findViewById(R.id.profile_public)).performClick();
		host.runUntil(() -> "N".equals(AppServer.get().getMember(email).optString("public_yn")));
		type(profile, R.id.profile_old_password, "secret1");
		type(profile, R.id.profile_new_password, "secret2");
		profile.findViewById(R.id.profile_password_save).performClick();
		// The old-password field being emptied is the sign the test takes that the password change
		// went through.
		host.runUntil(() -> ((EditText) profile.findViewById(R.id.profile_old_password)).getText().length() == 0);
		// avatar: the picked picture is uploaded, the stored photo changes and storage counts it
		File picture = new File(AppStorage.getImageDir() + "pick.jpg");
		ImageFiles.saveBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), picture.getPath());
		profile.findViewById(R.id.profile_avatar).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		host.runUntil(() -> !MemberManager.getInstance().getString("photo").isEmpty());
		final TextView storage = (TextView) profile.findViewById(R.id.profile_storage);
		// The storage line must leave its initial 0 once the upload is counted.
		host.runUntil(() -> !storage.getText().toString().startsWith("Storage: 0"));
		String photo = AppServer.get().getMember(email).getString("photo");
		assertEquals(photo, MemberManager.getInstance().getString("photo"));
		// The photo must be cached locally under the digest of its URL's bytes.
		assertTrue(new File(AppStorage.getImageDir() + CommonUtils.digest(photo.getBytes())).exists());
	}

	@Test
	public void feedbackWithPicture() throws Exception {
		final int before = AppServer.get().getFeedback().size();
		final Activity feedback = host.start(FeedBackActivity.class.getName());
		RoboMenuItem send = new RoboMenuItem(R.id.action_send);
		// Sending with no content must post nothing, so the server's feedback count stays at
		// before.
		feedback.onOptionsItemSelected(send);
		host.settle();
		assertEquals(before, AppServer.get().getFeedback().size());
		type(feedback, R.id.feedback_content, "The cover flips too fast");
		File picture = new File(AppStorage.getImageDir() + "shot.jpg");
		ImageFiles.saveBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), picture.getPath());
		feedback.findViewById(R.id.feedback_image).performClick();
		Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		feedback.onOptionsItemSelected(send);
		// The screen closes after a successful send. The new entry sits at index before, carrying
		// the text as Content and an Image field.
		host.runUntil(() -> host.top() == null);
		JSONObject last = AppServer.get().getFeedback().get(before);
		assertEquals("The cover flips too fast", last.getString("Content"));
		assertTrue(last.has("Image"));
	}
}
