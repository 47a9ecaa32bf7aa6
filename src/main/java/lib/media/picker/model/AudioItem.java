/*
 * A plain holder that FileUtils fills from a file and PickerActivity shows as name and duration;
 * its fields stay null until set.
 */
package lib.media.picker.model;

import java.io.Serializable;

/**
 * One media file (audio, video or image) as the picker and the loaders hand it out. Serializable,
 * as it travels in intents.
 */
public class AudioItem implements Serializable {
    private String path;
    private String name;
    /** Formatted length, e.g. "03:25"; empty for images. */
    private String duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The name without its extension: "clip.mp4" gives "clip". */
    public String getTitle() {
        // Only the last dot counts: "a.b.mp4" gives "a.b", ".nomedia" gives an empty string, and a
        // name without a dot comes back whole.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
