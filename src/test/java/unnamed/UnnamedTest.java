/*
 * Checks FadingRingDrawable's animated scale and alpha at four play times by drawing into a
 * native-graphics canvas that intercepts drawCircle. Also checks that the FragmentTags constants
 * equal androidx fragment ids and that ViewWrapper(null).get() returns null.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.graphics.*;
import android.view.animation.PathInterpolator;
import androidx.fragment.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UnnamedTest {
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void ringGrowsAndFadesOverItsCycleEasedBetweenKeyframes() {
    FadingRingDrawable ring = new FadingRingDrawable();
    ring.setBounds(0, 0, 120, 80);
    ValueAnimator animator = ring.createAnimator();
    // half is the eased midpoint: 350 ms lies halfway through the grow from 0 to 700 ms, and 850
    // ms lies halfway through the fade from 178 toward 0.
    float half = new PathInterpolator(0.21F, 0.53F, 0.56F, 0.8F).getInterpolation(0.5F);
    // ms, scale, alpha
    float[][] cycle = {{0, 0, 255}, {350, half, 255 - 77 * half}, {700, 1, 178}, {850, 1, 178 - 178 * half}};
    int[] drawn = {0};
    for (float[] expected : cycle) {
      // Seeking the animator sets the drawable's properties before the draw below.
      animator.setCurrentPlayTime((long) expected[0]);
      ring.draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
          assertArrayEquals(new float[] {60, 40, 40, 3}, new float[] {x, y, radius, paint.getStrokeWidth()}, 0);
          // mapRadius(1) gives the canvas scale, which ProgressDrawable.draw sets from progress.
          assertEquals(expected[1], getMatrix().mapRadius(1), 0.001);
          assertEquals(expected[2], paint.getAlpha(), 1);
          drawn[0]++;
        }
      });
    }
    // The total must match the four play times, so a draw that skipped drawCircle fails.
    assertEquals(cycle.length, drawn[0]);
  }

  @Test
  public void fragmentTagsEqualTheGeneratedIdsAndViewWrapperSuppliesNull() {
    assertArrayEquals(new int[] {R.id.fragment_container_view_tag, R.id.special_effects_controller_view_tag, R.id.visible_removing_fragment_view_tag},
        new int[] {FragmentTags.fragment_container_view_tag, FragmentTags.special_effects_controller_view_tag, FragmentTags.visible_removing_fragment_view_tag});
    // The wrapper around null must hand back null rather than throw.
    assertNull(new ViewWrapper(null).get());
  }
}
