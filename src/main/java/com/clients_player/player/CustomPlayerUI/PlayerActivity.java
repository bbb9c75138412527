/*
 * Plays one item from a static list of live streams, movies or episodes with ExoPlayer, and shows
 * a loading ring until the player first reports that it is ready. onCreate reads the account,
 * stream type, list position, URL and title from the intent, and builds the track selector. It
 * then gives every control button a PlayerControlListener with its action number. After that,
 * PlayerHelper creates the player and prepareStream starts it. The activity listens to its own
 * player. The static lists and restartRequested are shared by every instance, and updateControls
 * reads the lists.
 */
package com.clients_player.player.CustomPlayerUI;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.clients_player.player.GetterSetter.EpisodeGetterSetter;
import com.clients_player.player.GetterSetter.LiveStreamGetterSetter;
import com.clients_player.player.GetterSetter.MovieStreamsGetterSetter;
import com.clients_player.player.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.ArrayList;
import java.util.List;

import unnamed.FadingRingDrawable;
import unnamed.PlayerControlListener;

public class PlayerActivity extends FragmentActivity implements Player.Listener {
  /**
   * All three lists are static, so every PlayerActivity sees the same entries; updateControls
   * measures the one that matches streamType.
   */
  public static List<LiveStreamGetterSetter> liveStreams = new ArrayList<>();
  public static List<MovieStreamsGetterSetter> movieStreams = new ArrayList<>();
  public static List<EpisodeGetterSetter> episodes = new ArrayList<>();
  /**
   * When set, the next prepareStream seeks to seekPosition once and clears the flag, so later
   * prepares start from the beginning.
   */
  public static boolean restartRequested;
  public final PlayerHelper playerHelper = new PlayerHelper();
  public final FadingRingDrawable ring = new FadingRingDrawable();
  public DefaultTrackSelector trackSelector;
  public ExoPlayer player;
  public TextView titleView;
  public View loadingView;
  public String baseUrl, username, password, streamType, streamFormat, streamUrl, playbackType;
  public int index;
  public long seekPosition;
  /**
   * True from a prepare until the first STATE_READY; because it is cleared there, later
   * buffering-to-ready transitions leave the ring hidden.
   */
  public boolean reloading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player);
    Intent intent = getIntent();
    baseUrl = intent.getStringExtra("baseUrl");
    username = intent.getStringExtra("username");
    password = intent.getStringExtra("password");
    streamType = intent.getStringExtra("streamType");
    streamFormat = intent.getStringExtra("streamFormat");
    index = intent.getIntExtra("position", 0);
    // A missing "url" extra makes finalizeUrl throw a NullPointerException.
    streamUrl = finalizeUrl(intent.getStringExtra("url"));
    playbackType = intent.getStringExtra("playbackType");
    // Must be built before playerHelper.play, which hands it to the ExoPlayer builder.
    trackSelector = new DefaultTrackSelector(this);
    loadingView = findViewById(R.id.loading);
    loadingView.setBackground(ring);
    titleView = findViewById(R.id.title);
    titleView.setText(intent.getStringExtra("title"));
    // The array position becomes the listener's action number: tracks 0, exit 1, close 2, next 3,
    // previous 4.
    int[] buttons = {R.id.tracks, R.id.exit, R.id.close, R.id.next, R.id.previous};
    for (int action = 0; action < buttons.length; action++) {
      findViewById(buttons[action]).setOnClickListener(new PlayerControlListener(this, action));
    }
    playerHelper.play(this, Uri.parse(streamUrl), playbackType);
    // Set before prepareStream so that its showLoading call shows the ring.
    reloading = true;
    prepareStream();
    updateControls();
  }

  @Override
  protected void onDestroy() {
    // Frees the player before the activity is torn down; releasePlayer is a no-op when there is no
    // player.
    releasePlayer();
    super.onDestroy();
  }

  public static String finalizeUrl(String url) {
    // Only spaces are encoded, after trimming; for example " a b.mp4 " becomes "a%20b.mp4", and an
    // existing "%20" is left as it is.
    return url.trim().replace(" ", "%20");
  }

  public void startStream(String username, String streamId, String password) {
    Log.i("PlayerActivity", "live stream " + streamId + " for " + username);
  }

  public void releasePlayer() {
    // Nulling the field makes a second call skip the release.
    if (player != null) {
      player.release();
      player = null;
    }
  }

  // a new item starts with the default tracks
  public void resetState() {
    trackSelector.setParameters(DefaultTrackSelector.Parameters.getDefaults(this));
  }

  public void prepareStream() {
    // Seeks before prepare, so loading begins at seekPosition rather than at zero.
    if (restartRequested) {
      restartRequested = false;
      player.seekTo(seekPosition);
    }
    player.prepare();
    player.play();
    showLoading(reloading);
  }

  @Override
  public void onPlaybackStateChanged(int state) {
    // Only the first READY after a reload hides the ring; a READY that comes while reloading is
    // false changes nothing.
    if (state == Player.STATE_READY && reloading) {
      reloading = false;
      showLoading(false);
    }
  }

  private void showLoading(boolean loading) {
    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    if (loading) {
      ring.start();
    } else {
      ring.stop();
    }
  }

  public void updateControls() {
    // A null streamType throws here; "live" picks liveStreams, "series" picks episodes, and any
    // other type, such as "movie" or "latestMovie", picks movieStreams.
    boolean series = streamType.equals("series");
    int last = (streamType.equals("live") ? liveStreams : series ? episodes : movieStreams).size() - 1;
    // Because && binds tighter than ||, series shows next whenever episodes is non-empty. Other
    // types show it only before the last index: with two items, last is 1, so index 0 shows it and
    // index 1 hides it.
    findViewById(R.id.next).setVisibility(series && last >= 0 || index < last ? View.VISIBLE : View.GONE);
    // Previous depends only on the index, never on the list size.
    findViewById(R.id.previous).setVisibility(index > 0 ? View.VISIBLE : View.GONE);
  }

  public void openEpisodes() {
    // Titles keep list order, so the dialog's which argument is the episode's list index.
    String[] titles = new String[episodes.size()];
    for (int i = 0; i < titles.length; i++) {
      titles[i] = episodes.get(i).getTitle();
    }
    new AlertDialog.Builder(this).setItems(titles, (dialog, which) -> {
      // the previous-item move steps back onto the picked episode
      index = which + 1;
      // Action 4 is the number the previous button's listener got in onCreate.
      new PlayerControlListener(this, 4).onClick(null);
    }).show();
  }

  public static final class PlayerHelper {
    // "m3u8" plays as HLS, others as a progressive file
    public void play(PlayerActivity activity, Uri uri, String playbackType) {
      // Registering the activity as listener routes this player's state changes to
      // onPlaybackStateChanged.
      activity.player = new ExoPlayer.Builder(activity).setTrackSelector(activity.trackSelector).build();
      activity.player.addListener(activity);
      // The comparison is exact and case-sensitive, so "M3U8" or ".m3u8" gets the MP4 type; a null
      // playbackType throws.
      activity.player.setMediaItem(new MediaItem.Builder().setUri(uri).setMimeType(playbackType.equals("m3u8") ? MimeTypes.APPLICATION_M3U8 : MimeTypes.VIDEO_MP4).build());
      activity.<StyledPlayerView>findViewById(R.id.player_view).setPlayer(activity.player);
    }
  }
}
