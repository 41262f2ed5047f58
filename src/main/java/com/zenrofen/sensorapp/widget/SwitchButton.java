/*
 * A toggle switch drawn from an off background, an on background and a knob bitmap, all scaled to
 * the view's size on the first draw. Touch events record where and when a press started. A drag
 * shifts the drawing by the finger's offset. On release, either that offset is kept and the knob
 * slides to the nearer end, or a short tap slides it to the opposite end. The slides run on
 * background threads that step x by one pixel every 5 ms and request redraws. onDraw sets ischeck
 * and notifies the listener when x reaches an end.
 */
package com.zenrofen.sensorapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenrofen.sensorapp.R;

import java.util.Date;

public class SwitchButton extends View {
	
	private Bitmap btn_on;
	private Bitmap btn_off;
	private Bitmap btn_slip;
	/**
	 * 各个滑动点的坐标
	 */
	private float x, maxX, minX;
	/**
	 * offX is updated only in onDraw while slip is true, so on release x gains the offset of the
	 * last drawn drag frame.
	 */
	private float downX, moveX, offX;
	private int x_on, x_off, x_slip, x_all;
	private boolean enabled = true;
	/**
	 * 开关是否打开
	 */
	private boolean ischeck = false;
	/**
	 * True from the first move until release, and selects the drag branch in onDraw.
	 */
	private boolean slip = false;
    /**
     * 是否单机事件
     */
	private boolean danji = false;
	/**
	 * Stays true until the first onDraw, which scales the bitmaps once the view size is known.
	 */
	private boolean init = true;
	/**
	 * 当前是否是点击时间
	 */
	private boolean outflag = false;
	private long upT, downT;

	private OnChangedListener ChgLsn;

	@Override
	public void setEnabled(boolean b) {
		// Only this flag is set (super is not called), and onTouchEvent consults it.
		this.enabled = b;
	}

	/**
	 * 设置checked值
	 */
	public void setChecked(boolean b) {
		// Before the first draw this picks the knob's starting end, but x is not moved here.
		this.ischeck = b;
	}

