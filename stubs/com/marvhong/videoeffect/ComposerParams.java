// Stand-in for marvhong VideoEffect's ComposerParams, written from the app's callers: what
// VideoComposer renders (source, destination and the colour filter chosen).
package com.marvhong.videoeffect;

import android.graphics.ColorMatrix;

public class ComposerParams {
    public String srcPath;
    public String destPath;
    public ColorMatrix filter;
}
