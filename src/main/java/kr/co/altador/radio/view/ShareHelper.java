/*
 * Shows a dialog listing selected sharing apps and sends plain text to the one picked. share
 * queries every activity that accepts ACTION_SEND with text/plain and keeps those whose package
 * name contains one of several fragments. It then lists them through ShareIntentListAdapter. The
 * click handler builds an explicit intent for the chosen activity.
 */
package kr.co.altador.radio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

import kr.co.altador.R;

import lia.manager.ActivityManager;

public class ShareHelper {

	private Context context;
	private String subject;
	private String body;
	private String imageUrl;
	private int width;
	private int height;
	/**
	 * Set on the first exact KakaoTalk match, so that package is listed only once even if it
	 * offers several share activities.
	 */
	private boolean isKakao = false;

	public ShareHelper(final Context context, final String subject, final String body, final String imageUrl, final int width, final int height) {
		this.context = context;
		this.subject = subject;
		this.body = body;
		this.imageUrl = imageUrl;
		this.width = width;
		this.height = height;
	}

	public void share() {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		final PackageManager packageManager = ActivityManager.getActivity().getPackageManager();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(shareIntent, 0);
		final List<ResolveInfo> newList = new ArrayList<ResolveInfo>();

		for (int i = 0; i < list.size(); ++i) {
			final ResolveInfo info = list.get(i);
			final String packageName = info.activityInfo.packageName;
			// Matching is by substring, so any package that contains a fragment such as "band" or
			// "mms" is kept, not just one exact app.
			if (packageName.contains("android.email") || packageName.contains("com.kakao.talk") || packageName.contains("band")
				|| packageName.contains("com.kakao.story") || packageName.contains("twitter") || packageName.contains("facebook")
				|| packageName.contains("mms") || packageName.contains("android.gm")) {
				// Only the exact KakaoTalk package is deduplicated; other matching packages appear
				// once for each share activity they expose.
				if (packageName.equals("com.kakao.talk")) {
					if (!isKakao) {
						newList.add(info);
						isKakao = true;
					}
				} else {
					newList.add(info);
				}
			}
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		builder.setTitle("공유하기");
		final ShareIntentListAdapter adapter = new ShareIntentListAdapter(ActivityManager.getActivity(), R.layout.layout_share, newList
			.toArray());
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				final ResolveInfo info = (ResolveInfo) adapter.getItem(item);
				// KakaoTalk is listed but selecting it sends nothing
				if (!info.activityInfo.packageName.equals("com.kakao.talk")) {
					// Facebook targets get the subject from string resources and a fixed link,
					// instead of the caller's subject and body.
					if (info.activityInfo.packageName.contains("facebook")) {
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
						intent.putExtra(Intent.EXTRA_TEXT, "http://www.radio-station.example/url/android/url.asp");
						// setClassName sends the intent straight to the chosen activity, bypassing
						// the system chooser.
						intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
						ActivityManager.getActivity().startActivity(intent);
					} else {
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(Intent.EXTRA_TEXT, body);
						ActivityManager.getActivity().startActivity(intent);
					}
				}
			}
		});
		// The builder wraps context in AppBaseTheme, so the dialog uses that theme whatever the
		// theme of context.
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

}
