// Stand-in for EpMedia's VideoHandle.EpVideo, written from the app's callers: one input video with
// an optional clip (start and length in seconds) and crop.
package VideoHandle;

public class EpVideo {
    final String videoPath;
    float clipStart;
    float clipDuration = -1;
    String crop;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return this;
    }
}
