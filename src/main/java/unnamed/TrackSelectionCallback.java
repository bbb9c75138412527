/*
 * Rebuilds the selector's parameters for one track type; other types keep their settings.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import java.util.Map;

// Applies the dialog's choice for one track type to the selector.
public final class TrackSelectionCallback {
  public void onTracksSelected(TrackSelector selector, int trackType, boolean disabled, Map<TrackGroup, TrackSelectionOverride> overrides) {
    // Clearing first means earlier overrides of this type never survive. An empty map leaves the
    // type on the selector's default choice, with only the disabled flag changed.
    TrackSelectionParameters.Builder builder = selector.getParameters().buildUpon().clearOverridesOfType(trackType).setTrackTypeDisabled(trackType, disabled);
    for (TrackSelectionOverride override : overrides.values()) {
      builder.addOverride(override);
    }
    selector.setParameters(builder.build());
  }
}
