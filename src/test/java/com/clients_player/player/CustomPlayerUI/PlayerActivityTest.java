/*
 * These Robolectric tests drive PlayerActivity against a local python3 http.server serving files
 * from stubs/panel, started once per class on a port the system picks. Each test fills the static
 * lists with two items and launches the activity with extras for one list row. It then checks the
 * title, the media URL, button visibility, the loading ring and the applied track choice.
 */
package com.clients_player.player.CustomPlayerUI;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.*;
import com.clients_player.player.GetterSetter.EpisodeGetterSetter;
import com.clients_player.player.R;
import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
  // type, format, path of item %d
  static final String[][] LISTS = {{"live", "native", "/demo%%20user/secret/%d"}, {"live", ".m3u8", "/live/demo%%20user/secret/%d.m3u8"},
      {"live", "other", "/demo%%20user/secret/%d"}, {"movie", "", "/movie/demo%%20user/secret/%d.mp4"},
      {"latestMovie", "", "/latestMovie/demo%%20user/secret/%d.mp4"}, {"series", "", "/series/demo%%20user/secret/%d.mp4"}};
  /**
   * Shared by every test and stopped in stopPanel.
   */
  static Process panel;
  static String base;

  @BeforeClass
  public static void startPanel() throws Exception {
    // Port 0 lets the system choose a free port; -u keeps the startup line from being buffered.
    panel = new ProcessBuilder("python3", "-u", "-m", "http.server", "-b", "127.0.0.1", "-d", "stubs/panel", "0")
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    base = "http://127.0.0.1:" + new Scanner(panel.getInputStream()).nextLine().split(" ")[5];
  }

  @AfterClass
  public static void stopPanel() {
    panel.destroy();
  }

  /**
   * After String.format, %% becomes %, and items count from 1: LISTS[1] at position 0 gives base +
   * "/live/demo%20user/secret/1.m3u8?username=demo%20user&password=secret".
   */
  static String url(String[] list, int position) {
    return base + String.format(list[2], position + 1) + "?username=demo%20user&password=secret";
  }

  static PlayerActivity open(String[] list, int position) {
    // EpisodeGetterSetter extends both other holders, so the same two items fill all three lists.
    EpisodeGetterSetter first = new EpisodeGetterSetter("1", "Item 1", "mp4"), second = new EpisodeGetterSetter("2", "Item 2", "mp4");
    PlayerActivity.liveStreams = List.of(first, second);
    PlayerActivity.movieStreams = List.of(first, second);
    PlayerActivity.episodes = List.of(first, second);
    // Only the ".m3u8" row has a path ending in "8", so only it plays as "m3u8".
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("baseUrl", base)
        .putExtra("username", "demo user").putExtra("password", "secret").putExtra("streamType", list[0])
        .putExtra("streamFormat", list[1]).putExtra("position", position).putExtra("title", "Item " + (position + 1))
        .putExtra("url", url(list, position)).putExtra("playbackType", list[2].endsWith("8") ? "m3u8" : "mp4");
    // setup runs the activity through onCreate, onStart and onResume.
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls for up to 10 s, advancing the main looper 10 ms and sleeping 5 ms per pass so the
    // player's own thread can progress; the final assert fails on timeout.
    for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
      ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }
    assertTrue(done.getAsBoolean());
  }

  static void assertPlays(PlayerActivity activity, String[] list, int position) throws InterruptedException {
    waitFor(() -> activity.player.getPlaybackState() == Player.STATE_READY);
    assertEquals("Item " + (position + 1), activity.titleView.getText().toString());
    assertEquals(url(list, position), activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
  }

  static void click(PlayerActivity activity, int button) {
    activity.findViewById(button).performClick();
  }

  @Test
  public void opensOnTheGivenItem() throws Exception {
    // Position 1 is the second item, so title and URL must name item 2.
    assertPlays(open(LISTS[1], 1), LISTS[1], 1);
  }

  @Test
  public void nextAndPreviousMoveThroughEachListAndStopAtItsEnds() throws Exception {
    for (String[] list : LISTS) {
      boolean series = list[0].equals("series");
      PlayerActivity activity = open(list, 0);
      ExoPlayer player = activity.player;
      // Previous at index 0 must not build a new player.
      click(activity, R.id.previous);
      assertSame(player, activity.player);
      click(activity, R.id.next);
      if (series) {
        // For series, next opens the episode dialog; picking entry 1 loads the second episode.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
      }
      // Right after the move, the ring must run until the player becomes ready.
      assertTrue(activity.ring.isRunning() && activity.loadingView.isShown());
      assertPlays(activity, list, 1);
      assertFalse(activity.ring.isRunning() || activity.loadingView.isShown());
      // At the last item next is hidden, except for series.
      assertEquals(series, activity.findViewById(R.id.next).isShown());
      player = activity.player;
      if (!series) {
        // Next at the last item must keep the same player.
        click(activity, R.id.next);
        assertSame(player, activity.player);
      }
      click(activity, R.id.previous);
      assertPlays(activity, list, 0);
      assertFalse(activity.findViewById(R.id.previous).isShown());
    }
  }

  @Test
  public void closeAndExitFinishThePlayer() {
    for (int button : new int[] {R.id.close, R.id.exit}) {
      PlayerActivity activity = open(LISTS[3], 0);
      click(activity, button);
      assertTrue(activity.isFinishing());
    }
  }

  @Test
  public void tracksButtonListsTheVariantsAndAppliesTheChoice() throws Exception {
    // This path has no stub file, so nothing loads and the tracks button must open no dialog.
    PlayerActivity unloaded = open(new String[] {"live", "", "/nobody/x/%d"}, 0);
    click(unloaded, R.id.tracks);
    ShadowLooper.idleMainLooper();
    assertNull(ShadowDialog.getLatestDialog());
    // Registers a fake AVC decoder so the HLS stub's video variants count as playable.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
        .newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 128, 96)).setColorFormats(new int[] {21}).build()).build());
    ShadowMediaCodec.addDecoder("avc", new ShadowMediaCodec.CodecConfig(10000, 10000, (in, out) -> out.put(in)));
    // Clears cached decoder lookups so the new codec is seen.
    MediaCodecUtil.clearDecoderInfoCache();
    PlayerActivity activity = open(LISTS[1], 0);
    assertPlays(activity, LISTS[1], 0);
    click(activity, R.id.tracks);
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ViewGroup tracks = dialog.findViewById(com.google.android.exoplayer2.ui.R.id.exo_track_selection_view);
    // The click and confirm must lead to track 1 of the first group being selected in place of
    // track 0, as checked below.
    tracks.getChildAt(5).performClick();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> activity.player.getCurrentTracks().getGroups().get(0).isTrackSelected(1)
        && !activity.player.getCurrentTracks().getGroups().get(0).isTrackSelected(0));
    Tracks.Group variants = activity.player.getCurrentTracks().getGroups().get(0);
    // The choice must also be stored as an override holding only index 1.
    assertEquals(List.of(1), activity.trackSelector.getParameters().overrides.get(variants.getMediaTrackGroup()).trackIndices);
  }
}
