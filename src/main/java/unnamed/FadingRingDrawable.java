/*
 * Draws a stroked circle centred in the bounds and animates it over one second. Scale grows from 0
 * to 1 during the first 70% of the cycle while alpha falls from 255 to 178. Alpha then drops to 0
 * while scale holds at 1.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

public final class FadingRingDrawable extends ProgressDrawable {
   public FadingRingDrawable() {
      this.setProgress(0.0F);
   }

   @Override
  public final ValueAnimator createAnimator() {
      float[] fractions = new float[]{0.0F, 0.7F, 1.0F};
      KeyframeAnimatorBuilder builder = new KeyframeAnimatorBuilder(this);
      Float[] scales = new Float[]{0.0F, 1.0F, 1.0F};
      builder.addFloatKeyframes(fractions, AnimProperties.SCALE, scales);
      Integer[] alphas = new Integer[]{255, 178, 0};
      builder.addIntKeyframes(fractions, AnimProperties.ALPHA, alphas);
      builder.duration = 1000L;
     KeyframeInterpolator interpolator = new KeyframeInterpolator(new PathInterpolator(0.21F, 0.53F, 0.56F, 0.8F));
      interpolator.fractions = fractions;
      builder.interpolator  = interpolator;
      return builder.build();
   }

   @Override
  public final void draw(Canvas canvas, Paint paint) {
      if (this.bounds != null) {
         paint.setStyle(Paint.Style.STROKE);
         int radius = Math.min(this.bounds.width(), this.bounds.height()) / 2;
         // The stroke is a twelfth of the radius, using integer division: bounds of 200x120 give
         // radius 60 and stroke 5, and a radius below 12 gives stroke 0, which Paint draws as a
         // hairline.
         paint.setStrokeWidth(radius / 12);
         canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), radius, paint);
      }
   }
}
