/*
 * Builds ExoPlayer's track selection dialog for a single track type of a MappingTrackSelector. The
 * dialog starts from the selector's disabled set and overrides, and on confirm it passes the
 * user's choice, with that type, to a TrackSelectionCallback.
 */
package com.clients_player.player.track_selection_dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import java.util.ArrayList;
import java.util.List;

import unnamed.TrackSelectionCallback;

// Lists the tracks of the first audio, video or text renderer that has any.
public final class TrackSelectionDialog extends DialogFragment {
  private MappingTrackSelector trackSelector;
  private TrackSelectionCallback callback;

  public static TrackSelectionDialog newInstance(MappingTrackSelector trackSelector, TrackSelectionCallback callback) {
    TrackSelectionDialog dialog = new TrackSelectionDialog();
    dialog.trackSelector = trackSelector;
    dialog.callback = callback;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // This needs tracks that are already mapped: the info is read without a null check before the
    // dialog is built.
    MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
    List<Tracks.Group> groups = new ArrayList<>();
    // An all-null selection array gives every group with no track marked selected; the prefilled
    // state comes from setOverrides below.
    for (Tracks.Group group : TrackSelectionUtil.buildTracks(info, new TrackSelection[info.getRendererCount()]).getGroups()) {
      int type = group.getType();
      // C.TRACK_TYPE_AUDIO, VIDEO and TEXT are 1, 2 and 3, so this keeps those types only. The
      // first kept group fixes the type: with video, audio, audio, only the video group is listed.
      if (type >= C.TRACK_TYPE_AUDIO && type <= C.TRACK_TYPE_TEXT && (groups.isEmpty() || type == groups.get(0).getType())) {
        groups.add(group);
      }
    }
    // This requires at least one matching group; with none, get(0) throws. The type captured here
    // is the one the callback later applies.
    int type = groups.get(0).getType();
    return new TrackSelectionDialogBuilder(requireContext(), "Tracks", groups, (disabled, overrides) -> callback.onTracksSelected(trackSelector, type, disabled, overrides))
        .setIsDisabled(trackSelector.getParameters().disabledTrackTypes.contains(type)).setOverrides(trackSelector.getParameters().overrides).build();
  }
}
