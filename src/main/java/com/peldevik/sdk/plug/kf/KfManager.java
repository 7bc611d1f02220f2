/*
 * Keeps one floating, draggable button in an overlay window, and a tap on it opens the
 * customer-service page. show builds and adds the view the first time; later calls only store a
 * new page action and move the window. hide removes the view, so the next show builds a new one.
 * One LayoutParams object is shared by show, the drag listener and the WindowManager, so its x and
 * y always hold the window's current position.
 */
package com.peldevik.sdk.plug.kf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldevik.sdk.plug.R;
import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.UserRoleInfo;

/**
 * The floating customer-service entry over the game: one per app, dragged by the player, and a
 * tap opens the customer-service page.
 */
public class KfManager {
	/**
	 * Created by the first getInstance call; a context passed on a later call is not used for the
	 * WindowManager.
	 */
	private static KfManager instance;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private TextView entry;
	private Runnable openPage;

	private KfManager(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.RGBA_8888;
		// With top-left gravity, x and y are offsets from the screen's top-left corner, which the
		// drag arithmetic relies on.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public synchronized static KfManager getInstance(Context context) {
		if (instance == null) {
			instance = new KfManager(context);
		}
		return instance;
	}

	// 在(x, y)显示悬浮客服入口，已显示时移到新位置
	public void show(final Context context, int x, int y, final UserRoleInfo roleInfo, final String gameNum,
					 final String gameName, final String channelName) {
		// Replaced on every show, even when the button is already shown; the click listener reads
		// this field at tap time, so the role and game values of the latest show are the ones
		// used.
		openPage = new Runnable() {
			@Override
			public void run() {
				SlyxServicerActivity.startServicer(context, roleInfo, gameNum, gameName, channelName);
			}
		};
		params.x = x;
		params.y = y;
		if (entry != null) {
			windowManager.updateViewLayout(entry, params);
			return;
		}
		entry = new TextView(context);
		entry.setText(R.string.kf_entry);
		entry.setTextColor(Color.WHITE);
		entry.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		entry.setPadding(24, 16, 24, 16);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage.run();
			}
		});
		entry.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;
			private int startX, startY;
			private boolean dragged;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getRawX();
						downY = event.getRawY();
						startX = params.x;
						startY = params.y;
						dragged = false;
						break;
					case MotionEvent.ACTION_MOVE:
						int dx = (int) (event.getRawX() - downX);
						int dy = (int) (event.getRawY() - downY);
						int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
						// Once the move passes the touch slop this stays true for the rest of the
						// gesture: with slop 8, a raw move from x 100 to 110 gives dx 10, marks a
						// drag, and puts the window at startX + 10.
						dragged |= Math.abs(dx) > slop || Math.abs(dy) > slop;
						if (dragged) {
							params.x = startX + dx;
							params.y = startY + dy;
							windowManager.updateViewLayout(v, params);
						}
						// While not dragged this returns false, so the TextView's own handling
						// still turns the tap into a click.
						return dragged;
					case MotionEvent.ACTION_UP:
						// A drag ends without opening the page.
						return dragged;
				}
				return false;
			}
		});
		windowManager.addView(entry, params);
	}

	// 移除悬浮客服入口，没有显示时不做处理
	public void hide(Context context) {
		if (entry != null) {
			windowManager.removeView(entry);
			entry = null;
		}
	}
}
