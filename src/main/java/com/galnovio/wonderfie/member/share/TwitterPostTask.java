/*
 * Posts the share to Twitter on the background thread that TwitterShareCallback starts. It builds
 * a twitter4j client from the consumer key and secret plus the access token held by TwitterShare,
 * sends one status update, and reports through the success or failure callback, each of which
 * shows a toast on the UI thread and ends the progress indicator.
 */
package com.galnovio.wonderfie.member.share;

import android.text.TextUtils;

import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.member.auth.TwitterShare;
import com.galnovio.wonderfie.util.Callback;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

final class TwitterPostTask implements Runnable {
    final TwitterShareCallback owner;

    TwitterPostTask(TwitterShareCallback twitterShareCallback) {
        this.owner = twitterShareCallback;
    }

    @Override
    public final void run() {
        // Image mode posts an empty status text carrying only the image; webpage mode posts the
        // subject followed by the link.
        String message = "";
        if (owner.dialog.shareMode == 0) {
            message = owner.dialog.getShareText();
        }

        String imagePath = owner.dialog.imagePath;
        Callback successCallback = new TwitterSuccessCallback(this);
        Callback failureCallback = new TwitterFailureCallback(this);
        String consumerKey = ShareKeys.TWITTER_CONSUMER_KEY;
        String consumerSecret = ShareKeys.TWITTER_CONSUMER_SECRET;
        // The access token is read from TwitterShare, which the preceding authorize step is
        // expected to have filled.
        AccessToken token = TwitterShare.getAccessToken();
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);
        builder.setOAuthAccessToken(token.getToken());
        builder.setOAuthAccessTokenSecret(token.getTokenSecret());
        Configuration configuration = builder.build();
        Twitter twitter = new TwitterFactory(configuration).getInstance();
        try {
            StatusUpdate update = new StatusUpdate(message);
            // Media is attached whenever the path is non-empty, so webpage shares also upload
            // their local image.
            if (!TextUtils.isEmpty(imagePath)) {
                update.media(new File(imagePath));
            }
            // A non-null returned status counts as success; a null status or a TwitterException
            // takes the failure callback.
            if (twitter.updateStatus(update) != null) {
                successCallback.onResult(null, null);
            } else {
                failureCallback.onResult(null, null);
            }
        } catch (TwitterException e) {
            failureCallback.onResult(null, null);
            e.printStackTrace();
        }
    }
}