	/**
	 * 取得checked值
	 */
	public boolean getChecked() {
		return this.ischeck;
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.btn_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.on_btn);
		this.btn_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.off_btn);
		this.btn_slip = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_btn);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Log.e("x_all", getWidth() + "");
	}

	/**
	 * 初始化开关状态
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.x_all = getWidth();
		this.maxX = x_all - x_slip;
		this.minX = -1;
		// Kept after init is cleared so the first draw reports the initial state.
		boolean first = init;

		if (init) {
			int newWidth = getWidth();
			int newHeight = getHeight();

			// The same matrix scales all three bitmaps by the on image's ratios: for a 100x40 view
			// and a 50x20 image, both factors are 2.
			float scaleWidth = ((float) newWidth) / btn_on.getWidth();
			float scaleHeight = ((float) newHeight) / btn_on.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			this.btn_on = Bitmap.createBitmap(btn_on, 0, 0, btn_on.getWidth(),
					btn_on.getHeight(), matrix, true);
			this.btn_off = Bitmap.createBitmap(btn_off, 0, 0,
					btn_off.getWidth(), btn_off.getHeight(), matrix, true);

			this.btn_slip = Bitmap.createBitmap(btn_slip, 0, 0,
					btn_slip.getWidth(), btn_slip.getHeight(), matrix, true);
			this.x_on = btn_on.getWidth();
			this.x_off = btn_off.getWidth();
			this.x_slip = btn_slip.getWidth();
			// Recomputed because on the first pass x_slip was still 0 when maxX was set above.
			this.maxX = x_all - x_slip;

			if (!ischeck) {
				this.x = minX;
			} else {
				this.x = maxX;

			}

			init = false;
		}

		Paint p = new Paint();

		if (slip) {
			// 滑动
			offX = moveX - downX;
			// While dragging, the drawn position x+offX is clamped to [minX, maxX], and x itself
			// is unchanged until release.
			if (this.x + offX >= maxX) {
				canvas.drawBitmap(btn_off, maxX, 0, p);
				canvas.drawBitmap(btn_on, maxX - x_on + x_slip, 0, p);
				canvas.drawBitmap(btn_slip, maxX, 0, p);
			} else if (this.x + offX <= minX) {
				canvas.drawBitmap(btn_off, minX, 0, p);
				canvas.drawBitmap(btn_on, minX - x_on + x_slip, 0, p);
				canvas.drawBitmap(btn_slip, minX, 0, p);
			} else {
				canvas.drawBitmap(btn_off, x + offX, 0, p);
				canvas.drawBitmap(btn_on, x - x_on + x_slip + offX, 0, p);
				canvas.drawBitmap(btn_slip, x + offX, 0, p);
			}

		} else {
			// 单击
			canvas.drawBitmap(btn_off, x, 0, p);
			// The on image ends where the knob ends (x - x_on + x_slip), and the off image starts
			// at x. With x_on=100, x_slip=40 and x=60, the on image spans 0–100 and the knob spans
			// 60–100.
			canvas.drawBitmap(btn_on, x - x_on + x_slip, 0, p);
			canvas.drawBitmap(btn_slip, x, 0, p);
		}

		// The listener is called on the first draw and then only when the knob reaches the other end.
		if (x >= maxX && (!ischeck || first)) {
			ischeck = true;
			if (ChgLsn != null) {
				ChgLsn.OnChanged(true);
			}
		}

		if (x <= minX && (ischeck || first)) {
			ischeck = false;
			if (ChgLsn != null) {
				ChgLsn.OnChanged(false);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false when disabled leaves the event unconsumed.
		boolean b = false;
		if (enabled) {

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:

				this.downX = e.getX();
				// A tap with no move therefore adds nothing to x on release.
				this.offX = 0;
				downT = (new Date()).getTime();
				break;
			case MotionEvent.ACTION_MOVE:
				slip = true;
				this.moveX = e.getX();

				break;

			case MotionEvent.ACTION_UP:
				slip = false;
				upT = (new Date()).getTime();
				Log.e("shijiancha", (upT - downT) + "");
				Log.e("xcha", (e.getX() - downX) + "");
				//计算时间差以及位移变化
				if (Math.abs(e.getX() - downX) > 10 || upT - downT > 100) {

					// A drag is a move of more than 10 px or a press longer than 100 ms. A move of
					// 5 px in 80 ms counts as a tap and toggles the switch.
					this.x += offX;
					if (this.x >= maxX)
						this.x = maxX;
					if (this.x <= minX)
						this.x = minX;
					startMove();
				} else {
					if (this.ischeck) {
						startMoveToLeft();
					} else {
						startMoveToRight();
					}
				}

				break;
			}
			this.invalidate();
			b = true;
		}
		return b;
	}

	/**
	 * Slides right if the knob's left edge is at or past x_all/2 - x_slip/2. With a width of 100
	 * and a knob of 40, the threshold is 30, so x=35 goes right to 60.
	 */
	public void startMove() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						if (x >= x_all / 2 - x_slip / 2) {
							x++;
						} else {
							x--;
						}

						postInvalidate();
						if (x >= maxX || x <= minX) {
							break;
						}
						Thread.sleep(5);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Starting from -1 with maxX 60, this takes 61 one-pixel steps, about 0.3 s.
	 */
	public void startMoveToRight() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						x++;
						postInvalidate();
						if (x >= maxX) {
							break;
						}
						Thread.sleep(5);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void startMoveToLeft() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						x--;
						postInvalidate();
						if (x <= minX) {

							break;
						}
						Thread.sleep(5);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Keeps one listener and replaces any earlier one. onDraw skips the call when it is null.
	 */
	public void SetOnChangedListener(OnChangedListener l) {
		ChgLsn = l;
	}

}
