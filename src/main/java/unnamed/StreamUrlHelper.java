package unnamed;

import android.net.Uri;

import com.clients_player.player.CustomPlayerUI.PlayerActivity;

public final class StreamUrlHelper {
  // The account again, encoded, as query parameters for panels that check it there.
  public static String buildQuery(PlayerActivity player) {
    return "?username=" + Uri.encode(player.username) + "&password=" + Uri.encode(player.password);
  }
}
