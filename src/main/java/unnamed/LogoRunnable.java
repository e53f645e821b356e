package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.teldera.busyork.AboutActivity;

/**
 * Posted to the logo view, so the animation starts once the view is attached. After onDestroy the
 * animation is null and nothing starts.
 */
public final class LogoRunnable implements Runnable {

    final AboutActivity activity;

    public LogoRunnable(AboutActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        final AnimationDrawable animation = AboutActivity.getLogoAnimation(activity);
        if (animation != null) {
            animation.start();
        }
    }
}
