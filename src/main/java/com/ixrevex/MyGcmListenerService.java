/*
 * Turns each push message into either a silent update of the cached user record or a system
 * notification. onMessageReceived parses the string under the data key into a
 * NotificationResponseModel. A non-empty web URL goes straight to generateWebNotification.
 * Otherwise the action id picks the path: a version-gated notification for -2, a user-record
 * refresh with no notification for -1, or a plain notification for any other value. With an image
 * URL, the notification is posted later from the image loader's callback, and the action id serves
 * as both notification id and pending-intent request code.
 */
package com.ixrevex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.gcm.GcmListenerService;
import com.ixrevex.app.ApiConstants;
import com.ixrevex.app.NotificationResponseModel;
import com.ixrevex.app.UserModel;
import com.ixrevex.uiutils.UIUtils;
import com.ixrevex.web.CricBattleWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * This class is used for notification
 * 
 * 
 */
public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		// Any exception while parsing or handling the message is caught below and dropped, so a
		// bad payload ends the call with no notification and no user update; the image callbacks
		// run later, outside this try.
		try {
			boolean cancelNotification = false;
			// Messages with no data entry, or whose data parses to null, are ignored.
			String notificationData = bundle.getString("data");
			if (notificationData != null) {
				final NotificationResponseModel notificationResponse = NotificationResponseModel
						.parseData(notificationData);
				if (notificationResponse != null) {
					// A web URL takes priority over every action id: the web notification is
					// posted and the method returns, so none of the branches below run.
					if(!TextUtils.isEmpty(notificationResponse.getWebUrl())){
						generateWebNotification(MyGcmListenerService.this, notificationResponse, null);

						return;
					}
					// The -2, -1, 0 and positive branches each set cancelNotification to true to
					// mark the message as handled. Only an action id outside those, such as -3,
					// leaves it false and reaches the fallback at the end.
					if (notificationResponse.getActionId() == -2) {
						// Need to check app version from here

						cancelNotification = true;
						// Stays false unless the payload carries version info, a user with a
						// non-empty id is cached, and the server's version is higher than the
						// app's. Only then is a notification shown for -2.
						boolean isValidUpdateUserInfo = false;
						if (notificationResponse.getUserInfo() != null
								&& notificationResponse.getUserInfo()
										.getAppVersionInfo() != null) {

							UserModel cacheUserModel = UserModel
									.getUserModel(getApplicationContext());
							if (cacheUserModel != null
									&& cacheUserModel.getUserID() != null
									&& !cacheUserModel.getUserID().equals("")) {

								// The cached user takes the server's version info and is saved
								// even when no notification follows, so the stored version is
								// refreshed on every -2 message while a user is cached.
								cacheUserModel
										.setAppVersionInfo(notificationResponse
												.getUserInfo()
												.getAppVersionInfo());
								UserModel.saveUserModel(
										getApplicationContext(),
										cacheUserModel);

								if (cacheUserModel.getAppVersionInfo() != null) {
									float currentAppVersion = 0;
									try {
										// The app's own version comes from a fixed string literal;
										// if parsing failed it would stay 0, and any positive
										// server version would count as newer.
										currentAppVersion = Float
												.parseFloat("5.7");
									} catch (Exception e) {
									}

									// if server version is greater in app
									// version
									if (currentAppVersion < cacheUserModel
											.getAppVersionInfo()
											.getAppVersion()) {
										// Example: a server version of 5.8 exceeds 5.7 and enables
										// the notification, while 5.7 or lower does not.
										isValidUpdateUserInfo = true;
									}
								}
							}
						}

						if (isValidUpdateUserInfo) {
							if (notificationResponse.getImageURL() != null
									&& !notificationResponse.getImageURL()
											.equals("")) {
								// generate notification with large bitmap
								UIUtils.initImageLoader(getApplicationContext());
								// initImageLoader runs first so the shared ImageLoader is
								// configured before use. loadImage returns at once, and one of the
								// callbacks posts the notification when the download ends: with
								// the bitmap on success, without it on failure.
								ImageLoader.getInstance().loadImage(
										notificationResponse.getImageURL(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												super.onLoadingComplete(
														imageUri, view,
														loadedImage);
												generateNotification(
														getApplicationContext(),
														notificationResponse,
														loadedImage);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												super.onLoadingFailed(imageUri,
														view, failReason);
												// Show notification WITHOUT
												// larg image
												generateNotification(
														getApplicationContext(),
														notificationResponse,
														null);
											}
										});
							} else {
								// Show notification WITHOUT larg image
								generateNotification(
										getApplicationContext(),
										notificationResponse, null);
							}
						}
					} else if (notificationResponse.getActionId() == -1) {
						// Action -1 never posts a notification; it only replaces the cached user
						// record with the one in the payload.
						cancelNotification = true;
						if (notificationResponse.getUserInfo() != null
								&& notificationResponse.getUserInfo()
										.getUserID() != null
								&& !notificationResponse.getUserInfo()
										.getUserID().equals("")) {

							UserModel cacheUserModel = UserModel
									.getUserModel(getApplicationContext());
							// The replacement happens only when both user ids are non-empty and
							// equal, so a message for another account leaves the stored user
							// untouched.
							if (cacheUserModel != null
									&& cacheUserModel.getUserID() != null
									&& !cacheUserModel.getUserID().equals("")
									&& notificationResponse.getUserInfo()
											.getUserID()
											.equals(cacheUserModel.getUserID())) // check
																					// user
																					// id
																					// equal
																					// or
																					// not
							{

								UserModel.saveUserModel(
										getApplicationContext(),
										notificationResponse.getUserInfo());
							}
						}
					} else if (notificationResponse.getActionId() == 0) {
						// Same display step as the -2 branch but with no version check: the image
						// is loaded first if a URL is given, then the notification is posted.
						cancelNotification = true;
						// image download & generate notification
						if (notificationResponse.getImageURL() != null
								&& !notificationResponse.getImageURL().equals(
										"")) {
							// generate notification with large bitmap
							UIUtils.initImageLoader(getApplicationContext());
							ImageLoader.getInstance().loadImage(
									notificationResponse.getImageURL(),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											super.onLoadingComplete(imageUri,
													view, loadedImage);
											generateNotification(
													getApplicationContext(),
													notificationResponse,
													loadedImage);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											super.onLoadingFailed(imageUri,
													view, failReason);
											// Show notification WITHOUT larg
											// image
											generateNotification(
													getApplicationContext(),
													notificationResponse, null);
										}
									});
						} else {
							// Show notification WITHOUT larg image
							generateNotification(getApplicationContext(),
									notificationResponse, null);
						}
					} else if (notificationResponse.getActionId() > 0) {
						// Positive ids are handled exactly like 0; their value also becomes the
						// notification id, so each distinct id gets its own notification slot.
						cancelNotification = true;
						// image download & generate notification
						if (notificationResponse.getImageURL() != null
								&& !notificationResponse.getImageURL().equals(
										"")) {
							// generate notification with large bitmap
							UIUtils.initImageLoader(getApplicationContext());
							ImageLoader.getInstance().loadImage(
									notificationResponse.getImageURL(),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											super.onLoadingComplete(imageUri,
													view, loadedImage);
											generateNotification(
													getApplicationContext(),
													notificationResponse,
													loadedImage);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											super.onLoadingFailed(imageUri,
													view, failReason);
											// Show notification WITHOUT larg
											// image
											generateNotification(
													getApplicationContext(),
													notificationResponse, null);
										}
									});
						} else {
							// Show notification WITHOUT larg image
							generateNotification(getApplicationContext(),
									notificationResponse, null);
						}
					}

					// Reached only for negative ids other than -1 and -2; the notification is
					// shown at once with no image, even if a URL was sent.
					if (!cancelNotification) {
						// Notification for any other action id
						generateNotification(getApplicationContext(),
								notificationResponse, null);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Generate Notification
	 * 
	 * @param context
	 * 
	 * @param notificationResponse
	 * 
	 * @param loadedImage
	 * 
	 */
	private void generateNotification(Context context,
			NotificationResponseModel notificationResponse, Bitmap loadedImage) {

		UserModel userModel = null;

		if (context != null) {
			userModel = UserModel.getUserModel(context);
		}

		Intent intent = null;
		// A tap opens CricBattleWebActivity when a cached user has a non-empty id, and
		// MainActivity otherwise, including when context is null and no record is read.
		if (userModel != null && userModel.getUserID() != null
				&& !userModel.getUserID().equals("")) {
			intent = new Intent(this, CricBattleWebActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}

		String msg = notificationResponse.getMessage();
		String title = notificationResponse.getMessageTitle();
		// The big-text style repeats title and message so long text can expand; it is replaced
		// below by the picture style when a bitmap is used.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this).setContentTitle(title).setContentText(msg);

		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.bigText(msg);
		bigStyle.setBigContentTitle(title);
		builder.setStyle(bigStyle);

		// From Lollipop on, the transparent icon is used and the notification is shown in full on
		// the lock screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			builder.setSmallIcon(R.drawable.app_icon_transparent);

		} else {
			builder.setSmallIcon(R.drawable.app_icon);
		}


		// Lights blink in the theme's app_common_color, 300 ms on and 1000 ms off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder.setLights(
					UIUtils.getAttrColor(this,
							R.attr.app_common_color), 300, 1000);

		intent.putExtra(ApiConstants.NOTIFICATION_LINK_ID,
				notificationResponse.getActionId());
		intent.putExtra(ApiConstants.NOTIFICATION_ST_ID,
				notificationResponse.getSTId());

		// NEW_TASK lets the activity start from a service context, and CLEAR_TOP brings an
		// existing instance forward, finishing any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The request code and the notification id are both the action id, and FLAG_UPDATE_CURRENT
		// rewrites the extras of a matching pending intent. So a second message with the same
		// action id replaces the first notification and its tap target, while messages with
		// different ids stack.
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				notificationResponse.getActionId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendIntent);
		builder.setAutoCancel(true);

		// Get an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// A bitmap is shown only on Jelly Bean and later; on older devices, or with no bitmap, the
		// other branch builds the same notification without the picture.
		if (loadedImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
			bps.bigPicture(loadedImage);
			bps.setBigContentTitle(title);
			bps.setSummaryText(msg);
			builder.setStyle(bps);
			Notification notification = builder.build();
			// Assigning defaults after build turns on the platform sound, vibration and light
			// defaults; from Lollipop the accent color comes from the theme.
			notification.defaults = Notification.DEFAULT_ALL;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				notification.color = UIUtils.getAttrColor(this,
						R.attr.app_common_color);
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// Builds the notification and issues it.
			mNotifyMgr.notify(notificationResponse.getActionId(), notification);
		} else {
			Notification notification = builder.build();
			notification.defaults = Notification.DEFAULT_ALL;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				notification.color = UIUtils.getAttrColor(this,
						R.attr.app_common_color);

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// Builds the notification and issues it.
			mNotifyMgr.notify(notificationResponse.getActionId(), notification);
		}
	}

	/**
	 * Generate Web Url Notification
	 *
	 * @param context
	 *
	 * @param notificationResponse
	 *
	 * @param loadedImage
	 *
	 */
	private void generateWebNotification(Context context,
											  NotificationResponseModel notificationResponse, Bitmap loadedImage) {

		UserModel userModel = null;

		if (context != null) {
			userModel = UserModel.getUserModel(context);
		}

		// Unlike generateNotification, a tap always opens CricBattleWebActivity whether or not a
		// user is cached, and the page to open is passed as an extra.
		Intent intent = new Intent(this, CricBattleWebActivity.class);


		String msg = notificationResponse.getMessage();
		String title = notificationResponse.getMessageTitle();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this).setContentTitle(title).setContentText(msg);

		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.bigText(msg);
		bigStyle.setBigContentTitle(title);
		builder.setStyle(bigStyle);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			builder.setSmallIcon(R.drawable.app_icon_transparent);

		} else {
			builder.setSmallIcon(R.drawable.app_icon);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder.setLights(
					UIUtils.getAttrColor(this,
							R.attr.app_common_color), 300, 1000);

		intent.putExtra(ApiConstants.NOTIFICATION_LINK_ID,
				notificationResponse.getActionId());
		intent.putExtra(ApiConstants.NOTIFICATION_ST_ID,
				notificationResponse.getSTId());
		// The web URL is the only extra that generateNotification does not also set.
		intent.putExtra(ApiConstants.EXTRA_WEB_URL,
				notificationResponse.getWebUrl());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The action id is again both request code and notification id, so a web message can
		// replace the notification of a regular message with the same action id.
		PendingIntent pendIntent = PendingIntent.getActivity(this,
				notificationResponse.getActionId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendIntent);
		builder.setAutoCancel(true);

		// Get an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (loadedImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
			bps.bigPicture(loadedImage);
			bps.setBigContentTitle(title);
			bps.setSummaryText(msg);
			builder.setStyle(bps);
			Notification notification = builder.build();
			notification.defaults = Notification.DEFAULT_ALL;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				notification.color = UIUtils.getAttrColor(this,
						R.attr.app_common_color);
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// Builds the notification and issues it.
			mNotifyMgr.notify(notificationResponse.getActionId(), notification);
		} else {
			Notification notification = builder.build();
			notification.defaults = Notification.DEFAULT_ALL;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				notification.color = UIUtils.getAttrColor(this,
						R.attr.app_common_color);

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// Builds the notification and issues it.
			mNotifyMgr.notify(notificationResponse.getActionId(), notification);
		}
	}
}
