/*
 * Finds the segment between consecutive fractions that holds the input, eases the position inside
 * it with the wrapped interpolator, and maps the result back into that segment.
 */
package unnamed;

import android.animation.TimeInterpolator;

// Eases each stretch between the fractions with the wrapped interpolator.
public final class KeyframeInterpolator implements TimeInterpolator {
  public float[] fractions;
  private final TimeInterpolator interpolator;

  public KeyframeInterpolator(TimeInterpolator interpolator) {
    this.interpolator = interpolator;
  }

  @Override
  public float getInterpolation(float input) {
    int end = 1;
    // With fractions {0, 0.5, 1}, input 0.75 stops at end 2 and returns 0.5 + 0.5 * f(0.5). Inputs
    // past the last fraction use the last segment. Equal neighbours give a zero span and a NaN
    // result.
    while (end < fractions.length - 1 && input > fractions[end]) {
      end++;
    }
    float start = fractions[end - 1];
    float span = fractions[end] - start;
    return start + span * interpolator.getInterpolation((input - start) / span);
  }
}
