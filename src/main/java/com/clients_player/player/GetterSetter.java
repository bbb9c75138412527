/*
 * Three immutable holders form a chain. A live stream holds a name and a stream id, a movie adds a
 * container extension, and an episode maps its id and title onto the stream id and name.
 */
package com.clients_player.player;

public final class GetterSetter {
  public static class LiveStreamGetterSetter {
    private final String name;
    private final String stream_id;

    public LiveStreamGetterSetter(String name, String stream_id) {
      this.name = name;
      this.stream_id = stream_id;
    }

    public String getName() {
      return name;
    }

    public String getStream_id() {
      return stream_id;
    }
  }

  public static class MovieStreamsGetterSetter extends LiveStreamGetterSetter {
    private final String container_extension;

    public MovieStreamsGetterSetter(String name, String stream_id, String container_extension) {
      super(name, stream_id);
      this.container_extension = container_extension;
    }

    public String getContainer_extension() {
      return container_extension;
    }
  }

  public static class EpisodeGetterSetter extends MovieStreamsGetterSetter {
    public EpisodeGetterSetter(String id, String title, String container_extension) {
      // The argument order is swapped on purpose to fit super: new EpisodeGetterSetter("1", "Item
      // 1", "mp4") gives getTitle "Item 1" and getEpisodeID "1".
      super(title, id, container_extension);
    }

    public String getEpisodeID() {
      return getStream_id();
    }

    public String getTitle() {
      return getName();
    }
  }
}
