/*
 * Handles clicks on the player's control buttons and picks one of five behaviours from the action
 * code given at construction. Track selection opens a dialog once the track selector reports a
 * mapped audio, video or text renderer. Next and previous move the activity's index through its
 * static live, movie or episode lists. They rebuild streamUrl from baseUrl, the credentials, the
 * item id and a StreamUrlHelper query, pass it through finalizeUrl, then restart playback through
 * playerHelper. All state lives on PlayerActivity, whose fields this listener reads and writes
 * directly.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.clients_player.player.CustomPlayerUI.PlayerActivity;
import com.clients_player.player.track_selection_dialog.TrackSelectionDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class PlayerControlListener implements View.OnClickListener {
   // 0: track selection, 1: exit app, 2: close player, 3: next item, any other: previous item
   public final int action;
   /**
    * The activity whose index, streamType, streamUrl and playbackType fields each click reads and
    * overwrites, so it must already hold its lists, credentials and views.
    */
   public final PlayerActivity activity;

   public PlayerControlListener(PlayerActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      PlayerActivity player;
      int next;
      switch(this.action) {
      case 0:
         player = this.activity;
         // If there is no selector or no mapped track info yet, the click does nothing and reaches
         // the return below.
         MappingTrackSelector trackSelector = player.trackSelector;
         if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
               // Renderers are scanned in order, and the first one with at least one track group
               // and a matching type opens the dialog and ends the click. For example, a video
               // renderer at index 0 with groups opens it at once. The dialog receives the whole
               // selector, not just that renderer.
               for (int renderer = 0; renderer < trackInfo.getRendererCount(); renderer++) {
                  if (trackInfo.getTrackGroups(renderer).length != 0) {
                     int rendererType = trackInfo.getRendererType(renderer);
                     // audio, video or text renderer
                     if (rendererType == C.TRACK_TYPE_AUDIO || rendererType == C.TRACK_TYPE_VIDEO || rendererType == C.TRACK_TYPE_TEXT) {
                        DialogFragment dialog = TrackSelectionDialog.newInstance(player.trackSelector, new TrackSelectionCallback());

                        // Any exception from showing the dialog is logged, and the click ends
                        // either way.
                        try {
                           dialog.show(player.getSupportFragmentManager(), null);
                           return;
                        } catch (Exception e) {
                           Log.e("EEEEEEEEE", e.getMessage());
                           return;
                        }
                     }
                  }
               }
            }
         }
         return;
      case 1:
         // finishAffinity closes this activity together with the activities beneath it in the task
         // that share its affinity; action 2 closes only this one.
         this.activity.finishAffinity();
         return;
      case 2:
         this.activity.finish();
         return;
      case 3:
         player = this.activity;
         // This is cleared before any type check, so it is reset even when the index is already at
         // the end and nothing else changes.
         player.seekPosition = 0;
         if (player.streamType.equals("live")) {
            // Advances only when the current item is not the last: with 5 streams, index 4 stops
            // here. With an empty list, size()-1 is -1, so no non-negative index passes.
            if (player.index < PlayerActivity.liveStreams.size() - 1) {
               // The current player is released before the index changes and before the new stream
               // plays.
               player.releasePlayer();
               next = player.index + 1;
               player.index = next;
               player.titleView.setText(PlayerActivity.liveStreams.get(next).getName());
               String username = player.username;
               String password = player.password;
               // startStream receives the new item's id before streamUrl is rebuilt below.
               player.startStream(username, PlayerActivity.liveStreams.get(player.index).getStream_id(), password);
               // There are three URL shapes. With base B, user u, password p and id 42, "native"
               // gives B/u/p/42 plus the query as "embed". ".m3u8" gives B/live/u/p/42.m3u8 plus
               // the query as "m3u8". Any other format falls back to the native shape.
               if (player.streamFormat.equals("native")) {
                  player.streamUrl = player.baseUrl + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + StreamUrlHelper.buildQuery(player);
                  player.playbackType = "embed";
               } else if (player.streamFormat.equals(".m3u8")) {
                  player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + ".m3u8" + StreamUrlHelper.buildQuery(player);
                  player.playbackType = "m3u8";
               } else {
                  player.streamUrl = player.baseUrl + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + StreamUrlHelper.buildQuery(player);
                  player.playbackType = "embed";
               }

               // finalizeUrl runs after the query is appended, and its result is the string parsed
               // into the Uri for playback.
               player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
               // Each branch that changes items ends with the same sequence: play, resetState, set
               // the static restartRequested flag, mark reloading, prepareStream, then
               // updateControls.
               player.playerHelper.play(player, Uri.parse(player.streamUrl), player.playbackType);
               player.resetState();
               PlayerActivity.restartRequested = true;
               player.reloading = true;
               player.prepareStream();
               player.updateControls();
            }
         } else if (player.streamType.equals("movie")) {
            if (player.index < PlayerActivity.movieStreams.size() - 1) {
               player.releasePlayer();
               next = player.index + 1;
               player.index = next;
               player.titleView.setText(PlayerActivity.movieStreams.get(next).getName());
               player.playbackType = "mp4";
               player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.movieStreams.get(player.index).getStream_id() + "." + PlayerActivity.movieStreams.get(player.index).getContainer_extension() + StreamUrlHelper.buildQuery(player);
               player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
               player.playerHelper.play(player, Uri.parse(player.streamUrl), player.playbackType);
               player.resetState();
               PlayerActivity.restartRequested = true;
               player.reloading = true;
               player.prepareStream();
               player.updateControls();
            }
         } else if (player.streamType.equals("latestMovie")) {
            // latestMovie walks the same movieStreams list as movie, but the path segment is
            // "latestMovie" because streamType itself is inserted.
            if (player.index < PlayerActivity.movieStreams.size() - 1) {
               player.releasePlayer();
               next = player.index + 1;
               player.index = next;
               player.titleView.setText(PlayerActivity.movieStreams.get(next).getName());
               player.playbackType = "mp4";
               player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.movieStreams.get(player.index).getStream_id() + "." + PlayerActivity.movieStreams.get(player.index).getContainer_extension() + StreamUrlHelper.buildQuery(player);
               player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
               player.playerHelper.play(player, Uri.parse(player.streamUrl), player.playbackType);
               player.resetState();
               PlayerActivity.restartRequested = true;
               player.reloading = true;
               player.prepareStream();
               player.updateControls();
            }
         } else if (player.streamType.equals("series")) {
            // For series, "next" does not move the index here; it only calls openEpisodes.
            player.openEpisodes();
         }
         return;
      default:
         player = this.activity;
         // At index 0 or below, "previous" does nothing, and unlike "next" it leaves seekPosition
         // untouched.
         if (player.index <= 0) {
            return;
         }

         player.seekPosition = 0;
         // Release and decrement happen before the type is checked. If streamType matches none of
         // the four values, the index still drops and the existing streamUrl is played again.
         player.releasePlayer();
         player.index--;
         // The live branch builds the same three URL shapes as "next", including the startStream
         // call.
         if (player.streamType.equals("live")) {
            player.titleView.setText(PlayerActivity.liveStreams.get(player.index).getName());
            String username = player.username;
            String password = player.password;
            player.startStream(username, PlayerActivity.liveStreams.get(player.index).getStream_id(), password);
            if (player.streamFormat.equals("native")) {
               player.streamUrl = player.baseUrl + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + StreamUrlHelper.buildQuery(player);
               player.playbackType = "embed";
            } else if (player.streamFormat.equals(".m3u8")) {
               player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + ".m3u8" + StreamUrlHelper.buildQuery(player);
               player.playbackType = "m3u8";
            } else {
               player.streamUrl = player.baseUrl + "/" + player.username + "/" + player.password + "/" + PlayerActivity.liveStreams.get(player.index).getStream_id() + StreamUrlHelper.buildQuery(player);
               player.playbackType = "embed";
            }

            player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
         } else if (player.streamType.equals("movie")) {
            player.titleView.setText(PlayerActivity.movieStreams.get(player.index).getName());
            player.playbackType = "mp4";
            player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.movieStreams.get(player.index).getStream_id() + "." + PlayerActivity.movieStreams.get(player.index).getContainer_extension() + StreamUrlHelper.buildQuery(player);
            player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
         } else if (player.streamType.equals("latestMovie")) {
            player.titleView.setText(PlayerActivity.movieStreams.get(player.index).getName());
            player.playbackType = "mp4";
            player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.movieStreams.get(player.index).getStream_id() + "." + PlayerActivity.movieStreams.get(player.index).getContainer_extension() + StreamUrlHelper.buildQuery(player);
            player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
         } else if (player.streamType.equals("series")) {
            // Unlike "next", "previous" for series steps back through the episodes list itself,
            // using the episode id and its container extension and playing as "embed".
            player.titleView.setText(PlayerActivity.episodes.get(player.index).getTitle());
            player.playbackType = "embed";
            player.streamUrl = player.baseUrl + "/" + player.streamType + "/" + player.username + "/" + player.password + "/" + PlayerActivity.episodes.get(player.index).getEpisodeID() + "." + PlayerActivity.episodes.get(player.index).getContainer_extension() + StreamUrlHelper.buildQuery(player);
            player.streamUrl = PlayerActivity.finalizeUrl(player.streamUrl);
         }

         // The restart sequence is shared here by all four stream types after the URL is set.
         player.playerHelper.play(player, Uri.parse(player.streamUrl), player.playbackType);
         player.resetState();
         PlayerActivity.restartRequested = true;
         player.reloading = true;
         player.prepareStream();
         player.updateControls();
         return;
      }
   }
}
