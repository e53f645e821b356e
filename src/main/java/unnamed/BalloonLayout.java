/*
 * Caps this linear layout's measured width at 280 density-independent pixels. The screen density
 * is read once, at construction. Only the width spec handed to the parent's measure changes; the
 * height spec passes through untouched.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.teldera.busyork.maps.BalloonOverlayView;

public final class BalloonLayout extends LinearLayout {
	final BalloonOverlayView balloonView;
	private final float density;

	public BalloonLayout(BalloonOverlayView ovlView, Context context) {
		super(context);
		this.density = this.getContext().getResources().getDisplayMetrics().density;
		this.balloonView= ovlView;
	}


	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);



		// 280 dp converted to pixels and rounded to the nearest pixel; at density 1.5 this is
		// (int) 420.5 = 420.
		final int newWidth =(int) (280 * density + 0.5f);

		final int width = Math.min(widthSize, newWidth);

		// The incoming width mode is kept, so an EXACTLY or AT_MOST parent still decides how the
		// capped size is applied.
		final int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);

		super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
	}

}
