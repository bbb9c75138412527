/*
 * Collects one PropertyValuesHolder per animated property, each from parallel arrays of fractions
 * and values, then wraps them all in one ObjectAnimator on the drawable. Set duration and
 * interpolator before build, because build reads them at that point.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;
import java.util.ArrayList;
import java.util.List;

// Builds a drawable's keyframe animator, which repeats until stopped.
public final class KeyframeAnimatorBuilder {
  public long duration;
  public TimeInterpolator interpolator;
  private final ProgressDrawable drawable;
  private final List<PropertyValuesHolder> holders = new ArrayList<>();

  public KeyframeAnimatorBuilder(ProgressDrawable drawable) {
    this.drawable = drawable;
  }

  public void addFloatKeyframes(float[] fractions, Property<ProgressDrawable, Float> property, Float[] values) {
    addKeyframes(fractions, property, values);
  }

  public void addIntKeyframes(float[] fractions, Property<ProgressDrawable, Integer> property, Integer[] values) {
    addKeyframes(fractions, property, values);
  }

  /**
   * Values are read by the index of fractions: a shorter values array throws, and extra values are
   * ignored. Keyframe.ofObject keeps the boxed type, so Float and Integer values get the matching
   * evaluator.
   */
  private void addKeyframes(float[] fractions, Property<ProgressDrawable, ?> property, Object[] values) {
    Keyframe[] keyframes = new Keyframe[fractions.length];
    for (int i = 0; i < fractions.length; i++) {
      keyframes[i] = Keyframe.ofObject(fractions[i], values[i]);
    }
    // Holders accumulate, so calling build again includes every property added so far.
    holders.add(PropertyValuesHolder.ofKeyframe(property, keyframes));
  }

  public ValueAnimator build() {
    // Targeting the drawable makes each frame call its setters through the given properties.
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(drawable, holders.toArray(new PropertyValuesHolder[0]));
    animator.setDuration(duration);
    animator.setInterpolator(interpolator);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    return animator;
  }
}
