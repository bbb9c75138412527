/*
 * The subclass supplies createAnimator and the two-argument draw. The base scales the canvas by
 * progress about the bounds' center and passes a white anti-aliased paint whose alpha setAlpha
 * controls. The animator is created on the first start and redraws the drawable on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

// Runs the animator that its subclass builds; drawing applies the animated scale and alpha.
public abstract class ProgressDrawable extends Drawable implements Animatable {
  public Rect bounds;
  /**
   * Starts at 0, so until animated the canvas is scaled to nothing.
   */
  public float progress;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ValueAnimator animator;

  {
    paint.setColor(Color.WHITE);
  }

  public abstract ValueAnimator createAnimator();

  public abstract void draw(Canvas canvas, Paint paint);

  public void setProgress(float progress) {
    this.progress = progress;
  }

  @Override
  public void draw(Canvas canvas) {
    // Refreshed on every draw so the subclass can read the current bounds.
    bounds = getBounds();
    int saved = canvas.save();
    canvas.scale(progress, progress, bounds.exactCenterX(), bounds.exactCenterY());
    draw(canvas, paint);
    // Undoes the scale so later drawing on the same canvas is not affected.
    canvas.restoreToCount(saved);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public int getAlpha() {
    return paint.getAlpha();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void start() {
    if (animator == null) {
      // Created once; later starts restart the same animator from its beginning.
      animator = createAnimator();
      // Without this listener, animated values would change without the drawable being redrawn.
      animator.addUpdateListener(animation -> invalidateSelf());
    }
    animator.start();
  }

  @Override
  public void stop() {
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public boolean isRunning() {
    return animator != null && animator.isRunning();
  }
}
