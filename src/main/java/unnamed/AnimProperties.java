/*
 * Reflective properties on ProgressDrawable: SCALE drives the progress value that draw uses as the
 * canvas scale, and ALPHA drives setAlpha.
 */
package unnamed;

import android.util.Property;

public final class AnimProperties {
  public static final Property<ProgressDrawable, Float> SCALE = Property.of(ProgressDrawable.class, Float.class, "progress");
  public static final Property<ProgressDrawable, Integer> ALPHA = Property.of(ProgressDrawable.class, Integer.class, "alpha");
}
